/*
 * Data holder for one news item: title, comment text, comment count, id, publish time and first
 * picture URL. NewsAdapter reads all of these except the count, and shows publishTime as the
 * stored string.
 */
package Gn.Xmbd.bean;

/**
 * 新闻列表中的一条新闻（m=nl）
 */
public class NewsEntity {
	private String title;
	private String comment;
	private int commentNum;
	private int newsId;
	private String publishTime;
	/**
	 * The image URL passed to ImageLoader; a null or empty value shows the empty placeholder.
	 */
	private String picOne;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public int getNewsId() {
		return newsId;
	}
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getPicOne() {
		return picOne;
	}
	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}
}
