/*
 * Lets the user pick up to three favorite weather cities from a grid and persists them as one
 * comma-separated setting. The saved list lives in a static field shared by all instances.
 * onCreate reloads that list from settings and copies it into selectedCities, the working
 * selection that each grid tap toggles before the grid is rebuilt. Confirm, Back and the home
 * button save the selection and return to the weather screen. Cancel returns without saving, so
 * the edits are dropped.
 */
package com.tortafen.ui.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.res.R;
import app.util.AppSettings;

import com.tortafen.model.weather.WeatherRequestCityId;

import java.util.ArrayList;

/**
 * 天氣城市收藏.
 * <br />- 可以讓使用者設定要收藏的縣市.
 */
public class WeatherFavoriteActivity extends BaseActivity {
    
    private ArrayList allCities;
    private GridView cityGrid;
    
    private Button confirmButton;
    private Button cancelButton;
    
    /**
     * Working copy of the selection, written to favoriteCities and to settings only by
     * saveFavorites.
     */
    private ArrayList selectedCities = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.weather_city_favorite;
    }

    @Override
    protected void readExtras(Bundle extras) {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFavorites(this);
        // Because this is a copy, toggles leave the saved list untouched until saveFavorites runs.
        selectedCities = new ArrayList(favoriteCities);
    }
    
    @Override
    public void onPrepareLayout() {
        this.confirmButton = ((Button) findViewById(R.id.btnConfirm));
        this.cancelButton = ((Button) findViewById(R.id.btnCancel));
        this.cityGrid = ((GridView) findViewById(R.id.gridCities));
        
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // The grid is rebuilt on every resume, and cityGrid must already have been set by
        // onPrepareLayout.
        refreshGrid();
    }

    @Override
    public void isGuideUnavailable() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
        case android.R.id.home:
            
            // Both the home button and Back save before leaving, so they act like Confirm rather
            // than Cancel.
            saveFavorites();
            
            returnToWeather();
            
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

            saveFavorites();
            
            returnToWeather();
            
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Builds one cell per city name and gives it the radio_on or radio_off background, depending
     * on whether selectedCities contains that name. A tap toggles the city through the outer
     * activity.
     */
    private class CityGridAdapter extends BaseAdapter {
        
        private ArrayList cities = new ArrayList();
        private int columns;
        private LayoutInflater inflater;
        private Context context;
        
        public CityGridAdapter(Context context, ArrayList cities, int columns) {
            super();
            
            this.context = context;
            this.cities = cities;
            this.columns = columns;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return cities.size();
        }

        public Object getItem(int position) {
            return cities.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        
        private void onItemClick(int position, View view) {
            
            toggleCity(position);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            
            View itemView = convertView;
            
            String city = (String) cities.get(position);
            
            if (itemView == null) {

                itemView = this.inflater.inflate(R.layout.weather_city_favorite_item, null);
            }
            
            LinearLayout cityBackLayout =
                    (LinearLayout) itemView.findViewById(R.id.cityFavoriteBackLayout);
            
            TextView cityText =
                    (TextView) itemView.findViewById(R.id.cityFavoriteNameText);
            
            cityText.setText(city);
            
            // Matching uses string equality, so a saved name not exactly equal to a listed city is
            // never shown as selected.
            if (selectedCities.contains(city)) {
                cityBackLayout.setBackgroundResource(R.drawable.radio_on);
            }
            else {
                cityBackLayout.setBackgroundResource(R.drawable.radio_off);
            }
            
            itemView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    onItemClick(position, v);
                }
            });
            
            return itemView;
        }
    }
    
    private void refreshGrid() {
        
        WeatherRequestCityId citiesConverter = new WeatherRequestCityId();
        allCities = citiesConverter.getWeatherCities();
        
        // Integer division: for example, 22 cities on a grid reporting 4 columns gives 22/4 + 1 =
        // 6, and that value is handed to the adapter.
        int columns = allCities.size()/cityGrid.getNumColumns() + 1;
        
        CityGridAdapter adapter = new CityGridAdapter(this, allCities, columns);
        
        cityGrid.setAdapter(adapter);
    }
    
    private void returnToWeather() {
        
        Intent intent = WeatherActivity.newIntent(this);
        
        // The weather screen opens on the first favorite when there is one, otherwise through the
        // plain intent.
        if (favoriteCities != null && favoriteCities.size() > 0) {
            intent = WeatherActivity.newIntentWithCity(this, (String) favoriteCities.get(0));
        }
        
        // CLEAR_TOP clears activities above an existing weather activity so that one is reused,
        // and finish removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        startActivity(intent);
        
        finish();
    }
    
    private void toggleCity(int index) {
        
        // index is a grid position, and it maps into allCities because the adapter is built over
        // that same list.
        String selectedCity = (String) this.allCities.get(index);
        
        int k = selectedCities.indexOf(selectedCity);
        
        if (k >= 0) {
            selectedCities.remove(k);
        }
        else {
            // For example, tapping D while [A,B,C] is selected first gives [A,B,C,D]; the check
            // below then drops A, leaving [B,C,D].
            selectedCities.add(selectedCity);
         
            // 最多保留三個收藏城市，超過時移除最早加入的
            if (selectedCities.size() > 3) {
                selectedCities.remove(0);
            }
        }
        
        // The whole adapter is recreated so that every cell's radio background reflects the new
        // selection.
        refreshGrid();
    }
    
    private void onConfirmClick(View v) {
        
        saveFavorites();
        
        returnToWeather();
    }

    private void onCancelClick(View v) {

        returnToWeather();
    }
    
    public void bindClickListeners() {
        this.confirmButton.setOnClickListener(v -> WeatherFavoriteActivity.this.onConfirmClick(v));
        this.cancelButton.setOnClickListener(v -> WeatherFavoriteActivity.this.onCancelClick(v));
    }
    
    /**
     * Shared by every instance and by getFavoriteCities, and null until first loaded.
     */
    private static ArrayList<String> favoriteCities;
    
    public static ArrayList<String> getFavoriteCities(Context context) {
        
        if (favoriteCities == null) {
            loadFavorites(context);
        }
        
        // Returns a copy, so changes to the result do not reach the shared list.
        return new ArrayList(favoriteCities);
    }
    
    private static void loadFavorites(Context context) {
        
        // An existing list is cleared in place rather than replaced.
        if (favoriteCities == null) {
            favoriteCities = new ArrayList();
        }
        else {
            favoriteCities.clear();
        }
        
        String cities = AppSettings.getFavoriteWeatherCities(context);
        
        // Empty segments are skipped, so an empty setting yields no cities and "A,,B" yields [A,
        // B].
        String[] s = cities.split(",");
        
        for (int i = 0; i < s.length; i++) {
            
            if (s[i].length() > 0) {
                favoriteCities.add(s[i]);
            }
        }
    }
    
    private void saveFavorites() {
        
        // The shared list is replaced by a copy of the selection before being serialized.
        favoriteCities = new ArrayList(selectedCities);
        
        String cities = "";
        int i = 0;
        
        while (i < favoriteCities.size()) {
            
            cities += (String) favoriteCities.get(i);
            
            i++;
            
            // The comma goes only between names, so [A,B,C] becomes "A,B,C" with no trailing comma
            // and an empty list becomes "".
            if (i < favoriteCities.size()) {
                cities += ",";
            }
        }
        
        AppSettings.setFavoriteWeatherCities(this, cities);
    }
}
