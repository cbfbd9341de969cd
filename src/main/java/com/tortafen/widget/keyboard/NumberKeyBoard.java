/*
 * A number pad that inflates a fixed layout, walks each row of it and wires each Button and
 * ImageButton in a row to onKeyClicked. An untagged Button sends its label as text. A tagged key
 * is matched against the confirm and delete resource strings and reported as enter or delete.
 * Nothing reaches a listener until setKeyboardPressedListener has supplied one.
 */
package com.tortafen.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tortafen.widget.button.AutofitHelper;

import app.res.ResLayout;
import app.res.ResourceIds4;

public class NumberKeyBoard extends AbsoluteLayout {
	NumberKeyboardListener keyListener;	
	
	public NumberKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}	
	
	public void initLayout() {
		
	    LinearLayout numberKbLayout = (LinearLayout)View.inflate(getContext(), ResLayout.keyboard_number_pad, null);
        
        LayoutParams param = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0);
        
        numberKbLayout.setLayoutParams(param);
        addView(numberKbLayout);               
        setButtonClickEvent(numberKbLayout);
	}
	
	void setButtonClickEvent(ViewGroup group) {
		if (group == null) {return;}
		
		int keyRows = group.getChildCount();
		
		for (int i = 0; i < keyRows; i++) {
			// Each child of the pad is cast to ViewGroup, so a plain View at this level would
			// throw ClassCastException.
			ViewGroup row = (ViewGroup)group.getChildAt(i);
			int keys = row.getChildCount();
			
			bindChildClicks(row, keys);
		}
	}
	
	void bindLayoutClick(View target) {
		LinearLayout layout = (LinearLayout) target;
		
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Object rawTag = ((LinearLayout) v).getTag();
				String tag = asTagString(rawTag);
			}
		});
	}
	
	void bindButtonClick(View target) {	
		target.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				onKeyClicked(v);					
			}
		});				
	}	
	
	/**
	 * Tagged keys are commands and untagged Buttons are characters whose label is the text;
	 * untagged ImageButtons are ignored.
	 */
	void onKeyClicked(View target) {
		Object rawTag = null;
		boolean bButton = target instanceof Button; 
		boolean bImageButton = target instanceof ImageButton;
		
		if (bButton) {
			Button button = (Button) target;
			AutofitHelper.onButtonClicked(button);
			rawTag = button.getTag();
			
			if (rawTag == null) {
				onButtonTextClicked(button);
				return;
			}
		} else if (bImageButton) {
			ImageButton imageButton = (ImageButton) target;
			rawTag = imageButton.getTag();			
			if (rawTag == null) {
				return;
			}			
		}
		
		String tag = asTagString(rawTag);
		if (tag == null) { return; }
		
		// Tags other than confirm and delete fall through both checks and send nothing.
		if (keyListener == null) {return;} 
		
		boolean bConfirm = isConfirmTag(tag);
		boolean bDelete = isDeleteTag(tag);
                
        if (bConfirm) {
            keyListener.onEnter();
        } else if (bDelete) {
            keyListener.onDelete();
        }	    
	}
	
	boolean isDeleteTag(String tag) {
		return matchesResource(tag, ResourceIds4.key_delete);
	}
	
	private boolean isConfirmTag(String tag) {
		return matchesResource(tag, ResourceIds4.key_confirm);
	}	
		
	/**
	 * Exact, case-sensitive comparison with the resource string; tag must be non-null.
	 */
	boolean matchesResource(String tag, int resId) {
		return tag.equals(getContext().getString(resId));
	}
	
	/**
	 * Only String instances pass; any other CharSequence label returns null and the key sends
	 * nothing.
	 */
	String asTagString(Object rawTag) {
	    if (rawTag instanceof String) {
	        return (String) rawTag;
	    } else {
	        return null;
	    }	 
	}
	
	/**
	 * Binds direct children only; nested LinearLayouts get their own handler instead of per-button
	 * wiring.
	 */
	void bindChildClicks (ViewGroup group, int length) {
		for(int j = 0; j < length; j++) {				
			View child = group.getChildAt(j);
			
			boolean bButton = child instanceof Button;
			boolean bImageButton = child instanceof ImageButton;
			if (bButton || bImageButton) {
				bindButtonClick(child);
			}
			if (child instanceof LinearLayout) {
				bindLayoutClick(child);
			}
		}
	}
	
	public void onButtonTextClicked(Button btn) {
	    String text = asTagString(btn.getText());
	    
	    if (text != null && this.keyListener != null) {
	        this.keyListener.onText(text);
	    }	    
	}
    
    public void setKeyboardPressedListener(NumberKeyboardListener listener) {
        this.keyListener = listener;
    }
}
