/*
 * Shows each selectable red packet in a one-line row; a null money marks the no-choice entry.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.model.RedPacket;

import java.util.List;

/**
 * 购买时可选的红包：名称和金额（第一项“无选择”没有金额）
 */
public class PrivilegeListAdapter extends ItemListAdapter<RedPacket> {

    public PrivilegeListAdapter(Context context, List<RedPacket> packets) {
        super(context, packets, R.layout.privilege_item);
    }

    @Override
    void bind(View view, RedPacket packet) {
        // With name "A" and money "10" the row reads "A 10元"; with null money only the name
        // appears.
        setText(view, R.id.tv_privilege_name, packet.money == null ? packet.name : packet.name + " " + packet.money + "元");
    }
}
