/*
 * Builds list rows for SeedEntity items from sub_liangzhong_list_item, reusing recycled rows
 * through a ViewHolder kept in the row's tag. A null or empty seedList counts as having no rows in
 * getCount, getItem and getItemId. getView writes each seed's name, address and price into the
 * same three view ids that the other sub-list adapters use.
 */
package Gn.Xmbd.Adapter;

import Gn.Xmbd.R;
import Gn.Xmbd.bean.SeedEntity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SubLiangzhongListAdapter extends BaseAdapter{
	
	LayoutInflater inflater = null;
	Activity activity;
	ArrayList<SeedEntity> seedList;
	
	public SubLiangzhongListAdapter(Activity activity,ArrayList<SeedEntity> seedList){
		this.activity = activity;
		this.seedList = seedList;
		inflater = LayoutInflater.from(activity);
	}
	
	public int getCount() {
		return seedList == null ? 0 : seedList.size();
	}
	
	@Override
	public SeedEntity getItem(int position) {
		return (seedList == null || seedList.size() == 0) ? null : seedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the seed's own id, or 0 when there is no data.
		return (seedList == null || seedList.size() == 0) ? 0 : seedList.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sub_liangzhong_list_item,null);
			mHolder = new ViewHolder();
			
			mHolder.sub_list_title = (TextView)convertView.findViewById(R.id.sub_list_title);
			mHolder.sub_list_address = (TextView)convertView.findViewById(R.id.sub_list_address);
			mHolder.sub_list_price = (TextView)convertView.findViewById(R.id.sub_list_price);
			
			// The holder kept here is read back when the row is recycled.
			convertView.setTag(mHolder);
		} else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		//填充数据
		SeedEntity s = getItem(position);
		mHolder.sub_list_title.setText(s.getSname());
		// Tags the title with the seed id for handlers that only receive the view.
		mHolder.sub_list_title.setTag(s.getId());
		mHolder.sub_list_address.setText(s.getSaddr());
		// Prefixes the price with a yuan sign: a price of 8 displays as ￥8.
		mHolder.sub_list_price.setText("￥"+s.getPrice());
		return convertView;
	}
	
	static class ViewHolder {
		TextView sub_list_title;
		TextView sub_list_address;
		TextView sub_list_price;
	}
}
