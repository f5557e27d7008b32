/*
 * Runnable that handler runs to set the recommender's changed flag and pass the result to its
 * observers.
 */
package com.pelmelix.apprecslibrary.manager;

class NotifyTask implements Runnable {
    final AppRecommender r;
    final Object result;

    NotifyTask(AppRecommender r, Object result) {
        this.r = r;
        this.result = result;
    }

    @Override
    public void run() {
        r.setChanged();
        r.notifyObservers(result);
    }
}
