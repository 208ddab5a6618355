/*
 * Shows the screen for starting a new group message: it sets the title bar text and header image,
 * and the smsmorebtn button then opens ChooseMassPerson. initeview must run before the click
 * listener is attached, because it is what looks up the button.
 */
package com.landavik.assistant.activity.teach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.util.ImageUtils;

/**
 * 新建群发界面
 *
 */
public class MoreSMSActivity extends BaseActivity implements View.OnClickListener {

    private Button sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moresms);
        initeview();
        sms.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initeview() {
        getTitleBar().setTitle("新建群发");
        ImageView image = (ImageView) findViewById(R.id.title_img);
        // View.setBackground needs API level 16, which is why the method carries the NewApi lint
        // suppression.
        image.setBackground(ImageUtils.readDrawable(this, R.drawable.moresms));
        sms = (Button) findViewById(R.id.smsmorebtn);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.smsmorebtn:
                Intent it = new Intent(MoreSMSActivity.this, ChooseMassPerson.class);
                startActivity(it);
                break;

        }
    }
}
