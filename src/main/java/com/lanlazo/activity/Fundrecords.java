/*
 * Shows the user's fund records as an always-expanded list grouped by period. onCreate sets up
 * empty groupArray and childArray, then calls getNet. getNet posts the saved uid and device id
 * and, on success, fills both lists in step: each all-digit top-level key becomes a group, and its
 * array value becomes that group's rows. The inner adapter reads those two lists directly. Tapping
 * a row opens Fundrecordsdetails with that row's fields.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.jallenia.lanlazo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fundrecords extends Activity
{

    private LinearLayout btnreturn;

    /**
     * Group keys, one per digit-only reply key; index i pairs with childArray.get(i).
     */
    private List<String> groupArray;

    /**
     * Rows for each group; each row maps a field name to its string value as the server sent it.
     */
    private List<List<Map<String, String>>> childArray;

    ExpandableListView mExpandableListView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundrecords);

        btnreturn = (LinearLayout) findViewById(R.id.backk);
        btnreturn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mExpandableListView =
            (ExpandableListView) findViewById(R.id.mExpandableListView);
        mExpandableListView.setGroupIndicator(null); // 设置控件的指示器
        // Returning true consumes group taps, so groups can't be collapsed after getNet expands
        // them.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                int groupPosition, long id)
            {
                return true;
            }
        });
        groupArray = new ArrayList<String>();
        childArray = new ArrayList<List<Map<String, String>>>();
        // The request runs asynchronously, so the child click listener set below is in place
        // before any rows appear.
        getNet();
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id)
            {
                // Passes four of the row's fields as string extras, under the names
                // Fundrecordsdetails reads; add_time is not passed.
                Intent pl = new Intent(Fundrecords.this,
                    Fundrecordsdetails.class);
                Map<String, String> childMap =
                    childArray.get(groupPosition).get(childPosition);
                pl.putExtra("account_money", childMap.get("account_money"));
                pl.putExtra("affect_money", childMap.get("affect_money"));
                pl.putExtra("info", childMap.get("info"));
                pl.putExtra("type", childMap.get("type"));
                startActivity(pl);
                return false;
            }
        });
    }


    protected void getNet()
    {
        TelephonyManager TelephonyMgr = (TelephonyManager) this
            .getSystemService(TELEPHONY_SERVICE);
        String soleid = TelephonyMgr.getDeviceId();
        String id =
            getSharedPreferences("savelogin", MODE_PRIVATE).getString("uid", "");

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", id);
        params.addBodyParameter("token", soleid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
            "https://t.lender.example/iapi/Notes/capital", params,
            new RequestCallBack<String>()
            {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    Log.e("YYYYY", responseInfo.result);
                    JSONObject jo = null;
                    try
                    {
                        jo = new JSONObject(responseInfo.result);
                    }
                    catch (JSONException e1)
                    {
                        e1.printStackTrace();
                        return;
                    }
                    // A page_num of "0" only adds a toast; parsing continues, so an empty reply
                    // just yields no groups.
                    String page_num = jo.optString("page_num");
                    if ("0".equals(page_num))
                    {
                        Toast.makeText(getApplicationContext(),
                            "暂无记录", Toast.LENGTH_SHORT).show();
                    }
                    // parse2Map keeps field order, so groups are added in the order the server
                    // lists them.
                    Map<String, String> map =
                        parse2Map(responseInfo.result);
                    for (Map.Entry<String, String> entry : map.entrySet())
                    {
                        // Only digit-only keys become groups; fields such as page_num are skipped.
                        // Each value is the JSON text of an array and is parsed again into row
                        // maps.
                        if (entry.getKey().matches("[0-9]+"))
                        {
                            groupArray.add(entry.getKey());
                            List<Map<String, String>> listChildMap =
                                JSON.parseObject(
                                    entry.getValue(),
                                    new TypeReference<List<Map<String, String>>>()
                                    {});
                            childArray.add(listChildMap);
                        }
                    }
                    // The adapter is set only after both lists are filled, so it reads complete
                    // data.
                    mExpandableListView.setAdapter(new ExpandableListViewaAdapter(
                        Fundrecords.this));
                    // The count is taken while every group is still collapsed, so it equals the
                    // group count and every group gets expanded.
                    int groupCount = mExpandableListView.getCount();
                    for (int i = 0; i < groupCount; i++)
                    {
                        mExpandableListView.expandGroup(i);
                    }
                }


                @Override
                public void onFailure(HttpException error, String msg)
                {
                    // Failures are only logged; the list stays empty.
                    Log.e("YYYYY", msg);
                }
            });
    }


    /**
     * Returns null for null or empty input. Otherwise it parses a JSON object into string values,
     * with Feature.OrderedField keeping key order; nested arrays come back as their JSON text.
     */
    public static Map<String, String> parse2Map(String jsonStr)
    {
        if (jsonStr == null || ("").equals(jsonStr))
        {
            return null;
        }
        return JSON.parseObject(jsonStr,
            new TypeReference<Map<String, String>>()
            {}, Feature.OrderedField);
    }


    /**
     * Turns a timestamp in seconds into local time text. For example, "60" becomes 60000 ms after
     * the epoch, formatted as yyyy.MM.dd HH:mm in the default time zone. Null or non-numeric input
     * throws NumberFormatException.
     */
    @SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String timeStamp)
    {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(new Date(Long.parseLong(timeStamp) * 1000));
    }


    /**
     * Holds no data of its own: it reads the enclosing activity's groupArray and childArray at
     * each call.
     */
    class ExpandableListViewaAdapter extends BaseExpandableListAdapter
    {

        Activity activity;


        public ExpandableListViewaAdapter(Activity activity)
        {
            this.activity = activity;

        }


        public Object getChild(int groupPosition, int childPosition)
        {

            return childArray.get(groupPosition).get(childPosition);
        }


        /**
         * Ids are only positions, which is why hasStableIds returns false.
         */
        public long getChildId(int groupPosition, int childPosition)
        {

            return childPosition;
        }


        /**
         * Reuses convertView when one is given and inflates fundrlistitem only otherwise. The
         * fields are filled on every call because a recycled view still holds another row.
         */
        public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
        {
            Map<String, String> childMap =
                childArray.get(groupPosition).get(childPosition);


            if (convertView == null)
            {
                convertView =
                    LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.fundrlistitem, null);
            }
            TextView typeTv = (TextView) convertView.findViewById(R.id.type);
            TextView add_timeTv =
                (TextView) convertView.findViewById(R.id.add_time);
            TextView back_moneyTv =
                (TextView) convertView.findViewById(R.id.back_money);
            TextView account_moneyTv =
                (TextView) convertView.findViewById(R.id.account_money);
            typeTv.setText(childMap.get("type"));
            add_timeTv.setText(timeStamp2Date(childMap.get("add_time")));
            back_moneyTv.setText(childMap.get("affect_money") + "元");
            account_moneyTv.setText("账户余额:" + childMap.get("account_money")
                + "元");

            return convertView;

        }


        public int getChildrenCount(int groupPosition)
        {
            return childArray.get(groupPosition).size();
        }


        public Object getGroup(int groupPosition)
        {

            return groupArray.get(groupPosition);
        }


        public int getGroupCount()
        {

            return groupArray.size();
        }


        public long getGroupId(int groupPosition)
        {

            return groupPosition;
        }


        /**
         * Group keys need at least six characters: the first four and the next two are labelled
         * with 年 and 月, so "123456" shows as "1234年56月". A shorter key throws
         * StringIndexOutOfBoundsException.
         */
        public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
        {
            String string = groupArray.get(groupPosition);

            return getGenericView(string.substring(0, 4) + "年"
                + string.substring(4, 6) + "月");
        }


        public boolean hasStableIds()
        {
            return false;
        }


        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }


        /**
         * Builds a fresh full-width TextView on each call, with 40 px of left padding; group views
         * are never recycled.
         */
        private TextView getGenericView(String string)
        {
            AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(activity);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL
                | Gravity.LEFT);
            textView.setPadding(40, 0, 0, 0);
            textView.setText(string);

            return textView;
        }
    }

}
