package com.landavik.assistant.model;

/**
 * 滚轮上的一项.
 */
public class TextInfo {

	public int mIndex;
	public String mText;
	public boolean mChecked;

	public TextInfo(int index, String text, boolean checked) {
		mIndex = index;
		mText = text;
		mChecked = checked;
	}
}
