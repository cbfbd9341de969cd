/*
 * Turns touches on a DragSortListView into item drags: a vertical sort drag, a horizontal drag
 * that can end through stopItemDrag on release or on a fling, and, in start mode 0, item removal
 * on a single tap. onTouch feeds each event to a GestureDetector, whose callbacks decide when to
 * call startDrag, and, once a drag is under way, to a second detector that handles only flings.
 * findItemPosition maps a touch to a list position only when it lands inside a given handle view,
 * and it records that item's left and top as offsets that drag starts subtract. State set on down
 * is read by the later callbacks of the same gesture and reset on up or cancel.
 */
package app.dragsort;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tortafen.api.widget.dslv.DragSortListView;
import com.tortafen.api.widget.dslv.FloatViewManager;

public class DragSortTouchController extends FloatViewManager
		implements View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * 0 starts a drag on down over the drag handle, 1 on a vertical move past the slop, and 2 on a
	 * long press. In onScroll, any nonzero value also lets a horizontal move start a drag.
	 */
	private int dragState = 0;
	private boolean sortEnabled = true, dragEnabled = false, dragging = false, scrollAllowed;
	private GestureDetector gestureDetector, flingDetector;
	private DragSortListView listView;
	/**
	 * Positions are list positions that include headers, or -1 for no hit.
	 */
	private int downX, downY, downPosition = -1, longPressPosition = -1, touchOffsetX,
			touchOffsetY, singleTapPosition = -1, startMode;
	private int dragHandleId, flingHandleId, sortHandleId, dragOffsetX, touchSlop;
	private int[] screenLocation = new int[2];
	/**
	 * Holds the result of the last startDrag. While it is true, onScroll starts nothing more and,
	 * in start mode 1, flings reach flingDetector.
	 */
	private boolean swipeStarted = false;
	private float flingThreshold = 500.0f;

	public DragSortTouchController(DragSortListView listView, int dragHandleId, int dragInitMode,
			int startMode, int flingHandleID, int sortHandleId) {
		super(listView);
		this.listView = listView;
		gestureDetector = new GestureDetector(listView.getContext(), this);
		flingDetector = new GestureDetector(listView.getContext(), flingListener);
		flingDetector.setIsLongpressEnabled(false);
		touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		this.dragHandleId = dragHandleId;
		this.flingHandleId = flingHandleID;
		this.sortHandleId = sortHandleId;
		setStartMode(startMode);
		setDragState(dragInitMode);
	}

	@Override
	public void onDragFloatView(View view, Point point, Point point2) {
		if (this.dragEnabled && this.dragging) {
			this.dragOffsetX = point.x;
		}
	}

	public int getDragHandlePosition(MotionEvent ev) {
		return this.findItemPosition(ev, this.dragHandleId);
	}

	public int getSortHandlePosition(MotionEvent ev) {
		return this.findItemPosition(ev, this.sortHandleId);
	}

	public void setDragState(int dragState) {
		this.dragState = dragState;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setStartMode(int startMode) {
		this.startMode = startMode;
	}

	public boolean onDown(MotionEvent ev) {
		if (this.dragEnabled && this.startMode == 0) {
			this.singleTapPosition = this.findItemPosition(ev, this.flingHandleId);
		}
		// Each hit in findItemPosition also overwrites touchOffsetX and touchOffsetY with that
		// row's left and top.
		this.downPosition = this.getDownDragPosition(ev);
		if (this.downPosition != -1 && this.dragState == 0) {
			// Example: a row at left 0 and top 300, touched at (40, 330), starts the drag with
			// offsets (40, 30), the touch point inside the row.
			this.startDrag(this.downPosition, (int) ev.getX() - this.touchOffsetX,
					(int) ev.getY() - this.touchOffsetY);
		}
		this.dragging = false;
		this.scrollAllowed = true;
		this.dragOffsetX = 0;
		this.longPressPosition = this.getLongPressPosition(ev);
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent ev) {
		if (this.downPosition != -1 && this.dragState == 2) {
			this.listView.performHapticFeedback(0);
			this.startDrag(this.downPosition, this.downX - this.touchOffsetX,
					this.downY - this.touchOffsetY);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		final int e1x = (int) e1.getX();
		final int e1y = (int) e1.getY();
		final int e2x = (int) e2.getX();
		final int e2y = (int) e2.getY();
		final int diffX = e2x - this.touchOffsetX;
		final int diffY = e2y - this.touchOffsetY;
		if (!scrollAllowed || swipeStarted) {
			return false;
		}
		if (this.downPosition == -1) {
			if (this.longPressPosition == -1) {
				return false;
			}
			// Horizontal movement is tested first, so a diagonal move past the slop on both axes
			// becomes a horizontal drag when dragEnabled. For example, with slop 16, dx 20 and dy
			// 40, the drag starts.
			if (Math.abs(e2x - e1x) > touchSlop && dragEnabled) {
				dragging = true;
				startDrag(longPressPosition, diffX, diffY);
			} else if (Math.abs(e2y - e1y) > touchSlop) {
				scrollAllowed = false;
			}
		} else if (dragState == 1 && Math.abs(e2y - e1y) > touchSlop && sortEnabled) {
			startDrag(downPosition, diffX, diffY);
		} else if (dragState != 0 && Math.abs(e2x - e1x) > touchSlop && dragEnabled) {
			dragging = true;
			startDrag(longPressPosition, diffX, diffY);
		}
		return false;
	}

	public void onShowPress(MotionEvent ev) {
	}

	public boolean onSingleTapUp(MotionEvent ev) {
		if (this.dragEnabled && this.startMode == 0 && this.singleTapPosition != -1) {
			this.listView.removeItem(this.singleTapPosition - this.listView.getHeaderViewsCount());
		}
		return true;
	}

	public boolean onTouch(View view, MotionEvent ev) {
		// While drag-sort is off or the list reports an intercept, events are ignored. false is
		// returned in every case, so the list still handles each event itself.
		if (this.listView.isDragSortEnabled() && !this.listView.isIntercepted()) {
			this.gestureDetector.onTouchEvent(ev);
			if (this.dragEnabled && this.swipeStarted && this.startMode == 1) {
				this.flingDetector.onTouchEvent(ev);
			}
			switch (ev.getAction() & 0xFF) {
				case 1:
					if (this.dragEnabled && this.dragging) {
						// On release, a horizontal drag more than half the list width from its
						// start is ended. Example: with width 1080 and dragOffsetX -600, the
						// distance 600 exceeds 540, so it stops; at -500 it does not.
						final int dis = (dragOffsetX < 0) ? -dragOffsetX : dragOffsetX;
						if (dis > listView.getWidth() / 2) {
							listView.stopItemDrag(true, 0.0f);
						}
					}
					// falls through to reset the drag state
				case 3:
					this.dragging = false;
					this.swipeStarted = false;
					break;
				case 0:
					// Stored after gestureDetector has seen the down, for use by onLongPress,
					// which fires later.
					this.downX = (int) ev.getX();
					this.downY = (int) ev.getY();
					break;
			}
		}
		return false;
	}

	public void setSortEnabled(boolean isSortEnabled) {
		this.sortEnabled = isSortEnabled;
	}

	/**
	 * Flag 12 is added when sorting is enabled and dragging is false, and flag 3 when a drag is
	 * enabled and dragging is true. Both tests depend on dragging, so at most one group is set,
	 * and the flags are 0 when neither applies. The header count is subtracted before
	 * startItemDrag.
	 */
	public boolean startDrag(int position, int offsetX, int offsetY) {
		int dragFlags = 0;
		if (this.sortEnabled && !this.dragging) {
			dragFlags |= 12;
		}
		if (this.dragEnabled && this.dragging) {
			dragFlags |= 3;
		}
		this.swipeStarted = this.listView.startItemDrag(position - this.listView.getHeaderViewsCount(),
				dragFlags, offsetX, offsetY);
		return this.swipeStarted;
	}

	public int getDownDragPosition(MotionEvent ev) {
		return this.getDragHandlePosition(ev);
	}

	public int getLongPressPosition(MotionEvent ev) {
		if (this.startMode == 1) {
			return this.getSortHandlePosition(ev);
		}
		return -1;
	}

	public int findItemPosition(MotionEvent ev, int touchHandleId) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int itemPosition = this.listView.pointToPosition(x, y);
		int headerViewsCount = this.listView.getHeaderViewsCount();
		int footerViewsCount = this.listView.getFooterViewsCount();
		int count = this.listView.getCount();
		// Rejects misses, headers and footers. For example, 12 rows with one header and one footer
		// accept positions 1 to 10.
		if (itemPosition == -1 || itemPosition < headerViewsCount
				|| itemPosition >= count - footerViewsCount) {
			return -1;
		}
		View itemView = this.listView.getChildAt(itemPosition - this.listView.getFirstVisiblePosition());
		int rawX = (int) ev.getRawX();
		int rawY = (int) ev.getRawY();
		View dragHandle;
		// Handle id 0 makes the whole row the handle. A row without the handle view gives -1.
		if (touchHandleId == 0) {
			dragHandle = itemView;
		} else {
			dragHandle = itemView.findViewById(touchHandleId);
		}
		if (dragHandle == null) {
			return -1;
		}
		dragHandle.getLocationOnScreen(this.screenLocation);
		// Compares raw screen coordinates with the handle's on-screen bounds. The tests are
		// strict, so a touch exactly on an edge misses.
		if ((rawX > this.screenLocation[0]) && (rawY > this.screenLocation[1])
				&& (rawX < this.screenLocation[0] + dragHandle.getWidth())
				&& (rawY < this.screenLocation[1] + dragHandle.getHeight())) {
			this.touchOffsetX = itemView.getLeft();
			this.touchOffsetY = itemView.getTop();
			return itemPosition;
		}
		return -1;
	}

	/**
	 * Acts only during a horizontal drag. With width 1000, maxfling is 200: a rightward fling
	 * above the threshold ends the drag unless dragOffsetX is -200 or less, and a leftward fling
	 * does so unless it is 200 or more. dragging is cleared either way.
	 */
	private GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (isDragEnabled(DragSortTouchController.this)
					&& isDragging(DragSortTouchController.this)) {
				int maxfling = listView.getWidth() / 5;
				if (velocityX > getFlingThreshold(DragSortTouchController.this)) {
					if (getDragOffsetX(DragSortTouchController.this) > -maxfling) {
						getListView(DragSortTouchController.this).stopItemDrag(true, velocityX);
					}
				} else if (velocityX < -getFlingThreshold(DragSortTouchController.this)) {
					if (getDragOffsetX(DragSortTouchController.this) < maxfling) {
						getListView(DragSortTouchController.this).stopItemDrag(true, velocityX);
					}
				}
				setDragging(DragSortTouchController.this, false);
			}
			return false;
		}
	};

	static DragSortListView getListView(DragSortTouchController controller) {
		return controller.listView;
	}

	static int getDragOffsetX(DragSortTouchController controller) {
		return controller.dragOffsetX;
	}

	static float getFlingThreshold(DragSortTouchController controller) {
		return controller.flingThreshold;
	}

	static boolean isDragEnabled(DragSortTouchController controller) {
		return controller.dragEnabled;
	}

	static void setDragging(DragSortTouchController controller, boolean b) {
		controller.dragging = b;
	}

	static boolean isDragging(DragSortTouchController controller) {
		return controller.dragging;
	}
}
