/*
 * The show effects NiftyDialogBuilder knows; Fadein is the only one.
 */
package com.landavik.assistant.view.dialog;

/**
 * 对话框出现的效果.
 */
public enum Effectstype {
	Fadein
}
