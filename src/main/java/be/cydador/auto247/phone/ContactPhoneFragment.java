/*
 * Shows a phone-contact screen with three call buttons, each dialing a number from a string
 * resource through AppUtils, with backgrounds chosen by the user's language. onCreateView loads
 * the saved user profile, or a fresh one when none is stored, binds the views and gives every
 * button its open background. getOpenClosed decides whether the third line is reachable now. A
 * fixed weekly schedule gives a first answer, and the first row of the closing-hours table, when
 * present, overrides it and fills the two description texts. getOpenClosed reads fields that only
 * onCreateView fills, so it must run after the view exists and while the fragment is attached.
 */
package be.cydador.auto247.phone;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.UserProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The host activity must implement OnSubmenuItemSelected, which onAttach checks by casting.
 */
public class ContactPhoneFragment extends Fragment {

	/**
	 * Host activity, cast and stored in onAttach.
	 */
	OnSubmenuItemSelected mListener;

	/**
	 * Row containers whose backgrounds carry the open or closed artwork per language; after
	 * onCreateView only button3 is changed, by getOpenClosed.
	 */
	RelativeLayout button1;
	RelativeLayout button2;
	RelativeLayout button3;
	
	/**
	 * button3Description receives the date and hours line and button3Description2 the remark from
	 * the closing-hours row, both written in getOpenClosed.
	 */
	TextView button1Description;
	TextView button2Description;
	TextView button3Description;
	TextView button3Description2;

	/**
	 * Image buttons whose click listeners place the calls; each maps to one fixed phone-number
	 * resource.
	 */
	ImageView phoneButton1;
	ImageView phoneButton2;
	ImageView phoneButton3;

	/**
	 * Source of the language id that picks every drawable and remark column; set in onCreateView
	 * and read again in getOpenClosed.
	 */
	UserProfile userProfile;

	/**
	 * Sets no arguments bundle, so the fragment carries no state into onCreate.
	 */
	public static ContactPhoneFragment newInstance() {
		ContactPhoneFragment f = new ContactPhoneFragment();
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The fragment is already attached when onCreate runs, so getActivity is non-null for setting
	 * the title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(getString(R.string.phone));
	}

	/**
	 * A host that lacks the interface fails here with a ClassCastException naming the activity,
	 * before any view is built.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_contact_phone, container, false);
		
		// A missing stored profile is replaced by a default UserProfile, so the language checks
		// below never meet a null profile.
		userProfile = DataManager.loadUserProfile(getActivity());
		if (userProfile == null)
			userProfile = new UserProfile();
			
		button3Description = (TextView) root.findViewById(R.id.commentText);
		button3Description2 = (TextView) root.findViewById(R.id.commentText2);
		button3 = (RelativeLayout) root.findViewById(R.id.button3);
		button1 = (RelativeLayout) root.findViewById(R.id.button1);
		button2 = (RelativeLayout) root.findViewById(R.id.button2);
		
		// Language id 0 selects Dutch artwork and 1 French; any other value, ENGLISH included,
		// falls through to the English drawables.
		if (userProfile.getiIdLanguage() == DUTCH) {
			button1.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_nl));
			button2.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_nl));
			button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_nl));
		} else if (userProfile.getiIdLanguage() == FRENCH) {
			button1.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_fr));
			button2.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_fr));
			button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_fr));
		} else {
			button1.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_en));
			button2.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_en));
			button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_en));
		}

		
		// The three call buttons are looked up in the same inflated root as the rows.
		phoneButton1 = (ImageView) root.findViewById(R.id.phoneButton1);
		phoneButton2 = (ImageView) root.findViewById(R.id.phoneButton2);
		phoneButton3 = (ImageView) root.findViewById(R.id.phoneButton3);


		// Each click creates a new AppUtils and passes the current activity together with the
		// number string resolved at click time, so a later locale change is reflected.
		this.phoneButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils appU = new AppUtils();
				appU.makePhoneCall(getActivity(),getResources().getString(R.string.claims_phone_number));
			}
		});
		this.phoneButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils appU = new AppUtils();
				appU.makePhoneCall(getActivity(),getString(R.string.assistance_phone_number));
			}
		});
		this.phoneButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils appU = new AppUtils();
				appU.makePhoneCall(getActivity(),getString(R.string.insurance_phone_number));
			}
		});

		return root;
	}

	/**
	 * Ids compared with UserProfile.getiIdLanguage to choose drawables and remark columns.
	 */
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;

