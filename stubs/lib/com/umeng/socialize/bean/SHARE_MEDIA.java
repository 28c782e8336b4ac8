/*
 * Stand-in for the Umeng share SDK's list of share targets, written for this project: the
 * targets the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four targets are here; Umeng's SHARE_MEDIA has many more, QQ and SMS among them.
     */
    WEIXIN, WEIXIN_CIRCLE, QZONE, SINA
}
