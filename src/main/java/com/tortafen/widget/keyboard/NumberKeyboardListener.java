/*
 * Callback contract for the number pad: typed text, delete and enter.
 */
package com.tortafen.widget.keyboard;

public abstract class NumberKeyboardListener {

	abstract public void onText(CharSequence text);
	
	abstract public void onDelete();
	
	abstract public void onEnter();

}
