/*
 * One push message as the push service parses it from a JSON line. code also serves as the
 * notification id, so messages with the same code replace each other. tickerText, title and
 * content fill the notification.
 */
package Gn.Xmbd.bean;

/**
 * 推送消息
 */
public class ServicePushEntity {
	private int code;
	private String key;
	private String title;
	private String content;
	private String tickerText;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTickerText() {
		return tickerText;
	}
	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}
}
