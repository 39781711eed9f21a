/*
 * Runs a keyword search against the shared API and shows the hits as a list. A tap on the search
 * image clears the rows and sends the typed text with fixed paging values. On a 200 answer, each
 * JSON entry becomes a row map, and the handler then builds a fresh SimpleAdapter over that same
 * list and attaches it. The rows, the count message and the adapter are fields shared by the click
 * listener, the response callback and the handler.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity
{

	private EditText searchText;
	private ImageView SearchBtn;
	private ListView searchResultListView;
	private TextView searchResultMsg;
	private SimpleAdapter mAdapter;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_search);

		searchText = (EditText) this.findViewById(R.id.searchText);
		SearchBtn = (ImageView) this.findViewById(R.id.SearchBtn);
		searchResultMsg = (TextView) this.findViewById(R.id.searchResultMsg);
		searchResultListView = (ListView) this.findViewById(R.id.searchResultListView);
		SearchBtn.setOnClickListener(btnonclick);

	}

	private View.OnClickListener btnonclick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			// The list is emptied before every request, so results never pile up across searches.
			// The shown adapter wraps it and is told.
			list.clear();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			RequestParams params = new RequestParams();
			params.add("m", "ds");
			params.add("ks", searchText.getText().toString());
			params.add("pi", "1");
			params.add("ps", "20");
			HttpUtil.get(Utility.apiURL, params, new JsonHttpResponseHandler()
			{
				public void onStart()
				{
					super.onStart();
				}

				public void onFinish()
				{
					super.onFinish();
				}

				// Only a JSON array answer with status 200 fills rows; any other status leaves the
				// list empty and the count message unchanged.
				public void onSuccess(int statusCode, Header[] headers, JSONArray response)
				{
					if (statusCode == 200)
					{
						int len = response.length();
						// The count is the array length, so entries skipped below still count:
						// three entries with one lacking ntitle show a count of 3 but only 2 rows.
						searchResultMsg.setText("共搜索到" + len + "个结果");
						for (int i = 0; i < len; i++)
						{
							JSONObject item;
							try
							{
								item = response.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("searchlist_item_title", item.getString("ntitle"));
								// Only the title comes from the answer; every row gets the same
								// fixed time, type and description text.
								map.put("searchlist_item_ptime", "一天前");
								map.put("searchlist_item_type", "行情");
								map.put("searchlist_item_description", "近年来，随着全球经济一体化和国际食品贸易的日益扩大，食品安全问题已经成为世界各国政府和人民广泛关注的公共卫生问题。恶性、突发性动物源性食品安全事件常用发生，如疯牛病、二恶英、口蹄疫、禽流感、大肠杆菌中毒、瘦肉精中毒等，危害民众健康，也危害畜牧生产及畜牧业的经济。");
								list.add(map);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						// The adapter is not touched here; the message hands the filled list to
						// the handler, which attaches it.
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}
				}
			});

		}
	};

	/**
	 * Cleared by the click listener, filled by the response callback and displayed by the adapter
	 * the handler creates, so all three work on this one instance.
	 */
	ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	protected static final int SET_NEWSLIST = 0;

	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SET_NEWSLIST:
				// A new adapter is made for each result; keys and view ids pair up by position, so
				// the four keys must stay in the same order as the four ids.
				mAdapter = new SimpleAdapter(SearchActivity.this, list, R.layout.search_item, new String[] { "searchlist_item_title", "searchlist_item_ptime", "searchlist_item_type", "searchlist_item_description" }, new int[] { R.id.searchlist_item_title, R.id.searchlist_item_ptime, R.id.searchlist_item_type, R.id.searchlist_item_description });
				searchResultListView.setAdapter(mAdapter);
				break;
			}
		}
	};

}
