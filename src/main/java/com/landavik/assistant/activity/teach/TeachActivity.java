/*
 * Shows the teaching menu screen: it sets up the title bar and five tiles, each opening its own
 * screen when tapped, and requests the red-packet activity whose returned picture URL is loaded
 * into the banner image. onCreate starts the request, binds the views and then attaches the click
 * listener; the callback later writes into the banner view.
 */
package com.landavik.assistant.activity.teach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.view.CustomNetWorkImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学
 *
 */
public class TeachActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout exam;
    private RelativeLayout moresms;
    private RelativeLayout coursetwo;
    private RelativeLayout coursethree;
    private CustomNetWorkImageView iv_tougao;
    private RelativeLayout exam1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initeview, because every lookup there reads views from it.
        setContentView(R.layout.teach_activity);
        initedata();
        initeview();
        // Listeners are attached only after initeview, since the tile fields are null until it has
        // assigned them.
        exam.setOnClickListener(this);
        moresms.setOnClickListener(this);
        coursetwo.setOnClickListener(this);
        coursethree.setOnClickListener(this);
        exam1.setOnClickListener(this);
    }
    /**
     * 获取红包活动
     */
    private void initedata() {
        //获取红包活动
        new NetWorkUtils().getInstance().work(new MineNetInterface()
                .getInstance().getRedPaperActive(this), getRedPaperActivecallback);
    }
    private void initeview() {
        RelativeLayout titlebar = ((RelativeLayout) findViewById(R.id.titlebar));
        TextView title = ((TextView)titlebar.findViewById(R.id.titlebar_tv));
        title.setText("教学");
        // The back button is hidden; this screen keeps only the title text.
        titlebar.findViewById(R.id.titlebar_back).setVisibility(View.GONE);
        exam = (RelativeLayout)findViewById(R.id.exam);
        moresms = (RelativeLayout)findViewById(R.id.moresms);
        coursetwo = (RelativeLayout)findViewById(R.id.coursetwo);
        coursethree = (RelativeLayout)findViewById(R.id.coursethree);
        exam1 = (RelativeLayout)findViewById(R.id.exam1);
        iv_tougao = (CustomNetWorkImageView)findViewById(R.id.iv_tougao);
    }

    @Override
    public void onClick(View v) {
        // Each tile id opens a different activity with no extras; any other view id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.exam:
                Intent intent = new Intent(this,ExamCalenderActivity.class);
                startActivity(intent);
                //跳转
                break;
            case R.id.moresms:
                Intent intent1 = new Intent(this,MoreSMSActivity.class);
                startActivity(intent1);
                break;
            case R.id.coursetwo:
                Intent intent2 = new Intent(this,CourseTwoReportActivity.class);
                startActivity(intent2);
                break;
            case R.id.coursethree:
                Intent intent3 = new Intent(this,CourseThreeReportActivity.class);
                startActivity(intent3);
                break;
            // This tile opens DriveHeadLingActivity.
            case R.id.exam1://驾考头岭
                Intent intent4 = new Intent(this,DriveHeadLingActivity.class);
                startActivity(intent4);
                break;
        }
    }
    /**
     * 获取红包活动
     */
    private NetWorkCallBack<BaseResult> getRedPaperActivecallback = new NetWorkCallBack<BaseResult>() {
        @Override
        public void onComplete(String json) {
            try {
                // The response is expected to hold a "data" object with a "picurl" string. If
                // either key is missing or the text is not JSON, a JSONException is thrown before
                // the image call, so the banner keeps whatever it showed before.
                JSONObject object1 = new JSONObject(json);
                JSONObject object = object1.getJSONObject("data");
                String picurl = object.getString("picurl");
                iv_tougao.setImageUrl(picurl, InitVolley.getInstance().getImageLoader());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
