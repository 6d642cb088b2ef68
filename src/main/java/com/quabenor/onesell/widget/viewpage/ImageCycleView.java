/*
 * Stacks a ViewPager with a row of dots centred along the bottom. setImageResources rebuilds both
 * from a list: one dot and one page per item, each page an ImageView filled by the listener and
 * reporting clicks back to it. The pager's page-change listener recolours the dots, and the next
 * runnable advances one page every INTERVAL and posts itself again, so it runs until
 * removeCallbacks, which happens on each rebuild and on detach.
 */
package com.quabenor.onesell.widget.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.TbActivity;

import java.util.List;

/**
 * 
 * @类名: ImageCycleView
 * @描述: 轮播图：每个TbActivity一页，底部圆点指示当前页，多于一页时每3秒自动翻页，离开界面时停止。
 * 图片由监听的displayImage加载，点击一页调用onImageClick。
 */
public class ImageCycleView extends FrameLayout {
	private static final long INTERVAL = 3000;
	private final ViewPager pager;
	private final LinearLayout dots;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps around: with 3 pages, page 2 moves on to page 0.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
			postDelayed(this, INTERVAL);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager);
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** 换成list中的页，重新开始轮播 */
	public void setImageResources(final List<TbActivity> list, final ImageCycleViewListener listener) {
		// Cancelling first keeps repeated calls from running several timers at once.
		removeCallbacks(next);
		dots.removeAllViews();
		// 8 dp in pixels; at density 2 each dot is 16 px square, with 8 px side margins and 16 px
		// above and below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size, size / 2, size);
			dots.addView(new View(getContext()), params);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// A new ImageView is built each time a page is instantiated; the listener loads
				// its image from the item's picture URL.
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onImageClick(list.get(position));
					}
				});
				listener.displayImage(list.get(position).getPicUrl(), imageView);
				container.addView(imageView);
				// The view itself is the page key, which is why isViewFromObject compares by
				// identity.
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// A new adapter starts on page 0, so the first dot is marked here.
		showDot(0);
		// A single page or an empty list gets no timer, so the modulo never runs with a count of 0
		// from here.
		if (list.size() > 1) {
			postDelayed(next, INTERVAL);
		}
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A position with no matching dot leaves every dot off.
			dots.getChildAt(i).setBackgroundResource(i == position ? R.color.widget_dot_on : R.color.widget_dot_off);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer when the view leaves the window; only another setImageResources call
		// starts it again.
		removeCallbacks(next);
	}

	public interface ImageCycleViewListener {
		public void displayImage(String imageURL, ImageView imageView);

		public void onImageClick(TbActivity info);
	}
}
