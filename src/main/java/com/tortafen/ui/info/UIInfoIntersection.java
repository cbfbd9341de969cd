/*
 * Searches for a crossroad from two road names typed with a space between them, using either the
 * system keyboard or the built-in KeyboardWidget as a stored setting decides. A text watcher
 * checks each edit with validateInput. A valid pair goes to searchCrossroads, which queries
 * NaviSearch, groups the hits in searchResult and fills the suggestion grid. The ViewFlipper
 * switches between the grid and a hint text through showStatus. Picking a suggestion opens a
 * grouped crossroad list, a plain result list or the single address, depending on the position and
 * result count. A city filter screen can be opened for a result; its choice is stored in
 * AppSettings, and the stored city prefixes list requests and analytics reports.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.NaviSearch;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.SuggestWordGridView;
import com.tortafen.widget.keyboard.KeyboardListener;
import com.tortafen.widget.keyboard.KeyboardTextUtil;
import com.tortafen.widget.keyboard.KeyboardWidget;

import app.base.BaseActivity;
import app.grid.SuggestWordAdapter;
import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;
import app.res.ViewIds;
import app.search.ListItemFactory;
import app.search.ResultGrouper;
import app.util.AdminCache;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.IntentExtras;
import app.util.AnalysisLogger;
import app.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UIInfoIntersection extends BaseActivity implements SwitchActiveGroupInterface {
    EditText inputField;
    Button searchButton;
    SuggestWordGridView suggestGrid;
    ViewFlipper flipper;
    KeyboardWidget keyboard;
    TextView hintText;
    /**
     * Set only from the city filter result and read by updateCityState.
     */
    String cityName;
    private final int cityFilterRequestCode = 999;
    /**
     * Static, so the input mode read in setupKeyboardMode is shared by every instance of this
     * screen.
     */
    static boolean useKeyboardInput;
    /**
     * Null until the first search. Each search replaces it, and suggestion picks read it.
     */
    ResultGrouper searchResult;

    private void updateCityState() {
        // Stores cityName, or an empty string when either cityName or the camp_search_hint text is
        // empty. getCurrentCity reads this value back for list requests and logs.
        String cityFilterString = "";
        cityFilterString += cityName;
        String currentCityText = this.getString(Strings.camp_search_hint);
        if ("".equals(currentCityText) || cityName.equals("")) {
            cityFilterString = "";
        }
        AppSettings.CityFilterStore.setUploadInvalidCityTown(this, cityFilterString);
    }

    private void saveRecentSearch(String command, int mCityIdx) {
        // Saves the filter name shown on the city button together with the city index.
        AppSettings.CityFilterStore.setCityFilter(this, command, mCityIdx);
    }

    private void showChildView(View searchGrid) {
        // Takes the view itself and looks up its index, so the view must be a direct child of the
        // flipper.
        flipper.setDisplayedChild(flipper.indexOfChild(searchGrid));
    }

    public static void openAddressInfo(BaseActivity activity, NDB_RESULT result) {
        Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(activity, UIInfoAddressInfo.class, result);
        // The icon is null when decoding ran out of memory.
        IntentExtras.putIcon(intent, loadDefaultIcon(activity));
        activity.startActivity(intent);
    }

    private String getCityName() {
        return AppSettings.CityFilterStore.getCityFilterName(this);
    }

    private void setSearchButtonText(String cityName) {
        searchButton.setText(cityName);
    }

    static Bitmap loadDefaultIcon(Activity context) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), Drawables.default_address_icon);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return bitmap;
    }

    // 0: suggestions, 2: waiting for input, 3: no result
    public void showStatus(int status) {
        // Any other status value leaves the flipper and the hint text unchanged.
        switch (status) {
            case 0:
                showChildView(suggestGrid);
                break;
            case 2:
                showChildView(hintText);
                hintText.setText(getString(Strings.input_to_seach));
                break;
            case 3:
                showChildView(hintText);
                hintText.setText(getString(Strings.no_data));
                break;
        }
    }

    void updateColumns() {
        // Landscape uses SuggestWordAdapter's small page size as the column count, and portrait
        // the large one.
        if (isLandscape())
            suggestGrid.setNumColumns(SuggestWordAdapter.Sizes.smallPageSize);
        else
            suggestGrid.setNumColumns(SuggestWordAdapter.Sizes.largePageSize);
    }

    public void openCityFilter() {
        Intent cityFilter = new Intent(this, UICityFilterActivity.class);
        // The result comes back to onActivityResult under cityFilterRequestCode.
        startForResult(cityFilter, cityFilterRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cityFilterRequestCode && resultCode == RESULT_OK) {
            // AdminCache is cleared first. The button text, the stored filter and the upload city
            // are then updated from the returned extras.
            AdminCache.clear();
            Bundle bundle = data.getExtras();
            String mCmd = bundle.getString("ResultName");
            int mCityIdx = bundle.getInt("ResultCityIdx");
            // The default covers a missing CityName extra, so updateCityState does not get null
            // from here.
            cityName = bundle.getString("CityName", "");
            setSearchButtonText(mCmd);
            saveRecentSearch(mCmd, mCityIdx);
            updateCityState();
        }
    }

    void showCrossroadList(int position) {
        String searchTitle = getString(Strings.name_search_group_two_names);
        // Collects the groups from the picked position onward. The LinkedHashMap keeps their
        // order, so groupNames lines up with the groups passed along.
        LinkedHashMap<String, ArrayList<NDB_RESULT>> groups = searchResult.getGroupsFrom(position);
        String[] groupNames = ListItemFactory.toStringArray(groups.keySet());
        Intent intent = UiInfoPoiSearchList.newLinkedIntent(this, searchTitle, getSearchText(), groupNames, groups, getCurrentCity());
        // Both list screens opened from here get search_crossroad set to true.
        intent.putExtra("search_crossroad", true);
        startActivity(intent);
    }

    void showPoiList(String name, String input, ArrayList<NDB_RESULT> results) {
        Intent intent = UiInfoPoiSearchList.newIntent(this, name, input, results, getCurrentCity());
        intent.putExtra("search_crossroad", true);
        startActivity(intent);
    }

    void openFirstResult(ArrayList<NDB_RESULT> results, String name) {
        try {
            // An empty list throws here; the exception is only printed and nothing opens.
            NDB_RESULT result = results.get(0);
            openAddressInfo(this, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void refreshAdapter() {
        // Pushes the current searchResult into the grid's adapter, so a search must have run
        // first.
        getSuggestAdapter().setWords(searchResult);
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        inputField = (EditText) findViewById(ViewIds.search_key_word_input_edittext);
        keyboard = (KeyboardWidget) findViewById(ViewIds.search_keyboard);
        searchButton = (Button) findViewById(ViewIds.search_result_city_name);
        // The city button starts hidden, though isGuideUnavailable still gives it a listener.
        searchButton.setVisibility(View.GONE);
        hintText = (TextView) findViewById(ViewIds.search_suggestion_hint);
        suggestGrid = (SuggestWordGridView) findViewById(ViewIds.search_suggestion_grid);
        flipper = (ViewFlipper) findViewById(ViewIds.search_result_view_flipper);
    }

    void logSearch(NDB_RESULT result) {
        // Nothing is reported when tracking is off or either name is null. The report text is the
        // current city followed by both names.
        if (!getApp().isTrackingEnabled()) return;
        if (result != null && result.name1 != null && result.name2 != null)
            AnalysisLogger.ReportUploadAgent.reportAddress(
                    this, getCurrentCity() + result.name1 + result.name2, true);
    }

    // Returns 0 when the input holds exactly two non-empty words separated by a space, otherwise 1
    public int validateInput(String inputString) {
        if (inputString == null || inputString.length() == 0)
            return 1;
        // Examples: "a b" splits into two parts and passes. "a  b" gives three parts with an empty
        // middle and fails. "a " gives one part, because split drops trailing empty strings. " b"
        // gives two parts, but the first is empty.
        String[] split = inputString.split(" ");
        boolean isFormatError = split.length != 2;
        if (isFormatError) return 1;
        if (split[0].length() == 0 || split[1].length() == 0)
            return 1;
        return 0;
    }

    @Override
    public void readExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return Layouts.search_intersection;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.crossroad_search);
    }

    String getSearchText() {
        // Underscores become spaces, so list screens get the space-separated form.
        return normalizeInput(inputField.getEditableText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTaskStack();
        // showStatus(2) sets the generic hint first, then setupKeyboardMode overwrites it with the
        // text for the active input mode.
        showStatus(2);
        setupKeyboardMode();
        restoreSearchText();
        updateColumns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the system keyboard whenever the screen leaves the foreground.
        hideKeyboard(inputField);
    }

    public String getCurrentCity() {
        return AppSettings.CityFilterStore.getUploadInvalidCityTown(this);
    }

    public String[] splitInput() {
        String curText = inputField.getText().toString();
        // Splits the raw text, not the normalized one, so only spaces separate the two names here.
        return curText.split(" ");
    }

    @Override
    public void isGuideUnavailable() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCityFilter();
            }
        });

        inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the system keyboard the tap shows it. With the built-in keyboard, focus is
                // dropped instead.
                if (useKeyboardInput)
                    AppUtils.showKeyboardOnLayout(UIInfoIntersection.this, inputField);
                else
                    inputField.clearFocus();
            }
        });

        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed after the keyboard closes, so the field itself does not handle
                // it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    AppUtils.hideKeyboard(UIInfoIntersection.this, inputField.getWindowToken());
                    return true;
                }
                return false;
            }
        });

        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                KEditText.c(UIInfoIntersection.this, inputField);
                // Empty text returns early and leaves whatever view the flipper shows. handleTouch
                // switches to the hint itself when it clears the field.
                int currentLength = s.toString().length();
                if (currentLength < 1) return;
                String inputString = inputField.getText().toString();
                // Only a valid pair reaches searchCrossroads, which depends on exactly two parts.
                boolean isValid = validateInput(inputString) == 0;
                if (isValid)
                    searchCrossroads();
                else
                    showStatus(2);
            }
        };

        inputField.addTextChangedListener(textWatcher);

        keyboard.switchInputMethod(KeyboardWidget.InputMethod.QUICK_PING_IN_WITH_CROSSROAD);
        keyboard.setKeyboardPressedListener(new KeyboardListener() {
            @Override
            public void onEnter() {
            }

            @Override
            public void onDelete() {
                KeyboardTextUtil.sendBackspace(inputField);
            }

            @Override
            public void onText(CharSequence input) {
                KeyboardTextUtil.insertText(inputField, input);
            }

            @Override
            public void onModeChange(int mode) {
            }

            @Override
            public void onSwitch() {
                // The switch key inserts the space that separates the two names, which
                // validateInput requires.
                KeyboardTextUtil.insertText(inputField, " ");
            }
        });

        if (suggestGrid != null) {
            // The adapter is created with the small-screen flag. getSuggestAdapter later casts the
            // grid's adapter back to SuggestWordAdapter.
            suggestGrid.setAdapter(new SuggestWordAdapter(this, suggestGrid, ScreenMetrics.isSmallScreen(this)));
            suggestGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onSuggestionSelected(position);
                }
            });
        }

    }

    public SuggestWordAdapter getSuggestAdapter() {
        return (SuggestWordAdapter) suggestGrid.getAdapter();
    }

    void restoreSearchText() {
        searchButton.setText(getCityName());
    }

    void setupKeyboardMode() {
        // Read on every create. True selects the system keyboard and hides the built-in
        // KeyboardWidget.
        useKeyboardInput = AppSettings.InputMethodStore.isSearchInputSystem(this);
        inputField.requestFocus();
        if (useKeyboardInput) {
            hintText.setText(Strings.address_input_hint_with_kb);
            AppUtils.showKeyboardOnLayout(this, inputField);
            showKeyboard(inputField);
            keyboard.setVisibility(View.GONE);
        } else {
            hintText.setText(Strings.input_to_seach);
            AppUtils.setAdjustPan(this);
        }
        // The field is focusable only in system keyboard mode.
        inputField.setFocusable(useKeyboardInput);
    }

    boolean handleTouch(MotionEvent event) {
        // When KEditText.a returns true for this event, the field is cleared and the input hint
        // shown. Returning false lets the field handle the touch as usual.
        if (KEditText.a(inputField, event)) {
            showStatus(2);
            inputField.getEditableText().clear();
        }
        // Outside system keyboard mode, every touch closes the system keyboard.
        if (!useKeyboardInput)
            AppUtils.hideKeyboard(this, inputField.getWindowToken());
        return false;
    }

    void onSuggestionSelected(int position) {
        if (searchResult == null) return;
        String name = searchResult.getKey(position);
        ArrayList<NDB_RESULT> results = searchResult.getResults(position);

        if (results == null) return;

        // The last visible grid item opens the grouped crossroad list from that position. More
        // than one result opens a plain list, and a single result opens its address directly.
        boolean isLastItem = getSuggestAdapter().isLastVisible(position);
        boolean hasMultipleResults = results.size() > 1;

        // Only a direct single-result pick is logged, and only when its fuzzy_mode is 1.
        if (!isLastItem && !hasMultipleResults && results.get(0).fuzzy_mode == 1)
            logSearch(results.get(0));

        if (isLastItem)
            showCrossroadList(position);
        else if (hasMultipleResults)
            showPoiList(name, getSearchText(), results);
        else
            openFirstResult(results, name);
    }

    String normalizeInput(String str) {
        try {
            // Example: "a_b" becomes "a b". On an exception the input is returned as it came in.
            str = str.replace('_', ' ');
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public void searchCrossroads() {
        String word1, word2;
        String[] to_search = splitInput();
        // Precondition: the same text passed validateInput, so the split has exactly two parts;
        // otherwise reading index 1 would throw.
        word1 = to_search[0];
        word2 = to_search[1];
        List<NDB_RESULT> crossroadsResults = NaviSearch.CrossroadSearch.searchByTwoNames(word1, word2);
        // The grouper keeps the raw field text. It replaces any previous searchResult even when
        // nothing was found.
        searchResult = new ResultGrouper(inputField.getEditableText().toString(), crossroadsResults, ResultGrouper.SearchType.NONE, true);
        if (!crossroadsResults.isEmpty()) {
            refreshAdapter();
            showStatus(0);
        } else {
            showStatus(3);
        }
    }

}
