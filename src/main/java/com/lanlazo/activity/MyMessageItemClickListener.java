/*
 * Opens MessageDetailActivity for the tapped row, passing that row's Message as the "msg" extra.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanlazo.model.Message;

/**
 * 点击消息进入消息详情
 */
class MyMessageItemClickListener implements AdapterView.OnItemClickListener {

    private final MyMessageActivity activity;

    MyMessageItemClickListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // The item comes from the parent's own lookup rather than an index into the message list,
        // so the adapter view decides which item the position means. The cast requires a Message
        // at that row.
        intent.putExtra("msg", (Message) parent.getItemAtPosition(position));
        activity.startActivity(intent);
    }
}
