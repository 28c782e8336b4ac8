/*
 * Exercises the money screens of both generations against the fake server: top-up, withdrawal, the
 * account page, and the bank card forms and lists. The private helpers log in, request SMS codes
 * from the server, fill forms, pick from pop-up lists and wheels, and read the last record of a
 * server list. The tests then compare the screens' text with the server's stored orders,
 * withdrawals, fund records and cards. Several tests override a server path to fail or return
 * HTML. Those tests check that the screens close their dialogs, show a message and stay open.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.BankCardSuccessActivity;
import com.lanlazo.activity.BankinformationActivity;
import com.lanlazo.activity.BanklistActivity;
import com.lanlazo.activity.BindBankCardActivity;
import com.lanlazo.activity.BindNewBankCardActivity;
import com.lanlazo.activity.EditBankCardInformationActivity;
import com.lanlazo.activity.LoginActivity;
import com.lanlazo.activity.MessageCheckActivity;
import com.lanlazo.activity.MyAccountInfoActivity;
import com.lanlazo.activity.MBanklistActivity;
import com.lanlazo.activity.Managebankcard;
import com.lanlazo.activity.ManagebankcardActivity;
import com.lanlazo.activity.ModifyBankinformation;
import com.lanlazo.activity.NoBankInfoActivity;
import com.lanlazo.activity.TopUp;
import com.lanlazo.activity.TopUpActivity;
import com.lanlazo.activity.WithdrawCompleteActivity;
import com.lanlazo.activity.Withdrawdeposit;
import com.lanlazo.activity.WithdrawdepositActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Top-up, withdrawal, the account and the bank card screens (new version). */
public class MoneyTest extends AppTestBase {

    /**
     * The seeded user's phone; the server files the SMS codes it sends under this number.
     */
    private static final String PHONE = "13800000001";

    /** User 1 logged in with the seeded card, as log-in and card binding leave the app. */
    private void loginWithCard() {
        login();
        AppConfig.bankName = "招商银行";
        AppConfig.bankCardNo = "6225880112345678";
    }

    private String balance() {
        // `setScale(2)` pads a whole balance to two places, so 10000 reads "10000.00".
        // `toPlainString` keeps large amounts out of exponent form.
        return server.state().find("users", "uid", "1").getBigDecimal("balance").setScale(2).toPlainString();
    }

    private JSONObject last(String list) {
        JSONArray records = server.state().list(list);
        // Takes the newest record. The list must be non-empty, since an empty one would give index
        // -1.
        return records.getJSONObject(records.size() - 1);
    }

    /** Asks for an SMS code on the screen and returns the one the server sent. */
    private String code(Activity screen, int button) {
        // The map is cleared first, so the code read back is the one this click caused and not one
        // left from an earlier request.
        server.state().smsCodes.clear();
        click(screen, button);
        // The code is read only after the screen confirms it was sent.
        await(() -> "验证码已发送".equals(toast()));
        return server.state().smsCodes.get(PHONE);
    }

    private TopUpActivity topUp(String money, String payPassword, String code) {
        TopUpActivity screen = launch(TopUpActivity.class);
        type(screen, R.id.et_topup_money, money);
        type(screen, R.id.et_pay_password, payPassword);
        // A null code requests a real one from the server. Any given string, including a wrong or
        // empty one, is typed as it stands.
        type(screen, R.id.et_verify_code, code == null ? code(screen, R.id.tv_getcode) : code);
        click(screen, R.id.tv_topup);
        return screen;
    }

    private WithdrawdepositActivity withdraw(String money, String payPassword) {
        // The withdrawal screen is opened with the extras the account page passes: the balance,
        // bank name, masked card number and free-withdrawal count.
        WithdrawdepositActivity screen = launch(WithdrawdepositActivity.class,
                new Intent(app, WithdrawdepositActivity.class).putExtra("acountAmount", "10000.00")
                        .putExtra("bankName", "招商银行").putExtra("bankNo", "****5678").putExtra("withFreeNum", "3"));
        type(screen, R.id.et_withdraw, money);
        type(screen, R.id.et_pay_pwd, payPassword);
        type(screen, R.id.et_verify_code_num, code(screen, R.id.tv_verify_code));
        return screen;
    }

