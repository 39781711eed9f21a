/*
 * Binds NewsEntity items to rows of activity_main_items: title, comment, publish time, and a
 * thumbnail that ImageLoader fetches asynchronously from picOne using the list display options.
 * Rows are recycled, and the news id is carried on the title view's tag.
 */
package Gn.Xmbd.Adapter;

import Gn.Xmbd.Common.Options;
import Gn.Xmbd.R;
import Gn.Xmbd.bean.NewsEntity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 新闻列表——listview
 */
public class NewsAdapter extends BaseAdapter {

	private ArrayList<NewsEntity> newsList;
	private LayoutInflater inflater;
	/**
	 * The shared ImageLoader singleton must already be initialized, which MyApplication does,
	 * before getView runs.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public NewsAdapter(Activity activity, ArrayList<NewsEntity> newsList) {
		this.newsList = newsList;
		inflater = LayoutInflater.from(activity);
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public NewsEntity getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 复用的行保留旧的子控件，下面每一项都要重新设置
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_main_items, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.newslist_item_title);
		TextView comment = (TextView) convertView.findViewById(R.id.newslist_item_comment);
		TextView p_time = (TextView) convertView.findViewById(R.id.newslist_item_ptime);
		ImageView item_image = (ImageView) convertView.findViewById(R.id.newslist_item_image);

		NewsEntity news = getItem(position);
		title.setText(news.getTitle());
		// 标题的tag是新闻id，点击时据此打开详情
		title.setTag(news.getNewsId());
		comment.setText(news.getComment());
		p_time.setText(news.getPublishTime());
		// The placeholders from the list options show while the image loads, when picOne is empty,
		// or when the load fails.
		imageLoader.displayImage(news.getPicOne(), item_image, options);
		return convertView;
	}
}
