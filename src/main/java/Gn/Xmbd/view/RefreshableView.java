/*
 * Pairs touch interception with a header that is moved by changing its top margin.
 * onInterceptTouchEvent takes over a gesture only when the list is at its top and the finger has
 * moved down past the touch slop; onTouchEvent then moves the header with the drag. The refreshing
 * flag blocks new pulls until finishRefreshing clears it. A list child and a listener must both be
 * in place before the user can pull.
 */
package Gn.Xmbd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的容器：包住一个列表，列表在顶部时向下拖动拉出头部，
 * 拉过头部高度后松手即刷新（在主线程调用onRefresh），finishRefreshing收起头部。
 */
public class RefreshableView extends LinearLayout {

	private TextView header;
	private LinearLayout.LayoutParams headerParams;
	private int headerHeight;
	private int touchSlop;
	private AbsListView listView;
	private PullToRefreshListener mListener;
	/**
	 * Raw screen y of the last ACTION_DOWN; both touch methods measure distances from it.
	 */
	private float yDown;
	private boolean refreshing;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 头部高60dp，用负的上边距藏在上方
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		headerParams.topMargin = -headerHeight;
		// Added in the constructor at index 0, before the inflater adds the layout's children, so
		// the header stays first.
		addView(header, 0, headerParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中的列表
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				listView = (AbsListView) child;
			}
		}
	}

	/**
	 * @param id 列表的编号（这里不用）
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void finishRefreshing() {
		refreshing = false;
		setHeader(-headerHeight, "下拉刷新");
	}

	// 列表是否在顶部
	private boolean isListTop() {
		View first = listView.getChildAt(0);
		// An empty list has no first child and counts as at the top; otherwise the first adapter
		// item must be showing and its top must not be scrolled above the view.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	private void setHeader(int topMargin, String text) {
		headerParams.topMargin = topMargin;
		header.setLayoutParams(headerParams);
		header.setText(text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// DOWN is never intercepted, so the list receives the whole gesture unless a later MOVE
		// takes it over.
		case MotionEvent.ACTION_DOWN:
			yDown = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 只拦截列表在顶部时的下拉，其他触摸（点击、上滑）交给列表
			return !refreshing && isListTop() && ev.getRawY() - yDown > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh every event is consumed and ignored, so the header cannot be dragged.
		if (refreshing) {
			return true;
		}
		// The cast truncates toward zero, so the header math below works in whole pixels.
		int distance = (int) (ev.getRawY() - yDown);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// An upward drag gives a negative distance, which is clamped to 0 so the header stays
			// hidden. For example, with a 120 px header, an 80 px drag gives margin -40 with the
			// pull text, and a 150 px drag gives margin 30 with the release text.
			setHeader(Math.max(distance, 0) - headerHeight, distance > headerHeight ? "释放立即刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拉过头部高度后松手才刷新，否则收起头部
			if (ev.getAction() == MotionEvent.ACTION_UP && distance > headerHeight) {
				refreshing = true;
				setHeader(0, "正在刷新…");
				// Called on the UI thread with the header fully shown; the listener must call
				// finishRefreshing later, or all further touches stay swallowed.
				mListener.onRefresh();
			} else {
				setHeader(-headerHeight, "下拉刷新");
			}
			break;
		}
		return true;
	}

	public interface PullToRefreshListener {
		void onRefresh();
	}
}
