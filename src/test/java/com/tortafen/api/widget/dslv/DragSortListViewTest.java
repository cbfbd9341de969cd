package com.tortafen.api.widget.dslv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragSortListViewTest {

    /** A row dragged and let go over the last row is dropped there (the trip plan's reordering). */
    @Test
    public void dropsTheDraggedRowWhereItIsLetGo() {
        DragSortListView list = new DragSortListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"A", "B", "C"}));
        int[] dropped = new int[2];
        list.setDropListener((from, to) -> { dropped[0] = from; dropped[1] = to; });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View last = list.getChildAt(2);

        assertTrue(list.startItemDrag(0, 12, 10, 5));
        assertFalse("a second drag waits for the first", list.startItemDrag(1, 12, 10, 5));
        long now = SystemClock.uptimeMillis();
        int y = last.getTop() + last.getHeight() / 2;
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));

        assertArrayEquals(new int[] {0, 2}, dropped);
        assertFalse(list.isDragging());
    }
}
