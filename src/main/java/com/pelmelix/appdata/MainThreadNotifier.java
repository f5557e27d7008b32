/*
 * Runnable that, when run on the handler's thread, marks its owner changed and notifies the
 * owner's observers with the held data.
 */
package com.pelmelix.appdata;

class MainThreadNotifier implements Runnable {
    final AppDataNotifier owner;
    final Object data;

    MainThreadNotifier(AppDataNotifier sender, Object o) {
        owner = sender;
        data = o;
    }

    @Override
    public void run() {
        owner.setChanged();
        owner.notifyObservers(data);
    }
}
