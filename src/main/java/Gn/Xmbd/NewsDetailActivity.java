/*
 * News detail screen that reads an int "xid" from the launching intent's extras. A non-positive id
 * shows placeholder HTML. Otherwise the article is fetched from the server, an asset HTML template
 * is filled with its title, date and content, and the result is loaded into a WebView. A progress
 * bar replaces the WebView while the request runs. Failures or non-200 responses load an asset
 * error page.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.Share.AndroidShare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseSubActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_news_detail);
		// mTintManager comes from BaseSubActivity and is used here after the layout is set.
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// The launching intent must carry extras. getInt returns 0 when "xid" is absent, which
		// leads to the placeholder branch.
		final int xid = bundle.getInt("xid");
		final WebView dbody = (WebView) findViewById(R.id.news_body_details);
		final ProgressBar news_body_details_loading = (ProgressBar) findViewById(R.id.news_body_details_loading);

		if (xid <= 0) 
		{
			dbody.loadDataWithBaseURL(null, "暂无内容，敬请期待!", "text/html", "utf-8", null);
		}else
		{
			HttpUtil.get(Utility.apiURL+"?m=nd&nid=" + xid,new JsonHttpResponseHandler(){
	
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// The request failed or the body was not a JSON array, so a bundled error page is
				// shown instead.
				dbody.loadUrl("file:///android_asset/error.html");
			}
	
			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the spinner is always hidden
				// and the WebView revealed.
				news_body_details_loading.setVisibility(View.GONE);
				dbody.setVisibility(View.VISIBLE);
				
				// A share helper is built after every request, whether it succeeded or failed.
				new AndroidShare(NewsDetailActivity.this,"哈哈---超方便的分享！！！来自demo","http://www.fjsen.com/images/attachement/jpg/site2/20100701/001aa02d373c0d96c27324.jpg");
			}
	
			@Override
			public void onStart() {
				news_body_details_loading.setVisibility(View.VISIBLE);
				dbody.setVisibility(View.GONE);
			}
	
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				if (statusCode == 200) {
					//{"id":0,"xtype":0,"cid":8,"model":0,"cname":"九月小猪早期的行情","ntitle":"毕业","thumbnails":"ac2609d822","summary":"什么时候能毕业呢？","orderByDate":"2014-09-11","updateDate":"2014-07-14","comment":"aaaaaaaaaaaaaaaaaaaa"},
					int length = response.length();
					// Each element reloads the WebView, so when the array holds several items the
					// last one parsed stays visible.
					for (int i = 0; i < length; i++) {
						JSONObject obj;
						try {
							obj = response.getJSONObject(i);
							// The template is read again for each element so its placeholders are
							// still present before replacement.
							String data = Utility.getFromAssets(NewsDetailActivity.this,"newscont.html");
							data = data.replace("{{template_title}}", obj.getString("ntitle"));
							data = data.replace("{{ptime_source}}", obj.getString("orderByDate"));
							data = data.replace("{{template_content}}", obj.getString("ncontent"));
							dbody.loadDataWithBaseURL(null, data,"text/html", "utf-8", null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					dbody.loadUrl("file:///android_asset/error.html");
				}
			}
		});
	}

	}

}
