/*
 * Parse save callback whose done method ignores the result, so success and any ParseException are
 * both dropped without logging.
 */
package com.tallatra.controller;

import com.parse.ParseException;
import com.parse.SaveCallback;

class EmptySaveCallback implements SaveCallback {

    final TallaTraUiController controller;

    EmptySaveCallback(TallaTraUiController controller) {
        this.controller = controller;
    }

    @Override
    public final void done(ParseException e) {
        return;
    }
}
