/*
 * Runnable posted to AppPowerModel's handler that marks the model changed and notifies observers
 * with no data argument.
 */
package com.pelmelix.cleaner.model;

class AppPowerModelNotifier implements Runnable {

    final AppPowerModel model;

    AppPowerModelNotifier(AppPowerModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        model.setChanged();
        model.notifyObservers();
    }
}
