package com.pelmelix.optimizedevicelibrary.system.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmelix.optimizedevicelibrary.system.activity.AllSystemsNoActionBarActivity;
import com.pelmelix.optimizedevicelibrary.system.activity.BoostSystemActivity;

/**
 * Intents of the optimize-device screens. Both activities pick their screen from the
 * "whichFragment" extra; the given extras are copied after it.
 */
public class IntentHelper {

    public static Intent getBoostSystemIntent(Context context, String whichFragment, Bundle extras) {
        Intent intent = new Intent(context, BoostSystemActivity.class);
        intent.putExtra("whichFragment", whichFragment);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static Intent getPopupIntent(Context context, String whichFragment, Bundle extras) {
        Intent intent = new Intent(context, AllSystemsNoActionBarActivity.class);
        intent.putExtra("whichFragment", whichFragment);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
