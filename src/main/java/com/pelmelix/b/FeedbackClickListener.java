/*
 * Handles the feedback / learn-more link, whose action depends on the page form. On a warning page
 * it logs M<permission>ProvideFeedback and opens a chooser for a plain-text email to a fixed
 * support address. On an intro page it logs M<permission>LearnMore, sets warningShown and calls
 * advance. Because warningShown is then set, advance keeps step and redraws the same permission as
 * its warning page; on the phone-state intro page, for example, the event is MPhoneStateLearnMore.
 */
package com.pelmelix.b;

import android.content.Intent;
import android.view.View;

import com.pelmelix.resources.StringIds;

class FeedbackClickListener implements View.OnClickListener {
  final PermissionFragment parent;

  FeedbackClickListener(final PermissionFragment fragment) {
    parent = fragment;
  }

  @Override
  public void onClick(final View v) {
    if (parent.warningShown) {
      parent.manager.eventLogger.logEvent("M" + parent.currentPermission + "ProvideFeedback");
      final Intent emailIntent = new Intent(Intent.ACTION_SEND);
      emailIntent.setType("plain/text");
      emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, parent.getString(StringIds.email_subject_line));
      parent.startActivity(Intent.createChooser(emailIntent, ""));
    } else {
      parent.manager.eventLogger.logEvent("M" + parent.currentPermission + "LearnMore");
      parent.warningShown = true;
      parent.advance();
    }
  }
}
