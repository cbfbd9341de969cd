/*
 * Main info menu that opens POI search, address search, favorites, history, intersection and
 * location pages. A title can be passed in the "BUNDLE_LABEL" extra; readExtras stores it and
 * onCreate applies it. Favorites, history, intersection and location open through openSubPage,
 * which first brings this menu back to the top when another page is current.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import res.R;

public class UIInfoMainA5i extends BaseActivity  {

    /**
     * Stays null unless readExtras found a non-empty "BUNDLE_LABEL", and in that case the default
     * title is kept.
     */
    String pageLabel = null;

    /**
     * Despite the name, this only shows a message dialog for the current category name and the
     * given string id.
     */
    private void logEvent(int id){
        showMessageDialog(categoryName, id);
    }

    public static Intent createIntent(Context context) {
        return createIntentWithLabel(context, R.string.screen_main_info);
    }

    /**
     * The label string is resolved when the intent is created, so the extra holds text rather than
     * a resource id.
     */
    public static Intent createIntentWithLabel(Context context, int labelStringId) {
        Intent intent = new Intent(context, UIInfoMainA5i.class);
        intent.putExtra("BUNDLE_LABEL", context.getString(labelStringId));
        return intent;
    }

    private void applyLabelTitle() {
        if (pageLabel != null) {
            setTitle(pageLabel);
        }
    }

    @Override
    public void onPrepareLayout()
    {
        super.onPrepareLayout();
    }

    @Override
    public void readExtras(Bundle extras) {
        if(extras != null) {
            String label = extras.getString("BUNDLE_LABEL");
            if (label != null && !label.isEmpty()) {
                pageLabel = label;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maininfo_a5i;
    }

    @Override
    public String getScreenName()
    {
        return getString(R.string.main_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuMode(2);
        applyLabelTitle();
        setCategoryName(R.string.info_menu_original);
    }

    /**
     * Does nothing for a null class. When another page is on top, it first restarts this menu with
     * CLEAR_TOP, removing the pages above it. It then opens the class that resolveFavClass returns
     * for cls, so the sub page always sits directly above the menu.
     */
    protected void openSubPage(Class cls) {
        if (cls != null) {
            if (!isCurrentPage(UIInfoMainA5i.class)) {
                Intent searchIntent = new Intent(this, UIInfoMainA5i.class);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(searchIntent);
            }
            startActivity(new Intent(this, resolveFavClass(cls)));
        }
    }

    /**
     * Static bridge used by the click handlers; it forwards to the private logEvent.
     */
    static void logEventFrom(UIInfoMainA5i transmissionActivity, int id ) {
        transmissionActivity.logEvent(id);
    }

    @Override
    public void setupListeners()
    {
        findViewById(R.id.btn_search_poi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search buttons show the message before starting their page. The menu buttons
                // below open the page first and then show the message.
                showMessageDialog(categoryName, R.string.event_info_picksearch);
                Intent intent = UiInfoPoiSearch.createPoiIntent(UIInfoMainA5i.this);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_search_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(categoryName, R.string.event_info_address);
                Intent intent = UiInfoPoiSearch.createAddressIntent(UIInfoMainA5i.this);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_menu_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubPage(UIInfoFav.class);
                logEventFrom(UIInfoMainA5i.this, R.string.event_favorite);
            }
        });
        findViewById(R.id.btn_menu_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubPage(UIInfoHistory.class);
                logEventFrom(UIInfoMainA5i.this, R.string.event_history);
            }
        });
        findViewById(R.id.btn_menu_intersection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubPage(UIInfoIntersection.class);
                logEventFrom(UIInfoMainA5i.this, R.string.event_intersection);
            }
        });
        findViewById(R.id.btn_menu_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubPage(UIInfoLocation.class);
                logEventFrom(UIInfoMainA5i.this, R.string.event_location);
            }
        });
    }

}
