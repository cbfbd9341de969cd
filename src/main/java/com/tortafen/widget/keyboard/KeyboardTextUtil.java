/*
 * Edits an EditText directly: inserts text at the selection start, or dispatches a key-down delete
 * event as a backspace.
 */
package com.tortafen.widget.keyboard;

import android.view.KeyEvent;
import android.widget.EditText;

public abstract class KeyboardTextUtil {
	
	public static void insertText(EditText edittext, CharSequence text) {
		int start = edittext.getSelectionStart();
		edittext.getEditableText().insert(start, text);
	}
	
	public static void sendBackspace(EditText edittext) {
		edittext.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

}
