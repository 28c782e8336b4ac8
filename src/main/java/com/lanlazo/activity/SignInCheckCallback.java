/*
 * Handles the sign-in reply for SignInRecordActivity. It stores today's flag and rebuilds the day
 * grid, shading the first `days` cells. On retCode "0000" it shows the points earned and adds them
 * to the score on screen; otherwise it shows the server message. A reply that cannot be parsed is
 * logged and otherwise ignored.
 */
package com.lanlazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到结果：签到成功显示所得积分并计入我的积分，已签到过则提示；连续签到的天数在积分表中标出
 */
class SignInCheckCallback extends RequestCallBack<String> {

    private final SignInRecordActivity activity;

    SignInCheckCallback(SignInRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject answer;
        // A reply that is not JSON returns early, with no toast and no change to the grid.
        try {
            answer = new JSONObject(responseInfo.result);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // todaySign falls back to "0" when missing, and days falls back to 0, which shades no
        // cells.
        activity.todaySign = answer.optString("todaySign", "0");
        final int days = answer.optInt("days");
        // The grid is rebuilt before retCode is checked, so the streak still shows when the user
        // has already signed in.
        activity.dataGrid.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_sign_in_day, activity.dictList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // For example, with days = 3 the cells at positions 0, 1 and 2 are shaded and the
                // rest are white.
                view.setBackgroundResource(position < days ? R.color.signed_day_bg : android.R.color.white);
                return view;
            }
        });
        if ("0000".equals(answer.optString("retCode"))) {
            activity.signSuccessText.setText("签到成功，积分+" + answer.optInt("score"));
            TextView scoreboard = (TextView) activity.findViewById(R.id.scoreboard);
            // The score adds onto the number shown: if the scoreboard reads "120" and score is 5,
            // it becomes "125". This needs the scoreboard text to be a plain integer.
            scoreboard.setText(Integer.parseInt(scoreboard.getText().toString()) + answer.optInt("score") + "");
            activity.signSuccessText.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(activity, answer.optString("retMessage"));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.show(activity, "网络异常");
    }
}
