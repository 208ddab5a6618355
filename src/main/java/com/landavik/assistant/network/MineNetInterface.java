/*
 * Builds request descriptions for the coach backend: each method fills a map, assembles a URL and
 * returns a new RestEntity for other code to execute. A URL is put together at call time from one
 * of two base hosts, the CoachMishu segment and a per-endpoint path held in the static string
 * fields. Paths ending in '?' go through SignUtil, with getSign appended to the URL for queries or
 * PostSign producing the form map for posts. Paths ending in '/' take their values raw, either as
 * name/value path segments or as a plain form map. The only state is static and shared by every
 * caller.
 */
package com.landavik.assistant.network;

import android.content.Context;

import com.landavik.assistant.util.SignUtil;

import java.util.HashMap;

// RestEntity 请求方式：0 为 GET，1 为 POST
public class MineNetInterface {
	/**
	 * Base host for the methods whose paths start with jk or cms; like every field here it is
	 * public static and not final, and methods read it when called, so assigning a new value
	 * changes every URL built after that.
	 */
	public static String IP_COACH = "https://api.appserver.example/";
	/**
	 * Concatenated between the base host and the endpoint path in every URL this class builds, for
	 * both hosts.
	 */
	public static String CoachMishu = "";
	/**
	 * Second base host, used only with the paths that start with Api/.
	 */
	public static String IP_COACH1 = "https://portal.appserver.example/";
	/**
	 * Many of these fields share a name with a method, which Java allows; inside the class a bare
	 * name without parentheses, such as addstudentinfo, refers to the path string.
	 */
	public static String addstudentinfo = "jk_sign.php/Xueyuan/addXueyuan?";// 添加学员
	public static String getallstudent = "jk_sign.php/Xueyuan/getXueyuanList?";
	public static String getexamlist = "jk_sign.php/Kaoshi/getKaoshiListByMonth?";
	public static String getexamdetail = "jk_sign.php/Kaoshi/getKaoshiinfo?";
	public static String getdelKaoshiinfo = "jk_sign.php/Kaoshi/delKaoshiinfo?";
	/**
	 * Every path ending in '/' is used without SignUtil and by a method that takes no Context.
	 */
	public static String getaddKaoshi = "jk.php/Kaoshi/addKaoshi/";
	public static String getVoiceByWechat = "jk_sign.php/Voice/getVoiceByWechat?";
	public static String getVoiceByWechat2 = "jk.php/Voice/getVoiceByWechat/";
	public static String getKaoshiByDate =  "jk.php/Kaoshi/getKaoshiByDate/";
	public static String setVoiceByWechat = "jk.php/Voice/setVoiceByWechat/";
	public static String updateKaoshiinfo = "jk.php/Kaoshi/updateKaoshiinfo/";

	public static String wenzhangQuxiaoZan = "cms_sign.php/JK/wenzhangQuxiaoZan?";
	public static String wenzhangZan = "cms_sign.php/JK/wenzhangZan?";
	public static String wenzhangQuxiaoCai = "cms_sign.php/JK/wenzhangQuxiaoCai?";
	public static String wenzhangCai = "cms_sign.php/JK/wenzhangCai?";
	public static String getWenZhangListByOpenid = "cms_sign.php/JK/getWenZhangListByOpenid?";
	public static String wenzhang_del = "cms_sign.php/JK/wenzhang_del?";
	public static String getdrivetitle = "cms_sign.php/JK/getWenZhangList?";
	public static String addStudentList = "jk.php/Xueyuan/addXueyuan_batch/";

	public static String getRegionInfo = "Api/Curriculum/getRegionInfo?";
	public static String getDistrictByCityid = "Api/Curriculum/getDistrictByCityid?"; // 获取区域
	public static String getHisOrderList = "Api/Order/getHisOrderList?"; //获取订单列表
	public static String getOrderInfo = "Api/Order/getOrderInfo?"; // 获取订单
	public static String getRedPaperActive = "cms.php/JK/getRedPaperActive?";
	public static String getShareInfo = "cms.php/JK/getShareInfo?";
	public static String addCurriculum = "Api/Curriculum/addCurriculum?"; // 添加课程
	public static String getEvaluateByOpenid = "Api/Order/getEvaluateByOpenid?"; //获取评价
	public static String getCurriculumListByOpenid = "Api/Curriculum/getCurriculumListByOpenid?"; // 获取教练课程
	public static String delCurriculumById = "Api/Curriculum/delCurriculumById?"; // 删除课程
	public static String getCurriculumInfoById = "Api/Curriculum/getCurriculumInfoById?"; // 课程修改返回

