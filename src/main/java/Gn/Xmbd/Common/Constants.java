/*
 * Holds the provincial-level region names that located city names are matched against, and a news
 * source that returns a new empty list on every call.
 */
package Gn.Xmbd.Common;

import Gn.Xmbd.bean.NewsEntity;

import java.util.ArrayList;

public class Constants {

	/**
	 * 省级行政区全称；定位得到的城市名（如"北京市"）与之逐项比较
	 */
	public static String[] provinces = { "北京市", "天津市", "上海市", "重庆市",
			"河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省", "浙江省",
			"安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省",
			"广东省", "海南省", "四川省", "贵州省", "云南省", "陕西省", "甘肃省",
			"青海省", "台湾省", "内蒙古自治区", "广西壮族自治区", "西藏自治区",
			"宁夏回族自治区", "新疆维吾尔自治区", "香港特别行政区", "澳门特别行政区" };

	/**
	 * 本地新闻数据：空列表，新闻都从接口获取
	 */
	public static ArrayList<NewsEntity> getNewsList() {
		// A fresh list on each call, so callers can add to it without affecting each other.
		return new ArrayList<NewsEntity>();
	}
}
