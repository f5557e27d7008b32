package com.pelmelix.apprecs.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmelix.apprecs.activity.AppQuestActivity;

/**
 * Builds the intent of one app recommendation page; AppQuestActivity picks the page from the
 * "whichFragment" extra and hands the other extras to it.
 */
public class AppQuestLauncher {

	public static Intent createIntent(Context context, String whichFragment, Bundle extras) {
		Intent intent = new Intent(context, AppQuestActivity.class);
		intent.putExtra("whichFragment", whichFragment);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}
}
