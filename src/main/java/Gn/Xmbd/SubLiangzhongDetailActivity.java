/*
 * Shows one seller's details. onCreate binds the views, reads the integer "xid" extra and requests
 * that id's detail from the API, then fills the views from the JSON array in the reply. From
 * onStart to onFinish a progress bar replaces the scroll view, whether the request succeeds or
 * fails. The phone number kept from the reply is used later by the call button, which asks the
 * user to confirm before it starts a call intent.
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

public class SubLiangzhongDetailActivity extends BaseSubActivity{
	
	private Button phone_button;
	private ProgressBar liangzhong_details_loading;
	private ScrollView liangzhong_sview;
	private TextView company_name;
	private ImageView company_image;
	private TextView company_addres;
	private TextView company_price;
	private TextView unit;
	private TextView summary;
	/**
	 * Shared image loader instance; onSuccess uses it to load the company image with the options
	 * set in onCreate.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Set from the last array item that parsed, and read only when a call is confirmed, so the
	 * call always uses the latest reply.
	 */
	private String phoneString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_liangzhong_detail);
		
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// Options must be ready before the request starts, because onSuccess passes them to
		// displayImage.
		options = Options.getListOptions();
		
		// Views are bound before the request, since onStart already toggles the progress bar and
		// the scroll view.
		InitView();
		// getInt returns 0 when the extra is absent, so a missing id still requests cid=0. Both
		// callers in these files put "xid", so the bundle is non-null on those paths.
		int xid = bundle.getInt("xid");
		// For xid 7, the string "?m=sd&cid=7" is appended to apiURL.
		String strUrl = Utility.apiURL+"?m=sd&cid="+xid;
		HttpUtil.get(strUrl, new JsonHttpResponseHandler(){
			
			@Override
			public void onStart() {
				liangzhong_details_loading.setVisibility(View.VISIBLE);
				liangzhong_sview.setVisibility(View.GONE);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				if(statusCode==200){
					int len = response.length();
					// Every item writes into the same views, so with several items the last one
					// wins; an empty array leaves the layout defaults.
					for(int i=0;i<len;i++){
						JSONObject item;
						try {
							// A missing key throws JSONException and skips the rest of that item,
							// so fields set before the failing key keep that item's values.
							item = response.getJSONObject(i);
							//---显示到界面
							imageLoader.displayImage(item.getString("imgurl"), company_image, options);
							company_name.setText(item.getString("sname"));
							company_addres.setText(item.getString("saddr"));
							company_price.setText(item.getString("price"));
							unit.setText("/"+item.getString("unit"));
							// The summary is HTML, so it is rendered through Html.fromHtml instead
							// of being shown as markup.
							summary.setText(Html.fromHtml(item.getString("summary")));
							//--手机号码赋值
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
				// The null JSONObject cast selects the other overload, so both failure paths share
				// one toast-and-finish.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
			
			@Override
			public void onFinish() {
				// Runs after both success and failure, so the scroll view appears even when the
				// reply held no items.
				liangzhong_details_loading.setVisibility(View.GONE);
				liangzhong_sview.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void InitView(){
		liangzhong_details_loading = (ProgressBar)findViewById(R.id.liangzhong_details_loading);
		liangzhong_sview = (ScrollView)findViewById(R.id.liangzhong_sview);
		company_image = (ImageView)findViewById(R.id.company_image);
		company_name = (TextView)findViewById(R.id.company_name);
		company_addres = (TextView)findViewById(R.id.company_addres);
		company_price = (TextView)findViewById(R.id.company_price);
		unit = (TextView)findViewById(R.id.unit);
		summary = (TextView)findViewById(R.id.summary);
		
		phone_button = (Button)findViewById(R.id.phone_button);
		phone_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SubLiangzhongDetailActivity.this)
				.setTitle("确认拨打电话？")
				.setIcon(R.drawable.ic_launcher)
				.setMessage("确认拨打电话,联系商家？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which Android allows only with the CALL_PHONE permission.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneString));  
					    startActivity(phoneIntent);
					    
					}
				}).setNegativeButton("取消", null).show();
			}
			
		});
	}
}
