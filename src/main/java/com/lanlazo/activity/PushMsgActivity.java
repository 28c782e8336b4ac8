/*
 * Shows a pushed message: the title and content extras of the launching intent fill two text views
 * once xUtils has bound the layout and views, and the confirm view simply closes the screen.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 推送消息
 */
@ContentView(R.layout.activity_push_msg)
public class PushMsgActivity extends android.support.v7.app.AppCompatActivity {
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_content)
    private TextView contentText;
    @ViewInject(R.id.tv_sure)
    private TextView sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before loadMessage, because the @ViewInject TextView fields stay
        // null until ViewUtils.inject binds them to the @ContentView layout.
        ViewUtils.inject(this);
        loadMessage();
    }

    private void loadMessage() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        titleText.setText(title);
        contentText.setText(content);
        // Confirm only finishes the activity; nothing is sent back to the caller.
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /**确认按钮**/
                finish();
            }
        });
    }
}
