/*
 * Holds 365 named int constants spanning 2130771968 to 2130772352, each inlined into callers at
 * compile time, so a changed value reaches only code recompiled against this class. Fields are
 * declared in character-code order of their names, so capitals come before the underscore and the
 * underscore before lower case, as in backgroundTint before background_color_primary. The values
 * rise with that order across the lowest 35 constants but not across the rest, where related names
 * carry neighbouring numbers. Reading the file top to bottom therefore does not read the numbers
 * in sequence.
 */
package com.pelmelix.devicemonitorlibrary;

/**
 * Every member is static and there is no declared constructor, so the implicit one exists but an
 * instance would carry no state.
 */
public final class AttrRes {
    /**
     * actionBarDivider through actionBarWidgetTheme share 2130772215 to 2130772229 with the two
     * actionOverflow fields and the two actionMenu fields. actionBarTabStyle is lowest at
     * 2130772215 and actionMenuTextColor highest, so actionBarDivider, declared first, sits
     * mid-block at 2130772226.
     */
    public static final int actionBarDivider = 2130772226;
    public static final int actionBarItemBackground = 2130772227;
    public static final int actionBarPopupTheme = 2130772220;
    public static final int actionBarSize = 2130772225;
    public static final int actionBarSplitStyle = 2130772222;
    public static final int actionBarStyle = 2130772221;
    public static final int actionBarTabBarStyle = 2130772216;
    public static final int actionBarTabStyle = 2130772215;
    public static final int actionBarTabTextStyle = 2130772217;
    public static final int actionBarTheme = 2130772223;
    public static final int actionBarWidgetTheme = 2130772224;
    public static final int actionButtonStyle = 2130772252;
    public static final int actionDropDownStyle = 2130772248;
    public static final int actionLayout = 2130772142;
    public static final int actionMenuTextAppearance = 2130772228;
    public static final int actionMenuTextColor = 2130772229;
    /**
     * The 13 actionMode fields fill 2130772230 to 2130772242 with no gap. actionModeStyle,
     * declared second to last of them, holds the lowest value.
     */
    public static final int actionModeBackground = 2130772232;
    public static final int actionModeCloseButtonStyle = 2130772231;
    public static final int actionModeCloseDrawable = 2130772234;
    public static final int actionModeCopyDrawable = 2130772236;
    public static final int actionModeCutDrawable = 2130772235;
    public static final int actionModeFindDrawable = 2130772240;
    public static final int actionModePasteDrawable = 2130772237;
    public static final int actionModePopupWindowStyle = 2130772242;
    public static final int actionModeSelectAllDrawable = 2130772238;
    public static final int actionModeShareDrawable = 2130772239;
    public static final int actionModeSplitBackground = 2130772233;
    public static final int actionModeStyle = 2130772230;
    public static final int actionModeWebSearchDrawable = 2130772241;
    public static final int actionOverflowButtonStyle = 2130772218;
    public static final int actionOverflowMenuStyle = 2130772219;
    public static final int actionProviderClass = 2130772144;
    public static final int actionViewClass = 2130772143;
    public static final int activityChooserViewStyle = 2130772260;
    /**
     * Sits in the run from fadeDuration at 2130772092 to pressedStateOverlayImage at 2130772106.
     * In that run each image field is followed by its ScaleType at the next number, for example
     * retryImage 2130772096 and retryImageScaleType 2130772097.
     */
    public static final int actualImageScaleType = 2130772103;
    public static final int alertDialogButtonGroupStyle = 2130772295;
    public static final int alertDialogCenterButtons = 2130772296;
    public static final int alertDialogStyle = 2130772294;
    public static final int alertDialogTheme = 2130772297;
    public static final int allowStacking = 2130772039;
    /**
     * arrowHeadLength and arrowShaftLength lie inside the consecutive run from color at 2130772079
     * to thickness at 2130772086. That run also holds spinBars, drawableSize, gapBetweenBars and
     * barLength.
     */
    public static final int arrowHeadLength = 2130772083;
    public static final int arrowShaftLength = 2130772084;
    public static final int autoCompleteTextViewStyle = 2130772302;
    /**
     * divider is 2130772010, background 2130772011, backgroundStacked 2130772012 and
     * backgroundSplit 2130772013. Split is declared before Stacked yet has the higher number.
     */
    public static final int background = 2130772011;
    public static final int backgroundImage = 2130772104;
    public static final int backgroundSplit = 2130772013;
    public static final int backgroundStacked = 2130772012;
    /**
     * These are 2130772345 and 2130772346, right after paddingStart, paddingEnd and theme at
     * 2130772342 to 2130772344. buttonTint and buttonTintMode likewise pair a tint with its mode
     * at adjacent numbers, 2130772071 and 2130772072.
     */
    public static final int backgroundTint = 2130772345;
    public static final int backgroundTintMode = 2130772346;
    /**
     * The lowest value opens a gap-free block of 35 constants ending with unselectedColor at
     * 2130772002. Inside this block the numbers rise with name order, so text_color_toggles_off,
     * at 2130771983, sits 15 above this field.
     */
    public static final int background_color_primary = 2130771968;
    public static final int background_color_secondary = 2130771969;
    public static final int barLength = 2130772085;
    public static final int behavior_overlapTop = 2130772159;
    public static final int borderWidth = 2130772090;
    public static final int borderlessButtonStyle = 2130772257;
    public static final int buttonBarButtonStyle = 2130772254;
    public static final int buttonBarNegativeButtonStyle = 2130772300;
    public static final int buttonBarNeutralButtonStyle = 2130772301;
    public static final int buttonBarPositiveButtonStyle = 2130772299;
    public static final int buttonBarStyle = 2130772253;
    public static final int buttonPanelSideLayout = 2130772030;
    public static final int buttonStyle = 2130772303;
    public static final int buttonStyleSmall = 2130772304;
    public static final int buttonTint = 2130772071;
    public static final int buttonTintMode = 2130772072;
    public static final int button_background_toggles_off = 2130771970;
    public static final int button_background_toggles_on = 2130771971;
    /**
     * The card fields take 2130772040 to 2130772045, but cardUseCompatPadding is 2130772044 and
     * cardPreventCornerOverlap is 2130772045, the reverse of their declaration order.
     */
    public static final int cardBackgroundColor = 2130772040;
    public static final int cardCornerRadius = 2130772041;
    public static final int cardElevation = 2130772042;
    public static final int cardMaxElevation = 2130772043;
    public static final int cardPreventCornerOverlap = 2130772045;
    public static final int cardUseCompatPadding = 2130772044;
    public static final int centered = 2130771972;
    public static final int checkboxStyle = 2130772305;
    public static final int checkedTextViewStyle = 2130772306;
    public static final int clipPadding = 2130772313;
    public static final int closeIcon = 2130772164;
    public static final int closeItemLayout = 2130772027;
    public static final int collapseContentDescription = 2130772333;
    public static final int collapseIcon = 2130772332;
    public static final int collapsedTitleGravity = 2130772068;
    public static final int collapsedTitleTextAppearance = 2130772064;
    public static final int color = 2130772079;
    public static final int colorAccent = 2130772287;
    public static final int colorButtonNormal = 2130772291;
    public static final int colorControlActivated = 2130772289;
    public static final int colorControlHighlight = 2130772290;
    public static final int colorControlNormal = 2130772288;
    /**
     * colorPrimary, colorPrimaryDark, colorAccent and the control and button colors run from
     * 2130772285 to 2130772292. controlBackground follows at 2130772293 and the alert dialog
     * fields start at 2130772294.
     */
    public static final int colorPrimary = 2130772285;
    public static final int colorPrimaryDark = 2130772286;
    public static final int colorSwitchThumbNormal = 2130772292;
    public static final int commitIcon = 2130772169;
    /**
     * The four contentInset values run 2130772021 to 2130772024 in the order Start, End, Left,
     * Right, so contentInsetStart is the lowest though declared last.
     */
    public static final int contentInsetEnd = 2130772022;
    public static final int contentInsetLeft = 2130772023;
    public static final int contentInsetRight = 2130772024;
    public static final int contentInsetStart = 2130772021;
    /**
     * contentPadding is 2130772046, and its sides follow as Left, Right, Top and Bottom up to
     * 2130772050. contentPaddingBottom, declared first, therefore holds the highest of the five.
     */
    public static final int contentPadding = 2130772046;
    public static final int contentPaddingBottom = 2130772050;
    public static final int contentPaddingLeft = 2130772047;
    public static final int contentPaddingRight = 2130772048;
    public static final int contentPaddingTop = 2130772049;
    public static final int contentScrim = 2130772065;
    public static final int controlBackground = 2130772293;
    /**
     * The counter fields run 2130772200 to 2130772203. hintTextAppearance at 2130772197 and the
     * two error fields at 2130772198 and 2130772199 come before them, and hintAnimationEnabled at
     * 2130772204 comes after.
     */
    public static final int counterEnabled = 2130772200;
    public static final int counterMaxLength = 2130772201;
    public static final int counterOverflowTextAppearance = 2130772203;
    public static final int counterTextAppearance = 2130772202;
    public static final int customNavigationLayout = 2130772014;
    /**
     * defaultQueryHint at 2130772163 sits between queryHint at 2130772162 and the closeIcon,
     * goIcon, searchIcon, searchHintIcon, voiceIcon and commitIcon run at 2130772164 to
     * 2130772169.
     */
    public static final int defaultQueryHint = 2130772163;
    public static final int dialogPreferredPadding = 2130772246;
    public static final int dialogTheme = 2130772245;
    public static final int displayOptions = 2130772004;
    public static final int divider = 2130772010;
    public static final int dividerHorizontal = 2130772259;
    public static final int dividerPadding = 2130772120;
    public static final int dividerVertical = 2130772258;
    public static final int drawableSize = 2130772081;
    public static final int drawerArrowStyle = 2130771973;
    public static final int dropDownListViewStyle = 2130772277;
    public static final int dropdownListPreferredItemHeight = 2130772249;
    public static final int editTextBackground = 2130772266;
    public static final int editTextColor = 2130772265;
    public static final int editTextStyle = 2130772307;
    public static final int elevation = 2130772025;
    public static final int errorEnabled = 2130772198;
    public static final int errorTextAppearance = 2130772199;
    public static final int expandActivityOverflowButtonDrawable = 2130772029;
    public static final int expanded = 2130772035;
    public static final int expandedTitleGravity = 2130772069;
    /**
     * expandedTitleMargin at 2130772058 is followed by Start, Top, End and Bottom up to
     * 2130772062, unlike the alphabetical Bottom, End, Start, Top used for declaration.
     */
    public static final int expandedTitleMargin = 2130772058;
    public static final int expandedTitleMarginBottom = 2130772062;
    public static final int expandedTitleMarginEnd = 2130772061;
    public static final int expandedTitleMarginStart = 2130772059;
    public static final int expandedTitleMarginTop = 2130772060;
    public static final int expandedTitleTextAppearance = 2130772063;
    public static final int fabSize = 2130772088;
    /**
     * fades, fadeDelay and fadeLength are 2130772339 to 2130772341, far from fadeDuration at
     * 2130772092, so a shared prefix does not imply nearby values.
     */
    public static final int fadeDelay = 2130772340;
    public static final int fadeDuration = 2130772092;
    public static final int fadeLength = 2130772341;
    public static final int fades = 2130772339;
    public static final int failureImage = 2130772098;
    public static final int failureImageScaleType = 2130772099;
    public static final int fillColor = 2130772051;
    /**
     * footerColor to footerPadding run 2130772314 to 2130772319, and linePosition, selectedBold,
     * titlePadding and topPadding continue them to 2130772323. clipPadding sits just below at
     * 2130772313.
     */
    public static final int footerColor = 2130772314;
    public static final int footerIndicatorHeight = 2130772317;
    public static final int footerIndicatorStyle = 2130772316;
    public static final int footerIndicatorUnderlinePadding = 2130772318;
    public static final int footerLineHeight = 2130772315;
    public static final int footerPadding = 2130772319;
    public static final int foregroundInsidePadding = 2130772091;
    public static final int gapBetweenBars = 2130772082;
    public static final int gapWidth = 2130772117;
    public static final int goIcon = 2130772165;
    public static final int headerLayout = 2130772151;
    public static final int height = 2130771974;
    public static final int hideOnContentScroll = 2130772020;
    public static final int hintAnimationEnabled = 2130772204;
    public static final int hintTextAppearance = 2130772197;
    public static final int homeAsUpIndicator = 2130772251;
    public static final int homeLayout = 2130772015;
    public static final int icon = 2130772008;
    public static final int iconifiedByDefault = 2130772161;
    public static final int imageButtonStyle = 2130772267;
    public static final int indeterminateProgressStyle = 2130772017;
    public static final int initialActivityCount = 2130772028;
    public static final int insetForeground = 2130772158;
    public static final int isLightTheme = 2130771975;
    public static final int itemBackground = 2130772149;
    public static final int itemIconTint = 2130772147;
    public static final int itemPadding = 2130772019;
    public static final int itemTextAppearance = 2130772150;
    public static final int itemTextColor = 2130772148;
    /**
     * keylines at 2130772073 starts a consecutive run to layout_anchorGravity at 2130772078. The
     * run includes statusBarBackground, layout_behavior, layout_anchor and layout_keyline.
     */
    public static final int keylines = 2130772073;
    public static final int layout = 2130772160;
    public static final int layoutManager = 2130772154;
    public static final int layout_anchor = 2130772076;
    public static final int layout_anchorGravity = 2130772078;
    public static final int layout_behavior = 2130772075;
    public static final int layout_collapseMode = 2130772056;
    public static final int layout_collapseParallaxMultiplier = 2130772057;
    public static final int layout_keyline = 2130772077;
    /**
     * These are 2130772036 and 2130772037, right after expanded at 2130772035. The layout_collapse
     * pair declared just above is 2130772056 and 2130772057.
     */
    public static final int layout_scrollFlags = 2130772036;
    public static final int layout_scrollInterpolator = 2130772037;
    public static final int linePosition = 2130772320;
    /**
     * lineWidth, gapWidth, measureWithLargestChild, showDividers and dividerPadding take
     * 2130772116 to 2130772120. The next value in use is showAsAction at 2130772141, so no
     * constant here has a value from 2130772121 to 2130772140.
     */
    public static final int lineWidth = 2130772116;
    public static final int listChoiceBackgroundIndicator = 2130772284;
    public static final int listDividerAlertDialog = 2130772247;
    public static final int listItemLayout = 2130772034;
    public static final int listLayout = 2130772031;
    public static final int listPopupWindowStyle = 2130772278;
    /**
     * The list item height and padding fields run 2130772272 to 2130772276 as plain, Small, Large,
     * PaddingLeft, PaddingRight. Small is therefore numerically below Large though declared after
     * it.
     */
    public static final int listPreferredItemHeight = 2130772272;
    public static final int listPreferredItemHeightLarge = 2130772274;
    public static final int listPreferredItemHeightSmall = 2130772273;
    public static final int listPreferredItemPaddingLeft = 2130772275;
    public static final int listPreferredItemPaddingRight = 2130772276;
    public static final int logo = 2130772009;
    public static final int logoDescription = 2130772336;
    public static final int maxActionInlineWidth = 2130772173;
    public static final int maxButtonHeight = 2130772331;
    public static final int measureWithLargestChild = 2130772118;
    /**
     * menu at 2130772146 lies in the run from showAsAction at 2130772141 to behavior_overlapTop at
     * 2130772159. That run holds the action view fields, the item fields, headerLayout, and
     * layoutManager through stackFromEnd at 2130772154 to 2130772157.
     */
    public static final int menu = 2130772146;
    public static final int multiChoiceItemLayout = 2130772032;
    public static final int navigationContentDescription = 2130772335;
    public static final int navigationIcon = 2130772334;
    public static final int navigationMode = 2130772003;
    public static final int overlapAnchor = 2130772152;
    public static final int overlayImage = 2130772105;
    public static final int paddingEnd = 2130772343;
    public static final int paddingStart = 2130772342;
    public static final int pageColor = 2130772052;
    /**
     * These three are numbered in name order, 2130771976 to 2130771978, so page_three_color is
     * below page_two_color.
     */
    public static final int page_one_color = 2130771976;
    public static final int page_three_color = 2130771977;
    public static final int page_two_color = 2130771978;
    public static final int panelBackground = 2130772281;
    public static final int panelMenuListTheme = 2130772283;
    public static final int panelMenuListWidth = 2130772282;
    public static final int permission_color_default = 2130771979;
    public static final int placeholderImage = 2130772094;
    public static final int placeholderImageScaleType = 2130772095;
    public static final int popupMenuStyle = 2130772263;
    public static final int popupTheme = 2130772026;
    public static final int popupWindowStyle = 2130772264;
    public static final int preserveIconSpacing = 2130772145;
    public static final int pressedStateOverlayImage = 2130772106;
    public static final int pressedTranslationZ = 2130772089;
    public static final int progressBarAutoRotateInterval = 2130772102;
    public static final int progressBarImage = 2130772100;
    public static final int progressBarImageScaleType = 2130772101;
    public static final int progressBarPadding = 2130772018;
    public static final int progressBarStyle = 2130772016;
    public static final int progress_bar_fill_color = 2130771980;
    public static final int queryBackground = 2130772171;
    public static final int queryHint = 2130772162;
    public static final int radioButtonStyle = 2130772308;
    public static final int radius = 2130772053;
    public static final int ratingBarStyle = 2130772309;
    public static final int retryImage = 2130772096;
    public static final int retryImageScaleType = 2130772097;
    public static final int reverseLayout = 2130772156;
    public static final int rippleColor = 2130772087;
    /**
     * roundAsCircle 2130772107 and roundedCornerRadius 2130772108 are followed by TopLeft,
     * TopRight, BottomRight and BottomLeft up to 2130772112. roundWithOverlayColor and the two
     * rounding border fields then continue to 2130772115.
     */
    public static final int roundAsCircle = 2130772107;
    public static final int roundBottomLeft = 2130772112;
    public static final int roundBottomRight = 2130772111;
    public static final int roundTopLeft = 2130772109;
    public static final int roundTopRight = 2130772110;
    public static final int roundWithOverlayColor = 2130772113;
    public static final int roundedCornerRadius = 2130772108;
    public static final int roundingBorderColor = 2130772115;
    public static final int roundingBorderWidth = 2130772114;
    public static final int searchHintIcon = 2130772167;
    public static final int searchIcon = 2130772166;
    public static final int searchViewStyle = 2130772271;
    public static final int seekBarStyle = 2130772310;
    public static final int selectableItemBackground = 2130772255;
    public static final int selectableItemBackgroundBorderless = 2130772256;
    public static final int selectedBold = 2130772321;
    public static final int selectedColor = 2130771981;
    public static final int showAsAction = 2130772141;
    public static final int showDividers = 2130772119;
    public static final int showText = 2130772180;
    public static final int singleChoiceItemLayout = 2130772033;
    public static final int snap = 2130772054;
    public static final int spanCount = 2130772155;
    public static final int spinBars = 2130772080;
    public static final int spinnerDropDownItemStyle = 2130772250;
    public static final int spinnerStyle = 2130772311;
    public static final int splitTrack = 2130772179;
    public static final int stackFromEnd = 2130772157;
    public static final int state_above_anchor = 2130772153;
    public static final int statusBarBackground = 2130772074;
    public static final int statusBarScrim = 2130772066;
    public static final int strokeColor = 2130772055;
    public static final int strokeWidth = 2130771982;
    public static final int submitBackground = 2130772172;
    public static final int subtitle = 2130772005;
    public static final int subtitleTextAppearance = 2130772325;
    public static final int subtitleTextColor = 2130772338;
    public static final int subtitleTextStyle = 2130772007;
    public static final int suggestionRowLayout = 2130772170;
    /**
     * The run from track at 2130772174 to showText at 2130772180 holds the switch sizing fields.
     * switchStyle at 2130772312 lies with the widget style fields that start at
     * autoCompleteTextViewStyle, 2130772302.
     */
    public static final int switchMinWidth = 2130772177;
    public static final int switchPadding = 2130772178;
    public static final int switchStyle = 2130772312;
    public static final int switchTextAppearance = 2130772176;
    /**
     * The tab fields span 2130772181 to 2130772196. tabPaddingStart, Top, End and Bottom are
     * 2130772192 to 2130772195, and the combined tabPadding sits one above them.
     */
    public static final int tabBackground = 2130772184;
    public static final int tabContentStart = 2130772183;
    public static final int tabGravity = 2130772186;
    public static final int tabIndicatorColor = 2130772181;
    public static final int tabIndicatorHeight = 2130772182;
    public static final int tabMaxWidth = 2130772188;
    public static final int tabMinWidth = 2130772187;
    public static final int tabMode = 2130772185;
    public static final int tabPadding = 2130772196;
    public static final int tabPaddingBottom = 2130772195;
    public static final int tabPaddingEnd = 2130772194;
    public static final int tabPaddingStart = 2130772192;
    public static final int tabPaddingTop = 2130772193;
    public static final int tabSelectedTextColor = 2130772191;
    public static final int tabTextAppearance = 2130772189;
    public static final int tabTextColor = 2130772190;
    public static final int textAllCaps = 2130772038;
    public static final int textAppearanceLargePopupMenu = 2130772243;
    public static final int textAppearanceListItem = 2130772279;
    public static final int textAppearanceListItemSmall = 2130772280;
    public static final int textAppearanceSearchResultSubtitle = 2130772269;
    public static final int textAppearanceSearchResultTitle = 2130772268;
    public static final int textAppearanceSmallPopupMenu = 2130772244;
    public static final int textColorAlertDialogListItem = 2130772298;
    public static final int textColorSearchUrl = 2130772270;
    public static final int text_color_toggles_off = 2130771983;
    public static final int text_color_toggles_on = 2130771984;
    public static final int theme = 2130772344;
    public static final int thickness = 2130772086;
    public static final int thumbTextPadding = 2130772175;
    public static final int title = 2130771985;
    public static final int titleEnabled = 2130772070;
    public static final int titleMarginBottom = 2130772330;
    public static final int titleMarginEnd = 2130772328;
    public static final int titleMarginStart = 2130772327;
    public static final int titleMarginTop = 2130772329;
    public static final int titleMargins = 2130772326;
    public static final int titlePadding = 2130772322;
    public static final int titleTextAppearance = 2130772324;
    /**
     * These are 2130772337 and 2130772338, right after logoDescription. The matching
     * TextAppearance fields are 2130772324 and 2130772325 instead.
     */
    public static final int titleTextColor = 2130772337;
    public static final int titleTextStyle = 2130772006;
    /**
     * The toggle_icon fields take 2130771986 to 2130772001 in name order. The six volume fields
     * fill 2130771995 to 2130772000, so volume_silent is the highest of them.
     */
    public static final int toggle_icon_airplane = 2130771986;
    public static final int toggle_icon_bluetooth = 2130771987;
    public static final int toggle_icon_brightness = 2130771988;
    public static final int toggle_icon_data = 2130771989;
    public static final int toggle_icon_gps = 2130771990;
    public static final int toggle_icon_rotate = 2130771991;
    public static final int toggle_icon_screen_time = 2130771992;
    public static final int toggle_icon_sync = 2130771993;
    public static final int toggle_icon_vibrate = 2130771994;
    public static final int toggle_icon_volume_0 = 2130771995;
    public static final int toggle_icon_volume_1 = 2130771996;
    public static final int toggle_icon_volume_2 = 2130771997;
    public static final int toggle_icon_volume_3 = 2130771998;
    public static final int toggle_icon_volume_full = 2130771999;
    public static final int toggle_icon_volume_silent = 2130772000;
    public static final int toggle_icon_wifi = 2130772001;
    public static final int toolbarId = 2130772067;
    public static final int toolbarNavigationButtonStyle = 2130772262;
    public static final int toolbarStyle = 2130772261;
    public static final int topPadding = 2130772323;
    public static final int track = 2130772174;
    public static final int unselectedColor = 2130772002;
    public static final int viewAspectRatio = 2130772093;
    public static final int voiceIcon = 2130772168;
    /**
     * The six vpi fields hold the highest values, 2130772347 to 2130772352. Title is 2130772350
     * and Tab is 2130772351, the reverse of their declaration order.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130772347;
    public static final int vpiIconPageIndicatorStyle = 2130772348;
    public static final int vpiLinePageIndicatorStyle = 2130772349;
    public static final int vpiTabPageIndicatorStyle = 2130772351;
    public static final int vpiTitlePageIndicatorStyle = 2130772350;
    public static final int vpiUnderlinePageIndicatorStyle = 2130772352;
    /**
     * The run from windowActionBar at 2130772205 to windowMinWidthMinor at 2130772214 puts
     * windowNoTitle second, at 2130772206, although it is declared last.
     */
    public static final int windowActionBar = 2130772205;
    public static final int windowActionBarOverlay = 2130772207;
    public static final int windowActionModeOverlay = 2130772208;
    public static final int windowFixedHeightMajor = 2130772212;
    public static final int windowFixedHeightMinor = 2130772210;
    public static final int windowFixedWidthMajor = 2130772209;
    public static final int windowFixedWidthMinor = 2130772211;
    public static final int windowMinWidthMajor = 2130772213;
    public static final int windowMinWidthMinor = 2130772214;
    public static final int windowNoTitle = 2130772206;
}
