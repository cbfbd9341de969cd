/*
 * Shows the weather for one city, the device's current location or one of up to three favorite
 * cities. readExtras takes a preset city from the intent, and onPrepareLayout finds the views.
 * onCreate attaches the click handlers, and each onResume relabels the favorite buttons,
 * highlights the selected one and starts a download. loadWeather fetches on the IO dispatcher and
 * binds the current widget, hourly widgets and update time on the main thread. The mutable
 * cityName is shared by all of these paths, and a null value stands for the current location.
 */
package com.tortafen.ui.weather

import telematics.TelematicsApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.tortafen.model.weather.WeatherHourItem
import com.tortafen.model.weather.WeatherResult
import com.tortafen.web.AccessTokenManager
import com.tortafen.widget.weather.WeatherCurrentWidget
import com.tortafen.widget.weather.WeatherHourItemWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.ColorIds
import res.LayoutIds
import res.ResourceIds
import app.res.StringIds
import app.text.DeviceInfo2 as DeviceInfo
import app.util.AnalyticsLogger
import app.util.AppSettings

class WeatherActivity : BaseActivity() {
    private var messageView: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var currentCityButton: Button? = null
    private var updateTimeView: TextView? = null
    private var favoriteCityButton1: Button? = null
    private var favoriteCityButton2: Button? = null
    private var favoriteCityButton3: Button? = null
    /**
     * City to request; null means the current location, which loadWeather sends to the API as an
     * empty string. Set by the intent extra or a favorite click, and cleared by the current-city
     * button.
     */
    private var cityName: String? = null
    private var favoritesButton: Button? = null

