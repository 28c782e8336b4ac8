/*
 * Holds one document image for the old project page; only the photo path can be read back.
 */
package com.lanlazo.bean;

/** 旧版项目详情的一张资料图片：photo 为图片路径 */
public class ProjectdetailsPicBean {
	private String data_name;
	private String photo;

	public ProjectdetailsPicBean(String data_name, String photo) {
		this.data_name = data_name;
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}
}
