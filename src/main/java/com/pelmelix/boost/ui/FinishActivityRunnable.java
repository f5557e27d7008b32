/*
 * Closes the host activity of an AppsTurnBackOnFragment; that fragment posts this with a 500 ms
 * delay.
 */
package com.pelmelix.boost.ui;

	class FinishActivityRunnable implements Runnable {
			final AppsTurnBackOnFragment fragment;
			FinishActivityRunnable(AppsTurnBackOnFragment fragment) { this.fragment = fragment; }

			public void run() {
				
				fragment.getActivity().finish();
			}
	}
