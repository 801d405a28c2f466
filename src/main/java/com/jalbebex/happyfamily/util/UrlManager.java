/*
 * Holds the server endpoints as public static strings, each built from the single base so changing
 * it moves all of them.
 */
package com.jalbebex.happyfamily.util;

public class UrlManager {
	public static String IMAGEBASEURL = "http://app.shop.example";
	public static String BASEURL = IMAGEBASEURL + "/index.php?c=api";
	public static String CONTACTOUR = IMAGEBASEURL + "/index.php?c=api&a=contact_us";
	public static String ABOUTUS = IMAGEBASEURL + "/index.php?c=api&a=about_us";
	public static String ACCONTS = IMAGEBASEURL + "/shop/acconts.html";
	public static String ADVICES = IMAGEBASEURL + "/index.php?c=api&a=advices";
	/**
	 * The four strings ending in id= are prefixes; callers append an item id to complete them.
	 */
	public static String MAGAZINE = IMAGEBASEURL + "/index.php?c=api&a=magazineNotice&id=";
	public static String NOACTIVITY = IMAGEBASEURL + "/index.php?c=api&a=eventPicNotice&id=";
	public static String ACTIVITY = IMAGEBASEURL + "/index.php?c=api&a=eventNotice&id=";
	public static String GOODSDETILDURL = IMAGEBASEURL + "/index.php?c=api&a=goodsView&id=";
}
