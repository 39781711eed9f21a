/*
 * Lists listings of one kind for one place name, both passed in by the caller as the mid and pn
 * extras. onCreate reads them and the screen size, then initView sets the title, sends one request
 * with paging values 1 and 20, and builds a slide-in animation. The response callback fills
 * bangmaiList with id, title, address and price, then messages the handler, which attaches a new
 * adapter and row-tap listener. Tapping a row with a positive id opens the detail screen.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.SubBangmaiListAdapter;
import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.bean.BangMaiEntity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubBangmaiListActivity extends BaseSubActivity implements View.OnClickListener
{
	private ListView sub_bangmai_listview;
	private SubBangmaiListAdapter mAdapter;
	private ArrayList<BangMaiEntity> bangmaiList = new ArrayList<BangMaiEntity>();
	TranslateAnimation animation;
	private String pn = "";
	private int mid = 0;

	private TextView tvHeaderTitle;

	private LinearLayout quyu_layout;
	private LinearLayout cplx_layout;
	private LinearLayout qylx_layout;

	/**
	 * Static, and overwritten by each onCreate with the current display size.
	 */
	public static int screen_width = 0, screen_height = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.sub_bangmai_list);
		mTintManager.setStatusBarTintEnabled(true);

		mTintManager.setStatusBarTintResource(R.color.header_bg_color);
		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();
		// A missing mid reads as 0, which gets the first title; a missing pn reads as null.
		mid = bundle.getInt("mid");
		pn = bundle.getString("pn");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		initView();

	}

	private void initView()
	{
		tvHeaderTitle = (TextView) this.findViewById(R.id.tvHeaderTitle);

		// Any mid other than 0 gets the second title, not only 1.
		if (mid == 0)
		{
			tvHeaderTitle.setText("养殖");
		}
		else
		{
			tvHeaderTitle.setText("饲料");
		}
		sub_bangmai_listview = (ListView) findViewById(R.id.sub_bangmai_listview);

		RequestParams params = new RequestParams();
		params.add("m", "bl");
		params.add("mid", String.valueOf(mid));
		params.add("pn", pn);
		params.add("pi", "1");
		params.add("ps", "20");
		HttpUtil.get(Utility.apiURL, params, new JsonHttpResponseHandler()
		{
			public void onSuccess(int statusCode, Header[] headers, JSONArray response)
			{
				if (statusCode == 200)
				{
					int len = response.length();
					for (int i = 0; i < len; i++)
					{
						JSONObject item;
						try
						{
							item = response.getJSONObject(i);

							BangMaiEntity entity = new BangMaiEntity();
							entity.setId(item.getInt("id"));
							entity.setBtitle(item.getString("btitle"));
							entity.setBaddr(item.getString("baddr"));
							// price is parsed as a double; an entry without a numeric price is
							// skipped entirely, along with its other fields.
							entity.setPrice(item.getDouble("price"));
							bangmaiList.add(entity);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
				else
				{
					// Both branches message the handler, so an adapter is attached even on a
					// non-200 status, showing an empty list.
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}

			public void onFinish()
			{
				super.onFinish();
			}

			public void onStart()
			{
				super.onStart();
			}
		});

		qylx_layout = (LinearLayout) findViewById(R.id.qylx_layout);
		cplx_layout = (LinearLayout) findViewById(R.id.cplx_layout);
		quyu_layout = (LinearLayout) findViewById(R.id.quyu_layout);
		qylx_layout.setOnClickListener(this);
		cplx_layout.setOnClickListener(this);
		quyu_layout.setOnClickListener(this);
		int columnTrans[] = new int[2];
		qylx_layout.getLocationOnScreen(columnTrans);
		// Starts half a screen above and ends at the layout's on-screen y read at this moment; on
		// a 1920-pixel-high screen it starts at -960.
		animation = new TranslateAnimation(0, 0, -(screen_height / 2), columnTrans[1]);
		animation.setDuration(500);
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SET_NEWSLIST:
				// The adapter is created only after the list is filled, so it sees all rows at
				// once.
				mAdapter = new SubBangmaiListAdapter(SubBangmaiListActivity.this, bangmaiList);
				sub_bangmai_listview.setAdapter(mAdapter);
				sub_bangmai_listview.setOnItemClickListener(itemClickListener);
				break;
			}
		}
	};

	protected static final int SET_NEWSLIST = 0;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Only positive ids open the detail screen; an entry with id 0 ignores the tap.
			final int xid = mAdapter.getItem(position).getId();
			if (xid > 0)
			{
				Intent i = new Intent(SubBangmaiListActivity.this, SubBangmaiDetailActivity.class);
				i.putExtra("xid", xid);
				startActivity(i);
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		}
	}
}
