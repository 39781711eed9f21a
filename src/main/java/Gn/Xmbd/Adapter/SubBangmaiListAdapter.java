/*
 * Builds list rows for BangMaiEntity items from sub_bangmai_list_item, with a ViewHolder cached in
 * each row's tag so that recycled rows reuse their looked-up TextViews. getCount, getItem and
 * getItemId all treat a null or empty list as holding no rows. getView fetches the entity through
 * getItem and writes its fields into the cached views.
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
 * List adapter for BangMaiEntity rows. Each row shows the title, the address (baddr),
 * and the price.
 */
public class SubBangmaiListAdapter extends BaseAdapter{
	
	LayoutInflater inflater = null;
	Activity activity;
	ArrayList<BangMaiEntity> bangmaiList;
	
	public SubBangmaiListAdapter(Activity activity,ArrayList<BangMaiEntity> bangmaiList){
		this.activity = activity;
		this.bangmaiList = bangmaiList;
		inflater = LayoutInflater.from(activity);
	}
	
	public int getCount() {
		return bangmaiList == null ? 0 : bangmaiList.size();
	}
	
	@Override
	public BangMaiEntity getItem(int position) {
		return (bangmaiList == null || bangmaiList.size() == 0) ? null : bangmaiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entity's id as the row id; returns 0 when there is no data.
		return (bangmaiList == null || bangmaiList.size() == 0) ? 0 : bangmaiList.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sub_bangmai_list_item,null);
			mHolder = new ViewHolder();
			
			mHolder.sub_list_title = (TextView)convertView.findViewById(R.id.sub_list_title);
			mHolder.sub_list_address = (TextView)convertView.findViewById(R.id.sub_list_address);
			mHolder.sub_list_price = (TextView)convertView.findViewById(R.id.sub_list_price);
			
			// Later calls with this view take the else branch and read the holder back from the
			// tag.
			convertView.setTag(mHolder);
		} else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		//填充数据
		BangMaiEntity b = getItem(position);
		mHolder.sub_list_title.setText(b.getBtitle());
		// The title view carries the entity id, so a click handler can get it from the view.
		mHolder.sub_list_title.setTag(b.getId());
		mHolder.sub_list_address.setText(b.getBaddr());
		// The price is joined after a yuan sign, so a price of 25 shows as ￥25.
		mHolder.sub_list_price.setText("￥"+b.getPrice());
		return convertView;
	}
	
	static class ViewHolder {
		TextView sub_list_title;
		TextView sub_list_address;
		TextView sub_list_price;
	}
}