    @Test
    public void topUpHandsTheServersOrderToThePayerWhichLeavesItUnpaid() {
        loginWithCard();
        TopUpActivity screen = topUp("500", "123456", null);
        // The top-up screen shows the bound card masked down to its last four digits.
        assertEquals("****5678", text(screen, R.id.tv_bank_num));
        await(() -> "未完成支付".equals(toast()));
        // An order was created on the server, but the payer left it unpaid, so the balance below
        // does not change.
        assertEquals("unpaid", last("payOrders").getString("status"));
        assertEquals("500.00", last("payOrders").getString("money"));
        assertEquals("10000.00", balance());
    }

    @Test
    public void topUpRefusesAWrongPayPasswordOrCodeAndAnEmptyCode() {
        loginWithCard();
        // A wrong pay password is refused by the server after a real code was sent.
        topUp("500", "111111", null);
        await(() -> "支付密码错误".equals(toast()));
        topUp("500", "123456", "000000");
        await(() -> "验证码错误".equals(toast()));
        // An empty code is refused on the screen itself, so no wait is needed before reading the
        // toast.
        topUp("500", "123456", "");
        assertEquals("请输入验证码", toast());
        // None of the three refused attempts created a payment order.
        assertTrue(server.state().list("payOrders").isEmpty());
    }

    @Test
    public void withdrawShowsTheFeeMovesTheBalanceAndOpensTheCompletion() {
        login();
        WithdrawdepositActivity screen = withdraw("1000", "123456");
        assertEquals("招商银行(****5678)", text(screen, R.id.tv_bank_name));
        // A 1000 withdrawal carries a 2.00 fee.
        assertEquals("手续费2.00元", text(screen, R.id.tv_ti_xu));
        // The amount received is 1000 − 2.00 = 998.00.
        assertEquals("998.00", text(screen, R.id.tv_get_money));
        click(screen, R.id.tv_sure);
        await(screen::isFinishing);
        Intent done = next(screen);
        // The full 1000 leaves the balance, not the 998.00 received: 10000.00 − 1000 = 9000.00.
        assertEquals("9000.00", balance());
        JSONObject withdrawal = last("withdrawals");
        assertEquals("审核中", withdrawal.getString("status"));
        assertEquals("2.00", withdrawal.getString("withdraw_fee"));
        assertEquals("1000.00", withdrawal.getString("withdraw_money"));
        // The fund record holds the full amount as a negative change.
        assertEquals("-1000.00", last("fundRecords").getString("affect_money"));
        WithdrawCompleteActivity complete = launch(WithdrawCompleteActivity.class, done);
        assertEquals("招商银行", text(complete, R.id.tv_bank_name));
        // The completion screen repeats the amount as it was typed, without two decimal places.
        assertEquals("1000", text(complete, R.id.tv_withdraw_money));
        click(complete, R.id.tv_complete);
        assertTrue(complete.isFinishing());
    }

    @Test
    public void withdrawRefusesMoreThanTheBalanceAndLessThanAHundred() {
        login();
        WithdrawdepositActivity screen = withdraw("20000", "123456");
        // The fee is shown even for an amount above the balance; the balance is only checked on
        // submit.
        assertEquals("手续费2.00元", text(screen, R.id.tv_ti_xu));
        click(screen, R.id.tv_sure);
        await(() -> "余额不足".equals(toast()));
        type(screen, R.id.et_withdraw, "50");
        // Below the minimum, the fee shown drops to 0.00.
        assertEquals("手续费0.00元", text(screen, R.id.tv_ti_xu));
        click(screen, R.id.tv_sure);
        // The minimum is checked on the screen, so the toast is there at once.
        assertEquals("提现金额不能小于100元", toast());
        // Toasts are reset so the next assertion cannot pass on the identical toast already shown.
        ShadowToast.reset();
        // A lone decimal point is handled like a too-small amount and does not crash the screen.
        type(screen, R.id.et_withdraw, ".");
        click(screen, R.id.tv_sure);
        assertEquals("提现金额不能小于100元", toast());
        assertFalse(screen.isFinishing());
        assertEquals("10000.00", balance());
    }

