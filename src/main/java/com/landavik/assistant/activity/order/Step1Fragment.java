/*
 * Runs the first step of a coach's profile form: it loads the saved profile and a city list, lets
 * the user pick an avatar, sex, years of coaching, city and district, checks the fields and
 * submits them. Two requests start once the activity exists. One fills the inputs from the saved
 * record and the other builds the city popup. Picking a city fetches its districts and builds the
 * district popup, and picking a district requests that city's data again to read the region id.
 * The avatar is decoded from the camera or gallery result and uploaded as Base64, and the returned
 * URL is required by the submit call, which on success moves the hosting activity to its next
 * step.
 */
package com.landavik.assistant.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.R;
import com.landavik.assistant.model.ZhaoSheng;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.GrabOrderCity;
import com.landavik.assistant.network.GrabOrderCounty;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both constructors are public. The one taking an id also keeps it in the arguments, so that the
 * fragment the system recreates through the no-argument constructor reads it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class Step1Fragment extends Fragment implements View.OnClickListener {

    /** 点击头像 **/
    private FrameLayout headFrame;
    /** 头像(网络路径) **/
    private CustomNetWorkImageView headImg;
    /** 头像 **/
    private CropImageView headImg2;
    /** 姓名输入框 **/
    private EditText nameEdt;
    /** 电话输入框 **/
    private EditText phoneEdt;
    /** 身份证输入框 **/
    private EditText cardEdt;
    /** 教练证输入框 **/
    private EditText coachCardEdt;
    /** 驾校名称输入框 **/
    private EditText schoolEdt;
    /** 车型输入框 **/
    private EditText carEdt;
    /** 练车场 **/
    private EditText areaEdt;
    /** 完善信息按钮 **/
    private Button submitBtn;
    /** 选择男孩框 **/
    private LinearLayout manLinear;
    /** 选择女孩框 **/
    private LinearLayout womenLinear;
    /** 选择男孩 **/
    private ImageView manImg;
    /** 选择女孩 **/
    private ImageView womenImg;
    /** 相册选择 **/
    AlertDialog.Builder builder;
    /** 当前拍照返回的图片 **/
    private File mCurrentPhotoFile;
    /** 照片地址 **/
    private String pppPath;
    /** 头像宽度 **/
    private int mWidth;
    /** 获取机器分辨率 **/
    private DisplayMetrics dm = new DisplayMetrics();
    /**
     * Decoded avatar that is shown or being uploaded; before each new decode it is taken off
     * headImg2 and recycled, so the view never draws a recycled bitmap.
     */
    private Bitmap mBitmap;

    /** 头像连接 **/
    private String headUrl;
    /** 性别选择 **/
    private String sex = "male";
    /** 招生对象 **/
    private ZhaoSheng zhaosheng;
    /** 教龄 **/
    private TextView coachYearTxt;
    /**
     * Plate number input; it must be non-empty to submit.
     */
    private EditText carCodeTxt;
    /**
     * Account id, read back from the arguments in onCreate and sent with the init, avatar upload
     * and submit requests.
     */
    private String openID;

    /**
     * Labels for the chosen city and district; the city label is also compared with the tapped
     * city so that picking the same city again does not reload districts.
     */
    private TextView tv_city, tv_town;
    /**
     * Rows that open the city and district popups.
     */
    private RelativeLayout rl_city, rl_town;
    /**
     * District popup, null until the first district response arrives and rebuilt on each later
     * one.
     */
    private PopupWindow popwindowtwon;
    /**
     * City popup, null until the city list arrives, so taps on the city row do nothing before
     * then.
     */
    private PopupWindow popwindowcity;
    /**
     * Districts of the current city; the district grid and TownItemClickListener both index into
     * it by grid position.
     */
    private ArrayList<GrabOrderCounty> county;
    /**
     * City id sent on submit, set from the saved record or the city grid; submit requires it to be
     * non-empty.
     */
    private String cityid;
    /**
     * District id sent on submit; it is cleared when a different city is chosen, so a district
     * must then be picked again.
     */
    private String districtid;
    /**
     * Overlay made visible when either popup opens and hidden again by each popup's dismiss
     * listener.
     */
    private View maskView;
    /**
     * Region id sent on submit, taken from the saved record or from datacallback after a district
     * pick, and cleared together with districtid on a city change.
     */
    private String regionid;

    /**
     * City list from combotypecallback; CityItemClickListener reads the tapped entry from it by
     * position, so it must be the same list the city grid shows.
     */
    private ArrayList<GrabOrderCity> citylist = new ArrayList<GrabOrderCity>();

    public Step1Fragment() {
    }

    public Step1Fragment(String openId) {
        openID = openId;
        Bundle args = new Bundle();
        args.putString("openID", openId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field from the arguments so the id survives recreation; arguments must
        // have been set, which only the one-argument constructor does.
        openID = getArguments().getString("openID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the views are looked up later in initView through getView(),
        // which only returns this view after this method returns.
        View view = inflater.inflate(R.layout.fragment_step1, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because both request callbacks write into the views it looks
        // up.
        initView();
        initData();
    }

    // 数据
    private void initData() {
        // Loads the saved profile; step1InitCallBack copies it into the form.
        new NetWorkUtils()
                .getInstance()
                .work(new NetInterface().getInstance().Step1Init(openID),
                        step1InitCallBack);
        // Loads the city list; combotypecallback builds the city popup from it.
        new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getRegionInfo(getActivity()),combotypecallback);
    }

    private void initView() {
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Decode width for the avatar, a third of the screen width, e.g. 1080 px gives 360.
        mWidth = dm.widthPixels / 3;
        coachYearTxt = (TextView) getView().findViewById(R.id.step1_coachyear);
        carCodeTxt = (EditText) getView().findViewById(R.id.step1_car_code);
        coachYearTxt.setOnClickListener(this);
        headFrame = (FrameLayout) getView().findViewById(R.id.head_frame);
        headFrame.setOnClickListener(this);
        headImg = (CustomNetWorkImageView) getView().findViewById(
                R.id.step1_head);
        headImg2 = (CropImageView) getView().findViewById(R.id.step1_head2);
        nameEdt = (EditText) getView().findViewById(R.id.step1_name);
        phoneEdt = (EditText) getView().findViewById(R.id.step1_phone);
        cardEdt = (EditText) getView().findViewById(R.id.step1_card);
        coachCardEdt = (EditText) getView().findViewById(R.id.step1_coachcard);
        schoolEdt = (EditText) getView().findViewById(R.id.step1_school);
        carEdt = (EditText) getView().findViewById(R.id.step1_car);
        areaEdt = (EditText) getView().findViewById(R.id.step1_school_area);
        submitBtn = (Button) getView().findViewById(R.id.step1_submit);
        submitBtn.setOnClickListener(this);
        manLinear = (LinearLayout) getView().findViewById(R.id.step1_man_linear);
        womenLinear = (LinearLayout) getView().findViewById(R.id.step1_women_linear);
        manImg = (ImageView) getView().findViewById(R.id.step1_man_img);
        womenImg = (ImageView) getView().findViewById(R.id.step1_women_img);
        manLinear.setOnClickListener(this);
        womenLinear.setOnClickListener(this);
        manImg.setOnClickListener(this);
        womenImg.setOnClickListener(this);

        //选择城市和地区
        maskView = getView().findViewById(R.id.view);
        tv_town = (TextView) getView().findViewById(R.id.tv2);
        tv_city = (TextView) getView().findViewById(R.id.tv1);
        rl_city = (RelativeLayout) getView().findViewById(R.id.rl_city);
        rl_town = (RelativeLayout) getView().findViewById(R.id.rl_town);
        rl_city.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The city popup exists only after the city list has arrived.
                if (popwindowcity != null) {
                    popwindowcity.setAnimationStyle(R.style.timepopwindow_anim_style);
                    popwindowcity.showAtLocation(rl_town, Gravity.BOTTOM, 0, 0);
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        });

        rl_town.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hint shows only when both the district popup and the district list are
                // missing; otherwise the district popup is shown.
                if (popwindowtwon == null && county == null) {
                    Toast.makeText(getActivity(), "请先选择城市", Toast.LENGTH_SHORT).show();
                } else {
                    popwindowtwon.setAnimationStyle(R.style.timepopwindow_anim_style);
                    popwindowtwon.showAtLocation(rl_town, Gravity.BOTTOM, 0, 0);
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_frame:
                // 选择图片
                showDialog();
                break;
            // The row and the icon both select the sex; the stored value is the text "male" or
            // "female", sent as is on submit.
            case R.id.step1_man_linear:
            case R.id.step1_man_img:
                // 选择男
                sex = "male";
                manImg.setImageResource(R.drawable.shenhe_choose);
                womenImg.setImageResource(R.drawable.shenhe_no_choose);
                break;
            case R.id.step1_women_linear:
            case R.id.step1_women_img:
                // 选择女
                sex = "female";
                manImg.setImageResource(R.drawable.shenhe_no_choose);
                womenImg.setImageResource(R.drawable.shenhe_choose);
                break;
            // The chosen years come back through coachHandler.
            case R.id.step1_coachyear:
                // 选择教龄
                CoachYearPopMenu coachYearMenu = new CoachYearPopMenu(getActivity(),
                        coachHandler);
                coachYearMenu.show(coachYearTxt);
                break;
            // This menu also reports through coachHandler and is anchored on coachYearTxt.
            case R.id.step1_car_code:
                SchoolAreaPopMenu schoolAreaMenu = new SchoolAreaPopMenu(getActivity(), coachHandler);
                schoolAreaMenu.show(coachYearTxt);
                break;
            case R.id.step1_submit:
                // 完善信息按钮
                String name = nameEdt.getText().toString();
                String phone = phoneEdt.getText().toString();
                String card = cardEdt.getText().toString();
                String coachCard = coachCardEdt.getText().toString();
                String school = schoolEdt.getText().toString();
                String car = carEdt.getText().toString();
                String coachYear = coachYearTxt.getText().toString();
                String carCode = carCodeTxt.getText().toString();
                String area = areaEdt.getText().toString();
                // Accepts exactly eleven digits: a three-character prefix from the listed groups,
                // then eight digits. E.g. 13812345678 matches as 138 plus 12345678, while
                // 15412345678 fails because the 15 group excludes 4.
                Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(17[0,6-8])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
                Matcher m = p.matcher(phone);
                boolean isMatch = m.matches();
                // Checks run top to bottom and only the first failure shows a toast. The avatar
                // passes once headUrl was set by an upload or by the saved record. When all pass,
                // the years text loses its last character, e.g. "5年" is sent as "5"; the non-empty
                // check above guarantees there is a character to remove.
                if (headUrl == null) {
                    // 个人头像
                    Toast.makeText(getActivity(), "您还没有上传头像", Toast.LENGTH_LONG).show();
                } else if ("".equals(name)) {
                    // 姓名
                    Toast.makeText(getActivity(), "您还没有填写姓名", Toast.LENGTH_LONG).show();
                } else if ("".equals(phone) || isMatch == false) {
                    // 手机
                    Toast.makeText(getActivity(), "您填写的手机号不正确", Toast.LENGTH_LONG).show();
                } else if (cityid == null || "".equals(cityid)) {
                    //城市
                    Toast.makeText(getActivity(), "您还没有选择城市", Toast.LENGTH_LONG).show();
                } else if (districtid == null || "".equals(districtid)) {
                    //地区
                    Toast.makeText(getActivity(), "您还没有选择地区", Toast.LENGTH_LONG).show();
                } else if ("".equals(card)) {
                    // 身份证号码
                    Toast.makeText(getActivity(), "您还没有填写身份证号", Toast.LENGTH_LONG).show();
                } else if ("".equals(coachCard)) {
                    // 教练证
                    Toast.makeText(getActivity(), "您还没有填写教练证号", Toast.LENGTH_LONG).show();
                } else if ("".equals(school)) {
                    // 驾校名称
                    Toast.makeText(getActivity(), "您还没有填写驾校名", Toast.LENGTH_LONG).show();
                } else if ("".equals(car)) {
                    // 车型
                    Toast.makeText(getActivity(), "您还没有填写车型", Toast.LENGTH_LONG).show();
                } else if ("".equals(coachYear)) {
                    // 教龄
                    Toast.makeText(getActivity(), "您还没有选择教龄", Toast.LENGTH_LONG).show();
                } else if ("".equals(carCode)) {
                    // 车牌
                    Toast.makeText(getActivity(), "您还没有填写车牌号", Toast.LENGTH_LONG).show();
                } else if ("".equals(area)) {
                    // 练车场
                    Toast.makeText(getActivity(), "您还没有填写训练场", Toast.LENGTH_LONG).show();
                } else {
                    // 教龄文字末尾带"年"，提交时去掉
                    new NetWorkUtils()
                            .getInstance()
                            .work(new NetInterface()
                                            .getInstance()
                                            .addStep1(openID, headUrl, name, phone, school, area, sex, card,
                                                    coachCard, coachYear.substring(0, coachYear.length() - 1),
                                                    car, carCode, regionid, cityid, districtid
                                            ), step1CallBack);
                }
                break;
        }
    }

    /**
     * 补全资料上传头像处理逻辑
     */
    private void showDialog() {
        // A new builder and dialog are made on each tap of the avatar.
        builder = new AlertDialog.Builder(getActivity());
        builder.create();
        builder.setTitle("选择图片");
        // The item index picks the action: 0 takes a photo, 1 opens the gallery and 2 closes the
        // dialog.
        builder.setItems(new String[]{"拍照", "图库", "取消"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 拍照
                                doTakePhoto();
                                break;
                            case 1:
                                // 图库
                                doPickPhotoFromGallery();
                                break;
                            case 2:
                                // 取消
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The dialog shown is the one created after the title and items are set.
        builder.create().show();
    }

    // /////////////////////// 照相 /////////////////////////////////////

    protected void doTakePhoto() {
        // Picks the photo directory by whether the card is present, creates it and names a new
        // file there. It then launches the camera with request code 3023. If no app handles the
        // intent, a toast is shown instead.
        try {
            // Launch camera to take photo
            if (SDCardUtil.checkSDCard()) {
                UIHelper.PHOTO_DIR.mkdirs();// 创建照片的存储目录
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
                        UIHelper.getPhotoFileName());// 给新照的照片文件命名
                pppPath = mCurrentPhotoFile.getPath();
                // The path is stored in App under "camera", with or without the card.
                // onActivityResult reads this key, not mCurrentPhotoFile.
                App.put("camera", pppPath);
            } else {
                UIHelper.PHOTO_DIR_NO_CARD.mkdirs();// 创建照片的存储目录
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
                        UIHelper.getPhotoFileName());// 给新照的照片文件命名
                pppPath = mCurrentPhotoFile.getPath();
                App.put("camera", pppPath);
            }
            final Intent intent = UIHelper
                    .getTakePickIntent(mCurrentPhotoFile);
            // 3023 is matched in onActivityResult as the camera result.
            startActivityForResult(intent, 3023);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prepares a file the same way as the camera path and starts the picker with request code
     * 3021; onActivityResult takes the chosen image from the returned Uri, not from this file.
     */
    protected void doPickPhotoFromGallery() {
        try {
            // Launch picker to choose photo
            if (SDCardUtil.checkSDCard()) {
                UIHelper.PHOTO_DIR.mkdirs();// 创建照片的存储目录
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
                        UIHelper.getPhotoFileName());// 给新照的照片文件命名
            } else {
                UIHelper.PHOTO_DIR_NO_CARD.mkdirs();// 创建照片的存储目录
                mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
                        UIHelper.getPhotoFileName());// 给新照的照片文件命名
            }
            final Intent intent = UIHelper
                    .getPhotoPickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers leave the current avatar and headUrl
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3021) {// 图库
                ContentResolver cr = getActivity().getContentResolver();
                // The content Uri is resolved to a file path; an empty path means the image could
                // not be located.
                String imagePath = ImageUtils.getUriString(data.getData(), cr);
                if (StringUtils.isEmpty(imagePath)) {
                    Toast.makeText(getActivity(), "找不到此图片", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The previous bitmap is taken off the view and recycled before it is replaced,
                    // so at most one decoded avatar is held at a time.
                    if (mBitmap != null) {
                        headImg2.setImageBitmap(null);
                        mBitmap.recycle();
                    }
                    // Decodes at the third-of-screen width; a null result is reported as an image
                    // too large to load.
                    mBitmap = ImageUtils.parseBitmap(imagePath, mWidth);
                    if (mBitmap == null) {
                        Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The gallery image is shown only after the upload succeeds, in
                        // tuCallBack.
                        new NetWorkUtils()
                                .getInstance()
                                .work(new NetInterface()
                                        .getInstance()
                                        .addZhaoshengHead(
                                                BitmapUtil
                                                        .bitmapToBase64(mBitmap), openID), tuCallBack);
                    }
                }
            } else if (requestCode == 3023) {// 拍照
                // Reads the path that doTakePhoto stored under "camera" in App rather than
                // anything in the intent data.
                if (StringUtils.isEmpty((String) App.get("camera"))) {
                    Toast.makeText(getActivity(), "找不到此图片", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (mBitmap != null) {
                        headImg2.setImageBitmap(null);
                        mBitmap.recycle();
                    }
                    mBitmap = ImageUtils.parseBitmap(((String) App.get("camera")),
                            mWidth);
                    if (mBitmap == null) {
                        Toast.makeText(getActivity(), "图片过大，易导致内存溢出，请慎重选择",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Unlike the gallery path, the photo is shown before the upload;
                        // tuCallBack shows it again on success.
                        headImg2.setImageBitmap(mBitmap);
                        headImg.setVisibility(View.GONE);
                        new NetWorkUtils()
                                .getInstance()
                                .work(new NetInterface()
                                        .getInstance()
                                        .addZhaoshengHead(
                                                BitmapUtil
                                                        .bitmapToBase64(mBitmap), openID), tuCallBack);
                    }
                }
            }
        }
    }

    /**
     * Receives the chosen years from the popup menus. Message 10010 carries the text under
     * "coachYear", which is shown as is and loses its last character at submit.
     */
    Handler coachHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10010:
                    Bundle data = msg.getData();
                    String coachYear = data.getString("coachYear");
                    coachYearTxt.setText(coachYear);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds a new city popup on each call, replacing popwindowcity; the grid shows the given
     * list, while item clicks read citylist.
     */
    private void initecitypop(ArrayList<GrabOrderCity> list) {
        View mPopupWindowView = getActivity().getLayoutInflater().inflate(R.layout.pw_options, null);
        GridView gview = (GridView) mPopupWindowView.findViewById(R.id.cityGridView);
        GridviewCityAdapter adaptercity = new GridviewCityAdapter(list);
        gview.setAdapter(adaptercity);
        gview.setOnItemClickListener(new CityItemClickListener());
        // Full width and content height.
        popwindowcity = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable lets the popup close on outside touches
        // or the back key, and its dismiss listener then hides the mask.
        popwindowcity.setFocusable(true);
        popwindowcity.setBackgroundDrawable(new BitmapDrawable());
        popwindowcity.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                maskView.setVisibility(View.INVISIBLE);
            }
        });
    }

    //城市
    private NetWorkCallBack<BaseResult> combotypecallback = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {
            // citylist is replaced before the popup is built, so the grid and the click listener
            // share the same list.
            citylist = JsonUtils.parseGrabOrderCity(result);
            initecitypop(citylist);
        }
    };

    private final class CityItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Acts only while the popup is visible.
            if (popwindowcity.isShowing()) {
                GrabOrderCity city = citylist.get(position);
                // Picking a different city resets the district label, clears the district and
                // region ids and fetches that city's districts; picking the same city only closes
                // the popup.
                if (!tv_city.getText().toString().equals(city.getCityname())) {
                    tv_city.setText(city.getCityname());
                    tv_town.setText("请选择区域");
                    cityid = city.getCityid();
                    districtid = regionid = null;
                    initeothetdata(cityid);
                }
                popwindowcity.dismiss();
            }

        }

    }

    /**
     * Grid adapter for city names; it shares ViewHolder1 with the district adapter and reuses rows
     * through the holder kept in each row's tag.
     */
    class GridviewCityAdapter extends BaseAdapter {
        private ArrayList<GrabOrderCity> mlist;

        public GridviewCityAdapter(ArrayList<GrabOrderCity> list) {
            mlist = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid.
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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subscribe_category_item, null);
                holder.tv_city = (TextView) convertView.findViewById(R.id.text_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            holder.tv_city.setText(mlist.get(position).getCityname());
            return convertView;
        }
    }

    //城市下面的地区
    private NetWorkCallBack<BaseResult> combotypecountycallback = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                // 没有 "obj" 字段时抛出异常，不刷新地区列表
                JSONObject j = obj.getJSONObject("obj");
                // county is replaced before the popup is built, so the grid and
                // TownItemClickListener index the same list.
                county = JsonUtils.parseGrabOrderCounty(result);
                initetownpop(county);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same layout and behaviour as the city popup, with TownItemClickListener handling picks; each
     * call replaces popwindowtwon.
     */
    private void initetownpop(ArrayList<GrabOrderCounty> countylist) {
        View mPopupWindowView = getActivity().getLayoutInflater().inflate(R.layout.pw_options, null);
        GridView gview = (GridView) mPopupWindowView.findViewById(R.id.cityGridView);
        GridviewTownAdapter adaptertwon = new GridviewTownAdapter(countylist);
        gview.setAdapter(adaptertwon);
        gview.setOnItemClickListener(new TownItemClickListener());
        popwindowtwon = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindowtwon.setFocusable(true);
        popwindowtwon.setBackgroundDrawable(new BitmapDrawable());
        popwindowtwon.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                maskView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Requests the districts of the given city; the response rebuilds the district popup.
     */
    private void initeothetdata(String cityid) {
        new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getDistrictByCityid(getActivity(), cityid), combotypecountycallback);
    }

    //地区数据
    private NetWorkCallBack<BaseResult> datacallback = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                // Reads the region id from "regionid" inside "obj"; if either key is missing, the
                // exception leaves the previous regionid in place.
                JSONObject j = obj.getJSONObject("obj");
                regionid = j.getString("regionid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Grid adapter for district names, built the same way as the city adapter.
     */
    class GridviewTownAdapter extends BaseAdapter {
        private ArrayList<GrabOrderCounty> mlist;

        public GridviewTownAdapter(ArrayList<GrabOrderCounty> list) {
            mlist = list;
            this.notifyDataSetChanged();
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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subscribe_category_item, null);
                holder.tv_city = (TextView) convertView.findViewById(R.id.text_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            holder.tv_city.setText(mlist.get(position).getCountyname());
            return convertView;
        }
    }

    private final class TownItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Acts only while the popup is open and districts are loaded.
            if (popwindowtwon.isShowing() && county != null) {
                districtid = county.get(position).getCountyid();
                tv_town.setText(county.get(position).getCountyname());
                // Requests the same city's data again, this time answered by datacallback, so that
                // regionid is filled for the submit call.
                initeothetdata1(cityid);
                popwindowtwon.dismiss();
            }

        }

    }

    /**
     * Holder kept in each grid row's tag by both adapters.
     */
    class ViewHolder1 {
        private TextView tv_city;
    }

    /**
     * Same request as initeothetdata, but the response goes to datacallback, which only reads the
     * region id.
     */
    private void initeothetdata1(String cityid) {
        new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getDistrictByCityid(getActivity(), cityid), datacallback);
    }

    // 上传头像
    private NetWorkCallBack<BaseResult> tuCallBack = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {
            // A code of 1 marks success; the returned object becomes headUrl, which submit
            // requires.
            int msg = JsonUtils.parseCode(result);
            if (msg == 1) {
                headUrl = JsonUtils.parseObj(result);
                // Shows the decoded bitmap in place of the network image.
                headImg2.setImageBitmap(mBitmap);
                headImg.setVisibility(View.GONE);
            } else {
                Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_LONG).show();
            }

        }
    };

    // 初始数据
    private NetWorkCallBack<BaseResult> step1InitCallBack = new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String result) {

            // The server reports absent values as the text "null", so each field is filled only
            // when it differs from that text.
            zhaosheng = JsonUtils.parseZhaoSheng(result);
            if (!"null".equals(zhaosheng.getHeadUrl())) {
                headImg.setImageUrl(zhaosheng.getHeadUrl(), InitVolley.getInstance()
                        .getImageLoader());
                headUrl = zhaosheng.getHeadUrl();
            }
            if (!"null".equals(zhaosheng.getName())) {
                nameEdt.setText(zhaosheng.getName());
            }
            // Any other sex value leaves the current selection as it was.
            if ("male".equals(zhaosheng.getSex())) {
                sex = "male";
                manImg.setImageResource(R.drawable.shenhe_choose);
                womenImg.setImageResource(R.drawable.shenhe_no_choose);
            } else if ("female".equals(zhaosheng.getSex())) {
                sex = "female";
                manImg.setImageResource(R.drawable.shenhe_no_choose);
                womenImg.setImageResource(R.drawable.shenhe_choose);
            }
            if (!"null".equals(zhaosheng.getTel())) {
                phoneEdt.setText(zhaosheng.getTel());
            }
            if (!"null".equals(zhaosheng.getCard())) {
                cardEdt.setText(zhaosheng.getCard());
            }
            if (!"null".equals(zhaosheng.getCoachCard())) {
                coachCardEdt.setText(zhaosheng.getCoachCard());
            }
            if (!"null".equals(zhaosheng.getCoachYear())) {
                // The years are shown with a 年 suffix, which submit strips again, e.g. 5 shows as
                // 5年 and is sent back as 5.
                coachYearTxt.setText(zhaosheng.getCoachYear() + "年");
            }
            if (!"null".equals(zhaosheng.getCar())) {
                carEdt.setText(zhaosheng.getCar());
            }
            if (!"null".equals(zhaosheng.getCarCode())) {
                carCodeTxt.setText(zhaosheng.getCarCode());
            }
            if (!"null".equals(zhaosheng.getSchool())) {
                schoolEdt.setText(zhaosheng.getSchool());
            }
            if (!"null".equals(zhaosheng.getArea())) {
                areaEdt.setText(zhaosheng.getArea());
            }
            if (!"null".equals(zhaosheng.getCityId())) {
                cityid = zhaosheng.getCityId();
                // A saved city fetches its districts at once, so the district popup is ready
                // without choosing the city again.
                initeothetdata(cityid);
            }
            if (!"null".equals(zhaosheng.getRegion())) {
                // Pre-filling the region and district ids lets submit pass without picking a
                // district again.
                regionid = zhaosheng.getRegion();
            }
            if (!"null".equals(zhaosheng.getDistrictId())) {
                districtid = zhaosheng.getDistrictId();
            }
            if (!"null".equals(zhaosheng.getCityName())) {
                tv_city.setText(zhaosheng.getCityName());
            }
            if (!"null".equals(zhaosheng.getDistrictName())) {
                tv_town.setText(zhaosheng.getDistrictName());
            }
        }
    };

    //进入下一页
    private NetWorkCallBack<BaseResult> step1CallBack = new NetWorkCallBack<BaseResult>() {
        @Override
        public void onComplete(String result) {
            // On code 1 the hosting activity, which must be a SubmitInfoActivity, moves to the
            // next step; any other code does nothing here.
            int code = JsonUtils.parseCode(result);
            if (code == 1) {
                ((SubmitInfoActivity) getActivity()).next();
            }
        }
    };

}
