/*
 * Hosts the speed-camera alert card: it inflates a portrait layout into itself, binds the child
 * views, and exposes setters that switch backgrounds, status text and which sub-layouts are
 * visible. setupViews must run inflateLayout before bindViews, because findViewById only finds the
 * children once the layout is added; in the layout editor both steps are skipped and every field
 * stays null. Callers drive it through state setters such as setCountdownMode, setHighlight,
 * updateProgress and clearAlert, and each one overwrites the backgrounds the previous one set.
 */
package com.tortafen.widget.speedcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public class SpeedAlertPanel extends LinearLayout {
	private LinearLayout kmLayout;

	private RelativeLayout countdownLayout;
	private RelativeLayout rootBackground;

	private RelativeLayout upperBackground;

	private TextView speedText;
	private TextView speedLabel;

	private TextView statusText;

	private SpeedSectionTunnelView tunnelView;
	private SpeedCamView speedCamView;
	private SpeedCamDistView distanceView;

	private LinearLayout tunnelLayout;


	public SpeedAlertPanel(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		setupViews();
	}

	/**
	 * 將所有與容器有關的元件綁上 R.id
	 */
	private void bindViews()
	{
		kmLayout = (LinearLayout) findViewById(ViewIds.AlertKmLayout);
		countdownLayout = (RelativeLayout) findViewById(ViewIds.AlertCountDownLayout);

		rootBackground = (RelativeLayout) findViewById(ViewIds.AlertBackgroundLayout);

		tunnelLayout = (LinearLayout) findViewById(ViewIds.AlertTunnelViewLayout);

		upperBackground = (RelativeLayout) findViewById(ViewIds.AlertUpperBackgroundLayout);

		speedText =  (TextView) findViewById(ViewIds.AlertSpeedTextView);
		speedLabel = (TextView) findViewById(ViewIds.AlertTextView);

		tunnelView = (SpeedSectionTunnelView) findViewById(ViewIds.alertSpeedSectionTunnelView);
		speedCamView = (SpeedCamView) findViewById(ViewIds.alertSpeedCamView);
		distanceView = (SpeedCamDistView) findViewById(ViewIds.alertSpeedCamDistView);
		statusText = (TextView) findViewById(ViewIds.AlertStateTextView);

		// 加入動態 Tunnel MAP 高度
		Bitmap tunnelBmp = BitmapFactory.decodeResource(getResources(), DrawableIds.section_tunnel_background_wrap);
		// The tunnel view's height comes from the decoded tunnel background bitmap, so the view
		// matches that image; the cast requires tunnelView's parent to be a RelativeLayout.
		int tunnelHeight = tunnelBmp.getHeight();

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tunnelView.getLayoutParams();
		param.height = tunnelHeight;
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tunnelView.setLayoutParams(param);
	}

	/**
	 * 初始化本次外觀
	 */
	private void setupViews() 
	{
		inflateLayout();
		if (!isInEditMode()) bindViews();
	}

	/**
	 * 載入外觀佈局
	 */
	private void inflateLayout() 
	{
		if (isInEditMode()) return;
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is inflated with a null parent, so explicit WRAP_CONTENT params are set
		// before it is added as this panel's child.
		View layout = inflater.inflate(LayoutIds.navi_alert_panel_portrait, null);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.addView(layout);
	}

	/**
	 * Reached from updateProgress once min reaches max; shows the tunnel layout and hides the
	 * countdown, leaving kmLayout as it was.
	 */
	private void showPassedState() 
	{
		statusText.setText("順利通過");
		upperBackground.setBackgroundResource(DrawableIds.speed_normal);
		distanceView.setBackgroundResource(DrawableIds.speed_normal);
		speedCamView.setBackgroundResource(DrawableIds.speed_normal_expand);
		rootBackground.setBackgroundColor(getResources().getColor(ColorIds.alert_normal));

		countdownLayout.setVisibility(View.GONE);
		tunnelLayout.setVisibility(View.VISIBLE);
	}

	public void resetDistance()
	{
		distanceView.reset();
	}

	/**
	 * Exactly one of the countdown and kilometre layouts is shown, and the normal, non-warning
	 * backgrounds are applied in both modes.
	 */
	public void setCountdownMode(boolean isCountDown)
	{
		if (isCountDown) {
			statusText.setText("剩餘秒數");
			
			countdownLayout.setVisibility(View.VISIBLE);
			kmLayout.setVisibility(View.GONE);
		}
		else {
			statusText.setText("剩餘公里");
			
			countdownLayout.setVisibility(View.GONE);
			kmLayout.setVisibility(View.VISIBLE);
		}
		
		upperBackground.setBackgroundResource(DrawableIds.speed_normal);
		distanceView.setBackgroundResource(DrawableIds.speed_normal);
		speedCamView.setBackgroundResource(DrawableIds.speed_normal_expand);
		rootBackground.setBackgroundColor(getResources().getColor(ColorIds.alert_normal));
	}

	/**
	 * Reverts the three child backgrounds to the panel images and hides all three sub-layouts, but
	 * leaves the root background colour unchanged.
	 */
	public void clearAlert()
	{
		upperBackground.setBackgroundResource(DrawableIds.speedpanel_background);
		distanceView.setBackgroundResource(DrawableIds.speedpanel_background);
		speedCamView.setBackgroundResource(DrawableIds.speedcam_background);
		
		statusText.setText("");

		countdownLayout.setVisibility(View.GONE);
		kmLayout.setVisibility(View.GONE);
		tunnelLayout.setVisibility(View.GONE);
	}

	/**
	 * Over the limit, the plain panel images go with the warning root colour; otherwise the normal
	 * images go with the normal colour, as in setCountdownMode.
	 */
	public void setHighlight(boolean isOverLimit)
	{
		if (isOverLimit){
			upperBackground.setBackgroundResource(DrawableIds.speedpanel_background);
			distanceView.setBackgroundResource(DrawableIds.speedpanel_background);
			speedCamView.setBackgroundResource(DrawableIds.speedcam_background);
			rootBackground.setBackgroundColor(getResources().getColor(ColorIds.alert_warning));
		}
		else {
			upperBackground.setBackgroundResource(DrawableIds.speed_normal);
			distanceView.setBackgroundResource(DrawableIds.speed_normal);
			speedCamView.setBackgroundResource(DrawableIds.speed_normal_expand);
			rootBackground.setBackgroundColor(getResources().getColor(ColorIds.alert_normal));
		}
	}

	/**
	 * Puts the camera view into icon mode; invalidate makes it redraw with the new icon.
	 */
	public void setSpeedCamSpeed(int iconResId)
	{
		speedCamView.setSpeed(iconResId);
		speedCamView.invalidate();
	}

	/**
	 * Switches the camera view to text mode; the flag changes only its text colour.
	 */
	public void setSpeedCamText(String speedTxt, boolean isOverSpeed)
	{
		speedCamView.setIsOverSpeed(isOverSpeed);
		speedCamView.setSpeedString(speedTxt);
		speedCamView.invalidate();
	}

	public void setDistanceText(String distance)
	{
		distanceView.setDistanceText(distance);
		distanceView.invalidate();
	}

	public void setSpeedLabel(String label, int speedLimit) 
	{
		speedLabel.setText(label);
		speedText.setText(speedLimit + "");

		setDistanceText("");
	}

	/**
	 * 更新全程測速進度
	 */
	public void updateProgress(int min, int max, int speedLimit)
	{
		setDistanceText("");

		// Example: min 300 and max 1000 leave remain 700, which becomes the tunnel view's text,
		// with progress 300 of 1000; a min of 1000 or more switches to the passed state instead.
		if (min >= max)
		{
			showPassedState();
		}
		else
		{
			int remain = max - min;

			upperBackground.setBackgroundResource(DrawableIds.speedpanel_background);
			distanceView.setBackgroundResource(DrawableIds.speedpanel_background);
			speedCamView.setBackgroundResource(DrawableIds.speedcam_background);
			rootBackground.setBackgroundColor(getResources().getColor(ColorIds.alert_warning));

			tunnelView.setVisibility(VISIBLE);
			
			if (remain < 0) remain = 0;
			tunnelView.setText(remain + "");
			tunnelView.setProgress(min);
			tunnelView.setMaxProgress(max);
			tunnelView.invalidate();
			tunnelLayout.setVisibility(GONE);
		}
	}
}