    @Test
    public void cardScreensShowTheBoundCardOrItsAbsence() {
        LoginActivity login = launch(LoginActivity.class); // the log-in answer carries the card
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, "abc123456");
        click(login, R.id.tv_login);
        await(login::isFinishing);
        ManagebankcardActivity card = launch(ManagebankcardActivity.class);
        assertEquals("招商银行", text(card, R.id.tv_bank_name));
        assertEquals("6225880112345678", text(card, R.id.tv_bank_num));
        // The bank icon loads asynchronously, so the test waits for a drawable.
        await(() -> ((ImageView) card.findViewById(R.id.iv_bank_icon)).getDrawable() != null);
        NoBankInfoActivity none = launch(NoBankInfoActivity.class);
        click(none, R.id.layout_top_back);
        assertTrue(none.isFinishing());
        // Back closes the no-card screen without starting any other screen.
        assertNull(next(none));
    }

    /** Picks the bank at the position from the card form's pop-up list (loaded from the server). */
    private void pickBank(Activity form, int position) {
        // The pop-up is built from `AppConfig.bankList`, which fills only once the server's bank
        // list has arrived.
        await(() -> !AppConfig.bankList.isEmpty());
        click(form, R.id.tv_choose_bank);
        // The pop-up window is not part of the activity's view tree, so it is found through the
        // application's shadow.
        ListView banks = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.change_listview);
        banks.performItemClick(null, position, position);
    }

    private void fillCard(Activity form, String number, String payPassword) {
        type(form, R.id.et_banknumber, number);
        type(form, R.id.et_province, "广东");
        type(form, R.id.et_city, "深圳");
        type(form, R.id.et_bankaddress, "南山支行");
        type(form, R.id.et_pay_pwd, payPassword);
    }

    /** The success screen a bind opens takes the server's card, which the card screen shows. */
    private void assertCardShown(Intent success, String bank, String number) {
        BankCardSuccessActivity done = launch(BankCardSuccessActivity.class, success);
        // Only the card's last four digits appear, e.g. "3445" for the first card bound below.
        await(() -> text(done, R.id.tv_success).contains("尾号" + number.substring(number.length() - 4)));
        ManagebankcardActivity card = launch(ManagebankcardActivity.class);
        assertEquals(bank, text(card, R.id.tv_bank_name));
        assertEquals(number, text(card, R.id.tv_bank_num));
    }

    @Test
    public void bindAFirstCardThroughTheSmsCheckAndSeeItOnTheCardScreen() {
        login();
        // With no card on the server, this binding counts as a first one.
        server.state().list("bankCards").clear();
        BindNewBankCardActivity form = launch(BindNewBankCardActivity.class);
        // A first binding hides the code field; the code is asked for on a separate check screen
        // instead.
        assertFalse(visible(form.findViewById(R.id.layout_verify_code)));
        pickBank(form, 0);
        fillCard(form, "6222020200112233445", "123456");
        click(form, R.id.tv_next);
        MessageCheckActivity check = launch(MessageCheckActivity.class, next(form));
        // The bank picked at position 0 is carried over to the check screen.
        assertEquals("中国工商银行", text(check, R.id.tv_bank_name));
        // A wrong code is refused before the real one is fetched from the server.
        type(check, R.id.et_check_num, "000000");
        click(check, R.id.tv_next_step);
        await(() -> "验证码错误".equals(toast()));
        type(check, R.id.et_check_num, code(check, R.id.tv_get_checknum));
        click(check, R.id.tv_next_step);
        await(check::isFinishing);
        // The card is stored only after the code check passes, with the province and city typed on
        // the form.
        JSONObject card = server.state().find("bankCards", "uid", "1");
        assertEquals("中国工商银行", card.getString("bank_name"));
        assertEquals("广东", card.getString("province"));
        assertEquals("深圳", card.getString("bank_city"));
        assertCardShown(next(check), "中国工商银行", "6222020200112233445");
    }

    @Test
    public void changeTheCardAfterItsPayPasswordAndCode() {
        loginWithCard();
        AppConfig.bindToken = "seeded";
        BindNewBankCardActivity form = launch(BindNewBankCardActivity.class);
        // The form shows the currently bound card, masked down to its last four digits.
        assertEquals("**5678", text(form, R.id.tv_realname));
        pickBank(form, 1);
        fillCard(form, "6228480010012345678", "111111");
        type(form, R.id.et_verify_code, code(form, R.id.tv_getcode));
        click(form, R.id.tv_next);
        // The card change is refused for a wrong pay password, even with a valid code.
        await(() -> "支付密码错误".equals(toast()));
        type(form, R.id.et_pay_pwd, "123456");
        click(form, R.id.tv_next);
        // The success screen starts asynchronously after the server's answer.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The old card's number is no longer stored; the new card replaces it.
        assertNull(server.state().find("bankCards", "bank_num", "6225880112345678"));
        assertCardShown(next(form), "中国农业银行", "6228480010012345678");
    }

    @Test
    public void bankFormTakesTheListedBankAndTheWheelsCityAndStoresTheCard() {
        login();
        BankinformationActivity form = launch(BankinformationActivity.class);
        // The form's name is filled from the server before anything is typed.
        await(() -> "张三".equals(text(form, R.id.et_realname)));
        assertEquals("6225880112345678", text(form, R.id.banknum));
        click(form, R.id.bankname);
        Intent pick = next(form);
        BanklistActivity list = launch(BanklistActivity.class, pick);
        await(() -> ((ListView) list.findViewById(R.id.list)).getAdapter() != null);
        ListView banks = list.findViewById(R.id.list);
        // The third row's own view is clicked, since that view, not the list, handles the click.
        banks.getAdapter().getView(2, null, banks).performClick();
        // The bank list's result is relayed to the form by hand, because Robolectric does not
        // deliver it between separately launched screens.
        shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("中国银行", text(form, R.id.bank));
        click(form, R.id.pop);
        PopupWindow cities = shadowOf(app).getLatestPopupWindow();
        ((WheelView) cities.getContentView().findViewById(R.id.country)).setCurrentItem(6);
        cities.getContentView().findViewById(R.id.button_ok).performClick();
        assertEquals("广东-深圳市-福田区", text(form, R.id.pop));
        type(form, R.id.bankaddress, "福田支行");
        click(form, R.id.confirm);
        await(() -> "张三，恭喜您".equals(toast()));
        assertEquals("com.lanlazo.activity.MyAccountInfoActivity", nextScreen(form));
        JSONObject card = server.state().find("bankCards", "uid", "1");
        assertEquals("中国银行", card.getString("bank_name"));
        // The server stores the city alone, without the province or district.
        assertEquals("深圳市", card.getString("bank_city"));
    }

    /** Opens the city picker of a card form: confirms 广东-深圳市 in it, or closes it unconfirmed. */
    private void pickCity(Activity form, int opener, boolean confirm) {
        click(form, opener);
        PopupWindow cities = shadowOf(app).getLatestPopupWindow();
        if (!confirm) {
            // Dismissing the pop-up closes it without confirming, so no city is taken from it.
            cities.dismiss();
            return;
        }
        ((WheelView) cities.getContentView().findViewById(R.id.country)).setCurrentItem(6);
        cities.getContentView().findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void bankFormSendsOnlyTheConfirmedCity() {
        login();
        BankinformationActivity form = launch(BankinformationActivity.class);
        await(() -> "6225880112345678".equals(text(form, R.id.banknum2)));
        type(form, R.id.bank, "中国银行");
        type(form, R.id.bankaddress, "福田支行");
        // A picker closed without confirming leaves the form with no city.
        pickCity(form, R.id.pop, false);
        click(form, R.id.confirm);
        // The empty city is refused on the screen, before any request is sent.
        assertEquals("请选择开户城市", toast());
        pickCity(form, R.id.pop, true);
        pickCity(form, R.id.pop, false); // reopened: its wheels start afresh
        click(form, R.id.confirm);
        await(() -> "张三，恭喜您".equals(toast()));
        JSONObject card = server.state().find("bankCards", "uid", "1");
        // The city confirmed earlier is sent, not the unconfirmed wheels of the reopened picker.
        assertEquals("广东 深圳市", card.getString("province") + " " + card.getString("bank_city"));
    }

    @Test
    public void oldBankListTakesThePickBackToTheOldCardForm() {
        MBanklistActivity screen = launch(MBanklistActivity.class);
        ListView banks = screen.findViewById(R.id.banklistitem);
        // Position 7 of the old bank list yields the bank name checked below.
        banks.performItemClick(null, 7, 7);
        Intent back = next(screen);
        assertEquals("com.lanlazo.activity.ModifyBankinformation", back.getComponent().getClassName());
        assertEquals("中国民生银行", back.getStringExtra("bankname"));
        // Picking a bank both starts the old card form with the name and closes the list.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cardFormsRefuseAMissingField() {
        login();
        BankinformationActivity old = launch(BankinformationActivity.class);
        click(old, R.id.confirm);
        // Each form refuses its own empty input with its own message, with no request sent.
        assertEquals("请填写银行别", toast());
        BindNewBankCardActivity form = launch(BindNewBankCardActivity.class);
        pickBank(form, 0);
        click(form, R.id.tv_next);
        assertEquals("请完善所需信息", toast());
        MessageCheckActivity check = launch(MessageCheckActivity.class);
        click(check, R.id.tv_next_step);
        assertEquals("验证码不能为空", toast());
        // The check screen starts nothing when its code is empty.
        assertNull(next(check));
    }

    /** A click on the account page half a second after the last (it drops faster ones). */
    private void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(500);
        click(screen, id);
    }

    @Test
    public void accountInfoShowsTheServersFiguresAndOpensTopUpAndWithdrawWithTheCard() throws Exception {
        login();
        MyAccountInfoActivity screen = launch(MyAccountInfoActivity.class);
        // The figures arrive asynchronously; the frozen amount is the last one waited for.
        await(() -> !text(screen, R.id.frozen_money).isEmpty());
        assertEquals("10000.00", text(screen, R.id.tv_available_balance));
        assertEquals("1500.00", text(screen, R.id.frozen_money));
        click(screen, R.id.tv_chongzhi);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("com.lanlazo.activity.TopUpActivity", nextScreen(screen));
        // Opening top-up leaves the loaded card's bank name in `AppConfig`, for the top-up screen
        // to read.
        assertEquals("招商银行", AppConfig.bankName);
        // `tap` waits half a second, so this click is not dropped as too quick after the last one.
        tap(screen, R.id.tixian);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent withdraw = next(screen);
        // Withdrawal gets the balance and the masked card number as extras.
        assertEquals("10000.00", withdraw.getStringExtra("acountAmount"));
        assertEquals("****5678", withdraw.getStringExtra("bankNo"));
        // With the cards gone, the next top-up tap asks for a card and opens the bank form
        // instead.
        server.state().list("bankCards").clear();
        tap(screen, R.id.tv_chongzhi);
        await(() -> "请先绑定银行卡".equals(toast()));
        assertEquals("com.lanlazo.activity.BankinformationActivity", nextScreen(screen));
    }

    @Test
    public void bindACardAndTopUpFromTheTopUpPage() {
        login();
        server.state().list("bankCards").clear();
        launch(BindNewBankCardActivity.class); // the card page loads the banks the top-up page lists
        BindBankCardActivity topUp = launch(BindBankCardActivity.class);
        // The top-up page's pop-up lists the banks the card page loaded, and position 4 is picked
        // from it.
        pickBank(topUp, 4);
        type(topUp, R.id.et_topup_money, "300");
        click(topUp, R.id.tv_topup);
        EditBankCardInformationActivity form = launch(EditBankCardInformationActivity.class, next(topUp));
        type(form, R.id.et_banknumber, "6225880187654321");
        type(form, R.id.et_province, "北京");
        type(form, R.id.et_city, "北京市");
        type(form, R.id.et_bankaddress, "朝阳支行");
        type(form, R.id.et_password, "123456");
        click(form, R.id.tv_getcode);
        // The code is taken from the server's map as soon as it is there, instead of waiting for a
        // toast.
        await(() -> server.state().smsCodes.containsKey(PHONE));
        type(form, R.id.et_verify_code, server.state().smsCodes.get(PHONE));
        click(form, R.id.tv_topup);
        await(() -> "未完成支付".equals(toast())); // the payer's answer, no success dialog
        assertEquals("unpaid", last("payOrders").getString("status"));
        assertEquals("300.00", last("payOrders").getString("money"));
        assertEquals("10000.00", balance());
        // The card typed on the form is stored even though the payment itself stayed unpaid.
        assertEquals("6225880187654321", server.state().find("bankCards", "uid", "1").getString("bank_num"));
    }

    @Test
    public void topUpPageAddsTheAmountTypedKeyByKeyToTheBalanceOnce() {
        BindBankCardActivity topUp = launch(BindBankCardActivity.class);
        // Each call replaces the field's whole text, as a keystroke-by-keystroke entry would.
        for (String typed : new String[] {".", "1", "12", "120"}) {
            type(topUp, R.id.et_topup_money, typed);
        }
        // If every intermediate amount were added, the total would be 1 + 12 + 120 = 133. The
        // shown 120.0 means only the final amount counts; the lone "." adds nothing.
        assertEquals("120.0", text(topUp, R.id.tv_available_balance));
    }

    /** The alert an old screen shows once it has the server's answer (not its loading dialog). */
    private AlertDialog alert() {
        // `ProgressDialog` is itself an `AlertDialog`, so it is excluded explicitly to skip past
        // the loading dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void oldTopUpShowsTheCardAndOrdersButThePayerLeavesItUnpaid() {
        login();
        TopUp screen = launch(TopUp.class);
        await(() -> "招商银行".equals(text(screen, R.id.bankname)));
        // The old screens keep the first and last four digits of the card and mask the eight
        // between.
        assertEquals("6225********5678", text(screen, R.id.banknum));
        assertEquals("张三", text(screen, R.id.username));
        type(screen, R.id.topup_money, "500");
        click(screen, R.id.topup);
        // The old screen reports the payer's answer in an alert instead of a toast.
        assertEquals("未完成支付", shadowOf(alert()).getMessage().toString());
        assertEquals("unpaid", last("payOrders").getString("status"));
        assertEquals("500.00", last("payOrders").getString("money"));
        assertEquals("10000.00", balance());
    }

    @Test
    public void oldWithdrawRefusesAWrongPayPasswordAndTakesTheMoneyToTheCard() {
        login();
        app.getSharedPreferences("savelogin", 0).edit().putString("user_pass2", "paypwd").commit(); // as Paypwd leaves it
        Withdrawdeposit screen = launch(Withdrawdeposit.class);
        await(() -> "10000.00".equals(text(screen, R.id.account_money)));
        assertEquals("招商银行", text(screen, R.id.bankname));
        type(screen, R.id.amount, "800");
        type(screen, R.id.paypwd, "111111");
        // A wrong pay password is refused before any code is requested.
        click(screen, R.id.btnnext);
        await(() -> "支付密码错误".equals(toast()));
        type(screen, R.id.paypwd, "123456");
        // This button requests the SMS code, which the server confirms with the toast awaited
        // below.
        click(screen, R.id.btn);
        await(() -> "成功".equals(toast()));
        type(screen, R.id.verify, server.state().smsCodes.get(PHONE));
        click(screen, R.id.btnnext);
        await(() -> "提现成功".equals(toast()));
        // The old screen takes the full amount: 10000.00 − 800 = 9200.00.
        assertEquals("9200.00", balance());
        assertEquals("800.00", last("withdrawals").getString("withdraw_money"));
    }

    @Test
    public void oldMoneyScreensOutliveAFailedAccountAnswerAndBrokenAnswers() {
        login();
        // The account answer fails outright, the code request returns an HTML page and the
        // withdrawal returns an empty body.
        server.override("/iapi/member/payment", (request, state) -> {
            throw new IllegalStateException("server down");
        });
        server.override("/iapi/Sendverify/send_findpwd", (request, state) -> "<html>502</html>");
        server.override("/iapi/member/withdraw", (request, state) -> "");
        Withdrawdeposit withdraw = launch(Withdrawdeposit.class);
        settle();
        // The loading dialog is closed even though the account answer failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(withdraw, R.id.btn);
        click(withdraw, R.id.btnnext);
        settle();
        // Neither broken answer closes the screen or crashes it.
        assertFalse(withdraw.isFinishing());
        TopUp topUp = launch(TopUp.class);
        settle();
        type(topUp, R.id.topup_money, "500");
        click(topUp, R.id.topup);
        // The old top-up screen still submits without the account answer, and the refusal text
        // asserted here is shown as a toast.
        await(() -> "卡前置模式，必须填入正确银行卡卡号或者协议号".equals(toast()));
    }

    @Test
    public void oldCardScreensShowTheCardAndChangeIt() {
        login();
        Managebankcard manage = launch(Managebankcard.class);
        await(() -> "招商银行".equals(text(manage, R.id.bankname)));
        assertEquals("6225********5678", text(manage, R.id.banknum));
        click(manage, R.id.btnnext);
        // The old manage screen's button opens the old card form.
        assertEquals("com.lanlazo.activity.ModifyBankinformation", nextScreen(manage));
        ModifyBankinformation form = launch(ModifyBankinformation.class, // with the bank the bank list sends back
                new Intent(app, ModifyBankinformation.class).putExtra("bankname", "中国银行"));
        await(() -> "张三".equals(text(form, R.id.realname)));
        type(form, R.id.current_banknum, "6217000012345678901");
        type(form, R.id.bankaddress, "福田支行");
        click(form, R.id.popwin);
        PopupWindow cities = shadowOf(app).getLatestPopupWindow();
        ((WheelView) cities.getContentView().findViewById(R.id.country)).setCurrentItem(6);
        cities.getContentView().findViewById(R.id.button_ok).performClick();
        click(form, R.id.confirm);
        await(() -> "添加成功".equals(toast()));
        // After saving, the old form returns to the manage screen.
        assertEquals("com.lanlazo.activity.Managebankcard", nextScreen(form));
        JSONObject card = server.state().find("bankCards", "uid", "1");
        // The stored card has the bank passed in, the typed number and the confirmed province and
        // city.
        assertEquals("中国银行 6217000012345678901 广东 深圳市", card.getString("bank_name") + " "
                + card.getString("bank_num") + " " + card.getString("province") + " " + card.getString("bank_city"));
    }

    @Test
    public void oldCardFormKeepsTheUnchangedCardAndTheConfirmedCityAndLogsNoCard() {
        login();
        Managebankcard manage = launch(Managebankcard.class);
        await(() -> "6225********5678".equals(text(manage, R.id.banknum)));
        ModifyBankinformation form = launch(ModifyBankinformation.class,
                new Intent(app, ModifyBankinformation.class).putExtra("bankname", "中国银行"));
        // The form is prefilled with the current card, masked.
        await(() -> "6225********5678".equals(text(form, R.id.current_banknum)));
        // The full card number is never written to the log while the form loads it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("6225880112345678")));
        // A save without a confirmed city is refused on the screen.
        click(form, R.id.confirm);
        assertEquals("请选择开户城市", toast());
        pickCity(form, R.id.popwin, true);
        // Reopening and dismissing the picker keeps the city confirmed just before.
        pickCity(form, R.id.popwin, false);
        // The save first meets an HTML error page, which is reported as a network failure and
        // leaves the form open.
        server.override("/iapi/member/add_bank", (request, state) -> "<html>502 Bad Gateway</html>");
        click(form, R.id.confirm);
        await(() -> "网络连接失败，请稍后重试".equals(toast()));
        // With the override removed, the next save reaches the server's normal handler.
        server.overrides.clear();
        click(form, R.id.confirm);
        await(() -> "添加成功".equals(toast()));
        JSONObject card = server.state().find("bankCards", "uid", "1");
        // The masked number left untouched is stored as the full card number, not the masked text
        // shown.
        assertEquals("6225880112345678 广东 深圳市", card.getString("bank_num") + " "
                + card.getString("province") + " " + card.getString("bank_city"));
    }

    @Test
    public void oldCardFormWithoutACardLeavesTheNumberToType() {
        login();
        server.state().list("bankCards").clear();
        ModifyBankinformation form = launch(ModifyBankinformation.class);
        await(() -> "张三".equals(text(form, R.id.realname)));
        // With no card on the server, the number field is left empty for typing.
        assertEquals("", text(form, R.id.current_banknum));
    }

    @Test
    public void oldCardScreenClosesItsLoadingDialogWhenTheCardCantBeHad() {
        launch(Managebankcard.class); // logged out: the answer holds no card info
        settle();
        // The loading dialog is closed even when the answer holds no card.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second launch meets a failing account request, and the dialog must be closed again.
        server.override("/iapi/member/payment", (request, state) -> {
            throw new IllegalStateException("server down");
        });
        launch(Managebankcard.class);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oldScreensWithoutACardOfferToAddOne() {
        login();
        server.state().list("bankCards").clear();
        Managebankcard manage = launch(Managebankcard.class);
        // The add-card button appears only once the answer shows that no card is bound.
        await(() -> visible(manage.findViewById(R.id.addbankcard)));
        click(manage, R.id.addbankcard);
        assertEquals("com.lanlazo.activity.BankinformationActivity", nextScreen(manage));
        TopUp topUp = launch(TopUp.class);
        AlertDialog prompt = alert();
        assertEquals("您还未添加银行卡，立刻添加", shadowOf(prompt).getMessage().toString());
        // The positive button leads to the manage screen; `idle()` runs the work the click posts
        // before the check.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.lanlazo.activity.Managebankcard", nextScreen(topUp));
    }
}
