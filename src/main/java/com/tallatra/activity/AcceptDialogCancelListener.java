/*
 * Dismisses the notice dialog that IntroAcceptListener shows. Tapping its OK button cancels the
 * dialog and leaves the intro screen as it was.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

class AcceptDialogCancelListener implements DialogInterface.OnClickListener {
   final IntroAcceptListener owner;
   AcceptDialogCancelListener(IntroAcceptListener listener) {
      super();
      this.owner = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      return;
   }
}
