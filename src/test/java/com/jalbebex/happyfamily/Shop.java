package com.jalbebex.happyfamily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalbebex.happyfamily.util.UrlManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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

	/** Runs the main looper every 10 ms, at most tries times, until the server's reply has done. */
	public static void await(BooleanSupplier done, int tries) throws InterruptedException {
		for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
