/*
 * Runnable that AppRecsListFragment posts; it redraws the fragment once if ready and not yet done,
 * then sets delayElapsed.
 */
package com.pelmelix.apprecslibrary.ui;

class DelayedRefresh implements Runnable {
    final AppRecsListFragment owner;

    DelayedRefresh(AppRecsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(!owner.delayElapsed){
            if(owner.ready) {
                owner.refreshView();
            }
        }
        owner.delayElapsed = true;
    }
}
