/*
 * Shows the sub_rencai layout through BaseSubActivity's two-argument onCreate and adds no further
 * behavior.
 */
package Gn.Xmbd;

import android.os.Bundle;

public class SubRencaiActivity extends BaseSubActivity {	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_rencai);
	}
}
