/*
 * Is built from a context, the text to share and an image address.
 */
package Gn.Xmbd.Share;

import android.content.Context;

/**
 * 分享：NewsDetailActivity只调用构造方法
 */
public class AndroidShare {

	public AndroidShare(Context context, String text, String imageUrl) {
	}
}
