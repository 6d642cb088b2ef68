/*
 * A vertical picker drawn straight onto a Canvas. Touches go through a GestureDetector: drags
 * shift a pixel offset through doScroll, and flings and snaps run on a Scroller that the animation
 * Runnable steps every 16 ms. doScroll turns whole rows of offset into a new currentItem and tells
 * change listeners through select. justify snaps the offset back to a row, and together with
 * startScrolling it brackets a gesture for scroll listeners. All of it runs on the UI thread
 * through post and postDelayed.
 */
package com.quabenor.onesell.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.quabenor.onesell.R;
import com.quabenor.onesell.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类名: WheelView
 * @描述: 滚轮选择器：拖动或甩动选择，停下时对齐到一项。选中项改变时调用change监听，
 * 开始拖动和完全停止时调用滚动监听。
 */
public class WheelView extends View {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Row height in pixels, 40 dp, e.g. 80 px at density 2; it is the row step, the band height
	 * and the unit of the measured height.
	 */
	private final int itemHeight;
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/** 从当前项滚过的距离，正值朝后面的项 */
	private float offset = 0;
	/**
	 * Set at the first drag step and cleared by justify once the offset is aligned, so started and
	 * finished each fire once per gesture.
	 */
	private boolean scrolling = false;
	/**
	 * Scroller Y at the previous frame; it is reset to 0 whenever a fling or snap starts from 0,
	 * so each frame applies only the new distance.
	 */
	private int lastScrollY;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			// The scroller reports absolute positions; subtracting lastScrollY turns them into a
			// per-frame delta for doScroll.
			doScroll(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
			if (more) {
				postDelayed(this, 16);
			} else {
				// When a fling or snap ends, justify either starts a further snap or, if the
				// offset is aligned, ends the gesture.
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling or snap so the finger takes over at the
				// current offset.
				scroller.forceFinished(true);
				removeCallbacks(animation);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is positive when the finger moves up, which moves toward later rows.
				doScroll(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Velocity is negated so an upward fling (negative velocityY) gives a positive
				// distance toward later rows; the very wide bounds leave the end limits to
				// doScroll.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(animation);
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Only the offset is reset; currentItem keeps its old index.
		offset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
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

	/** 选中第index项；与当前项相同或超出范围时不做任何事 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		// Drops any partial drag so the chosen row lands centred.
		offset = 0;
		select(index);
	}

	private void select(int index) {
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void doScroll(float delta) {
		// With no adapter or no rows nothing moves.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		offset += delta;
		// With itemHeight 80 and currentItem 3, offset 130 gives 130/80 = 1 row, so item 4 and
		// offset 130 - 80 = 50; offset -130 gives (int) -1.625 = -1, so item 2 and offset -50; the
		// index is clamped to 0..count-1.
		int item = Math.max(0, Math.min(count - 1, currentItem + (int) (offset / itemHeight)));
		offset -= (item - currentItem) * itemHeight;
		// 两端不能再滚
		if ((item == 0 && offset < 0) || (item == count - 1 && offset > 0)) {
			// Pinning the offset and stopping the scroller keep a fling from pushing past the
			// first or last row.
			offset = 0;
			scroller.forceFinished(true);
		}
		if (item != currentItem) {
			select(item);
		}
		invalidate();
	}

	/** 对齐到最近的一项，已对齐时结束滚动 */
	private void justify() {
		if (Math.abs(offset) > 1) {
			lastScrollY = 0;
			int half = itemHeight / 2;
			// Nearest row: with itemHeight 80 half is 40, so offset 50 targets 80 and the scroller
			// runs 30 px over 200 ms, which doScroll turns into the next row with offset 0; offset
			// 30 targets 0 and runs -30.
			float target = offset > half ? itemHeight : offset < -half ? -itemHeight : 0;
			scroller.startScroll(0, 0, 0, Math.round(target - offset), 200);
			post(animation);
			return;
		}
		// A remainder within one pixel is dropped instead of animated.
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops a scrolling parent from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		// The detector runs first, so a fling started on this UP has already made the scroller
		// busy; the animation then snaps when the fling ends instead of justify running here as
		// well.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred height is visibleItems rows, e.g. 5 × 80 = 400 px, limited by the parent's
		// spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		paint.setColor(getResources().getColor(R.color.widget_band));
		canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
		paint.setColor(getResources().getColor(R.color.widget_text));
		// Ascent is negative, so this moves the baseline down by half the glyph height and centres
		// the text on the band.
		float baseline = center - (paint.descent() + paint.ascent()) / 2;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// One extra row beyond each half is drawn so rows sliding in at the edges show; for 5
		// visible rows i runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < count) {
				// A positive offset shifts every row up by that many pixels.
				canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline + i * itemHeight - offset, paint);
			}
		}
	}
}
