/*
 * Holds 39 named int constants whose values rise from 2130968576 to 2130968616 in the same order
 * as the names are declared, so abc_fade_in is the lowest and wifi_toggle_anim the highest. Each
 * field is a compile-time constant, so code that reads one has the number copied into its own
 * class file when it is compiled. A changed value here reaches that code only after it is
 * recompiled.
 */
package com.pelmelix.devicemonitorlibrary;

public final class AnimRes {
    public static final int abc_fade_in = 2130968576;
    public static final int abc_fade_out = 2130968577;
    public static final int abc_grow_fade_in_from_bottom = 2130968578;
    public static final int abc_popup_enter = 2130968579;
    public static final int abc_popup_exit = 2130968580;
    public static final int abc_shrink_fade_out_from_bottom = 2130968581;
    public static final int abc_slide_in_bottom = 2130968582;
    public static final int abc_slide_in_top = 2130968583;
    public static final int abc_slide_out_bottom = 2130968584;
    public static final int abc_slide_out_top = 2130968585;
    public static final int activity_fade_in = 2130968586;
    public static final int activity_fade_out = 2130968587;
    public static final int airplane_mode_toggle_anim = 2130968588;
    public static final int bluetooth_toggle_anim = 2130968589;
    public static final int bottom_slide_in = 2130968590;
    public static final int bottom_slide_out = 2130968591;
    public static final int brightness_toggle_anim = 2130968592;
    /**
     * 2130968593 is skipped here and 2130968599 is skipped before flipin, so the values are not
     * contiguous. data_toggle_anim is the 18th field (index 17) but sits 18 above abc_fade_in, and
     * from flipin on the offset runs two ahead of the index (flipin: index 22, offset 24).
     */
    public static final int data_toggle_anim = 2130968594;
    public static final int design_fab_in = 2130968595;
    public static final int design_fab_out = 2130968596;
    public static final int design_snackbar_in = 2130968597;
    public static final int design_snackbar_out = 2130968598;
    public static final int flipin = 2130968600;
    public static final int flipout = 2130968601;
    public static final int gps_toggle_anim = 2130968602;
    public static final int push_left_in = 2130968603;
    public static final int right_slide_in = 2130968604;
    public static final int right_slide_out = 2130968605;
    public static final int rotate_toggle_anim = 2130968606;
    public static final int screentime_toggle_anim = 2130968607;
    public static final int sleep_save_toggle_anim = 2130968608;
    public static final int slide_in_left = 2130968609;
    public static final int slide_in_right = 2130968610;
    public static final int slide_out_left = 2130968611;
    public static final int slide_out_right = 2130968612;
    public static final int sync_toggle_anim = 2130968613;
    public static final int vibrate_toggle_anim = 2130968614;
    public static final int volume_toggle_anim = 2130968615;
    public static final int wifi_toggle_anim = 2130968616;
}
