/*
 * Callback contract through which the keyboard reports typed text, delete, enter, switch and
 * mode-change presses.
 */
package com.tortafen.widget.keyboard;

public abstract class KeyboardListener {

    abstract public void onText(CharSequence text);

    abstract public void onDelete();
    
    abstract public void onEnter();
    
    abstract public void onSwitch();
    
    abstract public void onModeChange(int state);
    
}
