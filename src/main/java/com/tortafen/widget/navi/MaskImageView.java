/*
 * Image view that paints a uniform colour over its whole measured area after drawing the image, so
 * it can be dimmed. setBlackMask chooses between a translucent black overlay and a fully
 * transparent one. The paint is recreated lazily if it is ever null.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaskImageView
        extends ImageView {

    private Paint maskPaint = new Paint();

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Paint getMaskPaint() {
        if (maskPaint == null) {
            maskPaint = new Paint();
            // A recreated paint starts unmasked.
            setBlackMask(false);
        }

        return maskPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), getMaskPaint());
    }


    public void setBlackMask(boolean blackMaskActive) {
        // Alpha 80 out of 255 darkens the image; alpha 0 draws nothing visible. The colour is not
        // invalidated here, so it takes effect on the next redraw.
        if (blackMaskActive)
            maskPaint.setColor(Color.argb(80, 0, 0, 0));
        else
            maskPaint.setColor(Color.argb(0, 0, 0, 0));
    }
}
