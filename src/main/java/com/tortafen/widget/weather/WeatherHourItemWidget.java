package com.tortafen.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.weather.WeatherHourItem;

/**
 * One hour of the forecast: its time, the state's icon, the temperature and the chance of rain.
 */
public class WeatherHourItemWidget extends LinearLayout {
	private final TextView timeText;
	private final ImageView stateIcon;
	private final TextView tempText;
	private final TextView rainText;

	public WeatherHourItemWidget(Context context) {
		this(context, null);
	}

	public WeatherHourItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		timeText = new TextView(context);
		stateIcon = new ImageView(context);
		tempText = new TextView(context);
		rainText = new TextView(context);
		addView(timeText);
		addView(stateIcon);
		addView(tempText);
		addView(rainText);
	}

	/** A null item leaves the widget as it was. */
	public void setHourItem(WeatherHourItem item) {
		if (item == null) {
			return;
		}
		timeText.setText(item.getHourOfTimeInWeatherForecast());
		if (item.getStateToIconId() != 0) {
			stateIcon.setImageResource(res.R.drawable.weather_state);
			stateIcon.setImageLevel(item.getStateToIconId());
		}
		tempText.setText(item.getAverageTempEndsWithDegreeUnit());
		rainText.setText(item.getRainRateEndsWithPercentUnit());
	}
}
