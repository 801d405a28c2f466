/*
 * Bean for home list and magazine rows as dbHelper stores and reads them.
 */
package com.jalbebex.happyfamily.entity;

/**
 * A home list or magazine row, as dbHelper stores it; type is the sale type string.
 */
public class SpecialEntity {
	private int id;
	private String mainTitle;
	private String viceTitle;
	private String beginTime;
	private String tags;
	private String coverPath;
	private String ctime;
	/**
	 * Tests show it read back as null for special rows and kept, such as "3" or "4", for sale
	 * rows.
	 */
	private String type;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMainTitle() {
		return mainTitle;
	}
	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}
	public String getViceTitle() {
		return viceTitle;
	}
	public void setViceTitle(String viceTitle) {
		this.viceTitle = viceTitle;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
