// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu): a FrameLayout that takes in the
// activity's content and shows a menu layout over it from the left when opened. The menu sits in
// a white container that is GONE until showMenu(); it leaves the behind offset free on the right,
// where the content shows dimmed by the fade degree and a tap closes the menu. No swipe gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	/** Covers the content while the menu is open. */
	private final View scrim;
	/** Holds the menu layout; GONE while the content shows. */
	private final FrameLayout menuContainer;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		scrim = new View(activity);
		scrim.setBackgroundColor(Color.BLACK);
		scrim.setAlpha(0f);
		scrim.setVisibility(GONE);
		scrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(scrim, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		menuContainer = new FrameLayout(activity);
		menuContainer.setBackgroundColor(Color.WHITE);
		// Taps on the menu's empty parts must not reach the content under it.
		menuContainer.setClickable(true);
		menuContainer.setVisibility(GONE);
		addView(menuContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.LEFT | Gravity.TOP));
	}

	/** Ignored: the menu always comes from the left. */
	public void setMode(int mode) {
	}

	/** Ignored: the stand-in opens and closes by showMenu/showContent, not by swipes. */
	public void setTouchModeAbove(int touchModeAbove) {
	}

	/** The menu casts a shadow of this width (as its elevation). */
	public void setShadowWidthRes(int resId) {
		menuContainer.setElevation(getResources().getDimensionPixelSize(resId));
	}

	/** The part of the content, from the right edge, that stays uncovered while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
		lp.rightMargin = getResources().getDimensionPixelSize(resId);
		menuContainer.setLayoutParams(lp);
	}

	/** How dark (0 to 1) the content shows beside the open menu. */
	public void setFadeDegree(float fadeDegree) {
		scrim.setAlpha(fadeDegree);
	}

	/**
	 * Moves the children of the activity's content view (android.R.id.content) into this view,
	 * under the menu, and puts this view in their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int insertAt = 0;
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child, insertAt++);
		}
		content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout into the (hidden) menu container, replacing any earlier menu. */
	public void setMenu(int layoutResId) {
		menuContainer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, true);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuContainer.getVisibility() == VISIBLE;
	}

	/** Shows the menu over the content and then calls the OnOpenedListener. */
	public void showMenu() {
		scrim.setVisibility(VISIBLE);
		menuContainer.setVisibility(VISIBLE);
		scrim.bringToFront();
		menuContainer.bringToFront();
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	/** Hides the menu: the content shows alone again. */
	public void showContent() {
		scrim.setVisibility(GONE);
		menuContainer.setVisibility(GONE);
	}
}
