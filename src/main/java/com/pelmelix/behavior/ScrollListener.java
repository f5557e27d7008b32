package com.pelmelix.behavior;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;

/**
 * Follows one RecyclerView for RecyclerViewAppBarBehavior: when a fling (not a drag) brings the
 * list back to its top, the fling's velocity is handed to the behavior so the app bar follows it.
 */
final class ScrollListener extends RecyclerView.OnScrollListener {
    private final CoordinatorLayout coordinatorLayout;
    private final AppBarLayout appBar;
    private final RecyclerViewAppBarBehavior behavior;
    private int scrolledY;
    private boolean dragging;
    private float velocity;

    ScrollListener(CoordinatorLayout coordinatorLayout, AppBarLayout appBar,
                   RecyclerViewAppBarBehavior behavior) {
        this.coordinatorLayout = coordinatorLayout;
        this.appBar = appBar;
        this.behavior = behavior;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        dragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledY += dy;
        if (scrolledY <= 0 && !dragging) {
            behavior.onNestedFling(coordinatorLayout, appBar, null, 0, velocity, false);
        }
    }

    void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    float getVelocity() {
        return velocity;
    }
}