    override fun readExtras(bundle: Bundle?) {
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            // The key must match the one written by newIntentWithCity.
            cityName = extras?.getString("weatherCityName")
        }
    }

    public override fun onPrepareLayout() {
        contentLayout = findViewById(ResourceIds.weatherContentLayout)
        messageView = findViewById(ResourceIds.weatherMessageView)
        currentCityButton = findViewById(ResourceIds.weatherCurrentCityButton)
        updateTimeView = findViewById(ResourceIds.weatherUpdateTimeView)
        favoriteCityButton1 = findViewById(ResourceIds.weatherFavoriteCityButton1)
        favoriteCityButton2 = findViewById(ResourceIds.weatherFavoriteCityButton2)
        favoriteCityButton3 = findViewById(ResourceIds.weatherFavoriteCityButton3)
        favoritesButton = findViewById(ResourceIds.weatherFavoriteButton)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.WEATHER_ACTIVITY
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindClickListeners()
        checkAppLogin()
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume so that edits made in WeatherFavoriteActivity appear after
        // returning from it.
        val cities: ArrayList<String> = WeatherFavoriteActivity.getFavoriteCities(this)
        // Only the first three favorites get a button and the rest are ignored. Buttons with no
        // city are cleared and disabled.
        for ((index, city) in cities.withIndex()) {
            when (index) {
                0 -> updateButton(favoriteCityButton1, city)
                1 -> updateButton(favoriteCityButton2, city)
                2 -> updateButton(favoriteCityButton3, city)
            }
        }
        // With two favorites, slots 1 and 2 get their names and slot 3 is cleared;
        // onCityButtonClick ignores the empty text of a cleared slot.
        if (cities.size < 1) clearButton(favoriteCityButton1)
        if (cities.size < 2) clearButton(favoriteCityButton2)
        if (cities.size < 3) clearButton(favoriteCityButton3)
        // Only records an analytics event; the cities list is not read.
        showMessageDialog(cities)
        // Must run after the buttons are relabeled, because highlighting compares each button's
        // text with the city name.
        updateSelectedCity()
        loadWeather(this@WeatherActivity, cityName)
    }

    fun initGuide() {
    }

    /* ---- UI ---- */
    private fun updateButton(button: Button?, city: String?) {
        button?.text = city
        button?.setTextColor(resources.getColor(ColorIds.textNormal))
        button?.isEnabled = true
    }

    private fun clearButton(button: Button?) {
        button?.text = ""
        button?.setTextColor(resources.getColor(ColorIds.textDisabled))
        button?.isEnabled = false
    }

    private fun showMessageDialog(cities: ArrayList<String>?) {
        AnalyticsLogger.logResourceEventWithLabel(this, StringIds.screenWeatherLocalPv,
            StringIds.commonDialogOpen, "")
    }

    private fun updateSelectedCity() {
        // A missing or invalid name falls back to the current-location label, so that label is
        // what gets matched against the buttons.
        if (DeviceInfo.isValid(cityName)) {
            highlightSelectedButton(cityName)
        } else {
            highlightSelectedButton(getString(StringIds.weatherCurrentLocation))
        }
    }

    /**
     * One listener is shared by the three favorite buttons; the clicked button's own text tells
     * which city to load.
     */
    private val cityClickListener = View.OnClickListener {
        onCityButtonClick(it)
    }

    private fun bindClickListeners() {
        currentCityButton?.setOnClickListener { onRefreshClick(this@WeatherActivity) }
        favoriteCityButton1?.setOnClickListener(cityClickListener)
        favoriteCityButton2?.setOnClickListener(cityClickListener)
        favoriteCityButton3?.setOnClickListener(cityClickListener)
        favoritesButton?.setOnClickListener { onFavoritesClick(this@WeatherActivity) }
    }

    private fun bindCurrentWeather(weatherResult: WeatherResult) {
        val currentWidget = findViewById<WeatherCurrentWidget>(ResourceIds.weatherCurrent)
        currentWidget.setWeatherResult(weatherResult)
    }

    private fun bindHourlyWeather(weatherHours: ArrayList<WeatherHourItem>) {
        try {
            // Widgets show items 1 to 3, so at least four hours are needed. Item 0 is not shown
            // here, and loadWeather reads its updateEpoch for the update time. With three or fewer
            // hours nothing is bound and the widgets keep their previous contents.
            if (weatherHours.size > 3) {
                val hourlyWidget1 = findViewById<WeatherHourItemWidget>(ResourceIds.weatherHourItemWidget1)
                hourlyWidget1.setHourItem(getHourItem(weatherHours, 1))
                val hourlyWidget2 = findViewById<WeatherHourItemWidget>(ResourceIds.weatherHourItemWidget2)
                hourlyWidget2.setHourItem(getHourItem(weatherHours, 2))
                val hourlyWidget3 = findViewById<WeatherHourItemWidget>(ResourceIds.weatherHourItemWidget3)
                hourlyWidget3.setHourItem(getHourItem(weatherHours, 3))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showUpdateTime(updateTime: String) {
        // If the formatted time is not valid, neither the stored last time nor the label is
        // touched.
        if (DeviceInfo.isValid(updateTime)) {
            AppSettings.setLastWeatherTime(this, updateTime)
            updateTimeView?.text = getString(StringIds.commonUpdateTime, updateTime)
            updateTimeView?.visibility = View.VISIBLE
        }
    }

    private fun showContent(showContent: Boolean) {
        if (showContent) {
            contentLayout?.visibility = View.VISIBLE
            messageView?.visibility = View.GONE
        } else {
            contentLayout?.visibility = View.INVISIBLE
            messageView?.visibility = View.VISIBLE
        }
    }

    /* ---- Download ---- */
    private fun loadWeather(activity: Activity?, city: String?) {
        // Without a login the method returns before the progress indicator is shown.
        checkAppLogin() || return
        showCancelableProgress()
        // The network request runs off the main thread, and views are touched only inside the
        // withContext(Main) block.
        lifecycleScope.launch(Dispatchers.IO) {
            val api = TelematicsApi(AccessTokenManager.TokenRequestExecutor())
            val result = api.getWeather(this@WeatherActivity, city ?: "")
            withContext(Dispatchers.Main) {
                dismissProgress()
                // An empty hour list counts as a failure because index 0 is read below. On failure
                // the previously bound content stays on screen.
                if (!result.isSuccess
                    || result.hourList == null
                    || result.hourList.isEmpty()) {
                    showStringRes(StringIds.weatherDownloadError)
                } else {
                    bindCurrentWeather(result)
                    bindHourlyWeather(result.hourList)
                    // Uses the first hour's epoch, formatted relative to now, as the time shown
                    // and saved.
                    val updateTime = DeviceInfo.formatRelativeTime(this@WeatherActivity, result.hourList[0].updateEpoch)
                    showUpdateTime(updateTime)
                    showContent(true)
                }
            }
        }
    }

    /**
     * An out-of-range index logs the exception and yields null instead of throwing; a null list
     * also yields null.
     */
    private fun getHourItem(weatherHours: ArrayList<WeatherHourItem>?, index: Int): WeatherHourItem? {
        return try {
            weatherHours?.get(index)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun onCityButtonClick(view: View) {
        // The cast holds because this handler is attached only to the three favorite buttons.
        val buttonView = view as Button
        val name = buttonView.text as String
        if (name.isEmpty()) {
            return
        }
        // Later reloads from onResume use this city too, until the current-city button clears it.
        cityName = name
        updateSelectedCity()
        loadWeather(this, cityName)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, WeatherActivity::class.java)
        }

        @JvmStatic
        fun newIntentWithCity(activity: Activity, presetCityName: String?): Intent {
            val intent = Intent(activity, WeatherActivity::class.java)
            intent.putExtra("weatherCityName", presetCityName)
            return intent
        }

        private fun onRefreshClick(activity: WeatherActivity) {
            // Clearing the name makes loadWeather request an empty city, and makes
            // updateSelectedCity match the current-location label.
            activity.cityName = null
            activity.updateSelectedCity()
            activity.loadWeather(activity, activity.cityName)
        }

        private fun onFavoritesClick(activity: WeatherActivity) {
            val intent = Intent(activity, WeatherFavoriteActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Returns true only when the button text equals value. Otherwise it restores the normal or
     * disabled color according to isEnabled, so cleared slots stay grey.
     */
    private fun highlightButton(button: Button?, value: String?): Boolean {
        if (button == null) return false
        val defaultColor: Int = resources.getColor(ColorIds.textNormal)
        val selectedColor: Int = resources.getColor(ColorIds.textSelected)
        val disabledColor: Int = resources.getColor(ColorIds.textDisabled)

        var isChecked = false
        if (button.text == value) {
            button.setTextColor(selectedColor)
            isChecked = true
        } else if (button.isEnabled) {
            button.setTextColor(defaultColor)
        } else {
            button.setTextColor(disabledColor)
        }
        return isChecked
    }

    /**
     * Every favorite button is checked without stopping at the first match, so all three get their
     * colors reset. The current-city button is highlighted if its label equals the name or if no
     * favorite matched.
     */
    private fun highlightSelectedButton(cityName: String?) {
        val defaultColor: Int = resources.getColor(ColorIds.textNormal)
        val selectedColor: Int = resources.getColor(ColorIds.textSelected)
        var isValueExist = false
        isValueExist = isValueExist or highlightButton(favoriteCityButton1, cityName)
        isValueExist = isValueExist or highlightButton(favoriteCityButton2, cityName)
        isValueExist = isValueExist or highlightButton(favoriteCityButton3, cityName)
        // Example: if the name equals favorite 2's text, isValueExist is true and the current-city
        // label differs, so that button turns normal. If the name matches no favorite, the
        // current-city button is shown as selected even when its own label is different.
        if (currentCityButton?.text != cityName && isValueExist) {
            currentCityButton?.setTextColor(defaultColor)
        } else {
            currentCityButton?.setTextColor(selectedColor)
        }
    }
}
