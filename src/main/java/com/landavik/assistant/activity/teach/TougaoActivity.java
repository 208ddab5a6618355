/*
 * Lists the user's submitted articles in pages of ten, fetched by the openid from SystemUtil, with
 * swipe-to-delete rows and tap-to-open. initData requests page 1; driveheadcallback uses that
 * first reply to work out pageCount and build the adapter, and later replies are appended to
 * parseDrive. Load-more calls loadData, which advances pageCurrent and either fetches the next
 * page or tells mHandler to remove the footer. parseDrive is shared by the adapter, the click
 * handlers and the callbacks. List positions are one higher than indices into parseDrive.
 */
package com.landavik.assistant.activity.teach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

/**
 * 投稿详情
 */
public class TougaoActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,SlideView.OnSlideListener{
    /**
     * Holds the row most recently reported as slid open, so that at most one row stays open at a
     * time.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private DriveheadTougaoAdapter slideAdapter;
    ListViewComp mListView;
    private int pageCurrent = 1;
    private int pageCount;
    private String openid = "";
    private final static int LOAD_DATA_FINISH = 7;
    /**
     * Created in a field initializer, so it handles messages on the thread that builds the
     * activity. This lets loadData's worker thread hand the footer update back to that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    mListView.onLoadMoreCompleteAndRemoveFooter();
                    break;
                default:
                    break;
            }
        }
    };
    private ArrayList<DriveHead> parseDrive;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tougao);
        initview();
        initData();
    }
    private void initview() {
        mListView = (ListViewComp) findViewById(R.id.list);
        getTitleBar().setTitle("投稿详情");
        mListView.onRefreshComplete();
        // Pull-to-refresh is turned off; new rows come only from load-more.
        mListView.setCanRefresh(false);
        mListView.setOnItemClickListener(this);//列表点击事件
        mListView.setOnLoadListener(new ListViewComp.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holder://删除
                // One is subtracted because the list's position count is one ahead of parseDrive.
                DriveHead dataDr = parseDrive.get(mListView.getPosition()-1);
                String wid1 = dataDr.getWid();
                initDeleteData(wid1);
                //删除数据集合里的一个元素
                parseDrive.remove(mListView.getPosition()-1);
                slideAdapter.notifyDataSetChanged();
                break;
        }
    }
    private void initDeleteData(String wid) {
        new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance()
                .wenzhang_del(this,wid), deletecallback);
    }

    private void initData() {
        parseDrive = new ArrayList<>();
        SystemUtil systemUtil = new SystemUtil(this);
        openid = systemUtil.showOpenID();
        new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance()
                .getWenZhangListByOpenid(this,openid,10,pageCurrent), driveheadcallback);
    }
    /**
     * 列表点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parseDrive.size()!=0){
            // The tap is handled only when close() returns true and the row is not scrolled. A tap
            // on a slid-open row therefore does not open anything.
            if (parseDrive.get(position - 1).slideview.close()) {
                if(parseDrive.get(position - 1).slideview.getScrollX() == 0) {
                    DriveHead dataDr = parseDrive.get(position - 1);
                    int jumpwhich = dataDr.getJumpwhich();
                    // A jumpwhich of 0 opens the row's editurl in WebActivity under "webUrl"; any
                    // other value passes url to MySubmitActivity under "editurl".
                    if(jumpwhich == 0){
                        String editurl = dataDr.getEditurl();
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("webUrl", editurl);
                        startActivity(intent);
                    }else {
                        String url = dataDr.getUrl();
                        Intent intent = new Intent(this, MySubmitActivity.class);
                        intent.putExtra("editurl",url);
                        startActivity(intent);
                    }
                }
            }
        }
    }
    private void initListView() {
        slideAdapter = new DriveheadTougaoAdapter(this, parseDrive);
        mListView.setAdapter(slideAdapter);
    }
    /**
     * Only type 1 (load more) is handled; other values start a thread that does nothing.
     */
    public void loadData(final int type) {
        new Thread() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        // Example: with pageCount 3 and pageCurrent 3, this gives 4, so no request
                        // is made and the footer is removed instead.
                        pageCurrent += 1;
                        if(pageCurrent <= pageCount){
                            new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getWenZhangListByOpenid(TougaoActivity.this,openid,10,pageCurrent), driveheadcallback);
                        } else {
                            Message message = mHandler.obtainMessage(LOAD_DATA_FINISH);
                            mHandler.sendMessage(message);
                        }
                        break;
                }
            }
        }.start();
    }

    @Override
    public void onSlide(View view, int status) {
        // When a different row is slid, the previously open row is shrunk first.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        // Only status 2 records the view as the open row.
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }
    /**
     * 投稿
     */
    private NetWorkCallBack<BaseResult> driveheadcallback = new NetWorkCallBack<BaseResult>() {
        @Override
        public void onComplete(String json) {
            Log.e("tag","..................firstlistjson"+json);
            // The first page's reply carries the total count, so pageCount is computed only here.
            // Later pages just append their rows.
            if(pageCurrent == 1) {
                int total = JsonUtils.parseCount(json);
                Log.e("tag","..................total"+total);
                // This rounds up to whole pages of ten: a total of 25 gives 25/10 = 2 plus 1, so 3
                // pages; a total of 30 gives exactly 3.
                if(total%10==0){
                    pageCount = total/10;
                }else {
                    pageCount = total/10+1;
                }
                ArrayList<DriveHead> firstList = JsonUtils.parseSubmitList(json);
                Log.e("tag","..................firstlist"+firstList.size());
                parseDrive.addAll(firstList);
                // The adapter is created only after the first page arrives, so slideAdapter stays
                // null until then.
                initListView();
            } else {
                ArrayList<DriveHead> otherList = JsonUtils.parseSubmitList(json);
                parseDrive.addAll(otherList);
                slideAdapter.notifyDataSetChanged();
                // Once the last page has been appended, load-more is disabled so that no further
                // requests start.
                if(pageCurrent >= pageCount){
                    mListView.setCanLoadMore(false);
                }
                mListView.onLoadMoreComplete();
            }
        }
    };
    /**删除接口**/
    private NetWorkCallBack<BaseResult> deletecallback = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String json) {
            String parsestudent = JsonUtils.parsestudent(json);
            // Only a parsed result of "1" counts as a successful delete; anything else shows the
            // failure toast.
            if("1".equals(parsestudent)){
                Toast.makeText(TougaoActivity.this,"删除成功",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(TougaoActivity.this,"删除失败",Toast.LENGTH_LONG).show();
            }
        }
    };
}
