/*
 * Binds a list of string maps to rows of the activity_main_items layout, one map per row. getView
 * reuses convertView when the list passes one in, and otherwise inflates a new row. It then fills
 * the title, comment and time texts and hands the image URL to the shared ImageLoader with the
 * list display options. getItem and getItemId both return the position itself.
 */
package Gn.Xmbd.Data;

import Gn.Xmbd.Common.Options;
import Gn.Xmbd.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表——listview
 * 
 */
public class MainListViewAdapter extends BaseAdapter {

	private Activity activity;
	private List<HashMap<String, String>> data;
	/**
	 * Static, so it is shared by all instances; each constructor call overwrites it with the
	 * inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Each map in data is one row; getView reads its keys by name, and a missing key yields null
	 * for that field.
	 */
	public MainListViewAdapter(Activity a,
			List<HashMap<String, String>> data) {
		activity = a;
		this.data = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = Options.getListOptions();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			// Inflated with no parent, so the row is laid out only by the ListView that receives
			// it.
			vi = inflater.inflate(R.layout.activity_main_items,null);
		}
		TextView title = (TextView) vi.findViewById(R.id.newslist_item_title);
		TextView comment = (TextView) vi.findViewById(R.id.newslist_item_comment);
		TextView p_time = (TextView) vi.findViewById(R.id.newslist_item_ptime);
		ImageView item_image = (ImageView) vi.findViewById(R.id.newslist_item_image);

		HashMap<String, String> item = data.get(position);
		title.setText(item.get("newslist_item_title"));
		// The title view carries the row's id string as its tag, so a click handler can read the
		// id from the row's view alone.
		title.setTag(item.get("newslist_item_id"));
		
		comment.setText(item.get("newslist_item_comment"));
		p_time.setText(item.get("newslist_item_ptime"));
		imageLoader.displayImage(item.get("newslist_item_img"),item_image,options);
		
		return vi;
	}

}
