/*
 * Bean that fastjson fills from each entry of the home answer's img array. The banner shows img,
 * and a click opens url under the title in title.
 */
package com.lanlazo.model;

/**
 * 首页轮播图：图片地址 img，点击打开的页面 url 和标题 title
 */
public class ImageInfo {

    private String img;
    private String url;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
