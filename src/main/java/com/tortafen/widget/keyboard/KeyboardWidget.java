/*
 * An on-screen keyboard that holds one inflated layout at a time, chosen by InputMethod, and
 * reports key presses to a KeyboardListener. switchInputMethod removes the previous layout and
 * inflates the one for the new mode. It then wires click handlers on its keys, looks up the four
 * mode buttons and restyles them through setView. An untagged Button sends its label as text. A
 * tagged key either switches layout here or calls the listener, depending on the stored quick-pin
 * preference. The listener must be set before any key is pressed, since most paths call it without
 * a null check.
 */
package com.tortafen.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tortafen.model.HciLicenseInfo;
import com.tortafen.widget.FingerPaintListener;
import com.tortafen.widget.HwrHandwriteView;
import com.tortafen.widget.button.AutofitButton;
import com.tortafen.widget.button.AutofitHelper;

import app.text.DeviceInfo2;
import app.util.AppSettings;
import app.util.MapPathManager;
import engine.setup.TtsEngineManager;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.res.StringIds;

public class KeyboardWidget extends AbsoluteLayout {
    /**
     * Keyboard modes; getLayoutId maps them to layout resources and setView maps them to the
     * highlighted mode button.
     */
    public enum InputMethod {        
        QUICK_PING_IN,
        QUICK_PING_IN_WITH_NUMBER,
        QUICK_PING_IN_WITH_CROSSROAD,
        ENGLISH,
        ADDRESS_NUMBER,
        ADDRESS_NUMBER_ONLY,
        SYMBOL,
        HAND_WRITE,
        ZHUN_IN,
    }
    
	/**
	 * Context given to setup; setView reads colors through it.
	 */
	Context context;
	/**
	 * Layout of the current mode, removed and replaced on every switchInputMethod.
	 */
	LinearLayout layoutView;
	FingerPaintListener paintListener;
	KeyboardListener keyboardListener;
	Button setupButton;
	/**
	 * Mode of layoutView. It is assigned before inflation so that setButtonClickEvent can tell
	 * when the handwriting layout is being wired.
	 */
	InputMethod imType;
	
	LinearLayout quickLayout;
	LinearLayout numberLayout;
	/**
	 * Mode buttons found by id after each switch, so they refer to views in whichever layout is
	 * attached.
	 */
	AutofitButton button1, button2, button3, button4;
	
	private HwrHandwriteView hwvHandWriting;
	
	private final boolean bInited = true;
	
	/**
	 * Set once the number variant of quick pin has been active. From then on, returning to quick
	 * pin picks the number layout and handwriting uses its number layout. Nothing here clears it.
	 */
	boolean bToNumber = false;
	boolean bToZhunIn = false;
	/**
	 * When true, setView gives button1 the disabled background and never highlights it.
	 */
	boolean bShift = false;
	
