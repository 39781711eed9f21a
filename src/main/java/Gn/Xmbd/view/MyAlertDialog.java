/*
 * Dialog builder that puts the app launcher icon on every dialog it builds.
 */
package Gn.Xmbd.view;

import Gn.Xmbd.R;

import android.app.AlertDialog;
import android.content.Context;

public class MyAlertDialog extends AlertDialog.Builder {

	public MyAlertDialog(Context context) {
		super(context);
		setIcon(R.drawable.ic_launcher);

	}
}
