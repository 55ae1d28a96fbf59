package com.jalvaza.drinkinggames.wheel.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when scrolling starts
 * <li> The onScrollingFinished() method called when scrolling finishes
 */
public interface OnWheelScrollListener {
	
	/* Callback method to be invoked when scrolling started */
	void onScrollingStarted(WheelView wheel);
	
	/* Callback method to be invoked when scrolling finished */
	void onScrollingFinished(WheelView wheel);
}
