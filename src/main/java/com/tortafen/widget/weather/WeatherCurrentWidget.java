package com.tortafen.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.weather.WeatherHourItem;
import com.tortafen.model.weather.WeatherResult;

/**
 * The weather screen's current conditions: the state's icon, the place, the state, the
 * temperature with today's range, the chance of rain and the reminder text.
 */
public class WeatherCurrentWidget extends LinearLayout {
	private final ImageView stateIcon;
	private final TextView placeText;
	private final TextView stateText;
	private final TextView tempText;
	private final TextView rainText;
	private final TextView remindText;

	public WeatherCurrentWidget(Context context) {
		this(context, null);
	}

	public WeatherCurrentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		stateIcon = new ImageView(context);
		placeText = new TextView(context);
		stateText = new TextView(context);
		tempText = new TextView(context);
		rainText = new TextView(context);
		remindText = new TextView(context);
		addView(stateIcon);
		addView(placeText);
		addView(stateText);
		addView(tempText);
		addView(rainText);
		addView(remindText);
	}

	public void setWeatherResult(WeatherResult result) {
		if (result == null) {
			return;
		}
		WeatherHourItem first = result.getFirstHourItem();
		if (first != null && first.getStateToIconId() != 0) {
			stateIcon.setImageResource(res.R.drawable.weather_state);
			stateIcon.setImageLevel(first.getStateToIconId());
		}
		placeText.setText(result.getCityTownName());
		stateText.setText(result.getWeatherStates());
		tempText.setText(result.getTodayTemp() + "  " + result.getTodayMinTemp() + " ~ " + result.getTodayMaxTemp());
		rainText.setText(result.getRainRateText());
		remindText.setText(result.getRemindText());
	}
}
