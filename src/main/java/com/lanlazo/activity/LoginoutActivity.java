/*
 * Personal settings screen: shows the logged-in account with its phone number masked, loads the
 * avatar from the server, and lets the user change the avatar or log out. Logging out goes through
 * a mask overlay that asks for confirmation. The clickable state of the logout button doubles as
 * the flag that says whether that overlay is open, and the back-key handler reads it. Changing the
 * avatar opens a picker dialog; onActivityResult then sends the picked or captured image through
 * the system crop activity and uploads the cropped bitmap encoded as a string. Every server
 * request posts the uid and the device ID as "token", and a callback bound to this activity
 * handles the reply.
 */
package com.lanlazo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.util.BitmapEncoder;
import com.lanlazo.util.CircleImageView;
import com.lanlazo.utils.ClickCheck;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

@ContentView(R.layout.logout_activity)
public class LoginoutActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.head_image_icon)
    CircleImageView headIcon;

    @ViewInject(R.id.layout_head_icon)
    private RelativeLayout headLayout;
    @ViewInject(R.id.account_number)
    private TextView accountNumber;
    @ViewInject(R.id.account_logout)
    private TextView logoutButton;
    @ViewInject(R.id.exit_sure)
    private TextView exitSureButton;
    @ViewInject(R.id.exit_cancel)
    private TextView exitCancelButton;

    @ViewInject(R.id.layout_gone)
    private RelativeLayout maskLayout;

    private BitmapUtils bitmapUtils;
    /**
     * Holds the last cropped image returned by the crop activity under request code 3.
     */
    Bitmap avatarBitmap;
    /**
     * Shared by the upload and logout paths; each one assigns a new dialog before it sends its
     * request.
     */
    ProgressDialog progressDialog;
    /**
     * Copied from AppConfig.uid in showUserInfo and used in every request and in the avatar URL.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitleBar();
        showUserInfo();
    }

    private void showUserInfo() {
        String phone = AppConfig.userPhone;
        // Must be assigned before requestMemberCenter runs, because that request posts userId.
        userId = AppConfig.uid;
        requestMemberCenter();

        // Keeps characters 0 to 2, replaces characters 3 to 6 with four stars and keeps index 7
        // onward. An 11-character number therefore keeps 3 leading and 4 trailing characters. The
        // phone needs at least 7 characters, or substring throws; a null phone also throws.
        String phoneNum = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        accountNumber.setText(phoneNum);

        bitmapUtils = new BitmapUtils(getApplicationContext());
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        // Falls back to the bundled default head image when the avatar URL cannot be loaded.
        config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.head_image_icon));
        bitmapUtils.display(headIcon, getResources().getString(R.string.net_normal)
                + getResources().getString(R.string.get_avatar) + userId + ".jpg", config);
    }

    private void initTitleBar() {
        setTitleBar(this, "个人设置");
        bindListeners();
    }

    private void bindListeners() {
        headLayout.setOnClickListener(LoginoutActivity.this);
        logoutButton.setOnClickListener(LoginoutActivity.this);
        exitSureButton.setOnClickListener(LoginoutActivity.this);
        exitCancelButton.setOnClickListener(LoginoutActivity.this);
    }

    protected void requestLogout() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID from TelephonyManager, not a login token, is what gets sent as "token"
        // here and in the other two requests.
        String token = tm.getDeviceId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("token", token);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.net_normal)
                + getString(R.string.logout_old), params, new LogoutCallback(LoginoutActivity.this));
    }

    /**
     * image is the string that BitmapEncoder produced from the cropped bitmap. The dialog is shown
     * as not cancelable before the request goes out.
     */
    protected void uploadHeadImage(String image) {
        progressDialog = ProgressDialog.show(this, null, "正在提交...", false, false);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String token = tm.getDeviceId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("headimage", image);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.net_normal)
                + getString(R.string.update_head), params, new UploadHeadCallback(LoginoutActivity.this));
    }

    protected void requestMemberCenter() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String token = tm.getDeviceId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("token", token);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.net_normal)
                + getString(R.string.menber_center), params, new MemberCenterCallback(LoginoutActivity.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A logout button that cannot be clicked means the confirm mask is open. In that case
            // back closes the mask and restores the button instead of leaving the screen. The key
            // press is consumed in both cases.
            if (logoutButton.isClickable()) {
                finish();
            } else {
                maskLayout.setVisibility(View.GONE);
                logoutButton.setClickable(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_photo, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btCamera = (Button) view.findViewById(R.id.bt_take_photo);
        Button btGallery = (Button) view.findViewById(R.id.bt_gallery);
        Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
        btCamera.setOnClickListener(new TakePhotoListener(this, dialog));
        btGallery.setOnClickListener(new GalleryListener(this, dialog));
        btCancel.setOnClickListener(new CancelPhotoListener(this, dialog));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the dialog to the bottom edge. Together with a
        // width that matches the screen, this makes it sit as a bottom panel.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 takes the content Uri from the result data and passes it to the crop
            // step.
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;
            // Request code 2 ignores the returned data and crops the fixed head.jpg file in the
            // root of external storage.
            case 2:
                if (resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/head.jpg")));
                }
                break;
            // Request code 3 is the crop result. Its resultCode is not checked here; the code only
            // checks that data is present and holds a bitmap under "data".
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    avatarBitmap = (Bitmap) extras.getParcelable("data");
                    if (avatarBitmap != null) {
                        // Removes the cached copy for this user's header image path before the new
                        // image is uploaded.
                        bitmapUtils.clearCache(getString(R.string.net_normal) + "/Uploads/headers/" + userId + ".jpg");
                        // Bitmap encoding
                        String value = BitmapEncoder.encode(avatarBitmap);
                        uploadHeadImage(value);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the system crop activity for a square 150 by 150 image returned inline as the "data"
     * extra, which case 3 of onActivityResult reads.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        // A fast second tap is dropped for every button handled here.
        if (!ClickCheck.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_head_icon:
                    showPhotoDialog();
                    break;
                case R.id.account_logout:
                    maskLayout.setVisibility(View.VISIBLE);
                    // Disabling the button marks the confirm mask as open for onKeyDown.
                    logoutButton.setClickable(false);
                    break;
                case R.id.exit_sure:
                    // The non-cancelable dialog appears before the logout request is sent.
                    progressDialog = ProgressDialog.show(this, null, "正在加载...", false, false);
                    requestLogout();
                    break;
                case R.id.exit_cancel:
                    maskLayout.setVisibility(View.GONE);
                    logoutButton.setClickable(true);
                    break;
            }
        }
    }
}
