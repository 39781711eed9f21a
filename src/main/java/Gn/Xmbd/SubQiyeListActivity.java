/*
 * Shows a list of enterprises fetched from a JSON API and lets the user narrow it with three
 * drop-down filters. The launching Intent supplies the starting filters (lx, cp, pn). initView
 * builds the three pop-ups and triggers the first fetch. Each pop-up choice updates one filter and
 * posts LOADLISTDATA, which fetches again. The response callback refills qiyeList and posts
 * SET_NEWSLIST, and the handler then binds a fresh adapter to the ListView. Tapping a row opens
 * the detail screen. The header icon hands the current filters to the map activity and closes this
 * one.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.SubQiyeListAdapter;
import Gn.Xmbd.Common.Constants;
import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.DB.SQLCategoryOperate;
import Gn.Xmbd.DB.SQLCategoryOperateImpl;
import Gn.Xmbd.bean.CategoryEntity;
import Gn.Xmbd.bean.MyPupWindowEntity;
import Gn.Xmbd.bean.QiyeEntity;
import Gn.Xmbd.view.MyPupWindow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubQiyeListActivity extends BaseSubActivity implements
		View.OnClickListener {

	/**
	 * The three filter bars; each opens its own pop-up through onClick.
	 */
	private LinearLayout qylx_layout, cplx_layout, quyu_layout;
	/**
	 * Each pop-up is given one of these ids, and onMenuItemClick gets it back to tell which filter
	 * fired, so the three values must stay distinct.
	 */
	private static final int CONTROLID_QYLX = 1;
	private static final int CONTROLID_CPLX = 2;
	private static final int CONTROLID_QY = 3;

	View showPupWindow = null;

	private ImageView header_right;

	// 屏幕宽度和高度 定义静态变量来获取
	public static int screen_width = 0;
	/**
	 * Filled in onCreate before initView runs, because the pop-up sizes and the slide animation
	 * are computed from them.
	 */
	public static int screen_height = 0;

	MyPupWindow mPopupWindow_qylx;
	MyPupWindow mPopupWindow_cplx;
	MyPupWindow mPopupWindow_qy;
	String[] GroupNameArray = new String[] { "全合肥", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新", "蜀山", "庐阳", "包河", "瑶海",
			"经开", "高新" };

	/**
	 * One animation object is shared by all three pop-ups.
	 */
	TranslateAnimation animation;
	protected static final int SET_NEWSLIST = 0;
	protected static final int LOADLISTDATA = 1;

	// 列表控件
	private ListView qiye_listview;
	private SubQiyeListAdapter mAdapter;
	/**
	 * Shared between the response callback, which clears and refills it, and each adapter built on
	 * it.
	 */
	private ArrayList<QiyeEntity> qiyeList = new ArrayList<QiyeEntity>();

	/**
	 * The three current filters: qylx is sent as cid, cplx as pid and pn as pn. They change on
	 * pop-up selection and are passed on to the map activity.
	 */
	private Long qylx;
	private Long cplx;
	private String pn;
	private SQLCategoryOperate operate;

	// 主界面handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// A new adapter is built on every refresh rather than notifying the old one, and
				// the item listener is re-attached along with it.
				mAdapter = new SubQiyeListAdapter(SubQiyeListActivity.this,
						qiyeList);
				qiye_listview.setAdapter(mAdapter);
				qiye_listview.setOnItemClickListener(itemClickListener);
				break;
			// Re-runs the request with whatever filter values are current at this moment.
			case LOADLISTDATA:
				loadListData();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_qiye_list);

		Intent intent = getIntent();
		// getExtras returns null when the Intent carries no extras, so this screen must be started
		// with a bundle. A missing lx or cp then reads as 0 and a missing pn as null.
		Bundle bundle = intent.getExtras();

		operate = new SQLCategoryOperateImpl(this);

		qylx = bundle.getLong("lx");
		cplx = bundle.getLong("cp");
		pn = bundle.getString("pn");

		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);

		// The metrics must be read before initView, since pop-up width, height and the animation's
		// start offset all come from them.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;

		initView();
	}

	private void initView() {
		header_right = (ImageView) findViewById(R.id.header_right);
		if (header_right != null) {
			header_right.setVisibility(View.VISIBLE);
			header_right.setImageResource(R.drawable.mapico);
			header_right.setOnClickListener(this);
		}

		// 列表控件
		qiye_listview = (ListView) findViewById(R.id.qiye_listview);
		// 列表数据
		loadListData();

		// 企业类型
		qylx_layout = (LinearLayout) findViewById(R.id.qylx_layout);
		// 产品类型
		cplx_layout = (LinearLayout) findViewById(R.id.cplx_layout);
		// 区域
		quyu_layout = (LinearLayout) findViewById(R.id.quyu_layout);

		// All three bars share this activity's onClick, which switches on the view id.
		qylx_layout.setOnClickListener(this);
		cplx_layout.setOnClickListener(this);
		quyu_layout.setOnClickListener(this);

		int[] location = new int[2];
		// location[1] becomes the animation's end y. It is read during initView, so it reflects
		// whatever position the layout has at that point.
		qylx_layout.getLocationOnScreen(location);

		// 模型动画
		animation = new TranslateAnimation(0, 0, -(screen_height / 3),
				location[1]);

		// The pop-up slides down over 500 ms, starting a third of the screen height above the top.
		// For example, with a height of 1920 it moves from y=-640 to location[1].
		animation.setDuration(500);

		// 企业类型 数据初始化
		List<CategoryEntity> listEntities = operate.findByModelId(1);

		// Category rows stored under model id 1 become (cid, cname) menu entries. The cid is what
		// later comes back as the row tag and is sent as cid.
		List<MyPupWindowEntity> entities = new ArrayList<MyPupWindowEntity>();
		for (CategoryEntity categoryEntity : listEntities) {
			entities.add(new MyPupWindowEntity(categoryEntity.getCid(),
					categoryEntity.getCname()));
		}

		mPopupWindow_qylx = new MyPupWindow(context, entities);

		mPopupWindow_qylx.setAnchorView(qylx_layout);
		mPopupWindow_qylx.setWidth(screen_width);
		// Each pop-up is as wide as the screen and a third of its height.
		mPopupWindow_qylx.setHeight(screen_height / 3);
		mPopupWindow_qylx.setAnimation(animation);
		mPopupWindow_qylx.setControlID(CONTROLID_QYLX);
		// All three pop-ups share MyItemClick; the control id set just above lets it tell them
		// apart.
		mPopupWindow_qylx.setOnMenuItemClickListener(MyItemClick);

		// 产品类型数据初始化

		listEntities = operate.findByModelId(2);

		// Same mapping for model id 2, whose ids become the pid filter.
		entities = new ArrayList<MyPupWindowEntity>();
		for (CategoryEntity categoryEntity : listEntities) {
			entities.add(new MyPupWindowEntity(categoryEntity.getCid(),
					categoryEntity.getCname()));
		}
		mPopupWindow_cplx = new MyPupWindow(context, entities);
		mPopupWindow_cplx.setAnchorView(cplx_layout);
		mPopupWindow_cplx.setWidth(screen_width);
		mPopupWindow_cplx.setHeight(screen_height / 3);
		mPopupWindow_cplx.setAnimation(animation);
		mPopupWindow_cplx.setControlID(CONTROLID_CPLX);
		mPopupWindow_cplx.setOnMenuItemClickListener(MyItemClick);

		// 区域数据初始化
		entities = new ArrayList<MyPupWindowEntity>();
		// Region entries all get id 0 because the region is sent by its label text (pn), not by an
		// id.
		for (String province : Constants.provinces) {
			entities.add(new MyPupWindowEntity(0, province));
		}

		mPopupWindow_qy = new MyPupWindow(context, entities);
		mPopupWindow_qy.setAnchorView(quyu_layout);
		mPopupWindow_qy.setWidth(screen_width);
		mPopupWindow_qy.setHeight(screen_height / 3);
		mPopupWindow_qy.setAnimation(animation);
		mPopupWindow_qy.setControlID(CONTROLID_QY);
		mPopupWindow_qy.setOnMenuItemClickListener(MyItemClick);

	}

	/**
	 * Requests page 1 with page size 20 (m=cl, pi, ps) plus the current filters. For example,
	 * qylx=3 and cplx=0 send cid=3 and pid=0, so only the first 20 matches ever appear.
	 */
	private void loadListData() {

		RequestParams params = new RequestParams();
		params.add("m", "cl");
		params.add("pi", "1");
		params.add("ps", "20");
		params.add("pn", pn);
		params.add("cid", String.valueOf(qylx));
		params.add("pid", String.valueOf(cplx));

		HttpUtil.get(Utility.apiURL, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						// The list is cleared before the status check, so any non-200 reply leaves
						// an empty list on screen.
						qiyeList.clear();

						if (statusCode == 200) {

							int length = response.length();

							for (int i = 0; i < length; i++) {

								JSONObject item;
								// A malformed item is only logged; the loop goes on with the next
								// one, so the list can come out shorter than the response.
								try {
									item = response.getJSONObject(i);
									QiyeEntity entity = new QiyeEntity();
									entity.setId(item.getInt("id"));
									entity.setName(item
											.getString("companyname"));
									entity.setAddress(item.getString("addr"));
									entity.setPid(item.getString("pid"));
									// Every entry gets the same fixed size label; the response has
									// no field for it.
									entity.setGuimo("200人");
									qiyeList.add(entity);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							handler.obtainMessage(SET_NEWSLIST).sendToTarget();

						} else {
							// Non-200 replies still post SET_NEWSLIST, so the now-empty list is
							// bound and the old rows disappear.
							handler.obtainMessage(SET_NEWSLIST).sendToTarget();
						}
					}

				});

	}

	// item点击事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The enterprise id comes from the tag on the row's sub_list_title view. Rows without
			// a tag do nothing, and a non-numeric tag makes parseInt throw.
			Object obj = view.findViewById(R.id.sub_list_title).getTag();

			if (obj != null) {
				int xid = Integer.parseInt(obj.toString());

				Intent intent = new Intent(SubQiyeListActivity.this,
						SubQiyeDetailActivity.class);
				intent.putExtra("xid", xid);
				startActivity(intent);
			}
		}
	};

	// pubwindow中的弹出框点击处理
	private MyPupWindow.OnMenuItemClickListener MyItemClick = new MyPupWindow.OnMenuItemClickListener() {

		@Override
		public void onMenuItemClick(int controlID, AdapterView<?> parent,
				View view, int position) {
			// For the two category pop-ups the label's tag holds the category id; the region
			// pop-up uses the label text instead.
			TextView tvView = (TextView) view
					.findViewById(R.id.group_textView);
			Object object = tvView.getTag();
			switch (controlID) {
			case CONTROLID_QYLX:
				// The highlight moves even when the tag is null, but in that case the filter and
				// the list stay unchanged.
				mPopupWindow_qylx.setSelector(position);				
				if (object != null) {					
					// The tag string is parsed into the Long filter, and a refetch is posted only
					// once a value is set.
					qylx = Long.valueOf(object.toString());
					handler.obtainMessage(LOADLISTDATA).sendToTarget();
				}

				break;
			case CONTROLID_CPLX:
				mPopupWindow_cplx.setSelector(position);
				if (object != null) {
					cplx = Long.valueOf(object.toString());
					handler.obtainMessage(LOADLISTDATA).sendToTarget();
				}
				break;
			case CONTROLID_QY:
				mPopupWindow_qy.setSelector(position);
				// Whatever label was tapped, including the first one, is sent as pn on the next
				// request.
				pn = (String) tvView.getText();
				handler.obtainMessage(LOADLISTDATA).sendToTarget();
				break;
			}

		}

		// Nothing needs to happen when the menu hides.
		@Override
		public void hideMenu() {

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
			Intent intent = new Intent(context, SubQyMapActivity.class);
			intent.putExtra("lx", qylx);
			intent.putExtra("cp", cplx);
			intent.putExtra("pn", pn);
			startActivity(intent);
			// Finishing here keeps list and map from piling up on the back stack as the user
			// toggles between them.
			this.finish();
			break;

		case R.id.qylx_layout:
			mPopupWindow_qylx.show();
			break;
		case R.id.cplx_layout:
			mPopupWindow_cplx.show();
			break;
		case R.id.quyu_layout:
			mPopupWindow_qy.show();
			break;
		}

	}

}
