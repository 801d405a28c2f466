/*
 * Wraps two shop server actions as static calls. Each appends its action to BASEURL, fetches the
 * reply with HttpUtil.getJson and parses the JSON. JSON errors become a failed ResultEntity or an
 * empty list rather than a thrown exception.
 */
package com.jalbebex.happyfamily.dao;

import com.jalbebex.happyfamily.entity.GoodsEntity;
import com.jalbebex.happyfamily.util.HttpUtil;
import com.jalbebex.happyfamily.util.ResultEntity;
import com.jalbebex.happyfamily.util.UrlManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Calls the shop server's actions; replies are {"code":"success"|"error","msg":...,"data":...}.
 */
public class MethodService {

	/**
	 * Never null: a failure gives code false and its msg.
	 */
	public static ResultEntity editMemberInfo(HashMap<String, String> map) {
		try {
			// The map goes to getJson as the request's parameters.
			JSONObject json = new JSONObject(HttpUtil.getJson(UrlManager.BASEURL + "&a=editMemberInfo", map));
			// Code is true only for the exact string "success". A missing "msg" gives an empty
			// string.
			return new ResultEntity("success".equals(json.getString("code")), json.optString("msg"));
		} catch (JSONException e) {
			// A reply without "code", or text that is not JSON, also lands here.
			return new ResultEntity(false, e.getMessage());
		}
	}

	/**
	 * Never null: a failure gives an empty list.
	 */
	public static ArrayList<GoodsEntity> getBrandGoodsList(String q_url) {
		ArrayList<GoodsEntity> list = new ArrayList<GoodsEntity>();
		try {
			// q_url carries its own action and query text. Null parameters are passed.
			JSONObject json = new JSONObject(HttpUtil.getJson(UrlManager.BASEURL + q_url, null));
			// Error replies carry no data.
			JSONArray data = json.optJSONArray("data");
			// Rows added before a malformed item are kept, because the catch below still returns
			// the list.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				GoodsEntity entity = new GoodsEntity();
				entity.setGoodsId(item.getInt("id"));
				entity.setType(item.getInt("type"));
				entity.setGoodsName(item.getString("name"));
				entity.setNowPrice(item.getString("nowPrice"));
				entity.setOriginalPrice(item.getString("originalPrice"));
				entity.setGoodsImageUrl(item.getString("image"));
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
