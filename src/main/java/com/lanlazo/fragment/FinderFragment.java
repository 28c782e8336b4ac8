/*
 * Discover tab. Every row in ROWS gets this fragment as its click listener, and onClick maps the
 * clicked id to the page it opens. Adding a row needs both an entry in ROWS and a case in the
 * switch.
 */
package com.lanlazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallenia.lanlazo.R;
import com.lanlazo.activity.AboutActivity;
import com.lanlazo.activity.ContactUsActivity;
import com.lanlazo.activity.FeedbackActivity;
import com.lanlazo.activity.HelpCenterActivity;
import com.lanlazo.activity.InviteFriendsActivity;
import com.lanlazo.activity.MoreInfoActivity;
import com.lanlazo.activity.WonderfulActivitiesActivity;

/**
 * 发现：活动、邀请、帮助、关于、联系我们、意见反馈、更多
 */
public class FinderFragment extends Fragment implements View.OnClickListener {

    /**
     * Each id must exist in fragment_finder, otherwise findViewById returns null and view creation
     * throws.
     */
    private static final int[] ROWS = {R.id.tv_activities, R.id.tv_invite, R.id.tv_help, R.id.tv_about,
            R.id.tv_contact, R.id.tv_feedback, R.id.tv_more};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finder, container, false);
        for (int row : ROWS) {
            view.findViewById(row).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // An id in ROWS with no case here does nothing when clicked.
        switch (v.getId()) {
            case R.id.tv_activities:
                startActivity(new Intent(getActivity(), WonderfulActivitiesActivity.class));
                break;
            case R.id.tv_invite:
                startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                break;
            case R.id.tv_help:
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_contact:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.tv_more:
                startActivity(new Intent(getActivity(), MoreInfoActivity.class));
                break;
        }
    }
}
