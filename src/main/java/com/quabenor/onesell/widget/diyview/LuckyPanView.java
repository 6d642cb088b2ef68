/*
 * Draws a six-slice prize wheel on a SurfaceView from its own thread. luckyStart records the prize
 * index and starts the thread, which adds to startAngle and redraws every 30 ms. luckyEnd computes
 * a stopping angle and sets isShouldEnd, after which each step shrinks until the wheel lands and
 * the thread exits. The volatile flags and angles are shared between the UI thread and the drawing
 * thread, and onDetachedFromWindow clears isStart to end the loop.
 */
package com.quabenor.onesell.widget.diyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 
 * @类名: LuckyPanView
 * @描述: 抽奖转盘，在自己的线程中转动绘制。luckyStart(i)开始转动，luckyEnd()后减速并停在第i格。
 * 各格顺序与LuckyPanActivity的奖品一致。
 */
public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private static final String[] PRIZES = {"再接再厉", "+1", "+10", "50", "+100", "iphone 6s"};
	/**
	 * Slices alternate between these two colors by index parity.
	 */
	private static final int[] COLORS = {0xFFFFC300, 0xFFF17E01};
	/**
	 * Degrees added per 30 ms frame at full speed, about 500 degrees a second.
	 */
	private static final float SPEED = 15;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private volatile float startAngle = 0;
	/**
	 * Absolute angle where startAngle must stop, set at least one full turn ahead.
	 */
	private volatile float target;
	private volatile boolean isStart = false;
	private volatile boolean isShouldEnd = false;
	private int luckyIndex;

	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// Puts the surface above the window, so the cleared translucent pixels around the wheel
		// show the window behind.
		setZOrderOnTop(true);
	}

	/** 开始转动，最终停在第index格 */
	public void luckyStart(int index) {
		luckyIndex = index;
		isShouldEnd = false;
		// A second call while spinning only changes the prize index and cancels any slowdown; no
		// second thread starts.
		if (!isStart) {
			isStart = true;
			new Thread(this).start();
		}
	}

	/** 开始减速：第luckyIndex格的中心最终停在正上方（270度） */
	public void luckyEnd() {
		// Slice i is centred at startAngle + 60i + 30, and canvas angles run clockwise from 3
		// o'clock, so 270 is the top; the wheel must stop where startAngle equals stop modulo 360.
		float stop = 270 - (luckyIndex * 60 + 30);
		// Java % can be negative, so adding 720 and taking % again gives 0 to 359, and the final
		// 360 adds a full turn. Example, index 2: stop = 120; at startAngle 1000, -880 % 360 =
		// -160, +720 = 560, % 360 = 200, +360 = 560, so target = 1560, and 1560 modulo 360 is 120.
		target = startAngle + ((stop - startAngle) % 360 + 720) % 360 + 360;
		// Written after target, so the drawing thread sees the new target once it sees the flag.
		isShouldEnd = true;
	}

	public boolean isStart() {
		return isStart;
	}

	public boolean isShouldEnd() {
		return isShouldEnd;
	}

	@Override
	public void run() {
		while (isStart) {
			if (isShouldEnd) {
				float rest = target - startAngle;
				if (rest < 0.5f) {
					// Snapping to target makes the final angle exact; clearing isStart ends the
					// loop and lets luckyStart launch a new thread.
					startAngle = target;
					isShouldEnd = false;
					isStart = false;
				} else {
					// The step is a tenth of what is left, clamped to 0.5 to 15 degrees: 560 left
					// gives 15, 100 gives 10, 3 gives 0.5.
					startAngle += Math.max(Math.min(SPEED, rest * 0.1f), 0.5f);
				}
			} else {
				startAngle += SPEED;
			}
			drawPan();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void drawPan() {
		Canvas canvas = getHolder().lockCanvas();
		// lockCanvas returns null while the surface is not ready, so that frame is skipped.
		if (canvas == null) {
			return;
		}
		try {
			// CLEAR wipes the previous frame to transparent, which the translucent format needs.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// The wheel fills a square of the shorter side at the top-left.
			float size = Math.min(getWidth(), getHeight());
			float r = size / 2;
			RectF oval = new RectF(0, 0, size, size);
			paint.setTextSize(size / 16);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < PRIZES.length; i++) {
				float from = startAngle + i * 60;
				paint.setColor(COLORS[i % 2]);
				canvas.drawArc(oval, from, 60, true, paint);
				double mid = Math.toRadians(from + 30);
				paint.setColor(Color.WHITE);
				// Labels sit at 0.65 of the radius along each slice's middle angle, so r = 300
				// puts them 195 px from the centre.
				canvas.drawText(PRIZES[i], r + (float) (r * 0.65 * Math.cos(mid)), r + (float) (r * 0.65 * Math.sin(mid)), paint);
			}
		} finally {
			// In finally so the canvas is posted and released even if drawing throws.
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Draws the current angle once, so a resting wheel is visible before any spin.
		drawPan();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		drawPan();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 离开界面时结束转动线程
		isStart = false;
	}
}
