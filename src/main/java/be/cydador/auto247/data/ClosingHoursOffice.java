/*
 * A holder for one office closing entry: name, date, an all-day flag, a from/till time as hour and
 * minute strings, and remarks in NL, FR and EN. It adds int flags for allOfficesClosed, onlyNL,
 * onlyFR and onlyBRU, plus an sfdcId. Fields are public and every accessor just copies a value, so
 * both routes touch the same state.
 */
package be.cydador.auto247.data;

public class ClosingHoursOffice {
	public String ccName;
	public String ccDate;
	/**
	 * An int flag; setAllDayClosed accepts any value.
	 */
	public int allDayClosed;
	public String fromHour;
	public String fromMinute;
	public String tillHour;
	public String tillMinute;
	public String remarkNL;
	public String remarkFR;
	public String remarkEN;
	/**
	 * These four scope flags are independent ints. Nothing here keeps them consistent, so a record
	 * could have allOfficesClosed and onlyNL set at the same time.
	 */
	public int allOfficesClosed;
	public int onlyNL;
	public int onlyFR;
	public int onlyBRU;
	public String sfdcId;

	public String getSfdcId()
	{
		return sfdcId;
	}

	/**
	 * Stores the given id unchanged, null included.
	 */
	public void setSfdcId(String in)
	{
		this.sfdcId = in;
	}

	public int getAllDayClosed() {
		return allDayClosed;
	}

	public String getCcName() {
		return ccName;
	}

	public void setCcName(String ccName) {
		this.ccName = ccName;
	}

	public String getCcDate() {
		return ccDate;
	}

	public void setCcDate(String ccDate) {
		this.ccDate = ccDate;
	}

	public void setAllDayClosed(int allDayClosed) {
		this.allDayClosed = allDayClosed;
	}

	public String getFromHour() {
		return fromHour;
	}

	public void setFromHour(String fromHour) {
		this.fromHour = fromHour;
	}

	public String getFromMinute() {
		return fromMinute;
	}

	public void setFromMinute(String fromMinute) {
		this.fromMinute = fromMinute;
	}

	public String getTillHour() {
		return tillHour;
	}

	public void setTillHour(String tillHour) {
		this.tillHour = tillHour;
	}

	public String getTillMinute() {
		return tillMinute;
	}

	public void setTillMinute(String tillMinute) {
		this.tillMinute = tillMinute;
	}

	public String getRemarkNL() {
		return remarkNL;
	}

	public void setRemarkNL(String remarkNL) {
		this.remarkNL = remarkNL;
	}

	public String getRemarkFR() {
		return remarkFR;
	}

	public void setRemarkFR(String remarkFR) {
		this.remarkFR = remarkFR;
	}

	public String getRemarkEN() {
		return remarkEN;
	}

	public void setRemarkEN(String remarkEN) {
		this.remarkEN = remarkEN;
	}

	public int getAllOfficesClosed() {
		return allOfficesClosed;
	}

	public void setAllOfficesClosed(int allOfficesClosed) {
		this.allOfficesClosed = allOfficesClosed;
	}

	public int getOnlyNL() {
		return onlyNL;
	}

	public void setOnlyNL(int onlyNL) {
		this.onlyNL = onlyNL;
	}

	public int getOnlyFR() {
		return onlyFR;
	}

	public void setOnlyFR(int onlyFR) {
		this.onlyFR = onlyFR;
	}

	public int getOnlyBRU() {
		return onlyBRU;
	}

	public void setOnlyBRU(int onlyBRU) {
		this.onlyBRU = onlyBRU;
	}

}
