/*
 * Converts a ServicePushEntity to and from JSON text that uses the keys code, key, title, content
 * and tickerText.
 */
package Gn.Xmbd.Common;

import Gn.Xmbd.bean.ServicePushEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	public static String changeEntityToJson(ServicePushEntity sp){
		JSONObject jo = null;
		String str = null;
		
		try{
			jo = new JSONObject();
			jo.put("code", sp.getCode());
			jo.put("key", sp.getKey());
			jo.put("title", sp.getTitle());
			jo.put("content", sp.getContent());
			jo.put("tickerText", sp.getTickerText());
			
			str = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is null if building the object threw a JSONException.
		return str;
	}
	
	//将json转化成ServicePushEntity类型的实体
	public static ServicePushEntity changeJsonToEntity(String Json){
		ServicePushEntity sp = new ServicePushEntity();
		
		try {
			JSONObject jo = new JSONObject(Json);
			
			// A key that is missing or holds JSON null leaves that field at the entity's default.
			if(!jo.isNull("code"))
				sp.setCode(jo.getInt("code"));
			if(!jo.isNull("key"))
				sp.setKey(jo.getString("key"));
			if(!jo.isNull("title"))
				sp.setTitle(jo.getString("title"));
			if(!jo.isNull("content"))
				sp.setContent(jo.getString("content"));
			if(!jo.isNull("tickerText"))
				sp.setTickerText(jo.getString("tickerText"));
		} catch (Exception e) {
			// A parse failure is only printed, and the entity is returned with whatever fields
			// were set before the failure.
			e.printStackTrace();
		} 
		return sp;
	}
}
