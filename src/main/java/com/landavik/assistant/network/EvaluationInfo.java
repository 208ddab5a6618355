/*
 * Holds one review as five text fields with plain getters and setters. Nothing is parsed or
 * checked, so score and addtime stay exactly the strings that were set. Any field that was never
 * set reads back as null.
 */
package com.landavik.assistant.network;

/**
 * 学员对教练的一条评价.
 */
public class EvaluationInfo {
	private String score;
	private String addtime;
	private String evaluate;
	private String stu_headpic;
	private String stu_name;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public String getStu_headpic() {
		return stu_headpic;
	}

	public void setStu_headpic(String stu_headpic) {
		this.stu_headpic = stu_headpic;
	}

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}
}
