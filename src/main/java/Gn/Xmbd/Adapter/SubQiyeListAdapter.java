/*
 * Builds list rows for QiyeEntity items from sub_qiye_list_item, caching the three TextViews in a
 * ViewHolder stored on each row. A null or empty qiyeList counts as empty in getCount, getItem and
 * getItemId. getView shows the name, address and guimo, where the sibling adapters show a price in
 * the third view.
 */
package Gn.Xmbd.Adapter;

import Gn.Xmbd.R;
import Gn.Xmbd.bean.QiyeEntity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SubQiyeListAdapter extends BaseAdapter{
	
	LayoutInflater inflater = null;
	Activity activity;  
	ArrayList<QiyeEntity> qiyeList;
	
	public SubQiyeListAdapter(Activity activity,ArrayList<QiyeEntity> qiyeList){
		this.activity = activity;
		this.qiyeList = qiyeList;
		inflater = LayoutInflater.from(activity);
	}
	
	public int getCount() {
		return qiyeList == null ? 0 : qiyeList.size();
	}
	
	@Override
	public QiyeEntity getItem(int position) {
		return (qiyeList == null || qiyeList.size() == 0) ? null : qiyeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from QiyeEntity.getId, with 0 when there is no data.
		return (qiyeList == null || qiyeList.size() == 0) ? 0 : qiyeList.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sub_qiye_list_item,null);
			mHolder = new ViewHolder();
			
			mHolder.sub_list_title = (TextView)convertView.findViewById(R.id.sub_list_title);
			mHolder.sub_list_address = (TextView)convertView.findViewById(R.id.sub_list_address);
			mHolder.sub_list_guimo = (TextView)convertView.findViewById(R.id.sub_list_guimo);
			
			// A recycled row returns its holder from this tag.
			convertView.setTag(mHolder);
		} else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		QiyeEntity qiye = getItem(position);
		mHolder.sub_list_title.setText(qiye.getName());
		// The entity id sits on the title view so callers can read it from the view.
		mHolder.sub_list_title.setTag(qiye.getId());
		mHolder.sub_list_address.setText(qiye.getAddress());
		// guimo is set as is, with no prefix or formatting.
		mHolder.sub_list_guimo.setText(qiye.getGuimo());
		return convertView;
	}
	
	static class ViewHolder {
		TextView sub_list_title;
		TextView sub_list_address;
		TextView sub_list_guimo;
	}
}
