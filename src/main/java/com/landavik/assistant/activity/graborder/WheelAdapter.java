package com.landavik.assistant.activity.graborder;

/**
 * Adapter for wheel items.
 */

public interface WheelAdapter {

	int getItemsCount();

	/**
	 * Text of the item at index, from 0 to getItemsCount() - 1.
	 */
	String getItem(int index);

	int getMaximumLength();

}
