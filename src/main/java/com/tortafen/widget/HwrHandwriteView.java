package com.tortafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;

import java.util.ArrayList;

import app.util.HandwritingRecognizer;
import app.util.SpeechSdkManager;

/**
 * Writing pad of the hand-writing keyboard. The strokes are drawn as they are written; when a
 * stroke ends, all strokes so far go to the recognizer and the candidates go to the listener.
 * The pad clears itself a moment after the last stroke.
 */
public class HwrHandwriteView extends View {

    private static final long CLEAR_DELAY_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** Points as x, y pairs; a stroke ends with -1, 0 (the recognizer's stroke format). */
    private final ArrayList<Short> strokes = new ArrayList<>();
    private FingerPaintListener listener;
    private boolean recognizerReady;

    private final Runnable clearPad = new Runnable() {
        public void run() {
            path.reset();
            strokes.clear();
            invalidate();
        }
    };

    public HwrHandwriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFingerPaintListener(FingerPaintListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the speech SDK with the licence keys and then the handwriting engine with its data
     * folder. When either fails, strokes are still drawn but give no candidates.
     */
    public void initRecognizer(String cloudUrl, String developerKey, String appKey, String hwrRootPath, String authPath) {
        int code = SpeechSdkManager.getInstance().init(getContext(), cloudUrl, developerKey, appKey, authPath);
        if (code == 0) {
            code = HandwritingRecognizer.getInstance().initEngine(getContext(), hwrRootPath);
        }
        recognizerReady = code == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearPad);
                path.moveTo(x, y);
                addPoint((short) x, (short) y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                addPoint((short) x, (short) y);
                break;
            case MotionEvent.ACTION_UP:
                addPoint((short) -1, (short) 0);
                recognize();
                postDelayed(clearPad, CLEAR_DELAY_MS);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void addPoint(short x, short y) {
        strokes.add(x);
        strokes.add(y);
    }

    /** Candidates come back from the recognizer as "a;b;"; an unready recognizer gives none. */
    private void recognize() {
        String result = "";
        if (recognizerReady) {
            short[] data = new short[strokes.size() + 2];
            for (int i = 0; i < strokes.size(); i++) {
                data[i] = strokes.get(i);
            }
            // -1, -1 ends the stroke data.
            data[data.length - 2] = -1;
            data[data.length - 1] = -1;
            result = HandwritingRecognizer.getInstance().recognize(new HwrConfig(), data);
        }
        if (listener != null) {
            listener.onPathsChanged(result.isEmpty() ? new String[0] : result.split(";"));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
