/*
 * Detects which known analytics libraries are bundled in an installed app by listing the class
 * names in its dex file and checking each class's package against a fixed set. The constructor
 * fills a static package-to-name map once. Each scanProviders call rebuilds the pending package
 * list, and takeProviderName removes a package from it when it matches, so each provider is
 * reported at most once per scan. The result is a comma-separated list of names, each with a
 * leading space, or an empty string.
 */
package com.pelmelix.m2appinsight.sdk.analytics;

import android.content.pm.PackageInfo;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class AnalyticsProviderScanner {

    private ArrayList<String> pendingPackages = new ArrayList<String>(0);
    /**
     * Shared by all scanners and filled only by the first constructor call; later instances reuse
     * it.
     */
    private static HashMap<String, String> providerNames = null;

    // Scan the classes of the app's dex file for known analytics packages

    public String scanProviders(PackageInfo packageInfo) {
        pendingPackages = new ArrayList<String>(0);
        pendingPackages.add(AnalyticsProviders.FLURRY_PACKAGE);
        pendingPackages.add(AnalyticsProviders.GOOGLE_ANALYTICS_PACKAGE);
        pendingPackages.add(AnalyticsProviders.MIXPANEL_PACKAGE);
        pendingPackages.add(AnalyticsProviders.WEBTRENDS_PACKAGE);
        pendingPackages.add(AnalyticsProviders.CLARITICS_PACKAGE); 
        pendingPackages.add(AnalyticsProviders.KONTAGENT_PACKAGE);
        pendingPackages.add(AnalyticsProviders.LOCALYTICS_PACKAGE);
        pendingPackages.add(AnalyticsProviders.KISSMETRICS_PACKAGE);
        DexFile dexFile = null;
        StringBuilder installedProviders = new StringBuilder();

        try {
            // Open the app's dex file
            dexFile = new DexFile(packageInfo.applicationInfo.sourceDir);
            Enumeration<String> names = dexFile.entries();
            String elementName;
            String packageName = "";
            String providerName = null;
            // Lets consecutive classes from the same package skip the lookup, which runs only when
            // the package differs from that of the previous class.
            String lastPackage = "";
            int index;

            // Go through all classes in the dex file
            try {
                while(names.hasMoreElements()) {
                    elementName = names.nextElement();

                    // Create a string of the package of each class
                    try {
                        // For com.flurry.android.FlurryAgent the last dot is at index 18, giving
                        // the package com.flurry.android. A name like a.B has its dot at index 1,
                        // so its package is left empty.
                        index = elementName.lastIndexOf('.');
                        if (index > 3) {
                            packageName = elementName.substring(0, index);
                        } else {
                            packageName = "";
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        packageName = "";
                        e.printStackTrace();
                    }

                    // Try and find if new package is a provider package
                    if (packageName.compareTo(lastPackage) != 0) {
                        lastPackage = packageName;
                        // Only names starting with "com" are looked up. Every tracked package
                        // begins with "com.", so this cheaply skips all other classes.
                        if (elementName.length() >= 3) {
                            if (elementName.charAt(0) == 'c') {
                                if (elementName.charAt(1) == 'o') {
                                    if (elementName.charAt(2) == 'm') {
                                        providerName = takeProviderName(packageName);
                                    }
                                }
                            }

                        }
                    }
                    // Cleared after each append so a match is added once and not again on the
                    // classes that follow.
                    if (providerName != null) {
                        installedProviders.append(" " + providerName + ",");
                        providerName = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            // Only opening the dex file can raise this, before anything has been appended, so the
            // result is empty; the finally block still runs.
            return installedProviders.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Drops the final comma: " Flurry," then " Mixpanel," become " Flurry, Mixpanel", keeping
        // the leading space.
        if (installedProviders.length() > 0) {
            return installedProviders.substring(0,
                    installedProviders.length() - ",".length());
        } else {
            return "";
        }
    }

    /**
     * Does an exact-equality linear search of pendingPackages; on a hit it removes the package and
     * returns its display name, otherwise it returns null.
     */
    private String takeProviderName(String packageName) {
        // See if packageName is in pendingPackages. If it is, return its name and remove it from pendingPackages.
        int length = pendingPackages.size();
        String element;
        int i;
        for (i = 0; i < length; i++) {
            element = pendingPackages.get(i);
            if (packageName.compareTo(element) == 0) {
                // Returning right after the removal keeps the loop from indexing the shortened
                // list, whose size no longer equals length.
                pendingPackages.remove(element);
                return providerNames.get(element);
            }
        }

        return null;
    }

    public AnalyticsProviderScanner() {
        if (providerNames == null) {
            // Generate map for conversion from package name to name.
            providerNames = new HashMap<String, String>();
            providerNames.put(AnalyticsProviders.FLURRY_PACKAGE, AnalyticsProviders.FLURRY_NAME);
            providerNames.put(AnalyticsProviders.GOOGLE_ANALYTICS_PACKAGE, AnalyticsProviders.GOOGLE_ANALYTICS_NAME);
            providerNames.put(AnalyticsProviders.MIXPANEL_PACKAGE, AnalyticsProviders.MIXPANEL_NAME);
            providerNames.put(AnalyticsProviders.WEBTRENDS_PACKAGE, AnalyticsProviders.WEBTRENDS_NAME);
            providerNames.put(AnalyticsProviders.CLARITICS_PACKAGE, AnalyticsProviders.CLARITICS_NAME);
            providerNames.put(AnalyticsProviders.KONTAGENT_PACKAGE, AnalyticsProviders.KONTAGENT_NAME);
            providerNames.put(AnalyticsProviders.LOCALYTICS_PACKAGE, AnalyticsProviders.LOCALYTICS_NAME);
            providerNames.put(AnalyticsProviders.KISSMETRICS_PACKAGE, AnalyticsProviders.KISSMETRICS_NAME);
        }
    }
}