	public KeyboardWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// setup inflates the base layout and switches to QUICK_PING_IN, so a keyboard is showing
		// as soon as the view is constructed.
		if (bInited) setup(context);
		
	}		
	
	public void showQuickPingIn() {
		switchInputMethod(InputMethod.QUICK_PING_IN);
	}
	
    public void showNumberKeyboard() {
        switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
    }
	
	/**
	 * Inflates without a parent; switchInputMethod supplies the layout params and adds the view.
	 */
	private LinearLayout inflateLayout(InputMethod im, int layoutId) {
        LinearLayout tmpLayout = (LinearLayout)View.inflate(getContext(), layoutId, null);
	    return tmpLayout;
	}

	/**
	 * Null falls back to the quick pin layout. HAND_WRITE picks its number variant once bToNumber
	 * is set, and ADDRESS_NUMBER_ONLY reuses the address-number layout.
	 */
	private int getLayoutId(InputMethod im) {
        int layout = 0;
        if (im == null) { return ResLayout.keyboard_quick_pin; }
	    switch (im) {
            case QUICK_PING_IN: layout = ResLayout.keyboard_quick_pin; break;
            case QUICK_PING_IN_WITH_NUMBER: layout = ResLayout.keyboard_quick_pin_number; break;
            case ENGLISH: layout = ResLayout.keyboard_english; break;
            case SYMBOL: layout = ResLayout.keyboard_symbol; break;
            case ADDRESS_NUMBER: layout = ResLayout.keyboard_address_number; break;
            case HAND_WRITE: layout = this.bToNumber ? ResLayout.keyboard_hand_write_number : ResLayout.keyboard_hand_write; break;
            case QUICK_PING_IN_WITH_CROSSROAD: layout = ResLayout.keyboard_crossroad; break;
            case ADDRESS_NUMBER_ONLY: layout = ResLayout.keyboard_address_number; break;
	    }
	    return layout;
	}	
	
	public InputMethod getCurrentInputMethod() {
	    return this.imType;
	}
	
	public void switchInputMethod(InputMethod im) {
		
		// Only one mode layout is kept as a child at a time.
		if (this.layoutView != null) removeView(this.layoutView);

		// Once the number layout has been shown, later switches come back to it
		if (getCurrentInputMethod() == InputMethod.QUICK_PING_IN_WITH_NUMBER) {            
		    if (!bToNumber) {
		        bToNumber = true;		        
            }
        }
        
        // The check above reads the outgoing mode, so leaving QUICK_PING_IN_WITH_NUMBER is what
        // sets bToNumber. The layout id must be chosen after it for HAND_WRITE to see the flag.
        int layout = getLayoutId(im);
        
        // imType must change before setButtonClickEvent, which branches on it for the handwriting
        // layout.
        imType = im;
        layoutView = inflateLayout(im, layout);
        
        LayoutParams param = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0);
        layoutView.setLayoutParams(param);
        
        addView(layoutView);
                
		// Wiring, lookup and styling run in this order because setView uses the buttons that
		// findKeyViews has just fetched from the new layout.
		setButtonClickEvent(layoutView);
		findKeyViews();
		
		setView(im);
		
	}
	
	/**
	 * For handwriting, it finds the key strip and the recognizer view by id. The recognizer gets
	 * paintListener plus the cloud URL, keys and data folders, so setHandWriteListener must be
	 * called before switching to HAND_WRITE. Other modes treat each child of the layout as a row
	 * ViewGroup and bind its keys; a non-ViewGroup child throws ClassCastException.
	 */
	void setButtonClickEvent(ViewGroup group) {
		if (group == null) { return; }
		
		int childCount = group.getChildCount();
		
		if (imType == InputMethod.HAND_WRITE) {			
			LinearLayout linearLayout = (LinearLayout) findViewById(ResId.hand_write_key_layout);
			
			hwvHandWriting = (HwrHandwriteView) findViewById(ResId.hwr_handwrite_view);
			hwvHandWriting.setFingerPaintListener(paintListener);
			String cloudUrl = HciLicenseInfo.getInstance(getContext()).getCloudUrl();
			String developerKey =  HciLicenseInfo.getInstance(getContext()).getDeveloperKey();
			String appKey = HciLicenseInfo.getInstance(getContext()).getAppKey();
			String hwrRootPath = MapPathManager.HwrPaths.getHwrFolderPath(getContext());
			String ttsRootPath = TtsEngineManager.getSaveDir(getContext());
			hwvHandWriting.initRecognizer(cloudUrl, developerKey, appKey, hwrRootPath, ttsRootPath);
			
			int count = linearLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				Object child = linearLayout.getChildAt(i);
				
				boolean bButton = child instanceof Button;
				boolean bImageButton = child instanceof ImageButton;
				boolean bLayout = child instanceof LinearLayout;
				
				if (bButton || bImageButton) {
					bindButtonClick((View) child);
				} else if (bLayout) {
					bindLayoutClick((View) child);
				}
			}														
		} else {
			for (int i = 0; i < childCount; i++) {
				ViewGroup subGroup = (ViewGroup)group.getChildAt(i);
				int itemCount = subGroup.getChildCount();
				
				bindChildClicks(subGroup, itemCount);
	
			}	
		}
	}
	
	/**
	 * Only tagged LinearLayouts are wired; each of their children is cast to Button and routed to
	 * onKeyClicked.
	 */
	void bindLayoutClick(View target) {
		LinearLayout layout = (LinearLayout) target;
		
		Object tag = layout.getTag();
		if (tag == null) {
			return;
		}
		
		int size = layout.getChildCount();
		
		for (int i = 0; i < size; i++) {
			Button btn = (Button) layout.getChildAt(i);
			
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View target) {
					onKeyClicked(target);
				}
			});
		}
	}
	
	/**
	 * A tagged ImageButton takes its icon from the tag, delete or switch. Every target then gets
	 * the onKeyClicked listener.
	 */
	void bindButtonClick(View target) {
		boolean bImageButton = target instanceof ImageButton;
		boolean bButton = target instanceof Button;
		if (!bButton && bImageButton) {
			ImageButton button = (ImageButton) target;
			Object rawTag = button.getTag();
			
			boolean exists = rawTag != null;
			
			if (exists) {
				String tag = (String) rawTag;
				boolean isDelete = isDeleteTag(tag);
				boolean isSwitch = isSwitchTag(tag);
				if (isDelete) {
					button.setImageResource(ResDrawable.ic_key_delete);
				}
				
				if (isSwitch) {
					button.setImageResource(ResDrawable.ic_key_switch);
				}
			}			
		}
		
		target.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				onKeyClicked(v);					
			}
		});				
	}	
	
	public int getTextSize() {
		if (isInEditMode()) return 0;
		
		float h = 0, w = 0;
				
		DisplayMetrics dm = DeviceInfo2.getDisplayMetrics2((Activity)context);
		h = dm.heightPixels;
		w = dm.widthPixels;
		
		int fontH = (int) (h * 0.0f / 4.0f);
		int fontW = (int) (w / 11.0f);
		
		int fontSize = (int) (0.0f * (fontH <= fontW ? fontH : fontW));
		
		return fontSize;
	}

	/**
	 * Inflates the base layout into this view and then shows quick pin, which also wires that
	 * layout's keys.
	 */
	public void setup(Context context) {
		this.context = context;
		
		View.inflate(context, ResLayout.keyboard_widget, this);
		setupButton = (Button) findViewById(ResId.setup_button);
		
		switchInputMethod(KeyboardWidget.InputMethod.QUICK_PING_IN);
	}
	
	public void setHandWriteListener(FingerPaintListener paintListener) {
		this.paintListener = paintListener;
	}
	
	/**
	 * An untagged Button is a character key and sends its label; an untagged ImageButton does
	 * nothing. Tagged keys are compared against each resource string, and the first matching
	 * branch below wins.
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
		
		boolean bSwitch = isSwitchTag(tag);
		boolean bDelete = isDeleteTag(tag);
		boolean bEnglish = isEnglishTag(tag);
		boolean bEnglishAlt = isEnglishAltTag(tag);
		boolean bQuickPin = isQuickPinTag(tag);
		boolean bNumber = isNumberTag(tag);		
		boolean bSymbol = isSymbolTag(tag);
		boolean bQuickPinNumber = isQuickPinNumberTag(tag);
		boolean bHandWrite = isHandWriteTag(tag);
		boolean bZhunIn = isZhunInTag(tag);
		boolean bCrossroad = isCrossroadTag(tag);
		
		if (bSwitch) {
			this.keyboardListener.onSwitch();
		} else if (bDelete) {
			this.keyboardListener.onDelete();
		} else if (bEnglish || bEnglishAlt) {
			switchInputMethod(InputMethod.ENGLISH);
		} else if (bQuickPin) {
			// With stored preference 0 the layout switches here, to the number variant once
			// bToNumber is set; any other value is passed on as onModeChange(0).
			if (AppSettings.InputMethodStore.getQuickPinInputMethod(context) == 0) {
				if (this.bToNumber) {
					switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
				} else {
					switchInputMethod(InputMethod.QUICK_PING_IN);
				}	
			} else {
				this.keyboardListener.onModeChange(0);
			}		
		} else if (bNumber) {
			switchInputMethod(InputMethod.ADDRESS_NUMBER);
		} else if (bNumber) {
			switchInputMethod(InputMethod.ADDRESS_NUMBER_ONLY);
        } else if (bSymbol) {
            switchInputMethod(InputMethod.SYMBOL);
		} else if (bQuickPinNumber) {
		    switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
        }  
        else if (bCrossroad){
            switchInputMethod(InputMethod.QUICK_PING_IN_WITH_CROSSROAD);
        }else if (bZhunIn) {
			// Preference 1 switches back to a quick pin layout. Preference 3 sends enter before
			// onModeChange(1), and other values send only onModeChange(1).
			if (AppSettings.InputMethodStore.getQuickPinInputMethod(context) == 1) {
				if (this.bToNumber) {
					switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
				}
				else {
					switchInputMethod(InputMethod.QUICK_PING_IN);
				}	
			} else {				
				if (AppSettings.InputMethodStore.getQuickPinInputMethod(context) == 3) {
					this.keyboardListener.onEnter();
					this.keyboardListener.onModeChange(1);
				}
				else {
					this.keyboardListener.onModeChange(1);
				}		
				
			}
		} else if (bHandWrite) {
			// Preference 3 first shows a quick pin layout, 0 sends onModeChange(2), and other
			// values send enter then onModeChange(2). Every case then ends on the handwriting
			// layout below.
			if (AppSettings.InputMethodStore.getQuickPinInputMethod(context) == 3) {
				if (this.bToNumber) {
					switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
				}
				else {
					switchInputMethod(InputMethod.QUICK_PING_IN);
				}	
				
			} else {	
				if (AppSettings.InputMethodStore.getQuickPinInputMethod(context) == 0) {
					this.keyboardListener.onModeChange(2);
				}
				else {
					if (this.keyboardListener != null) {
						this.keyboardListener.onEnter();
						this.keyboardListener.onModeChange(2);
					}
				}
				

			}
			
			switchInputMethod(InputMethod.HAND_WRITE);
			clearState();
				
		}
	}
	
	/**
	 * Only String instances pass; any other tag or CharSequence returns null, which callers treat
	 * as no action.
	 */
	String asTagString(Object rawTag) {
	    if (rawTag instanceof String) {
	        return (String) rawTag;
	    }
	    else {
	        return null;
	    }
	    
	}
			
	boolean isEnglishAltTag(String tag) {
		return matchesResource(tag, ResourceIds4.key_english_alt);
	}	
	
	boolean isHandWriteTag(String tag) {
		return matchesResource(tag, ResourceIds4.key_hand_write);
	}
	
	private boolean isSwitchTag(String tag) {
		return matchesResource(tag, ResourceIds4.key_switch);
	}
	
	boolean isDeleteTag(String tag) {
		return matchesResource(tag, ResourceIds4.key_delete);
	}
	
	boolean isEnglishTag(String tag) {
		return matchesResource(tag, ResourceIds4.key_english);
	}
	
	boolean isQuickPinTag(String tag) {		
		return matchesResource(tag, ResourceIds4.key_quick_pin);
	}
	
	boolean isCrossroadTag(String tag) {
        return matchesResource(tag, ResourceIds4.key_crossroad);
    }  	
	
	boolean isNumberTag(String tag) {		
		return matchesResource(tag, ResourceIds4.key_number);
	}
	
 	boolean isSymbolTag(String tag) {		
		return matchesResource(tag, ResourceIds4.key_symbol);
	}

 	private boolean isQuickPinNumberTag(String tag) {
        return matchesResource(tag, ResourceIds4.key_quick_pin_number);
    }
 	
	boolean isZhunInTag(String tag) {
        return matchesResource(tag, ResourceIds4.key_zhun_in);
    }
	
	/**
	 * This is an exact, case-sensitive match against the resource string. Callers pass a non-null
	 * tag.
	 */
	boolean matchesResource(String tag, int resId) {
		return tag.equals(getContext().getString(resId));
	}
	
	/**
	 * Binds direct children only; a LinearLayout child goes through bindLayoutClick so its buttons
	 * are wired one level down.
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
	
	private void clearState() {
	    
	}
	
	/**
	 * Sends the label only when getText returns a String instance.
	 */
	public void onButtonTextClicked(Button btn) {
	    String text = asTagString(btn.getText());
	    
	    if (text != null) {
	        this.keyboardListener.onText(text);
	    }	    
	}
	
	/**
	 * Lookups search the whole widget, so these fields follow the attached mode layout; a layout
	 * lacking an id leaves that field null.
	 */
	public void findKeyViews() {
				
		quickLayout = (LinearLayout)findViewById(ResId.quick_layout);
		button1 = (AutofitButton)findViewById(ResId.quick_pin_button);
		button2 = (AutofitButton)findViewById(ResId.zhun_in_button);
		
		
		numberLayout = (LinearLayout)findViewById(ResId.number_layout);
		button3 = (AutofitButton)findViewById(ResId.hand_write_button);
		button4 = (AutofitButton)findViewById(ResId.english_button);
		
	}
	
	/**
	 * Takes effect at the next setView, which runs on the next switchInputMethod.
	 */
	public void setShifted(boolean shifted) {
		this.bShift = shifted;
	}
	
	public boolean isAddressNumberMode() {
		return (imType == InputMethod.ADDRESS_NUMBER);
	}
	
	public boolean isEnglishOrSymbolMode() {
		return (imType == InputMethod.ENGLISH || imType == InputMethod.SYMBOL);
	}
	
	public void setKeyboardPressedListener(KeyboardListener listener) {
		this.keyboardListener = listener;
	}
	
	/**
	 * Crossroad leaves the buttons untouched. ADDRESS_NUMBER_ONLY disables both mode groups and
	 * all four buttons and keeps their text normal. Other modes reset all four buttons to normal,
	 * then highlight the one that matches the mode.
	 */
	public void setView(KeyboardWidget.InputMethod inputMethod) {
		
		if (inputMethod.equals(InputMethod.QUICK_PING_IN_WITH_CROSSROAD)) {
		    return;
		}
		
		if (inputMethod.equals(InputMethod.ADDRESS_NUMBER_ONLY)) {
	        quickLayout.setClickable(false);
            quickLayout.setBackgroundResource(ResDrawable.bg_key_disabled);
            button1.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
            button2.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
            button1.setClickable(false);
            button2.setClickable(false);	  
            
            numberLayout.setClickable(false);
            numberLayout.setBackgroundResource(ResDrawable.bg_key_disabled);
            button3.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
            button4.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
            button1.setClickable(false);
            button2.setClickable(false);	            
            button3.setClickable(false);
            button4.setClickable(false);
     
        }
		else {
			
			if (bShift) {
				button1.setBackgroundResource(ResDrawable.bg_key_disabled);
			} else {
				button1.setBackgroundResource(ResDrawable.bg_key_normal);
			}
			
			button2.setBackgroundResource(ResDrawable.bg_key_normal);
			button3.setBackgroundResource(ResDrawable.bg_key_normal);
			button4.setBackgroundResource(ResDrawable.bg_key_normal);
			
			button1.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
			button2.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
			button3.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
			button4.setTextColor(context.getResources().getColor(StringIds.key_text_normal));
			
			switch (inputMethod) {
				case QUICK_PING_IN: 
				case QUICK_PING_IN_WITH_NUMBER:
				case ZHUN_IN: {
				    // The highlight follows the stored preference. 0 highlights button1 unless
				    // shifted, and 0 while shifted falls through to button2. 3 highlights button3
				    // and switches to handwriting; that nested call re-enters setView with
				    // HAND_WRITE, which ends the chain. Any other value highlights button2.
				    int preselect = AppSettings.InputMethodStore.getQuickPinInputMethod(context) ;
					if (preselect == 0&& !bShift) {
					    button1.setBackgroundResource(ResDrawable.bg_key_selected);
					    button1.setTextColor(context.getResources().getColor(StringIds.key_text_selected));
					}					
					else if(preselect == 3){
					    button3.setBackgroundResource(ResDrawable.bg_key_selected);
	                    button3.setTextColor(context.getResources().getColor(StringIds.key_text_selected));
	                    switchInputMethod(InputMethod.HAND_WRITE);
	                    clearState();
					}else {
					    button2.setBackgroundResource(ResDrawable.bg_key_selected);
					    button2.setTextColor(context.getResources().getColor(StringIds.key_text_selected));
					}
				} break;
				
				case ENGLISH:
				case SYMBOL:
				case ADDRESS_NUMBER: {
				    button4.setBackgroundResource(ResDrawable.bg_key_selected);
                    button4.setTextColor(context.getResources().getColor(StringIds.key_text_selected));
				} break;
				
				case HAND_WRITE: {	
					button3.setBackgroundResource(ResDrawable.bg_key_selected);
					button3.setTextColor(context.getResources().getColor(StringIds.key_text_selected));				
				} break;
				
				default:
					break;
			}
		}
	}

}
