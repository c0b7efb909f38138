/*
 * Builds one-shot view animations: a fade to transparent, a slide down by the view's own height,
 * and a slide up from that offset, all timed with the platform's short animation duration from the
 * context's resources. Each helper only starts the animation. These are view animations, so the
 * view's real position and visibility never change, and callers set visibility themselves, often
 * from the listener's end callback.
 */
package com.garrotor.amreader.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Fade and slide animations for the reader's bars. Each helper starts the animation on the view
 * and leaves its visibility to the caller.
 */
public class ViewAnimations {

	private ViewAnimations() {
	}

	/**
	 * Fades the view out and reports the animation to the listener.
	 */
	public static void fadeOut(Context context, View view, Animation.AnimationListener listener) {
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(shortDuration(context));
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	public static void fadeOut(Context context, View view) {
		// With no listener, nothing is told when the fade ends.
		fadeOut(context, view, null);
	}

	/**
	 * Slides the view down out of sight, by its own height, and reports the animation to the
	 * listener.
	 */
	public static void animateHide(Context context, View view, Animation.AnimationListener listener) {
		// The y offset runs from 0 to 1.0 of the view's own height, so a 100px-tall bar ends 100px
		// lower than its laid-out place.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(shortDuration(context));
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	/**
	 * Slides the view up into place from below.
	 */
	public static void animateShow(Context context, View view) {
		// This is animateHide in reverse: it starts one height below and ends at the laid-out
		// position. No listener is set here.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(shortDuration(context));
		view.startAnimation(animation);
	}

	private static long shortDuration(Context context) {
		// The value is an integer number of milliseconds, which setDuration takes as a long.
		return context.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}
}
