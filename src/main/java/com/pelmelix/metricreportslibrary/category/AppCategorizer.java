/*
 * Sorts an Android package name into one of four integer classes by substring matching against
 * three fixed lists. classify returns 0 unless disablePercentage is at least 9999. Otherwise it
 * checks vendorPackages, then googlePackagePrefixes, then ownPackageMarkers, and the first list
 * with a hit decides the result. A name that hits none of the lists gets 2.
 */
package com.pelmelix.metricreportslibrary.category;

public class AppCategorizer {

    /**
     * Entries are matched with contains, not by prefix or equality, so a short entry such as
     * "system" hits any package name containing that text anywhere. Repeated entries do not change
     * any result because the first hit returns.
     */
    public static final String[] vendorPackages = new String[]{
            "com.htc",
            "com.tmobile.",
            "com.gravitymobile.vzwinstaller",
            "com.lmi.htc",
            "com.tmobile",
            "com.huawei.",
            "com.vzw.",
            "com.sec.",
            "system",
            "android.process",
            "com.kyocera",
            "com.sprint",
            "com.lge",
            "com.motorola.",
            "com.verizon",
            "com.samsung",
            "com.sec.android.",
            "com.asus",
            "com.vlingo.midas",
            "com.visionobjects.stylusmobile",
            "android.tts",
            "com.Aetherpal.Device",
            "com.arcsoft.demo.piclear",
            "com.arcsoft.picturesbest.app",
            "com.asurion.android.mobilerecovery.sprint",
            "com.asurion.android.verizon.vms",
            "com.birdstep.android.cm",
            "com.blurb.checkout",
            "com.bookmarkshortcut20121228112646078",
            "com.cequint.ecid",
            "com.diotek.diodict3.service",
            "com.doubleTwist.desktopPointer",
            "com.dsi.ant.plugins.antplus",
            "com.dsi.ant.service.socke",
            "com.epson.mobilephone.samsungprintservice",
            "com.fd.httpd",
            "com.fusionone.android.sync.service",
            "com.futuredial",
            "com.hp.android.printservice",
            "com.lifevibes.trimapp",
            "com.LocalFota",
            "com.mobitv.client.sprinttvng",
            "com.monotype.android.font.chococooky",
            "com.monotype.android.font.cooljazz",
            "com.monotype.android.font.droidserifitalic",
            "com.motricity.verizon.ssodownloadable",
            "com.nero.android.htc.sync",
            "com.nero.android.htc.sync.installer",
            "com.nuance.nmc.sihome",
            "com.nuance.swype.input",
            "com.osp.app.signin",
            "com.qualcomm.shutdownlistner",
            "com.qualcomm.timeservice",
            "com.sequent.controlpanel",
            "com.siso.app.genericprintservice",
            "com.siso.app.genericprintservice",
            "com.swype.android.inputmethod",
            "com.visionobjects.resourcemanager",
            "com.vmware.mvp.enabled",
            "com.voxmobili.sync.MobileBackup2",
            "htc.RebootWarning",
            "org.jtb.alogcat",
            "com.epson.mobilephone.samsungprintservice",
            "com.siso.app.genericprintservice",
            "com.siso.app.genericprintservice",
            "com.visionobjects.resourcemanager",
            "com.osp.app.signin",
            "com.monotype.android.font.chococooky",
            "com.monotype.android.font.cooljazz",
            "com.monotype.android.font.droidserifitalic",
            "com.nuance.swype.input",
            "com.fusionone.android.sync.service",
            "com.motricity.verizon.ssodownloadable",
            "com.asurion.android.verizon.vms",
            "com.dsi.ant.service.socket",
            "com.dsi.ant.plugins.antplus",
            "com.arcsoft.picturesbest.app",
            "com.blurb.checkout",
            "com.cequint.ecid",
            "com.diotek.diodict3.service",
            "com.arcsoft.demo.piclear",
            "com.google.android.googlequicksearchbox",
            "com.hp.android.printservice",
            "com.LocalFota",
            "com.lifevibes.trimapp",
            "com.Aetherpal.Device",
            "com.vmware.mvp.enabled",
            "com.qualcomm.shutdownlistner",
            "com.qualcomm.timeservice"
    };

    /**
     * This list is checked only after the other two lists miss. A name that also contains a vendor
     * entry, "com.android" or "com.google" therefore gets 1, not 3. The trailing comma in the
     * initializer adds no element.
     */
    public static final String[] ownPackageMarkers = new String[]{
            ".m2.",
            "pelmelix",
            "com.elvison.batterywidget",
            "com.geekyouup.android.widgets.battery",};

    /**
     * These are matched with contains like the other lists, so "com.google" also hits a name that
     * only embeds that text after some other prefix.
     */
    public static final String[] googlePackagePrefixes = new String[]{
            "com.android",
            "com.google",
    };

    // Returns 0 below the threshold; otherwise 1 for vendor and Google packages
    // (except Chrome, Gmail and Maps), 3 for own packages and 2 for everything else.
    public static int classify(String packageNameToCheck, int disablePercentage) {
        // The threshold is inclusive: 9999 categorizes, while 9998 returns 0 without looking at
        // the name. A null name therefore throws only once the threshold is reached.
        if (disablePercentage >= 9999) {
            // Example: "com.sec.android.app.camera" contains "com.sec." and returns 1 on that
            // entry, so the later "com.sec.android." entry is never compared.
            for (String s : vendorPackages) {
                if (packageNameToCheck.contains(s)) {
                    return 1;
                }
            }
            for (String s : googlePackagePrefixes) {
                if (packageNameToCheck.contains(s)) {
                    // The three exceptions use equalsIgnoreCase, so only those exact names, in any
                    // letter case, get 2. For example, "com.google.android.gm" gives 2, while
                    // "com.google.android.gms" falls through to the return of 1 below.
                    if (packageNameToCheck.equalsIgnoreCase("com.android.chrome"))
                        return 2;
                    if (packageNameToCheck.equalsIgnoreCase("com.google.android.gm"))
                        return 2;
                    if (packageNameToCheck.equalsIgnoreCase("com.google.android.apps.maps"))
                        return 2;
                    return 1;
                }
            }
            // Example: "com.pelmelix.metricreports" misses every vendor entry and both Google
            // prefixes, then contains "pelmelix" and returns 3.
            for (String s : ownPackageMarkers) {
                if (packageNameToCheck.contains(s)) {
                    return 3;
                }
            }
            // Any name that misses all three lists, such as "org.example.notes", ends here with 2.
            return 2;
        }
        return 0;
    }
}
