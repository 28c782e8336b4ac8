/*
 * Hosts the app's four bottom tabs and app-wide actions. onCreate locks the drawer closed, then
 * setupTabs puts the four fragments into a TabPagerAdapter bound to the radio group, and initData
 * posts the installed version name to the version endpoint. VersionCheckCallback can call
 * showUpdateDialog with the reply. A broadcast receiver is registered in onResume for the exit and
 * tab actions and unregistered in onDestroy. A back press goes through confirmExit, which quits
 * only on a second press within 2000 ms.
 */
package com.lanlazo.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.TabPagerAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.dialog.UpdateDialog;
import com.lanlazo.fragment.AppState;
import com.lanlazo.fragment.FinderFragment;
import com.lanlazo.fragment.HomeFragment;
import com.lanlazo.fragment.MyAccountFragment;
import com.lanlazo.locus.GestureSetPasswordActivity;
import com.lanlazo.model.VersionInfo;
import com.lanlazo.sms.HttpHelper;
import com.lanlazo.utils.ClickCheck;
import com.lanlazo.utils.ExitAppUtils;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
@ContentView(R.layout.activity_bottom_tab)
public class FragmentBottomTabActivity extends BaseActivity {

    @ViewInject(R.id.tab_rg_menu)
    RadioGroup tabGroup;
    @ViewInject(R.id.tab_rb_1)
    RadioButton tab1Button;
    @ViewInject(R.id.tab_rb_2)
    RadioButton tab2Button;
    @ViewInject(R.id.tab_rb_3)
    RadioButton tab3Button;
    @ViewInject(R.id.tab_rb_4)
    RadioButton tab4Button;
    private TabPagerAdapter tabAdapter;
    private boolean updateRequired = false;
    /**
     * Set to true in onResume. It is public, so other classes can read it.
     */
    public boolean active = true;
    boolean dialogShown = false;
    /**
     * Set by checkVersion from the installed package. It keeps its previous value if the package
     * lookup throws, and is sent as the ver parameter either way.
     */
    String versionName = "";
    /**
     * Built with this activity. The same instance is registered in onResume and unregistered in
     * onDestroy.
     */
    protected BroadcastReceiver exitReceiver = new ExitBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        ((DrawerLayout) findViewById(R.id.drawerlayout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // the old screen's drawer
        setupTabs();
        initData();
    }

    private void setupTabs() {
        UiUtils.setTranslucent(this);
        HomeFragment tab1Fragment = new HomeFragment();
        AppState tab2Fragment = new AppState();
        FinderFragment tab3Fragment = new FinderFragment();
        MyAccountFragment tab4Fragment = new MyAccountFragment();

        // The fragments are handed to TabPagerAdapter in this order, together with tabGroup and
        // the fl_content container.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(tab1Fragment);
        fragmentList.add(tab2Fragment);
        fragmentList.add(tab3Fragment);
        fragmentList.add(tab4Fragment);
        tabAdapter = new TabPagerAdapter(this, fragmentList, R.id.fl_content, tabGroup);
        bindTabListener();
    }

    private void bindTabListener() {
        // 页面改变监听
        tabAdapter.setOnTabChangeListener(new TabChangeListener(this));
    }

    final void goToLogin() {
        // Request code 4 comes back through onActivityResult. The fade animations replace the
        // default transition.
        startActivityForResult(new Intent(FragmentBottomTabActivity.this, LoginActivity.class), 4);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    final void openGesturePassword() {
        Intent intent = new Intent(this, GestureSetPasswordActivity.class);
        // Opens GestureSetPasswordActivity with the int extra "type" set to 3.
        intent.putExtra("type", 3);
        startActivity(intent);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // 检测版本更新
    private void initData() {
        checkVersion();
    }

    public void checkVersion() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = null;
            // If the lookup throws NameNotFoundException, the stack trace is printed and the
            // version request still goes out below.
            packInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ver", versionName);
        paramsMap.put("type", "1");
        paramsMap.put("isVip", "0");
        // Posts ver, type "1" and isVip "0", with this activity's toString() as the first argument
        // to HttpHelper.post. VersionCheckCallback receives the reply.
        HttpHelper.post(this.toString(), this, getString(R.string.net_normal_new) + getString(R.string.verson_anr), paramsMap, new VersionCheckCallback(this));
    }

    void showUpdateDialog(VersionInfo versionInfo) {
        // Shows nothing when the URL is empty. updateRequired is reset on each call and set true
        // only when is_update equals "0"; that flag is then passed to UpdateDialog with the
        // version text and URL.
        if (!versionInfo.getUrl().isEmpty()) {
            updateRequired = false;
            if ("0".equals(versionInfo.getIs_update())) {
                updateRequired = true;
            }
            UpdateDialog dialog = new UpdateDialog(FragmentBottomTabActivity.this, R.style.dialog, "最新版本：" + versionInfo.getVerson() + "\n" + versionInfo.getErr_msg(), versionInfo.getUrl(), updateRequired);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 always selects the first tab. Any other request returning resultCode 4
        // selects the fourth. performClick goes through the radio button's normal click handling,
        // as a tap would.
        if (requestCode == 1) {
            tab1Button.performClick();
        } else if (resultCode == 4) {
            tab4Button.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Five actions are registered: the exit action plus four fragment-named actions, all
        // handled by exitReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitFragmentBottomTab");
        intentFilter.addAction("HomePageFragment");
        intentFilter.addAction("ManagingMoneyFragment");
        intentFilter.addAction("FinderFragment");
        intentFilter.addAction("MyAccountFragment");
        registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        confirmExit();// 二次确认返回键
    }

    public void confirmExit() {
        // ClickCheck.isFastDoubleClick(2000) decides whether this press counts as the second
        // press. If it does, ExitAppUtils exits the app; otherwise a short toast asks for another
        // press.
        if (ClickCheck.isFastDoubleClick(2000)) {
            ExitAppUtils.getInstance().exit();
        } else {
            Toast.makeText(getApplicationContext(), "再按一次退出示例理财", Toast.LENGTH_SHORT).show();
        }
    }

}
