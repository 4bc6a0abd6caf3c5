/*
 * Plain holder for where a screensaver player is located. Every part, including the two times, is
 * a string that its own setter stores unchecked and its own getter returns. Each field stays null
 * until it is set.
 */
package com.fentalix.base.common;

/**
 * 屏保播放机的地理位置
 */
public class LocationInfo {
	private String country;
	private String province;
	private String city;
	private String district;
	private String locationIf;
	private String cityCode;
	/**
	 * Both times are kept exactly as given. Nothing here parses them, checks their format or
	 * compares one with the other.
	 */
	private String validateTime;
	private String currentTime;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLocationIf() {
		return locationIf;
	}

	public void setLocationIf(String locationIf) {
		this.locationIf = locationIf;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getValidateTime() {
		return validateTime;
	}

	public void setValidateTime(String validateTime) {
		this.validateTime = validateTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
}
