/*
 * Builds request descriptions for two remote HTTP APIs: a coach service rooted at IP_COACH, and an
 * enrollment-verification service rooted at IP_ZHAO. Each method joins a host, the shared
 * CoachMishu segment (on most coach calls), an endpoint path and that call's arguments, then wraps
 * the result in a RestEntity without performing any I/O. Type code 0 is used where every argument
 * is already inside the URL, either as path segments or as a query string; type code 1 is used
 * where the arguments travel in a separate HashMap. In the methods here, every endpoint on a
 * "_sign.php" path is routed through SignUtil (getSign for URL queries, PostSign for maps), while
 * plain "jk.php", "cms.php" and enrollment calls are sent unsigned. All hosts and paths are public
 * mutable statics shared by every caller.
 */
package com.landavik.assistant.network;

import android.content.Context;

import com.landavik.assistant.util.RSAEncrypt;
import com.landavik.assistant.util.RSASignature;
import com.landavik.assistant.util.SignUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Instances hold no fields of their own; every host and path is static, so reassigning one of them
 * changes the URLs produced for all later calls from any instance.
 */
public class NetInterface {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static NetInterface netService = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetInterface getInstance() {
	if (null == netService) {
	    netService = new NetInterface();
	}
	return netService;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 对外接口
    public static String IP_COACH = "https://www.app-host.example/";// 主机
    /**
     * Inserted between the host and the endpoint path in every coach URL and in three enrollment
     * URLs; the hosts end in "/" and the paths start without one, so any value placed here needs
     * its own trailing "/" to keep the segments apart.
     */
    public static String CoachMishu = "";
    /**
     * Endpoints ending in "/" take path-style pairs such as "tel/123", which the calling methods
     * append right after the slash.
     */
    public static String cardInfo = "jk.php/Mingpian/getMingpianInfo/";// 名片
    /**
     * Endpoints ending in "?" take a query string; the calling methods append either hand-built
     * "key=value" pairs or the string returned by SignUtil.getSign.
     */
    public static String settingCardOrFree = "jk.php/User/setShezhi?";// 是否开启名片，开启红包
    public static String freeInfo = "jk.php/Hongbao/getLastHongbao?";// 获取最新的红包信息
    /**
     * The "_sign.php" endpoints are paired with SignUtil in every method of this class that uses
     * them.
     */
    public static String zixunList = "jk_sign.php/Xueyuan/getZiXunListByOpenid?";// 获取自动添加的报名信息
    public static String zixunSearchList = "jk_sign.php/Xueyuan/searchZiXun?";// 搜索自动添加的报名信息
    public static String addStyle = "jk.php/Mingpian/addBanxing?";// 添加班型
    /**
     * The image endpoints carry the picture as a base64 string inside a signed parameter map
     * rather than in the URL.
     */
    public static String addHeadImg = "jk_sign.php/User/addHeadImg?";// 头像
    public static String addCarImg = "jk_sign.php/Mingpian/addCarImg?";// 车辆
    public static String cancleCarImg = "jk_sign.php/Mingpian/delCarImg?";// 删除车辆
    public static String addPlaceImg = "jk_sign.php/Mingpian/addPlaceImg?";// 场地
    public static String canclePlaceImg = "jk_sign.php/Mingpian/delPlaceImg?";// 删除场地
    public static String updateCardInfo = "jk.php/Mingpian/updateInfo?";// 修改姓名、驾校、区域、教学、风格、简介
    public static String createCard = "jk.php/User/createUser?";// 新建名片
    public static String freeList = "jk.php/Hongbao/getHongbaolist?";// 红包列表
    public static String addFree = "jk.php/Hongbao/addHongbao?";// 发布红包
    public static String addFreeFirst = "jk.php/Hongbao/addHongbao_Init?";// 第一次发布红包
    public static String cancelFree = "jk.php/Hongbao/delHongbao?";// 取消红包
    public static String LingquList = "jk.php/Hongbao/baomingListsHongbao?";// 领取列表
    public static String deleteClassStyle = "jk.php/Mingpian/delBanxing?";// 删除班型
    public static String carOrMoney = "jk.php/User/getShezhiByTel?";// 查询开启名片还是红包
    public static String getCheck = "jk_sign.php/User/entrance_sendSMS?";// 获取验证码
    public static String updateTelCheck = "jk_sign.php/User/changeTel_sendSMS?";// 获取验证码
    public static String myself = "jk_sign.php/User/getUserInfoByOpenid?";// 获取我的信息
    public static String wanshanInfo = "jk_sign.php/User/updateJiaxiaoXingming?";// 完善信息
    /**
     * Used with path-style segments for tel, IMEI and type, so the trailing "/" is needed before
     * the first key.
     */
    public static String initUser = "jk.php/User/createUser_MS/";// 注册或者登陆
    public static String initHahaUser = "jk.php/User/changeUserBeTrue/";// 注册或者登陆
    public static String getEnroll = "index.php/Zhaosheng/getZhaoshengList/";// 获取报名列表
    /**
     * This "cms_sign.php" path is signed with getSign, unlike the unsigned "cms.php" paths used
     * for ads and messages.
     */
    public static String getdrivetitle = "cms_sign.php/JK/getWenZhangList?";// 列表获取

