/*
 * Shows a banner carousel and one featured project. onCreateView binds the views, sets the
 * banner's click handler and starts the first-page request. When the answer arrives, onLoaded
 * replaces images, gives the image addresses to the banner, starts auto play and fills in the
 * project texts. The images list is shared between onLoaded and the banner click handler, so a
 * clicked position indexes the same entries, in the same order, whose addresses the banner shows.
 * onDestroyView stops auto play.
 */
package com.lanlazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.ProjectdetailsActivity;
import com.lanlazo.activity.WebViewActivity;
import com.lanlazo.model.HomeInfo;
import com.lanlazo.model.ImageInfo;
import com.lanlazo.widget.IndicatorViewPager;
import com.lanlazo.widget.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页：轮播图和推荐项目
 */
public class HomeFragment extends Fragment {

    private IndicatorViewPager banner;
    private TextView projectName;
    private TextView projectRate;
    private TextView projectTerm;
    /**
     * Replaced as a whole when the answer arrives; banner positions index into it.
     */
    private List<ImageInfo> images = new ArrayList<ImageInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        banner = (IndicatorViewPager) view.findViewById(R.id.ivp_banner);
        projectName = (TextView) view.findViewById(R.id.tv_project_name);
        projectRate = (TextView) view.findViewById(R.id.tv_project_rate);
        projectTerm = (TextView) view.findViewById(R.id.tv_project_term);
        banner.setImageOnClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The position matches images because the address list handed to the banner is
                // built from images in the same order.
                intent.putExtra("titleName", images.get(position).getTitle());
                intent.putExtra("url", images.get(position).getUrl());
                startActivity(intent);
            }
        });
        // The request runs every time the view is created, so a recreated view fetches the content
        // again.
        requestFirstPage();
        return view;
    }

    private void requestFirstPage() {
        new FirstPageRequest(this) {
            @Override
            void onLoaded(Map<String, String> map) {
                // The order of the img array fixes both the banner order and the mapping from
                // click positions.
                images = JSON.parseArray(map.get("img"), ImageInfo.class);
                List<String> urls = new ArrayList<String>();
                for (ImageInfo image : images) {
                    urls.add(image.getImg());
                }
                banner.setImageList(urls);
                banner.startAutoPlay();
                HomeInfo project = JSON.parseObject(map.get("data1"), HomeInfo.class);
                projectName.setText(project.getBorrow_name());
                // Rate "8.5" is shown as 8.5%, and duration "6" is shown as 期限6个月.
                projectRate.setText(project.getBorrow_interest_rate() + "%");
                projectTerm.setText("期限" + project.getBorrow_duration() + "个月");
                // 点击推荐项目打开项目详情
                ((View) projectName.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProjectdetailsActivity.class);
                        intent.putExtra("id", project.getId());
                        intent.putExtra("status", project.getStatus());
                        startActivity(intent);
                    }
                });
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Auto play is stopped before the view is torn down, so the banner does not keep cycling
        // for a view that is gone.
        banner.stopAutoPlay();
        super.onDestroyView();
    }
}
