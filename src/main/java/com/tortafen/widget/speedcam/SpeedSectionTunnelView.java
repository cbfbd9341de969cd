package com.tortafen.widget.speedcam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import ui.measure.MeasureUtils;


import res.DrawableIds;

/**
 * Progress through a speed-section (average speed) zone: the tunnel picture, a bar filled by
 * progress of maxProgress metres, and the distance still to go written over it.
 */
public class SpeedSectionTunnelView extends ImageView {
	private final Paint barPaint = new Paint();
	private final Paint textPaint = new Paint();
	private String text = "";
	private int progress;
	private int maxProgress;

	public SpeedSectionTunnelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(DrawableIds.section_tunnel_background_wrap);
		barPaint.setColor(0xFFFFC107);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/** The filled share of the zone, 0 to 1; 0 while there is no zone length. */
	float getFraction() {
		if (maxProgress <= 0) return 0f;
		return Math.max(0f, Math.min(1f, progress / (float) maxProgress));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) return;

		// The bar runs along the bottom quarter of the tunnel.
		canvas.drawRect(0, height * 3 / 4f, width * getFraction(), height, barPaint);
		if (text.length() > 0) {
			textPaint.setTextSize(height / 3f);
			int textHeight = MeasureUtils.getTextHeight(textPaint, text);
			canvas.drawText(text, width / 2f, (height + textHeight) / 2f, textPaint);
		}
	}
}
