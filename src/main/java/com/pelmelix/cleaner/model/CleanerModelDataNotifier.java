/*
 * Runnable posted to CleanerDataModel's handler that marks the model changed and notifies
 * observers with the stored data object.
 */
package com.pelmelix.cleaner.model;

class CleanerModelDataNotifier implements Runnable {

    final CleanerDataModel model;
    final Object data;

    CleanerModelDataNotifier(CleanerDataModel model, Object data) {
        this.model = model;
        this.data = data;
    }

    @Override
    public void run() {
        model.setChanged();
        model.notifyObservers(data);
    }
}
