/*
 * Shows the sub_tourong layout through the base class's onCreate and nothing else.
 */
package Gn.Xmbd;

import android.os.Bundle;

public class SubTourongActivity extends BaseSubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_tourong);
	}
}
