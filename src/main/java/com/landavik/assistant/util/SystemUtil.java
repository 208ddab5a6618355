/*
 * Stores small per-user values in one SharedPreferences file named "mine" (mode 0, private) and
 * reads them back, with a save and a show method for each key. Each save opens the file, puts one
 * value and calls commit(), which writes synchronously on the calling thread. Only the Context is
 * held, so every instance built from the same app sees the same values. Each key is always read
 * with the same type it was written with, since a mismatched getter would throw.
 */
package com.landavik.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemUtil {
	private static final String OPENID="openID";
	private static final String UID="uid";
	private static final String TEL="tel";
	private static final String YZM = "yzm";
	private static final String INFOSTATE="info_state";
	private static final String USERSTATE="userState";
	private static final String Type="type";
	private static final String ISTRUE="istrue";
	private static final String MINE="mine";
	private static final String RMEMBER="remember";
	private static final String First="first";
	private static final String EROLLTEACH="eroll_teach";
	private static final String STEP="step";
	
	/**
	 * Used only to open the preferences file on every call, and held for the object's lifetime.
	 */
	private Context context;
	
	public SystemUtil(Context context){
		this.context=context;
	}

	/**
	 * Same file and key that MINE and UID spell, written here as literals; mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	public void saveUid(int uid){
		SharedPreferences preferences = context.getSharedPreferences("mine", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("uid", uid);
		editor.commit();
	}
	
	public int showUid(){
		// Returns -1 when no uid has ever been saved.
		int uid=context.getSharedPreferences("mine", 0).getInt("uid", -1);
		return uid;
	}
	
	public void saveRemember(int remember){
		SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(RMEMBER, remember);
		editor.commit();
	}
	public int showRemember(){
		// -1 likewise marks a never-saved value for remember, first and eroll_teach.
		int remember=context.getSharedPreferences(MINE, 0).getInt(RMEMBER, -1);
		return remember;
	}
	
	public void saveFirst(int f){
		SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(First, f);
		editor.commit();
	}
	
	public void saveErollTeach(int f){
		SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(EROLLTEACH, f);
		editor.commit();
	}
	
	/**
	 * step is kept as a String, unlike the int flags beside it, so it must be read back through
	 * showStep.
	 */
	public void saveStep(String s){
		SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(STEP, s);
		editor.commit();
	}
	public int showFirst(){
		int f=context.getSharedPreferences(MINE, 0).getInt(First, -1);
		return f;
	}
	
	public String showStep(){
		// An empty string comes back when nothing was saved, the same default used for yzm, tel,
		// type and openID.
		String s=context.getSharedPreferences(MINE, 0).getString(STEP, "");
		return s;
	}
	public int showErollTeach(){
		int f=context.getSharedPreferences(MINE, 0).getInt(EROLLTEACH, -1);
		return f;
	}
	public  String showYzm() {
		String f=context.getSharedPreferences(MINE, 0).getString(YZM, "");
		return f;
	}
	public  String showTel() {
		String f=context.getSharedPreferences(MINE, 0).getString(TEL, "");
		return f;
	}
	public  int showInfoState() {
		// Defaults to 0 rather than -1, as do userState and istrue, so an unsaved value reads the
		// same as a saved 0.
		int i=context.getSharedPreferences(MINE, 0).getInt(INFOSTATE, 0);
		return i;
	}
	 
	public  int showUserState() {
		int i=context.getSharedPreferences(MINE, 0).getInt(USERSTATE, 0);
		return i;
	}
	public  String showType(){
		String s=context.getSharedPreferences(MINE, 0).getString(Type, "");
		return s;
	}
	 public  int showIstrue() {
		int i=context.getSharedPreferences(MINE, 0).getInt(ISTRUE, 0);
		return i;
	}
	 
	 public  String showOpenID() {
		 String s = context.getSharedPreferences(MINE, 0).getString(OPENID,"");
		 return s;
	}
	 /**
	  * Committing the same key again simply overwrites the earlier value.
	  */
	 public  void saveYzm(String yanzhengma) {
			SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(YZM, yanzhengma);
			editor.commit();
		}
	 
	  public void saveTel(String tel){
		 	SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(TEL, tel);
			editor.commit();
	}
	 public  void saveInfoState(int i) {
			SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(INFOSTATE, i);
			editor.commit();
		}
	 
	 public  void saveUserState(int i) {
			SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(USERSTATE, i);
			editor.commit();
		}
	 
	 public  void saveType(String str) {
			SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(Type, str);
			editor.commit();
		}
	 
	 public  void saveIstrue(int i) {
		 	SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(ISTRUE, i);
			editor.commit();
		}
	 public  void saveOpenID(String s) {
		 SharedPreferences preferences = context.getSharedPreferences(MINE, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(OPENID, s);
			editor.commit();
		}
}
