/*
 * Bean for one goods row, filled field by field from a brand list reply's item.
 */
package com.jalbebex.happyfamily.entity;

/**
 * One goods row of a brand list; type 0 shows the struck original price.
 */
public class GoodsEntity {
	/**
	 * Filled from the item's "id".
	 */
	private int goodsId;
	private int type;
	private String goodsName;
	/**
	 * Prices stay as the strings the server sent; no number parsing happens.
	 */
	private String nowPrice;
	private String originalPrice;
	/**
	 * Filled from the item's "image" key.
	 */
	private String goodsImageUrl;

	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getNowPrice() {
		return nowPrice;
	}
	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}
	public void setGoodsImageUrl(String goodsImageUrl) {
		this.goodsImageUrl = goodsImageUrl;
	}
}
