package com.landavik.assistant.activity.graborder;

import com.landavik.assistant.network.GrabOrderCounty;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapterCounty<T> implements WheelAdapter {
    
    /** The default items length */
    public static final int DEFAULT_LENGTH = 4;
    
    // items
	private ArrayList<T> items;
    // length
    private int length;
    
    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapterCounty(ArrayList<T> items) {
        this(items, DEFAULT_LENGTH);
    }
    
    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
    public ArrayWheelAdapterCounty(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

	@Override
	public String getItem(int index) {
		 // Out-of-range indexes give null instead of throwing.
		 if (index >= 0 && index < items.size()) {
			 GrabOrderCounty county = (GrabOrderCounty) items.get(index);
			 return county.getCountyname().toString();
	        }
	        return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		// Returns the length given at construction, 4 by default; items longer than this are not
		// cut here.
		return length;
	}

    
}
