/*
 * Displays one message's title and body, taken from the Serializable Message passed as the "msg"
 * extra.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.model.Message;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_detail)
public class MessageDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_msg_title)
    private TextView titleText;
    @ViewInject(R.id.tv_msg_content)
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        showMessage();
    }

    private void showMessage() {
        setTitleBar(this, "消息详情");
        // The cast requires the extra to be a Message; any other Serializable type throws.
        Message message = (Message) getIntent().getSerializableExtra("msg");
        // Without a "msg" extra the title bar is still set, but both text views keep their layout
        // defaults.
        if (message != null) {
            titleText.setText(message.getTitle());
            contentText.setText(message.getMsg());
        }
    }
}
