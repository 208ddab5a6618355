/*
 * Plain holder for one cash withdrawal request, with every field kept as a string and set one by
 * one; only account, money, payee and add time have getters.
 */
package com.landavik.assistant.activity.graborder;

/**
 * 一条提现申请.
 */
public class CashInformation {
	private String id;
	private String coachid;
	private String account;
	/**
	 * Money stays as the received string; nothing here parses or checks it, so formatting is left
	 * to the caller.
	 */
	private String money;
	private String lessmoney;
	private String status;
	private String payee;
	private String remark;
	/**
	 * The add time is likewise stored as an unparsed string.
	 */
	private String addtime;
	private String isdel;

	public void setId(String id) {
		this.id = id;
	}

	public void setCoachid(String coachid) {
		this.coachid = coachid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setLessmoney(String lessmoney) {
		this.lessmoney = lessmoney;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayee() {
		return payee;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
}
