/*
 * Holds one notice, unchanged after construction. PushReceiver builds it with id 0 and isNew 1
 * before the insert, and compares the ids of the rows it reads back.
 */
package com.zj.foot_citymer.model;

import java.io.Serializable;

/**
 * 促销公告，isNew为1代表没有看，0代表已经看了
 */
public class PromotionNotice implements Serializable {
	private int id;
	private String title;
	private String content;
	private String time;
	private int isNew;

	public PromotionNotice(int id, String title, String content, String time,
			int isNew) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
		this.isNew = isNew;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getIsNew() {
		return isNew;
	}
}
