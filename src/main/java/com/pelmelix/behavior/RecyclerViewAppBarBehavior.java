/*
 * Extends the AppBarLayout behavior so that flings from a RecyclerView go through a scroll
 * listener kept for that RecyclerView. The first fling from each RecyclerView creates a
 * ScrollListener, caches it in a map and attaches it to the view. Every later fling only updates
 * the cached listener with the new vertical velocity. The consumed flag passed on to the default
 * behavior is then taken from that listener.
 */
package com.pelmelix.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class RecyclerViewAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Keyed by the RecyclerView itself, so each view gets at most one listener. Entries are never
     * removed here.
     */
    private Map<RecyclerView,ScrollListener> scrollListeners = new HashMap<>();

    public RecyclerViewAppBarBehavior() {
    }

    public RecyclerViewAppBarBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout,
                                 final AppBarLayout child,
                                 final View target, final float velocityX, final float velocityY,
                                 boolean consumed) {
        if (target instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView)target;
            // The map lookup guards addOnScrollListener, so repeated flings never stack duplicate
            // listeners on the same view.
            if (scrollListeners.get(recyclerView) == null) {
                final ScrollListener scrollListener = new ScrollListener(coordinatorLayout, child,
                        this);
                scrollListeners.put(recyclerView, scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
            }
            scrollListeners.get(recyclerView).setVelocity(velocityY);
            // For RecyclerView targets, the caller's consumed flag is replaced: it is true only
            // when the velocity read back from the listener is above zero. For any other target,
            // the caller's flag passes through unchanged.
            consumed = scrollListeners.get(recyclerView).getVelocity() > 0;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
