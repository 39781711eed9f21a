/*
 * Screen with no title bar whose back view closes it, returning result code 20 and two empty
 * string extras to the activity that started it.
 */
package Gn.Xmbd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class MoreActivity extends Activity {
	private TextView arr_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		arr_back = (TextView) findViewById(R.id.SubNavigateBack);
		arr_back.setOnClickListener(new BackListener());
	}
	private class BackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String str_bookname = "";
			String str_booksale = "";
			Intent data = new Intent();
			data.putExtra("bookname", str_bookname);
			data.putExtra("booksale", str_booksale);
			// A caller using startActivityForResult receives code 20 and reads both extras in
			// onActivityResult.
			setResult(20, data);
			finish();
		}
	}
}
