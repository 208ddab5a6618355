/*
 * Serializable record for one student, carrying a phone and name, subject strings with their int
 * Max, Min and MinMax values, stop fields, booking and money fields, and a list of ExamBean
 * entries. The 16-argument constructor fills id through stopHour and leaves the booking, money and
 * exam fields at defaults. The 27-argument constructor fills those as well. beiyongPhone is set by
 * no constructor and is reachable only through its setter. No member validates or converts input,
 * so each getter returns exactly what was last stored.
 */
package com.landavik.assistant.model;

import com.landavik.assistant.activity.student.ExamBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentManager implements Serializable {
	private int id;
	private String phone;
	private String name;
	private String subject;
	private String subject2;
	/**
	 * subject2Max, subject2Min and subject2MinMax, and the matching subject3 trio, are independent
	 * ints; no setter or constructor compares them, so a Min larger than its Max is stored as
	 * given.
	 */
	private int subject2Max;
	private String subject3;
	private int subject3Max;
	private int subject2Min;
	private int subject2MinMax;
	private int subject3Min;
	private int subject3MinMax;
	private int model;
	/**
	 * stopState, stopTime and stopHour are set together by both long constructors, but each setter
	 * changes only its own field and nothing here keeps the three consistent with one another.
	 */
	private int stopState;
	private String stopTime;
	private int stopHour;
	private String bookTime;
	private String style;
	/**
	 * book2Price and total are ints while bookMoney and hasMoney are Strings, so amounts from the
	 * two groups cannot be combined without the caller parsing the Strings first.
	 */
	private int book2Price;
	private int total;
	private String remark;
	private String bookMoney;
	private String openID;
	private String carStyle;
	private String card;
	private String hasMoney;
	/**
	 * Stored by reference, not copied, in both setExamList and the 27-argument constructor; it is
	 * null after the no-arg or 16-argument constructor.
	 */
	private ArrayList<ExamBean> examList;

	public ArrayList<ExamBean> getExamList() {
		return examList;
	}

	public void setExamList(ArrayList<ExamBean> examList) {
		this.examList = examList;
	}

	/**
	 * Declared apart from the rest and assigned by no constructor, so it is null until
	 * setBeiyongPhone runs; toString does not print it.
	 */
	private String beiyongPhone;

	public String getBeiyongPhone() {
		return beiyongPhone;
	}

	public void setBeiyongPhone(String beiyongPhone) {
		this.beiyongPhone = beiyongPhone;
	}

	public String getHasMoney() {
		return hasMoney;
	}

	public void setHasMoney(String hasMoney) {
		this.hasMoney = hasMoney;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCarStyle() {
		return carStyle;
	}

	public void setCarStyle(String carStyle) {
		this.carStyle = carStyle;
	}

	public String getBookMoney() {
		return bookMoney;
	}

	public void setBookMoney(String bookMoney) {
		this.bookMoney = bookMoney;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public int getBook2Price() {
		return book2Price;
	}

	public void setBook2Price(int book2Price) {
		this.book2Price = book2Price;
	}

	/**
	 * Fills the first sixteen fields only; bookTime, style, remark, bookMoney, openID, carStyle,
	 * card, hasMoney, examList and beiyongPhone stay null, and book2Price and total stay 0.
	 */
	public StudentManager(int id, String phone, String name, String subject,
			String subject2, int subject2Max, String subject3, int subject3Max,
			int subject2Min, int subject2MinMax, int subject3Min,
			int subject3MinMax, int model, int stopState, String stopTime,
			int stopHour) {
		super();
		this.id = id;
		this.phone = phone;
		this.name = name;
		this.subject = subject;
		this.subject2 = subject2;
		this.subject2Max = subject2Max;
		this.subject3 = subject3;
		this.subject3Max = subject3Max;
		this.subject2Min = subject2Min;
		this.subject2MinMax = subject2MinMax;
		this.subject3Min = subject3Min;
		this.subject3MinMax = subject3MinMax;
		this.model = model;
		this.stopState = stopState;
		this.stopTime = stopTime;
		this.stopHour = stopHour;
	}

	/**
	 * Leaves every int at 0 and every reference at null, for callers that fill the object through
	 * setters.
	 */
	public StudentManager() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject2() {
		return subject2;
	}

	public void setSubject2(String subject2) {
		this.subject2 = subject2;
	}

	public int getSubject2Max() {
		return subject2Max;
	}

	public void setSubject2Max(int subject2Max) {
		this.subject2Max = subject2Max;
	}

	public String getSubject3() {
		return subject3;
	}

	public void setSubject3(String subject3) {
		this.subject3 = subject3;
	}

	public int getSubject3Max() {
		return subject3Max;
	}

	public void setSubject3Max(int subject3Max) {
		this.subject3Max = subject3Max;
	}

	public int getSubject2Min() {
		return subject2Min;
	}

	public void setSubject2Min(int subject2Min) {
		this.subject2Min = subject2Min;
	}

	public int getSubject2MinMax() {
		return subject2MinMax;
	}

	public void setSubject2MinMax(int subject2MinMax) {
		this.subject2MinMax = subject2MinMax;
	}

	public int getSubject3Min() {
		return subject3Min;
	}

	public void setSubject3Min(int subject3Min) {
		this.subject3Min = subject3Min;
	}

	public int getSubject3MinMax() {
		return subject3MinMax;
	}

	public void setSubject3MinMax(int subject3MinMax) {
		this.subject3MinMax = subject3MinMax;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getStopState() {
		return stopState;
	}

	public void setStopState(int stopState) {
		this.stopState = stopState;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public int getStopHour() {
		return stopHour;
	}

	public void setStopHour(int stopHour) {
		this.stopHour = stopHour;
	}

	/**
	 * Takes the same first sixteen arguments in the same order as the shorter constructor, then
	 * the eleven booking, money and exam values; passing examList as null leaves getExamList
	 * returning null.
	 */
	public StudentManager(int id, String phone, String name, String subject,
			String subject2, int subject2Max, String subject3, int subject3Max,
			int subject2Min, int subject2MinMax, int subject3Min,
			int subject3MinMax, int model, int stopState, String stopTime,
			int stopHour, String bookTime, String style, int book2Price,
			int total, String remark, String bookMoney, String openID,
			String carStyle, String card, String hasMoney, ArrayList<ExamBean> examList) {
		super();
		this.id = id;
		this.phone = phone;
		this.name = name;
		this.subject = subject;
		this.subject2 = subject2;
		this.subject2Max = subject2Max;
		this.subject3 = subject3;
		this.subject3Max = subject3Max;
		this.subject2Min = subject2Min;
		this.subject2MinMax = subject2MinMax;
		this.subject3Min = subject3Min;
		this.subject3MinMax = subject3MinMax;
		this.model = model;
		this.stopState = stopState;
		this.stopTime = stopTime;
		this.stopHour = stopHour;
		this.bookTime = bookTime;
		this.style = style;
		this.book2Price = book2Price;
		this.total = total;
		this.remark = remark;
		this.bookMoney = bookMoney;
		this.openID = openID;
		this.carStyle = carStyle;
		this.card = card;
		this.hasMoney = hasMoney;
		this.examList = examList;
	}

	/**
	 * Prints every field except beiyongPhone; examList appears through ArrayList's own toString,
	 * or as null.
	 */
	@Override
	public String toString() {
		return "StudentManager [id=" + id + ", phone=" + phone + ", name="
				+ name + ", subject=" + subject + ", subject2=" + subject2
				+ ", subject2Max=" + subject2Max + ", subject3=" + subject3
				+ ", subject3Max=" + subject3Max + ", subject2Min="
				+ subject2Min + ", subject2MinMax=" + subject2MinMax
				+ ", subject3Min=" + subject3Min + ", subject3MinMax="
				+ subject3MinMax + ", model=" + model + ", stopState="
				+ stopState + ", stopTime=" + stopTime + ", stopHour="
				+ stopHour + ", bookTime=" + bookTime + ", style=" + style
				+ ", book2Price=" + book2Price + ", total=" + total
				+ ", remark=" + remark + ", bookMoney=" + bookMoney
				+ ", openID=" + openID + ", carStyle=" + carStyle + ", card="
				+ card + ", hasMoney=" + hasMoney + ", examList=" + examList
				+ "]";
	}

}
