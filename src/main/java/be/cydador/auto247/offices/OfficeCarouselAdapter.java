/*
 * Builds the pages of an endless two-page carousel for one office: an opening-hours page filled
 * from the first row of a cursor, and a closing-days page filled from up to three entries of a
 * ClosingHoursOfficeDetails object. getCount reports Integer.MAX_VALUE, and getView maps every
 * position onto the two-entry layout array with position % 2, so the pages alternate for as long
 * as the user scrolls. Each opening slot is turned into text by getTimeSlotOffice, which picks the
 * separator style from the language id in the profile returned by DataManager.loadUserProfile. The
 * TextView fields are reassigned on every getView call, so they always refer to the page built
 * most recently. A static helper, separate from the adapter state, reports whether any active
 * network exists.
 */
package be.cydador.auto247.offices;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.R;
import be.cydador.auto247.data.ClosingHoursOfficeDetails;
import be.cydador.auto247.data.DataManager;

public class OfficeCarouselAdapter extends BaseAdapter {
	/**
	 * These column names must match the columns of the cursor passed to the constructor, because
	 * getView looks up every value through getColumnIndex with them.
	 */
	public static final String KEY_OFFICE_CYDADOR_ID = "_id";
	public static final String KEY_OFFICE_NAME_NL = "Name_NL";
	public static final String KEY_OFFICE_NAME_FR = "Name_FR";
	public static final String KEY_OFFICE_NAME_EN = "Name_EN";
	public static final String KEY_OFFICE_EMAIL = "Email";
	public static final String KEY_OFFICE_PHONE = "Phone";
	public static final String KEY_OFFICE_STREET = "Street_Nr";
	public static final String KEY_OFFICE_POSTCODE = "Postal";
	public static final String KEY_OFFICE_CITY = "City";
	public static final String KEY_OFFICE_ISNL = "NL";
	public static final String KEY_OFFICE_ISFR = "FR";
	public static final String KEY_OFFICE_ISBRU = "BRU";

	public static final String KEY_OFFICE_EXCLUDE_FROM_ALL = "Exclude_from_all";

	/**
	 * Each weekday group has up to two slots, each split into four string columns. getView decides
	 * whether a slot exists only from its FROM_HRS column, so a slot with empty start hours is
	 * treated as absent even if its other columns hold values.
	 */
	public static final String KEY_OFFICE_MOWE_T1_FROM_HRS = "Mo_We_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_MOWE_T1_FROM_MIN = "Mo_We_Timeslot1_From_min";
	public static final String KEY_OFFICE_MOWE_T1_TILL_HRS = "Mo_We_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T1_TILL_MIN = "Mo_We_Timeslot1_Till_min";

	public static final String KEY_OFFICE_MOWE_T2_FROM_HRS = "Mo_We_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_MOWE_T2_FROM_MIN = "Mo_We_Timeslot2_From_min";
	public static final String KEY_OFFICE_MOWE_T2_TILL_HRS = "Mo_We_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T2_TILL_MIN = "Mo_We_Timeslot2_Till_min";

	public static final String KEY_OFFICE_THU_T1_FROM_HRS = "Thu_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_THU_T1_FROM_MIN = "Thu_Timeslot1_From_min";
	public static final String KEY_OFFICE_THU_T1_TILL_HRS = "Thu_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_THU_T1_TILL_MIN = "Thu_Timeslot1_Till_min";

	public static final String KEY_OFFICE_THU_T2_FROM_HRS = "Thu_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_THU_T2_FROM_MIN = "Thu_Timeslot2_From_min";
	public static final String KEY_OFFICE_THU_T2_TILL_HRS = "Thu_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_THU_T2_TILL_MIN = "Thu_Timeslot2_Till_min";

	public static final String KEY_OFFICE_FR_T1_FROM_HRS = "Fr_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_FR_T1_FROM_MIN = "Fr_Timeslot1_From_min";
	public static final String KEY_OFFICE_FR_T1_TILL_HRS = "Fr_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_FR_T1_TILL_MIN = "Fr_Timeslot1_Till_min";

