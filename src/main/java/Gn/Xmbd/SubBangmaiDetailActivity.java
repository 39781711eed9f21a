/*
 * Shows one listing's detail, fetched by the xid extra, and lets the user call its phone number.
 * onCreate binds the views, then requests the entry. The callbacks swap a loading spinner for the
 * scroll view, fill the text views from the answer and keep the phone number in a field that the
 * call button's confirm dialog reads. Any failure shows a toast and closes the screen.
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

public class SubBangmaiDetailActivity extends BaseSubActivity
{

	private ProgressBar bangmai_details_loading;
	private ScrollView bangmai_sview;
	private ImageView company_image;
	private TextView company_name;
	private TextView company_addres;
	private TextView company_price;
	private TextView unit;
	private TextView summary;
	private Button phone_button;

	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.sub_bangmai_detail);
		// Tints the status bar with the header colour, using the tint manager from the base class.
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Options are set before the request because the success callback hands them to the image
		// loader.
		options = Options.getListOptions();

		InitView();

		// A missing xid reads as 0 and is still sent as cid=0.
		final int xid = bundle.getInt("xid");
		// The query string is built by hand here, unlike the other screens, which use
		// RequestParams.
		HttpUtil.get(Utility.apiURL + "?m=bd" + "&cid=" + xid, new JsonHttpResponseHandler()
		{
			public void onStart()
			{
				// Content stays hidden until the request ends; onFinish reverses this for success
				// and failure alike.
				bangmai_details_loading.setVisibility(View.VISIBLE);
				bangmai_sview.setVisibility(View.GONE);
			}

			public void onFinish()
			{
				bangmai_details_loading.setVisibility(View.GONE);
				bangmai_sview.setVisibility(View.VISIBLE);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONArray response)
			{
				if (statusCode == 200)
				{
					int len = response.length();
					// Each entry overwrites the same views, so with several entries the last one
					// is what shows; an empty array leaves the fields as laid out.
					for (int i = 0; i < len; i++)
					{
						JSONObject item;

						try
						{
							item = response.getJSONObject(i);
							imageLoader.displayImage("", SubBangmaiDetailActivity.this.company_image, options);
							company_name.setText(item.getString("btitle"));
							company_addres.setText(item.getString("baddr"));
							company_price.setText(item.getString("price"));
							// summary arrives as HTML and is rendered rather than shown as raw
							// markup.
							summary.setText(Html.fromHtml(item.getString("summary")));
							// The number is kept for the call dialog and is set only on a
							// successful parse.
							phoneString = item.getString("phone");
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			// A failed request says so and closes the screen, so no empty detail is left to call.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				Toast.makeText(context, "加载失败！", Toast.LENGTH_LONG).show();
				finish();
			}

			// An error answer whose body is not JSON comes here.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});

	}

	private void InitView()
	{
		bangmai_details_loading = (ProgressBar) findViewById(R.id.bangmai_details_loading);
		bangmai_sview = (ScrollView) findViewById(R.id.bangmai_sview);
		company_image = (ImageView) findViewById(R.id.company_image);
		company_name = (TextView) findViewById(R.id.company_name);
		company_addres = (TextView) findViewById(R.id.company_addres);
		company_price = (TextView) findViewById(R.id.company_price);
		unit = (TextView) findViewById(R.id.unit);
		summary = (TextView) findViewById(R.id.summary);
		phone_button = (Button) findViewById(R.id.phone_button);

		// The tap only asks for confirmation; the call itself starts from the dialog's positive
		// button, with a tel: URI built from phoneString.
		phone_button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				new AlertDialog.Builder(SubBangmaiDetailActivity.this).setTitle("确认拨打电话？").setIcon(R.drawable.ic_launcher).setMessage("确认拨打电话,联系商家？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
								startActivity(phoneIntent);

							}
						}).setNegativeButton("取消", null).show();
			}
		});

	}

	/**
	 * Written by the success callback and read when the call is confirmed.
	 */
	private String phoneString;
}
