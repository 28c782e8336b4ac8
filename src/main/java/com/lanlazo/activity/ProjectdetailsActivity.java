/*
 * Shows one loan project's detail screen: it reads the project id and status from the launching
 * Intent, posts signed requests for the project detail and the lender list, and callback objects
 * hand the JSON answers back to fill the views and the shared lists. The detail request is sent in
 * onCreate and again in every onResume, so laveAmount, minAmount, accountAmountText, the account
 * flags and redPackets are refreshed before the buy checks read them. A buy tap runs a chain of
 * guards and, when all pass, creates a 60-second countdown and opens a verification dialog;
 * submitInvest then posts the amount, chosen red packet, pay password and code. Scrolling fades
 * the title bar in, and the expected-income text follows a rule formula code from a packet rule
 * request.
 */
package com.lanlazo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallenia.lanlazo.R;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.utils.ClickCheck;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.MyUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.UiUtils;
import com.lanlazo.widget.ObservableScrollView;
import com.lanlazo.widget.XListView;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.base.CustomDialog;
import com.lanlazo.adapter.InvestListAdapter;
import com.lanlazo.adapter.PrivilegeListAdapter;
import com.lanlazo.model.InvestItem;
import com.lanlazo.model.PacketRuleResponse;
import com.lanlazo.model.RedPacket;
import com.lanlazo.widget.OnScrollListener;
import com.lanlazo.widget.ActivityState;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:项目详情
 */

@ContentView(R.layout.activity_project_details)
public class ProjectdetailsActivity extends BaseActivity implements View.OnClickListener,OnScrollListener {

	/**
	 * viewUtils的视图注入
	 */

	@ViewInject(R.id.btn_one)
	private ImageView pullIconOne;

	@ViewInject(R.id.btn_two)
	private ImageView pullIconTwo;

	@ViewInject(R.id.btn_three)
	private ImageView pullIconThree;

