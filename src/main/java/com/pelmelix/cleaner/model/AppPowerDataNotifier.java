/*
 * Runnable posted to AppPowerModel's handler that marks the model changed and notifies observers
 * with the stored data object.
 */
package com.pelmelix.cleaner.model;

class AppPowerDataNotifier implements Runnable {

    final AppPowerModel model;
    final Object data;

    AppPowerDataNotifier(AppPowerModel model, Object data) {
        this.model = model;
        this.data = data;
    }

    @Override
    public void run() {
        model.setChanged();
        model.notifyObservers(data);
    }
}
