/*
 * Serializable record with an id, a name, a tel and card details, car and school strings, an area,
 * several image URL strings, and city, district and region values. The 17-argument constructor
 * fills id through jiashiUrl only. cityId, cityName, districtId, districtName, region, tuijianUrl
 * and yingyeUrl are reached only through their setters. Every value is stored as given with no
 * check, so ids held as Strings and URLs are never parsed here.
 */
package com.landavik.assistant.model;

import java.io.Serializable;

public class ZhaoSheng implements Serializable {
	/**
	 * Kept as Strings, unlike the int id, so no numeric parse or range check applies to cityId or
	 * districtId; all seven of these fields start null under both constructors.
	 */
	private String cityId;
	private String cityName;
	private String districtId;
	private String districtName;
	private String region;
	private String tuijianUrl;
	private String yingyeUrl;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	private int id;
	private String headUrl;
	private String name;
	private String tel;
	private String card;
	private String coachCard;
	private String coachYear;

	private String car;
	private String carCode;
	private String sex;
	private String school;
	private String area;
	/**
	 * The image URL fields are plain Strings; none is checked for format or emptiness, and an
	 * empty string is stored just like a real link.
	 */
	private String cardZhengUrl;
	private String cardFanUrl;
	private String coachZhengUrl;
	private String coachFanUrl;
	private String jiashiUrl;

	/**
	 * Arguments follow field order from id to jiashiUrl; since most are Strings, swapping two
	 * neighbours such as card and coachCard compiles and stores each value in the other's field.
	 */
	public ZhaoSheng(int id, String headUrl, String name, String tel,
			String card, String coachCard, String coachYear, String car,
			String carCode, String sex, String school, String area,
			String cardZhengUrl, String cardFanUrl, String coachZhengUrl,
			String coachFanUrl, String jiashiUrl) {
		super();
		this.id = id;
		this.headUrl = headUrl;
		this.name = name;
		this.tel = tel;
		this.card = card;
		this.coachCard = coachCard;
		this.coachYear = coachYear;
		this.car = car;
		this.carCode = carCode;
		this.sex = sex;
		this.school = school;
		this.area = area;
		this.cardZhengUrl = cardZhengUrl;
		this.cardFanUrl = cardFanUrl;
		this.coachZhengUrl = coachZhengUrl;
		this.coachFanUrl = coachFanUrl;
		this.jiashiUrl = jiashiUrl;
	}

	/**
	 * All reference fields start null and id starts 0, so setters must fill them.
	 */
	public ZhaoSheng() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCoachCard() {
		return coachCard;
	}

	public void setCoachCard(String coachCard) {
		this.coachCard = coachCard;
	}

	public String getCoachYear() {
		return coachYear;
	}

	public void setCoachYear(String coachYear) {
		this.coachYear = coachYear;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCardZhengUrl() {
		return cardZhengUrl;
	}

	public void setCardZhengUrl(String cardZhengUrl) {
		this.cardZhengUrl = cardZhengUrl;
	}

	public String getCardFanUrl() {
		return cardFanUrl;
	}

	public void setCardFanUrl(String cardFanUrl) {
		this.cardFanUrl = cardFanUrl;
	}

	public String getCoachZhengUrl() {
		return coachZhengUrl;
	}

	public void setCoachZhengUrl(String coachZhengUrl) {
		this.coachZhengUrl = coachZhengUrl;
	}

	public String getCoachFanUrl() {
		return coachFanUrl;
	}

	public void setCoachFanUrl(String coachFanUrl) {
		this.coachFanUrl = coachFanUrl;
	}

	public String getJiashiUrl() {
		return jiashiUrl;
	}

	public void setJiashiUrl(String jiashiUrl) {
		this.jiashiUrl = jiashiUrl;
	}

	/**
	 * yingyeUrl and tuijianUrl, unlike the other URL fields, are not constructor arguments, so
	 * they stay null unless these setters are called.
	 */
	public String getYingyeUrl() {
		return yingyeUrl;
	}

	public void setYingyeUrl(String yingyeUrl) {
		this.yingyeUrl = yingyeUrl;
	}

	public String getTuijianUrl() {
		return tuijianUrl;
	}

	public void setTuijianUrl(String tuijianUrl) {
		this.tuijianUrl = tuijianUrl;
	}

	/**
	 * Lists only the seventeen constructor fields; the city, district, region, tuijianUrl and
	 * yingyeUrl values do not appear.
	 */
	@Override
	public String toString() {
		return "ZhaoSheng [id=" + id + ", headUrl=" + headUrl + ", name="
				+ name + ", tel=" + tel + ", card=" + card + ", coachCard="
				+ coachCard + ", coachYear=" + coachYear + ", car=" + car
				+ ", carCode=" + carCode + ", sex=" + sex + ", school="
				+ school + ", area=" + area + ", cardZhengUrl=" + cardZhengUrl
				+ ", cardFanUrl=" + cardFanUrl + ", coachZhengUrl="
				+ coachZhengUrl + ", coachFanUrl=" + coachFanUrl
				+ ", jiashiUrl=" + jiashiUrl + "]";
	}

}
