/*
 * Keeps TutorialFragment's currentPage in step with the pager by storing each selected page and
 * redrawing through updatePage. This covers pages that are swiped and pages set by the Next
 * button. Scroll events are ignored.
 */
package com.pelmelix.boost.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final TutorialFragment owner;

  PageChangeListener(TutorialFragment tutorialfragment)
  {
    super();
    this.owner = tutorialfragment;
  }
  public void onPageScrollStateChanged(int state)
  {
  }
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    // This must be set before updatePage, which compares it with previousPage.
    this.owner.currentPage = position;
    this.owner.updatePage();
  }
}