	public static String getAccount = "Api/Reflect/getAccount?"; // 获取账户
	public static String getReflectList = "Api/Reflect/getReflectList?"; //获取提现列表
	public static String addReflect = "Api/Reflect/addReflect?"; // 申请提现
	public static String saveCurriculum = "Api/Curriculum/saveCurriculum?"; //修改课程
	public static String getRobList = "Api/Order/getRobList?";
	public static String getDefaultReagionInfo = "Api/Curriculum/getDefaultReagionInfo?"; // 获取默认地址
	/**
	 * Shared instance, null until the first getInstance call creates it.
	 */
	private static MineNetInterface netService;

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the class
	 * has no instance fields, so any instance behaves the same.
	 */
	public static MineNetInterface getInstance() {
		if (netService == null) {
			netService = new MineNetInterface();
		}
		return netService;
	}

	// 新增学员信息接口
	// tel 学员电话
	// name 学员名称
	// dianhua 学员电话
	// baomingtime 报名时间
	// baomingfei 报名费
	// yishoukuan 已收款
	// chexing 车型
	// jieduan 阶段
	// beizhu 备注
	// beiyongshouji 备用手机
	// shenfenzheng 身份证
	// kaoshishijian 考试时间
	// ke2xueshi 2课学时
	// ke3xueshi 3课学时
	public RestEntity addstudentinfo(Context context, String tel, String name, String dianhua, String baomingtime, String baomingfei, String yishoukuan, String chexing, String jieduan, String beizhu, String shenfenzheng, String kaoshishijian, String ke2xueshi, String ke3xueshi, String beiyongshouji) {
		// Each map key matches its parameter name, so the fourteen String arguments after context
		// must arrive in signature order, where beiyongshouji comes last, after ke3xueshi.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("tel", tel);
		mapString.put("name", name);
		mapString.put("dianhua", dianhua);
		mapString.put("baomingtime", baomingtime);
		mapString.put("baomingfei", baomingfei);
		mapString.put("yishoukuan", yishoukuan);
		mapString.put("chexing", chexing);
		mapString.put("jieduan", jieduan);
		mapString.put("beizhu", beizhu);
		mapString.put("shenfenzheng", shenfenzheng);
		mapString.put("kaoshishijian", kaoshishijian);
		mapString.put("ke2xueshi", ke2xueshi);
		mapString.put("ke3xueshi", ke3xueshi);
		mapString.put("beiyongshouji", beiyongshouji);
		// The RestEntity carries whatever map PostSign returns, not necessarily mapString itself.
		HashMap<String, String> postSign = SignUtil.PostSign(context, mapString);
		// Type 1 with a form map, as opposed to the type 0, URL-only form used by the query
		// methods.
		RestEntity postEntity = new RestEntity(1, IP_COACH + CoachMishu
				+ addstudentinfo, postSign);
		return postEntity;
	}

