/*
 * Holds one closing-day entry for a single office: its own id and date, the officeId it applies
 * to, an all-day flag and a from/till time split into hour and minute strings. Fields are public
 * and setters store values unchecked.
 */
package be.cydador.auto247.data;

public class ClosingHoursOfficeException {
	public String closingDayId;
	public String closingDayDate;
	/**
	 * Only a String reference; nothing here checks that the office exists.
	 */
	public String officeId;
	/**
	 * An int, not a boolean; any value is accepted.
	 */
	public int allDayClosed;
	public String fromHour;
	public String fromMinute;
	public String tillHour;
	public String tillMinute;

	public String getClosingDayDate() {
		return closingDayDate;
	}

	public void setClosingDayDate(String closingDayDate) {
		this.closingDayDate = closingDayDate;
	}

	public String getClosingDayId() {
		return closingDayId;
	}

	public void setClosingDayId(String closingDayId) {
		this.closingDayId = closingDayId;
	}

	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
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



}
