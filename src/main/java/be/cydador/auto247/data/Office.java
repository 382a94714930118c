/*
 * Plain holder for one office. It has names and sat comments per language (NL, EN, FR),
 * identifiers, contact and address values, several flag-like values, and opening hours. Hours are
 * split into separate hour and minute strings for the start and end of each timeslot. The moWe,
 * thu and fr groups each have two timeslots, while sat has only one. Every value except isDeleted
 * is a String, so numbers and flags are stored as text and any parsing or comparison is left to
 * callers. Fields are public and mirrored by getter/setter pairs that store and return values
 * unchanged.
 */
package be.cydador.auto247.data;

public class Office {
	/**
	 * All of these start as null until set, so callers that parse the hour or minute strings must
	 * handle null as well as non-numeric text.
	 */
	public String officeNameNL, officeNameEN, officeNameFR, officeId, sfdcId, phone, street, postCode, city, excludeFromAll, email, isNL, isFR, isEN,
			satCommentEN, satCommentNL, satCommentFR, isBRU, moWeTimeslot1Fromhrs, moWeTimeslot1Frommin, moWeTimeslot1Tillhrs, moWeTimeslot1Tillmin,
			moWeTimeslot2Fromhrs, moWeTimeslot2Frommin, moWeTimeslot2Tillhrs, moWeTimeslot2Tillmin, thuTimeslot1Fromhrs, thuTimeslot1Frommin,
			thuTimeslot1Tillhrs, thuTimeslot1Tillmin, thuTimeslot2Fromhrs, thuTimeslot2Frommin, thuTimeslot2Tillhrs, thuTimeslot2Tillmin,
			frTimeslot1Fromhrs, frTimeslot1Frommin, frTimeslot1Tillhrs, frTimeslot1Tillmin, frTimeslot2Fromhrs, frTimeslot2Frommin, frTimeslot2Tillhrs, frTimeslot2Tillmin, satTimeslot1Fromhrs, satTimeslot1Frommin, satTimeslot1Tillhrs, satTimeslot1Tillmin;

	/**
	 * Unlike the other values this is a primitive int, so it reads 0 until set and is never null.
	 */
	public int isDeleted;

	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	/**
	 * The accessors are named getSFDCID/setSFDCID although the field is sfdcId. Code looking for
	 * getSfdcId, as on the news and product classes, will not find them.
	 */
	public String getSFDCID() {
		return sfdcId;
	}

	public void setSFDCID(String sfdcId) {
		this.sfdcId = sfdcId;
	}

	public String getOfficeNameNL() {
		return officeNameNL;
	}

	/**
	 * Each of the three name setters takes a parameter called officeName but writes only its own
	 * language's field.
	 */
	public void setOfficeNameNL(String officeName) {
		this.officeNameNL = officeName;
	}

	public String getOfficeNameEN() {
		return officeNameEN;
	}

	public void setOfficeNameEN(String officeName) {
		this.officeNameEN = officeName;
	}

	public String getOfficeNameFR() {
		return officeNameFR;
	}

