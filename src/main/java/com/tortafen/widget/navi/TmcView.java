/*
 * Builds a traffic tile from a layout resource instead of drawing it: an upper bar, a lower bar
 * and a dot image whose background colors and picture are set from speed data. Construction
 * inflates the layout into this LinearLayout and then looks up the three ImageViews by id.
 * setSpeeds and setTmcSpeed turn road kind and speed into a level and a color with the same
 * thresholds as TmcSpeedView, and setDot swaps the dot image for the destination one. Its static
 * color cache is separate from TmcSpeedView's, so each class reads the colors from resources on
 * its own.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortafen.model.RouteItem;

import res.ColorIds;
import res.LayoutIds;
import app.res.ResDrawable;
import res.ViewIds;

/**
 * 根據資料畫出來的 tmc view 的 view
 *
 */
public class TmcView extends LinearLayout {
	
	//各種顏色暫存
	static int level2Color = -1;
	/**
	 * -1 marks a color not yet read from resources; once read it is kept for every instance.
	 */
	static int level1Color = -1;
	static int level0Color = -1;
	static int defaultColor = -1;
	static int level3Color = -1;
	
	/**
	 * Null if the inflated layout lacks the matching id; setBarColor and setDot then skip that
	 * view.
	 */
	private ImageView upperBar = null;
	private ImageView lowerBar = null;
	private ImageView dotView = null;
	
	
	public TmcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	
	/**
	 * Must run after inflation in initView, since findViewById searches the children the layout
	 * just added.
	 */
	private void bindViews() {
		
		upperBar = (ImageView)findViewById(ViewIds.upperBar);
		lowerBar = (ImageView)findViewById(ViewIds.lowerBar);
		dotView = (ImageView)findViewById(ViewIds.dot);
		
	}
	
	/**
	 * 送進來需要的資訊，然後回傳顏色的 int value
	 * @param context context
	 * @param roadKind 道路種類
	 * @param speed 速度 speed
	 * @return 速度 speed 轉換成的顏色的值
	 */
	public static int speedColor(Context context, int roadKind, double speed) {
		int level = speedLevel(roadKind, speed);
		return colorForLevel(context, level);
	}

	public static int colorForLevel(Context context, int level) {
		Resources r = context.getResources();
		
		// Any level other than 0 to 3, including -1 for unknown speed, returns this default.
		if (defaultColor == -1) {
			defaultColor = r.getColor(ColorIds.tmcUnknown);
		}
		
		int color = defaultColor;
		switch (level) {
		case 0:
			if (level0Color == -1) {
				level0Color =  r.getColor(ColorIds.tmcLevel0);	
			}
			
			color = level0Color;
			
			break;

		case 1:
			if (level1Color == -1) {
				level1Color =  r.getColor(ColorIds.tmcLevel1);	
			}
			color = level1Color;
			break;
			
		case 2:
			if (level2Color == -1) {
				level2Color =  r.getColor(ColorIds.tmcLevel2);
			}
			color = level2Color;
			break;
			
		case 3:
			if (level3Color == -1) {
				level3Color = r.getColor(ColorIds.tmcLevel3);
			}
			color = level3Color;
			break;
		}
		
		return color;
	}
	
	/**
	 * 判斷速度等級的 code
	 * 
	 */
	public static int speedLevel(int roadKind, double speed) {
		int level = 0;
		// Speed at or below -1 means no data and yields -1; e.g. road kind 2 at 25 falls between
		// 20 and 30 and gives level 2.
		if (speed > -1) {
			switch (roadKind) {
			case 0:

				if (speed >= 80) {
					level = 0;
				}
				else if (speed < 80 && speed >= 60) {
					level = 1;
				}
				else if (speed < 60 && speed >= 40) {
					level = 2;
				}
				else if (speed < 40 ) {
					level = 3;
				}
				
				break;

				
			case 1:

				if (speed >= 50) {
					level = 0;
				}
				else if (speed < 50 && speed >= 40) {
					level = 1;
				}
				else if (speed < 40 && speed >= 20) {
					level = 2;
				}
				else if (speed < 20 ) {
					level = 3;
				}
				

				
				break;
				
			case 2:

				if (speed >= 40) {
					level = 0;
				}
				else if (speed < 40 && speed >= 30) {
					level = 1;
				}
				else if (speed < 30 && speed >= 20) {
					level = 2;
				}
				else if (speed < 20 ) {
					level = 3;
				}
				

				
				break;

			default:
				
				if (speed >= 30) {
					level = 0;
				}
				else if (speed < 30 && speed >= 20) {
					level = 1;
				}
				else if (speed < 20 && speed >= 10) {
					level = 2;
				}
				else if (speed < 10) {
					level = 3;
				}
				
				
				break;
			}
			
		}
		else {
			level = -1;
		}
		
		
		return level;
	}
	
	private void initView(Context context) {
		
		View.inflate(context, LayoutIds.tmcView, this);
		
		bindViews();
	}
	
	private void setBarColor(ImageView bar, int color) {
		
		// A null bar keeps its current color; only a resource lookup failure is caught.
		try {
			if (bar != null) {
				bar.setBackgroundColor(color);
			}
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param fromRoadKind 上方道路種類
	 * @param fromSpeed
	 * @param toRoadKind 下方道路種類
	 * @param toSpeed
	 */
	public void setSpeeds(int fromRoadKind, double fromSpeed, int toRoadKind, double toSpeed) {
		
		int upperBarColor = speedColor(getContext(), fromRoadKind, fromSpeed);
		int lowerBarColor = speedColor(getContext(), toRoadKind, toSpeed);
		
		setBarColor(upperBar, upperBarColor);
		setBarColor(lowerBar, lowerBarColor);
		
		
	}
	
	
	public void setDot(boolean isDestination) {
		if (dotView != null) {

			if (isDestination) {
				dotView.setImageResource(ResDrawable.destDot);
				
			}
			else {
				dotView.setImageResource(ResDrawable.dot);
			}
		}
	}
	
	
	/**
	 * Same as setSpeeds with values from the route item: the current road's kind and speed color
	 * the upper bar, the next road's the lower bar.
	 */
	public void setTmcSpeed(RouteItem routeItem) {
		

		int fromRoadKind = routeItem.getKwtRoadKind();
		int toRoadKind = routeItem.getTmcNextRoadKindId();
		
		double fromSpeed	= routeItem.getTmcAvgSpeedIfAvailable();		
		double toSpeed		= routeItem.getNextAvgSpeed();

		int upperBarColor = speedColor(getContext(), fromRoadKind, fromSpeed);
		int lowerBarColor = speedColor(getContext(), toRoadKind, toSpeed);
		
		setBarColor(upperBar, 		upperBarColor);
		setBarColor(lowerBar,	lowerBarColor);
	};
}
