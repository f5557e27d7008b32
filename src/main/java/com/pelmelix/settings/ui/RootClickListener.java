/*
 * Click listener for the root view that does nothing on click.
 */
package com.pelmelix.settings.ui;

import android.view.View;

class RootClickListener implements View.OnClickListener
{
   final ToggleFragment fragment;

   RootClickListener(ToggleFragment fragment)
   {
      this.fragment = fragment;
   }


   /**
    * Setting a listener makes the root clickable, so taps on empty areas stop here.
    */
   @Override
   public void onClick(View v)
   {
   }
}
