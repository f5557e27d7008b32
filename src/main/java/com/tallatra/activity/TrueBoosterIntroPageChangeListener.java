/*
 * Keeps the intro's currentPage in step with the pager and redraws the page dots. The scroll
 * callbacks do nothing.
 */
package com.tallatra.activity;

import android.support.v4.view.ViewPager;

class TrueBoosterIntroPageChangeListener implements ViewPager.OnPageChangeListener {
   final TrueBoosterIntroActivity activity;
   TrueBoosterIntroPageChangeListener(TrueBoosterIntroActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onPageSelected(int position) {
      // IntroNextListener reads currentPage to pick its analytics event, so it must be set here
      // before any Next tap.
      this.activity.currentPage = position;
      this.activity.updateIntroDots();
      return;
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      return;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
      return;
   }
}
