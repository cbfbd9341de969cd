package com.tortafen.api.widget.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.dragsort.DragSortTouchController;

/**
 * A ListView whose rows can be dragged to a new place (long press, then move) and, when removing
 * is turned on, swiped away. The drop hands the item's old and new index to the DropListener.
 */
public class DragSortListView extends ListView {

    /** Gets the item moved from one index to the other (the new index counts without the moved item). */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Gets the index of the item swiped or tapped away. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private FloatViewManager floatViewManager;
    private final DragSortTouchController controller;
    private boolean dragEnabled = true;
    private boolean intercepted;
    private boolean dragging;
    private int srcItem = -1;
    private View srcRow;
    private View floatView;
    private int offsetX, offsetY, touchX, touchY;
    private final Point floatLoc = new Point();
    private final Point touchLoc = new Point();

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole row is the handle; a long press starts the drag; removing is off until enabled.
        controller = new DragSortTouchController(this, 0, 2, 1, 0, 0);
        floatViewManager = controller;
        setOnTouchListener(controller);
    }

    public DragSortTouchController getController() {
        return controller;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragSortEnabled() {
        return dragEnabled && dropListener != null;
    }

    /** True while the list itself has taken the gesture (it scrolls), so no drag may start. */
    public boolean isIntercepted() {
        return intercepted;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Starts dragging the item at the index; the offsets are the row's corner less the touch
     * point. Returns false when a drag runs already or the row is not on screen.
     */
    public boolean startItemDrag(int position, int dragFlags, int deltaX, int deltaY) {
        if (dragging || dragFlags == 0 || getAdapter() == null || position < 0
                || position >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return false;
        }
        srcRow = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (srcRow == null) {
            return false;
        }
        floatView = floatViewManager != null ? floatViewManager.onCreateFloatView(position) : null;
        if (floatView != null) {
            floatView.measure(MeasureSpec.makeMeasureSpec(srcRow.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(srcRow.getHeight(), MeasureSpec.EXACTLY));
            floatView.layout(0, 0, srcRow.getWidth(), srcRow.getHeight());
        }
        srcItem = position;
        offsetX = deltaX;
        offsetY = deltaY;
        dragging = true;
        floatLoc.set(srcRow.getLeft(), srcRow.getTop());
        touchX = srcRow.getLeft() + deltaX;
        touchY = srcRow.getTop() + deltaY;
        srcRow.setVisibility(View.INVISIBLE);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    /** Ends the drag: removes the item when asked to, else drops it where the finger is. */
    public boolean stopItemDrag(boolean remove, float velocityX) {
        if (!dragging) {
            return false;
        }
        int from = srcItem;
        if (remove) {
            endDrag();
            if (removeListener != null) {
                removeListener.remove(from);
            }
        } else {
            drop();
        }
        return true;
    }

    /** Removes the item at the index (through the RemoveListener), ending a drag of it. */
    public void removeItem(int which) {
        if (dragging) {
            endDrag();
        }
        if (removeListener != null && which >= 0) {
            removeListener.remove(which);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            intercepted = false;
        }
        if (dragging) {
            return true;
        }
        boolean result = super.onInterceptTouchEvent(ev);
        intercepted = result;
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                floatLoc.set(touchX - offsetX, touchY - offsetY);
                touchLoc.set(touchX, touchY);
                if (floatViewManager != null) {
                    floatViewManager.onDragFloatView(floatView, floatLoc, touchLoc);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    /** The item index under the finger, held within the items. */
    private int dropIndex() {
        int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        int position = pointToPosition(getWidth() / 2, touchY);
        int index;
        if (position == INVALID_POSITION) {
            index = touchY < 0 || (getChildCount() > 0 && touchY < getChildAt(0).getTop()) ? 0 : items - 1;
        } else {
            index = position - getHeaderViewsCount();
        }
        return Math.max(0, Math.min(items - 1, index));
    }

    private void drop() {
        int from = srcItem;
        int to = dropIndex();
        endDrag();
        if (dropListener != null) {
            dropListener.drop(from, to);
        }
    }

    private void endDrag() {
        if (srcRow != null) {
            srcRow.setVisibility(View.VISIBLE);
        }
        if (floatView != null && floatViewManager != null) {
            floatViewManager.onDestroyFloatView(floatView);
        }
        floatView = null;
        srcRow = null;
        srcItem = -1;
        dragging = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && floatView != null) {
            canvas.save();
            canvas.translate(floatLoc.x, floatLoc.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
