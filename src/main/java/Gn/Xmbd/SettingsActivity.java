/*
 * Shows the settings layout through the base activity and nothing more.
 */
package Gn.Xmbd;

import android.os.Bundle;

public class SettingsActivity extends BaseActivity
{

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_setting);
	}

}
