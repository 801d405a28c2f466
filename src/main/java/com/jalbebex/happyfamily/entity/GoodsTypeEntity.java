/*
 * Bean shared by the goods type, brand and search key caches.
 */
package com.jalbebex.happyfamily.entity;

/**
 * A cached goods type, brand or search key, as dbHelper stores it.
 */
public class GoodsTypeEntity {
	/**
	 * Row id. Tests read cache ids 1 and 2 in insertion order, and search keys are deleted by it.
	 */
	private int goodsId;
	private String goodsName;
	private String goodsImageUrl;
	/**
	 * dbHelper tests read the click count here as text, "0" before and "1" after one
	 * updateClickCount.
	 */
	private String rightImage;
	private String content;

	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}
	public void setGoodsImageUrl(String goodsImageUrl) {
		this.goodsImageUrl = goodsImageUrl;
	}
	public String getRightImage() {
		return rightImage;
	}
	public void setRightImage(String rightImage) {
		this.rightImage = rightImage;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
