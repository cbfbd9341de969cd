package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

/**
 * A pager that shows one page of its adapter at a time; a horizontal fling moves to the next or
 * previous page. The radio group marks the page shown, and the bottom button shows on the last
 * page only.
 */
public class ViewFlow extends FrameLayout {

    /** Told of each page switch, with the new page's view and position. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    private int count;
    private int current;
    private RadioGroup radioGroup;
    private Button bottom;
    private ViewSwitchListener switchListener;
    private final GestureDetector detector;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setSelection(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    /** Shows page position of the adapter's count pages. */
    public void setAdapter(Adapter adapter, int position, int count) {
        this.adapter = adapter;
        this.count = Math.min(count, adapter.getCount());
        current = -1;
        setSelection(position);
    }

    public void setRadioButton(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
        updateIndicators();
    }

    public void setBottom(Button bottom) {
        this.bottom = bottom;
        updateIndicators();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    public int getSelectedItemPosition() {
        return current;
    }

    /** Moves to position; positions outside the pages are ignored. */
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= count || position == current) {
            return;
        }
        current = position;
        removeAllViews();
        View page = adapter.getView(position, null, this);
        addView(page);
        updateIndicators();
        if (switchListener != null) {
            switchListener.onSwitched(page, position);
        }
    }

    private void updateIndicators() {
        if (current < 0) {
            return;
        }
        if (radioGroup != null && current < radioGroup.getChildCount()
                && radioGroup.getChildAt(current) instanceof CompoundButton) {
            ((CompoundButton) radioGroup.getChildAt(current)).setChecked(true);
        }
        if (bottom != null) {
            bottom.setVisibility(current == count - 1 ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detector.onTouchEvent(ev) && ev.getAction() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