	@ViewInject(R.id.btn_four)
	private ImageView pullIconFour;

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_rate)
	private TextView rateView;

	@ViewInject(R.id.tv_term)
	private TextView termView;

	@ViewInject(R.id.tv_termType)
	private TextView termTypeView;

	@ViewInject(R.id.tv_progress)
	private TextView progressView;

	@ViewInject(R.id.tv_accountAmount)
	private TextView accountAmountView;

	@ViewInject(R.id.tv_totalAmount)
	private TextView totalAmountView;

	@ViewInject(R.id.tv_minAmount)
	private TextView minAmountView;

	@ViewInject(R.id.table_one)
	private TextView tableOneView;

	@ViewInject(R.id.table_two)
	private TextView tableTwoView;

	@ViewInject(R.id.table_three)
	private TextView tableThreeView;

	@ViewInject(R.id.table_four)
	private TextView tableFourView;

	@ViewInject(R.id.table_five)
	private TextView tableFiveView;

	@ViewInject(R.id.table_six)
	private TextView tableSixView;

	/**
	 * 图片轮播点击效果
	 */

	@ViewInject(R.id.iv_left)
	private ImageView leftArrow;

	@ViewInject(R.id.iv_right)
	private ImageView rightArrow;

	@ViewInject(R.id.iv_states)
	private ImageView statesIcon;

	@ViewInject(R.id.tv_privi_type)
	TextView privilegeTypeView;

	@ViewInject(R.id.title_name)
	private TextView titleNameView;

	@ViewInject(R.id.tv_repayDate)
	private TextView repayDateView;

	@ViewInject(R.id.et_money)
	EditText moneyInput;

	@ViewInject(R.id.rl_title_bar)
	private RelativeLayout titleBar; // 标题

	/**
	 * 账户余额
	 */
	private String accountAmountText;
	/**
	 * Account flags are kept as the raw strings from the detail response; the buy path treats "0"
	 * in isRealName or isBindCard as not done, and any other value lets the check pass.
	 */
	private String isLogin;
	private String isBindCard;
	private String isPayPwd;
	private String isRealName;
	/**
	 * Read by showProportionalIncome as a multiplier, so it must hold numeric text whenever
	 * formula "4" is shown.
	 */
	String pointRate; // 积分率
	/**
	 * showLadderIncome reads index 0 of each pair as a threshold and index 1 as the bonus, and
	 * because it scans from the last pair, it returns the highest tier only when pairs are in
	 * rising threshold order.
	 */
	List<List<Integer>> ruleTable; // 规则表
	/**
	 * Sent as "rid" by submitInvest.
	 */
	String redPacketId; // 所选红包ID

	CustomDialog verifyDialog; // 验证码对话框
	InvestListAdapter investAdapter;
	PacketRuleResponse packetDetail;
	private PicPagerAdapter picAdapter;
	@ViewInject(R.id.rl_top)
	RelativeLayout topLayout; // 顶部布局
	@ViewInject(R.id.info_progress)
	private ProgressBar progressBar; // 进度条
	@ViewInject(R.id.osv_view)
	ObservableScrollView scrollView;
	/**
	 * Divisor in onScrollChanged; the bar reaches full opacity at half of this distance, so it
	 * must be set above zero before scrolling.
	 */
	int scrollRange;
	@ViewInject(R.id.tv_plan_income)
	TextView planIncomeView; // 约计收益
	EditText payPwdInput;
	EditText verifyCodeInput;
	TextView countdownView;
	/**
	 * Rebuilt on every buy tap that passes all checks, just before the dialog opens.
	 */
	CountDownTimerTask countDownTimer; // 倒计时任务

	private String title;

	String rate; // 利率
	String term; // 期限
	String termType; // 期限类型
	private String process;

	private String totalAmount;
	String laveAmount; // 剩余金额
	String minAmount; // 起投金额
	private String repayDate;
	private String borrowInfo;
	private String businessName;
	private String businessNum;
	private String orgCode;
	private String registerCapital;
	private String businessDate;
	private String representative;
	private String investsNum;

	@ViewInject(R.id.top_back)
	private ImageView backButton;

	@ViewInject(R.id.btn_buy)
	private TextView buyButton;

	/**
	 * 项目介绍列表
	 */

	// 点击按钮后出现列表

	@ViewInject(R.id.pulldown_one)
	private LinearLayout pulldownOne;

	@ViewInject(R.id.pulldown_two)
	private LinearLayout pulldownTwo;

	@ViewInject(R.id.pulldown_three)
	private LinearLayout pulldownThree;

	@ViewInject(R.id.pulldown_four)
	private LinearLayout pulldownFour;

	// 列表控件

	@ViewInject(R.id.rl_one)
	private RelativeLayout toggleOne;

	@ViewInject(R.id.rl_two)
	private RelativeLayout toggleTwo;

	@ViewInject(R.id.rl_three)
	private RelativeLayout toggleThree;

	@ViewInject(R.id.rl_four)
	private RelativeLayout toggleFour;

	// 项目介绍
	@ViewInject(R.id.tv_borrowInfo)
	private TextView borrowInfoView;

	@ViewInject(R.id.gl_pic)
	private Gallery picGallery;

	@ViewInject(R.id.lv_invest)
	XListView investListView; // 列表

	/**
	 * 网络请求数据
	 */
	List<String> picUrls = new ArrayList<String>();

	List<InvestItem> investItems = new ArrayList<InvestItem>();

	List<RedPacket> redPackets = new ArrayList<>();

	/**
	 * pageSize and page are both sent with each lender-list request.
	 */
	int pageSize = 10; // 每页大小

	String defaultText = "";
	/**
	 * Starts false, so a buy tap does nothing until this flag is set true.
	 */
	Boolean canBuy = false;
	int page = 1; // 加载页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initViews, because every ViewInject field is null until injection.
		ViewUtils.inject(this);
		initViews();
		loadData();
	}

	/**
	 * 初始化相关试图
	 */

	private void initViews() {

		// 设置状态栏颜色
		UiUtils.setActivityStateColor(this,getResources().getColor(R.color.project_title_bg));

		MyLog.i(toString(), "status:" + getIntent().getStringExtra("status"));

		// Created here so the ladder lookup never sees a null table, even before any rule answer
		// arrives.
		ruleTable = new ArrayList<List<Integer>>();
		picAdapter = new PicPagerAdapter(this, this, picUrls);
		picGallery.setAdapter(picAdapter);

		// Status "2" and "3" grey out and disable the buy button; any other status keeps the
		// layout's default button, and onClick checks the same codes again.
		if (getIntent().getStringExtra("status").equals("2")) {
			statesIcon.setBackgroundResource(R.drawable.status_one);
			buyButton.setText("项目还款中");
			buyButton.setBackgroundColor(getResources().getColor(
					R.color.tint_gray));
			buyButton.setClickable(false);
		} else if (getIntent().getStringExtra("status").equals("3")) {
			statesIcon.setBackgroundResource(R.drawable.status_two);
			buyButton.setText("项目已结束");
			buyButton.setBackgroundColor(getResources().getColor(
					R.color.tint_gray));
			buyButton.setClickable(false);
		}

		investAdapter = new InvestListAdapter(this, investItems);
		// Cleared again in finish.
		ActivityState.active = true;
		investListView.setAdapter(investAdapter);
		investListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is on; the list does not load further pages by pulling up.
		investListView.setPullLoadEnable(false);
		investListView.setRefreshTime(MyUtils.getTime());
		investListView.setXListViewListener(new RefreshListener(this));

		bindListeners();
	}

	/**
	 * 加载项目详情及出借人列表
	 */

	private void loadData() {

		// The progress overlay is shown once, and both requests then go out without waiting for
		// each other, so their answers can arrive in either order.
		ProgressUtils.getInstances().showProgress(
				ProjectdetailsActivity.this, "正在努力加载中..");

		requestDetail();

		requestInvestList();
	}

	@Override
	public void finish() {
		super.finish();
		ActivityState.active = false;
	}

	/**
	 * 设置相关事件
	 */

	private void bindListeners() {
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		// 列表点击事件

		toggleOne.setOnClickListener(this);
		toggleTwo.setOnClickListener(this);
		toggleThree.setOnClickListener(this);
		toggleFour.setOnClickListener(this);

		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);

		privilegeTypeView.setOnClickListener(this);

		picGallery.setOnItemClickListener(new PicItemClickListener(this));
		// 监听输入金额
		moneyInput.addTextChangedListener(new AmountTextWatcher(this));

		topLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));
	}

	/**
	 * On first launch onCreate and onResume both run, so two detail requests go out and whichever
	 * answer comes later sets the fields.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		requestDetail(); // 刷新
	}
	
	/**
	 * 项目详情后台请求
	 */
	protected void requestDetail() {

		// A missing "id" extra becomes "0" here.
		String bid = getIntent().getIntExtra("id", 0) + "";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(AppConfig.cookieStore);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", bid);
		// The signature is the MD5 of pkey directly followed by the bid text, with no separator.
		params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + bid));

		httpUtils.send(HttpMethod.POST,
				getString(R.string.net_normal_new)
						+ getString(R.string.bitinfo), params,
				new DetailCallback(ProjectdetailsActivity.this));
	}

	/**
	 * 弹出优惠券面板
	 */
	private void showPrivilegePopup() {
		// 弹出优惠券菜单
		View changeView = this.getLayoutInflater().inflate(
				R.layout.change_list_popupwindow, null, false);
		ListView changeListview = (ListView) changeView
				.findViewById(R.id.change_listview);
		PrivilegeListAdapter privilegeAdapter = new PrivilegeListAdapter(this,
				redPackets);
		changeListview.setAdapter(privilegeAdapter);
		// Each row is one eighth of the anchor width, plus one extra row; e.g. width 400 and 3
		// packets gives 50 × 4 = 200 px, while 5 or more packets cap it at 50 × 5 = 250 px and the
		// list scrolls.
		int height = 0;
		if (redPackets != null) {
			if (redPackets.size() == 0) {
				height = 0;
			} else if (redPackets.size() > 0 && redPackets.size() <= 4) {
				height = (privilegeTypeView.getWidth() / 8)
						* (redPackets.size() + 1);
			} else if (redPackets.size() > 4) {
				height = (privilegeTypeView.getWidth() / 8) * 5;
			}
		}
		// The last argument makes the popup focusable, so it takes touches and the back key while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(changeView,
				privilegeTypeView.getWidth(), height, true);
		changeListview.setOnItemClickListener(new PopupItemClickListener(this,
				popupWindow));

		// The popup's top-left corner is placed on the anchor's own top-left corner, covering the
		// anchor.
		int[] location = new int[2];
		privilegeTypeView.getLocationOnScreen(location);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		popupWindow.showAtLocation(privilegeTypeView, Gravity.LEFT | Gravity.TOP,
				location[0], location[1]);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow
				.getContentView()
				.setOnTouchListener(new PopupTouchListener(this, popupWindow));
	}

	/**
	 * 请求出借人列表信息
	 */
	
	final void requestInvestList() {
		String bid = getIntent().getIntExtra("id", 0) + "";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(AppConfig.cookieStore);

		RequestParams params = new RequestParams();
		// page and pageSize vary between calls, but the signature covers only pkey and bid.
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + bid));

		httpUtils.send(
				HttpMethod.POST,
				getString(R.string.net_normal_new)
						+ getString(R.string.investList), params,
				new InvestListCallback(ProjectdetailsActivity.this));
	}

	/**
	 * 停止下拉刷新
	 */

	final void stopListRefresh() {
		// Ends both header and footer animations and stamps the current time as the last refresh.
		investListView.stopRefresh();
		investListView.stopLoadMore();
		investListView.setRefreshTime(MyUtils.getTime());
	}

	public void onDetailLoaded(String response) {
		try {
			// getJSONObject and getJSONArray throw JSONException when "data", "enterpriseInfo" or
			// "borrowPic" is missing, and the catch below then leaves the views only partly
			// updated; optString gives an empty string for any other missing key.
			JSONObject obj = new JSONObject(response);
			JSONObject obj1 = obj.getJSONObject("data"); // 加标的具体内容
			JSONObject obj2 = obj1.getJSONObject("enterpriseInfo"); // 融资企业信息

			title = obj1.optString("title"); // 标题
			MyLog.i(toString(), "标题:"+title);
			rate = obj1.optString("rate"); // 利率
			term = obj1.optString("term"); // 期限
			termType = obj1.optString("termType"); // 期限类型
			process = obj1.optString("process");
			totalAmount = obj1.optString("totalAmount");
			laveAmount = obj1.optString("laveAmount"); // 剩余金额
			minAmount = obj1.optString("minAmount"); // 起投金额
			repayDate = obj1.optString("repayDate"); // 还款日期	
			repayDateView.setText(repayDate);
			borrowInfo = obj1.optString("borrowInfo");

			businessName = obj2.optString("businessName");
			businessNum = obj2.optString("businessNum");
			orgCode = obj2.optString("orgCode");
			registerCapital = obj2.optString("registerCapital");
			businessDate = obj2.optString("businessDate");
			representative = obj2.optString("representative");

			investsNum = obj1.optString("investsNum");
			accountAmountText = obj1.optString("accountAmount"); // 账户余额
			
			isLogin = obj1.optString("isLogin");
			isBindCard = obj1.optString("isBindCard"); // 判断是否绑定
			isPayPwd = obj1.optString("isPayPwd"); // 是否设置支付密码
			isRealName = obj1.optString("isRealName"); // 是否进行实名认证

			JSONArray picUrlList = obj1.getJSONArray("borrowPic");

			// 获取红包列表
			String redPacketString = obj1.optString("redPackets");
			// The old list is emptied and then replaced by a new list from the parse, so any
			// adapter built on the old list no longer sees the new packets.
			if (redPackets != null) {
				redPackets.clear();
			}
			redPackets = JSON.parseArray(redPacketString, RedPacket.class);
			// A placeholder with only a name set goes in at row 0, and only when at least one
			// packet was parsed; a null parse leaves redPackets null, which keeps the popup closed
			// in onClick.
			if (redPackets != null && redPackets.size() > 0) {
				RedPacket packet = new RedPacket();
				packet.setName("无选择");
				redPackets.add(0, packet);
			}

			// Cleared and refilled in place, not replaced, because picAdapter was built on this
			// same list object.
			picUrls.clear();
			for (int i = 0; i < picUrlList.length(); i++) {
				MyLog.i(toString()+"-材料图片", "picUrlList.size():" + picUrlList.getString(i));
				picUrls.add(picUrlList.getString(i));
			}

			picAdapter.notifyDataSetChanged();
			titleView.setText(title);

			// 外部大的标题
			titleNameView.setText(title);

			accountAmountView.setText(accountAmountText);
			progressView.setText("已加入" + process + "%");
			// process must be whole-number text, since parseInt accepts no decimal point and only
			// JSONException is caught here.
			progressBar.setProgress(Integer.parseInt(process)); // 转化进度到条形
			rateView.setText(rate);			
			termView.setText(term);
			termTypeView.setText("期限（" + termType + ")");
			totalAmountView.setText(totalAmount);
			minAmountView.setText(minAmount);
			borrowInfoView.setText(borrowInfo);

			tableOneView.setText(businessName);
			tableTwoView.setText(businessNum);
			tableThreeView.setText(registerCapital);
			tableFourView.setText(representative);
			tableFiveView.setText(orgCode);
			tableSixView.setText(businessDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The fixed RGB stays the same and only alpha changes: 0 at the top, rising linearly to
		// 255 at half of scrollRange, then held at 255.
		if (y <= 0) {
			titleBar.setBackgroundColor(Color.argb(0, 247, 119, 109));
		} else if (y > 0 && y <= scrollRange / 2) {
			// e.g. scrollRange 400 and y 100 gives scale 0.5 and alpha 127 after the int cast.
			float scale = (float) y / scrollRange * 2; // 算出滑动距离比例
			float num = 255 * scale;
			// 设置颜色和透明度
			titleBar.setBackgroundColor(Color.argb((int) num, 247, 119, 109));
		} else {
			titleBar.setBackgroundColor(Color.argb(255, 247, 119, 109));
		}
	}

	/**
	 * 实现点击事件
	 */

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_buy: // 立即购买
			// The fast-click guard comes first, so a rapid second tap skips every check and
			// dialog.
			if (ClickCheck.isFastDoubleClick()) {
				break;
			}
			if (!canBuy) {
				break;
			}
			// Re-checks the status codes that disabled the button in initViews.
			if (getIntent().getStringExtra("status").equals("2")
					|| getIntent().getStringExtra("status").equals("3")) {
				break;
			}
			if (!AppConfig.isLogin) {
				ToastUtils.show(getApplicationContext(),
						"请先登录");
				break;
			}
			// Only status "1" goes on to the purchase checks; any other status falls through to
			// break.
			if (getIntent().getStringExtra("status").equals("1")) {
				if (AppConfig.isLogin) {
					// Checks run in a fixed order and stop at the first failure: real name, bank
					// card, empty amount, above laveAmount, below minAmount, above balance; e.g.
					// lave 5000, min 100, balance 2000 and input 3000 passes the first five and
					// stops at the balance toast.
					if ("0".equals(isRealName)) {
						new AlertDialog.Builder(ProjectdetailsActivity.this)
								.setMessage("您还未进行实名认证，立刻认证")
								.setPositiveButton(
										"确认",
										new RealnameConfirmListener(this))
								.setNegativeButton(
										"取消",
										new RealnameCancelListener(this)).create().show();
					} else if ("0".equals(isBindCard)) {
						new AlertDialog.Builder(ProjectdetailsActivity.this)
								.setMessage("您还未添加银行卡，立刻添加")
								.setPositiveButton(
										"确认",
										new BindCardConfirmListener(this))
								.setNegativeButton(
										"取消",
										new BindCardCancelListener(this)).create().show();
					} else if (moneyInput.getText().toString().trim()
							.isEmpty()) {
						ToastUtils.show(getApplicationContext(), "请输入购买金额");
					} else if (Double.valueOf(moneyInput.getText().toString()
							.trim()) > Double.valueOf(laveAmount)) {
						ToastUtils.show(getApplicationContext(), "输入金额大于可投金额");
					} else if (Double.valueOf(moneyInput.getText().toString()
							.trim()) < Double.valueOf(minAmount)) {
						ToastUtils.show(getApplicationContext(), "输入金额小于起投金额");
					} else if (Double.valueOf(moneyInput.getText().toString()
							.trim()) > Double.valueOf(accountAmountText)) {
						ToastUtils.show(getApplicationContext(), "输入金额大于账户余额");
					} else {
						// 60000 ms total with a 1000 ms tick; it is created before the dialog so
						// the dialog can start it.
						countDownTimer = new CountDownTimerTask(
								ProjectdetailsActivity.this, 60000L, 1000L);

						// 弹出验证对话框
						showVerifyDialog();
					}
				} else {
					Intent intent = new Intent(ProjectdetailsActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_privi_type: // 弹出优惠选择
			// Because the placeholder row is added only to a non-empty parse, a non-empty list
			// here always holds at least one real packet.
			if (AppConfig.isLogin && redPackets != null && redPackets.size() > 0) {
				showPrivilegePopup();
			}
			break;
		case R.id.rl_one:
			// Each section toggles between VISIBLE and GONE; a view in the INVISIBLE state matches
			// neither branch and is left as it is.
			if (pulldownOne.getVisibility() == View.VISIBLE) {
				pulldownOne.setVisibility(View.GONE);
				pullIconOne.setImageResource(R.drawable.pull_up);
			} else if (pulldownOne.getVisibility() == View.GONE) {
				pulldownOne.setVisibility(View.VISIBLE);
				pullIconOne.setImageResource(R.drawable.pull_down);
			}
			break;
		case R.id.rl_two:
			if (pulldownTwo.getVisibility() == View.VISIBLE) {
				pulldownTwo.setVisibility(View.GONE);
				pullIconTwo.setImageResource(R.drawable.pull_up);
			} else if (pulldownTwo.getVisibility() == View.GONE) {
				pulldownTwo.setVisibility(View.VISIBLE);
				pullIconTwo.setImageResource(R.drawable.pull_down);
			}
			break;
		case R.id.rl_three:
			if (pulldownThree.getVisibility() == View.VISIBLE) {
				pulldownThree.setVisibility(View.GONE);
				pullIconThree.setImageResource(R.drawable.pull_up);
			} else if (pulldownThree.getVisibility() == View.GONE) {
				pulldownThree.setVisibility(View.VISIBLE);
				pullIconThree.setImageResource(R.drawable.pull_down);
			}
			break;
		case R.id.iv_left:
			// Moves the gallery one step left and stops at the first picture.
			if (picGallery.getSelectedItemPosition() > 0) {
				picGallery.setSelection(picGallery.getSelectedItemPosition() - 1);
			}
			break;
		case R.id.iv_right:
			// Moves one step right and stops at the last picture in picUrls.
			if (picGallery.getSelectedItemPosition() < picUrls.size() - 1) {
				picGallery.setSelection(picGallery.getSelectedItemPosition() + 1);
			}
			break;
		case R.id.rl_four:
			// Closing always works, but opening needs a loaded packetDetail whose total size is at
			// least 1; with no packetDetail a tap does nothing.
			if (pulldownFour.getVisibility() == View.VISIBLE) {
				pulldownFour.setVisibility(View.GONE);
				pullIconFour.setImageResource(R.drawable.pull_up);
			} else if (pulldownFour.getVisibility() == View.GONE
					&& packetDetail != null) {
				int totalSize = packetDetail.getData().getTotlaSize();
				if (totalSize < 1) {
					ToastUtils.show(getApplicationContext(), "暂无明细");
				} else {
					pulldownFour.setVisibility(View.VISIBLE);
					pullIconFour.setImageResource(R.drawable.pull_down);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据子项计算并设置ListView高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		// Each row is built fresh and measured with unspecified size (0, 0), so the sum is the
		// rows' natural heights.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count − 1; e.g. 3 rows of 60 px with 1 px dividers
		// gives 182 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void showVerifyDialog() {
		// Keeps the dialog in verifyDialog so later steps can reach it.
		verifyDialog = new VerifyDialog(this, this,
				R.layout.message_check);
		verifyDialog.show();
	}

	final void requestAccountInfo() {
		// Fetches the account for AppConfig.uid and returns the result through AccountCallback.
		ApiClient.requestAccount(this, AppConfig.uid,
				new AccountCallback(ProjectdetailsActivity.this));
	}
	
	/**
	 * 投标上传数据
	 */
	
	final void submitInvest() {
		// payPwdInput and verifyCodeInput must be non-null when this runs, since their text is
		// read without a check; a missing "id" extra becomes "-1" here.
		RequestParams prmPacketParams = new RequestParams();

		prmPacketParams.addBodyParameter("uid", AppConfig.uid);
		prmPacketParams.addBodyParameter("bid", (getIntent().getIntExtra("id",
				-1) + ""));
		prmPacketParams.addBodyParameter("money", moneyInput.getText()
				.toString().trim());
		prmPacketParams.addBodyParameter("rid", redPacketId);
		prmPacketParams.addBodyParameter("payPwd", payPwdInput.getText()
				.toString().trim());
		prmPacketParams.addBodyParameter("verifyCode", verifyCodeInput
				.getText().toString().trim());
		// Signed as MD5 of pkey + uid + money + bid in that order; the password, code and rid are
		// not part of the signature.
		prmPacketParams.addBodyParameter(
				"md5str",
				Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid
						+ moneyInput.getText().toString().trim()
						+ (getIntent().getIntExtra("id", -1) + "")));

		HttpUtils invest = new HttpUtils();
		invest.configCookieStore(AppConfig.cookieStore);
		invest.send(
				HttpMethod.POST,
				getString(R.string.net_normal_new)
						+ getString(R.string.ua_upay), prmPacketParams,
				new InvestCallback(ProjectdetailsActivity.this));
	}
	
	/**
	 * 获取预期收益规则
	 * 
	 * @param amount
	 */
	final void requestPacketRule(String amount) {
		RequestParams prmPacketParams = new RequestParams();

		prmPacketParams.addBodyParameter("uid", AppConfig.uid);
		prmPacketParams.addBodyParameter("borrowId",
				(getIntent().getIntExtra("id", -1) + ""));
		// The amount is sent under the key "aid".
		prmPacketParams.addBodyParameter("aid", amount);
		// Signed in a different order from submitInvest: pkey + amount + uid + bid.
		prmPacketParams.addBodyParameter(
				"md5str",
				Md5Algorithm.MD5(AppConfig.pkey + amount + AppConfig.uid
						+ (getIntent().getIntExtra("id", -1) + "")));

		HttpUtils packet = new HttpUtils();
		packet.configCookieStore(AppConfig.cookieStore);
		packet.send(
				HttpMethod.POST,
				getString(R.string.net_normal_new)
						+ getString(R.string.packetRule), prmPacketParams,
				new PacketRuleCallback(ProjectdetailsActivity.this));
	}
	
	/**
	 * 显示红包预期收益
	 * 
	 * @param ruleFormula
	 * @param amountDb
	 * @param strInterest
	 */
	void showRuleFormula(String ruleFormula, Double amountDb,
			String strInterest) {
		MyLog.i("showRule", "formula:" + ruleFormula);
		// Formulas "1", "3" and "5" all show "+0.00", "2" uses the ladder table, "4" scales by
		// pointRate, and any other code shows the interest with no suffix; a null formula throws
		// NullPointerException in the string switch.
		switch (ruleFormula) {
		case "1":
			showFlatIncome(amountDb, strInterest);
			break;
		case "2":
			showLadderIncome(amountDb, strInterest);
			break;
		case "3":
			showZeroIncome(amountDb, strInterest);
			break;
		case "4":
			showProportionalIncome(amountDb, strInterest);
			break;
		case "5":
			showFixedIncome(amountDb, strInterest);
			break;
		default:
			planIncomeView.setText(strInterest);
			break;
		}
	}

	private void showFlatIncome(Double amountDb, String strInterest) {
		planIncomeView.setText(strInterest + "+" + "0.00");
	}

	/**
	 * 阶梯红包，按规则表取投资额达到的最高档对应额度
	 * 
	 * @param amountDb
	 * @param strInterest
	 */
	private void showLadderIncome(Double amountDb, String strInterest) {
		// e.g. table [[1000, 10], [5000, 60]] and amount 3000: 5000 is skipped, 1000 ≤ 3000
		// matches, giving "+10"; an amount of 500 matches nothing and keeps "+0.00".
		String strRecord = "0.00";
		if (ruleTable.size() != 0 && ruleTable != null) {
			for (int i = ruleTable.size() - 1; i >= 0; i--) {
				if (Double.valueOf(ruleTable.get(i).get(0)) <= amountDb) {
					// The bonus is an Integer, so it shows without decimals, unlike the "0.00"
					// default.
					strRecord = (ruleTable.get(i).get(1)) + "";
					break;
				}
			}
		}
		planIncomeView.setText(strInterest + "+" + strRecord);
	}

	private void showZeroIncome(Double amountDb, String strInterest) {
		planIncomeView.setText(strInterest + "+" + "0.00");
	}

	/**
	 * 比例加息
	 * 
	 * @param amountDb
	 * @param strInterest
	 */
	private void showProportionalIncome(Double amountDb, String strInterest) {
		// Bonus = amount × pointRate ÷ minAmount; e.g. 2000 × 0.5 ÷ 100 gives 10, shown as
		// "+10.00" after two-decimal formatting.
		Double incomeDb = amountDb*Double.valueOf(pointRate) / Double.valueOf(minAmount);
		String strIncome = strInterest + "+"
				+ new DecimalFormat("######0.00").format(incomeDb);
		planIncomeView.setText(strIncome);
	}

	private void showFixedIncome(Double amountDb, String strInterest) {
		planIncomeView.setText(strInterest + "+" + "0.00");
	}
}
