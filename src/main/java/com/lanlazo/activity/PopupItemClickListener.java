/*
 * Applies the picked red packet to the project page and closes the popup. A packet whose id is
 * null, the first "no selection" row, clears the choice.
 */
package com.lanlazo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanlazo.model.RedPacket;

/**
 * 选中一个红包（第一项“无选择”不用红包），关闭弹窗
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {

    private final ProjectdetailsActivity activity;
    private final PopupWindow popupWindow;

    PopupItemClickListener(ProjectdetailsActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RedPacket packet = activity.redPackets.get(position);
        // The id is copied even when null, so choosing "no selection" also clears any earlier
        // selection.
        activity.redPacketId = packet.id;
        // A null id shows empty text. Otherwise the label is name, a space, the amount and 元, for
        // example "新人红包 10元".
        activity.privilegeTypeView.setText(packet.id == null ? "" : packet.name + " " + packet.money + "元");
        popupWindow.dismiss();
    }
}
