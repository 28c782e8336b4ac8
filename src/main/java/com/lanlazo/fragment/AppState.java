/*
 * Project list tab. When its view is created, it wires row clicks and requests the first-page
 * data. Once loaded, the data array becomes one map per project, shown through a SimpleAdapter. A
 * click reads id and status from the clicked map and opens the project details.
 */
package com.lanlazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.ProjectdetailsActivity;
import com.lanlazo.model.HomeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理财：可投资的项目列表
 */
public class AppState extends Fragment {

    private ListView projectList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_state, container, false);
        projectList = (ListView) view.findViewById(R.id.lv_project);
        // 点击项目打开项目详情
        projectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the row map built in onLoaded, so id and status travel
                // with the row even though they are not displayed.
                Map<?, ?> row = (Map<?, ?>) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), ProjectdetailsActivity.class);
                // The id was stored as text, so it is parsed back to an int here.
                intent.putExtra("id", Integer.parseInt((String) row.get("id")));
                intent.putExtra("status", (String) row.get("status"));
                startActivity(intent);
            }
        });
        requestProjects();
        return view;
    }

    private void requestProjects() {
        // Nothing else is called on this object; its result arrives in onLoaded.
        new FirstPageRequest(this) {
            @Override
            void onLoaded(Map<String, String> map) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                // map.get("data") must be a JSON array of project objects, which fastjson parses
                // into HomeInfo.
                for (HomeInfo project : JSON.parseArray(map.get("data"), HomeInfo.class)) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("id", String.valueOf(project.getId()));
                    row.put("status", project.getStatus());
                    row.put("name", project.getBorrow_name());
                    row.put("rate", project.getBorrow_interest_rate() + "%");
                    // A duration of 6 gives "期限6个月", and the rate gets a % suffix.
                    row.put("term", "期限" + project.getBorrow_duration() + "个月");
                    rows.add(row);
                }
                // The from keys and to ids pair up by position: name, rate and term go to the
                // three text views in that order.
                projectList.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.project_item,
                        new String[]{"name", "rate", "term"},
                        new int[]{R.id.tv_project_name, R.id.tv_project_rate, R.id.tv_project_term}));
            }
        };
    }
}
