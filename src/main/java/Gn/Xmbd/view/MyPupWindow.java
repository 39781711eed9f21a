/*
 * Shows a grid of entities as a drop-down popup below an anchor view and reports item taps to a
 * listener. Callers set size, anchor, data and listener, then call show, which toggles: it hides
 * an open popup, and otherwise builds the popup on first use and shows it with a slide-in
 * animation. hide dismisses the popup and notifies the listener. The window, grid and adapter are
 * built only once, so a size or list set after the first show does not reach them.
 */
package Gn.Xmbd.view;

import Gn.Xmbd.Adapter.GroupAdapter;
import Gn.Xmbd.R;
import Gn.Xmbd.bean.MyPupWindowEntity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * @content:自己封装的一个PopupWindow弹窗。
 */
public class MyPupWindow {
	private Context context = null;
	private PopupWindow mPopupWindow = null;
	private GroupAdapter groupAdapter = null;
	private LayoutInflater inflater = null;
	private OnMenuItemClickListener menuItemListener = null;

	private List<MyPupWindowEntity> entities = null;
	private View anchorView = null;
	private TranslateAnimation animation = null;
	private int controlID = 0;

	private View showPupWindow = null;
	/**
	 * These are static, so every instance shares them: calling setWidth or setHeight on one popup
	 * changes the size of any popup built later.
	 */
	private static int menuWidth = 0;
	private static int menuHeight = 0;
	private GridView selected_gridview;

	public MyPupWindow(Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		} else {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			// The offset uses menuHeight as it is when the constructor runs, so setHeight must be
			// called earlier to affect it. For example, a height of 400 starts the content 200
			// pixels above its place and slides it down over 500 ms.
			this.animation = new TranslateAnimation(0, 0, -(menuHeight / 2), 0);
			this.animation.setDuration(500);
		}
	}

	public MyPupWindow(Context context, List<MyPupWindowEntity> entities) {
		if (context == null) {
			throw new IllegalArgumentException();
		} else {
			this.context = context;
			this.entities = entities;
			this.inflater = LayoutInflater.from(this.context);
			this.animation = new TranslateAnimation(0, 0, -(menuHeight / 2), 0);
			this.animation.setDuration(500);
		}
	}

	/**
	 * @content:数据库把得到的数据传递给PopuWindow
	 * @param entities
	 *            数据库存取的Data
	 */
	public void setMyPupData(List<MyPupWindowEntity> entities) {
		this.entities = entities;
	}

	/**
	 * @content:传入PopuWindow显示的宽度
	 * @param menuWidth
	 */
	public void setWidth(int menuWidth) {
		MyPupWindow.menuWidth = menuWidth;
	}

	/**
	 * @content:传入PopuWindow显示的高度
	 * @param menuHeight
	 */
	public void setHeight(int menuHeight) {
		MyPupWindow.menuHeight = menuHeight;
	}

	/**
	 * @content:传入PopuWindow弹出的
	 * @param anchor
	 */
	public void setAnchorView(View anchor) {
		this.anchorView = anchor;
	}

	public void setAnimation(TranslateAnimation animation) {
		this.animation = animation;
	}

	/**
	 * @content:监听器
	 * @param listener
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemListener = listener;
	}

	/**
	 * @content:绘制选中标志
	 * @param i
	 */
	public void setSelector(int i) {
		// Only valid after the first show has created groupAdapter; before that groupAdapter is
		// null.
		this.groupAdapter.setSelectedPosition(i);
	}

	/**
	 * @content 控制符
	 * 
	 * @param id
	 */
	public void setControlID(int id) {
		this.controlID = id;
	}

	/**
	 * @content:初始化PopuWindow
	 * @param popupWindowView
	 *            PopuWindow的内容view
	 */
	public void initPopuWindow(View popupWindowView) {
		this.mPopupWindow = new PopupWindow(popupWindowView, menuWidth, menuHeight);
		// A background drawable is set so that touches outside the window can dismiss it, and
		// focusable lets the window receive key events.
		this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.mPopupWindow.setOutsideTouchable(true);
		this.mPopupWindow.setTouchable(true);
		this.mPopupWindow.setFocusable(true);
		popupWindowView.setFocusableInTouchMode(true);
	}

	/**
	 * @content:显示PopuWindow
	 * @return true表示弹出；false表示隐藏；
	 */
	public boolean show() {
		// Toggle behaviour: if the popup was open, hide closes it and show returns false.
		boolean flag = this.hide();
		if (flag) {
			flag = false;
		} else {
			// Built lazily on the first show; later calls reuse the same window, grid and adapter.
			if (this.mPopupWindow == null) {
				showPupWindow = this.inflater.inflate(R.layout.gridview_selected_layout, null);
				initPopuWindow(showPupWindow);
				selected_gridview = (GridView) showPupWindow.findViewById(R.id.selected_gridview);
				groupAdapter = new GroupAdapter(context, entities);
				selected_gridview.setAdapter(groupAdapter);
			}
			// Runs on every show. The item listener from the first call is kept, while the key
			// listener is replaced each time.
			setMenuListener(selected_gridview);
			this.showPupWindow.setAnimation(animation);
			this.showPupWindow.startAnimation(animation);
			this.mPopupWindow.showAsDropDown(this.anchorView, 0, 0);
			flag = true;
		}

		return flag;
	}

	/**
	 * @content:隐藏PopuWindow
	 * @return true表示原本显示并已隐藏；false表示原本未显示
	 */
	public boolean hide() {
		boolean flag = false;
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			this.mPopupWindow.dismiss();
			// The listener hears hideMenu only when this call actually dismissed an open window.
			if (this.menuItemListener != null) {
				this.menuItemListener.hideMenu();
			}
			flag = true;
		}

		return flag;
	}

	private void setMenuListener(GridView mGrideview) {
		// Item taps pass controlID and the position to the listener, then close the popup.
		if (mGrideview.getOnItemClickListener() == null) {
			mGrideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (MyPupWindow.this.menuItemListener != null) {
						MyPupWindow.this.menuItemListener.onMenuItemClick(MyPupWindow.this.controlID, parent, view,
								position);
					}
					MyPupWindow.this.hide();
				}
			});
		}

		mGrideview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Menu and back presses close the popup but return false, so the key event is not
				// consumed here.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						MyPupWindow.this.hide();
						return false;
					case KeyEvent.KEYCODE_BACK:
						MyPupWindow.this.hide();
						return false;
					default:
						break;
					}
				}

				return false;
			}
		});

	}

	/**
	 * controlID lets one listener tell several popups apart, and hideMenu follows each dismissal
	 * made through hide.
	 */
	public interface OnMenuItemClickListener {

		public void onMenuItemClick(int controlID, AdapterView<?> parent, View view, int position);

		public void hideMenu();
	}

}
