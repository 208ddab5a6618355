/*
 * Shows the details of one order. onCreate reads the order id from the intent extras, asks the
 * network layer for that order and finds the views. getOrderInforcallback parses the returned JSON
 * and fills the student, time, area, price, status and remark views. It also hides course rows the
 * order lacks and binds the meal description strings to a grid through MyGridvewAdapter. The phone
 * icon opens the dialer with the student's number from the same response.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.Utils;
import com.landavik.assistant.activity.teach.MyGrideView;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单详情
 *
 */
public class GrabOrderDetailAcitviy extends Activity {

    private ImageView iv_return;
    private CustomNetWorkImageView head_img;
    private TextView name;

    private TextView time;

    private LinearLayout ll_classstype;
    private LinearLayout ll_banbie;
    private LinearLayout ll_banxing;
    private ImageView iv_1;
    private ImageView iv_2;
    private TextView areaname;

    private TextView cost;
    private TextView ispay;
    private TextView message;
    private List<GrabDetail> list;
    private ImageView tell;
    private TextView alreadycost;
    private TextView coastype;
    private TextView classstyle;
    private TextView classinfo;
    private ImageView tellphone;
    /**
     * Read from the "orderid" intent extra; the intent must carry extras or onCreate throws.
     */
    private String orderid;
    private TextView tv_jiaokaoinfo;
    private TextView tv_banbieinfo;
    private TextView tv_banxinginfo;
    /**
     * These three values come from curriculuattr; each stays null when its key is missing, and
     * setText then receives null.
     */
    private String jiaokaoinfo;
    private String banbieinfo;
    private String taocaninfo;
    private RelativeLayout rl_classstype;
    /**
     * Stays null unless the meal description array has at least one element; MyGridvewAdapter
     * treats null as zero items.
     */
    private ArrayList<String> descriptionlist;
    private MyGrideView grideview;
    /**
     * Set from the order response; the dial button builds its URI from it, so before the response
     * is parsed the number is null.
     */
    private String studenttel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_graborderdetail);
        Intent intent = getIntent();
        orderid = intent.getExtras().getString("orderid");
        // The callback writes into views that initeview assigns, so the response must not be
        // delivered before initeview has run.
        initedata();
        initeview();
    }

    private void initedata() {
        NetWorkUtils.getInstance().work(MineNetInterface.getInstance().getOrderInfo(this, orderid), getOrderInforcallback);
    }


    private NetWorkCallBack<BaseResult> getOrderInforcallback = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String json) {
            Log.e("tag", "................详情........json" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Each getString below throws JSONException if its key is absent from obj; the
                // outer catch then skips the rest of the method and the views stay unfilled.
                JSONObject data = jsonObject.getJSONObject("obj");
                String studentname = data.getString("studentname");
                String studentheadpic = data.getString("studentheadpic");
                studenttel = data.getString("studenttel");
                String orderaddtime = data.getString("orderaddtime");
                String price = data.getString("price");
                String status = data.getString("status");
                Log.e("tag", "................status........json" + status);
                String remark = data.getString("remark");
                String region_city = data.getString("region_city");
                String region_district = data.getString("region_district");

                // 教考信息
                Log.e("tag", ".......................curriculuattr0");
                Log.e("tag", ".......................curriculuattr");
                // The course attributes have their own try, so a missing or malformed
                // curriculuattr only hides the three course rows and the two images while the rest
                // of the order still shows.
                try {
                    JSONObject curriculuattr = data.getJSONObject("curriculuattr");
                    Log.e("tag", ".......................curriculuattr1");
                    // Each key maps to one row: classtype feeds banbieinfo and ll_banbie, license
                    // feeds jiaokaoinfo and ll_classstype, meal feeds taocaninfo and ll_banxing;
                    // an absent key hides its row.
                    if (curriculuattr.has("classtype")) {
                        JSONObject classtype = curriculuattr.getJSONObject("classtype");
                        classtype.getString("name");
                        banbieinfo = classtype.getString("value");
                        Log.e("tag", "................banbieinfo........json" + banbieinfo);
                    } else {
                        ll_banbie.setVisibility(View.GONE);
                    }

                    if (curriculuattr.has("license")) {
                        JSONObject license = curriculuattr.getJSONObject("license");
                        license.getString("name");
                        jiaokaoinfo = license.getString("value");
                        Log.e("tag", "................jiaokaoinfo........json" + jiaokaoinfo);
                    } else {
                        ll_classstype.setVisibility(View.GONE);
                    }

                    if (curriculuattr.has("meal")) {
                        JSONObject meal = curriculuattr.getJSONObject("meal");
                        meal.getString("name");
                        taocaninfo = meal.getString("value");
                        JSONArray array = meal.getJSONArray("description");
                        Log.e("tag", "................array........json" + array.length());
                        // An empty description array leaves descriptionlist unset, so the grid
                        // gets no cells from it.
                        if (array.length() != 0) {
                            descriptionlist = new ArrayList<String>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element goes through toString, so entries that are not
                                // strings still appear as text.
                                String desinfo = array.get(i).toString();
                                Log.e("tag", "................desinfo........json" + desinfo);
                                descriptionlist.add(desinfo);
                                Log.e("tag", "................descriptionlist........json" + descriptionlist.size());
                            }

                        }
                    } else {
                        ll_banxing.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.e("tag", ".......................curriculuattr2");

                    ll_banbie.setVisibility(View.GONE);
                    ll_classstype.setVisibility(View.GONE);
                    ll_banxing.setVisibility(View.GONE);
                    iv_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.GONE);
                }

                Log.e("tag", ".......................curriculuattr3");

                // getString returns a JSON null as the text "null", hence the comparison; the area
                // is set only when both parts are present, joined with no separator, e.g. "A市" and
                // "B区" give "A市B区".
                if (!"null".equals(region_city) && !"null".equals(region_district)) {
                    areaname.setText(region_city + region_district);
                }
                name.setText(studentname);
                time.setText(orderaddtime);

                tv_jiaokaoinfo.setText(jiaokaoinfo);
                tv_banbieinfo.setText(banbieinfo);
                tv_banxinginfo.setText(taocaninfo);


                head_img.setImageUrl(studentheadpic, InitVolley.getInstance().getImageLoader());
                // The price is shown as returned with 元 appended, e.g. "200" becomes "200元".
                cost.setText(price + "元");
                // Maps the status code to its label; a status matching none of these leaves ispay
                // with whatever text it already had.
                if ("pending".equals(status)) {
                    ispay.setText("待支付");
                }
                if ("payment".equals(status)) {
                    ispay.setText("已支付");
                }
                if ("success".equals(status)) {
                    ispay.setText("已结束");
                }
                if ("refunded".equals(status)) {
                    ispay.setText("退款");
                }
                if ("lock".equals(status)) {
                    ispay.setText("锁定");
                }
                if ("cancle".equals(status)) {
                    ispay.setText("取消");
                }
                if ("closed".equals(status)) {
                    ispay.setText("关闭");
                }


                // A JSON-null remark leaves the message view unchanged.
                if (!"null".equals(remark)) {
                    message.setText(remark);
                }
                // The adapter is built even when descriptionlist is null; getCount then reports
                // zero cells.
                MyGridvewAdapter adapter = new MyGridvewAdapter(descriptionlist);
                grideview.setAdapter(adapter);
                Utils.setGrideViewHeightBasedOnChildren(grideview);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private void initeview() {
        iv_return = (ImageView) findViewById(R.id.iv_return);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        head_img = (CustomNetWorkImageView) findViewById(R.id.head_img);
        name = (TextView) findViewById(R.id.name);
        // tell and tellphone look up the same id, so both fields refer to one ImageView, and the
        // dial listener below is attached to it.
        tell = (ImageView) findViewById(R.id.tell);
        time = (TextView) findViewById(R.id.time);
        areaname = (TextView) findViewById(R.id.areaname);
        ll_classstype = (LinearLayout) findViewById(R.id.ll_classtype);
        tv_jiaokaoinfo = (TextView) findViewById(R.id.tv_jiaokaoinfo);
        ll_banbie = (LinearLayout) findViewById(R.id.ll_banbie);
        tv_banbieinfo = (TextView) findViewById(R.id.tv_banbieinfo);
        ll_banxing = (LinearLayout) findViewById(R.id.ll_banxing);
        tv_banxinginfo = (TextView) findViewById(R.id.tv_banxinginfo);

        cost = (TextView) findViewById(R.id.cost);

        ispay = (TextView) findViewById(R.id.ispay);
        tellphone = (ImageView) findViewById(R.id.tell);
        tellphone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + studenttel));
                startActivity(intent);
            }
        });

        message = (TextView) findViewById(R.id.remark);
        grideview = (MyGrideView) findViewById(R.id.gridview1);


        iv_return.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Grid adapter over the meal description strings: one grideview_xianshi cell per string, with
     * the text in R.id.type.
     */
    class MyGridvewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<String> mlist;

        public MyGridvewAdapter(ArrayList<String> list) {
            inflater = LayoutInflater.from(GrabOrderDetailAcitviy.this);
            mlist = list;
        }

        @Override
        public int getCount() {
            return mlist != null ? mlist.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated and their TextView cached in a holder; recycled cells get the
            // holder back from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.grideview_xianshi, null);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.type.setText(mlist.get(position).toString());
            return convertView;
        }

    }

    /**
     * Per-cell cache of child views, stored as the cell's tag so findViewById runs only on
     * inflation.
     */
    class ViewHolder {
        private ImageView check;
        private TextView type;
    }
}
