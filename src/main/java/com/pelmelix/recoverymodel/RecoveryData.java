/*
 * Plain holder for four amounts that start at zero and three spannable texts that stay null until
 * assigned.
 */
package com.pelmelix.recoverymodel;

import android.text.SpannableString;

public class RecoveryData {
    public double headerAmount = 0;
    public double footerAmount = 0;
    public double gaugeAmount = 0;
    public double gaugeTotal = 0;

    public SpannableString headerText;
    public SpannableString footerText;
    public SpannableString gaugeText;
}
