/*
 * Plays a short full-screen animation centred on the rectangle the launching intent reports as its
 * source bounds, then finishes itself. The "widget" extra picks the path. A value of 0 runs the
 * BoostManager pass on the selected apps and plays the rocket, stars and space animation. Any
 * other value deletes the StorageCleaner selection and plays the brush and rim animation. Every
 * animator and the final finish() are scheduled up front from shared delay fields. The repeating
 * animators are collected in endlessAnimators so that onDestroy can cancel them.
 */
package com.tallatra.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.pelmelix.boost.BoostManager;
import com.pelmelix.truebooster.R;

public class QuickBoostActivity extends Activity {

	RelativeLayout holderLayout;
	RelativeLayout rocketHolder;
	RelativeLayout starsHolder;

	ImageView boostRocket, rocketFlames;

	ImageView cleanRim, cleanCenter, cleanBrush;

	ImageView stars1a, stars1b, stars2a, stars2b, spaceImage, boostCircle;

	RelativeLayout square;

	/**
	 * Holds the "widget" intent extra. Only 0 selects the boost path; every other value selects
	 * the clean path.
	 */
	int mode = 0;

	Handler handler = new Handler();

	/**
	 * Collects only the animators with an infinite repeat count; the finite ones stop by
	 * themselves.
	 */
	List<ObjectAnimator> endlessAnimators = new ArrayList<ObjectAnimator>();

	/**
	 * Boost timeline in milliseconds: the square grows at 500, the rocket rises at 1000, the
	 * rocket exits at 6000, the square shrinks at 6500, and the activity finishes at 7500.
	 */
	int firstDelay = 500;
	int secondDelay = 500;
	int holdDelay = 5000;
	int fadeDelay = 500;
	int finishDelay = 1000;

