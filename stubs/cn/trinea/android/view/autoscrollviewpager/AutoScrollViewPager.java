// Stand-in for Trinea's AutoScrollViewPager: a support-v4 ViewPager that, while started, turns to
// the next page every interval (from the last page back to the first) by a Handler loop on the
// main looper. stopAutoScroll() ends the loop; starting again restarts it at the same rate.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
	private static final long DEFAULT_INTERVAL = 1500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = DEFAULT_INTERVAL;

	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				int next = getCurrentItem() + 1;
				if (next >= count) {
					setCurrentItem(0, false);
				} else {
					setCurrentItem(next, true);
				}
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Time between page turns, in milliseconds; used from the next turn on. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * Ignored: it says what a user's swipe past the first or last page does, and this stand-in
	 * leaves swipes to ViewPager.
	 */
	public void setSlideBorderMode(int slideBorderMode) {
	}

	/** Starts turning pages; the first turn comes one interval from now. */
	public void startAutoScroll() {
		handler.removeCallbacks(turnPage);
		handler.postDelayed(turnPage, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(turnPage);
	}
}
