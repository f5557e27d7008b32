/*
 * Sorts a package into an integer category from its uid and name, using lists held by the SdkModel
 * singleton. A system uid gives 0. Otherwise the checks run in order, excluded names first, then
 * safe prefixes, then the SDK's own markers, and a package that matches none gives 2.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;

public class PackageClassifier {

	public static int classifyPackage(String packageName, int uid) { 

	    SdkModel model = SdkModel.getInstance(); 

        // if it is not a system app... 
        if (!PackageClassifier.isSystemUid(uid)) { 

            // Every match is a substring test, and the first list that matches decides the result.
            // A name that is in both the excluded list and the safe list gives 1.
            for (String packageId: model.excludedPackages) { 
                if (packageName.contains(packageId)) { 
                    return 1; 
                } 
            } 

            for (String prefix : model.safePackagePrefixes) {
                if (packageName.contains(prefix)) {
                    // These three names give 2 only if they also contain a safe prefix. Otherwise
                    // they fall through to the later checks.
                    if (packageName.equalsIgnoreCase("com.android.chrome")) {
                        return 2;
                    }
                    if (packageName.equalsIgnoreCase("com.google.android.gm")) {
                        return 2;
                    }
                    if (packageName.equalsIgnoreCase("com.google.android.apps.maps")) {
                        return 2;
                    }

                    return 1;
                }
            }

            for (String ownAppPrefix : model.ownPackageMarkers) {
                if (packageName.contains(ownAppPrefix)) {
                    return 3;
                }
            }

            return 2;

		} else {
            return 0;
        }
    } 


	/**
	 * For example, uid 1000 returns true and 10057 returns false.
	 */
	public static boolean isSystemUid(int uid) {
		return uid < 10000;
    } 

}
