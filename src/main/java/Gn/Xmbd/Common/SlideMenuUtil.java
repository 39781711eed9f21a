package Gn.Xmbd.Common;

/*
 *@function: 滑动菜单操作类
 * */
public class SlideMenuUtil {
	
	//定义sliding的菜单模块
	public static String ITEM_TJ = "推荐"; //推荐
	
	/**
	 * These menu labels are non-final statics, so any reassignment is seen everywhere.
	 */
	public static String ITEM_HY = "行业"; //行业
	
	public static String ITEM_GG = "公告"; //公告
	
	public static String ITEM_JS = "技术"; //技术
	
	public static String ITEM_FG = "法规"; //法规

}
