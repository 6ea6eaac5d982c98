package com.misatia.prettydaily.view;

/**
 * Draws the next step of the dots.
 */
class DotRunnable implements Runnable {
	final DotProgressTextView view;

	DotRunnable(DotProgressTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.tick();
	}
}
