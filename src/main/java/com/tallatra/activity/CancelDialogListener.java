/*
 * Dialog button listener that cancels its dialog whenever a button is clicked.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    
    @SuppressWarnings("unused")
    final IntroCheckedAcceptListener owner;
    
    CancelDialogListener(IntroCheckedAcceptListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which){
        // Using cancel() lets any cancel listener on the dialog run before the dialog closes.
        dialog.cancel();
    }
}
