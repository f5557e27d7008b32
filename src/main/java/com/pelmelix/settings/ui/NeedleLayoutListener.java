/*
 * Animates the battery drain needle once layout has given it a size. It unregisters itself first
 * so that later layout passes do not restart the animation. It then rotates from the stored
 * needleAngle to the new angle and saves that angle as the next starting point.
 */
package com.pelmelix.settings.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class NeedleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final ToggleFragment screen;

  NeedleLayoutListener(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onGlobalLayout() {
    // gets called after layout has been done but before display
    // we can get the width and height at this point
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      screen.batteryDrainNeedle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    } else {
      screen.batteryDrainNeedle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    // 18 degrees per drainLevel unit, offset by -90: a drainLevel of 0 gives -90, 5 gives 0 and 10
    // gives 90.
    float angle = (18 * screen.drainLevel) - 90;
    // The pivot is the needle's horizontal center, 5 px above its bottom; fill-after keeps the
    // final angle.
    Animation anim = new RotateAnimation(screen.needleAngle, angle,
        screen.batteryDrainNeedle.getWidth() / 2, screen.batteryDrainNeedle.getHeight() - 5);
    anim.setDuration(1000);
    anim.setFillAfter(true);
    screen.batteryDrainNeedle.setAnimation(anim);
    screen.needleAngle = angle;

    screen.needleAnimates = true;
  }
}