    /**
     * Despite the trailing slash this endpoint is posted with a parameter map, so no segments are
     * appended to it.
     */
    public static String addStudentList = "jk.php/Xueyuan/addXueyuan_batch/";// 导入学员

    public static String passSubject = "jk_sign.php/Xueyuan/changeJieduan?";// 通过科目
    public static String updateInfo = "jk_sign.php/User/changeUserInfoByOpenid?";// 修改信息
    public static String studentList = "jk_sign.php/Xueyuan/getXueyuanList?";// 学员列表
    /**
     * Has no trailing separator because queryAd sends it with no parameters at all.
     */
    public static String ad = "cms.php/JK/getGuanggaoList";// 窗口广告

    public static String topStudent = "jk_sign.php/Xueyuan/xueyuanZhiding?";// 置顶
    public static String getMessageList = "cms.php/JK/getXiaoxiList/";// 获取消息列表
    public static String delStudent = "jk_sign.php/Xueyuan/deleteXueyuan?";// 删除学员
    public static String delZixunStudent = "jk_sign.php/Xueyuan/delZiXun?";// 删除资讯学员
    /**
     * Has no trailing "?" because updateStudent sends all of its fields in a map.
     */
    public static String updateStudent = "jk.php/Xueyuan/updateXueyuan";// 修改学员信息
    public static String addStudent = "jk.php/Xueyuan/addXueyuan?";// 添加学员信息
    public static String addStudent2 = "jk_sign.php/Xueyuan/addXueyuan?";// 添加学员信息
    public static String searchStudent = "jk_sign.php/Xueyuan/searchXueyuan?";// 搜索学员
    /**
     * Both reorder endpoints take the same openid, jieduan, pagesize and page arguments as
     * studentList, only the path differs.
     */
    public static String newPaixuStudentList = "jk_sign.php/Xueyuan/reorderByAddtime?";
    public static String letterPaixuStudentList = "jk_sign.php/Xueyuan/reorderByPinyin?";
    /**
     * Same path as studentList; getallseacherstudent calls it with openid and jieduan only,
     * without paging arguments.
     */
    public static String getallstudent = "jk_sign.php/Xueyuan/getXueyuanList?";
    // ---------------------------------------------------------------------------------------------------------
    // 导航参数
    public static String getNavigationList = "jk_sign.php/Voice/getVoiceListByOpenid?";// 获取导航列表
    /**
     * Posted with a map of openid, name and dingweilist, hence no trailing separator.
     */
    public static String saveNavigation = "jk.php/Voice/setVoicePointByOpenid";// 保存
    public static String getVoiceList = "jk_sign.php/Voice/getVoiceInfoByDid?";// 获取导航内容列表
    /**
     * Posted with a parameter map even though the path ends in "/".
     */
    public static String updateNavigation = "jk.php/Voice/changeVoice/";// 修改导航
    public static String delNavigationList = "jk_sign.php/Voice/delVoiceGroupFromDingwei?";// 删除导航

    // ------------------------------------------------------------------------------------------------------
    // 分享
    public static String getStudentShare = "jk.php/User/yaoqingXY/";// 获取学员分享
    /**
     * Signed share endpoint, while the student share endpoint above is unsigned and path-style.
     */
    public static String getCoachShare = "jk_sign.php/User/yaoqingJL?";// 获取教练分享

    // ------------------------------------------------------------------------------------------------------
    // 更改手机号
    public static String updateTel = "jk_sign.php/User/resetTel_MS?";// 修改手机号
    // ------------------------------------------------------------------------------------------------------
    // 提交地址
    public static String submitLocation = "jk_sign.php/User/updateLocal?";// 提交地址
    // ------------------------------------------------------------------------------------------------------
    // 招生端参数
    public static String IP_ZHAO = "https://enroll.app-host.example/";// 主机
    /**
     * Enrollment paths are relative to IP_ZHAO; queryStep, the image uploads, the two step saves,
     * the two step inits and getUrlOSS add no CoachMishu segment.
     */
    public static String queryStep = "Api/Verify/getStatus/";// 验证当前步骤
    public static String addZhaoshengHeadImg = "Api/Verify/upheadpic?";// 头像
    public static String addZhaoshengCardZheng = "Api/Verify/upidcardf?";// 身份证正面
    public static String addZhaoshengCardFan = "Api/Verify/upidcardb?";// 身份证反面
    public static String addZhaoshengCoachZheng = "Api/Verify/upcoachcardf?";// 教练证正面
    public static String addZhaoshengCoachFan = "Api/Verify/upcoachcardb?";// 教练证反面
    public static String addZhaoshengJiashi = "Api/Verify/updricardf?";// 驾驶证
    public static String addYingyezhizhao = "Api/Verify/upbusiness?";// 营业执照
    public static String addTuijianxin = "Api/Verify/uprecommendation?";// 推荐信
    public static String addStep1 = "Api/Verify/step1_save?";// 步骤1
    public static String addStep2 = "Api/Verify/step2_save?";// 步骤2
    public static String step1Init = "Api/Verify/step1_init/";// 获取步骤1初始化数据
    public static String step2Init = "Api/Verify/step2_init/";// 获取步骤2初始化数据
    public static String getUrlOSS = "Api/Verify/getOSSPath";// 获取OSS地址
    /**
     * The path names step 3 although the method using it is stepToCreate and the field is
     * step2Create.
     */
    public static String step2Create = "Api/Verify/step3_beuse/";// 创建游客
    public static String getTryStudyList = "Api/Trycoach/getTrycoachlist/";// 获取体验学车列表
    public static String endTryStudy = "Api/Trycoach/endTryCoach/";// 结束体验学车

