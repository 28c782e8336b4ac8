/*
 * Back button on the More page, using BackClickListener unchanged.
 */
package com.lanlazo.activity;

/**
 * 更多：返回
 */
class MoreInfoFirstBackClickListener extends BackClickListener {

    MoreInfoFirstBackClickListener(MoreInfoActivity activity) {
        super(activity);
    }
}
