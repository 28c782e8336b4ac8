/*
 * Bottom tab switching. The constructor shows the first fragment and listens to the RadioGroup.
 * Each checked change maps the button's child position to the fragment at the same index and
 * optionally asks a listener. It then hides the current fragment and shows or adds the new one in
 * a single transaction. Buttons and fragments must be in the same order.
 */
package com.lanlazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部标签：选中第几个按钮，容器里就显示第几个页面
 */
public class TabPagerAdapter implements RadioGroup.OnCheckedChangeListener {

    /** 切换前询问：返回 false 时留在当前标签 */
    public interface OnTabChangeListener {
        boolean onTabChange(int index);
    }

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final RadioGroup radioGroup;
    /**
     * Index of the visible fragment; it starts at 0 to match the fragment added in the
     * constructor.
     */
    private int currentTab = 0;
    private OnTabChangeListener onTabChangeListener;

    public TabPagerAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.radioGroup = radioGroup;
        // A plain commit throws once the activity has saved its state, so this adapter must be
        // built while the activity is being created.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragments.get(0)).commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The child position, not the view id, picks the fragment, so the group should hold only
        // the tab buttons.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index == currentTab) {
            return;
        }
        // Rechecking the old button fires this listener again with index equal to currentTab,
        // which the early return above absorbs.
        if (onTabChangeListener != null && !onTabChangeListener.onTabChange(index)) {
            ((RadioButton) radioGroup.getChildAt(currentTab)).setChecked(true);
            return;
        }
        Fragment fragment = fragments.get(index);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.hide(fragments.get(currentTab));
        // A fragment is added the first time its tab is chosen and only hidden afterwards, so each
        // keeps its view state.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment);
        }
        // Allows a switch after state is saved without throwing, though the change may then be
        // lost on restore.
        ft.commitAllowingStateLoss();
        currentTab = index;
    }
}
