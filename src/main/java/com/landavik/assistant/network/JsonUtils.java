/*
 * Turns JSON response text into app model objects and plain values, with one static method per
 * response shape. Each parser builds its result before it parses, then catches only JSONException,
 * prints the stack trace and returns what was built so far: a default scalar, a partly filled
 * object, or a list holding the entries finished before the failure. Three static fields keep
 * state between calls: total, written by parseDrive; type, the stage tracker of parseAllStudent;
 * and info, the last result of parseExamDetail. Apart from these fields the parsers are
 * independent, so they can be called in any order. The nullToStr helper maps the text "null" to an
 * empty string for parseMine and parseStudentManagerList.
 */
package com.landavik.assistant.network;

import com.landavik.assistant.activity.graborder.CashInformation;
import com.landavik.assistant.activity.graborder.GrabOrder;
import com.landavik.assistant.activity.student.ExamBean;
import com.landavik.assistant.activity.teach.DriveHead;
import com.landavik.assistant.activity.teach.ExamStudentInfo;
import com.landavik.assistant.activity.teach.StudentALLManager;
import com.landavik.assistant.activity.teach.StudentInfoExam;
import com.landavik.assistant.model.Ad;
import com.landavik.assistant.model.ClassStyle;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Enroll;
import com.landavik.assistant.model.Free;
import com.landavik.assistant.model.Lingqu;
import com.landavik.assistant.model.Message;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.Order;
import com.landavik.assistant.model.Pic;
import com.landavik.assistant.model.Share;
import com.landavik.assistant.model.StudentManager;
import com.landavik.assistant.model.Version;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.model.ZhaoSheng;
import com.landavik.assistant.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Falls back to 0, so a result of 0 covers both a sent code of 0 and a failed read. parseCode
	 * reads the same key but falls back to -1.
	 */
	public static int parseCodeJson(String json){
		int code = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * The value is fetched with getString and then converted with Integer.parseInt, so "2" gives
	 * 2. A missing key or unparsable text leaves -1. A non-numeric string raises
	 * NumberFormatException, which the catch for JSONException does not handle.
	 */
	public static int parseIMEI(String json){
		int msg = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = Integer.parseInt(jsonObject.getString("ImeiStatus"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * Reads "Total" from the top level. parseGrabCount reads the same key one level down, inside
	 * "obj". Falls back to 0.
	 */
	public static int parseCount(String json){
		int count = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			count = jsonObject.getInt("Total");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Falls back to -1 when "msg" is missing or is not an integer. parsestudent and parseDelteExam
	 * read the same key as text.
	 */
	public static int parseMsg(String json){
		int msg = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.getInt("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * Same key as parseCodeJson, but -1 marks a failed read here, so a sent 0 can be told apart
	 * from a failure.
	 */
	public static int parseCode(String json){
		int msg = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * An empty result also covers a failed read. parseStep performs exactly the same read of
	 * "obj".
	 */
	public static String parseObj(String json){
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.getString("obj");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	public static String parseStep(String json){
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.getString("obj");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	public static String parseOther(String json){
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.getString("other");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	public static String parseYzm(String json){
		String yzm = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			yzm = jsonObject.getString("yzm");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return yzm;
	}
	/**
	 * This getter and the two that follow (usertype, istrue, ishave) all fall back to 0, so a
	 * failed read looks the same as a sent 0.
	 */
	public static int parseUserState(String json){
		int state = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			state = jsonObject.getInt("usertype");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	public static int parseIstrue(String json){
		int state = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			state = jsonObject.getInt("istrue");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	public static int parseInfoState(String json){
		int state = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			state = jsonObject.getInt("ishave");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	public static String parseType(String json){
		String type = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			type = jsonObject.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
	}
	public static String parseOpenID(String json){
		String openID = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			openID = jsonObject.getString("openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return openID;
	}
	/**
	 * Reads the card under "data". "mid" and "openid" are read first and are required: without
	 * either, nothing else is filled. The three lists below are read last.
	 */
	public static CoachCard parseCoachCard(String json){
		CoachCard coachCard = new CoachCard();
		try {
			JSONObject coachCardObj = new JSONObject(json);
			JSONObject dataObj = coachCardObj.getJSONObject("data");
			coachCard.setId(dataObj.getInt("mid"));
			coachCard.setOpenId(dataObj.getString("openid"));
			// Each text field is copied only when its value is not the text "null", which lets a
			// JSON null be skipped; for example, "headpic": null leaves the head picture at the
			// CoachCard default. Each of these keys must still exist, because getString throws on
			// a missing key, and the outer catch then skips every later field, including the three
			// lists.
			if(dataObj.getString("headpic")!=null&&!"null".equals(dataObj.getString("headpic"))){
				coachCard.setHeadPic(dataObj.getString("headpic"));
			}
			if(dataObj.getString("xingming")!=null&&!"null".equals(dataObj.getString("xingming"))){
				coachCard.setName(dataObj.getString("xingming"));
			}
			if(dataObj.getString("dianhua")!=null&&!"null".equals(dataObj.getString("dianhua"))){
				coachCard.setPhone(dataObj.getString("dianhua"));
			}
			if(dataObj.getString("jiaxiao")!=null&&!"null".equals(dataObj.getString("jiaxiao"))){
				coachCard.setSchool(dataObj.getString("jiaxiao"));
			}
			if(dataObj.getString("changdi")!=null&&!"null".equals(dataObj.getString("changdi"))){
				coachCard.setStudentPlace(dataObj.getString("changdi"));
			}
			if(dataObj.getString("zhaoshengfanwei")!=null&&!"null".equals(dataObj.getString("zhaoshengfanwei"))){
				coachCard.setFanwei(dataObj.getString("zhaoshengfanwei"));
			}
			if(dataObj.getString("tese")!=null&&!"null".equals(dataObj.getString("tese"))){
				coachCard.setSpecial(dataObj.getString("tese"));
			}
			if(dataObj.getString("jianjie")!=null&&!"null".equals(dataObj.getString("jianjie"))){
				coachCard.setInfo(dataObj.getString("jianjie"));
			}
			if(dataObj.getString("addtime")!=null&&!"null".equals(dataObj.getString("addtime"))){
				coachCard.setTime(dataObj.getString("addtime"));
			}
			// "banner" is the only field checked with has, so it alone may be absent without
			// ending the parse.
			if(dataObj.has("banner")){
				coachCard.setBanner(dataObj.getString("banner"));
			}
			// "shareinfo" is required and comes before the list blocks, so if it is missing none
			// of the three lists are set.
			coachCard.setContent(dataObj.getString("shareinfo"));
			// Each list has its own try that catches any Exception. A missing or malformed
			// "banxing" therefore gives an empty class list without touching the picture lists. A
			// failure at one element throws away the elements already read, because the catch
			// stores a new empty list.
			try {
				JSONArray banxingJsonArray = dataObj.getJSONArray("banxing");
				ArrayList<ClassStyle> classStyleList = new ArrayList<ClassStyle>();
				for(int i=0;i<banxingJsonArray.length();i++){
					JSONObject banxingObj = banxingJsonArray.getJSONObject(i);
					ClassStyle classStyle = new ClassStyle();
					classStyle.setId(banxingObj.getInt("id"));
					classStyle.setCarType(banxingObj.getString("cartype"));
					classStyle.setClassName(banxingObj.getString("classname"));
					classStyle.setPrice(banxingObj.getString("price"));
					classStyleList.add(classStyle);
				}
				coachCard.setClassStyleList(classStyleList);
			} catch (Exception e) {
				coachCard.setClassStyleList(new ArrayList<ClassStyle>());
			}
			try {
				// Same pattern as the class list. Each "carimg" element needs an integer "id" and
				// a "url", which become one Pic.
				ArrayList<Pic> carImgList = new ArrayList<Pic>();
				JSONArray carImgArray = dataObj.getJSONArray("carimg");
				for(int i=0;i<carImgArray.length();i++){
					JSONObject urlObj = carImgArray.getJSONObject(i);
					Pic pic = new Pic();
					pic.setId(urlObj.getInt("id"));
					pic.setPic(urlObj.getString("url"));
					carImgList.add(pic);
				}
				coachCard.setCarPicList(carImgList);
			} catch (Exception e) {
				coachCard.setCarPicList(new ArrayList<Pic>());
			}
			try {
				// "placeimg" has the same element shape as "carimg" and fills the place picture
				// list.
				ArrayList<Pic> placeImgList = new ArrayList<Pic>();
				JSONArray placeImgArray = dataObj.getJSONArray("placeimg");
				for(int i=0;i<placeImgArray.length();i++){
					JSONObject urlObj = placeImgArray.getJSONObject(i);
					Pic pic = new Pic();
					pic.setId(urlObj.getInt("id"));
					pic.setPic(urlObj.getString("url"));
					placeImgList.add(pic);
				}
				coachCard.setPlacePicList(placeImgList);
			} catch (Exception e) {
				coachCard.setPlacePicList(new ArrayList<Pic>());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coachCard;
	}
	
	/**
	 * Entries come from data.returnData. Each element is cast to JSONObject, so a non-object
	 * element raises ClassCastException, which is not caught here.
	 */
	public static ArrayList<Free> parseFreeList(String json){
		ArrayList<Free> freeList = new ArrayList<Free>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray freeArray = dataObj.getJSONArray("returnData");
			for(int i=0;i<freeArray.length();i++){
				JSONObject freeObj = (JSONObject) freeArray.get(i);
				Free f = new Free();
				f.setId(freeObj.getInt("hid"));
				f.setName(freeObj.getString("mingcheng"));
				f.setNum(freeObj.getInt("shuliang"));
				f.setEndTime(freeObj.getString("youxiaoqi"));
				f.setPrice(freeObj.getString("jine"));
				f.setBookPrice(freeObj.getString("jiage"));
				f.setClassStyle(freeObj.getString("banxing"));
				f.setCarStyle(freeObj.getString("chexing"));
				f.setAddTime(freeObj.getString("addtime"));
				f.setState(freeObj.getInt("status"));
				// "yilingqu" is optional. When it is absent, the Free keeps its default claimed
				// count and the element is still added.
				if(freeObj.has("yilingqu")){
					f.setYiling(freeObj.getInt("yilingqu"));
				}
				freeList.add(f);
			}
			// If a JSONException occurs, the same list is still returned with the entries finished
			// before the failing one. The failing element is dropped because it is added only
			// after its last field.
			return freeList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return freeList;
	}
	/**
	 * Reads the same fields as one parseFreeList entry, from a single "data" object. "yilingqu" is
	 * not read here.
	 */
	public static Free parseFree(String json){
		Free f = new Free();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject freeObj = jsonObject.getJSONObject("data");
			f.setId(freeObj.getInt("hid"));
			f.setName(freeObj.getString("mingcheng"));
			f.setNum(freeObj.getInt("shuliang"));
			f.setEndTime(freeObj.getString("youxiaoqi"));
			f.setPrice(freeObj.getString("jine"));
			f.setBookPrice(freeObj.getString("jiage"));
			f.setClassStyle(freeObj.getString("banxing"));
			f.setCarStyle(freeObj.getString("chexing"));
			f.setAddTime(freeObj.getString("addtime"));
			f.setState(freeObj.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return f;
	}
	/**
	 * Reads a shorter card from "mingpian". "shareinfo" and "hongbaopic" come from the top-level
	 * object beside it, not from inside "mingpian". No "null" filtering is done here, so every
	 * value is stored just as getString returns it.
	 */
	public static CoachCard parseCoachCardEsay(String json){
		CoachCard coachCard = new CoachCard();
		try {
			JSONObject coachCardObj = new JSONObject(json);
			JSONObject dataObj = coachCardObj.getJSONObject("mingpian");
			coachCard.setId(dataObj.getInt("mid"));
			coachCard.setOpenId(dataObj.getString("openid"));
			coachCard.setHeadPic(dataObj.getString("headpic"));
			coachCard.setName(dataObj.getString("xingming"));
			coachCard.setPhone(dataObj.getString("dianhua"));
			coachCard.setSchool(dataObj.getString("jiaxiao"));
			coachCard.setFanwei(dataObj.getString("zhaoshengfanwei"));
			coachCard.setContent(coachCardObj.getString("shareinfo"));
			coachCard.setFreePic(coachCardObj.getString("hongbaopic"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coachCard;
	}
	/**
	 * Reads "data" as an integer, while most other parsers expect "data" to be an object or an
	 * array. Falls back to -1.
	 */
	public static int parseData(String json){
		int msg = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.getInt("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	public static String parseUrl(String json){
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg = jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * "SN" is read from the top-level object, not from each element, so every Lingqu in the list
	 * gets the same value. A missing "SN" fails at the first element and returns an empty list.
	 */
	public static ArrayList<Lingqu> parseLingquList(String json){
		ArrayList<Lingqu> freeList = new ArrayList<Lingqu>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray dataJsonArray = jsonObject.getJSONArray("data");
			for(int i=0;i<dataJsonArray.length();i++){
				JSONObject freeObj = (JSONObject) dataJsonArray.get(i);
				Lingqu f = new Lingqu();
				f.setnId(jsonObject.getString("SN"));
				f.setName(freeObj.getString("name"));
				f.setPhone(freeObj.getString("tel"));
				f.setDate(freeObj.getString("addtime"));
				f.setPrice(freeObj.getString("jine"));
				freeList.add(f);
			}
			return freeList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return freeList;
	}
	/**
	 * Each text field goes through nullToStr, so "null" becomes "". A missing key stops the
	 * filling at that key and leaves the later fields at the Mine defaults.
	 */
	public static Mine parseMine(String json){
		Mine mine = new Mine();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject mineObj = jsonObject.getJSONObject("data");
			mine.setName(nullToStr(mineObj.getString("xingming")));
			mine.setTel(nullToStr(mineObj.getString("dianhua")));
			mine.setSchool(nullToStr(mineObj.getString("jiaxiao")));
			mine.setJianjie(nullToStr(mineObj.getString("jianjie")));
			mine.setCar(nullToStr(mineObj.getString("chexing")));
			mine.setPic(nullToStr(mineObj.getString("headpic")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mine;
	}
	/**
	 * Each element of data.items needs "name", "logo" and "url". A missing key ends the list at
	 * that element.
	 */
	public static ArrayList<Enroll> parseEnroll(String json){
		ArrayList<Enroll> enrollList = new ArrayList<Enroll>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray itemArray = dataObj.getJSONArray("items");
			for(int i=0;i<itemArray.length();i++){
				Enroll enroll = new Enroll();
				JSONObject enrollObj = itemArray.getJSONObject(i);
				enroll.setName(enrollObj.getString("name"));
				enroll.setLogo(enrollObj.getString("logo"));
				enroll.setUrl(enrollObj.getString("url"));
				enrollList.add(enroll);
			}
			return enrollList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return enrollList;
	}
	/**
	 * Entries come from data.returnData. "bid" is used as the id here, while
	 * parseStudentManagerList uses "xid".
	 */
	public static ArrayList<StudentManager> parseStudentManagerBookList(String json){
		ArrayList<StudentManager> studentManagerList = new ArrayList<StudentManager>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject studentManagerObj = jsonObject.getJSONObject("data");
			JSONArray studentManagerArray = studentManagerObj.getJSONArray("returnData");
			for(int i=0;i<studentManagerArray.length();i++){
				StudentManager sm = new StudentManager();
				JSONObject studentObj = studentManagerArray.getJSONObject(i);
				sm.setId(studentObj.getInt("bid"));
				sm.setName(studentObj.getString("name"));
				sm.setPhone(studentObj.getString("tel"));
				// "Total" is read from the enclosing data object and copied into every entry, so
				// each StudentManager holds the count for the whole response.
				sm.setTotal(studentManagerObj.getInt("Total"));
				// Only the last entry of "liuyan" is kept as the remark. An empty array gives an
				// empty remark.
				JSONArray jsonArray = studentObj.getJSONArray("liuyan");
				sm.setRemark(jsonArray.length()==0 ? "" : jsonArray.getJSONObject(jsonArray.length()-1).getString("liuyan"));
				studentManagerList.add(sm);
			}
			return studentManagerList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return studentManagerList;
	}
	/**
	 * Reads a flat "data" array. Most text fields go through nullToStr, so a JSON null shows up as
	 * an empty string.
	 */
	public static ArrayList<StudentManager> parseStudentManagerList(String json){
		ArrayList<StudentManager> studentManagerList = new ArrayList<StudentManager>();
		try {
			JSONObject studentManagerObj = new JSONObject(json);
			JSONArray studentManagerArray = studentManagerObj.getJSONArray("data");
			for(int i=0;i<studentManagerArray.length();i++){
				StudentManager sm = new StudentManager();
				JSONObject studentObj = studentManagerArray.getJSONObject(i);
				sm.setId(studentObj.getInt("xid"));
				sm.setName(nullToStr(studentObj.getString("name")));
				sm.setPhone(nullToStr(studentObj.getString("dianhua")));
				sm.setRemark(nullToStr(studentObj.getString("beizhu")));
				// "openid" is the only text field here that skips nullToStr, so a JSON null stays
				// as the text "null".
				sm.setOpenID(studentObj.getString("openid"));
				sm.setBookTime(nullToStr(studentObj.getString("baomingtime")));
				sm.setHasMoney(nullToStr(studentObj.getString("yishoukuan")));
				sm.setCarStyle(nullToStr(studentObj.getString("chexing")));
				sm.setBookMoney(nullToStr(studentObj.getString("baomingfei")));
				sm.setSubject(nullToStr(studentObj.getString("jieduan")));
				sm.setCard(nullToStr(studentObj.getString("shenfenzheng")));
				sm.setSubject2(nullToStr(studentObj.getString("ke2xueshi")));
				sm.setSubject3(nullToStr(studentObj.getString("ke3xueshi")));
				sm.setBeiyongPhone(nullToStr(studentObj.getString("beiyongshouji")));
				// ebList is created before the inner try so that the catch can store whatever was
				// read. A missing "kaoshishijian" gives an empty list, and if the third exam lacks
				// "time", the first two are kept. This differs from parseCoachCard, where the
				// catch replaces the list with a new empty one.
				ArrayList<ExamBean> ebList = new ArrayList<ExamBean>();
				try {
					JSONArray kaoshishijianArray = studentObj.getJSONArray("kaoshishijian");
					for(int j=0;j<kaoshishijianArray.length();j++){
						JSONObject kObj = kaoshishijianArray.getJSONObject(j);
						ExamBean eb = new ExamBean();
						eb.setCourse(kObj.getString("kemu"));
						eb.setTime(kObj.getString("time"));
						ebList.add(eb);
					}
					sm.setExamList(ebList);
				} catch (Exception e) {
					sm.setExamList(ebList);
				}
				studentManagerList.add(sm);
			}
			return studentManagerList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return studentManagerList;
	}

	/**
	 * Maps only the exact text "null" to "". Any other value comes back unchanged, including null
	 * itself: "NULL" stays "NULL" and null stays null.
	 */
	public static String nullToStr(String str){
		String returnStr;
		if("null".equals(str)){
			returnStr = "";
		}else{
			returnStr = str;
		}
		return returnStr;
	}
	 /**
	  * Performs the same read of "url" as parseUrl, with "" as the fallback.
	  */
	 public static String parseurl(String json){
		 String url = "";
		 try {
			JSONObject jsonObject = new JSONObject(json);
			 url = jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return url;
	 }
	 /**
	  * Overwritten by each parseDrive call as soon as "Total" is read, before "returnData" is
	  * touched. If "Total" is missing, the value from the previous call stays.
	  */
	 private static String total;
	 /**
	  * "Total" must be present for any entry to be read, because it is read first and a missing
	  * key jumps straight to the catch.
	  */
	 public static ArrayList<DriveHead> parseDrive(String json){
			ArrayList<DriveHead> drivelist = new ArrayList<DriveHead>();
			try {
				JSONObject dataobj = new JSONObject(json);
				total = dataobj.getString("Total");
				JSONArray itemArray = dataobj.getJSONArray("returnData");
				for(int i=0;i<itemArray.length();i++){
					DriveHead drive = new DriveHead();
					JSONObject object = itemArray.getJSONObject(i);
					object.getString("addtime");
					drive.setWid(object.getString("wid"));
					drive.setZan(object.getString("zan"));
					drive.setCai(object.getString("cai"));
					String iszan = object.getString("iszan");
					String iscai = object.getString("iscai");
					// Any "iszan" text other than "0" counts as support, so "1" and "2" both give
					// true. The flag is set explicitly in both branches.
					if(!"0".equals(iszan)){
						drive.setSupport(true);
					}else{
						drive.setSupport(false);
					}
					// Unlike iszan, a "0" here sets nothing, so the cancel flag keeps the
					// DriveHead default rather than being set to false.
					if(!"0".equals(iscai)){
						drive.setCancle(true);
					}
					drive.setAuthor(object.getString("author"));
					drive.setLabel(object.getString("lable"));
					drive.setAddtime(object.getString("addtime"));
					drive.setBiaoti(object.getString("biaoti"));
					drive.setLiulanliang(object.getString("liulanliang"));
					drive.setLogo(object.getString("logo"));
					drive.setMiaoshu(object.getString("miaoshu"));
					drive.setUrl(object.getString("url"));
					drivelist.add(drive);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		/**
		 * Reads the "returnData" array of the same object whose "Total" parseCount reads.
		 */
		public static ArrayList<Message> parseMessageList(String json){
			// A message needs "biaoti", "addtime" and "url". The first element missing one of them
			// ends the list there.
			ArrayList<Message> messageList = new ArrayList<Message>();
			try {
				JSONArray jsonArray = new JSONObject(json).getJSONArray("returnData");
				for(int i=0;i<jsonArray.length();i++){
					Message message = new Message();
					JSONObject msgObj = jsonArray.getJSONObject(i);
					message.setTitle(msgObj.getString("biaoti"));
					message.setTime(msgObj.getString("addtime"));
					message.setUrl(msgObj.getString("url"));
					messageList.add(message);
				}
				return messageList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return messageList;
		}
		/**
		 * Returns "msg" as text, so a numeric msg comes back in string form. Falls back to "".
		 */
		public static String parsestudent(String json){
			String msg = "";
			try {
				JSONObject jsonObject = new JSONObject(json);
				msg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return msg;
		}
		/**
		 * Collects each element's integer "result" in array order, one value per element of
		 * "data".
		 */
		public static ArrayList<Integer> parseAddstudentReason(String json){
			ArrayList<Integer> list = new ArrayList<Integer>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray dataArray = jsonObject.getJSONArray("data");
				for(int i=0;i<dataArray.length();i++){
					JSONObject obj = dataArray.getJSONObject(i);
					list.add(obj.getInt("result"));
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		/**
		 * Holds the stage of the previous student. parseAllStudent sets it back to "100" at the
		 * start of each call.
		 */
		public static String type = "100";
		/**
		 * Emits a header row (type "0") before a student row (type "1") whenever that student's
		 * jieduan differs from the one before. Example: stages "1","1","2","1" give header,
		 * student, student, header, student, header, student. One header per stage therefore needs
		 * the data ordered by stage.
		 */
		public static ArrayList<StudentALLManager> parseAllStudent(String json){
			ArrayList<StudentALLManager> studentManagerList = new ArrayList<StudentALLManager>();
			// Starting from "100" means the first student always gets a header unless its stage is
			// literally "100".
			type = "100";
			try {
				JSONObject studentManagerObj = new JSONObject(json);
				JSONArray studentManagerArray = studentManagerObj.getJSONArray("data");
				for(int i=0;i<studentManagerArray.length();i++){
					StudentALLManager sm = new StudentALLManager();
					JSONObject studentObj = studentManagerArray.getJSONObject(i);
					String jieduan = studentObj.getString("jieduan");
					if(!type.equals(jieduan)){
						StudentALLManager sa = new StudentALLManager();
						sa.setType("0");
						sa.setJieduan(jieduan);
						// Only stages "1" to "5" get a header name. Any other stage still gets a
						// header with its jieduan set and its name left at the default.
						if("1".equals(jieduan)){
							sa.setName("科目一");
						}else if("2".equals(jieduan)){
							sa.setName("科目二");
						}else if("3".equals(jieduan)){
							sa.setName("科目三");
						}else if("4".equals(jieduan)){
							sa.setName("科目四");
						}else if("5".equals(jieduan)){
							sa.setName("毕业");
						}
						studentManagerList.add(sa);
						// type is updated only when a header is emitted, so it always holds the
						// stage of the most recent header.
						type = jieduan;
					}
					// A failure in any of the fields below drops this student. Its header row, if
					// one was just added, stays in the returned list.
					sm.setType("1");
					sm.setXid(studentObj.getString("xid"));
					sm.setName(studentObj.getString("name"));
					sm.setDianhua(studentObj.getString("dianhua"));
					sm.setBaomingtime(studentObj.getString("baomingtime"));
					sm.setBaomingfei(studentObj.getString("baomingfei"));
					sm.setYishoukuan(studentObj.getString("yishoukuan"));
					sm.setChexing(studentObj.getString("chexing"));
					sm.setJieduan(studentObj.getString("jieduan"));
					sm.setBeizhu(studentObj.getString("beizhu"));
					sm.setShenfenzheng(studentObj.getString("shenfenzheng"));
					sm.setKaoshishijian(studentObj.getString("kaoshishijian"));
					studentManagerList.add(sm);
				}
				return studentManagerList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return studentManagerList;
		}
		/**
		 * Used by parseExamDetail, which sets a new object at each call. parseExam declares its own
		 * local variable with the same name and never touches this field.
		 */
		private static ExamStudentInfo info;
		/**
		 * "xueyuanlist" is read as an integer here, as text in parseExamDetail and as an array in
		 * parseByDate. Each method expects a different response shape for that key.
		 */
		public static ArrayList<ExamStudentInfo> parseExam(String json){
			ArrayList<ExamStudentInfo> studentManagerList = new ArrayList<ExamStudentInfo>();
			try {
				JSONObject studentManagerObj = new JSONObject(json);
				JSONArray studentManagerArray = studentManagerObj.getJSONArray("data");
				for(int i=0;i<studentManagerArray.length();i++){
					ExamStudentInfo info = new ExamStudentInfo();
					JSONObject studentObj = studentManagerArray.getJSONObject(i);
					info.setKid(studentObj.getString("kid"));
					info.setDate(studentObj.getString("date"));
					info.setKemu(studentObj.getString("kemu"));
					info.setXueyuanlist(studentObj.getInt("xueyuanlist"));
					studentManagerList.add(info);
				}
				return studentManagerList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return studentManagerList;
		}
		/**
		 * If parsing fails, this returns a new object filled up to the failing key, with no
		 * fields set when "data" is missing.
		 */
		public static ExamStudentInfo parseExamDetail(String json){
			// The field is replaced at the start of the call, so even a failed call drops the
			// previous result.
			info = new ExamStudentInfo();
			try {
				JSONObject studentObj = new JSONObject(json).getJSONObject("data");
				info.setKid(studentObj.getString("kid"));
				info.setOpenid(studentObj.getString("openid"));
				info.setKaoshiriqi(studentObj.getString("kaoshiriqi"));
				info.setKemu(studentObj.getString("kemu"));
				info.setXueyuanlistinfo(studentObj.getString("xueyuanlist"));
				info.setAddtime(studentObj.getString("addtime"));
				info.setChangdi(studentObj.getString("changdi"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}
		public static ArrayList<Ad> parseAdList(String json){
			ArrayList<Ad> adList = new ArrayList<Ad>();
			try {
				// The whole text must be a JSON array, not an object as in the other list parsers.
				// "pic" is stored as the photo.
				JSONArray jsonArray = new JSONArray(json);
				for(int i=0;i<jsonArray.length();i++){
					Ad ad = new Ad();
					JSONObject msgObj = jsonArray.getJSONObject(i);
					ad.setPhoto(msgObj.getString("pic"));
					ad.setUrl(msgObj.getString("url"));
					adList.add(ad);
				}
				return adList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return adList;
		}
		/**
		 * Returns "msg" as text, in the same way as parsestudent.
		 */
		public static String parseDelteExam(String json){
			String msg = "";
			try {
				JSONObject jsonObject = new JSONObject(json);
				msg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return msg;
		}
		/**
		 * Each exam in "data" carries its own nested list, built from the "xueyuanlist" array. A
		 * failure inside that nested list drops the whole exam and ends the outer list.
		 */
		public static ArrayList<ByDateInfo>parseByDate(String json){//按日期查询考试
			ArrayList<ByDateInfo> infoList = new ArrayList<ByDateInfo>();
			try {
				JSONArray array = new JSONObject(json).getJSONArray("data");
				for(int i=0;i < array.length();i++){
					JSONObject object2 = array.getJSONObject(i);
						ByDateInfo info = new ByDateInfo();
						info.setKid(object2.getString("kid"));
						info.setOpendid(object2.getString("openid"));
						info.setKaoshiriqi(object2.getString("kaoshiriqi"));
						info.setKemu(object2.getString("kemu"));
						info.setChangdi(object2.getString("changdi"));
						// A missing "xueyuanlist" or any missing student key throws out to the
						// outer catch, so exams finished earlier are kept and later ones are lost.
						JSONArray array2 = object2.getJSONArray("xueyuanlist");
						ArrayList<StudentInfoExam>list = new ArrayList<StudentInfoExam>();
						for(int j=0;j < array2.length();j++){
							JSONObject object3 = array2.getJSONObject(j);
							StudentInfoExam info_exam = new StudentInfoExam();
							info_exam.setXid(object3.getString("xid"));
							info_exam.setName(object3.getString("name"));
							info_exam.setDianhua(object3.getString("dianhua"));
							info_exam.setBeizhu(object3.getString("beizhu"));
							list.add(info_exam);
						}
						info.setInfolist(list);
						infoList.add(info);
				}
				return infoList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return infoList;
		}
		/**
		 * Fields are filled in key order, so a missing "gengxinneirong" leaves update, name and
		 * imperative at the Version defaults. "isqiangzhiupdateapp" must be an integer.
		 */
		public static Version parseVersion(String json){
			Version version = new Version();
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject dataObj = jsonObject.getJSONObject("data");
				version.setId(dataObj.getInt("banbenid"));
				version.setVersion(dataObj.getString("banbenhao"));
				version.setUrl(dataObj.getString("downurl"));
				version.setVersionCode(dataObj.getInt("versioncode"));
				version.setUpdate(dataObj.getString("gengxinneirong"));
				version.setName(dataObj.getString("versionname"));
				version.setImperative(dataObj.getInt("isqiangzhiupdateapp"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return version;
		}
		/**
		 * Reads the same fields as the student rows of parseAllStudent, plus "openid". It adds no
		 * header rows and sets no type.
		 */
		public static ArrayList<StudentALLManager> parseStudentList(String json){
			ArrayList<StudentALLManager> studentManagerList = new ArrayList<StudentALLManager>();
			try {
				JSONObject studentManagerObj = new JSONObject(json);
				JSONArray studentManagerArray = studentManagerObj.getJSONArray("data");
				for(int i=0;i<studentManagerArray.length();i++){
					StudentALLManager sm = new StudentALLManager();
					JSONObject studentObj = studentManagerArray.getJSONObject(i);
					sm.setXid(studentObj.getString("xid"));
					sm.setOpenid(studentObj.getString("openid"));
					sm.setName(studentObj.getString("name"));
					sm.setDianhua(studentObj.getString("dianhua"));
					sm.setBaomingtime(studentObj.getString("baomingtime"));
					sm.setBaomingfei(studentObj.getString("baomingfei"));
					sm.setYishoukuan(studentObj.getString("yishoukuan"));
					sm.setChexing(studentObj.getString("chexing"));
					sm.setJieduan(studentObj.getString("jieduan"));
					sm.setBeizhu(studentObj.getString("beizhu"));
					sm.setShenfenzheng(studentObj.getString("shenfenzheng"));
					sm.setKaoshishijian(studentObj.getString("kaoshishijian"));
					studentManagerList.add(sm);
				}
				return studentManagerList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return studentManagerList;
		}
		
		//解析voiceinfo
		public static ArrayList<VoiceInfo>parsevoiceinfo(String json){
			// Reads the id from "vid", while parseVoiceList and parseVoiceList2 read it from
			// "voiceid".
			ArrayList<VoiceInfo> infoList = new ArrayList<VoiceInfo>();
			try {
				JSONArray array = new JSONObject(json).getJSONArray("obj");
				for(int i=0;i < array.length();i++){
					JSONObject object2 = array.getJSONObject(i);
						VoiceInfo info = new VoiceInfo();
						info.setVid(object2.getString("vid"));
						info.setTitle(object2.getString("title"));
						info.setThumb(object2.getString("thumb"));
						info.setVoice(object2.getString("voice"));
						infoList.add(info);
				}
				return infoList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return infoList;
		}
		//解析语音路线
		public static ArrayList<VoiceInfo> parseVoiceList(String json){
			// Builds route entries from "obj". Each element needs numeric "lng" and "lat" and an
			// integer "order", and every entry starts with hasPlay false.
			ArrayList<VoiceInfo> infoList = new ArrayList<VoiceInfo>();
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray array = obj.getJSONArray("obj");
				for(int i=0;i < array.length();i++){
					JSONObject object2 = array.getJSONObject(i);
					// An element after the first whose "lng" is 0 does not become its own entry.
					// Its voice is appended to the first entry's voice, separated by 【停顿】.
					// Example: A(lng 120), B(lng 0), C(lng 121), D(lng 0) give two entries: A with
					// voice "A【停顿】B【停顿】D", then C. Because element 0 always takes the else branch,
					// index 0 exists whenever get(0) runs.
					if(i!=0&&object2.getDouble("lng") == 0){
						VoiceInfo info = infoList.get(0);
						String text = info.getVoice() + "【停顿】" + object2.getString("voice");
						info.setVoice(text);
						infoList.set(0, info);
					}else{
						VoiceInfo info = new VoiceInfo();
						info.setLng(object2.getDouble("lng"));
						info.setLat(object2.getDouble("lat"));
						info.setVid(object2.getString("voiceid"));
						info.setTitle(object2.getString("title"));
						info.setThumb(object2.getString("thumb"));
						info.setVoice(object2.getString("voice"));
						info.setOrder(object2.getInt("order"));
						info.setHasPlay(false);
						infoList.add(info);
					}
				}
				return infoList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return infoList;
		}
		/**
		 * Same fields as parseVoiceList, but every element becomes its own entry, including those
		 * whose lng is 0.
		 */
		public static ArrayList<VoiceInfo> parseVoiceList2(String json){
			ArrayList<VoiceInfo> infoList = new ArrayList<VoiceInfo>();
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray array = obj.getJSONArray("obj");
				for(int i=0;i < array.length();i++){
					JSONObject object2 = array.getJSONObject(i);
						VoiceInfo info = new VoiceInfo();
						info.setLng(object2.getDouble("lng"));
						info.setLat(object2.getDouble("lat"));
						info.setVid(object2.getString("voiceid"));
						info.setTitle(object2.getString("title"));
						info.setThumb(object2.getString("thumb"));
						info.setVoice(object2.getString("voice"));
						info.setOrder(object2.getInt("order"));
						info.setHasPlay(false);
						infoList.add(info);
				}
				return infoList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return infoList;
		}
		/**
		 * Same read as parseMsg: the integer "msg", with -1 on failure.
		 */
		public static int parsevoice(String json){
			int code = -1;
			try {
				code = new JSONObject(json).getInt("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return code;
		}
		/**
		 * Each element of "obj" needs an integer "did", which becomes the id, and a "name".
		 */
		public static ArrayList<Navigation> parseNavigationList(String json){
			ArrayList<Navigation> navigationList = new ArrayList<Navigation>();
			try {
				JSONArray jsonArray = new JSONObject(json).getJSONArray("obj");
				for(int i=0;i<jsonArray.length();i++){
					Navigation navigation = new Navigation();
					JSONObject msgObj = jsonArray.getJSONObject(i);
					navigation.setId(msgObj.getInt("did"));
					navigation.setName(msgObj.getString("name"));
					navigationList.add(navigation);
				}
				return navigationList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return navigationList;
		}
		/**
		 * All fields are top-level. "disc" becomes the content and "thumb" the picture. A missing
		 * integer "msg" leaves every field unset.
		 */
		public static Share parseShare(String json){
			Share share = new Share();
			try {
				JSONObject jsonObject = new JSONObject(json);
				share.setMsg(jsonObject.getInt("msg"));
				share.setPic(jsonObject.getString("thumb"));
				share.setTitle(jsonObject.getString("title"));
				share.setContent(jsonObject.getString("disc"));
				share.setUrl(jsonObject.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return share;
		}
		/**
		 * Reads the same list shape as parseDrive, but does not record "Total" and reads no vote
		 * flags. It also reads "verify" and "editurl", and both are required.
		 */
		public static ArrayList<DriveHead> parseSubmitList(String json){
			ArrayList<DriveHead> drivelist = new ArrayList<DriveHead>();
			try {
				JSONObject dataobj = new JSONObject(json);
				JSONArray itemArray = dataobj.getJSONArray("returnData");
				for(int i=0;i<itemArray.length();i++){
					DriveHead drive = new DriveHead();
					JSONObject object = itemArray.getJSONObject(i);
					drive.setAuthor(object.getString("author"));
					drive.setLabel(object.getString("lable"));
					drive.setWid(object.getString("wid"));
					
					drive.setZan(object.getString("zan"));
					drive.setCai(object.getString("cai"));
					drive.setVerify(object.getString("verify"));
					drive.setAddtime(object.getString("addtime"));
					drive.setBiaoti(object.getString("biaoti"));
					drive.setLiulanliang(object.getString("liulanliang"));
					drive.setLogo(object.getString("logo"));
					drive.setMiaoshu(object.getString("miaoshu"));
					drive.setUrl(object.getString("url"));
					drive.setEditurl(object.getString("editurl"));
					drivelist.add(drive);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		/**
		 * parseZhaoSheng and parseZhaoShengPic read different keys of the same "obj" into separate
		 * new objects, and neither fills the other's fields.
		 */
		public static ZhaoSheng parseZhaoSheng(String json){
			ZhaoSheng z = new ZhaoSheng();
			try {
				JSONObject zhaoshengObj = new JSONObject(json).getJSONObject("obj");
				z.setHeadUrl(zhaoshengObj.getString("headpic"));
				z.setName(zhaoshengObj.getString("name"));
				z.setTel(zhaoshengObj.getString("tel"));
				z.setSchool(zhaoshengObj.getString("training"));
				z.setArea(zhaoshengObj.getString("place"));
				z.setCard(zhaoshengObj.getString("idnumber"));
				z.setSex(zhaoshengObj.getString("sex"));
				z.setCoachCard(zhaoshengObj.getString("coachcerid"));
				z.setCoachYear(zhaoshengObj.getString("coachage"));
				z.setCar(zhaoshengObj.getString("carmodel"));
				z.setCarCode(zhaoshengObj.getString("carnum"));
				z.setRegion(zhaoshengObj.getString("region"));
				z.setCityId(zhaoshengObj.getString("cityid"));
				z.setDistrictId(zhaoshengObj.getString("district"));
				z.setCityName(zhaoshengObj.getString("cityname"));
				z.setDistrictName(zhaoshengObj.getString("districtname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return z;
		}
		/**
		 * Each image key here is required. The first one missing leaves it and all later image
		 * fields unset.
		 */
		public static ZhaoSheng parseZhaoShengPic(String json){
			ZhaoSheng z = new ZhaoSheng();
			try {
				JSONObject zhaoshengObj = new JSONObject(json).getJSONObject("obj");
				z.setCardZhengUrl(zhaoshengObj.getString("idcardf"));
				z.setCardFanUrl(zhaoshengObj.getString("idcardb"));
				z.setCoachZhengUrl(zhaoshengObj.getString("coachcardf"));
				z.setCoachFanUrl(zhaoshengObj.getString("coachcardb"));
				z.setJiashiUrl(zhaoshengObj.getString("dricardf"));
				z.setYingyeUrl(zhaoshengObj.getString("business"));
				z.setTuijianUrl(zhaoshengObj.getString("recommendation"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return z;
		}
		/**
		 * Orders come from the top-level "activity" array. Each needs an integer "id" and nested
		 * "condition" and "student" objects.
		 */
		public static ArrayList<Order> parseNewOrder(String json){
			ArrayList<Order> drivelist = new ArrayList<Order>();
			try {
				JSONArray itemArray = new JSONObject(json).getJSONArray("activity");
				for(int i=0;i<itemArray.length();i++){
					JSONObject orderObj = itemArray.getJSONObject(i);
					Order order = new Order();
					order.setId(orderObj.getInt("id"));
					order.setCity(orderObj.getString("region"));
					order.setRemark(orderObj.getString("message"));
					// Each key of "condition" becomes one "key-value" string, in the order keys()
					// yields them. For example, {"chexing":"C1"} gives "chexing-C1", and an empty
					// object gives an empty list.
					JSONObject needObject = orderObj.getJSONObject("condition");
					Iterator<String> keys = needObject.keys();
					ArrayList<String> needList = new ArrayList<String>();
					while(keys.hasNext()){
						String str = keys.next();//key值
						String value = needObject.getString(str);
						needList.add(str+"-"+value);
					}
					// The raw "addtime" text is handed to DateUtil.timeStamp2Date with the pattern
					// "yyyy-MM-dd". How the value is converted is decided there.
					order.setAddTime(DateUtil.timeStamp2Date(orderObj.getString("addtime"), "yyyy-MM-dd"));
					order.setNeedList(needList);
					order.setLessTime(orderObj.getString("lesstime"));
					// The name and picture come from the nested "student" object, not from the
					// order itself.
					JSONObject studentObj = orderObj.getJSONObject("student");
					order.setName(studentObj.getString("name"));
					order.setUrl(studentObj.getString("headpic"));
					drivelist.add(order);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		/**
		 * Entries come from obj.returnData. Every field is read as text, including "price" and
		 * "status".
		 */
		public static ArrayList<GrabOrder> parseGrabOrder(String json){
			ArrayList<GrabOrder> drivelist = new ArrayList<GrabOrder>();
			try {
				JSONArray itemArray = new JSONObject(json).getJSONObject("obj").getJSONArray("returnData");
				for(int i=0;i<itemArray.length();i++){
					GrabOrder drive = new GrabOrder();
					JSONObject object = itemArray.getJSONObject(i);
					drive.setCurriculumname(object.getString("curriculumname"));
					drive.setPrice(object.getString("price"));
					drive.setStudentname(object.getString("studentname"));
					drive.setStudentheadpic(object.getString("studentheadpic"));
					drive.setStudenttel(object.getString("studenttel"));
					drive.setOrderaddtime(object.getString("orderaddtime"));
					drive.setStatus(object.getString("status"));
					drive.setOrderid(object.getString("orderid"));
					drivelist.add(drive);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		/**
		 * Each element of the "obj" array gives one city id and one city name.
		 */
		public static ArrayList<GrabOrderCity>parseGrabOrderCity(String json){
			ArrayList<GrabOrderCity> drivelist = new ArrayList<GrabOrderCity>();
			try {
				JSONArray array = new JSONObject(json).getJSONArray("obj");
				for(int i = 0;i < array.length();i ++){
					GrabOrderCity city = new GrabOrderCity();
					JSONObject object = array.getJSONObject(i);
					city.setCityid(object.getString("cityid"));
					city.setCityname(object.getString("cityname"));
					drivelist.add(city);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		/**
		 * Counties come from obj.district. Each element needs "disctrictid" and "districtname".
		 */
		public static ArrayList<GrabOrderCounty> parseGrabOrderCounty(String json){
			ArrayList<GrabOrderCounty> drivelist = new ArrayList<GrabOrderCounty>();
			try {
				JSONObject jsonObject = new JSONObject(json).getJSONObject("obj");
				JSONArray array = jsonObject.getJSONArray("district");
				// This value is read and discarded, here and again after the loop. A missing
				// "regionid" throws before the loop, so the method then returns an empty list.
				jsonObject.getString("regionid");
				for(int i = 0;i < array.length();i ++){
					GrabOrderCounty county = new GrabOrderCounty();
					JSONObject object = array.getJSONObject(i);
					county.setCountyid(object.getString("disctrictid"));
					county.setCountyname(object.getString("districtname"));
					drivelist.add(county);
				}
				jsonObject.getString("regionid");
				
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		/**
		 * Reads "Total" one level down, inside "obj", unlike parseCount. Falls back to 0.
		 */
		public static int parseGrabCount(String json){
			int count = 0;
			try {
				JSONObject jsonObject = new JSONObject(json).getJSONObject("obj");
				count = jsonObject.getInt("Total");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return count;
		}
		
		/**
		 * Returns "status" as text, with "" on failure.
		 */
		public static String prarseOrderStatus(String json){
			String status = "";
			try {
				JSONObject jsonObject = new JSONObject(json);
				status = jsonObject.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return status;
		}
		/**
		 * Returns the integer "id", with 0 on failure.
		 */
		public static int praseOrderId(String json){
			int id = 0;
			try {
				JSONObject jsonObject = new JSONObject(json);
				id = jsonObject.getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return id;
		}
		/**
		 * Fills the order passed in and returns the same reference. If "telphone" is missing, the
		 * name has already been set and the tel keeps its earlier value.
		 */
		public static Order parseGrabStudent(String json,Order order){
			try {
				JSONObject studentObj = new JSONObject(json).getJSONObject("student");
				order.setName(studentObj.getString("name"));
				order.setTel(studentObj.getString("telphone"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return order;
		} 
		//解析教练的评价列表
		public static ArrayList<EvaluationInfo> getEvaluateByOpenid(String json){
			// Entries come from obj.returnData. All five keys are required, and the score is kept
			// as text.
			ArrayList<EvaluationInfo> drivelist = new ArrayList<EvaluationInfo>();
			try {
				JSONArray array = new JSONObject(json).getJSONObject("obj").getJSONArray("returnData");
				for(int i = 0;i < array.length();i ++){
					EvaluationInfo info = new EvaluationInfo();
					JSONObject object = array.getJSONObject(i);
					info.setScore(object.getString("score"));
					info.setAddtime(object.getString("addtime"));
					info.setEvaluate(object.getString("evaluate"));
					info.setStu_headpic(object.getString("stu_headpic"));
					info.setStu_name(object.getString("stu_name"));
					drivelist.add(info);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		//解析教练历史抢单数据集
		public static ArrayList<Order> parseOrderList(String json){
			// Entries come from obj.returnData. "addtime" is stored as given, without the DateUtil
			// conversion that parseNewOrder applies.
			ArrayList<Order> orderList = new ArrayList<Order>();
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray jsonArray = obj.getJSONObject("obj").getJSONArray("returnData");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject orderObj = jsonArray.getJSONObject(i);
					Order order = new Order();
					order.setUrl(orderObj.getString("studentheadpic"));
					order.setName(orderObj.getString("studentname"));
					order.setAddTime(orderObj.getString("addtime"));
					order.setTel(orderObj.getString("studenttel"));
					order.setStatus(orderObj.getString("status"));
					// Each value in "curriculumattr" must be an object whose "value" gives the
					// text, unlike the plain string values in parseNewOrder. For example,
					// {"chexing":{"value":"C1"}} gives "chexing-C1".
					JSONObject needObj = orderObj.getJSONObject("curriculumattr");
					Iterator<String> keys = needObj.keys();
					ArrayList<String> needList = new ArrayList<String>();
					while(keys.hasNext()){
						String str = keys.next();//key值
						JSONObject object = needObj.getJSONObject(str);
						String value = object.getString("value");
						needList.add(str+"-"+value);
					}
					order.setNeedList(needList);
					// "tid" supplies the order id here, and "coachid" and "studentid" must both be
					// integers.
					order.setId(orderObj.getInt("tid"));
					order.setCoachId(orderObj.getInt("coachid"));
					order.setStudentId(orderObj.getInt("studentid"));
					orderList.add(order);
				}
				return orderList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return orderList;
		}
		
		/**
		 * Entries come from obj.returnData. Every field is read as text, including "money",
		 * "lessmoney" and "isdel".
		 */
		public static ArrayList<CashInformation>getReflectList(String json){
			ArrayList<CashInformation> drivelist = new ArrayList<CashInformation>();
			try {
				JSONArray array = new JSONObject(json).getJSONObject("obj").getJSONArray("returnData");
				for(int i = 0; i < array.length(); i ++){
					CashInformation info = new CashInformation();
					JSONObject object = array.getJSONObject(i);
					info.setId(object.getString("id"));
					info.setCoachid(object.getString("coachid"));
					info.setAccount(object.getString("account"));
					info.setMoney(object.getString("money"));
					info.setLessmoney(object.getString("lessmoney"));
					info.setStatus(object.getString("status"));
					info.setPayee(object.getString("payee"));
					info.setRemark(object.getString("remark"));
					info.setAddtime(object.getString("addtime"));
					info.setIsdel(object.getString("isdel"));
					drivelist.add(info);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
		/**
		 * Entries come from obj.returnData. Name, picture, tel and time are read from flat
		 * "student…" and "orderaddtime" keys.
		 */
		public static ArrayList<Order> parsegetRobList(String json){
			ArrayList<Order> drivelist = new ArrayList<Order>();
			try {
				JSONArray itemArray = new JSONObject(json).getJSONObject("obj").getJSONArray("returnData");
				for(int i=0;i<itemArray.length();i++){
					Order drive = new Order();
					JSONObject object = itemArray.getJSONObject(i);
					drive.setName(object.getString("studentname"));
					drive.setUrl(object.getString("studentheadpic"));
					drive.setTel(object.getString("studenttel"));
					drive.setAddTime(object.getString("orderaddtime"));
					drive.setRemark(object.getString("message"));
					JSONObject needObject = object.getJSONObject("searchinfo");
					Iterator<String> keys = needObject.keys();
					ArrayList<String> needList = new ArrayList<String>();
					while(keys.hasNext()){
						String str = keys.next();
						// The "region" key is skipped, so it never appears in the need list. Every
						// other key gives one "key-value" string, in the same way as in
						// parseNewOrder.
						if("region".equals(str)){
							continue;
						}
						String value = needObject.getString(str);
						needList.add(str+"-"+value);
					}
					drive.setNeedList(needList);
					drivelist.add(drive);
				}
				return drivelist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return drivelist;
		}
}
