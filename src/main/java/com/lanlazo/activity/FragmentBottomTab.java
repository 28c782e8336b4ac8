/*
 * Hosts the main screen: a FragmentTabHost switches between three fragments, and a RadioGroup acts
 * as the visible tab bar. A left drawer shows the saved user profile, a support call button and a
 * six-row menu. Login state comes only from the "savelogin" SharedPreferences. An empty "uid"
 * sends the account tab to LoginActivity. Logout posts to the server, clears those preferences and
 * restarts this activity. initView calls initLeftLayout before initEvent because the drawer toggle
 * needs the DrawerLayout found there.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBottomTab extends FragmentActivity
{

    private FragmentTabHost mTabHost;

    private RadioGroup mTabRg;

    /**
     * Order matters: index i becomes tab i, and the radio listener selects tabs 0, 1 and 2 by
     * these positions.
     */
    private final Class[] fragments =
        {Fragment1.class, Fragment2.class, Fragment3.class};

    private Fragment1 fra1;

    private DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerbar;

    private LinearLayout leftLayout;

    private ImageView userbhead;

    private ImageView realname;

    private ImageView realphone;

    private ImageView paypwd;

    private TextView username;

    private ImageView kefu;

    private ListView listV;

    /**
     * Progress dialog shown during logout. It is assigned in the confirm handler right before
     * getNet, whose callbacks dismiss it, so getNet must not run before it is set.
     */
    private ProgressDialog mpro;

    /**
     * Row titles of the drawer menu. They run parallel to LListpic and to the positions handled in
     * the item click listener, so adding a row means changing all three and the loop bound of 6.
     */
    private String[] LListTitle = {
        "系统信息",
        "充值",
        "提现",
        "计算器",
        "安全认证",
        "退出"};

    private int[] LListpic =
        {R.drawable.l_news, R.drawable.l_topup, R.drawable.l_tixian,
            R.drawable.l_jisuanqi, R.drawable.l_anquanshezhi,
            R.drawable.l_loginout};


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_tab);
        // the layout's four tabs are the new screen's: this one has home, account and more
        findViewById(R.id.tab_rb_4).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tab_rb_2)).setText("我的账户");
        ((TextView) findViewById(R.id.tab_rb_3)).setText("更多");
        initView();

    }

    /**
     * 初始化组件
     */
    private void initView()
    {
        // setup must come before any addTab call; each fragment is placed in the container
        // R.id.realtabcontent.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // 得到fragment的个数
        int count = fragments.length;
        // Tags and indicators are only the index as text, since the user taps the RadioGroup, not
        // the TabWidget.
        for (int i = 0; i < count; i++)
        {
            // 为每一个Tab按钮设置文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragments[i], null);
        }
        /**
         * 对TabWidget的点击事件进行监听
         */
        mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            // Read once, when this listener object is created in initView, so a uid saved later is
            // not seen until the activity is created again.
            SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);

            String id = sp.getString("uid", "");

            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.tab_rb_1:
                        mTabHost.setCurrentTab(0);
                        break;
                    case R.id.tab_rb_2:
                        // With no saved uid the account tab is not shown: LoginActivity opens with
                        // extra type 1 and this activity finishes.
                        if ("".equals(id))
                        {
                            Intent i = new Intent(FragmentBottomTab.this,
                                LoginActivity.class);
                            i.putExtra("type", 1);
                            startActivity(i);
                            finish();
                        }
                        else
                        {
                            mTabHost.setCurrentTab(1);
                        }
                        break;
                    case R.id.tab_rb_3:
                        mTabHost.setCurrentTab(2);
                        break;
                    default:
                        break;
                }
            }
        });
        // Opens on the first fragment before the drawer is built.
        mTabHost.setCurrentTab(0);
        initLeftLayout();
        initEvent();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Builds the drawer: inflates the menu layout into the left container, fills the profile area
     * from saved login values, and wires the support button and the menu rows.
     */
    public void initLeftLayout()
    {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        // Locked closed, the drawer can't be swiped open; it opens only through the programmatic
        // openDrawer in openLeftLayout.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        leftLayout = (LinearLayout) findViewById(R.id.left);
        View view2 =
            getLayoutInflater().inflate(R.layout.activity_leftmenu, null);
        // The inflated view must be added first, because the findViewById calls below search the
        // activity's hierarchy and would return null otherwise.
        leftLayout.addView(view2);

        userbhead = (ImageView) findViewById(R.id.userhead);
        realname = (ImageView) findViewById(R.id.realname);
        realphone = (ImageView) findViewById(R.id.realphone);
        paypwd = (ImageView) findViewById(R.id.paypwd);
        username = (TextView) findViewById(R.id.username);

        SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
        String user_phone = sp.getString("user_phone", "");
        String pay_pwd = sp.getString("user_pass2", "");
        String real_name = sp.getString("real_name", "");
        // Each missing key reads as an empty string, which drives the icon choices below.
        String headerimage = sp.getString("headerimage", "");

        BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
        // BitmapUtils loads the saved head image address into the avatar view.
        bitmapUtils.display(userbhead, headerimage);
        username.setText(user_phone);

        // Only empty values swap in the n_ icons; a stored value leaves the layout's own icon in
        // place.
        if ("".equals(user_phone))
        {
            realphone.setImageResource(R.drawable.n_rphone);
        }
        if ("".equals(pay_pwd))
        {
            paypwd.setImageResource(R.drawable.n_spaypwd);
        }
        if ("".equals(real_name))
        {
            realname.setImageResource(R.drawable.n_name);
        }


        kefu = (ImageView) findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Closes the drawer before showing the call dialog.
                drawerLayout.closeDrawer(leftLayout);
                new AlertDialog.Builder(FragmentBottomTab.this)
                    .setMessage("400-555-0100")
                    .setPositiveButton("呼叫", new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The call action places the call directly, without a dialer step. The
                            // negative button does nothing beyond letting the dialog dismiss.
                            Intent phoneIntent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:4005550100"));
                            startActivity(phoneIntent);

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    })
                    .create()
                    .show(); 


            }
        });


        List<Map<String, Object>> contents =
            new ArrayList<Map<String, Object>>();
        // The bound 6 must not exceed either array's length, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("PIC", LListpic[i]);
            map.put("TITLE", LListTitle[i]);
            map.put("PIC2", R.drawable.jiantougrey);
            contents.add(map);

        }
        // Keys map to view ids by position: PIC goes to linelogo, TITLE to linename, and PIC2 (the
        // same arrow on every row) to linecorner.
        SimpleAdapter adapter =
            new SimpleAdapter(this, contents, R.layout.leftlistitem,
                new String[] {"PIC", "TITLE", "PIC2"}, new int[] {
                    R.id.linelogo, R.id.linename, R.id.linecorner});
        listV = (ListView) findViewById(R.id.leftlist);
        listV.setAdapter(adapter);
        
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
            {
                // Positions follow LListTitle. Rows 0 and 3 only show a toast; rows 1, 2 and 4
                // open other activities; row 5 asks to confirm logout. Every branch closes the
                // drawer.
                if (position == 0)
                {
                    Toast.makeText(getApplicationContext(),
                        "暂无信息", 3).show();
                    drawerLayout.closeDrawer(leftLayout);
                }
                if (position == 1)
                {                   
                	Intent in = new Intent(FragmentBottomTab.this,TopUp.class);
                    startActivity(in);
                    drawerLayout.closeDrawer(leftLayout);
                }
                if (position == 2)
                {
                    Intent in =
                        new Intent(FragmentBottomTab.this,Withdrawdeposit.class);
                    startActivity(in);
                    drawerLayout.closeDrawer(leftLayout); 
                }
                if (position == 3)
                {
                    Toast.makeText(getApplicationContext(),
                        "暂无计算器", 3).show();
                    drawerLayout.closeDrawer(leftLayout);
                }
                if (position == 4)
                {
                    Intent in =
                        new Intent(getApplicationContext(),
                            SecuritysettingsActivity.class);
                    startActivity(in);
                    drawerLayout.closeDrawer(leftLayout);
                }
                if (position == 5)
                {
                    drawerLayout.closeDrawer(leftLayout);
                    new AlertDialog.Builder(FragmentBottomTab.this)
                        .setMessage("是否确认退出?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A non-cancelable progress dialog, assigned before getNet so that
                                // its callbacks can dismiss it.
                                mpro =
                                    ProgressDialog.show(
                                        FragmentBottomTab.this, null, "正在退出...",
                                        false, false);
                                getNet();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which)
                            {
                                
                            }
                        })
                        .create()
                        .show();

                }
            }


        });


    }




    /**
     * Registers an ActionBarDrawerToggle as the drawer listener; its open and close callbacks only
     * defer to the base class.
     */
    private void initEvent()
    {
        drawerbar =
            new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_launcher,
                R.string.open, R.string.close)
            {

                @Override
                public void onDrawerOpened(View drawerView)
                {
                    super.onDrawerOpened(drawerView);
                }


                @Override
                public void onDrawerClosed(View drawerView)
                {
                    super.onDrawerClosed(drawerView);
                }
            };

        drawerLayout.setDrawerListener(drawerbar);

    }

    /**
     * Toggles the drawer; since it is locked closed, this is how it gets opened.
     */
    public void openLeftLayout()
    {

        if (drawerLayout.isDrawerOpen(leftLayout))
            drawerLayout.closeDrawer(leftLayout);
        else
            drawerLayout.openDrawer(leftLayout);
    }
    
    /**
     * Sends the logout request: posts the saved uid with the device id as token, then handles the
     * JSON reply. Every outcome ends by dismissing mpro.
     */
    protected void getNet()
    {
    	SharedPreferences sp =
    	        getSharedPreferences("savelogin", MODE_PRIVATE);
    	    String id = sp.getString("uid", "");
    	TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();

		RequestParams params = new RequestParams();
    	params.addBodyParameter("uid", id);
    	params.addBodyParameter("token", soleid);
    	HttpUtils http = new HttpUtils();
    	http.send(HttpRequest.HttpMethod.POST,
    	"https://t.lender.example/iapi/Login/actlogout", params,
    	new RequestCallBack<String>()
    	{
    	@SuppressLint("ShowToast")
	@Override
    	public void onSuccess(ResponseInfo<String> responseInfo)
    	{
    	Log.e(responseInfo.result, "FUTONGDAII");
    	JSONObject jo = null;
        try
        {
            jo = new JSONObject(responseInfo.result);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getString(R.string.net_fail_info), Toast.LENGTH_SHORT).show();
            mpro.dismiss();
            return;
        }
    	String err_msg = jo.optString("err_msg");
        String err_no = jo.optString("err_no");
        // err_no "0" means logout succeeded. Any other value shows the server's err_msg and keeps
        // the saved login.
        if ("0".equals(err_no))
        { 
        	Toast.makeText(getApplicationContext(),
                    "退出成功", Toast.LENGTH_SHORT).show();
        	
        	SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // Removes the seven login keys one at a time, committing each. The account tab check
            // and the drawer profile read these same keys.
            edit.remove("uid").commit();
            edit.remove("user_pass2").commit();
            edit.remove("real_name").commit();
            edit.remove("user_num").commit();
            edit.remove("account_money").commit();
            edit.remove("user_phone").commit();
            edit.remove("headerimage").commit();
            finish();
            // Restarting this activity rebuilds the tabs and drawer from the now-empty
            // preferences, so the account tab sends the user to login again.
            Intent in = new Intent(FragmentBottomTab.this,FragmentBottomTab.class);
            startActivity(in);
            finish();
        }else {
            Toast.makeText(getApplicationContext(),
                    err_msg, Toast.LENGTH_SHORT).show();
        }
        // Reached on both the success and the error-code paths; the parse-failure path has already
        // dismissed the dialog.
        mpro.dismiss();
    	}
    	 
    	    	
    	@Override
    	public void onFailure(HttpException error, String msg)
    	{
    	// A network failure shows a fixed toast and dismisses the progress dialog; the saved login
    	// is unchanged.
    	Log.e("YYYYY", msg);
    	Toast.makeText(getApplicationContext(),
                "11111111", Toast.LENGTH_SHORT).show();
    	mpro.dismiss();
    	}
    	});
    }
}
