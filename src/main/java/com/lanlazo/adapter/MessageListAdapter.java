/*
 * Fills the shared message row with a message's title, time and body, all shown exactly as stored
 * with no formatting.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.model.Message;

import java.util.List;

/**
 * 我的消息列表：标题、时间和内容
 */
public class MessageListAdapter extends ItemListAdapter<Message> {

    public MessageListAdapter(Context context, List<Message> messages) {
        super(context, messages, R.layout.item_message);
    }

    @Override
    void bind(View view, Message message) {
        setText(view, R.id.tv_title, message.getTitle());
        setText(view, R.id.tv_time, message.getTime());
        setText(view, R.id.tv_msg, message.getMsg());
    }
}
