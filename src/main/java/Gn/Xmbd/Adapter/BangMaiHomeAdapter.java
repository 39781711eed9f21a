/*
 * Feeds a ListView from a list of BangMaiEntity: each row inflates bangmai_home_item once, then is
 * reused, and shows only the entry's title.
 */
package Gn.Xmbd.Adapter;

import Gn.Xmbd.R;
import Gn.Xmbd.bean.BangMaiEntity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 帮你卖首页的信息列表：每行显示信息标题
 */
public class BangMaiHomeAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	ArrayList<BangMaiEntity> list;

	/**
	 * The list is kept by reference, not copied, so a caller that changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	public BangMaiHomeAdapter(Activity activity, ArrayList<BangMaiEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BangMaiEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation, but the title is set on every call so a reused row
			// never keeps the previous entry's text.
			convertView = inflater.inflate(R.layout.bangmai_home_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.bangmai_item_title);
		title.setText(getItem(position).getBtitle());
		return convertView;
	}
}
