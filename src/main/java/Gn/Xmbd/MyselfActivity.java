/*
 * Profile screen whose back view behaves like the system back key, and whose options menu adds no
 * items.
 */
package Gn.Xmbd;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class MyselfActivity extends Activity {
	private TextView arr_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself);
		arr_back = (TextView) findViewById(R.id.SubNavigateBack);
		arr_back.setOnClickListener(new BackListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything gives an options menu with no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	private class BackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Delegating to onBackPressed gives the same result as pressing the system back key.
			onBackPressed() ;
		}
	}
}
