// Stand-in for the nine-dot pattern lock view (Lock9View, not served): it draws nothing and keeps the
// callback that a drawn pattern (the dots' numbers in the order drawn, e.g. "1235") would reach.
package com.takwolf.android.lock9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class Lock9View extends ViewGroup {
    public interface CallBack {
        void onFinish(String password);
    }

    private CallBack callBack;

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
