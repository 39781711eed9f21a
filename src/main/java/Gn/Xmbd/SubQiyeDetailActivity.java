/*
 * Fetches one company by the integer "xid" extra and fills a detail view with the result. A GET to
 * the shared API address carries that id, and the handler expects a JSON array. Before the request
 * runs, onStart shows the progress bar and hides the scroll view; onFinish swaps them back. The
 * parsed phone number is kept for the call button, which asks for confirmation and then places the
 * call. Any failure shows a toast and closes the screen.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Options;
import Gn.Xmbd.Common.Utility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubQiyeDetailActivity extends BaseSubActivity {
	private ImageView company_image;
	private TextView company_name;
	private TextView company_addres;
	private TextView company_scale;
	private TextView company_pid;
	private TextView company_intro;
	private Button phone_button;
	private ProgressBar qiye_details_loading;
	private ScrollView qiye_sview;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Written by the response handler and read later, when the call is confirmed.
	 */
	private String phoneString;

	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_qiye_detail);

		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Loaded before the request, because the success handler passes it to displayImage.
		options = Options.getListOptions();

		// Must run before the request, because onStart already touches the progress bar and the
		// scroll view.
		InitView();

		// Bundle.getInt returns 0 when the key is absent.
		int xid = bundle.getInt("xid");

		
		// For example, an xid of 42 requests Utility.apiURL + "?m=cd&cid=42".
		HttpUtil.get(Utility.apiURL + "?m=cd&cid=" + xid,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						qiye_details_loading.setVisibility(View.VISIBLE);
						qiye_sview.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						qiye_details_loading.setVisibility(View.GONE);
						qiye_sview.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						// Only a 200 status is parsed; any other success code leaves the views
						// empty.
						if (statusCode == 200) {

							int length = response.length();
							// Each element overwrites the same views, so when the array holds
							// several companies the last one stays on screen.
							for (int i = 0; i < length; i++) {
								JSONObject item;
								// A missing key throws on that getString and skips the remaining
								// fields of the item. For example, if "pid" is absent, name,
								// address and scale are set, but pid, summary and phone are not.
								try {
									item = response.getJSONObject(i);
									imageLoader.displayImage(
											item.getString("Imgurl"),
											company_image, options);
									company_name.setText(item
											.getString("companyname"));
									company_addres.setText(item
											.getString("addr"));
									company_scale.setText(item
											.getString("ScaleId"));
									company_pid.setText(item.getString("pid"));
									// The summary is HTML and is rendered as styled text.
									company_intro.setText(Html.fromHtml(item
											.getString("summary")));
									phoneString = item.getString("phone");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					// A failed request says so and closes the screen, so no empty detail is left to call.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(context, "加载失败！", Toast.LENGTH_LONG).show();
						finish();
					}

					// An error answer whose body is not JSON comes here.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The cast to JSONObject selects the other onFailure overload instead of
						// calling this one again.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}

				});

	}

	private void InitView() {
		qiye_details_loading = (ProgressBar) findViewById(R.id.qiye_details_loading);
		qiye_sview = (ScrollView) findViewById(R.id.qiye_sview);
		company_image = (ImageView) findViewById(R.id.company_image);
		company_name = (TextView) findViewById(R.id.company_name);
		company_addres = (TextView) findViewById(R.id.company_addres);
		company_scale = (TextView) findViewById(R.id.company_scale);
		company_pid = (TextView) findViewById(R.id.company_pid);
		company_intro = (TextView) findViewById(R.id.company_intro);

		phone_button = (Button) findViewById(R.id.phone_button);
		phone_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Asks for confirmation first; the negative button only dismisses the dialog.
				new AlertDialog.Builder(SubQiyeDetailActivity.this)
						.setTitle("确认拨打电话？")
						.setIcon(R.drawable.ic_launcher)
						.setMessage("确认拨打电话,联系商家？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// ACTION_CALL dials at once, without the dialer screen,
										// which needs the CALL_PHONE permission.
										Intent phoneIntent = new Intent(
												Intent.ACTION_CALL,
												Uri.parse("tel:"
														+ phoneString));
										startActivity(phoneIntent);
									}
								}).setNegativeButton("取消", null).show();

			}
		});
	}

}
