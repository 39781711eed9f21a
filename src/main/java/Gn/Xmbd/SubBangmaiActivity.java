/*
 * Home screen for listings by place: the user picks a province from a dropdown or taps for a
 * location fix, and either choice loads listings for that place name. loadData clears the shared
 * list, posts the name, and parses id, model and title from each entry. It then messages the
 * handler, which wraps the list in a new BangMaiHomeAdapter and wires row taps to the detail
 * screen. The other buttons open list or category screens, passing along the text currently in the
 * place field.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.BangMaiHomeAdapter;
import Gn.Xmbd.Common.Constants;
import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Options;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.bean.BangMaiEntity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubBangmaiActivity extends BaseSubActivity implements View.OnClickListener
{
	public LocationClient mLocClient = null;
	private ArrayList<BangMaiEntity> list = new ArrayList<BangMaiEntity>();
	private AutoCompleteTextView location_edit; // 定位
	private BangMaiHomeAdapter mAdapter;
	private ListView info_list;
	private ImageView bmyzbtn;
	private ImageView bmslbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.sub_bangmai);
		initView();
		bindView();
	}

	private void initView()
	{
		location_edit = (AutoCompleteTextView) findViewById(R.id.location_edit);
		info_list = (ListView) findViewById(R.id.info_list);
		bmyzbtn = (ImageView) findViewById(R.id.bmyzbtn);
		bmslbtn = (ImageView) findViewById(R.id.bmslbtn);
		bmyzbtn.setOnClickListener(this);
		bmslbtn.setOnClickListener(this);
		findViewById(R.id.my_location).setOnClickListener(this);
		findViewById(R.id.sub_jryzq).setOnClickListener(this);
		findViewById(R.id.sub_jrslq).setOnClickListener(this);
		// Created once. It is started only by a my_location tap and stopped in the listener after
		// a fix arrives, or when the screen closes.
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		mLocClient.setLocOption(Options.getLocationOption());
		// Both a selection and a click on a dropdown entry load data for the text now in the
		// field, so a pick by keyboard or by touch each reaches loadData.
		location_edit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adp, View v, int pos, long id)
			{
				loadData(location_edit.getText().toString());
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		location_edit.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				loadData(location_edit.getText().toString());
			}
		});
	}

	private void bindView()
	{
		// Dropdown suggestions come from the fixed province array in Constants.
		ArrayAdapter<String> madapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Constants.provinces);
		location_edit.setAdapter(madapter);
	}

	private BDLocationListener myListener = new BDLocationListener()
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// The city from the fix both fills the field and becomes the query, so later taps on
			// the list buttons pass it on as well.
			String City = location.getCity();
			location_edit.setText(City);
			loadData(City);
			mLocClient.stop();
		}
	};

	/**
	 * pn is sent unchanged, so whatever the field holds, even an empty string, goes to the server.
	 */
	private void loadData(String pn)
	{

		RequestParams params = new RequestParams();
		params.add("m", "bbh");
		params.add("pn", pn);
		// The current adapter still wraps this same list until SET_NEWSLIST replaces it, so it is
		// told that the rows are gone.
		list.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		HttpUtil.post(Utility.apiURL, params, new JsonHttpResponseHandler()
		{
			public void onSuccess(int statusCode, Header[] headers, JSONArray response)
			{
				super.onSuccess(statusCode, headers, response);
				// Entries missing id, model or btitle are skipped. A non-200 status sends no
				// message, so the old adapter stays over the now emptied list.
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
							entity.setModel(item.getInt("model"));
							entity.setBtitle(item.getString("btitle"));
							list.add(entity);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}
		});
	}

	protected static final int SET_NEWSLIST = 0;

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SET_NEWSLIST:
				mAdapter = new BangMaiHomeAdapter(SubBangmaiActivity.this, list);
				info_list.setAdapter(mAdapter);
				info_list.setOnItemClickListener(itemClickListener);
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Rows are looked up through the adapter, and only positive ids open the detail
			// screen; an entry with id 0 does nothing on tap.
			final int xid = mAdapter.getItem(position).getId();
			if (xid > 0)
			{
				Intent i = new Intent(SubBangmaiActivity.this, SubBangmaiDetailActivity.class);
				i.putExtra("xid", xid);
				startActivity(i);
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();

		switch (v.getId())
		{
		case R.id.my_location:
			mLocClient.start();
			break;
		case R.id.sub_jryzq:
			intent.setClass(context, SubBangmaiListActivity.class);
			intent.putExtra("pn", location_edit.getText().toString());
			// mid 0 and 1 choose between the two list kinds; the list screen picks its title from
			// this value.
			intent.putExtra("mid", 0);
			startActivity(intent);
			break;
		case R.id.sub_jrslq:
			intent.setClass(context, SubBangmaiListActivity.class);
			intent.putExtra("pn", location_edit.getText().toString());
			intent.putExtra("mid", 1);
			startActivity(intent);
			break;
		case R.id.bmyzbtn:
			intent.setClass(context, SubBangmaiYangzhiActivity.class);
			startActivity(intent);
			break;
		case R.id.bmslbtn:
			intent.setClass(context, SubBangmaiSiliaoActivity.class);
			startActivity(intent);
			break;
		default:

			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stopping here covers a fix that never arrived; stop is called even if the client was
		// never started.
		mLocClient.stop();
		super.onDestroy();
	}
}
