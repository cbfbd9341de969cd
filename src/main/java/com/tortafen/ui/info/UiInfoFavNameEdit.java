/*
 * Lets the user edit a favorite's name. Text reaches nameInput either from the system soft
 * keyboard or from the in-app KeyboardWidget. The widget's phonetic keys build up a title, which
 * is looked up for suggestion words shown in a paged grid. keyboardCallback either inserts key
 * text directly or appends it to the title and posts an update task. That task fills suggestions,
 * sets the title, and picks the grid or the empty message in the ViewFlipper. nameWatcher clears
 * the suggestions and toggles the confirm button on every edit. keyboardController.code (303, 304,
 * 305) drives button visibility and panel choice, and confirmName returns the normalized name
 * under fav_name in the launching intent.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.base.BaseActivity;
import app.grid.PagedAdapter;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.res.StringIds;
import app.search.SearchType;
import app.search.TitleHelper;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.MapVersionGuard;
import app.util.ScreenMetrics;

import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.widget.FingerPaintListener;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.ZhuInGridView;
import com.tortafen.widget.keyboard.KeyboardListener;
import com.tortafen.widget.keyboard.KeyboardTextUtil;
import com.tortafen.widget.keyboard.KeyboardWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UiInfoFavNameEdit extends BaseActivity implements SwitchActiveGroupInterface {
	/** View members. **/
	Button confirmButton;
	EditText nameInput;
	TextView emptyMessage;
	ViewFlipper viewFlipper;
	KeyboardWidget keyboardWidget;
	ZhuInGridView suggestionGrid;
	// Miscs.
	List suggestions;
    /**
     * When true, attachKeyboardListener switches the input method, resetKeyboardState shows
     * savedName as the title, and hideKeyboardWidget and applyKeyboardMode return early.
     */
    boolean hasSavedName = false;
	String savedName;
	SearchType keyboardController;
	KeyboardWidget.InputMethod keyboardListener;
	/**
	 * The one outstanding update task. scheduleAdapterUpdate removes it from keyboardWidget before
	 * posting a replacement, so only the newest lookup runs.
	 */
	Runnable pendingUpdate;
	/**
	 * Created last in onCreate. Until then scheduleAdapterUpdate returns without posting anything.
	 */
	DelayState delayState;
	/**
	 * Runs on every edit, including edits from readExtras, suggestion picks and key inserts. Each
	 * run empties the suggestion grid and then re-checks whether confirm may be enabled.
	 */
	TextWatcher nameWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
			KEditText.refresh(UiInfoFavNameEdit.this, nameInput);
			if (suggestions != null) {
				suggestions.clear();
				((PagedAdapter) suggestionGrid.getAdapter()).setItems(suggestions, true);
			}
            String text = getNameText();
            // Checks the normalized text, so a name made only of underscores becomes spaces first
            // and counts as blank.
            if (text.isEmpty() || FormatUtils.isBlank(text)) {
                setConfirmEnabled(false);
            } else {
                setConfirmEnabled(true);
            }
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	};

	// Visual mode.
	int modeSuggestions = 0;
	/**
	 * Update modes read by createUpdateTask: modeSuggestions (0) runs the phonetic lookup through
	 * setSuggestions, and modeEmptyResult (1) calls onEmptyResult instead.
	 */
	int modeEmptyResult = 1;

	/**
	 * Receives KeyboardWidget presses once bindKeyboardCallback installs it, which happens in
	 * initKeyboardState and again after every onInputModeSelected.
	 */
	KeyboardListener keyboardCallback = new KeyboardListener() {

		/**
		 * 1. clear suggested words
		 */
		@Override
		public void onEnter() {
			// A null list is left alone, so Enter before any lookup changes nothing.
			if (suggestions != null) {
				suggestions.clear();
				((PagedAdapter) suggestionGrid.getAdapter()).setItems(suggestions, true);
			}
		}

		/**
		 * Removes the last phonetic symbol from the title, or the last
		 * character from the name input when the title holds nothing typed.
		 */
		@Override
		public void onDelete() {
			String title = TitleHelper.getTitle(UiInfoFavNameEdit.this);
			// The hint text counts as an empty title, so backspace goes to nameInput itself
			// instead of the title.
			if (title.equals(getString(ResourceIds4.titleHint)) || title.isEmpty()) {
				KeyboardTextUtil.sendBackspace(nameInput);
			} else {
				TitleHelper.removeLastChar(UiInfoFavNameEdit.this);
				updateKeysForTitle(TitleHelper.getTitle(UiInfoFavNameEdit.this));
			}
		}

		/**
		 * 1. in quick or English input, insert the text into the name input.
		 * 2. otherwise append it to the title and query with phonetic
		 */
		@Override
		public void onText(CharSequence result) {
			// Quick input and English/symbol keys bypass the title and write straight into
			// nameInput at the cursor.
			boolean isUseQuickInput = keyboardWidget.getCurrentInputMethod() == KeyboardWidget.InputMethod.QUICK_PING_IN;
			boolean isUseEnglish = keyboardWidget.isEnglishOrSymbolMode();
			if (isUseQuickInput || isUseEnglish) {
				KeyboardTextUtil.insertText(nameInput, result);
			} else {
				boolean isSearchInputSystem = AppSettings.InputMethodStore.isSearchInputSystem(UiInfoFavNameEdit.this);
				String title = TitleHelper.getTitle(UiInfoFavNameEdit.this);
				// The hint text is cleared first so the new symbol does not get appended after it.
				if (title.equals(getString(ResourceIds4.titleHint))) {
					TitleHelper.setTitleText(UiInfoFavNameEdit.this, "");
				}
				TitleHelper.appendTitleFiltered(UiInfoFavNameEdit.this, result, true, isSearchInputSystem);
				// Reads the title back after appending, so the lookup uses what the title now
				// holds rather than the raw key result.
				updateKeysForTitle(TitleHelper.getTitle(UiInfoFavNameEdit.this));
			}
		}

		@Override
		public void onModeChange(int mode) {
			// Mode changes are applied only when isKeyboardVersionSupported passes. Otherwise the
			// keyboardUnsupported toast is shown and the mode stays as it was.
			boolean uiIsUpdated = UiInfoFavNameEdit.isKeyboardVersionSupported(UiInfoFavNameEdit.this);
			if (uiIsUpdated) {
				onInputModeSelected(mode);
			} else {
				UiInfoFavNameEdit.showToastOf(UiInfoFavNameEdit.this);
			}
		}

		@Override
		public void onSwitch() {
			// The switch key inserts a single space at the cursor.
			KeyboardTextUtil.insertText(nameInput, " ");
		}

		/**
		 * 1. set the title and schedule a lookup; with an empty title
		 * 		the name input's text is used instead
		 * @param title
		 */
		void updateKeysForTitle(String title) {
			TitleHelper.setTitleText(UiInfoFavNameEdit.this, title);
			// An empty title schedules modeEmptyResult with the name text. For example, deleting
			// the last symbol from a one-symbol title gives "" and schedules a lookup with the
			// current name. A non-empty title looks itself up as phonetic input.
			if (title.length() == 0 && getNameText() != null) {
				scheduleAdapterUpdate(title, getNameText(), modeEmptyResult);
			} else {
				scheduleAdapterUpdate(title, title, modeSuggestions);
			}
		}

		/**
		 * 1. clean out any existing update and post a new one, delayed
		 * 		when the delay is enabled
		 * @param display	 text shown as the title
		 * @param phonetic	text to look up
		 * @param update_phase   modeSuggestions or modeEmptyResult
		 */
		void scheduleAdapterUpdate(String display, String phonetic, int update_phase) {
			// Key presses arriving before onCreate finishes creating delayState are dropped here.
			if (delayState == null) {
				return;
			}
			// 1000 ms when delayEnabled is set, otherwise posted at once. DelayState starts with
			// the delay off.
			int delayTime = delayState.delayEnabled ? 1000 : 0;
			// Removing the previous runnable debounces typing while the delay is on. For example,
			// three symbols typed within a second yield one lookup, for the full title.
			keyboardWidget.removeCallbacks(pendingUpdate);
			pendingUpdate = createUpdateTask(display, phonetic, update_phase);
			keyboardWidget.postDelayed(pendingUpdate, delayTime);
		}
	};

	private FingerPaintListener handWriteListener = new FingerPaintListener() {

		@Override
		public void onPathsChanged(String[] paths) {
			// A null candidate array leaves the current suggestions untouched.
			if (paths == null) {
				return;
			}
			if (suggestions == null) {
				suggestions = new ArrayList();
			}
			// Copies into an ArrayList because the list from Arrays.asList is fixed-size and would
			// throw on remove(0).
			List kws = new ArrayList(Arrays.asList(paths));
			suggestions.clear();
			// Drop a leading empty candidate.
			if (kws.size() > 1 && ((String) kws.get(0)).isEmpty()) {
				// Applies only when more than one candidate exists, so a lone empty candidate is
				// kept. For example, ["", "a", "b"] becomes ["a", "b"].
				kws.remove(0);
			}
			suggestions.addAll(kws);
			((PagedAdapter) suggestionGrid.getAdapter()).setItems(suggestions, true);
		}
	};

	/**
	 * Replaces typed spaces with underscores.
	 */
	private void applySpaceFilter() {
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Replaces only a source that is exactly one space String. Returning null keeps
				// any other input unchanged, and normalizeName maps "_" back to " " when the name
				// is read.
				if (source instanceof String) {
					if (((String) source).equals(" ")) {
						return "_";
					}
				}
				return null;
			}
		};
		// The filter is installed only if nameInput already holds text when onCreate calls this.
		// setFilters replaces any filters already on the field.
		if (!nameInput.getText().toString().equals("")) {
			nameInput.setFilters(new InputFilter[]{filter});
		}
	}

	private void attachKeyboardListener() {
		if (hasSavedName) {
			keyboardWidget.switchInputMethod(keyboardListener);
		}
	}

	private void showChildView(View child) {
		int index = viewFlipper.indexOfChild(child);
		viewFlipper.setDisplayedChild(index);
	}

	private void hideKeyboardWidget() {
		if (hasSavedName) {
			return;
		}
		// Without a saved name, the widget is switched to its quick input panel.
		keyboardWidget.showQuickPingIn();
	}

	private void showToast() {
		AppUtils.showToastRes(this, ResourceIds4.keyboardUnsupported);
	}

	/**
	 * Static accessors that let the inner classes reach the private showChildView and showToast.
	 */
	static void showChildViewOf(UiInfoFavNameEdit instance, View child) {
		instance.showChildView(child);
	}

	static void showToastOf(UiInfoFavNameEdit instance) {
		instance.showToast();
	}

	public static boolean isKeyboardVersionSupported(Context context) {
		try {
			// Integer.valueOf throws on a null or non-numeric version. The catch turns that into
			// false, as does a version below the fixed threshold.
			int intMapVersion = Integer.valueOf(MapVersionGuard.getMapVersion(context));
			final int mapVersionForDate = 20150701;
			if (intMapVersion >= mapVersionForDate) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void applyKeyboardMode() {
		if (hasSavedName) {
			return;
		}
		int type = AppSettings.InputMethodStore.getQuickPinInputMethod(this);
		// A stored code of 0 is treated as 1 before setTypeFromCode.
		if (type == 0) {
			type = 1;
		}
		keyboardController.setTypeFromCode(type);
	}

	/**
	 * Holds the delay switch that scheduleAdapterUpdate reads.
	 */
	static class DelayState {
		boolean isCached = false;
		boolean delayEnabled = false;

		private DelayState() {
		}
	}

	boolean onNameTouch(MotionEvent event) {
		// Tapping the field's clear area resets the title to the hint and empties the field.
		boolean touched = KEditText.isClearTouched(nameInput, event);
		boolean isSearchInputSystem = AppSettings.InputMethodStore.isSearchInputSystem(this);
		if (touched) {
			TitleHelper.setTitleText(this, getString(ResourceIds4.titleHint));
			clearNameInput();
		}
		// With the system input method the widget is hidden. Otherwise the soft keyboard is closed
		// and the widget shown.
		if (isSearchInputSystem) {
			keyboardWidget.setVisibility(View.INVISIBLE);
		} else {
			AppUtils.hideKeyboard(UiInfoFavNameEdit.this, nameInput.getWindowToken());
			keyboardWidget.setVisibility(View.VISIBLE);
		}
		// Returns false so the EditText still handles the touch itself.
		return false;
	}

	/*
	 * Switches the input type for modes 1 and 2 and stores the matching keyboard setting.
	 */
	void onInputModeSelected(int keyCode) {
		switch (keyCode) {
			case 0:
				break;
			case 1:
				// Leaving type 303 clears the typed name. Type 304 stores typeFirst and type 305
				// stores typeThird as the keyboard setting.
				if (keyboardController.code == 303) {
					nameInput.getText().clear();
				}
				keyboardController.code = 304;
				NaviPrefs.KeyboardSettings.setKeyboardType(this, NaviPrefs.KeyboardSettings.typeFirst);
				break;
			case 2:
				if (keyboardController.code == 303) {
					nameInput.getText().clear();
				}
				keyboardController.code = 305;
				NaviPrefs.KeyboardSettings.setKeyboardType(this, NaviPrefs.KeyboardSettings.typeThird);
				break;
		}
		// Runs for every keyCode: it re-binds the callback, resets the title to the hint and
		// applies updateForMode. Mode 0 or an unknown code therefore only does these steps.
		bindKeyboardCallback();
		TitleHelper.setTitleText(this, getString(ResourceIds4.titleHint));
		updateForMode(keyboardController.code);
	}

	/**
	 * Finds the clicked suggestion using the adapter's current offset
	 * and inserts it into the nameInput at the cursor
	 */
	void onSuggestionSelected(View v, int position) {
		if (suggestions == null) {
			return;
		}
		// The clicked position is relative to the visible page, so the adapter offset maps it into
		// suggestions. For example, offset 12 and position 3 reads suggestions.get(15). An
		// out-of-range index throws, and the grid's click listener catches it.
		int offset = ((PagedAdapter) suggestionGrid.getAdapter()).getOffset();
		String text = (String) suggestions.get(position + offset);
		int start = nameInput.getSelectionStart();
		nameInput.getEditableText().insert(start, text);
		boolean isSearchInputSystem = AppSettings.InputMethodStore.isSearchInputSystem(this);
		if (!isSearchInputSystem) {
			// With the in-app keyboard, the phonetic title is cleared once a word has been chosen.
			TitleHelper.clearTitle(this);
		}
	}

	void confirmName() {
		String name = getNameText();
        if (name.isEmpty() || FormatUtils.isBlank(name)) {
            // Uses the same emptiness rule as nameWatcher. The error appears on the field and the
            // screen stays open.
            nameInput.setError("無效的名稱，請重新輸入");
        } else {
            Intent intent = getIntent();
            // Writes into the extras of the intent that launched the screen, so that intent must
            // carry extras. The name is returned under the same fav_name key readExtras reads.
            Bundle extras = intent.getExtras();
            extras.putString("fav_name", name);
            intent.putExtras(extras);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
	}

	/**
	 * help to analysis bopomofo query as the name suggests
	 * @param query
	 */
	void setSuggestions(String query) {
		if (query == null) {
			return;
		}
		// Replaces the list reference rather than refilling it. createUpdateTask then hands this
		// new list to the adapter.
		suggestions = NaviSearch.BopomofoQuery.searchBopomofo(query);
	}

	// Not implemented.
	void onEmptyResult(String query) {
	}

	// Turns the underscores used in place of spaces back into spaces.
	String normalizeName(String name) {
		try {
			// In getNameText the name comes from toString and is non-null. Either catch falls back
			// to returning name unchanged.
			return name.replace('_', ' ');
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	void addNameWatcher() {
		nameInput.addTextChangedListener(nameWatcher);
	}

	/**
	 * Updates the confirm button and the shown panel for the given input type.
	 * @param mode input type code
     */
	public void updateForMode(int mode) {
		// Called on every mode update, so without a saved name the widget is put back to quick
		// input each time.
		hideKeyboardWidget();
		switch (mode) {
			case 303:
				// Type 303 hides confirm. Types 304 and 305 show the suggestion grid and an
				// enabled confirm button even for an empty name, until the next edit makes
				// nameWatcher re-check it.
				confirmButton.setVisibility(View.GONE);
				break;
			case 304:
			case 305:
				showChildView(suggestionGrid);
				confirmButton.setVisibility(View.VISIBLE);
                setConfirmEnabled(true);
				if (nameInput.getText() != null) {
					KEditText.refresh(this, nameInput);
				}
				break;
		}
	}

	void setInputListeners() {
		nameInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				// A click takes focus away from the field.
				nameInput.clearFocus();
			}
		});
		nameInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View p1, int p2, KeyEvent p3) {
				// Enter, on key down and on key up, hides the soft keyboard and is consumed. Every
				// other key passes on.
				if (p2 == KeyEvent.KEYCODE_ENTER) {
					AppUtils.hideKeyboard(UiInfoFavNameEdit.this, nameInput.getWindowToken());
					return true;
				}
				return false;
			}
		});
		nameInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return onNameTouch(event);
			}
		});
	}

	void applyGridColumns() {
		// Landscape uses smallPageSize columns, portrait largePageSize.
		if (isLandscape()) {
			suggestionGrid.setNumColumns(PagedAdapter.Sizes.smallPageSize);
		} else {
			suggestionGrid.setNumColumns(PagedAdapter.Sizes.largePageSize);
		}
	}

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		confirmButton = (Button) findViewById(ResId.confirmButton);
		nameInput = (EditText) findViewById(ResId.nameInput);
		emptyMessage = (TextView) findViewById(ResId.emptyMessage);
		viewFlipper = (ViewFlipper) findViewById(ResId.viewFlipper);
		keyboardWidget = (KeyboardWidget) findViewById(ResId.keyboardWidget);
		suggestionGrid = (ZhuInGridView) findViewById(ResId.suggestionGrid);
	}

	void resetKeyboardState() {
		TitleHelper.setTitleText(this, getString(ResourceIds4.titleHint));
		if (hasSavedName) {
			TitleHelper.setTitleText(this, savedName);
		}
	}

	/**
	 * Shows the suggestions grid for input types 304 and 305.
	 */
	void showSuggestionsIfAny() {
		if (keyboardController.isType304() || keyboardController.isType305()) {
			showChildView(suggestionGrid);
		}
	}

	/**
	 * If the suggestions get emptied out, shows the emptyMessage since there is no
	 * suggestions to show, except for input type 305
     */
	void checkNoSuggestions() {
		// With both the name and the title empty, nothing changes.
		if (getNameText().isEmpty()) {
			String title = TitleHelper.getTitle(this);
			if (title.isEmpty()) {
				return;
			}
		}
		// A non-null empty list shows the noSuggestions message, except under type 305. A null or
		// non-empty list falls through to showSuggestionsIfAny.
		if (suggestions != null && suggestions.isEmpty() && keyboardController.code != 305) {
			String message = getString(ResourceIds4.noSuggestions);
			showChildView(emptyMessage);
			emptyMessage.setText(message);
		} else {
			showSuggestionsIfAny();
		}
	}

    void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        // Change font color too.
	    int textColor = getResources().getColor(StringIds.disabledText);
        if (enabled) {
            textColor = Color.WHITE;
        }
        confirmButton.setTextColor(textColor);
        confirmButton.setText(ResourceIds4.confirm);
    }

	public Object getHost() {
		return this;
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
		// Pre-fills the field from the bundle's fav_name value, so nameInput must be found before
		// this runs.
		String name = savedInstanceState.getString("fav_name");
		nameInput.setText(name);
	}

	@Override
	public int getLayoutId() {
		return ResLayout.favNameEdit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. keyboardController must exist before resetKeyboardState and the
		// later steps use it. refreshSuggestionCount expects the PagedAdapter from
		// isGuideUnavailable to be in place. delayState comes last, so key presses before it are
		// ignored by scheduleAdapterUpdate.
		super.onCreate(savedInstanceState);

		keyboardController = new SearchType();
		resetKeyboardState();
		applyKeyboardMode();
		initKeyboardState();
		addNameWatcher();
		attachKeyboardListener();
		applyGridColumns();
		refreshSuggestionCount();
		updateForMode(keyboardController.code);
		applySpaceFilter();
		delayState = new DelayState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets NaviSearch's search state as the screen is destroyed.
		NaviSearch.resetSearch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// One second after resume, the system soft keyboard is shown again when that input method
		// is selected.
		nameInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean isSearchInputSystem = AppSettings.InputMethodStore.isSearchInputSystem(UiInfoFavNameEdit.this);
				if (isSearchInputSystem) {
					AppUtils.showKeyboardOnLayout(UiInfoFavNameEdit.this, nameInput);
				}
			}
		}, 1000);
	}

	void clearNameInput() {
		nameInput.getEditableText().clear();
	}

	@Override
	public void isGuideUnavailable() {
		setInputListeners();
		// The adapter is created here, so the count and item setters elsewhere need this to have
		// run.
		suggestionGrid.setAdapter(new PagedAdapter(this, suggestionGrid, ScreenMetrics.isSmallScreen(this)));
		suggestionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
				// Index errors from a position outside the current list are logged instead of
				// propagating out of the click.
				try {
					onSuggestionSelected(arg1, arg2);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmName();
			}
		});
		keyboardWidget.setHandWriteListener(handWriteListener);
	}

	String getNameText() {
		String name = nameInput.getEditableText().toString();
		return normalizeName(name);
	}

	public PagedAdapter getSuggestionAdapter() {
		return (PagedAdapter) suggestionGrid.getAdapter();
	}

	public int getSuggestionColumns() {
		// Portrait uses largeRowCount and landscape smallPageCount. refreshSuggestionCount passes
		// the result to the adapter's setCount.
		int count = PagedAdapter.Sizes.largeRowCount;
		if (isLandscape()) {
			count = PagedAdapter.Sizes.smallPageCount;
		}
		return count;
	}

	public Runnable createUpdateTask(final String display, final String phonetic, final int mode) {
		return new Runnable() {
			@Override
			public void run() {
				// Posted through keyboardWidget, so it runs on the UI thread. It looks up
				// suggestions for mode 0 and sets the title. It then shows the grid, lets
				// checkNoSuggestions swap in the empty message, and finally hands the list to the
				// adapter.
				if (mode == modeSuggestions) {
					setSuggestions(phonetic);
				} else if (mode == modeEmptyResult) {
					onEmptyResult(phonetic);
				}
				TitleHelper.setTitleText(UiInfoFavNameEdit.this, display);
				showChildViewOf(UiInfoFavNameEdit.this, suggestionGrid);
				checkNoSuggestions();
				((PagedAdapter) suggestionGrid.getAdapter()).setItems(suggestions, true);
			}
		};
	}

	void bindKeyboardCallback() {
		keyboardWidget.setKeyboardPressedListener(keyboardCallback);
	}

	void refreshSuggestionCount() {
		int columns = getSuggestionColumns();
		getSuggestionAdapter().setCount(columns);
	}

	/**
	 * With the system input method, switches to input type 304, shows the soft
	 * keyboard and hides the keyboardWidget; otherwise sets up the keyboardWidget.
	 */
	void initKeyboardState() {
		boolean isSearchInputSystem = AppSettings.InputMethodStore.isSearchInputSystem(this);
		// Focus is requested before setFocusable runs at the end, so the field gets focus even in
		// the widget branch.
		nameInput.requestFocus();
		if (isSearchInputSystem) {
			keyboardController.code = 304;
			updateForMode(keyboardController.code);
			AppUtils.showKeyboardOnLayout(this, nameInput);
			keyboardWidget.setVisibility(View.INVISIBLE);
		} else {
			AppUtils.setAdjustPan(this);
			bindKeyboardCallback();
			keyboardWidget.setShifted(true);
			hideKeyboardWidget();
		}
		// The field stays focusable only for the system input method, so in widget mode text
		// arrives only through the widget's callbacks.
		nameInput.setFocusable(isSearchInputSystem);
	}
}
