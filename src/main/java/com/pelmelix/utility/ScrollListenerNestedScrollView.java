/*
 * Extends NestedScrollView to pass each scroll position change to one optional
 * ScrollChangeListener before the normal scroll handling runs.
 */
package com.pelmelix.utility;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.pelmelix.utility.listener.ScrollChangeListener;

public class ScrollListenerNestedScrollView extends NestedScrollView {

    ScrollChangeListener listener = null;

    public ScrollListenerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (listener != null) listener.onScrollChanged(l, t, oldl, oldt);

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollViewListener(ScrollChangeListener listener) {
        this.listener = listener;
    }
}
