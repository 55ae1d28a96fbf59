package com.jalvaza.drinkinggames.wheel.widget;

/**
 * Wheel item click listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked 
 */
public interface OnWheelClickedListener {
	
	/* Callback method to be invoked when an item is clicked */
	void onItemClicked(WheelView wheel, int itemIndex);
}
