/*
 * Lists rebate records and their total, filtered by time range through a popup menu. onCreate
 * injects the views, wires the back and more buttons, and sets up the XListView with
 * pull-to-refresh only. loadData posts the current pageNum and filterType and hands the reply to
 * RebateCallback; stopRefresh ends the list's refresh and load-more animations. Choosing a filter
 * resets to page 1, closes the popup and reloads. The popup dims the window when it appears, and
 * dismissFilterPopup restores it; onDismiss sends every other kind of close through that same
 * method.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.RebateListAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.model.RebateData;
import com.lanlazo.model.RebateRecord;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.utils.MyUtils;
import com.lanlazo.widget.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_returnmoney)
public class ReturnMoneyActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
    /** 返回按钮 */
    @ViewInject(R.id.iv_top_back)
    private ImageView topBackButton;
    /** 更多按钮 */
    @ViewInject(R.id.iv_more)
    ImageView moreButton;
    /** 返利列表 */
    @ViewInject(R.id.lv_data)
    XListView listView;
    /** 总金额 */
    @ViewInject(R.id.total_money)
    TextView totalMoneyText;
    /** 数据页面*/
    @ViewInject(R.id.layout_data)
    LinearLayout dataLayout;
    /** 无数据页面*/
    @ViewInject(R.id.layout_no_data)
    LinearLayout noDataLayout;

    /** 筛选菜单*/
    private TextView allDataText,halfMonthText,oneMonthText;
    /** 分页 */
    int pageNum = 1;
    /** listView adapter */
    RebateListAdapter rebateAdapter;
    /** listView data List */
    List<RebateRecord> records = new ArrayList<>();
    /** 筛选数据的类型*/
    private String filterType = "1";
    RebateData rebateData;
    /**
     * A new popup is created on each showFilterPopup call. dismissFilterPopup dereferences this
     * field, so it must not run before the popup has been shown at least once.
     */
    PopupWindow filterPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        bindListeners();
        initList();
    }
    private void initList() {
        rebateAdapter = new RebateListAdapter(this,records);
        listView.setAdapter(rebateAdapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled. Within this class, pageNum is only ever set back to 1.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime(MyUtils.getTime());
        listView.setXListViewListener(new XListViewListener(this));
        // The first request goes out during onCreate, using filterType "1" and page 1.
        loadData();
    }

    /**
     * load data
     */
    final void loadData(){
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("uid",AppConfig.uid);
        requestParams.addBodyParameter("pkey",AppConfig.pkey);
        requestParams.addBodyParameter("pageNum",pageNum+"");
        requestParams.addBodyParameter("type",filterType);
        // Each page holds at most 10 records.
        requestParams.addBodyParameter("pageSize","10");
        // md5str covers pkey followed by uid only; the page and filter values are not part of it.
        requestParams.addBodyParameter("md5str",Md5Algorithm.MD5(AppConfig.pkey+AppConfig.uid));
        HttpUtils http = new HttpUtils();
        http.configCookieStore(AppConfig.cookieStore);
        http.send(HttpRequest.HttpMethod.POST,getResources().getString(R.string.net_normal_new)+getResources().getString(R.string.uprebits),
                requestParams, new RebateCallback(this));
    }

    /**
     * 加载完成停止刷新动画
     */
    final void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(MyUtils.getTime());
    }
    private void bindListeners() {
        setClickListeners();
    }

    private void setClickListeners() {
        topBackButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_more:
                //更多筛选选项
                showFilterPopup();
                break;
            // The three menu entries belong to the popup layout but share this onClick, because
            // showFilterPopup registers this activity as their listener. The filter codes are 1
            // for all records, 2 for the last half month and 3 for the last month.
            case R.id.all_data:
                //全部数据
                filterType = "1";
                // Resetting to page 1 makes the reload start at the first page of the newly chosen
                // filter.
                pageNum = 1;
                dismissFilterPopup();
                loadData();
                break;
            case R.id.half_month_data:
                //最近半月数据
                filterType = "2";
                pageNum = 1;
                dismissFilterPopup();
                loadData();
                break;
            case R.id.one_month_data:
                //最近一月数据
                filterType = "3";
                pageNum = 1;
                dismissFilterPopup();
                loadData();
                break;
        }
    }

    /**
     * 筛选
     * pop标题 筛选
     */

    private void showFilterPopup() {
        View popupWindow = getLayoutInflater().inflate(R.layout.popuwindow_filter_item, null, false);

        allDataText = (TextView)popupWindow.findViewById(R.id.all_data);
        halfMonthText = (TextView)popupWindow.findViewById(R.id.half_month_data);
        oneMonthText = (TextView)popupWindow.findViewById(R.id.one_month_data);
        allDataText.setOnClickListener(this);
        halfMonthText.setOnClickListener(this);
        oneMonthText.setOnClickListener(this);

        float density = getResources().getDisplayMetrics().density;
        int dm = getWindowManager().getDefaultDisplay().getWidth();
        // Sizes are dp values converted to pixels with rounding, giving a 120 × 140 dp popup. For
        // example, density 3.0 gives (int)(360.5) = 360 by (int)(420.5) = 420 px.
        filterPopup = new PopupWindow(popupWindow,(int)(120*density+0.5f),(int)(140*density+0.5f),true);
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.setOnDismissListener(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Setting alpha to 0.5 together with FLAG_DIM_BEHIND darkens the activity while the popup
        // is open. dismissFilterPopup reverses both changes.
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        int[] toLocation = new int[2];
        moreButton.getLocationOnScreen(toLocation);

        // x puts the popup's right edge 4 dp from the right edge of the display, and y places it
        // 43 dp below the top of the more button. For example, with a width of 1080 and density 3,
        // x = 1080 − 360 − 12 = 708.
        filterPopup.showAtLocation(moreButton,Gravity.NO_GRAVITY,dm-filterPopup.getWidth()-(int)(4*density+0.5f),toLocation[1]+(int)(43*density+0.5f));
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.getContentView().setOnTouchListener(new FilterTouchListener(this));
    }

    /**
     * hide pop
     */
    final void dismissFilterPopup(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // The window is restored before dismissing. dismiss then fires onDismiss, which enters
        // this method again; that second pass only repeats the restore, because the popup is no
        // longer showing.
        filterPopup.dismiss();
    }

    /**
     * 点在菜单外或按返回键关闭菜单时也恢复窗口
     */
    @Override
    public void onDismiss() {
        dismissFilterPopup();
    }

}
