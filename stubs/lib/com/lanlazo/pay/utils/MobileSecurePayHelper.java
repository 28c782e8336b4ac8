/*
 * Billing stand-in for the payment SDK's check that its payment app is installed, written for
 * this project: the payer it stands beside (MobileSecurePayer) is always there and answers unpaid.
 */
package com.lanlazo.pay.utils;

import android.app.Activity;

public class MobileSecurePayHelper {

    public static boolean detectMobile_sp(Activity activity) {
        return true;
    }
}
