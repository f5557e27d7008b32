/*
 * Runnable posted to CleanerDataModel's handler that marks the model changed and notifies
 * observers with no data argument.
 */
package com.pelmelix.cleaner.model;

class CleanerModelNotifier implements Runnable {

    final CleanerDataModel model;

    CleanerModelNotifier(CleanerDataModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        model.setChanged();
        model.notifyObservers();
    }
}