    // ***********************************************名片
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity coachCard(String phone) {
	// Path-style request, for phone "123" yielding host +
	// "jk.php/Mingpian/getMingpianInfo/tel/123".
	String url = IP_COACH + CoachMishu + cardInfo + "tel/" + phone;
	return new RestEntity(0, url);
    }
    // ****************************************************广告信息
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity banner() {
	// The path is written inline here rather than kept in a static field, so changing it means
	// editing this method.
	String url = IP_COACH + CoachMishu + "jk.php/User/getADUrl";
	return new RestEntity(0, url);

    }

    // ****************************************************首页是否开启名片
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity settingCardOrFree(String phone, int shezhi) {
	// The int is appended in decimal, so phone "123" and shezhi 1 give
	// "...setShezhi?tel=123&shezhi=1".
	String url = IP_COACH + CoachMishu + settingCardOrFree + "tel=" + phone + "&shezhi=" + shezhi;
	return new RestEntity(0, url);
    }

    // *********************************************************获取最新的红包信息
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity freeInfo(String phone) {
	// Phone is concatenated as-is with no URL encoding, so it must not contain "&", "=" or spaces.
	String url1 = IP_COACH + CoachMishu + freeInfo + "tel=" + phone;
	return new RestEntity(0, url1);
    }

    // ********************************************************取消红包
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity cancelFree(String phone) {
	// Same shape as freeInfo: a single "tel=" query on the cancel endpoint.
	String url1 = IP_COACH + CoachMishu + cancelFree + "tel=" + phone;
	return new RestEntity(0, url1);
    }

    // *********************************************************查询开启名片还是红包
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity carOrMoney(String phone) {
	// Queries which of card or red-packet mode is on for the given phone via a single "tel=" pair.
	String url1 = IP_COACH + CoachMishu + carOrMoney + "tel=" + phone;
	return new RestEntity(0, url1);
    }

    // POST ********************************************新建名片
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity createCard(String phone, String IMEI) {
	// Sends tel and IMEI as an unsigned map; the posted URL keeps the endpoint's trailing "?".
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", phone);
	param.put("IMEI", IMEI);
	return new RestEntity(1, IP_COACH + CoachMishu + createCard, param);
    }

    // *********************************************************增加班型
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity addStyle(String phone, String banxing, String chexing, String jiage) {
	// Maps the Chinese-pinyin arguments to the server's English keys: banxing to classname,
	// chexing to cartype, jiage to price.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", phone);
	param.put("classname", banxing);
	param.put("cartype", chexing);
	param.put("price", jiage);

	return new RestEntity(1, IP_COACH + CoachMishu + addStyle, param);
    }

    // *********************************************************删除班型
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity deleteClassStyle(String phone, int id) {
	// Deletion by numeric id, for phone "123" and id 7 producing "...delBanxing?tel=123&id=7".
	String url1 = IP_COACH + CoachMishu + deleteClassStyle + "tel=" + phone + "&id=" + id;
	return new RestEntity(0, url1);
    }

    // *********************************************************修改名片,姓名驾校教练场地区域,教学特色车型，发布宣言
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity updateCardInfo(String phone, String name, String school, String areaName, String fanwei,
             String special, String info) {
	// Renames arguments to server keys: school to jiaxiao, areaName to place, special to tese,
	// info to jianjie.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", phone);
	param.put("name", name);
	param.put("jiaxiao", school);
	param.put("place", areaName);
	param.put("fanwei", fanwei);
	param.put("tese", special);
	param.put("jianjie", info);
	return new RestEntity(1, IP_COACH + CoachMishu + updateCardInfo, param);
    }

