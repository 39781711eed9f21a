/*
 * Shows the sub_shouyi layout and opens SubSyMapActivity when its map control is tapped; initView
 * registers the activity itself as that control's click listener, and any other view id falls
 * through the switch and does nothing.
 */
package Gn.Xmbd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SubShouyiActivity extends BaseSubActivity implements 
		android.view.View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_shouyi);
		initView();
	}
	
	private void initView(){
		findViewById(R.id.sub_shouyi_to_map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_shouyi_to_map://地图
			Intent intent = new Intent(context,SubSyMapActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
