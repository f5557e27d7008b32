/*
 * Notifies ReportDataManager's observers from a posted handler; setChanged must come first or
 * Observable.notifyObservers delivers nothing.
 */
package com.pelmelix.metricreportslibrary.manager2;

class NotifyObserversTask implements Runnable {

    final ReportDataManager manager;
    final Object data;

    NotifyObserversTask(ReportDataManager manager, Object data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        this.manager.setChanged();
        this.manager.notifyObservers(data);
    }
}
