/*
 * Bundles an isOpen flag with three Integer-keyed maps for closing-day dates, names and comments;
 * the maps are null until assigned.
 */
package be.cydador.auto247.data;

import java.util.HashMap;

public class ClosingHoursOfficeDetails {

	public boolean isOpen;
	public HashMap<Integer, String> closingDaysDates;
	public HashMap<Integer, String> closingDaysName;
	public HashMap<Integer, String> closingDaysComments;
}