	/**
	 * Returns true when the third line counts as closed now, and updates button3's background and
	 * descriptions as a side effect. The weekly rule runs first, then a closing-hours row, if one
	 * is read, replaces both the result and the artwork.
	 */
	public boolean getOpenClosed() {
		
		// Stays false unless a branch below sets it; a ParseException leaves whatever value was
		// assigned last.
		boolean closed = false;

		String dateFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

		String dateFormatWithHour = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdfH = new SimpleDateFormat(dateFormatWithHour, Locale.US);

		String dateFormatOut = "dd/MM/yyyy";
		SimpleDateFormat sdfOut = new SimpleDateFormat(dateFormatOut, Locale.US);

		// All three formatters use CET, so "today" and every boundary time below are CET
		// wall-clock times, independent of the device zone.
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		sdfH.setTimeZone(TimeZone.getTimeZone("CET"));
		sdfOut.setTimeZone(TimeZone.getTimeZone("CET"));
		
		// dateNow prefixes each boundary string, and dateNowOut, in dd/MM/yyyy form, starts the
		// hours text shown to the user.
		String dateNow = sdf.format(new Date());
		String dateNowOut = sdfOut.format(new Date());

		// The weekday is taken from a Calendar built in the device's default time zone.
		Calendar rightNow = Calendar.getInstance();
		int day = rightNow.get(Calendar.DAY_OF_WEEK);
		
		try {				
			// Boundaries are built as text and parsed back, e.g. dateNow plus " 08:00" becomes
			// today at 08:00 CET, to the minute.
			String fromDateWeek = dateNow + " 08:00";
			Date fromDateWeekDate = sdfH.parse(fromDateWeek);
			
			String tillDateWeek = dateNow + " 20:00";
			Date tillDateWeekDate = sdfH.parse(tillDateWeek);
			
			String fromDateSat = dateNow + " 08:30";
			Date fromDateSatDate = sdfH.parse(fromDateSat);
			
			String tillDateSat = dateNow + " 12:30";
			Date tillDateSatDate = sdfH.parse(tillDateSat);

			// Open between 08:00 and 20:00, on Saturday between 08:30 and 12:30, never on Sunday
			if ((((day >= Calendar.MONDAY && day <= Calendar.FRIDAY) &&
					// Datum/Date > Van/Du  08:00
					(new Date().after(fromDateWeekDate)) 
					// Datum/Date < Tot/Au 20:00
					&& (new Date().before(tillDateWeekDate))) || 
					(
					// Zaterdag/Samedi
					day == Calendar.SATURDAY &&
					// Datum/Date > Van/Du  8:30
					(new Date().after(fromDateSatDate)) && 
					// datum/Date < Tot/Au 12:30h
					(new Date().before(tillDateSatDate)))) && 
					// zondag/dimanche
					!(day == Calendar.SUNDAY)) {
				// On the open path only button3's background changes; the description texts keep
				// what the layout or an earlier call set.
				closed = false;
				if (userProfile.getiIdLanguage() == DUTCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_nl));
				} else if (userProfile.getiIdLanguage() == FRENCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_fr));
				} else {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_en));
				}
			} else {
				closed = true;
				if (userProfile.getiIdLanguage() == DUTCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_nl));
				} else if (userProfile.getiIdLanguage() == FRENCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_fr));
				} else {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_en));
				}
			}


			// Only the first row is read; a null or empty cursor leaves the weekly result and
			// background as decided above.
			Cursor cursor = DbHelper.getInstance(getActivity()).getClosingHoursCC();
			if (cursor != null) {
				// Prints the row count to standard output.
				System.out.println("QUERY ============" + cursor.getCount());
				if (cursor.moveToFirst()) {
					// An allDayClosed value of 1 forces closed whatever the weekly schedule said,
					// and the stored hours are not read.
					if (cursor.getInt(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_ALL_DAY)) == 1) {

						closed = true;
						// This line uses dateNow in yyyy-MM-dd form, unlike the dd/MM/yyyy
						// dateNowOut used in the hour-range texts below.
						button3Description.setText(dateNow + ": " + getActivity().getResources().getString(R.string.all_day_closed));
						
						if (userProfile.getiIdLanguage() == DUTCH) {
							button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_NL)));
							button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
							button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_nl));
						} else if (userProfile.getiIdLanguage() == FRENCH) {
							button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_FR)));
							button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
							button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_fr));
						} else {
							button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_EN)));
							button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
							button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_en));
						}

					} else {

						// The row's hour and minute strings are joined onto today's date, e.g.
						// fromHour "09" and fromMinute "30" give dateNow plus " 09:30", parsed in
						// CET like the weekly bounds.
						String fromEx = dateNow + " " + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + ":"
								+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE));

						Date fromDateExDate = sdfH.parse(fromEx);

						String tillEx = dateNow + " " + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + ":"
								+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE));

						Date tillDateExDate = sdfH.parse(tillEx);

						// Both comparisons are strict, so at exactly the from time (to the
						// millisecond) and from the till time on, the line counts as closed; the
						// row's window replaces the weekly one rather than narrowing it.
						if ((new Date().after(fromDateExDate)) && (new Date().before(tillDateExDate))) {
							closed = false;
							if (userProfile.getiIdLanguage() == DUTCH) {
								// Dutch form, e.g. hours 09:30 to 17:00 read as dateNowOut, ": ",
								// the open and from strings, "09.30u ", the until string, then
								// "17.00u".
								String textToShow = dateNowOut + ": "+getActivity().getResources().getString(R.string.open)+" " + getActivity().getResources().getString(R.string.from)+" "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE))+ "u "
										+ getActivity().getResources().getString(R.string.until)+ " "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE)) + "u";
								button3Description.setText(textToShow);
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_NL)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_nl));
							} else if (userProfile.getiIdLanguage() == FRENCH) {
								// French form uses "h" between hour and minute with no suffix,
								// e.g. "09h30" and "17h00".
								String textToShow = dateNowOut + ": "+getActivity().getResources().getString(R.string.open)+" " + getActivity().getResources().getString(R.string.from)+" "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE))+ " "
										+ getActivity().getResources().getString(R.string.until) + " "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE));
								button3Description.setText(textToShow);
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_FR)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_fr));
							} else {
								// English and other languages use a dot separator without suffix,
								// e.g. "09.30" and "17.00".
								String textToShow = dateNowOut + ": "+getActivity().getResources().getString(R.string.open)+" " + getActivity().getResources().getString(R.string.from)+" "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE))+ " "
										+ getActivity().getResources().getString(R.string.until)+ " "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE));
								button3Description.setText(textToShow);
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_EN)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_en));
							}
						} else {
							// Outside the row's window the same hour-range text and remark are
							// shown, but with the closed background and a true result.
							closed = true;
							if (userProfile.getiIdLanguage() == DUTCH) {
								String textToShow = dateNowOut + ": "+getActivity().getResources().getString(R.string.open)+" " + getActivity().getResources().getString(R.string.from)+" "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE))+ "u "
										+ getActivity().getResources().getString(R.string.until)+ " " 
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE)) + "u";
								button3Description.setText(textToShow);
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_NL)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_nl));
							} else if (userProfile.getiIdLanguage() == FRENCH) {
								String textToShow = dateNowOut + ": "+getActivity().getResources().getString(R.string.open)+" " + getActivity().getResources().getString(R.string.from)+" "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE))+ " "
										+ getActivity().getResources().getString(R.string.until) + " "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE));
								button3Description.setText(textToShow);
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_FR)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_fr));
							} else {
								String textToShow = dateNowOut + ": "+getActivity().getResources().getString(R.string.open)+" " + getActivity().getResources().getString(R.string.from)+" "
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE))+ " "
										+ getActivity().getResources().getString(R.string.until)+ " " 
										+ cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE));
								button3Description.setText(textToShow);
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_EN)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_en));
							}
						}
					}
				}
			
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return closed;
	}

	/**
	 * Column names read from the closing-hours cursor in getOpenClosed; the id, name and date keys
	 * are not read there.
	 */
	public static final String KEY_CLOSING_HOURS_CC_ID = "ccID";
	public static final String KEY_CLOSING_HOURS_CC_NAME = "ccName";
	public static final String KEY_CLOSING_HOURS_CC_DATE = "ccDate";
	public static final String KEY_CLOSING_HOURS_CC_ALL_DAY = "allDayClosed";
	public static final String KEY_CLOSING_HOURS_CC_FROM_HOUR = "fromHour";
	public static final String KEY_CLOSING_HOURS_CC_FROM_MINUTE = "fromMinute";
	public static final String KEY_CLOSING_HOURS_CC_TILL_HOUR = "tillHour";
	public static final String KEY_CLOSING_HOURS_CC_TILL_MINUTE = "tillMinute";
	public static final String KEY_CLOSING_HOURS_CC_REMARK_FR = "remarkFR";
	public static final String KEY_CLOSING_HOURS_CC_REMARK_NL = "remarkNL";
	public static final String KEY_CLOSING_HOURS_CC_REMARK_EN = "remarkEN";
}