	public static final String KEY_OFFICE_FR_T2_FROM_HRS = "Fr_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_FR_T2_FROM_MIN = "Fr_Timeslot2_From_min";
	public static final String KEY_OFFICE_FR_T2_TILL_HRS = "Fr_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_FR_T2_TILL_MIN = "Fr_Timeslot2_Till_min";

	public static final String KEY_OFFICE_SAT_T1_FROM_HRS = "Sat_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_SAT_T1_FROM_MIN = "Sat_Timeslot1_From_min";
	public static final String KEY_OFFICE_SAT_T1_TILL_HRS = "Sat_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_SAT_T1_TILL_MIN = "Sat_Timeslot1_Till_min";

	/**
	 * Saturday comment text in three languages; getView shows the one matching the profile
	 * language id and falls back to the English column for any id other than DUTCH or FRENCH.
	 */
	public static final String KEY_OFFICE_SAT_COMMENT_NL = "Sat_Comment_NL";
	public static final String KEY_OFFICE_SAT_COMMENT_FR = "Sat_Comment_FR";
	public static final String KEY_OFFICE_SAT_COMMENT_EN = "Sat_Comment_EN";

	public static final String KEY_CLOSING_HOURS_OFFICE_ID = "ccID";
	public static final String KEY_CLOSING_HOURS_OFFICE_NAME = "ccName";
	public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_NL = "onlyNL";
	public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_FR = "onlyFR";
	public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_BRU = "onlyBRU";

	public static final String KEY_CLOSING_HOURS_OFFICE_FROM_HOUR = "fromHour";
	public static final String KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE = "fromMinute";
	public static final String KEY_CLOSING_HOURS_OFFICE_TILL_HOUR = "tillHour";
	public static final String KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE = "tillMinute";
	public static final String KEY_CLOSING_HOURS_OFFICE_ALL_DAY = "allDayClosed";

	public static final String KEY_CLOSING_HOURS_OFFICE_DATE = "ccDate";
	public static final String KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES = "allOfficesClosed";
	public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_NL = "remarkNL";
	public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_FR = "remarkFR";
	public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_EN = "remarkEN";

	//Office Exception
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID = "closingDayExceptionId";
	/**
	 * These keys hold the same strings as the matching closing-hours keys above, so both sets name
	 * the same column names.
	 */
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR = "fromHour";
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE = "fromMinute";
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR = "tillHour";
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE = "tillMinute";
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY = "allDayClosed";
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE = "closingDayDate";
	public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID = "closingDayId";

	/**
	 * Compared with getiIdLanguage() from the loaded user profile; any value other than 0 or 1 is
	 * handled as English in every branch of this class.
	 */
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;
	private static final int G_ITEM_WIDTH = 183;
	private static final int G_ITEM_HEIGHT = 183;
	private int imageWidth;
	private int imageHeight;
	private Context mContext;
	/**
	 * Layout resource ids indexed by position % 2, so the array needs at least two entries. An
	 * entry equal to neither of the two known layouts is inflated but left as the layout defines
	 * it.
	 */
	private final int[] itemsNames;
	/**
	 * getView moves this cursor to row 0 on every opening-hours page it builds, so the office data
	 * must be in the first row.
	 */
	public Cursor cursor;
	/**
	 * May be null; getView then blanks all three closing-day rows instead of failing.
	 */
	public ClosingHoursOfficeDetails officeClosingHoursData;

	//opening hours days number fields 
	TextView moWeLine1Field;
	/**
	 * Each day has two line fields for two slots and a center field for a single value. getView
	 * fills either both lines or the center and clears the others, so only one layout of text
	 * shows at a time.
	 */
	TextView moWeLine2Field;
	TextView moWeLineCenterField;

	TextView thuLine1Field;
	TextView thuLine2Field;
	TextView thuLineCenterField;

