/*
 * A plain holder for one closing entry tied to a ccName and ccDate: an all-day flag, a from/till
 * time, and remarks in NL, FR and EN. Fields are public and the accessors only copy values, so
 * direct field access and getters/setters read and write the same state.
 */
package be.cydador.auto247.data;

public class ClosingHoursCC {
	public String ccSFDCId;
	public String ccName;
	public String ccDate;
	/**
	 * Kept as an int rather than a boolean, and setAllDayClosed stores any value without checking
	 * it.
	 */
	public int allDayClosed;
	/**
	 * Hour and minute are separate Strings with no numeric range check, so turning them into a
	 * time is left to whoever reads them.
	 */
	public String fromHour;
	public String fromMinute;
	public String tillHour;
	public String tillMinute;
	public String remarkNL;
	public String remarkFR;
	public String remarkEN;

	public String getCcSFDCId() {
		return ccSFDCId;
	}

	public void setCcSFDCId(String ccSFDCId) {
		this.ccSFDCId = ccSFDCId;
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

	public int getAllDayClosed() {
		return allDayClosed;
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

}
