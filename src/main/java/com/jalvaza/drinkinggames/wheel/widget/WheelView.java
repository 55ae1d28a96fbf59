package com.jalvaza.drinkinggames.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jalvaza.drinkinggames.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing item views from a WheelViewAdapter, the current item in the middle.
 * A finger drags the items; a fling keeps them turning and slowing until they settle on one.
 * Swiping up moves on to higher items.
 */
public class WheelView extends LinearLayout {

	/** Milliseconds between two steps of a fling or of the settling. */
	private static final int FRAME_MILLIS = 16;
	private static final int SETTLE_MILLIS = 200;

	private int visibleItems = 5;
	private int currentItem = 0;
	private WheelViewAdapter viewAdapter;
	/**
	 * How far, in pixels, the items stand below their resting place, within half an item.
	 */
	private int scrollingOffset = 0;
	private int itemHeight = 0;
	private boolean isScrolling = false;
	private boolean settling = false;
	private float lastTouchY;
	private int lastScrollerY;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * Children that show the adapter's empty item, so they are handed back to it as such.
	 */
	private List<View> emptyViews = new ArrayList<View>();

	/**
	 * Steps the fling or the settling on by one frame.
	 */
	private Runnable animation = new Runnable() {
		public void run() {
			boolean moving = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (moving)
				postDelayed(this, FRAME_MILLIS);
			else if (!settling)
				settle();
			else
				finishScrolling();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildItems();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		buildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, currentItem);
	}

	/**
	 * Lays out the items around the current one, one more on each side than show, so that no gap
	 * opens while they move. Places outside the adapter's items show its empty item.
	 */
	private void buildItems() {
		if (viewAdapter == null)
			return;
		List<View> items = new ArrayList<View>();
		List<View> empties = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			(emptyViews.contains(child) ? empties : items).add(child);
		}
		removeAllViews();
		emptyViews.clear();

		int half = visibleItems / 2 + 1;
		for (int index = currentItem - half; index <= currentItem + half; index++) {
			View view;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				view = viewAdapter.getItem(index, items.isEmpty() ? null : items.remove(0), this);
			} else {
				view = viewAdapter.getEmptyItem(empties.isEmpty() ? null : empties.remove(0), this);
				emptyViews.add(view);
			}
			addView(view);
		}
		showOffset();
	}

	/**
	 * Scrolls the children so that the current item, moved by the offset, sits in the middle.
	 */
	private void showOffset() {
		int half = visibleItems / 2 + 1;
		scrollTo(0, half * itemHeight + itemHeight / 2 - getHeight() / 2 - scrollingOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
		setMeasuredDimension(getMeasuredWidth(), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showOffset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Nothing to turn before the items are laid out.
		if (itemHeight == 0)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A finger on the wheel stops a fling; it is still scrolling until it settles.
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			removeCallbacks(animation);
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getY() - lastTouchY);
			if (distance != 0) {
				lastTouchY += distance;
				startScrolling();
				doScroll(distance);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (isScrolling) {
				if (Math.abs(velocity) > minFlingVelocity) {
					settling = false;
					lastScrollerY = 0;
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					postDelayed(animation, FRAME_MILLIS);
				} else {
					settle();
				}
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (isScrolling)
			return;
		isScrolling = true;
		for (OnWheelScrollListener listener : scrollingListeners)
			listener.onScrollingStarted(this);
	}

	/**
	 * Moves the items by delta pixels, the current item changing each time one passes the middle.
	 * The wheel stops at its first and last items.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int last = viewAdapter.getItemsCount() - 1;
		while (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			scrollingOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollingOffset < -itemHeight / 2 && currentItem < last) {
			scrollingOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		showOffset();
	}

	/**
	 * Brings the current item back to the middle.
	 */
	private void settle() {
		settling = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_MILLIS);
		postDelayed(animation, FRAME_MILLIS);
	}

	private void finishScrolling() {
		isScrolling = false;
		settling = false;
		for (OnWheelScrollListener listener : scrollingListeners)
			listener.onScrollingFinished(this);
	}
}
