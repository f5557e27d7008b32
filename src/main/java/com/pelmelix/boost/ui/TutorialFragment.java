/*
 * Hosts a three-page tutorial made of a ViewPager with a tab indicator, a TextSwitcher page number
 * and a Next/OK button. onCreateView finds the views, prepares the counter and then calls
 * setupPager to attach the adapter and the page listener. Page changes go from the pager through
 * PageChangeListener into currentPage and then updatePage. updatePage refreshes the counter
 * background, the button label and the number. currentPage, previousPage and slideDirection are
 * shared state that updatePageCounter uses to animate the number in the direction of travel.
 */
package com.pelmelix.boost.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.pelmelix.boost.BoostManager;
import com.pelmelix.e.whitelist.ScreenPagerAdapter;
import com.pelmelix.devicemonitorlibrary.AnimRes;
import com.pelmelix.devicemonitorlibrary.ArrayRes;
import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.StyleResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.viewpagerindicator.TabPageIndicator;

public class TutorialFragment extends Fragment
{
  BoostManager settings;

  private TabPageIndicator tabIndicator;
  private ViewPager pager;
  private ScreenPagerAdapter pagerAdapter;
  private String[] tabNames;
  private TextSwitcher pageCounter;

  private Button nextButton;

  int currentPage = 0;
  /**
   * 0 means the forward animations are set and 1 means the backward ones, so unchanged animations
   * are not reloaded.
   */
  int slideDirection = 0;

  /**
   * The page shown at the last counter update; it is compared with currentPage to choose the
   * direction.
   */
  int previousPage = 0;

  final void updatePage()
  {
    // Any index outside 0 to 2 keeps the previous background.
    switch (currentPage)
    {
      case 0:
        pageCounter.setBackgroundResource(DrawableRes.performance_info_one_halo_circle);
        break;
      case 1:
        pageCounter.setBackgroundResource(DrawableRes.performance_info_two_halo_circle);
        break;
      case 2:
        pageCounter.setBackgroundResource(DrawableRes.performance_info_three_halo_circle);
    }

    updateNextButton();
    updatePageCounter();
  }

  /**
   * A TextSwitcher swaps between two children, so two matching TextViews are added. The switcher
   * starts with forward animations to match slideDirection 0.
   */
  public void initPageCounter()
  {
    pageCounter.setInAnimation(getActivity(), AnimRes.slide_in_right);
    pageCounter.setOutAnimation(getActivity(), AnimRes.slide_out_left);

    this.slideDirection = 0;

    // -1 is MATCH_PARENT, used for both width and height, and both views share these params.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);

    TextView counterTextView = new TextView(getActivity());
    counterTextView.setTextAppearance(getActivity(), StyleResources.TextSwitcher_Text);

    counterTextView.setLayoutParams(params);

    counterTextView.setGravity(Gravity.CENTER);
    ViewScaler.scaleViewToFit(counterTextView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));

    TextView setterTextView = new TextView(getActivity());
    setterTextView.setTextAppearance(getActivity(), StyleResources.TextSwitcher_Text);

    setterTextView.setLayoutParams(params);

    setterTextView.setGravity(Gravity.CENTER);
    ViewScaler.scaleViewToFit(setterTextView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));

    this.pageCounter.addView(counterTextView);
    this.pageCounter.addView(setterTextView);
  }

  public void setCurrentPage(int curPage)
  {
    this.currentPage = curPage;
    // The scroll is animated, and the resulting page selection reaches updatePage through
    // PageChangeListener.
    this.pager.setCurrentItem(this.currentPage, true);
  }

  public void setupPager() {
    // The adapter is created once and reused if the view is created again.
    if (this.pagerAdapter == null) {
      this.pagerAdapter = new ScreenPagerAdapter(getChildFragmentManager(), this.tabNames);
    }

    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setCurrentItem(0);
    // Keeps three pages on each side alive, so every tutorial page stays loaded.
    this.pager.setOffscreenPageLimit(3);

    this.tabIndicator.setViewPager(this.pager);

    this.pager.setCurrentItem(this.currentPage);

    // The listener is set on the indicator, which passes on the pager's page changes once
    // setViewPager has linked them.
    this.tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
    // Draws the counter and the button for the starting page.
    updatePage();
  }

  public void updatePageCounter()
  {
    // Going from page 0 to 1 takes the forward branch. Going from 2 to 1 switches to the
    // slide-in-left pair. Equal pages, as on the first call where both are 0, also take the
    // backward branch.
    if (this.currentPage > this.previousPage)
    {
      if (this.slideDirection != 0)
      {
        this.pageCounter.setInAnimation(getActivity(), AnimRes.slide_in_right);
        this.pageCounter.setOutAnimation(getActivity(), AnimRes.slide_out_left);
        this.slideDirection = 0;
      }
    }
    else if (this.slideDirection != 1)
    {
      this.pageCounter.setInAnimation(getActivity(), AnimRes.slide_in_left);
      this.pageCounter.setOutAnimation(getActivity(), AnimRes.slide_out_right);
      this.slideDirection = 1;
    }

    // The shown number is one-based, so page index 0 displays "1".
    this.pageCounter.setText(Integer.toString(this.currentPage + 1));

    // Stored after use, so the next call compares against this page.
    this.previousPage = this.currentPage;
  }

  public void updateNextButton() {
    // The label is Next on pages 0 and 1 and OK on page 2, matching NextButtonListener's limit.
    if (this.currentPage < 2) {
      this.nextButton.setText(getString(StringIds.next));
    }
    else this.nextButton.setText(getString(StringIds.ok));
  }

  public TutorialFragment()
  {
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(LayoutResources.boost_device_tutorial_holder_layout, container, false);

    ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));

    this.settings = BoostManager.getInstance(getActivity());

    this.pageCounter = ((TextSwitcher)rootView.findViewById(ViewIds.page_counter_textview));
    // pageCounter must be assigned first, because initPageCounter adds its child views to it.
    initPageCounter();

    this.nextButton = ((Button)rootView.findViewById(ViewIds.begin_button));
    this.nextButton.setOnClickListener(new NextButtonListener(this));

    this.pager = ((ViewPager)rootView.findViewById(ViewIds.pager));

    this.tabIndicator = ((TabPageIndicator)rootView.findViewById(ViewIds.indicator));

    this.tabNames = getResources().getStringArray(ArrayRes.ab_intro_tabs_name_array);

    // This runs last because it uses pager, tabIndicator, tabNames, pageCounter and nextButton,
    // all set above.
    setupPager();

    return rootView;
  }
}
