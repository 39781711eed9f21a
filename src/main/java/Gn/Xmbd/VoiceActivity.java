/*
 * Shows the voice layout; tapping its phone view starts a call to the number kept in that view's
 * tag.
 */
package Gn.Xmbd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class VoiceActivity extends BaseActivity{

	private TextView voice_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.voice);
		
		voice_phone = (TextView)findViewById(R.id.voice_phone);
		//设置上tag为电话
		voice_phone.setTag("01012345678");
		voice_phone.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String inputStr = voice_phone.getTag().toString();
				// ACTION_CALL places the call straight away instead of opening the dialer, and
				// Android requires the CALL_PHONE permission for it.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + inputStr));
				startActivity(phoneIntent);
			}
		});
	}
}
