package com.tallatra.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager, sharing the width. Tapping a tab shows its
 * page; the selected tab is marked selected (for its text colour and background selectors) and
 * gets a bar of the indicator colour along the bottom, drawn over a track of the track colour.
 */
public class CustomSlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private final Paint paint = new Paint();
    private ViewPager viewPager;
    private float textSize;
    private ColorStateList textColors;
    private int indicatorThickness;
    private int indicatorColor;
    private int trackColor;
    private int tabBackgroundRes;

    public CustomSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sizes are in pixels; the colours and the tab background are resource ids. Call before
     * setViewPager, which builds the tabs with this style.
     */
    public void setupTabStyle(int textSizePx, int textColorRes, int indicatorThicknessPx, int indicatorColorRes,
                              int trackColorRes, int tabBackgroundRes) {
        this.textSize = textSizePx;
        this.textColors = getResources().getColorStateList(textColorRes);
        this.indicatorThickness = indicatorThicknessPx;
        this.indicatorColor = getResources().getColor(indicatorColorRes);
        this.trackColor = getResources().getColor(trackColorRes);
        this.tabBackgroundRes = tabBackgroundRes;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(textColors);
            tab.setBackgroundResource(tabBackgroundRes);
            tab.setPadding(0, indicatorThickness * 4, 0, indicatorThickness * 4);
            tab.setOnClickListener(new TabClickListener(i));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bottom = getHeight();
        paint.setColor(trackColor);
        canvas.drawRect(0, bottom - indicatorThickness, tabStrip.getWidth(), bottom, paint);
        View selected = viewPager == null ? null : tabStrip.getChildAt(viewPager.getCurrentItem());
        if (selected != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(selected.getLeft(), bottom - indicatorThickness, selected.getRight(), bottom, paint);
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }
}
