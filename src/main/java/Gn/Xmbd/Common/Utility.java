/*
 * Holds the API base address that request code appends query strings to, plus helpers that read a
 * text file from assets and fetch the device's Android ID.
 */
package Gn.Xmbd.Common;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class Utility {

	/**
	 * 接口地址，默认是本机的接口服务；请求在后面加 "?m=..." 或 "/?m=..."
	 */
	public static String apiURL = "http://127.0.0.1:8080/api";

	/**
	 * 读取assets中的文本文件（UTF-8）。读取失败时返回已读到的内容。
	 */
	public static String getFromAssets(Context context, String fileName) {
		StringBuilder result = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
			char[] buffer = new char[1024];
			int len;
			// read returns -1 at end of stream; only the first len chars of the buffer are new, so
			// append takes exactly those.
			while ((len = reader.read(buffer)) != -1) {
				result.append(buffer, 0, len);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 本机的唯一标识（ANDROID_ID）
	 */
	public static String getOneCode(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
