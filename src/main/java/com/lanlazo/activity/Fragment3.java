/*
 * Builds the More tab's list from two parallel arrays: titles and destination screens. Tapping a
 * row opens the screen at the same index. Each row shows its title and a grey arrow through a
 * SimpleAdapter.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jallenia.lanlazo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多
 */
public class Fragment3 extends Fragment{
	private String[] mListTitle = { "帮助中心","意见反馈","关于我们","联系我们"};
	/**
	 * Must keep the same order and length as mListTitle, because the click handler indexes it with
	 * the row position.
	 */
	private Class[] mListScreen = { HelpCenterActivity.class,Feedback.class,AboutActivity.class,ContactUsActivity.class};
	private ListView listV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list view is found later through getActivity().findViewById, which works only once
		// this inflated view is attached to the activity.
		return inflater.inflate(R.layout.fragment3, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < mListTitle.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The keys TITLE and PIC2 must match the from array below, which maps them to linename
			// and linecorner in listitem2.
			map.put("TITLE", mListTitle[i]);
			map.put("PIC2", R.drawable.jiantougrey);
			contents.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), contents,
				R.layout.listitem2, new String[] { "TITLE", "PIC2"},
				new int[] { R.id.linename,R.id.linecorner });
		listV=(ListView)getActivity().findViewById(R.id.listlist3);
		listV.setAdapter(adapter);
		listV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				startActivity(new Intent(getActivity(), mListScreen[position]));
			}
		});
	}
}
