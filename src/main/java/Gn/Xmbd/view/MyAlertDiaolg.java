package Gn.Xmbd.view;

import Gn.Xmbd.R;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog builder that presets the launcher icon on every dialog it builds.
 */
public class MyAlertDiaolg extends AlertDialog.Builder {

	public MyAlertDiaolg(Context context) {
		super(context);
		setIcon(R.drawable.ic_launcher);

	}
}
