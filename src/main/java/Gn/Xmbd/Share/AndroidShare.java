package Gn.Xmbd.Share;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：把文字和图片地址用ACTION_SEND发给用户选择的应用
 */
public class AndroidShare {

	private Context context;
	private Intent shareIntent;

	public AndroidShare(Context context, String text, String imageUrl) {
		this.context = context;
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text + " " + imageUrl);
	}

	/**
	 * 打开分享选择框
	 */
	public void show() {
		context.startActivity(Intent.createChooser(shareIntent, "分享到"));
	}
}
