/*
 * Html image getter that returns null for every image source.
 */
package Gn.Xmbd.Common;

import android.graphics.drawable.Drawable;
import android.text.Html;

public class MyImageGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
		return null;
	}

}
