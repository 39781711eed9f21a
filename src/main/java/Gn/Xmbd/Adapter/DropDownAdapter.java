/*
 * Adapts a list of CategoryEntity to drop-down rows, each a single TextView that shows the
 * category name and carries its cid as a tag. getCount, getItem and getItemId treat a null or
 * empty list as empty. getView inflates custom_spinner_item only when no recycled view is given,
 * and otherwise takes the cached ViewHolder from the view's tag.
 */
package Gn.Xmbd.Adapter;

import Gn.Xmbd.R;
import Gn.Xmbd.bean.CategoryEntity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DropDownAdapter extends BaseAdapter{
	
	LayoutInflater inflater = null;
	Activity activity;
	List<CategoryEntity> list;
	
	public DropDownAdapter(Activity activity,List<CategoryEntity> list){
		this.activity = activity;
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}
	
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public CategoryEntity getItem(int position) {
		return (list == null || list.size() == 0) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the category cid rather than the position, so a selected id maps straight
		// to a category; with no data it is 0.
		return (list != null && list.size() > 0) ? getItem(position).getCid() : 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.custom_spinner_item,null);
			mHolder = new ViewHolder();
			mHolder.spinner_title = (TextView)convertView.findViewById(R.id.spinner_title);
			
			// Storing the holder in the tag lets recycled rows skip findViewById on later calls.
			convertView.setTag(mHolder);
		} else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		CategoryEntity c = getItem(position);
		mHolder.spinner_title.setText(c.getCname());
		// The cid on the TextView lets code holding only the view read the category id.
		mHolder.spinner_title.setTag(c.getCid());
		return convertView;
	}
	
	static class ViewHolder {
		TextView spinner_title;
	}
}
