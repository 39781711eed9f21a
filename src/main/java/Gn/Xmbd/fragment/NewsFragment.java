/*
 * Shows one news category as a list that fills from a JSON web API, requesting up to 20 rows at a
 * time. The first page is fetched when the fragment becomes visible with an empty newsList. A
 * pull-to-refresh fetches page 1 again and replaces the rows, and stopping a scroll at the end of
 * the list appends the next page. All three paths read the same JSON fields into the shared
 * newsList. The first two then post SET_NEWSLIST to handler, which builds a new NewsAdapter and
 * installs the click and scroll listeners; the next-page path notifies the existing adapter
 * instead. The views built in onCreateView must exist before handler runs.
 */
package Gn.Xmbd.fragment;

import Gn.Xmbd.Adapter.NewsAdapter;
import Gn.Xmbd.Common.Constants;
import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.NewsDetailActivity;
import Gn.Xmbd.R;
import Gn.Xmbd.bean.NewsEntity;
import Gn.Xmbd.view.RefreshableView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment{
	Activity activity;
	ListView mListView;
	ImageView detail_loading;
	RefreshableView refreshableView;
	NewsAdapter mAdapter;
	/**
	 * Footer row, inflated once in onCreate and shown while a next page is being fetched.
	 */
	private View listFoot;
	protected static final String TAG = "NewsFragment";
	public static final int SET_NEWSLIST=0;
	ArrayList<NewsEntity> newsList=new ArrayList<NewsEntity>();//定义新闻数据集合变量
	
	int newsClassifyID;//新闻分类ID
	String text;
    

	/**
	 * Last page merged into newsList; the next-page request asks for pageIndex+1, and a 200
	 * refresh reply sets it back to 1.
	 */
	private int pageIndex=1;
	// Set while the first page, or a next page, is being fetched, so neither is asked for twice at once.
	private boolean loadingFirst, loadingNext;

	public NewsFragment(){
	}
	
	
	public NewsFragment(int newsClassifyID){
		this.newsClassifyID=newsClassifyID;
	}
	
	public void onCreate(Bundle savedInstanceState){
		Bundle args=getArguments();
		// Arguments win over the constructor: with no arguments, text becomes empty and
		// newsClassifyID becomes 0, replacing any value passed to the one-argument constructor.
		text= args !=null ? args.getString("text") : "";
		newsClassifyID= args !=null ? args.getInt("newsClassifyID"): 0;
		super.onCreate(savedInstanceState);
		listFoot = getLayoutInflater(savedInstanceState).inflate(R.layout.list_foot, null);
	}
	
	private void initData() {
		newsList = Constants.getNewsList();
	}
	

	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Data is fetched only when the page becomes visible, and only if the list is still empty.
		// Otherwise the handler just rebuilds the list from the rows already held; while the first
		// fetch is out, its reply does that.
		if(isVisibleToUser && !loadingFirst){
			if (newsList==null || newsList.size()==0) {
				//首次加载时，从服务器端获取数据
				loadingFirst=true;
				// Requests page 1 of category newsClassifyID, and the rows are appended to
				// newsList.
				HttpUtil.get(Utility.apiURL+"?m=nl&cid="+newsClassifyID+"&pi=1&ps=20",new JsonHttpResponseHandler(){
					  @Override
						public void onSuccess(int statusCode, Header[] headers,
					 			JSONArray response) {
					  		if(statusCode == 200) {
					  			NewsEntity data = null;
					  			int n = response.length();
					  			for (int i = 0; i < n; i++) {									
				  					try {
				  						JSONObject newsObject=response.getJSONObject(i);
				  						data = new NewsEntity();
				  						data.setTitle(newsObject.getString("ntitle"));
					  					// clicknum feeds both the shown text and the count; for
					  					// example, clicknum 12 gives the comment "12条评论" and a
					  					// commentNum of 12.
					  					data.setComment(newsObject.getInt("clicknum")+"条评论");
					  					data.setCommentNum(newsObject.getInt("clicknum"));
					  					data.setNewsId(newsObject.getInt("id"));
					  					data.setPublishTime(newsObject.getString("orderByDate"));
					  					// imgurl is optional: a missing or JSON-null value leaves
					  					// picOne unset.
					  					if(!newsObject.isNull("imgurl")){
					  						data.setPicOne(newsObject.getString("imgurl"));
					  					}
					  					newsList.add(data);
									} catch (JSONException e) {
										// A row with a missing or mistyped field throws before
										// add, so only that row is dropped and the loop goes on.
										e.printStackTrace();
									}														
					  			}	
					  			handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					  		}else{
					  			// A non-200 reply still posts SET_NEWSLIST, so the loading image
					  			// is hidden and the list shows whatever newsList already holds.
					  			handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					  		}
					  }
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so a failed first fetch is tried again
						// the next time the page becomes visible.
						loadingFirst=false;
					}
					@Override
					public void onStart() {
						super.onStart();		
					}		
				});	
			}else {
				// Rows are already held, so the list is rebuilt from them without a request.
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null) ;  
		 mListView=(ListView) view.findViewById(R.id.mListView);
		 TextView item_textview=(TextView) view.findViewById(R.id.item_textview);
		 detail_loading=(ImageView) view.findViewById(R.id.detail_loading);
		 item_textview.setText(text);
		 //用自定义的刷新控件来代替原ListView的onRefresh方法
		 refreshableView=(RefreshableView) view.findViewById(R.id.refreshable_view);
		 refreshableView.setOnRefreshListener(refreshListener,newsClassifyID);
		 // Added before handler sets any adapter, so the footer takes the position after the last
		 // news row; false keeps it from being selectable.
		 mListView.addFooterView(listFoot, null, false);
	     return view;
	}
	
	
	/*	定义刷新列表数据的方法 */
	private RefreshableView.PullToRefreshListener refreshListener=new RefreshableView.PullToRefreshListener() {
		@Override
		public void onRefresh() {
			Log.i(TAG, String.valueOf(newsClassifyID));
			// A refresh restarts at page 1. pageIndex and newsList are reset only after a 200 reply,
			// so a failed refresh keeps the old rows and their page.
			HttpUtil.get(Utility.apiURL+"?m=nl&cid="+newsClassifyID+"&pi=1&ps=20",new JsonHttpResponseHandler(){
				  @Override
					public void onSuccess(int statusCode, Header[] headers,JSONArray response) {
				  		if(statusCode == 200) {
				  			pageIndex=1;
				  			// Cleared in place, so the adapter that handler builds next sees only
				  			// the refreshed rows.
				  			newsList.clear();
				  			NewsEntity data = null;
				  			int n = response.length();

				  			for (int i = 0; i < n; i++) {									
			  					try {
			  						JSONObject newsObject=response.getJSONObject(i);
			  						data = new NewsEntity();
			  						data.setTitle(newsObject.getString("ntitle"));
				  					data.setComment(newsObject.getInt("clicknum")+"条评论");
				  					data.setCommentNum(newsObject.getInt("clicknum"));
				  					data.setNewsId(newsObject.getInt("id"));
				  					data.setPublishTime(newsObject.getString("orderByDate"));
				  					if(!newsObject.isNull("imgurl")){
				  						data.setPicOne(newsObject.getString("imgurl"));
				  					}
				  					newsList.add(data);
								} catch (JSONException e) {
									e.printStackTrace();
								}														
				  			}	
				  			handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				  		}else{
				  			handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				  		}
				  }
				  
				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after success or failure, so the pull-to-refresh header closes either
					// way.
					refreshableView.finishRefreshing();
				}
				@Override
				public void onStart() {
					super.onStart();
				}		
			});			
		}
	};
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				detail_loading.setVisibility(View.GONE);
				// Every SET_NEWSLIST builds a new adapter over newsList and sets both listeners
				// again.
				mAdapter = new NewsAdapter(activity,newsList);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(itemClickListener);
				mListView.setOnScrollListener(scrollListener);
				listFoot.setVisibility(View.GONE);

				break;
			}
			super.handleMessage(msg);
		}
		// Position of the last visible news row, set by onScroll; it stays 0 until the first
		// scroll callback.
		int lastItemIndex=0;
		
		private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the footer in view and no next-page
				// request is out. Example: 20 rows put the footer at position 20; with
				// firstVisibleItem 12 and 9 visible items, lastItemIndex is 12+9-1-1 = 19, which
				// equals getCount()-1.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex==mAdapter.getCount()-1 && !loadingNext){
					Log.i(TAG, "onScrollStateChanged");
					loadingNext=true;
					HttpUtil.get(Utility.apiURL+"?m=nl&cid="+newsClassifyID+"&pi="+(pageIndex+1)+"&ps=20",new JsonHttpResponseHandler(){
						  @Override
							public void onSuccess(int statusCode, Header[] headers,JSONArray response) {
						  		if(statusCode == 200) {
						  			int n = response.length();
						  			NewsEntity data = null;
						  			for (int i = 0; i < n; i++) {									
					  					try {
					  						JSONObject newsObject=response.getJSONObject(i);
					  						data = new NewsEntity();
					  						data.setTitle(newsObject.getString("ntitle"));
						  					data.setComment(newsObject.getInt("clicknum")+"条评论");
						  					data.setCommentNum(newsObject.getInt("clicknum"));
						  					data.setNewsId(newsObject.getInt("id"));
						  					data.setPublishTime(newsObject.getString("orderByDate"));
						  					if(!newsObject.isNull("imgurl")){
						  						data.setPicOne(newsObject.getString("imgurl"));
						  					}
						  					newsList.add(data);


										} catch (JSONException e) {
											e.printStackTrace();
										}														
						  			}	
						  			// An empty page leaves pageIndex unchanged, so the next load
						  			// asks for the same page again.
						  			if(n>0){
						  				pageIndex=pageIndex+1;//当前新闻列表页码加1
						  			}
						  			listFoot.setVisibility(View.GONE);
						  			mAdapter.notifyDataSetChanged();
						  		}else{
						  		}
						  }
						  
						@Override
						public void onFinish() {
							super.onFinish();
							// Clears the guard whatever the reply, so the next idle stop at the
							// end can send another request.
							loadingNext=false;
						}
						@Override
						public void onStart() {
							super.onStart();
						}		
					});
					// Shown right after the request is sent; only a 200 reply hides it again.
					listFoot.setVisibility(View.VISIBLE);

				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The first -1 gives the last visible position, and the second steps back from the
				// footer to the last news row.
				lastItemIndex=firstVisibleItem + visibleItemCount - 1 -1;
			}
		};
		 
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {		
				// The id comes from the title view's tag rather than from position or id. A row
				// with no tag does nothing on click, and a tag whose text is not a whole number
				// makes Integer.parseInt throw.
				View itemView=view.findViewById(R.id.newslist_item_title);	
				Object tempID=itemView.getTag();
				if(tempID!=null){
					int xid=Integer.parseInt(tempID.toString());//取出对应item中指定组件(即textview)对应的唯一标识Tag
					// NewsDetailActivity receives the news id as the int extra "xid".
					Intent intent=new Intent(activity,NewsDetailActivity.class);	
					intent.putExtra("xid", xid);
					startActivity(intent);//传参xid 跳转新闻详情页
				}
			}
				
		};
		
	};
}
