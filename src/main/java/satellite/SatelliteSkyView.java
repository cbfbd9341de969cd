/*
 * Draws a polar sky chart of GPS satellites as colored dots labelled with their PRN numbers.
 * onMeasure sizes the view to the background bitmap and then calls updateLayout, which derives the
 * chart center, radius, dot size and label offset from that size and textSize. onDraw uses those
 * values to plot at most 12 satellites from the list passed to setSatellites, and dot color shows
 * whether a satellite is used in the fix.
 */
package satellite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;

import com.tortafen.model.MyGpsSatellite;

import java.util.List;

import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.StringIds;

public class SatelliteSkyView extends View{
	// 衛星最多上限
	private final int maxSatellites = 12;

	// 間隔(衛星號碼與點之間)
	private float labelOffset = 0f;
	private float textSize = 20.0f;

	private int radius,symbolRadius;
	private int width, height;
	
	// View的Context
	private Context context;

	// 衛星資訊
	public List satellites;
	private Point center; 
	private Paint paint;

	// 正在使用中的衛星顏色
	private int colorUsed = 0; 
	// 尚未使用中的衛星顏色
	private int colorUnused = 0;
	// 衛星號碼顏色
	private int colorLabel = 0; 
	// 方位角度數字顏色
	private int colorMessage = 0;
	
	// Bitmap of sky view 
	private Bitmap background;
	
	public SatelliteSkyView(Context context)
	{
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
			
		// 設定衛星資訊的Resource Id
		textSize = context.getResources().getDimension(DimenIds.dimenSlotF);
		colorUsed = context.getResources().getColor(StringIds.stringItemK);
		colorUnused = context.getResources().getColor(StringIds.stringItemL);
		colorLabel= context.getResources().getColor(android.R.color.white); 
		colorMessage = context.getResources().getColor(StringIds.stringGroupK);
	}
	
	private void updateLayout(){
		// 衛星圖正中心
		center = new Point((int)(width * 0.5),(int)(height * 0.5));
		// The chart radius is 45% of the height, leaving a margin; for a 400-pixel-tall background
		// the center y is 200 and the radius 180.
		radius = (int)(height * 0.45);
		// Both values come from textSize, which is already in pixels; for example, textSize 20
		// gives dot radius 10 and label offset 5.
		symbolRadius = (int)(textSize / 2);
		labelOffset = (float)(textSize * 0.25); 
				
	}
	
	// 設定衛星資訊列表
	public void setSatellites(List satellites){
		// 將傳進來的值存給class使用
		this.satellites = satellites; 
		// Keeps the caller's list itself, not a copy, so later changes to that list appear at the
		// next draw; postInvalidate schedules that redraw and can be called off the UI thread.
		postInvalidate(); 
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		// check satellite data
		if(satellites == null){
			return;
		}
		paint.setTextSize(textSize);
		// 開始繪製衛星圖
		for (int index = 0; index < maxSatellites; index++){
			if(index < satellites.size()){
				float x, y; // coordinates
				MyGpsSatellite satellite = (MyGpsSatellite)satellites.get(index);
				
				// 計算新的xy座標
				double dist = this.radius * Math.cos(satellite.getElevation() * 3.141592653589793 / 180.0);
				// Subtracting π/2 puts azimuth 0 at the top: theta -π/2 gives x 0 and y -dist,
				// which is upward on screen, and azimuth 90 gives theta 0, to the right.
				double theta = (satellite.getAzimuth() * 3.141592653589793 / 180.0) - 1.5707963267948966;
				x = (float)(dist * Math.cos(theta));
				y = (float)(dist * Math.sin(theta));

				// 繪製衛星顏色數字 的文字顏色
				paint.setColor(colorMessage);
				paint.setTextAlign(Paint.Align.RIGHT);	
							
				// 如果正在使用衛星顏色為 colorUsed
				if(satellite.usedInFix()){
					paint.setColor(colorUsed);
				}
				else
					// 沒有使用中的衛星顏色為 colorUnused
					paint.setColor(colorUnused);
				
				// 繪製實心圓點
				paint.setStyle(Paint.Style.FILL);	
				canvas.drawCircle(center.x + x, center.y + y , symbolRadius, paint); 
				
				// 繪製衛星ID
				paint.setStyle(Paint.Style.FILL);	
				paint.setColor(colorLabel);
				paint.setTextAlign(Paint.Align.CENTER);	
							
				// The PRN text is centered on the dot and lowered by labelOffset, a quarter of
				// textSize.
				canvas.drawText(String.format("%d", satellite.getPrn()), 
						center.x + x, center.y + y + labelOffset, paint);
				
			
			}
				
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		if (this.background == null)
			background = BitmapFactory.decodeResource(context.getResources(),ResDrawable.satelliteSkyBackground);
		this.width = this.background.getWidth();
		this.height = this.background.getHeight();
		// The measured size is always the bitmap's size, regardless of the parent's measure specs.
		this.setMeasuredDimension(this.width,this.height);
		// updateLayout reads width and height, so it must run after they are set here.
		this.updateLayout();
		
	}
	
}
