/*
 * Handles the invite-info reply by closing the progress dialog first, so it closes on every
 * outcome. A retCode of "0000" turns inviteUrl into a 400 by 400 black-and-white QR bitmap in the
 * activity's image view, then passes shareTitle and shareContent to ShareUtils. Any other retCode
 * shows retMessage as a toast. A network failure shows a fixed network-error toast.
 */
package com.lanlazo.activity;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.ShareUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请信息：邀请链接（带邀请码）显示为二维码，分享内容交给 ShareUtils
 */
class InviteInfoCallBack extends RequestCallBack<String> {

    /**
     * Width and height of the QR bitmap in pixels, and also the size of the pixel array (400 × 400
     * = 160000 entries).
     */
    private static final int QR_SIZE = 400;
    private final InviteFriendsActivity activity;

    InviteInfoCallBack(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ProgressUtils.getInstances().dismiss();
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            // optString gives "" for a missing retCode, so a reply without it counts as refused
            // and shows retMessage, which may also be "".
            if (!"0000".equals(answer.optString("retCode"))) {
                ToastUtils.show(activity, answer.optString("retMessage"));
                return;
            }
            // getString throws JSONException when inviteUrl is absent. Because the catch below
            // swallows it, the image and the share content both stay as they were.
            activity.qrCodeImage.setImageBitmap(qrCode(answer.getString("inviteUrl")));
            ShareUtils.getInstances().setShareContent(answer.optString("shareTitle"), answer.optString("shareContent"));
        } catch (JSONException | WriterException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap qrCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // BitMatrix is read as (x, y) and the array is row-major, so the module at x=3,
                // y=1 lands at index 1 × 400 + 3 = 403.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The Color constants carry full alpha, so with ARGB_8888 every pixel is opaque.
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ProgressUtils.getInstances().dismiss();
        ToastUtils.show(activity, "网络异常");
    }
}