	// 根据所有学员搜索
	public RestEntity getallseacherstudent(Context context, String teltext,
			String jieduantext) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		// The teltext argument is sent under the key openid.
		paramGetMap.put("openid", teltext);
		paramGetMap.put("jieduan", jieduantext);
		// Whatever getSign returns is appended directly after the path's trailing '?', with no
		// separator added here.
		String requestUrl = IP_COACH + CoachMishu + getallstudent
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 根据月份所有考试列表
	public RestEntity getallexamlist(Context context, String teltext,
			String year, String month) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", teltext);
		// Year and month are passed through as given; no range or format check happens here.
		paramGetMap.put("year", year);
		paramGetMap.put("month", month);
		String requestUrl = IP_COACH + CoachMishu + getexamlist
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 学员考试详细信息
	public RestEntity getexamstudentdetail(Context context, String kid) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("kid", kid);
		String requestUrl = IP_COACH + CoachMishu + getexamdetail
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 删除当前考试信息
	public RestEntity delKaoshiinfo(Context context, String kid) {
		// Deletion is still a type 0 request: the signed kid travels in the query string, just as
		// in getexamstudentdetail.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("kid", kid);
		String requestUrl = IP_COACH + CoachMishu + getdelKaoshiinfo
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 新增考试接口
	public RestEntity addKaoshi(String openid, String kaoshiriqi,
			String kemu, String changdi,String xueyuanlist) {
		// The five values go out as a plain POST map without SignUtil; xueyuanlist is one string
		// that this method neither builds nor checks.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		mapString.put("kaoshiriqi", kaoshiriqi);
		mapString.put("kemu", kemu);
		mapString.put("changdi", changdi);
		mapString.put("xueyuanlist", xueyuanlist);
		RestEntity postEntity = new RestEntity(1, IP_COACH + CoachMishu
				+ getaddKaoshi, mapString);
		return postEntity;
	}

	// 根据openid和阶段请求语音列表
	public RestEntity getVoiceByWechat(Context context, String openid,
			String lession) {
		// Signed query variant; getVoiceByWechat2 sends the same openid and lession values through
		// a path-style URL instead.
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", openid);
		paramGetMap.put("lession", lession);
		String requestUrl = IP_COACH + CoachMishu + getVoiceByWechat
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 根据openid和阶段请求语音列表
	public RestEntity getVoiceByWechat2(String openid, String lession) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", openid);
		paramGetMap.put("lession", lession);
		// The URL alone carries the values: for openid o1 and lession 2 it becomes IP_COACH +
		// CoachMishu + "jk.php/Voice/getVoiceByWechat/openid/o1/lession/2".
		String requestUrl = IP_COACH + CoachMishu + getVoiceByWechat2 + "openid/"
				+ openid + "/lession/" + lession;
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 根据日期请求考试计划
	public RestEntity getKaoshiByDate(String openid, String date) {
		// Values are joined in raw with no encoding, so each must fit in one path segment; a null
		// openid turns into the literal segment "null" through string concatenation.
		String url = IP_COACH + CoachMishu + getKaoshiByDate + "openid/"
				+ openid + "/date/" + date ;
		RestEntity getEntity = new RestEntity(0, url);
		return getEntity;
	}

	// 保存语音
	public RestEntity setVoiceByWechat(String openid, String lession,
			String src) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		mapString.put("lession", lession);
		// The src argument is posted under the key voice.
		mapString.put("voice", src);
		RestEntity postEntity = new RestEntity(1, IP_COACH + CoachMishu
				+ setVoiceByWechat, mapString);
		return postEntity;
	}

	// 编辑已有考试接口,参数与新增考试相同
	public RestEntity updateKaoshiinfo(String kid, String kaoshiriqi,
			String kemu, String changdi, String xueyuanlist) {
		// Same keys as addKaoshi, except that kid takes the place of openid; it is also posted
		// unsigned.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("kid", kid);
		mapString.put("kaoshiriqi", kaoshiriqi);
		mapString.put("kemu", kemu);
		mapString.put("changdi", changdi);
		mapString.put("xueyuanlist", xueyuanlist);
		RestEntity postEntity = new RestEntity(1, IP_COACH + CoachMishu
				+ updateKaoshiinfo, mapString);
		return postEntity;
	}

	// 文章取消点赞
	public RestEntity wenzhangQuxiaoZan(Context context, String openid,
			String wid) {
		// This method and the next three differ only in their path; each sends the openid and wid
		// pair as a signed GET query.
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", openid);
		paramGetMap.put("wid", wid);
		String requestUrl = IP_COACH + CoachMishu + wenzhangQuxiaoZan
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 文章点赞
	public RestEntity wenzhangZan(Context context, String openid, String wid) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", openid);
		paramGetMap.put("wid", wid);
		String requestUrl = IP_COACH + CoachMishu + wenzhangZan
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 文章取消踩
	public RestEntity wenzhangQuxiaoCai(Context context, String openid,
			String wid) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", openid);
		paramGetMap.put("wid", wid);
		String requestUrl = IP_COACH + CoachMishu + wenzhangQuxiaoCai
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 文章踩
	public RestEntity wenzhangCai(Context context, String openid, String wid) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", openid);
		paramGetMap.put("wid", wid);
		String requestUrl = IP_COACH + CoachMishu + wenzhangCai
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 根据openid分页获取文章列表
	public RestEntity getWenZhangListByOpenid(Context context,
			String teltext, int pagesize, int page) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", teltext);
		// Here pagesize comes before page in the signature, the reverse of getHisOrderList,
		// getEvaluateByOpenid, getReflectList and getRobList; ints become decimal strings, so page
		// 3 is sent as "3".
		paramGetMap.put("pagesize", pagesize+"");
		paramGetMap.put("page", page+"");
		String requestUrl = IP_COACH + CoachMishu + getWenZhangListByOpenid
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 删除文章
	public RestEntity wenzhang_del(Context context, String wid) {
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		// Only wid is sent, with no openid.
		paramGetMap.put("wid", wid);
		String requestUrl = IP_COACH + CoachMishu + wenzhang_del
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 根据openid请求文章列表
	public RestEntity getdrivetitle(Context context, String openid, int pagesize, int page) {
		// Same parameters and order as getWenZhangListByOpenid, pagesize then page, against a
		// different path.
		HashMap<String, String> paramGetMap = new HashMap<String, String>();
		paramGetMap.put("openid", openid);
		paramGetMap.put("pagesize", pagesize + "");
		paramGetMap.put("page", page + "");
		String requestUrl = IP_COACH + CoachMishu + getdrivetitle
				+ SignUtil.getSign(context, paramGetMap);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 批量导入
	public RestEntity addStudentList(String openid, String batchinfo) {
		// Posted as a plain map without SignUtil; batchinfo is one string whose format is left to
		// the caller.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		mapString.put("batchinfo", batchinfo);
		String url = IP_COACH + CoachMishu + addStudentList + "openid/" + openid
				+ "/batchinfo/" + batchinfo ;

		RestEntity postEntity = new RestEntity(1, IP_COACH + CoachMishu
				+ addStudentList, mapString);
		return postEntity;
	}

	// 获取省市地区分区
	public RestEntity getRegionInfo(Context context) {
		// Starts from an empty map, so the query holds only what SignUtil produces for it.
		HashMap<String, String> mapString = new HashMap<String, String>();
		SignUtil.PostSign(context, mapString);
		String requestUrl = IP_COACH1 + CoachMishu + getRegionInfo
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 提交城市id，获取区域
	public RestEntity getDistrictByCityid(Context context, String city) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		// The city argument goes out under the key cityid.
		mapString.put("cityid", city);
		SignUtil.PostSign(context, mapString);
		String requestUrl = IP_COACH1 + CoachMishu + getDistrictByCityid
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}
	
	//获取订单列表
	public RestEntity getHisOrderList(Context context, String openid, int page, int pagesize) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		// Page comes before pagesize here, unlike the two article list methods.
		mapString.put("page", page + "");
		mapString.put("pagesize", pagesize + "");
		String requestUrl = IP_COACH1 + CoachMishu + getHisOrderList + SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}
	
	// 拿订单
	public RestEntity getOrderInfo(Context context, String orderid) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("orderid", orderid);
		String requestUrl = IP_COACH1 + CoachMishu + getOrderInfo
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}
	
	//获取红包活动
	public RestEntity getRedPaperActive(Context context){
		// Signed over an empty map and sent to IP_COACH with a cms.php path, unlike the Api paths
		// on IP_COACH1 around it.
		HashMap<String, String> mapString = new HashMap<String, String>();
		String requestUrl = IP_COACH + CoachMishu + getRedPaperActive
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}
	
	/**
	 * Like the article methods, it sends openid and wid as a signed query, but to the cms.php
	 * share path on IP_COACH.
	 */
	public RestEntity getShareInfo(Context context, String openid, String wid){
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		mapString.put("wid", wid);
		String requestUrl = IP_COACH + CoachMishu + getShareInfo
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 添加教练课程列表
	public RestEntity addCurriculum(Context context, String openid, String classtype, String license, String meal, String price, String price_old, String name, String district, String regionid) {
		// The district argument is stored under the key districtid; price and price_old are
		// strings passed on unchanged, and the map is posted after SignUtil.PostSign.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		mapString.put("classtype", classtype);
		mapString.put("license", license);
		mapString.put("meal", meal);
		mapString.put("price", price);
		mapString.put("price_old", price_old);
		mapString.put("name", name);
		mapString.put("districtid", district);
		mapString.put("regionid", regionid);
		HashMap<String, String> postSign = SignUtil.PostSign(context, mapString);
		RestEntity postEntity = new RestEntity(1, IP_COACH1 + CoachMishu
				+ addCurriculum, postSign);
		return postEntity;
	}

	//获取所有评价
	public RestEntity getEvaluateByOpenid(Context context, String openid, int page, int pagesize) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		mapString.put("page", page + "");
		mapString.put("pagesize", pagesize + "");
		String requestUrl = IP_COACH1 + CoachMishu + getEvaluateByOpenid + SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}
	
	// 获得教练课程列表
	public RestEntity getCurriculumListByOpenid(Context context, String openid) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", openid);
		// Signed GET with openid alone, on IP_COACH1.
		String requestUrl = IP_COACH1 + CoachMishu + getCurriculumListByOpenid + SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 删除当前课程
	public RestEntity delCurriculumById(Context context, String curriculumid) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		// Like delKaoshiinfo, this delete is sent as a signed type 0 request carrying only the id.
		mapString.put("curriculumid", curriculumid);
		String requestUrl = IP_COACH1 + CoachMishu + delCurriculumById
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 返回页面获取当前课程
	public RestEntity getCurriculumInfoById(Context context, String curriculumid) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		// Takes the same single curriculumid key as delCurriculumById; only the path differs.
		mapString.put("curriculumid", curriculumid);
		String requestUrl = IP_COACH1 + CoachMishu + getCurriculumInfoById
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 我的账户列表
	public RestEntity getAccount(Context context, String openid) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		// Signed GET with openid alone, on IP_COACH1.
		mapString.put("openid", openid);
		String requestUrl = IP_COACH1 + CoachMishu + getAccount
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	// 分页请求获得提现列表
	public RestEntity getReflectList(Context context, String teltext, int page, int pagesize) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		// The teltext argument is sent under the key openid, with page before pagesize.
		mapString.put("openid", teltext);
		mapString.put("page", page + "");
		mapString.put("pagesize", pagesize + "");
		String requestUrl = IP_COACH1 + CoachMishu + getReflectList
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}

	//申请提现
	public RestEntity addReflect(Context context, String teltext, String phone, String money, String realname) {
		// Key names differ from parameter names: teltext becomes openid, phone becomes account and
		// realname becomes payee; money is sent as the caller's string.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("openid", teltext);
		mapString.put("account", phone);  //提现账户
		mapString.put("money", money);
		mapString.put("payee", realname); //收款人
		HashMap<String, String> postSign = SignUtil.PostSign(context, mapString);
		RestEntity postEntity = new RestEntity(1, IP_COACH1 + CoachMishu
				+ addReflect, postSign);
		return postEntity;
	}

    // 修改教练课程列表
	public RestEntity saveCurriculum(Context context,
			String curriculumid, String classtype, String license, String meal, String price, String name, String districtid, String regionid) {
		// Mirrors addCurriculum, but curriculumid takes the place of openid and there is no
		// price_old key, so this call sends no price_old value.
		HashMap<String, String> mapString = new HashMap<String, String>();
		mapString.put("curriculumid", curriculumid);
		mapString.put("classtype", classtype);
		mapString.put("license", license);
		mapString.put("meal", meal);
		mapString.put("price", price);
		mapString.put("name", name);
		mapString.put("districtid", districtid);
		mapString.put("regionid", regionid);
		HashMap<String, String> postSign = SignUtil.PostSign(context, mapString);
		RestEntity postEntity = new RestEntity(1, IP_COACH1 + CoachMishu
				+ saveCurriculum, postSign);
		return postEntity;
	}
	
	     // 拿订单
		public RestEntity getRobList(Context context, String openid, int page, int pagesize) {
			// Same openid, page and pagesize query as getHisOrderList; only the path differs.
			HashMap<String, String> mapString = new HashMap<String, String>();
			mapString.put("openid", openid);
			mapString.put("page", page + "");
			mapString.put("pagesize", pagesize + "");
			String requestUrl = IP_COACH1 + CoachMishu + getRobList
					+ SignUtil.getSign(context, mapString);
			RestEntity getEntity = new RestEntity(0, requestUrl);
			return getEntity;
		}

    // 新增课程获取默认城市信息地址
	public RestEntity getDefaultReagionInfo(Context context, String openid) {
		HashMap<String, String> mapString = new HashMap<String, String>();
		// Signed GET with openid alone, on IP_COACH1.
		mapString.put("openid", openid);
		String requestUrl = IP_COACH1 + CoachMishu + getDefaultReagionInfo
				+ SignUtil.getSign(context, mapString);
		RestEntity getEntity = new RestEntity(0, requestUrl);
		return getEntity;
	}
}
