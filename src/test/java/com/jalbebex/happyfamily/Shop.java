package com.jalbebex.happyfamily;

import com.jalbebex.happyfamily.util.UrlManager;

import java.lang.reflect.Field;

import shop.ShopServer;

/**
 * Starts the shop server replacement from stubs/ on a free loopback port and points
 * UrlManager's public fields at it.
 */
public class Shop {

	public static ShopServer start() throws Exception {
		ShopServer shop = ShopServer.start(0, ShopServer.DATA);
		pointAt("http://127.0.0.1:" + shop.http.getAddress().getPort());
		return shop;
	}

	/** Every UrlManager field starts with IMAGEBASEURL; each gets base in its place. */
	public static void pointAt(String base) throws Exception {
		String old = UrlManager.IMAGEBASEURL;
		for (Field field : UrlManager.class.getFields()) {
			field.set(null, ((String) field.get(null)).replace(old, base));
		}
	}
}