    /**
     * Stores the tel argument under the key "openid", while updateCar and updatePlace send it
     * under "tel".
     */
    public RestEntity updatePhoto(Context context, String photo, String tel) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("img_base64", photo);
	param.put("openid", tel);
	// PostSign returns the map that is actually sent, so it has to run after every field has been
	// put; entries added afterwards would bypass it.
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH + CoachMishu + addHeadImg, param);
    }

    public RestEntity updateCar(Context context, String photo, String tel) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("img_base64", photo);
	// The car and place uploads identify the user by "tel" rather than "openid".
	param.put("tel", tel);
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH + CoachMishu + addCarImg, param);
    }

    public RestEntity updatePlace(Context context, String photo, String tel) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("img_base64", photo);
	param.put("tel", tel);
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH + CoachMishu + addPlaceImg, param);
    }

    /**
     * The int id is turned into its decimal string before signing, e.g. 42 becomes "42".
     */
    public RestEntity cancleCar(Context context, int id, String tel) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("id", id + "");
	param.put("tel", tel);
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH + CoachMishu + cancleCarImg, param);
    }

    // *********************************************************发布红包
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity addFree(String tel, String mingcheng, String jine, String shuliang, String youxiaoqi,
             String banxing, String chexing, String jiage) {
	// Map keys mirror the argument names one-to-one and the map is posted unsigned.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", tel);
	param.put("mingcheng", mingcheng);
	param.put("jine", jine);
	param.put("shuliang", shuliang);
	param.put("youxiaoqi", youxiaoqi);
	param.put("banxing", banxing);
	param.put("chexing", chexing);
	param.put("jiage", jiage);

	String url2 = IP_COACH + CoachMishu + addFree + "tel=" + tel + "&mingcheng=" + mingcheng + "&jine=" + jine
	        + "&shuliang=" + shuliang + "&youxiaoqi=" + youxiaoqi + "&banxing=" + banxing + "&chexing=" + chexing
	        + "&jiage=" + jiage;

	// The request sent is the map-based one on the bare addFree endpoint.
	return new RestEntity(1, IP_COACH + CoachMishu + addFree, param);
    }

    // *********************************************************首次发布红包
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity addFreeInit(String dianhua, String xingming, String jiaxiao, String zhaoshengfanwei,
             String mingcheng, String jine, String shuliang, String youxiaoqi, String banxing, String chexing,
             String jiage) {
	// First-time publishing also carries the coach profile fields dianhua, xingming, jiaxiao and
	// zhaoshengfanwei alongside the packet fields of addFree.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("dianhua", dianhua);
	param.put("xingming", xingming);
	param.put("jiaxiao", jiaxiao);
	param.put("zhaoshengfanwei", zhaoshengfanwei);
	param.put("mingcheng", mingcheng);
	param.put("jine", jine);
	param.put("shuliang", shuliang);
	param.put("youxiaoqi", youxiaoqi);
	param.put("banxing", banxing);
	param.put("chexing", chexing);
	param.put("jiage", jiage);

	return new RestEntity(1, IP_COACH + CoachMishu + addFreeFirst, param);
    }

    // *********************************************************查询领取列表
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity queryLingquList(int hid, int pagesize, int page) {
	// The endpoint ends in "?" and the first pair starts with "&", so hid 5, pagesize 10, page 1
	// gives "...baomingListsHongbao?&hid=5&pagesize=10&page=1".
	String url2 = IP_COACH + CoachMishu + LingquList + "&hid=" + hid + "&pagesize=" + pagesize + "&page=" + page;
	return new RestEntity(0, url2);
    }

    // *********************************************************查询我的红包列表
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity queryFreeList(String phone, int pagesize, int page) {
	// Same "?&" joining as queryLingquList, with tel in place of hid.
	String url2 = IP_COACH + CoachMishu + freeList + "&tel=" + phone + "&pagesize=" + pagesize + "&page=" + page;
	return new RestEntity(0, url2);
    }

    /**
     * Mirrors cancleCar on the place-image endpoint: id as a decimal string and tel, then signed.
     */
    public RestEntity canclePlace(Context context, int id, String tel) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("id", id + "");
	param.put("tel", tel);
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH + CoachMishu + canclePlaceImg, param);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------
    // 获取验证码
    public RestEntity getIdentifyingCode(Context context, String mobile) {
	// Requests an SMS code for the given mobile on the entrance endpoint; updateTelIdentifyingCode
	// does the same on the change-phone endpoint.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", mobile);
	// Whatever getSign returns is appended straight after the "?" of the endpoint, so it forms the
	// entire query string.
	String url = IP_COACH + CoachMishu + getCheck + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 获取我的信息
    public RestEntity queryMineDetail(Context context, String openid) {
	// Fetches the profile for an openid through a signed query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	String url = IP_COACH + CoachMishu + myself + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 注册或者登陆
    public RestEntity initUser(Context context, String tel, String imei, String type) {
	// Builds path-style segments in the order tel, IMEI, type; the values are inserted unencoded,
	// so each must fit in one path segment without "/".
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", tel);
	param.put("IMEI", imei);
	param.put("type", type);
	String url = IP_COACH + CoachMishu + initUser + "tel/" + tel + "/IMEI/" + imei + "/type/" + type;
	return new RestEntity(0, url);
    }

    // 注册或者登陆
    public RestEntity initHahaUser(Context context, String tel) {
	// Single path-style pair, for tel "123" giving "...changeUserBeTrue/tel/123".
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", tel);
	String url = IP_COACH + CoachMishu + initHahaUser + "tel/" + tel;
	return new RestEntity(0, url);
    }

    // 完善信息
    public RestEntity wanshanInfo(Context context, String tel, String name, String school) {
	// Completes the profile: tel under "openid", name under "xingming", school under "jiaxiao",
	// then signed for posting.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", tel);
	param.put("xingming", name);
	param.put("jiaxiao", school);
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH + CoachMishu + wanshanInfo, param);
    }

    // 批量添加学员
    public RestEntity addStudentList(String tel, String batchinfo) {
	// Posts openid and the batch text as an unsigned map to the batch import endpoint.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", tel);
	param.put("batchinfo", batchinfo);
	String url = IP_COACH + CoachMishu + addStudentList + "openid/" + tel + "/batchinfo/" + batchinfo;
	return new RestEntity(1, IP_COACH + CoachMishu + addStudentList, param);
    }

    // 获取报名列表
    public RestEntity getEnroll(String phone) {
	// The "/type/ms" suffix is fixed; only the openid segment varies.
	String url = IP_COACH + CoachMishu + getEnroll + "openid/" + phone + "/type/ms";
	return new RestEntity(0, url);
    }

    // 获取列表
    public RestEntity getdrivetitle(Context context, int pageSize, int page) {
	// Paging values are sent as decimal strings and signed into the query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("pagesize", pageSize + "");
	param.put("page", page + "");
	String url = IP_COACH + CoachMishu + getdrivetitle + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 修改信息（昵称、号码，驾校、车型,简介,名称）
    public RestEntity updateInfo(Context context, String tel, String name, String phone, String school, String car,
             String info) {
	// Note the key swap: tel goes under "openid" and phone under "dianhua"; car and info become
	// chexing and jianjie.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", tel);
	param.put("xingming", name);
	param.put("jiaxiao", school);
	param.put("dianhua", phone);
	param.put("chexing", car);
	param.put("jianjie", info);
	param = SignUtil.PostSign(context, param);

	return new RestEntity(1, IP_COACH + CoachMishu + updateInfo, param);
    }

    // 获取自动添加的报名信息列表
    public RestEntity getZixun(Context context, String openid, String order, int pagesize, int page) {
	// The order string is passed through unchanged; paging ints become decimal strings before
	// signing.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("order", order);
	param.put("pagesize", pagesize + "");
	param.put("page", page + "");
	String url = IP_COACH + CoachMishu + zixunList + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 学员列表
    public RestEntity getStudentList(Context context, String openid, String jieduan, int pagesize, int page) {
	// jieduan filters the list by stage and is sent as the caller's string.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("jieduan", jieduan);
	param.put("pagesize", pagesize + "");
	param.put("page", page + "");
	String url = IP_COACH + CoachMishu + studentList + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    public RestEntity queryAd() {
	// Unsigned request with no parameters.
	String url = IP_COACH + CoachMishu + ad;
	return new RestEntity(0, url);
    }

    // 通过考试
    public RestEntity passSubject(Context context, String xid, int jieduan) {
	// Marks a student as having passed a stage; the int jieduan is converted to its decimal
	// string.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("xid", xid + "");
	param.put("jieduan", jieduan + "");
	String url = IP_COACH + CoachMishu + passSubject + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 置顶学员
    public RestEntity top(Context context, String xid) {
	// Pins a student, identified by xid, through a signed query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("xid", xid);
	String url = IP_COACH + CoachMishu + topStudent + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 获取消息列表
    public RestEntity getMessageList(int pageSize, int page) {
	// Path-style paging using the key "pageSize", so pageSize 20, page 2 yields
	// "...getXiaoxiList/pageSize/20/page/2".
	String url = IP_COACH + CoachMishu + getMessageList + "pageSize/" + pageSize + "/page/" + page;
	return new RestEntity(0, url);
    }

    // 删除学员
    public RestEntity delStudent(Context context, int xid) {
	// Deletes by int xid, turned into a decimal string before signing.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("xid", xid + "");
	String url = IP_COACH + CoachMishu + delStudent + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 删除资讯学员
    public RestEntity delZixunStudent(Context context, int bid) {
	// Deletes an auto-added enrollment entry by bid through a signed query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("bid", bid + "");
	String url = IP_COACH + CoachMishu + delZixunStudent + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 修改学员信息
    public RestEntity updateStudent(int xid, String name, String dianhua, String baomingtime, String baomingfei,
             String yishoukuan, String chexing, String jieduan, String beizhu, String shenfenzheng,
             String kaoshishijian, String ke2xueshi, String ke3xueshi, String beiyongshouji) {
	// Posts all fourteen fields unsigned, keyed by the int xid converted to text; every argument
	// is put even if null.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("xid", xid + "");
	param.put("name", name);
	param.put("dianhua", dianhua);
	param.put("baomingtime", baomingtime);
	param.put("baomingfei", baomingfei);
	param.put("yishoukuan", yishoukuan);
	param.put("chexing", chexing);
	param.put("jieduan", jieduan);
	param.put("beizhu", beizhu);
	param.put("shenfenzheng", shenfenzheng);
	param.put("kaoshishijian", kaoshishijian);
	param.put("ke2xueshi", ke2xueshi);
	param.put("ke3xueshi", ke3xueshi);
	param.put("beiyongshouji", beiyongshouji);
	return new RestEntity(1, IP_COACH + CoachMishu + updateStudent, param);
    }

    // 添加学员信息
    public RestEntity addstudentinfo(Context context, String openid, String name, String dianhua, String baomingtime,
             String baomingfei, String yishoukuan, String chexing, String jieduan, String beizhu, String shenfenzheng,
             String kaoshishijian, String ke2xueshi, String ke3xueshi, String beiyongshouji) {
	// Full add form: the same fields as updateStudent but keyed by openid instead of xid, sent
	// unsigned to the addStudent endpoint.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("name", name);
	param.put("dianhua", dianhua);
	param.put("baomingtime", baomingtime);
	param.put("baomingfei", baomingfei);
	param.put("yishoukuan", yishoukuan);
	param.put("chexing", chexing);
	param.put("jieduan", jieduan);
	param.put("beizhu", beizhu);
	param.put("shenfenzheng", shenfenzheng);
	param.put("kaoshishijian", kaoshishijian);
	param.put("ke2xueshi", ke2xueshi);
	param.put("ke3xueshi", ke3xueshi);
	param.put("beiyongshouji", beiyongshouji);
	return new RestEntity(1, IP_COACH + CoachMishu + addStudent, param);
    }

    // 添加学员信息
    public RestEntity addstudentinfo(Context context, String openid, String name, String dianhua, String jieduan,
             String beizhu) {
	// Short form of the add call that sends only openid, name, dianhua, jieduan and beizhu to the
	// same endpoint.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("name", name);
	param.put("dianhua", dianhua);
	param.put("jieduan", jieduan);
	param.put("beizhu", beizhu);
	return new RestEntity(1, IP_COACH + CoachMishu + addStudent, param);
    }

    // 搜索学员
    public RestEntity searchStudent(Context context, String tel, String keyword) {
	// Searches via a signed posted map holding openid and keyword, unlike the other list calls
	// that sign a URL query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", tel);
	param.put("keyword", keyword);
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH + CoachMishu + searchStudent, param);
    }

    // 按添加时间排序的学员列表
    public RestEntity newPaixuStudentList(Context context, String openid, String jieduan, int pagesize, int page) {
	// Same arguments as getStudentList but on the endpoint that orders by add time.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("jieduan", jieduan);
	param.put("pagesize", pagesize + "");
	param.put("page", page + "");
	String url = IP_COACH + CoachMishu + newPaixuStudentList + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 按拼音排序的学员列表
    public RestEntity letterPaixuStudentList(Context context, String openid, String jieduan, int pagesize, int page) {
	// Same arguments as getStudentList but on the endpoint that orders by pinyin.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("jieduan", jieduan);
	param.put("pagesize", pagesize + "");
	param.put("page", page + "");
	String url = IP_COACH + CoachMishu + letterPaixuStudentList + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 按阶段获取全部学员
    public RestEntity getallseacherstudent(Context context, String openid, String stage) {
	// Requests every student of one stage by omitting pagesize and page from the signed query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("jieduan", stage);
	String url = IP_COACH + CoachMishu + getallstudent + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 版本更新
    public RestEntity version() {
	// Fixed path segments with no arguments, so every call produces the same URL.
	String url = IP_COACH + CoachMishu + "jk.php/Banben/getVersion/yonghuleixing/1/xitong/0";
	return new RestEntity(0, url);
    }

    // *********************************************************导航
    // ---------------------------------------------------------------------------------------------------------------------------------------------

    // 获取导航列表
    public RestEntity getNovigationList(Context context, String openID) {
	// Lists the navigation groups for one openid through a signed query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openID);
	String url = IP_COACH + CoachMishu + getNavigationList + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 删除导航列表
    public RestEntity delNovigationList(Context context, int did) {
	// Deletes a navigation group by its int did.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("did", did + "");
	String url = IP_COACH + CoachMishu + delNavigationList + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 保存
    public RestEntity saveNavigation(String openid, String name, String voice) {
	// The voice argument is sent under the key "dingweilist"; the map is posted unsigned.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("name", name);
	param.put("dingweilist", voice);
	return new RestEntity(1, IP_COACH + CoachMishu + saveNavigation, param);
    }

    // 修改导航
    public RestEntity updateNavigation(int did, String name, String voice) {
	// Same keys as saveNavigation except that the group is identified by did instead of openid.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("did", did + "");
	param.put("name", name);
	param.put("dingweilist", voice);
	return new RestEntity(1, IP_COACH + CoachMishu + updateNavigation, param);
    }

    // 获取导航内容
    public RestEntity getVoiceList(Context context, int id, String openID, int lession) {
	// Sends did, openid and lession, all as strings, through a signed query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("did", id + "");
	param.put("openid", openID);
	// The leading unary plus leaves the int unchanged, so lession 3 becomes "3".
	param.put("lession", + lession+ "");
	String url = IP_COACH + CoachMishu + getVoiceList + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // ***********************************************分享
    // ---------------------------------------------------------------------------------------------------------------------------------------------

    // 获取学员端分享
    public RestEntity getStudentShare(String openID) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openID);
	// Unsigned path-style request, for openid "abc" producing "...yaoqingXY/openid/abc".
	String url = IP_COACH + CoachMishu + getStudentShare + "openid/" + openID;
	return new RestEntity(0, url);
    }

    // 获取教练分享
    public RestEntity getCoachShare(Context context, String openID) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openID);
	// Fetches the coach share through a signed query holding only openid.
	String url = IP_COACH + CoachMishu + getCoachShare + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // **********************************************修改手机号
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    // 获取验证码
    public RestEntity updateTelIdentifyingCode(Context context, String mobile) {
	// Sends the new mobile under "tel" to the change-phone SMS endpoint, signed.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("tel", mobile);
	String url = IP_COACH + CoachMishu + updateTelCheck + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // 修改手机
    public RestEntity updateTel(Context context, String openID, String tel) {
	// The new number goes under "tel_new" and the account under "openid", both signed into the
	// query.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openID);
	param.put("tel_new", tel);
	String url = IP_COACH + CoachMishu + updateTel + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // ************************************************提交地址
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public RestEntity submitLocation(Context context, String openID, double lat, double lng) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openID);
	// Doubles are converted with Java's default formatting, so 31.5 becomes "31.5" and very small
	// magnitudes switch to exponent form such as "1.0E-4".
	param.put("lat", lat + "");
	param.put("lng", lng + "");
	String url = IP_COACH + CoachMishu + submitLocation + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    // ******************************************************签名封装
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    public static String IP_COACH_T = "https://rsa.sign-host.example/rsa/rsa.php?";// 主机

    // 获取我的信息
    public RestEntity queryMineDetailTTTTTTTTTTTTTTTTTTTTT(Context context, String tel) {
	// Timestamp in whole seconds: 12345678 ms divided by 1000 gives 12345.
	Long tsLong = System.currentTimeMillis() / 1000;
	String ts = tsLong.toString();
	String h1 = null;
	String h2 = null;
	try {
	    // Both values are URL-encoded before signing; Java always supports UTF-8, so the catch is
	    // not reached in practice.
	    h1 = URLEncoder.encode(tel, "utf-8");
	    h2 = URLEncoder.encode(ts, "utf-8");
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}

	// 签名内容是 "openid" 和 "timestamp"
	// 这两个参数值的字符串连接，这两个参数名称按dict顺排序
	String qian = "openid=" + h1 + "&timestamp=" + h2;

	// Stays null if reading the key or signing throws, and then concatenates into the URL as the
	// text "null".
	String sign = null;

	try {
	    // The private key is read from the app assets each time this method runs.
	    InputStream inPrivate = context.getResources().getAssets().open("pkcs8_private_key.pem");
	    String private_key = RSAEncrypt.getStringFromInputStream(inPrivate);
	    // The signed string is the encoded pairs in name order, e.g. "openid=abc&timestamp=12345".
	    sign = RSASignature.sign(qian, private_key);
	    // Encoding the signature keeps any reserved URL characters in it from splitting the query.
	    sign = URLEncoder.encode(sign, "utf-8");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// openid=参数&timestamp=当前unix时间戳&sign=用户的私钥加密串
	String url = IP_COACH_T + "openid=" + h1 + "&timestamp=" + h2 + "&sign=" + sign;

	// The URL already holds every parameter, so no map is passed.
	return new RestEntity(0, url);
    }

    /**
     * Same signing host, but the query is produced by SignUtil.getSign from a map holding only
     * openid.
     */
    public RestEntity queryMineDetailFengzhuang(Context context, String tel) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", tel);
	String url = IP_COACH_T + SignUtil.getSign(context, param);
	return new RestEntity(0, url);
    }

    /**
     * Posts the same openid to the signing host as a map produced by PostSign instead of a URL
     * query.
     */
    public RestEntity queryMineDetailFengzhuang2(Context context, String tel) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", tel);
	param = SignUtil.PostSign(context, param);
	return new RestEntity(1, IP_COACH_T, param);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------
    // ****************************************************招生端(名片)
    public RestEntity queryStep(String openid) {// 验证当前步骤
	// Path-style request, for openid "abc" giving IP_ZHAO + "Api/Verify/getStatus/openid/abc".
	String url = IP_ZHAO + queryStep + "openid/" + openid;
	return new RestEntity(0, url);
    }

    /**
     * The enrollment uploads send the picture under "base64" with openid, unsigned and without
     * CoachMishu.
     */
    public RestEntity addZhaoshengHead(String photo, String openid) {// 头像
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addZhaoshengHeadImg, param);
    }

    /**
     * Same map shape as addZhaoshengHead, only the endpoint differs.
     */
    public RestEntity addZhaoshengCardZheng(String photo, String openid) {// 身份证正面
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addZhaoshengCardZheng, param);
    }

    /**
     * Same map shape as addZhaoshengHead, only the endpoint differs.
     */
    public RestEntity addZhaoshengCardFan(String photo, String openid) {// 身份证反面
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addZhaoshengCardFan, param);
    }

    /**
     * Same map shape as addZhaoshengHead, only the endpoint differs.
     */
    public RestEntity addZhaoshengCoachZheng(String photo, String openid) {// 教练证正面
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addZhaoshengCoachZheng, param);
    }

    /**
     * Same map shape as addZhaoshengHead, only the endpoint differs.
     */
    public RestEntity addZhaoshengCoachFan(String photo, String openid) {// 教练证反面
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addZhaoshengCoachFan, param);
    }

    /**
     * Same map shape as addZhaoshengHead, only the endpoint differs.
     */
    public RestEntity addZhaoshengJiashi(String photo, String openid) {// 驾驶证
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addZhaoshengJiashi, param);
    }

    /**
     * Same map shape as addZhaoshengHead, only the endpoint differs.
     */
    public RestEntity addYingyezhizhao(String photo, String openid) {// 营业执照
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addYingyezhizhao, param);
    }

    /**
     * Same map shape as addZhaoshengHead, only the endpoint differs.
     */
    public RestEntity addTuijianxin(String photo, String openid) {// 推荐信
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("base64", photo);
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addTuijianxin, param);
    }

    public RestEntity addStep1(String openid, String headpic, String name, String tel, String training, String place,
             String sex, String idnumber, String coachcerid, String coachage, String carmodel, String carnum,
             String regionid, String cityid, String district) {
	// Step one posts fifteen profile fields; each key equals its argument name, and headpic is
	// sent as the caller's string rather than uploaded here.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	param.put("headpic", headpic);// 头像
	param.put("name", name);
	param.put("tel", tel);
	param.put("training", training);
	param.put("place", place);
	param.put("sex", sex);
	param.put("idnumber", idnumber);
	param.put("coachcerid", coachcerid);
	param.put("coachage", coachage);
	param.put("carmodel", carmodel);
	param.put("carnum", carnum);
	param.put("regionid", regionid);
	param.put("cityid", cityid);
	param.put("district", district);
	return new RestEntity(1, IP_ZHAO + addStep1, param);
    }

    /**
     * Step two sends only the openid.
     */
    public RestEntity addStep2(String openid) {
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("openid", openid);
	return new RestEntity(1, IP_ZHAO + addStep2, param);
    }

    public RestEntity Step1Init(String openid) {// 获取步骤1初始化数据
	// Fetches step-one initial data with a path-style openid segment.
	String url = IP_ZHAO + step1Init + "openid/" + openid;
	return new RestEntity(0, url);
    }

    public RestEntity getUrlOSS() {
	// No parameters; the URL is simply the enrollment host plus the path.
	String url = IP_ZHAO +
		getUrlOSS;
	return new RestEntity(0, url);
    }

    public RestEntity Step2Init(String openid) {// 获取步骤2初始化数据
	// Path-style request for step-two initial data, mirroring Step1Init.
	String url = IP_ZHAO + step2Init + "openid/" + openid;
	return new RestEntity(0, url);
    }

    public RestEntity stepToCreate(String openid) {// 创建游客
	// Unlike the earlier enrollment calls this one places CoachMishu between IP_ZHAO and the path.
	String url = IP_ZHAO + CoachMishu + step2Create + "openid/" + openid;
	return new RestEntity(0, url);
    }

    public RestEntity getTryStudyList(String openID, int pageSize, int page) {// 获取体验学车列表
	// For openid "abc", pageSize 10, page 1 the path ends in
	// "getTrycoachlist/openid/abc/pagesize/10/page/1".
	String url = IP_ZHAO + CoachMishu + getTryStudyList + "openid/" + openID + "/pagesize/" + pageSize + "/page/"
	        + page;
	return new RestEntity(0, url);
    }

    public RestEntity endTryStudy(int id, int coachId, int studentId) {// 结束体验学车
	// The three ids become path segments in the order tid, coachid, studentid, e.g. 1, 2, 3 give
	// ".../tid/1/coachid/2/studentid/3".
	String url = IP_ZHAO + CoachMishu + endTryStudy + "tid/" + id + "/coachid/" + coachId + "/studentid/"
	        + studentId;
	return new RestEntity(0, url);
    }
}
