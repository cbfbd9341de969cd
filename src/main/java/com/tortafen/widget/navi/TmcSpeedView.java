/*
 * Draws one tile of a traffic strip: an upper bar colored by the speed on the current road, a
 * lower bar colored by the speed on the next road, and a dot bitmap over them, swapped for a
 * destination dot in mode 3. The static helpers turn a road kind and speed into a level 0 to 3, or
 * -1 when no speed is known, and turn the level into a color read once from resources and kept in
 * static fields shared by every instance. setSpeeds and setDisplayMode store state and invalidate,
 * then draw picks drawSimple or drawScaled by useScaledDraw, and onMeasure sizes the view from the
 * dot bitmap's width.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import res.ColorIds;
import app.res.DimenIds;
import app.res.ResDrawable;

/**
 * 代表「這個小色塊」的 view
 *
 *
 */
public class TmcSpeedView extends View {
	
	//各種儲存顏色
	static int level1Color = -1;
	/**
	 * -1 marks a color not yet read; colorForLevel fills each one on first use and keeps it for
	 * every instance.
	 */
	static int level2Color = -1;
	static int level3Color = -1;
	static int defaultColor = -1;
	static int level0Color = -1;
	
	private Paint paint = null;
	
	
	/**目前的顯示模式，3 代表終點*/
	int mode = 0;
	
	/**
	 * Negative until getDefaultHeight computes and caches it.
	 */
	private int defaultHeight = -1;
    
	//是否使用縮放圓點的畫法
	boolean useScaledDraw = true;
	/**
	 * Both bitmaps decode lazily on first request and are then kept; dot serves modes 0 and 1,
	 * destDot mode 3.
	 */
	private Bitmap dot = null;
	private Bitmap destDot = null;
	
