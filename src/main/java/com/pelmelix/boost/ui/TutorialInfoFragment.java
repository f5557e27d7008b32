/*
 * Shows one tutorial page, choosing its layout from the FLAG_MESSAGE_SCREEN argument. ONE and TWO
 * select the first and second layouts, and any other value selects the third. Having no arguments
 * at all selects the first. The chosen view is then scaled to the screen size, with 720 by 1280 as
 * the reference.
 */
package com.pelmelix.boost.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

public class TutorialInfoFragment extends Fragment
{
  public TutorialInfoFragment()
  {
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }




  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView;
    if (getArguments() != null) {
      String messageScreen = getArguments().getString("FLAG_MESSAGE_SCREEN");

      // The comparison ignores case, so "flag_message_screen_one" also selects the first layout.
      if (messageScreen.equalsIgnoreCase("FLAG_MESSAGE_SCREEN_ONE"))
      {
        rootView = inflater.inflate(LayoutResources.boost_tutorial_info_layout_one, container, false);
      }
      else if (messageScreen.equalsIgnoreCase("FLAG_MESSAGE_SCREEN_TWO"))
      {
        rootView = inflater.inflate(LayoutResources.boost_tutorial_info_layout_two, container, false);
      }
      else
      {
        // Any value other than ONE or TWO ends up here.
        rootView = inflater.inflate(LayoutResources.boost_tutorial_info_layout_three, container, false);
      }
    }

    else
    {
      rootView = inflater.inflate(LayoutResources.boost_tutorial_info_layout_one, container, false);
    }
    ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
    return rootView;
  }
}
