/*
 * Collects a listing form (title, amount, price, phone, summary, a category from the local
 * database and a province) and posts it to the shared API with model set to 1. The province
 * spinner can be filled from a one-shot location fix: the my_location button starts the client,
 * and the listener selects the matching entry and then stops the client. Submit runs isCheckSubmit
 * first, then sends an asynchronous request whose JSON array reply decides between a success and a
 * failure dialog. A successful reply clears the form and restarts the location client so the
 * province is chosen again, and onDestroy stops the client.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.DropDownAdapter;
import Gn.Xmbd.Common.Constants;
import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Options;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.DB.SQLCategoryOperate;
import Gn.Xmbd.DB.SQLCategoryOperateImpl;
import Gn.Xmbd.bean.CategoryEntity;
import Gn.Xmbd.view.MyAlertDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class SubBangmaiSiliaoActivity extends BaseSubActivity implements View.OnClickListener {

	private EditText sub_bm_btitle, sub_bm_amount, sub_bm_price, sub_bm_phone, sub_bm_Summary;
	private Button sub_bm_btn;
	private Spinner sub_hq_quyu_spinner, sub_bm_pz;
	/**
	 * Kept as a field so the location listener can find the index of the reported city among the
	 * Constants.provinces entries.
	 */
	private ArrayAdapter pAdapter;

	private SQLCategoryOperate operate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_bangmai_siliao);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);
		operate = new SQLCategoryOperateImpl(this);
		// initView must run after operate is assigned, because it queries the categories with
		// model id 4 to fill the category spinner.
		initView();
	}

	private void initView() {
		sub_bm_pz = (Spinner) findViewById(R.id.sub_bm_pz);
		List<CategoryEntity> listEntities = operate.findByModelId(4);
		DropDownAdapter adapter = new DropDownAdapter(this, listEntities);
		sub_bm_pz.setAdapter(adapter);
		sub_hq_quyu_spinner = (Spinner) findViewById(R.id.sub_hq_quyu_spinner);
		pAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.provinces);
		sub_hq_quyu_spinner.setAdapter(pAdapter);

		findViewById(R.id.sub_bm_btn).setOnClickListener(this);
		findViewById(R.id.my_location).setOnClickListener(this);
		sub_bm_btitle = (EditText) findViewById(R.id.sub_bm_btitle);
		sub_bm_amount = (EditText) findViewById(R.id.sub_bm_amount);
		sub_bm_price = (EditText) findViewById(R.id.sub_bm_price);
		sub_bm_phone = (EditText) findViewById(R.id.sub_bm_phone);
		sub_bm_Summary = (EditText) findViewById(R.id.sub_bm_Summary);
		// The client is created and configured here but not started; it only runs after a
		// my_location click or a successful submit.
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		mLocClient.setLocOption(Options.getLocationOption());
	}

	public LocationClient mLocClient = null;
	private BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String City = location.getCity();
			// getPosition compares the city string with each province entry, and the true flag
			// animates the selection change.
			sub_hq_quyu_spinner.setSelection(pAdapter.getPosition(City), true);
			// Stopping right after the first fix means each start delivers one update.
			mLocClient.stop();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_location:
			mLocClient.start();
			break;
		case R.id.sub_bm_btn:
			// Nothing is sent unless every required field is non-empty.
			if (isCheckSubmit()) {
				RequestParams params = new RequestParams();
				params.add("m", "pb");
				// Model 1 is what separates this form's posts from the sister form, which sends 0
				// to the same endpoint.
				params.add("model", "1");
				params.add("MachineCode", Utility.getOneCode(context));
				params.add("btitle", sub_bm_btitle.getText().toString());
				params.add("Amount", sub_bm_amount.getText().toString());
				params.add("price", sub_bm_price.getText().toString());
				params.add("phone", sub_bm_phone.getText().toString());
				params.add("Summary", sub_bm_Summary.getText().toString());
				// getSelectedItemId returns whatever id DropDownAdapter reports for the chosen
				// row.
				params.add("product_Id", String.valueOf(sub_bm_pz.getSelectedItemId()));
				// The displayed province text is sent, not its index.
				params.add("area", sub_hq_quyu_spinner.getSelectedItem().toString());
				HttpUtil.post(Utility.apiURL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
						super.onSuccess(statusCode, headers, response);
						int index = response.length();
						// An empty array is handled like a failure state and shows the failure
						// dialog.
						if (index > 0) {
							try {
								// Only a state of 1 in the first element counts as success; for
								// example [{"state":0}] shows the failure dialog. If the first
								// element has no readable int state, the exception is only logged
								// and no dialog appears.
								if (response.getJSONObject(0).getInt("state") == 1) {
									clearText();
									new MyAlertDialog(SubBangmaiSiliaoActivity.this).setTitle("成功").setMessage("提交成功，请等待审核通过！").setNegativeButton("确定", null).show();
								} else {
									new MyAlertDialog(SubBangmaiSiliaoActivity.this).setTitle("失败").setMessage("提交失败！").setNegativeButton("确定", null).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							new MyAlertDialog(SubBangmaiSiliaoActivity.this).setTitle("失败").setMessage("提交失败！").setNegativeButton("确定", null).show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

			}
			break;
		default:

		}

	}

	/**
	 * Checks title, amount, price and phone in that order and stops at the first empty one,
	 * focusing it and showing its message in a long toast; summary is optional. Example: a filled
	 * title with an empty amount focuses the amount field and returns false, so onClick sends
	 * nothing.
	 */
	private boolean isCheckSubmit() {
		boolean result = true;
		String msg = "";
		if (sub_bm_btitle.getText().toString().length() <= 0) {
			msg = "请填写标题";
			sub_bm_btitle.requestFocus();
			result = false;
		} else if (sub_bm_amount.getText().toString().length() <= 0) {
			msg = "请填存栏量";
			sub_bm_amount.requestFocus();
			result = false;
		} else if (sub_bm_price.getText().toString().length() <= 0) {
			msg = "请填写价格";
			sub_bm_price.requestFocus();
			result = false;
		} else if (sub_bm_phone.getText().toString().length() <= 0) {
			msg = "请填写联系方式";
			sub_bm_phone.requestFocus();
			result = false;
		}
		if (!result)
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

		return result;
	}

	private void clearText() {
		sub_bm_btitle.setText("");
		sub_bm_amount.setText("");
		sub_bm_price.setText("");
		sub_bm_phone.setText("");
		sub_bm_Summary.setText("");
		// Resets the category spinner to its first row; the province spinner is left for the
		// restarted location fix to set.
		sub_bm_pz.setSelection(0, true);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before teardown so no further fixes reach the listener after the
		// activity is destroyed.
		mLocClient.stop();
		super.onDestroy();
	}
}
