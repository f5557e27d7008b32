/*
 * Moves the tutorial forward one page per click. On the last page, index 2, it marks the tutorial
 * disabled in settings and closes the activity.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class NextButtonListener
  implements View.OnClickListener
{
  final TutorialFragment owner;

  NextButtonListener(TutorialFragment tutorialfragment)
  {
    super();
    this.owner = tutorialfragment;
  }

  public void onClick(View v) {
    // Valid pages are 0 to 2, so any page below 2 still has a next page to scroll to.
    if (this.owner.currentPage < 2)
    {
      int page = this.owner.currentPage + 1;
      this.owner.setCurrentPage(page);

    }
    else
    {
      this.owner.settings.setTutorialEnabled(this.owner.getActivity(), false);
      this.owner.getActivity().finish();


    }
  }
}
