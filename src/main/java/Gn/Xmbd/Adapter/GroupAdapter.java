/*
 * Lists MyPupWindowEntity choices by name and stores each choice's id as the text view's tag, so a
 * click handler can read it back. At most one row is highlighted: setSelectedPosition records the
 * row and forces a redraw, and getView then paints that row light gray and every other row
 * transparent.
 */
package Gn.Xmbd.Adapter;

import Gn.Xmbd.R;
import Gn.Xmbd.bean.MyPupWindowEntity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出框中的选项：显示名称，tag为编号；选中的一项换背景色
 */
public class GroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyPupWindowEntity> list;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public GroupAdapter(Context context, List<MyPupWindowEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyPupWindowEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 标记选中的一项并刷新
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.group_textView);
		MyPupWindowEntity entity = getItem(position);
		textView.setText(entity.getName());
		textView.setTag(entity.getId());
		// Both branches set a color, because a recycled row may still carry the gray of the row it
		// showed before.
		convertView.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
		return convertView;
	}
}