	public void setOfficeNameFR(String officeName) {
		this.officeNameFR = officeName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returned as the raw stored text; this class never interprets it as true or false.
	 */
	public String getExcludeFromAll() {
		return excludeFromAll;
	}

	public void setExcludeFromAll(String excludeFromAll) {
		this.excludeFromAll = excludeFromAll;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The isNL, isFR, isEN and isBRU values are strings too, so a check against a literal depends
	 * on the exact text stored, including case.
	 */
	public String getIsNL() {
		return isNL;
	}

	public void setIsNL(String isNL) {
		this.isNL = isNL;
	}

	public String getIsFR() {
		return isFR;
	}

	public void setIsFR(String isFR) {
		this.isFR = isFR;
	}

	public String getIsEN() {
		return isEN;
	}

	public void setIsEN(String isEN) {
		this.isEN = isEN;
	}

	public String getIsBRU() {
		return isBRU;
	}

	public void setIsBRU(String isBRU) {
		this.isBRU = isBRU;
	}

	/**
	 * A slot is held as four separate strings: from hour, from minute, till hour and till minute.
	 * Combining an hour of 9 and a minute of 30 into a time such as 9:30 is left to the caller.
	 */
	public String getMoWeTimeslot1Fromhrs() {
		return moWeTimeslot1Fromhrs;
	}

	public void setMoWeTimeslot1Fromhrs(String moWeTimeslot1Fromhrs) {
		this.moWeTimeslot1Fromhrs = moWeTimeslot1Fromhrs;
	}

	public String getMoWeTimeslot1Frommin() {
		return moWeTimeslot1Frommin;
	}

	public void setMoWeTimeslot1Frommin(String moWeTimeslot1Frommin) {
		this.moWeTimeslot1Frommin = moWeTimeslot1Frommin;
	}

	public String getMoWeTimeslot1Tillhrs() {
		return moWeTimeslot1Tillhrs;
	}

	public void setMoWeTimeslot1Tillhrs(String moWeTimeslot1Tillhrs) {
		this.moWeTimeslot1Tillhrs = moWeTimeslot1Tillhrs;
	}

	public String getMoWeTimeslot1Tillmin() {
		return moWeTimeslot1Tillmin;
	}

	public void setMoWeTimeslot1Tillmin(String moWeTimeslot1Tillmin) {
		this.moWeTimeslot1Tillmin = moWeTimeslot1Tillmin;
	}

	/**
	 * Second timeslot of the moWe group, with the same four-field layout as the first.
	 */
	public String getMoWeTimeslot2Fromhrs() {
		return moWeTimeslot2Fromhrs;
	}

	public void setMoWeTimeslot2Fromhrs(String moWeTimeslot2Fromhrs) {
		this.moWeTimeslot2Fromhrs = moWeTimeslot2Fromhrs;
	}

	public String getMoWeTimeslot2Frommin() {
		return moWeTimeslot2Frommin;
	}

	public void setMoWeTimeslot2Frommin(String moWeTimeslot2Frommin) {
		this.moWeTimeslot2Frommin = moWeTimeslot2Frommin;
	}

	public String getMoWeTimeslot2Tillhrs() {
		return moWeTimeslot2Tillhrs;
	}

	public void setMoWeTimeslot2Tillhrs(String moWeTimeslot2Tillhrs) {
		this.moWeTimeslot2Tillhrs = moWeTimeslot2Tillhrs;
	}

	public String getMoWeTimeslot2Tillmin() {
		return moWeTimeslot2Tillmin;
	}

	public void setMoWeTimeslot2Tillmin(String moWeTimeslot2Tillmin) {
		this.moWeTimeslot2Tillmin = moWeTimeslot2Tillmin;
	}

	/**
	 * The thu group repeats the moWe layout: two timeslots, each with from and till hours and
	 * minutes.
	 */
	public String getThuTimeslot1Fromhrs() {
		return thuTimeslot1Fromhrs;
	}

	public void setThuTimeslot1Fromhrs(String thuTimeslot1Fromhrs) {
		this.thuTimeslot1Fromhrs = thuTimeslot1Fromhrs;
	}

	public String getThuTimeslot1Frommin() {
		return thuTimeslot1Frommin;
	}

	public void setThuTimeslot1Frommin(String thuTimeslot1Frommin) {
		this.thuTimeslot1Frommin = thuTimeslot1Frommin;
	}

	public String getThuTimeslot1Tillhrs() {
		return thuTimeslot1Tillhrs;
	}

	public void setThuTimeslot1Tillhrs(String thuTimeslot1Tillhrs) {
		this.thuTimeslot1Tillhrs = thuTimeslot1Tillhrs;
	}

	public String getThuTimeslot1Tillmin() {
		return thuTimeslot1Tillmin;
	}

	public void setThuTimeslot1Tillmin(String thuTimeslot1Tillmin) {
		this.thuTimeslot1Tillmin = thuTimeslot1Tillmin;
	}

	public String getThuTimeslot2Fromhrs() {
		return thuTimeslot2Fromhrs;
	}

	public void setThuTimeslot2Fromhrs(String thuTimeslot2Fromhrs) {
		this.thuTimeslot2Fromhrs = thuTimeslot2Fromhrs;
	}

	public String getThuTimeslot2Frommin() {
		return thuTimeslot2Frommin;
	}

	public void setThuTimeslot2Frommin(String thuTimeslot2Frommin) {
		this.thuTimeslot2Frommin = thuTimeslot2Frommin;
	}

	public String getThuTimeslot2Tillhrs() {
		return thuTimeslot2Tillhrs;
	}

	public void setThuTimeslot2Tillhrs(String thuTimeslot2Tillhrs) {
		this.thuTimeslot2Tillhrs = thuTimeslot2Tillhrs;
	}

	public String getThuTimeslot2Tillmin() {
		return thuTimeslot2Tillmin;
	}

	public void setThuTimeslot2Tillmin(String thuTimeslot2Tillmin) {
		this.thuTimeslot2Tillmin = thuTimeslot2Tillmin;
	}

	/**
	 * The fr group follows the same two-slot, four-field layout.
	 */
	public String getFrTimeslot1Fromhrs() {
		return frTimeslot1Fromhrs;
	}

	public void setFrTimeslot1Fromhrs(String frTimeslot1Fromhrs) {
		this.frTimeslot1Fromhrs = frTimeslot1Fromhrs;
	}

	public String getFrTimeslot1Frommin() {
		return frTimeslot1Frommin;
	}

	public void setFrTimeslot1Frommin(String frTimeslot1Frommin) {
		this.frTimeslot1Frommin = frTimeslot1Frommin;
	}

	public String getFrTimeslot1Tillhrs() {
		return frTimeslot1Tillhrs;
	}

	public void setFrTimeslot1Tillhrs(String frTimeslot1Tillhrs) {
		this.frTimeslot1Tillhrs = frTimeslot1Tillhrs;
	}

	public String getFrTimeslot1Tillmin() {
		return frTimeslot1Tillmin;
	}

	public void setFrTimeslot1Tillmin(String frTimeslot1Tillmin) {
		this.frTimeslot1Tillmin = frTimeslot1Tillmin;
	}

	public String getFrTimeslot2Fromhrs() {
		return frTimeslot2Fromhrs;
	}

	public void setFrTimeslot2Fromhrs(String frTimeslot2Fromhrs) {
		this.frTimeslot2Fromhrs = frTimeslot2Fromhrs;
	}

	public String getFrTimeslot2Frommin() {
		return frTimeslot2Frommin;
	}

	public void setFrTimeslot2Frommin(String frTimeslot2Frommin) {
		this.frTimeslot2Frommin = frTimeslot2Frommin;
	}

	public String getFrTimeslot2Tillhrs() {
		return frTimeslot2Tillhrs;
	}

	public void setFrTimeslot2Tillhrs(String frTimeslot2Tillhrs) {
		this.frTimeslot2Tillhrs = frTimeslot2Tillhrs;
	}

	public String getFrTimeslot2Tillmin() {
		return frTimeslot2Tillmin;
	}

	public void setFrTimeslot2Tillmin(String frTimeslot2Tillmin) {
		this.frTimeslot2Tillmin = frTimeslot2Tillmin;
	}

	/**
	 * The sat group has only timeslot1; no timeslot2 fields exist for it.
	 */
	public String getSatTimeslot1Fromhrs() {
		return satTimeslot1Fromhrs;
	}

	public void setSatTimeslot1Fromhrs(String satTimeslot1Fromhrs) {
		this.satTimeslot1Fromhrs = satTimeslot1Fromhrs;
	}

	public String getSatTimeslot1Frommin() {
		return satTimeslot1Frommin;
	}

	public void setSatTimeslot1Frommin(String satTimeslot1Frommin) {
		this.satTimeslot1Frommin = satTimeslot1Frommin;
	}

	public String getSatTimeslot1Tillhrs() {
		return satTimeslot1Tillhrs;
	}

	public void setSatTimeslot1Tillhrs(String satTimeslot1Tillhrs) {
		this.satTimeslot1Tillhrs = satTimeslot1Tillhrs;
	}

	public String getSatTimeslot1Tillmin() {
		return satTimeslot1Tillmin;
	}

	public void setSatTimeslot1Tillmin(String satTimeslot1Tillmin) {
		this.satTimeslot1Tillmin = satTimeslot1Tillmin;
	}

	/**
	 * Sat comment text per language, stored beside the single sat timeslot and returned unchanged.
	 */
	public String getSatCommentEN() {
		return satCommentEN;
	}

	public void setSatCommentEN(String satCommentEN) {
		this.satCommentEN = satCommentEN;
	}

	public String getSatCommentNL() {
		return satCommentNL;
	}

	public void setSatCommentNL(String satCommentNL) {
		this.satCommentNL = satCommentNL;
	}

	public String getSatCommentFR() {
		return satCommentFR;
	}

	public void setSatCommentFR(String satCommentFR) {
		this.satCommentFR = satCommentFR;
	}

	/**
	 * Returns the primitive value as stored, which is 0 if setIsDeleted was never called.
	 */
	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

}