	TextView friLine1Field;
	TextView friLine2Field;
	TextView friLineCenterField;

	/**
	 * Wraps the Saturday rows so the whole block can be hidden when the office has no Saturday
	 * slot.
	 */
	RelativeLayout satLayout;

	TextView satLine1Field;
	TextView satLine2Field;
	TextView satLineCenterField;

	//Closing days fields for Office(only number)
	TextView date1Field;
	/**
	 * Each closing-day row is a date, a name and a comment, filled from the same entry number of
	 * three parallel collections.
	 */
	TextView name1Field;
	TextView comment1;

	TextView date2Field;
	TextView name2Field;
	TextView comment2;

	TextView date3Field;
	TextView name3Field;
	TextView comment3;

	/**
	 * Only stores the references; nothing is read from the cursor or the closing-hours data until
	 * getView runs.
	 */
	public OfficeCarouselAdapter(Context c, int[] allItemsNames, Cursor seletcedOffice,
			ClosingHoursOfficeDetails closingHoursData) {
		mContext = c;
		cursor = seletcedOffice;
		itemsNames = allItemsNames;
		officeClosingHoursData = closingHoursData;
	}

	@Override
	public int getCount() {
		// A practically unlimited count lets the carousel keep paging in both directions; with the
		// position % 2 mapping, position n and n + 2 always show the same layout.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// There is no backing item per position, so the position itself serves as item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is never reused: every call inflates a new page and reassigns the view fields.
	 * Example: position 5 gives itemPos 1 and inflates itemsNames[1]; position 6 gives itemPos 0.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// position % 2 because we convert the position to a number between 0-1 to create the looping
		int itemPos = position%2;

		// Inflated with no parent, and the root is cast to RelativeLayout, so both carousel
		// layouts must have a RelativeLayout root or this cast throws.
		RelativeLayout t = (RelativeLayout) View.inflate(mContext, itemsNames[itemPos], null);
		// The page kind is chosen by comparing the inflated layout id, not by position, so the
		// order of the array decides which page comes first.
		if (itemsNames[itemPos] == R.layout.office_carousel_opening_hours) {
			moWeLine1Field = (TextView) t.findViewById(R.id.moWeLine1);
			moWeLine2Field = (TextView) t.findViewById(R.id.moWeLine2);
			moWeLineCenterField =  (TextView) t.findViewById(R.id.moWeLineCenter);

			thuLine1Field = (TextView) t.findViewById(R.id.thuLine1);
			thuLine2Field = (TextView) t.findViewById(R.id.thuLine2);
			thuLineCenterField =  (TextView) t.findViewById(R.id.thuLineCenter);

			friLine1Field = (TextView) t.findViewById(R.id.friLine1);
			friLine2Field = (TextView) t.findViewById(R.id.friLine2);
			friLineCenterField =  (TextView) t.findViewById(R.id.friLineCenter);

			satLine1Field = (TextView) t.findViewById(R.id.satLine1);
			satLine2Field = (TextView) t.findViewById(R.id.satLine2);
			satLineCenterField =  (TextView) t.findViewById(R.id.satLineCenter);
			satLayout =  (RelativeLayout) t.findViewById(R.id.satLayout);

			// If the cursor has no rows, none of the opening-hours fields are set and they keep
			// the text from the layout.
			if (cursor.moveToPosition(0)) {
				System.out.println("cursor-----"+cursor.getColumnIndex(KEY_OFFICE_PHONE)+" "+cursor.getColumnCount());
				if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)).isEmpty()) {
					if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)).isEmpty()) {
						moWeLine1Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_MIN))));
						moWeLine2Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_MIN))));
						moWeLineCenterField.setText("");
					} else {
						moWeLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_MIN))));
						moWeLine1Field.setText("");
						moWeLine2Field.setText("");
					}
				} else if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)).isEmpty()) {
					moWeLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_MIN))));
					moWeLine1Field.setText("");
					moWeLine2Field.setText("");
				}

				// Same two-slot rule as for Monday to Wednesday, applied to the Thursday columns.
				if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)).isEmpty()) {
					if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)).isEmpty()) {
						thuLine1Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_MIN))));
						thuLine2Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_MIN))));
						thuLineCenterField.setText("");
					} else {
						thuLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_MIN))));
						thuLine1Field.setText("");
						thuLine2Field.setText("");
					}
				} else if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)).isEmpty()) {
					thuLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_MIN))));
					thuLine1Field.setText("");
					thuLine2Field.setText("");
				}

				// Same two-slot rule again, applied to the Friday columns.
				if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)).isEmpty()) {
					if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)).isEmpty()) {
						friLine1Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_MIN))));
						friLine2Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_MIN))));
						friLineCenterField.setText("");
					} else {
						friLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_MIN))));
						friLine1Field.setText("");
						friLine2Field.setText("");
					}
				} else if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)).isEmpty()) {
					friLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_MIN))));
					friLine1Field.setText("");
					friLine2Field.setText("");
				}

				// Saturday has a single slot; the block is visible only when that slot's start
				// hours are present.
				if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)).isEmpty()) {
					satLayout.setVisibility(View.VISIBLE);
					if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)).isEmpty()) {
						if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)).isEmpty()) {
							satLine1Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_MIN))));
							// The profile is loaded once for each language comparison, so one
							// Saturday line may trigger two loads.
							if(DataManager.loadUserProfile(mContext).getiIdLanguage() == DUTCH) {
								satLine2Field.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)));
							} else if(DataManager.loadUserProfile(mContext).getiIdLanguage() == FRENCH) {
								satLine2Field.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_FR)));
							} else {
								satLine2Field.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_EN)));
							}
							satLineCenterField.setText("");
						} else {
							if(DataManager.loadUserProfile(mContext).getiIdLanguage() == DUTCH) {
								satLineCenterField.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)));
							} else if(DataManager.loadUserProfile(mContext).getiIdLanguage() == FRENCH) {
								satLineCenterField.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_FR)));
							} else {
								satLineCenterField.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_EN)));
							}
							satLine1Field.setText("");
							satLine2Field.setText("");
						}
					} else if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)).isEmpty()) {
						satLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_MIN)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_MIN))));
						satLine1Field.setText("");
						satLine2Field.setText("");
					}
				} else {
					// INVISIBLE keeps the block's space in the layout, so the rows above do not
					// shift when Saturday is hidden.
					satLayout.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Rows are filled from entries 1, 2 and 3 of the closing-hours collections; entry 0 is not
		// read on this page.
		if (itemsNames[itemPos] == R.layout.office_carousel_closing_hours) {
			date1Field = (TextView) t.findViewById(R.id.day1Date);
			name1Field = (TextView) t.findViewById(R.id.day1Remark1);
			comment1 = (TextView) t.findViewById(R.id.day1Remark2);
			//Closing days (holiday) part
			if(officeClosingHoursData != null && officeClosingHoursData.closingDaysDates != null && officeClosingHoursData.closingDaysDates.get(1) != null && !officeClosingHoursData.closingDaysDates.get(1).isEmpty()) {
				date1Field.setText(officeClosingHoursData.closingDaysDates.get(1));
				if(officeClosingHoursData != null && officeClosingHoursData.closingDaysName != null && officeClosingHoursData.closingDaysName.get(1) != null && !officeClosingHoursData.closingDaysName.get(1).isEmpty()) {
					name1Field.setText(officeClosingHoursData.closingDaysName.get(1));
				} else {
					name1Field.setText("");
				}
				System.out.println("officeClosingHoursData.closingDaysComments"+officeClosingHoursData.closingDaysComments);
				System.out.println("officeClosingHoursData.closingDaysComments.get(1)"+officeClosingHoursData.closingDaysComments.get(1));
				if(officeClosingHoursData.closingDaysComments.get(1) != null && !officeClosingHoursData.closingDaysComments.get(1).isEmpty()) {
					comment1.setText(officeClosingHoursData.closingDaysComments.get(1));
				} else {
					comment1.setText("");
				}
			} else {
				date1Field.setText("");
				name1Field.setText("");
				comment1.setText("");
			}

			date2Field = (TextView) t.findViewById(R.id.day2Date);
			name2Field = (TextView) t.findViewById(R.id.day2Remark1);
			comment2 = (TextView) t.findViewById(R.id.day2Remark2);
			//Closing days (holiday) part
			if(officeClosingHoursData != null && officeClosingHoursData.closingDaysDates != null && officeClosingHoursData.closingDaysDates.get(2) != null && !officeClosingHoursData.closingDaysDates.get(2).isEmpty()) {
				date2Field.setText(officeClosingHoursData.closingDaysDates.get(2));
				if(officeClosingHoursData.closingDaysName.get(2) != null && !officeClosingHoursData.closingDaysName.get(2).isEmpty()) {
					name2Field.setText(officeClosingHoursData.closingDaysName.get(2));
				} else {
					name2Field.setText("");
				}

				if(officeClosingHoursData.closingDaysComments.get(2) != null && !officeClosingHoursData.closingDaysComments.get(2).isEmpty()) {
					comment2.setText(officeClosingHoursData.closingDaysComments.get(2));
				} else {
					comment2.setText("");
				}
			} else {
				date2Field.setText("");
				name2Field.setText("");
				comment2.setText("");
			}


			date3Field = (TextView) t.findViewById(R.id.day3Date);
			name3Field = (TextView) t.findViewById(R.id.day3Remark1);
			comment3 = (TextView) t.findViewById(R.id.day3Remark2);
			//Closing days (holiday) part
			if(officeClosingHoursData != null && officeClosingHoursData.closingDaysDates != null && officeClosingHoursData.closingDaysDates.get(3) != null && !officeClosingHoursData.closingDaysDates.get(3).isEmpty()) {
				date3Field.setText(officeClosingHoursData.closingDaysDates.get(3));
				if(officeClosingHoursData.closingDaysName.get(3) != null && !officeClosingHoursData.closingDaysName.get(3).isEmpty()) {
					name3Field.setText(officeClosingHoursData.closingDaysName.get(3));
				} else {
					name3Field.setText("");
				}

				if(officeClosingHoursData.closingDaysComments.get(3) != null && !officeClosingHoursData.closingDaysComments.get(3).isEmpty()) {
					comment3.setText(officeClosingHoursData.closingDaysComments.get(3));
				} else {
					comment3.setText("");
				}
			} else {
				date3Field.setText("");
				name3Field.setText("");
				comment3.setText("");
			}

		}
		// The returned page is always newly inflated, never recycled.
		return t;
	}

	/**
	 * Joins the four strings as given, without padding or checks. Example: "9", "00", "17", "30"
	 * gives "9.00 - 17.30u" for Dutch, "9h00 - 17h30" for French, and "9.00 - 17.30" otherwise. A
	 * null part appears as the text "null", by Java string concatenation.
	 */
	public String getTimeSlotOffice(String fromHrs, String fromMin, String tillHrs, String tillMin) {
		String timeSlot;
		if(DataManager.loadUserProfile(mContext).getiIdLanguage() == DUTCH) {
			timeSlot = fromHrs+"."+fromMin+" - "+tillHrs+"."+tillMin+"u";
		} else if(DataManager.loadUserProfile(mContext).getiIdLanguage() == FRENCH) {
			timeSlot = fromHrs+"h"+fromMin+" - "+tillHrs+"h"+tillMin;
		}  else {
			timeSlot = fromHrs+"."+fromMin+" - "+tillHrs+"."+tillMin;
		}

		return timeSlot;
	}

	/**
	 * Check the status of Internet connectivity
	 * @param context
	 * @return true /false depending on the status of internet
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true whenever the system reports any active network, whatever that network's
		// connection state.
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
