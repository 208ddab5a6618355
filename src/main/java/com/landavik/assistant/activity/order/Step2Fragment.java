/*
 * Collects seven document pictures for step two of a submission, uploads each one as Base64
 * together with openID, and tells the host activity to move on once the server accepts the step.
 * On start it runs two chained requests: it first fetches a URL prefix into IP_OSS, then fetches
 * the stored picture paths, and shows any that exist in the network image views. Each slot button
 * stores its number in position and opens a camera or gallery chooser. The picture that comes back
 * is decoded, shown in the slot's CropImageView and uploaded, and tuCallBack then writes the reply
 * into that slot's URL field. The save button calls addStep2 only when all seven URL fields are
 * filled.
 */
package com.landavik.assistant.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.R;
import com.landavik.assistant.model.ZhaoSheng;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.BitmapUtil;
import com.landavik.assistant.util.ImageUtils;
import com.landavik.assistant.util.SDCardUtil;
import com.landavik.assistant.util.StringUtils;
import com.landavik.assistant.util.UIHelper;
import com.landavik.assistant.view.CustomNetWorkImageView;
import com.landavik.assistant.view.photo.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * The one-argument constructor is how openID gets set. It also keeps it in the arguments, so that
 * the fragment the system recreates through the no-argument constructor reads it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class Step2Fragment extends Fragment implements View.OnClickListener {

    /**
     * Sent with every picture upload, with Step2Init and with addStep2, so each server call is
     * tied to the same user.
     */
    private String openID;
    /**
     * There is one URL field per slot, mapped to the buttons as cardZheng 1, cardFan 2, coachZheng
     * 3, coachFan 4, jiashi 5, yingye 6 and tuijian 7. Each field stays null until
     * step2InitCallBack builds it from a stored path or tuCallBack writes an upload reply into it.
     * The save button reads all seven.
     */
    private String cardZhengUrl;
    private String cardFanUrl;
    private String coachZhengUrl;
    private String coachFanUrl;
    private String jiashiUrl;
    private String yingyeUrl;
    private String tuijianUrl;
    /**
     * A new File is made for every camera or gallery request. doTakePhoto passes it to
     * getTakePickIntent and doPickPhotoFromGallery passes it to getPhotoPickIntent.
     */
    private File mCurrentPhotoFile;
    /**
     * submitBtn1 to submitBtn7 each open the chooser for the slot with the same number. saveBtn
     * runs the completeness check and then addStep2.
     */
    private Button submitBtn1;
    private Button submitBtn2;
    private Button submitBtn3;
    private Button submitBtn4;
    private Button submitBtn5;
    private Button submitBtn6;
    private Button submitBtn7;
    private Button saveBtn;
    /**
     * initView fills dm with the display metrics, and mWidth becomes a third of the screen width;
     * for example, a 1080 px wide screen gives 360. Every picked or taken photo is decoded with
     * mWidth as the width argument of ImageUtils.parseBitmap.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private int mWidth;
    /**
     * Only clearBitmap reads this list, and it recycles whatever the list holds.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * It is 0 until a slot button is tapped and is then 1 to 7. onActivityResult reads it to
     * choose the preview and upload endpoint. tuCallBack reads it when the reply arrives, so it
     * must still hold the uploaded slot's number at that moment.
     */
    private int position;
    /**
     * These views show the server's copy of each picture, loaded by step2InitCallBack through the
     * Volley image loader. A slot's view is set to GONE as soon as a local picture is chosen for
     * that slot.
     */
    private CustomNetWorkImageView cardZhengImg;
    private CustomNetWorkImageView cardFanImg;
    private CustomNetWorkImageView coachZhengImg;
    private CustomNetWorkImageView coachFanImg;
    private CustomNetWorkImageView jiashiImg;
    private CustomNetWorkImageView yingyeImg;
    private CustomNetWorkImageView tuijianImg;
    /**
     * Holds the most recently decoded picture and is overwritten by every successful or failed
     * decode.
     */
    private Bitmap mBitmap;
    /**
     * showDialog replaces it with a new builder each time it runs.
     */
    AlertDialog.Builder builder;
    /**
     * Each of these shows the locally chosen bitmap for its slot, in place of the network view
     * that gets hidden.
     */
    private CropImageView cardZhengImg2;
    private CropImageView cardFanImg2;
    private CropImageView coachZhengImg2;
    private CropImageView coachFanImg2;
    private CropImageView jiashiImg2;
    private CropImageView yingyeImg2;
    private CropImageView tuijianImg2;

    /**
     * Puts openID both in the field and in the arguments bundle, where onCreate reads it back.
     */
    public Step2Fragment(String openID) {
        super();
        this.openID = openID;
        Bundle args = new Bundle();
        args.putString("openID", openID);
        setArguments(args);
    }

    /**
     * Sets no openID itself; the value must come from the arguments in onCreate.
     */
    public Step2Fragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so every instance needs arguments set
        // before it is created. The one-argument constructor sets them.
        openID = getArguments().getString("openID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_step2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because step2InitCallBack later calls setImageUrl on the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // Only the prefix is requested here. Step2Init is sent later from urlCallBack, so the
        // stored paths are never combined with a prefix that has not arrived yet.
        new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getUrlOSS(), urlCallBack);
    }

    private void initView() {
        // This reads the window's current display size, so mWidth follows the orientation in
        // effect when the view was built.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels / 3;

        submitBtn1 = (Button) getView().findViewById(R.id.step2_submit_1);
        submitBtn2 = (Button) getView().findViewById(R.id.step2_submit_2);
        submitBtn3 = (Button) getView().findViewById(R.id.step2_submit_3);
        submitBtn4 = (Button) getView().findViewById(R.id.step2_submit_4);
        submitBtn5 = (Button) getView().findViewById(R.id.step2_submit_5);
        submitBtn6 = (Button) getView().findViewById(R.id.step2_submit_6);
        submitBtn7 = (Button) getView().findViewById(R.id.step2_submit_7);
        saveBtn = (Button) getView().findViewById(R.id.step2_submit);

        cardZhengImg = (CustomNetWorkImageView) getView().findViewById(R.id.card_zheng_img);
        cardFanImg = (CustomNetWorkImageView) getView().findViewById(R.id.card_fan_img);
        coachZhengImg = (CustomNetWorkImageView) getView().findViewById(R.id.card_coach_zheng_img);
        coachFanImg = (CustomNetWorkImageView) getView().findViewById(R.id.card_coach_fan_img);
        jiashiImg = (CustomNetWorkImageView) getView().findViewById(R.id.jiashi_img);
        yingyeImg = (CustomNetWorkImageView) getView().findViewById(R.id.yingye_img);
        tuijianImg = (CustomNetWorkImageView) getView().findViewById(R.id.tuijian_img);

        cardZhengImg2 = (com.landavik.assistant.view.photo.CropImageView) getView().findViewById(R.id.card_zheng_img2);
        cardFanImg2 = (com.landavik.assistant.view.photo.CropImageView) getView().findViewById(R.id.card_fan_img2);
        coachZhengImg2 = (com.landavik.assistant.view.photo.CropImageView) getView().findViewById(R.id.card_coach_zheng_img2);
        coachFanImg2 = (com.landavik.assistant.view.photo.CropImageView) getView().findViewById(R.id.card_coach_fan_img2);
        jiashiImg2 = (com.landavik.assistant.view.photo.CropImageView) getView().findViewById(R.id.jiashi_img2);
        yingyeImg2 = (com.landavik.assistant.view.photo.CropImageView) getView().findViewById(R.id.yingye_img2);
        tuijianImg2 = (com.landavik.assistant.view.photo.CropImageView) getView().findViewById(R.id.tuijian_img2);

        // All eight buttons share this fragment's onClick, which tells them apart by view id.
        submitBtn1.setOnClickListener(this);
        submitBtn2.setOnClickListener(this);
        submitBtn3.setOnClickListener(this);
        submitBtn4.setOnClickListener(this);
        submitBtn5.setOnClickListener(this);
        submitBtn6.setOnClickListener(this);
        submitBtn7.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each slot case only records position before opening the chooser. The upload happens
        // later in onActivityResult, so the value set here must survive until then.
        switch (v.getId()) {
            case R.id.step2_submit_6:
                position = 6;
                showDialog();
                break;
            case R.id.step2_submit_7:
                position = 7;
                showDialog();
                break;
            case R.id.step2_submit_1:
                position = 1;
                showDialog();
                break;
            case R.id.step2_submit_2:
                position = 2;
                showDialog();
                break;
            case R.id.step2_submit_3:
                position = 3;
                showDialog();
                break;
            case R.id.step2_submit_4:
                position = 4;
                showDialog();
                break;
            case R.id.step2_submit_5:
                position = 5;
                showDialog();
                break;
            case R.id.step2_submit:
                // A slot counts as missing when its URL is null or equals the bare IP_OSS prefix,
                // which is what an empty server path becomes after prefixing. The first missing
                // slot in this order gets the toast, and nothing is sent until all seven pass.
                if(IP_OSS.equals(yingyeUrl) || yingyeUrl == null){
                    Toast.makeText(getActivity(), "请上传营业执照", Toast.LENGTH_LONG).show();
                }else if(IP_OSS.equals(tuijianUrl) || tuijianUrl == null){
                    Toast.makeText(getActivity(), "请上传校长推荐信", Toast.LENGTH_LONG).show();
                }else if(IP_OSS.equals(cardZhengUrl) || cardZhengUrl == null){
                    Toast.makeText(getActivity(), "请上传身份证正面照", Toast.LENGTH_LONG).show();
                }else if(IP_OSS.equals(cardFanUrl) || cardFanUrl == null){
                    Toast.makeText(getActivity(), "请上传身份证反面照", Toast.LENGTH_LONG).show();
                }else if(IP_OSS.equals(coachZhengUrl) || coachZhengUrl == null){
                    Toast.makeText(getActivity(), "请上传教练证正面照", Toast.LENGTH_LONG).show();
                }else if(IP_OSS.equals(coachFanUrl) || coachFanUrl == null){
                    Toast.makeText(getActivity(), "请上传教练证反面照", Toast.LENGTH_LONG).show();
                }else if(IP_OSS.equals(jiashiUrl) || jiashiUrl == null){
                    Toast.makeText(getActivity(), "请上传驾驶证", Toast.LENGTH_LONG).show();
                }else{
                    // The request carries only openID. The pictures themselves were sent earlier,
                    // one by one, by each slot's upload. addStep2CallBack decides whether to move
                    // on.
                    new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addStep2(openID), addStep2CallBack);
                }
                break;

            default:
                break;
        }
    }
    /**
     * Builds a new three-item chooser in which item index 0 starts the camera, 1 opens the gallery
     * and 2 dismisses the dialog. The slot has already been chosen through position before this
     * runs.
     */
    private void showDialog() {
        builder = new AlertDialog.Builder(getActivity());
        builder.create();
        builder.setTitle("选择图片");
        builder.setItems(new String[] { "拍照", "图库", "取消" }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        doTakePhoto();// 用户点击了从照相机获取
                        break;
                    case 1:
                        doPickPhotoFromGallery();// 从相册中去获取
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        // 显示对话框
        builder.create().show();
    }
    /**
     * Uses the photo directory when SDCardUtil reports a card and the no-card directory otherwise.
     * It creates the directory if needed and names a new file in it. The file path is stored both
     * in pppPath and in App under "camera", because onActivityResult reads the App copy. If no
     * camera activity exists, a toast is shown and no request is started.
     */
    protected void doTakePhoto() {
        try {
            if (SDCardUtil.checkSDCard()) {
                UIHelper.PHOTO_DIR.mkdirs();// 创建照片的存储目录
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR, UIHelper.getPhotoFileName());// 给新照的照片文件命名
                pppPath = mCurrentPhotoFile.getPath();
                App.put("camera", pppPath);
            } else {
                UIHelper.PHOTO_DIR_NO_CARD.mkdirs();
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD, UIHelper.getPhotoFileName());// 给新照的照片文件命名
                pppPath = mCurrentPhotoFile.getPath();
                App.put("camera", pppPath);
            }
            final Intent intent = UIHelper.getTakePickIntent(mCurrentPhotoFile);
            // Request code 3023 is the one onActivityResult treats as a camera result.
            startActivityForResult(intent, 3023);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only doTakePhoto writes this field. The result handler reads the path from App instead.
     */
    private String pppPath;

    /**
     * Prepares a target file the same way doTakePhoto does, but the picture that is used later
     * comes from the returned Intent's data URI, not from this file.
     */
    protected void doPickPhotoFromGallery() {
        try {
            if (SDCardUtil.checkSDCard()) {
                UIHelper.PHOTO_DIR.mkdirs();
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR, UIHelper.getPhotoFileName());
            } else {
                UIHelper.PHOTO_DIR_NO_CARD.mkdirs();
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD, UIHelper.getPhotoFileName());
            }

            final Intent intent = UIHelper.getPhotoPickIntent(mCurrentPhotoFile);
            // Request code 3021 is the one onActivityResult treats as a gallery result.
            startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "not find photo", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled or failed pick leaves the slot's preview,
        // upload and URL unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3021) {
                // The content URI is turned into a path string. An empty result ends with a toast
                // and nothing is uploaded.
                String uri = ImageUtils.getUriString(data.getData(), getActivity().getContentResolver());
                if (StringUtils.isEmpty(uri)) {
                    Toast.makeText(getActivity(), "找不到此图片", Toast.LENGTH_SHORT).show();
                } else {
                    // Every slot case follows the same steps: decode at mWidth, show a size
                    // warning and stop if the decode returns null, otherwise show the preview,
                    // hide the network view and upload the Base64 bitmap with openID. A position
                    // outside 1 to 7 matches no case, so nothing happens.
                    switch (position) {
                        case 1:
                        {
                            mBitmap = ImageUtils.parseBitmap(uri, mWidth);
                            if (mBitmap == null){
                                Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                            } else {
                                cardZhengImg2.setImageBitmap(mBitmap);
                                cardZhengImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCardZheng(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                            }
                            break;
                        }
                        case 2:
                        {
                            mBitmap = ImageUtils.parseBitmap(uri, mWidth);
                            if (mBitmap == null){
                                Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                            } else {
                                cardFanImg2.setImageBitmap(mBitmap);
                                cardFanImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCardFan(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                            }
                            break;
                        }
                        case 3:
                        {
                            mBitmap = ImageUtils.parseBitmap(uri, mWidth);
                            if (mBitmap == null){
                                Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                            } else {
                                coachZhengImg2.setImageBitmap(mBitmap);
                                coachZhengImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCoachZheng(BitmapUtil.bitmapToBase64(mBitmap), openID),
                                        tuCallBack);
                            }
                            break;
                        }
                        case 4:
                        {
                            mBitmap = ImageUtils.parseBitmap(uri, mWidth);
                            if (mBitmap == null){
                                Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                            } else {
                                coachFanImg2.setImageBitmap(mBitmap);
                                coachFanImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCoachFan(BitmapUtil.bitmapToBase64(mBitmap), openID),
                                        tuCallBack);
                            }
                            break;
                        }
                        case 5:
                        {
                            mBitmap = ImageUtils.parseBitmap(uri, mWidth);
                            if (mBitmap == null){
                                Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                            } else {
                                jiashiImg2.setImageBitmap(mBitmap);
                                jiashiImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengJiashi(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                            }
                            break;
                        }
                        case 6:
                        {
                            mBitmap = ImageUtils.parseBitmap(uri, mWidth);
                            if (mBitmap == null){
                                Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                            } else {
                                yingyeImg2.setImageBitmap(mBitmap);
                                yingyeImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addYingyezhizhao(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                            }
                            break;
                        }
                        case 7:
                        {
                            mBitmap = ImageUtils.parseBitmap(uri, mWidth);
                            if (mBitmap == null){
                                Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                            } else {
                                tuijianImg2.setImageBitmap(mBitmap);
                                tuijianImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addTuijianxin(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                            }
                            break;
                        }
                    }
                }
            } else if (requestCode == 3023) {
                // The camera path comes from App under "camera", not from the Intent. doTakePhoto
                // saves it there with or without an SD card.
                if (StringUtils.isEmpty((String) App.get("camera"))) {
                    Toast.makeText(getActivity(), "找不到此图片", Toast.LENGTH_SHORT).show();
                } else {
                    // The camera branch decodes once before choosing the slot, unlike the gallery
                    // branch, which decodes inside each case. A null bitmap stops every slot
                    // alike.
                    mBitmap = ImageUtils.parseBitmap((String) App.get("camera"), mWidth);
                    if (mBitmap == null){
                        Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
                    } else {
                        // The slot-to-endpoint mapping is the same as in the gallery branch, so a
                        // change to one mapping has to be made in both branches.
                        switch (position) {
                            case 1:
                            {
                                cardZhengImg2.setImageBitmap(mBitmap);
                                cardZhengImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCardZheng(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                                break;
                            }
                            case 2:
                            {
                                cardFanImg2.setImageBitmap(mBitmap);
                                cardFanImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCardFan(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                                break;
                            }
                            case 3:
                            {
                                coachZhengImg2.setImageBitmap(mBitmap);
                                coachZhengImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCoachZheng(BitmapUtil.bitmapToBase64(mBitmap), openID),
                                        tuCallBack);
                                break;
                            }
                            case 4:
                            {
                                coachFanImg2.setImageBitmap(mBitmap);
                                coachFanImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengCoachFan(BitmapUtil.bitmapToBase64(mBitmap), openID),
                                        tuCallBack);
                                break;
                            }
                            case 5:
                            {
                                jiashiImg2.setImageBitmap(mBitmap);
                                jiashiImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addZhaoshengJiashi(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                                break;
                            }
                            case 6:
                            {
                                yingyeImg2.setImageBitmap(mBitmap);
                                yingyeImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addYingyezhizhao(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                                break;
                            }
                            case 7:
                            {
                                tuijianImg2.setImageBitmap(mBitmap);
                                tuijianImg.setVisibility(View.GONE);
                                new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addTuijianxin(BitmapUtil.bitmapToBase64(mBitmap),openID), tuCallBack);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * All seven uploads share this callback. Only a reply with code 1 changes anything, and it
     * stores the parsed object as it is, without adding IP_OSS. Any other code leaves the slot's
     * URL field at its earlier value, which is either null or the prefixed URL from
     * step2InitCallBack.
     */
    private NetWorkCallBack<BaseResult> tuCallBack = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {
            int code = JsonUtils.parseCode(result);
            if(code == 1){
                // The field is chosen by position when the reply arrives, not by the slot that
                // started the upload.
                switch (position) {
                    case 1:
                        cardZhengUrl = JsonUtils.parseObj(result);
                        break;
                    case 2:
                        cardFanUrl = JsonUtils.parseObj(result);
                        break;
                    case 3:
                        coachZhengUrl = JsonUtils.parseObj(result);
                        break;
                    case 4:
                        coachFanUrl = JsonUtils.parseObj(result);
                        break;
                    case 5:
                        jiashiUrl = JsonUtils.parseObj(result);
                        break;
                    case 6:
                        yingyeUrl = JsonUtils.parseObj(result);
                        break;
                    case 7:
                        tuijianUrl = JsonUtils.parseObj(result);
                        break;
                }
            }
        }
    };
    /**
     * It is empty until urlCallBack sets it. step2InitCallBack puts it in front of every stored
     * path, and the save check compares each URL field against it.
     */
    private String IP_OSS = "";
    /**
     * It takes the parsed object as the prefix without checking the result code. It then sends
     * Step2Init, so the stored paths only arrive after the prefix is known.
     */
    private NetWorkCallBack<BaseResult> urlCallBack = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {
            IP_OSS = JsonUtils.parseObj(result);
            new NetWorkUtils().getInstance().work(new NetInterface().getInstance().Step2Init(openID ), step2InitCallBack);
        }
    };
    /**
     * On code 1 it casts the host to SubmitInfoActivity and calls next(), so this fragment can
     * only be hosted by that activity. Any other code does nothing and shows no message.
     */
    private NetWorkCallBack<BaseResult> addStep2CallBack = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {
            int code = JsonUtils.parseCode(result);
            if(code == 1){
                ((SubmitInfoActivity)getActivity()).next();
            }
        }
    };
    /**
     * Works in two passes: it first builds all seven URL fields, then loads each one into its
     * network image view, so every loaded URL is already prefixed.
     */
    private NetWorkCallBack<BaseResult> step2InitCallBack = new NetWorkCallBack<BaseResult>() {
        @Override
        public void onComplete(String result) {
            ZhaoSheng zs = JsonUtils.parseZhaoShengPic(result);
            // A slot is skipped only when its path is the literal text "null". Any other path gets
            // the prefix; for example, prefix P and path a.jpg give the URL Pa.jpg.
            if(!"null".equals(zs.getCardZhengUrl())){
                cardZhengUrl = IP_OSS + zs.getCardZhengUrl();
            }
            if(!"null".equals(zs.getCardFanUrl())){
                cardFanUrl = IP_OSS + zs.getCardFanUrl();
            }
            if(!"null".equals(zs.getCoachZhengUrl())){
                coachZhengUrl = IP_OSS + zs.getCoachZhengUrl();
            }
            if(!"null".equals(zs.getCoachFanUrl())){
                coachFanUrl = IP_OSS + zs.getCoachFanUrl();
            }
            if(!"null".equals(zs.getJiashiUrl())){

                jiashiUrl = IP_OSS + zs.getJiashiUrl();
            }
            if(!"null".equals(zs.getYingyeUrl())){

                yingyeUrl = IP_OSS + zs.getYingyeUrl();
            }
            if(!"null".equals(zs.getTuijianUrl())){

                tuijianUrl = IP_OSS + zs.getTuijianUrl();
            }
            // The same "null" checks are repeated here, so a slot with no stored path keeps its
            // network view as it was.
            if(!"null".equals(zs.getCardZhengUrl())){
                cardZhengImg.setImageUrl(cardZhengUrl, InitVolley.getInstance().getImageLoader());
            }
            if(!"null".equals(zs.getCardFanUrl())){

                cardFanImg.setImageUrl(cardFanUrl, InitVolley.getInstance().getImageLoader());
            }
            if(!"null".equals(zs.getCoachZhengUrl())){

                coachZhengImg.setImageUrl(coachZhengUrl, InitVolley.getInstance().getImageLoader());
            }
            if(!"null".equals(zs.getCoachFanUrl())){

                coachFanImg.setImageUrl(coachFanUrl, InitVolley.getInstance().getImageLoader());
            }
            if(!"null".equals(zs.getJiashiUrl())){

                jiashiImg.setImageUrl(jiashiUrl, InitVolley.getInstance().getImageLoader());
            }
            if(!"null".equals(zs.getYingyeUrl())){

                yingyeImg.setImageUrl(yingyeUrl, InitVolley.getInstance().getImageLoader());
            }
            if(!"null".equals(zs.getTuijianUrl())){

                tuijianImg.setImageUrl(tuijianUrl, InitVolley.getInstance().getImageLoader());
            }
        }
    };
    /**
     * Calls recycle on each bitmap in bitmapList and requests a garbage collection after each one.
     */
    private void clearBitmap() {
        for (Bitmap b : bitmapList) {
            b.recycle();
            System.gc();
        }
    }
}
