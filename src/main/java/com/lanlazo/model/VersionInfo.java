/*
 * Bean for the version check answer. Every field starts as an empty string rather than null, so
 * equals and isEmpty work on them even when the answer leaves a key out.
 */
package com.lanlazo.model;

/**
 * 版本检查的应答：url 为空表示没有新版本，is_update 为 "0" 表示必须更新
 */
public class VersionInfo {

    /**
     * Read and written through getVerson and setVerson, with the name as it stands.
     */
    private String verson = "";
    private String url = "";
    private String is_update = "";
    private String err_msg = "";

    public String getVerson() {
        return verson;
    }

    public void setVerson(String verson) {
        this.verson = verson;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