	/**
	 * Clean timeline in milliseconds: the square grows at 500, the square shrinks at 5000, and the
	 * activity finishes at 6500.
	 */
	int cleanStartDelay = 500;
	int cleanHoldDelay = 4500;
	int cleanFinishDelay = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
			getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
		}

		mode = getIntent().getIntExtra("widget", 0);
		// Every sizing method below dereferences this rectangle, so the launching intent must
		// carry source bounds.
		Rect mainScreenCoords = getIntent().getSourceBounds();

		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// The layout must be set before the animation methods run, because they look up views that
		// exist only in the chosen layout.
		if (mode == 0) {
			setContentView(R.layout.quick_boost_layout);
			runDeviceOptimization();
			startBoostAnimation(mainScreenCoords);
		} else {
			setContentView(R.layout.quick_clean_layout);
			startQuickClean();
			startCleanAnimation(mainScreenCoords);
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status-bar dimension resource. getIdentifier returns 0 when it
		// is not found, and in that case the height stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void startCleanAnimation(Rect mainScreenCoords) {

		// Setup container layout
		square = (RelativeLayout) findViewById(R.id.square);

		// The square's side is 1.5 times the source width. With width 200, centre (300, 400) and a
		// status bar of 60, the side is 300, leftMargin is 300 − 150 = 150, and topMargin is 400 −
		// 150 − 60 = 190.
		RelativeLayout.LayoutParams squareParams = new RelativeLayout.LayoutParams((int) (mainScreenCoords.width() * 1.5f), (int) (mainScreenCoords.width() * 1.5f));
		squareParams.leftMargin = (int) (mainScreenCoords.centerX() - (int) (mainScreenCoords.width() * 1.5f) / 2);
		// Shifts the square up by the status-bar height so it lines up with the screen-coordinate
		// bounds.
		squareParams.topMargin = (int) (mainScreenCoords.centerY() - (int) (mainScreenCoords.width() * 1.5f) / 2 - getStatusBarHeight());

		square.setLayoutParams(squareParams);


		// Start animating container
		animateCleanSquare();

		// Start animating brush
		animateCleanBrush(mainScreenCoords, 3.2f);

		// Start animating rim
		animateCleanRim(mainScreenCoords, 3.2f);

		// Clean up at end of animation
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				QuickBoostActivity.this.finish();
			}
		}, cleanStartDelay + cleanHoldDelay + cleanFinishDelay);
	}

	void animateCleanSquare() {
		// Animate square maximizing
		square.setScaleX(0);
		square.setScaleY(0);
		ObjectAnimator squareScaleXAnimator = ObjectAnimator.ofFloat(square, View.SCALE_X, 0, 1).setDuration(500);
		squareScaleXAnimator.setStartDelay(cleanStartDelay);
		squareScaleXAnimator.start();
		ObjectAnimator squareScaleYAnimator = ObjectAnimator.ofFloat(square, View.SCALE_Y, 0, 1).setDuration(500);
		squareScaleYAnimator.setStartDelay(cleanStartDelay);
		squareScaleYAnimator.start();

		// Animate square minimizing
		ObjectAnimator squareScaleXAnimator2 = ObjectAnimator.ofFloat(square, View.SCALE_X, 1, 0).setDuration(500);
		// The square shrinks from 5000 ms to 5500 ms.
		squareScaleXAnimator2.setStartDelay(cleanStartDelay + cleanHoldDelay);
		squareScaleXAnimator2.start();
		ObjectAnimator squareScaleYAnimator2 = ObjectAnimator.ofFloat(square, View.SCALE_Y, 1, 0).setDuration(500);
		squareScaleYAnimator2.setStartDelay(cleanStartDelay + cleanHoldDelay);
		squareScaleYAnimator2.start();
	}

	void animateCleanRim(Rect mainScreenCoords, float sizeFactor) {

		cleanRim = (ImageView) findViewById(R.id.clean_rim);
		// The rim's side is 3.2/3.25 of the source width, so a width of 200 gives 196.
		cleanRim.getLayoutParams().width = (int) (mainScreenCoords.width() * sizeFactor / 3.25);
		cleanRim.getLayoutParams().height = (int) (mainScreenCoords.width() * sizeFactor / 3.25);

		// Turns the rim three full rotations, ending at 1080 degrees, between 1000 ms and 4500 ms,
		// easing in and out.
		ObjectAnimator rimRotate = ObjectAnimator.ofFloat(cleanRim, View.ROTATION, 1080).setDuration(3500);
		rimRotate.setStartDelay(cleanStartDelay + 500);
		rimRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		rimRotate.start();
	}

	public void animateCleanBrush(Rect mainScreenCoords, float sizeFactor) {
		cleanCenter = (ImageView) findViewById(R.id.clean_center);
		cleanBrush = (ImageView) findViewById(R.id.clean_brush);

		// With sizeFactor 3.2 and width 200, the centre image is 134 pixels and the brush is 80
		// pixels.
		cleanCenter.getLayoutParams().width = (int) (mainScreenCoords.width() * sizeFactor / 4.75);
		cleanCenter.getLayoutParams().height = (int) (mainScreenCoords.width() * sizeFactor / 4.75);
		cleanBrush.getLayoutParams().width = (int) (mainScreenCoords.width() * sizeFactor / 8);
		cleanBrush.getLayoutParams().height = (int) (mainScreenCoords.width() * sizeFactor / 8);

		ObjectAnimator rocketRise = ObjectAnimator.ofFloat(cleanBrush, View.ROTATION, 0, -60, 60, 0).setDuration(1000);
		// A repeat count of 3 gives four passes of 1000 ms each, so the brush swings from 1000 ms
		// to 5000 ms, as the square starts to shrink.
		rocketRise.setRepeatCount(3);
		rocketRise.setStartDelay(cleanStartDelay + 500);
		rocketRise.setInterpolator(new LinearInterpolator());
		rocketRise.start();
	}

	public void startBoostAnimation(Rect mainScreenCoords) {

		// Setup container layout
		holderLayout = (RelativeLayout) findViewById(R.id.holder);
		starsHolder = (RelativeLayout) findViewById(R.id.stars_holder);

		boostCircle = (ImageView) findViewById(R.id.boost_circle);

		square = (RelativeLayout) findViewById(R.id.square);

		RelativeLayout.LayoutParams squareParams = new RelativeLayout.LayoutParams((int) (mainScreenCoords.width() * 1.5f), (int) (mainScreenCoords.width() * 1.5f));
		squareParams.leftMargin = (int) (mainScreenCoords.centerX() - (int) (mainScreenCoords.width() * 1.5f) / 2);
		squareParams.topMargin = (int) (mainScreenCoords.centerY() - (int) (mainScreenCoords.width() * 1.5f) / 2 - getStatusBarHeight());

		square.setLayoutParams(squareParams);

		// 1.28 times the source width, so a width of 200 gives 256 for both the holder and the
		// circle.
		int finalSize = (int) (mainScreenCoords.width() * 3.2f / 2.5);

		holderLayout.getLayoutParams().width = finalSize;
		holderLayout.getLayoutParams().height = finalSize;

		boostCircle.getLayoutParams().width = finalSize;
		boostCircle.getLayoutParams().height = finalSize;

		// Start animating container
		animateBoostSquare();

		// Start animating rocket
		animateRocket(mainScreenCoords, 3.2f);

		// Start animating stars
		animateStars(mainScreenCoords, 3.2f);

		// Start animating space
		animateSpace(mainScreenCoords, 3.2f);

		// Clean up at end of animation
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				QuickBoostActivity.this.finish();
			}
		}, firstDelay + secondDelay + holdDelay + fadeDelay + finishDelay);
	}

	public void animateBoostSquare() {
		// Animate square maximizing
		square.setScaleX(0);
		square.setScaleY(0);
		ObjectAnimator squareScaleXAnimator = ObjectAnimator.ofFloat(square, View.SCALE_X, 0, 1).setDuration(500);
		squareScaleXAnimator.setStartDelay(firstDelay);
		squareScaleXAnimator.start();
		ObjectAnimator squareScaleYAnimator = ObjectAnimator.ofFloat(square, View.SCALE_Y, 0, 1).setDuration(500);
		squareScaleYAnimator.setStartDelay(firstDelay);
		squareScaleYAnimator.start();

		// Animate square minimizing
		ObjectAnimator squareScaleXAnimator2 = ObjectAnimator.ofFloat(square, View.SCALE_X, 1, 0).setDuration(500);
		// 500 + 500 + 5000 + 500 = 6500 ms, so the square shrinks from 6500 ms to 7000 ms, before
		// finish() at 7500 ms.
		squareScaleXAnimator2.setStartDelay(firstDelay + secondDelay + holdDelay + fadeDelay);
		squareScaleXAnimator2.start();
		ObjectAnimator squareScaleYAnimator2 = ObjectAnimator.ofFloat(square, View.SCALE_Y, 1, 0).setDuration(500);
		squareScaleYAnimator2.setStartDelay(firstDelay + secondDelay + holdDelay + fadeDelay);
		squareScaleYAnimator2.start();
	}

	public void animateRocket(Rect mainScreenCoords, float sizeFactor) {

		rocketHolder = (RelativeLayout) findViewById(R.id.rocket_holder);
		boostRocket = (ImageView) findViewById(R.id.boost_rocket);
		rocketFlames = (ImageView) findViewById(R.id.rocket_flames);

		// The holder is taller than it is wide: with width 200 and factor 3.2 it is 160 by 232
		// pixels, the rocket is 91 and the flames are 29.
		rocketHolder.getLayoutParams().width = (int) (mainScreenCoords.width() * sizeFactor / 4);
		rocketHolder.getLayoutParams().height = (int) (mainScreenCoords.width() * sizeFactor / 2.75);
		boostRocket.getLayoutParams().width = (int) (mainScreenCoords.width() * sizeFactor / 7);
		boostRocket.getLayoutParams().height = (int) (mainScreenCoords.width() * sizeFactor / 7);
		rocketFlames.getLayoutParams().width = (int) (mainScreenCoords.width() * sizeFactor / 22);
		rocketFlames.getLayoutParams().height = (int) (mainScreenCoords.width() * sizeFactor / 22);

		// Jitters horizontally by up to 3 pixels in 200 ms cycles that reverse and never stop,
		// which is why it is registered for cancellation.
		ObjectAnimator rocketShake = ObjectAnimator.ofFloat(boostRocket, "translationX", 0, 3, -3, 3, -3, 2, -2, 1, -1, 0).setDuration(200);
		rocketShake.setRepeatCount(ObjectAnimator.INFINITE);
		rocketShake.setStartDelay(firstDelay + secondDelay);
		rocketShake.setRepeatMode(ObjectAnimator.REVERSE);
		rocketShake.setInterpolator(new LinearInterpolator());
		rocketShake.start();
		endlessAnimators.add(rocketShake);

		// Pushes the rocket one source width down before the delayed rise, so it starts out of
		// place and then slides up to 0.
		boostRocket.setTranslationY(mainScreenCoords.width());

		ObjectAnimator rocketRise = ObjectAnimator.ofFloat(boostRocket, View.TRANSLATION_Y, mainScreenCoords.width(), 0).setDuration(1000);
		rocketRise.setStartDelay(firstDelay + secondDelay);
		rocketRise.setInterpolator(new LinearInterpolator());
		rocketRise.start();

		rocketFlames.setTranslationY(mainScreenCoords.width());

		ObjectAnimator flamesRise = ObjectAnimator.ofFloat(rocketFlames, View.TRANSLATION_Y, mainScreenCoords.width(), 0).setDuration(1000);
		flamesRise.setStartDelay(firstDelay + secondDelay);
		flamesRise.setInterpolator(new LinearInterpolator());
		flamesRise.start();

		// Starts at 6000 ms, just after the rise ended at 2000 ms, and moves the rocket one width
		// above its resting place over 500 ms.
		ObjectAnimator rocketExit = ObjectAnimator.ofFloat(boostRocket, View.TRANSLATION_Y, 0, -mainScreenCoords.width()).setDuration(500);
		rocketExit.setStartDelay(firstDelay + secondDelay + holdDelay);
		rocketExit.setInterpolator(new LinearInterpolator());
		rocketExit.start();

		ObjectAnimator flamesExit = ObjectAnimator.ofFloat(rocketFlames, View.TRANSLATION_Y, 0, -mainScreenCoords.width()).setDuration(500);
		flamesExit.setStartDelay(firstDelay + secondDelay + holdDelay);
		flamesExit.setInterpolator(new LinearInterpolator());
		flamesExit.start();

		// The flames flicker every 50 ms between full and 0.7 width and, on the next animator,
		// between 1.2 and 0.7 height.
		ObjectAnimator flameAnimatorXUp = ObjectAnimator.ofFloat(rocketFlames, View.SCALE_X, 1, .7f).setDuration(50);
		flameAnimatorXUp.setRepeatMode(ObjectAnimator.REVERSE);
		flameAnimatorXUp.setRepeatCount(ObjectAnimator.INFINITE);
		flameAnimatorXUp.setStartDelay(firstDelay + secondDelay);
		flameAnimatorXUp.setInterpolator(new LinearInterpolator());
		flameAnimatorXUp.start();
		endlessAnimators.add(flameAnimatorXUp);

		ObjectAnimator flameAnimatorYUp = ObjectAnimator.ofFloat(rocketFlames, View.SCALE_Y, 1.2f, .7f).setDuration(50);
		flameAnimatorYUp.setRepeatMode(ObjectAnimator.REVERSE);
		flameAnimatorYUp.setRepeatCount(ObjectAnimator.INFINITE);
		flameAnimatorYUp.setStartDelay(firstDelay + secondDelay);
		flameAnimatorYUp.setInterpolator(new LinearInterpolator());
		flameAnimatorYUp.start();
		endlessAnimators.add(flameAnimatorYUp);
	}

	public void animateStars(Rect mainScreenCoords, float sizeFactor) {

		stars1a = (ImageView) findViewById(R.id.stars1a);
		stars2a = (ImageView) findViewById(R.id.stars2a);
		stars1b = (ImageView) findViewById(R.id.stars1b);
		stars2b = (ImageView) findViewById(R.id.stars2b);

		// Both values come from the same expression: with width 200 and factor 3.2, each is 196.
		int scaleHeight = (int) (mainScreenCoords.width() * sizeFactor / 3.25);
		int scaleWidth = (int) (mainScreenCoords.width() * sizeFactor / 3.25);

		starsHolder.getLayoutParams().width = scaleWidth;
		starsHolder.getLayoutParams().height = scaleHeight;

		stars1a.getLayoutParams().width = mainScreenCoords.width();
		stars1a.getLayoutParams().height = scaleHeight;

		stars2a.getLayoutParams().width = mainScreenCoords.width();
		stars2a.getLayoutParams().height = scaleHeight;

		stars1b.getLayoutParams().width = mainScreenCoords.width();
		stars1b.getLayoutParams().height = scaleHeight;

		stars2b.getLayoutParams().width = mainScreenCoords.width();
		stars2b.getLayoutParams().height = scaleHeight;

		// Each star layer has an "a" image moving from 0 to h and a "b" image moving from −h to 0,
		// restarting together, so the two tile into a continuous downward scroll.
		ObjectAnimator starsUpper1 = ObjectAnimator.ofFloat(stars1a, "translationY", 0, scaleHeight).setDuration(2000);
		starsUpper1.setRepeatCount(ObjectAnimator.INFINITE);
		starsUpper1.setStartDelay(firstDelay);
		starsUpper1.setRepeatMode(ObjectAnimator.RESTART);
		starsUpper1.setInterpolator(new LinearInterpolator());
		starsUpper1.start();
		endlessAnimators.add(starsUpper1);

		ObjectAnimator starsLower1 = ObjectAnimator.ofFloat(stars1b, "translationY", -scaleHeight, 0).setDuration(2000);
		starsLower1.setRepeatCount(ObjectAnimator.INFINITE);
		starsLower1.setStartDelay(firstDelay);
		starsLower1.setRepeatMode(ObjectAnimator.RESTART);
		starsLower1.setInterpolator(new LinearInterpolator());
		starsLower1.start();
		endlessAnimators.add(starsLower1);

		// The second layer takes 5000 ms per scroll instead of 2000 ms, so it moves more slowly
		// than the first layer.
		ObjectAnimator starsUpper2 = ObjectAnimator.ofFloat(stars2a, "translationY", 0, scaleHeight).setDuration(5000);
		starsUpper2.setRepeatCount(ObjectAnimator.INFINITE);
		starsUpper2.setStartDelay(firstDelay);
		starsUpper2.setRepeatMode(ObjectAnimator.RESTART);
		starsUpper2.setInterpolator(new LinearInterpolator());
		starsUpper2.start();
		endlessAnimators.add(starsUpper2);

		ObjectAnimator starsLower2 = ObjectAnimator.ofFloat(stars2b, "translationY", -scaleHeight, 0).setDuration(5000);
		starsLower2.setRepeatCount(ObjectAnimator.INFINITE);
		starsLower2.setStartDelay(firstDelay);
		starsLower2.setRepeatMode(ObjectAnimator.RESTART);
		starsLower2.setInterpolator(new LinearInterpolator());
		starsLower2.start();
		endlessAnimators.add(starsLower2);
	}

	public void animateSpace(Rect mainScreenCoords, float sizeFactor) {
		spaceImage = (ImageView) findViewById(R.id.space);

		int scaleWidth = (int) (mainScreenCoords.width() * sizeFactor / 2.f);
		int scaleHeight = (int) (mainScreenCoords.width() * sizeFactor / 2.f);

		spaceImage.getLayoutParams().width = scaleWidth;
		spaceImage.getLayoutParams().height = scaleHeight;

		// The space image's drawable must be a TransitionDrawable. Its crossfade runs from the
		// start for 6000 ms, ending as the rocket exits.
		TransitionDrawable spaceTransitionDrawable = (TransitionDrawable) spaceImage.getDrawable();
		spaceTransitionDrawable.startTransition(firstDelay + secondDelay + holdDelay);
	}

	public void runDeviceOptimization() {
		BoostManager deviceOptimizationManager = BoostManager.getInstance(this);
		// onAppsLoaded is called only when at least one app is selected.
		if(deviceOptimizationManager.getSelectedApps().size()>0) {
			deviceOptimizationManager.onAppsLoaded(this, deviceOptimizationManager.getSelectedApps());
		}
	}

	public void startQuickClean() {
		com.pelmelix.battery.StorageCleaner.getInstance(this).deleteAllSelected();
	}

	@Override
	protected void onDestroy() {
		// Cancels each infinite animator before the views go away; clearing the list afterwards
		// drops the references to them.
		for (ObjectAnimator animator : endlessAnimators) {
			animator.cancel();
		}
		endlessAnimators.clear();
		super.onDestroy();
	}
}