	/**
	 * mode is still 0 here, so the preload decodes only the regular dot; destDot is decoded on the
	 * first draw or measure in mode 3.
	 */
	public TmcSpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//先把圖片讀起來
		preloadDot();
	}

	/**
	 * 依照給的資訊，轉換到實際應貼上的顏色
	 * @param context 
	 * @param roadKind 被傳入的道路種類
	 * @param speed 被傳入的速度資訊
	 * @return 將傳入的資訊轉換成rgb int的値回傳
	 */
	public static int speedColor(Context context, int roadKind, double speed) {
		// Example: road kind 1 at 45 gives level 1 and the tmcLevel1 color; a speed of -1 gives
		// level -1 and so the unknown color.
		int level = speedLevel(roadKind, speed);
		return colorForLevel(context, level);
	}
	

	/**
	 * 回傳和{@link #speedLevel(int, double)}相反的值
	 */
	public static int speedLevelInverted(int roadKind, double speed) {
		
		int level = speedLevel(roadKind, speed);

		// Maps 0 to 4, 1 to 3, 2 to 2, 3 to 1 and the no-data level -1 to 0, so faster traffic
		// gets the higher number and unknown speed the lowest.
		if (level == 0) {
			level = 4;
		}
		else if (level == 1) {
			level = 3;
		}
		else if (level == 2) {
			level = 2;
		}
		else if (level == 3) {
			level = 1;
		}
		else {
			level = 0;
		}
		
		return level;
	}

	public static int colorForLevel(Context context, int level) {
		
		Resources r = context.getResources();
		
		// The default is loaded on every path because any level outside 0 to 3, including -1,
		// returns it.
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
	 * 只是單純判斷 {@param roadKind} 還有 {@param speed} 等級，並非回傳實際顏色 
	 * @param roadKind 傳入的 road kind
	 * @param speed 傳入的速度資訊
	 * @return 依照速度資訊所換算成的等級
	 */
	public static int speedLevel(int roadKind, double speed) {
		
		int level = 0;
		// Only speeds above -1 are ranked, with thresholds per road kind, kind 0 having the
		// highest: 50 is level 2 on kind 0 but level 0 on kind 1.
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

			// Any road kind other than 0, 1 or 2 uses the lowest thresholds, 30, 20 and 10.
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
			//若 speed <= -1 代表速度資訊還沒出來
			level = -1;
		}

		return level;
	}
	
	public static int speedLevelOrZero(int roadKind, double speed) {
		
		int level = speedLevel(roadKind, speed);
		
		// Unknown speed is folded into level 0, the same level as free-flowing traffic.
		if (level == -1) {
			level = 0;
		}
		
		return level;
	}
	private int getDefaultHeight() {
		
		boolean isDie = false;
		// A tall tile (h > w) gets its height plus padding on both sides, otherwise the width,
		// giving a square default; e.g. h 60, w 40, padding 5 gives 70.
		if (defaultHeight < 0) {
			int h = (int)getResources().getDimension(DimenIds.tmcHeight);
			int w = (int)getResources().getDimension(DimenIds.tmcWidth);
			
			int padding = (int)getResources().getDimension(DimenIds.tmcPadding) * 2;
			
			isDie = h>w;
			
			defaultHeight = isDie ? h + padding : w;
		}
		
		return defaultHeight;
	}
	
	/**
	 * Gray until setSpeeds assigns level colors.
	 */
	int upperBarColor = Color.GRAY;
	int lowerBarColor = Color.GRAY;
	
	
	private Bitmap getDestDot() {
		if (destDot == null) {
			destDot = BitmapFactory.decodeResource(getResources(), ResDrawable.destDot);
		}
		
		return destDot;
	}
	
	private Bitmap getDot() {
		if (dot ==null ) {
			dot = BitmapFactory.decodeResource(getResources(), ResDrawable.dot);
		}
		
		return dot;
	}
	
	/**
	 * Picks the bitmap for the current mode; a mode change takes effect on the next measure or
	 * draw.
	 */
	private Bitmap getDotFromWeakReference() {
		
		if (mode == 3) {
			return getDestDot();
		}
		else {
			return getDot();
		}
	}
	
	/**
	 * 讀圖檔進來
	 */
	private void preloadDot() {
		getDotFromWeakReference();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	/**
	 * 高速公路的模式
	 */
	boolean highwayMode = false;
	
	/**
	 * The bars and dot are painted after super.draw, so they cover whatever background the View
	 * itself drew.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		
		if (!useScaledDraw) {
			drawSimple(canvas);
		}
		else {
			
			drawScaled(canvas);
		}
	}
	
	boolean lowerBarHidden = false;
	boolean upperBarHidden = false;
	
	/**
	 * Like hideDot, resetBars and showDot, this only sets a flag without invalidating, so the
	 * change shows on the next redraw.
	 */
	public void hideLowerBar() {
		lowerBarHidden = true; 
	}
	
	boolean dotVisible = true;
	public void hideDot() {
		dotVisible = false;
	}
	
	
	/**
	 * Reads the color from resources on each call instead of caching it; only drawSimple paints
	 * its background with it.
	 */
	int getBackgroundColorByHighwayMode() {
		
		Resources res = getContext().getResources();
		
		int tmcBkgNap = res.getColor(ColorIds.tmcBackground); 
		
		
		if (highwayMode) {
			
			tmcBkgNap = res.getColor(ColorIds.tmcBackgroundHighway);
		}
		
		return tmcBkgNap;
	}
	
	/**
	 * Also makes the dot visible again, undoing hideDot.
	 */
	public void setDisplayMode(boolean isDestination, boolean isScaledDraw) {
		
		
		
		this.dotVisible = true;
		if (isDestination) {
			this.mode = 3;
		}
		else {
			this.mode = 1;
		}
		
		this.useScaledDraw = isScaledDraw;
		
		invalidate();
	}
	
	
	/**
	 * 修改並設置上下比前的速度狀況與公路種類
	 * @param fromRoadKind 上方車道
	 * @param fromSpeed 上方車道的速度狀況
	 * @param toRoadKind 下方車道
	 * @param toSpeed 下方車道的速度狀況
	 */
	public void setSpeeds(int fromRoadKind, double fromSpeed, int toRoadKind, double toSpeed) {
		
		upperBarColor = speedColor(getContext(), fromRoadKind, fromSpeed);
		lowerBarColor = speedColor(getContext(), toRoadKind, toSpeed);
		
		invalidate();
	}
	
	public void resetBars() {
		lowerBarHidden = false;
		upperBarHidden = false;
	}
	
	public void showDot() {
		
		dotVisible = true;
	}
	

	/**
	 * 假如使用簡單的畫法，只會有圖然後 reuse 成一張，什麼都不會變。
	 * @param canvas
	 */
	void drawSimple(Canvas canvas) {
		
		Bitmap bmpDot = getDotFromWeakReference();
		
		
		//do not resize bitmap for this case
		Paint p = new Paint();
		p.setStrokeWidth(2);

		p.setTextAlign(Paint.Align.RIGHT);
		p.setTextSize(20);
		int w = bmpDot.getWidth();
		int h = bmpDot.getHeight();

		// Geometry comes from the dot width, e.g. 40 px: space 4, bars from x 16 to 32, split at
		// half the measured height; the unscaled dot is drawn at x 4, centered on that split.
		int y = (int) (getMeasuredHeight() / 2 );
		int space = (int)(w * .1f);

		int left = space * 4;
		int right = w - space * 2;
		int top = y;
		
		// The background goes first so the bars and dot overlay it.
		p.setColor(getBackgroundColorByHighwayMode());
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), p);
		
		
		if (!upperBarHidden) {
			p.setColor(upperBarColor);
			canvas.drawRect(new Rect(left, 0, right, top), p);
		}
		
		
		if (!lowerBarHidden) {
			
			p.setColor(lowerBarColor);
			canvas.drawRect(new Rect(left, top, right, getMeasuredHeight()), p);
		}
		
		
		if (dotVisible) {
			//draw a dot
			canvas.drawBitmap(bmpDot, space, top - h / 2, p);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = measureWidth(widthMeasureSpec);

		int h = measureHeight(heightMeasureSpec);

		setMeasuredDimension(w, h);
	}

	private int measureHeight(int measureSpec) {
		
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		
		// Only a non-binding spec with no real size falls back to the default height; EXACTLY or a
		// finite AT_MOST keeps the given size.
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
			// 0x3FFFFFFF 是 MeasureSpec 能表示的最大尺寸
			if (size == 0 || size == 0x3FFFFFFF) {
				size = getDefaultHeight();
			}
		}
		
		return size;
	}
	
	private int measureWidth(int measureSpec) {
		
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		
		
		int width = getDotFromWeakReference() == null ? 40 : getDotFromWeakReference().getWidth();
		
		// Any mode other than EXACTLY ignores the parent's size and uses the dot width plus 20%,
		// e.g. 40 px gives 48; 40 is the fallback width when no bitmap decodes.
		if (mode != MeasureSpec.EXACTLY) {
			size = (int)(width * 1.2f);
		}
		
		return size;
	}
	
	/**
	 * 非簡單畫法，依照所接收到的資訊縮小與放大
	 * @param canvas
	 */
	void drawScaled(Canvas canvas) {
		
		Bitmap bmpDot = getDotFromWeakReference();
		
		// Created once and reused across draws, whereas drawSimple allocates a Paint per call.
		if (paint == null) {
			paint = new Paint();
			paint.setStrokeWidth(2);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(20);
		}
		
		int w = bmpDot == null ? 40 : bmpDot.getWidth();
		
		
		
		
		int y = (int) (getMeasuredHeight() / 2);
		int space = (int)(w * .1f);

		int left = space * 4;
		int right = w - space * 2;
		int top = y;
		
		// Example with a 40 px dot and 100 px height: space 4, reservedWidth 16, top 50, height 8,
		// so the bars split at 46 and ty is 38; the destination dot is centered on the split while
		// the normal dot starts at it and hangs below.
		int reservedWidth = right - left;
		
		int height = reservedWidth / 2;
		
		
		int ty = top - (reservedWidth / 4) - height;
		

		paint.setColor(upperBarColor);
		
		if(mode == 3) {
			
			canvas.drawRect(new Rect(0, 0, reservedWidth, top - (reservedWidth / 4)), paint);
		}
		else{
			
			canvas.drawRect(new Rect(0, 0, reservedWidth, top - (reservedWidth / 4)), paint);
		}
		
		// A destination tile draws no lower bar, so the strip ends at its dot.
		if (mode != 3 && !lowerBarHidden) {
			
			
			paint.setColor(lowerBarColor);
			canvas.drawRect(new Rect(0, top - (reservedWidth / 4), reservedWidth, getMeasuredHeight()), paint);
			
		}
		
		
		//draw a dot
		
		if (bmpDot != null) {
			try {
				// A fresh square copy is scaled on each draw and recycled right after; if scaling
				// runs out of memory the dot is skipped for this frame and a collection is
				// requested.
				Bitmap scaled = Bitmap.createScaledBitmap(bmpDot, reservedWidth, reservedWidth, false);
				
				if (dotVisible) {
					if (mode == 3) {
						canvas.drawBitmap(scaled,0, ty, paint);
					}
					else {
						canvas.drawBitmap(scaled, 0, top - (reservedWidth / 4), paint);
					}
				}
				
				if (scaled != null && !scaled.isRecycled()) {
					scaled.recycle();
				}
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
	
	}
	
	/**
	 * Affects only drawSimple's background and needs a later redraw to show.
	 */
	public void setHighwayMode(boolean highwayMode) {
		this.highwayMode  = highwayMode;
	}
}
