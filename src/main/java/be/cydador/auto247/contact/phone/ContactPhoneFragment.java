/*
 * Shows a contact screen with three call buttons, each dialing a number from string resources
 * through AppUtils.makePhoneCall, and marks the third button as open or closed. onCreateView loads
 * the user profile, which every later language branch reads, and binds the views into fields. It
 * then calls getOpenClosed, so those fields must be set before that method runs. getOpenClosed
 * first applies a fixed weekly schedule in CET, then lets the first row of DbHelper's
 * closing-hours cursor override that result and fill in the two description texts. In each step
 * the background drawables are picked by the profile's language id.
 */
package be.cydador.auto247.contact.phone;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ContactPhoneFragment extends Fragment {
	OnSubmenuItemSelected mListener;
	/**
	 * Both description views belong to the third button. Only getOpenClosed writes them, and only
	 * when the closing-hours cursor has a first row; otherwise they keep their layout text.
	 */
	TextView button3Description;
	TextView button3Description2;
	RelativeLayout button1;
	RelativeLayout button2;
	RelativeLayout button3;
	TextView button1Description;
	TextView button2Description;
	
	/**
	 * Loaded in onCreateView and not null afterwards, because a missing profile is replaced by a
	 * default UserProfile. getOpenClosed dereferences it, so that method must not run before
	 * onCreateView has set it.
	 */
	UserProfile userProfile;
	
	/**
	 * Column names read from the cursor returned by DbHelper.getClosingHoursCC. getOpenClosed
	 * reads every one of them except the id, name and date columns.
	 */
	public static final String KEY_CLOSING_HOURS_CC_ID = "ccID";
	public static final String KEY_CLOSING_HOURS_CC_NAME = "ccName";
	public static final String KEY_CLOSING_HOURS_CC_DATE = "ccDate";
	public static final String KEY_CLOSING_HOURS_CC_ALL_DAY = "allDayClosed";
	public static final String KEY_CLOSING_HOURS_CC_FROM_HOUR = "fromHour";
	public static final String KEY_CLOSING_HOURS_CC_FROM_MINUTE = "fromMinute";
	public static final String KEY_CLOSING_HOURS_CC_TILL_HOUR = "tillHour";
	public static final String KEY_CLOSING_HOURS_CC_TILL_MINUTE = "tillMinute";
	public static final String KEY_CLOSING_HOURS_CC_REMARK_NL = "remarkNL";
	public static final String KEY_CLOSING_HOURS_CC_REMARK_FR = "remarkFR";
	public static final String KEY_CLOSING_HOURS_CC_REMARK_EN = "remarkEN";

	ImageView phoneButton1;
	ImageView phoneButton2;
	ImageView phoneButton3;
	
	/**
	 * Compared with UserProfile.getiIdLanguage to choose the nl, fr or en drawables and the
	 * matching remark column.
	 */
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;

	/**
	 * Takes no arguments and sets no Bundle, so the fragment carries no state beyond what
	 * onCreateView loads.
	 */
	public static ContactPhoneFragment newInstance() {
		ContactPhoneFragment f = new ContactPhoneFragment();
		return f;
	}
	

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// onCreate runs after onAttach, so getActivity() is already set here when the title is
		// changed to the phone string.
		getActivity().setTitle(getString(R.string.phone));
    }	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast fails at attach time when the host does not implement OnSubmenuItemSelected,
		// and the rethrown ClassCastException includes the activity's toString.
		try {
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the root of activity_contact_phone to be a LinearLayout.
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.activity_contact_phone, container, false);
		
		userProfile = DataManager.loadUserProfile(getActivity());
		if (userProfile == null) {
			userProfile = new UserProfile();
		} 

		button3Description = (TextView) view.findViewById(R.id.commentText);
		button3Description2 = (TextView) view.findViewById(R.id.commentText2);
		
		button3 = (RelativeLayout) view.findViewById(R.id.button3);

		button1 = (RelativeLayout) view.findViewById(R.id.button1);

		button2 = (RelativeLayout) view.findViewById(R.id.button2);
		
		// Language ids 0, 1 and 2 match DUTCH, FRENCH and ENGLISH. Any other id falls back to the
		// English drawables. The later branches use the same constants.
		if (userProfile.getiIdLanguage() == DUTCH) {
			// These defaults show every button as open. getOpenClosed, called at the end of this
			// method, may then switch button3 to a closed drawable.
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
		
		phoneButton1 = (ImageView) view.findViewById(R.id.phoneButton1);
		phoneButton2 = (ImageView) view.findViewById(R.id.phoneButton2);
		phoneButton3 = (ImageView) view.findViewById(R.id.phoneButton3);

	
		// Each listener builds a fresh AppUtils and passes it the current activity plus a number
		// string. The first button dials claims_phone_number, the second assistance_phone_number
		// and the third insurance_phone_number.
		phoneButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils appU = new AppUtils();
                appU.makePhoneCall(getActivity(), getResources().getString(R.string.claims_phone_number));
            }
        });

		phoneButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils appU = new AppUtils();
                appU.makePhoneCall(getActivity(), getString(R.string.assistance_phone_number));
            }
        });

		phoneButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils appU = new AppUtils();
                appU.makePhoneCall(getActivity(), getString(R.string.insurance_phone_number));
            }
        });
        
		// Runs only after all views are bound and the open drawables are set, so it can replace
		// button3's background and texts; its boolean result is not used here.
		getOpenClosed();
		return view;
	}

	/**
	 * Returns true when the third line counts as closed right now. The weekly rule gives open
	 * Monday to Friday strictly between 08:00 and 20:00 CET and Saturday strictly between 08:30
	 * and 12:30, and closed otherwise. A first row in the closing-hours cursor then replaces that
	 * verdict. Each branch also sets button3's background for the user's language.
	 */
	public boolean getOpenClosed() {

		// Stays false if the first parse throws, since the catch block falls through to return
		// whatever value was assigned before the exception.
		boolean closed = false;

		try {


			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

			String dateFormatWithHour = "yyyy-MM-dd HH:mm";
			SimpleDateFormat sdfH = new SimpleDateFormat(dateFormatWithHour, Locale.US);
			
			String dateFormatOut = "dd/MM/yyyy";
			SimpleDateFormat sdfOut = new SimpleDateFormat(dateFormatOut, Locale.US);		

			// All three formatters use CET, so today's date string and the bounds parsed from it
			// are CET wall-clock times whatever the device zone is.
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			sdfH.setTimeZone(TimeZone.getTimeZone("CET"));
			sdfOut.setTimeZone(TimeZone.getTimeZone("CET"));		
			
			String dateNow = sdf.format(new Date());
			String dateNowOut = sdfOut.format(new Date());
			// The weekday comes from a Calendar in the device's default time zone, not from the
			// CET formatters. Calendar numbers Sunday as 1 and Saturday as 7, so 2 to 6 means
			// Monday to Friday.
			Calendar rightNow = Calendar.getInstance();
			int day = rightNow.get(Calendar.DAY_OF_WEEK);

			//Date from  08:00 to 20:00
			String fromDateWeek = dateNow + " 08:00";
			// Appending a fixed time to today's CET date and parsing it gives that bound as an
			// absolute Date. For a dateNow of D, the string "D 08:00" parses to 08:00 CET on that
			// day.
			Date fromDateWeekDate = sdfH.parse(fromDateWeek);
			
			String tillDateWeek = dateNow + " 20:00";
			Date tillDateWeekDate = sdfH.parse(tillDateWeek);
			
			//Date from  08:30 to 12:30
			String fromDateSat = dateNow + " 08:30";
			Date fromDateSatDate = sdfH.parse(fromDateSat);
			
			String tillDateSat = dateNow + " 12:30";
			Date tillDateSatDate = sdfH.parse(tillDateSat);
			
			
			// Both comparisons are strict, so exactly 08:00:00.000 or 20:00:00.000 counts as
			// closed. On a Saturday (day 7) at 10:15 CET, 10:15 is after 08:30 and before 12:30,
			// so this branch marks the line open. At 13:00 the same day, or at any time on a
			// Sunday (day 1), control falls to the closed branch.
			if ((((day >= 2 && day <= 6) && (new Date().after(fromDateWeekDate) && (new Date().before(tillDateWeekDate)))) || (day == 7 && (new Date().after(fromDateSatDate) && (new Date().before(tillDateSatDate))))) && !(day == 1)) {
				//open week and Sat
				closed = false;
				if (userProfile.getiIdLanguage() == DUTCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_nl));

				} else if (userProfile.getiIdLanguage() == FRENCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_fr));

				} else {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_en));

				}
				
			} else {
				//closed outside opening hours and on Sundays
				closed = true;
				if (userProfile.getiIdLanguage() == DUTCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_nl));

				} else if (userProfile.getiIdLanguage() == FRENCH) {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_fr));

				} else {
					button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_en));

				}
			}
			// Only the first row is read, and this method never reads its ccDate column. Whatever
			// row the query returns first is therefore treated as today's exception and overrides
			// the weekly result above.
			Cursor cursor = DbHelper.getInstance(getActivity()).getClosingHoursCC();
			if (cursor != null) {
				System.out.println("QUERY ============"+cursor.getCount());
				if (cursor.moveToFirst()) {
					// An allDayClosed value of 1 forces closed. Any other value falls through to
					// the row's own from and till times.
					if (cursor.getInt(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_ALL_DAY)) == 1) {
						//Closed all day
						closed = true;
						// This text uses today's date in the yyyy-MM-dd form of dateNow, while the
						// hour branches below use the dd/MM/yyyy form of dateNowOut.
						button3Description.setText(dateNow+": "+getActivity().getResources().getString(R.string.all_day_closed));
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
						//Check billing hours
						String fromEx = dateNow + " " + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR))  + ":" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE)) ;
						// The hour and minute columns are read as strings and joined to today's
						// CET date, so fromHour 9 and fromMinute 30 become today at 09:30 CET. If
						// the text cannot be parsed, the ParseException leaves closed at the
						// weekly verdict.
						Date fromDateExDate = sdfH.parse(fromEx);
						
						String tillEx = dateNow + " " + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR))  + ":" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE)) ;
						Date tillDateExDate = sdfH.parse(tillEx);
						
						// The window is exclusive at both ends, like the weekly check, and fully
						// replaces that check. A row from 09:30 till 12:00 makes 10:00 open even
						// on a Sunday, and makes 14:00 closed even on a weekday.
						if ((new Date().after(fromDateExDate) && (new Date().before(tillDateExDate)))) {
							//open period
							closed = false;
							if (userProfile.getiIdLanguage() == DUTCH) {
								// The Dutch text writes times as hour, dot, minute and a trailing
								// u, so fromHour 9 and fromMinute 30 show as 9.30u. The French
								// text below shows 9h30, and the English text shows 9.30 with no
								// suffix.
								button3Description.setText(dateNowOut+": "+getActivity().getResources().getString(R.string.open)+" "+getActivity().getResources().getString(R.string.from)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE)) + "u "+getActivity().getResources().getString(R.string.until)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE))+ "u");
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_NL)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_nl));

							} else if (userProfile.getiIdLanguage() == FRENCH) {
								button3Description.setText(dateNowOut+": "+getActivity().getResources().getString(R.string.open)+" "+getActivity().getResources().getString(R.string.from)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE)) + " "+getActivity().getResources().getString(R.string.until)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE)));
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_FR)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_fr));

							} else {
								button3Description.setText(dateNowOut+": "+getActivity().getResources().getString(R.string.open)+" "+getActivity().getResources().getString(R.string.from)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE)) + " "+getActivity().getResources().getString(R.string.until)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE)));
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_EN)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_open_en));

							}
							
						} else {
							//closed in billing hours
							closed = true;
							// Outside the row's window the description still states the row's
							// opening times. Only the closed flag and the closed drawable set this
							// case apart from the open branch above.
							if (userProfile.getiIdLanguage() == DUTCH) {
								button3Description.setText(dateNowOut+": "+getActivity().getResources().getString(R.string.open)+" "+getActivity().getResources().getString(R.string.from)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE)) + "u "+getActivity().getResources().getString(R.string.until)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE))+ "u");
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_NL)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_nl));

							} else if (userProfile.getiIdLanguage() == FRENCH) {
								button3Description.setText(dateNowOut+": "+getActivity().getResources().getString(R.string.open)+" "+getActivity().getResources().getString(R.string.from)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE)) + " "+getActivity().getResources().getString(R.string.until)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "h" + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE)));
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_FR)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_fr));

							} else {
								button3Description.setText(dateNowOut+": "+getActivity().getResources().getString(R.string.open)+" "+getActivity().getResources().getString(R.string.from)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_FROM_MINUTE)) + " "+getActivity().getResources().getString(R.string.until)+" "+cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_HOUR)) + "." + cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_TILL_MINUTE)));
								button3Description2.setText(cursor.getString(cursor.getColumnIndex(KEY_CLOSING_HOURS_CC_REMARK_EN)));
								button3Description2.setTextColor(getActivity().getResources().getColor(R.color.cydadorOrange));
								button3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_phone_bg_closed_en));

							}
						}
					}
				}
			}
			
			
		} catch (ParseException e) {
			// On a parse failure the view keeps whatever backgrounds and texts were already set,
			// and the method returns the closed value reached so far.
			e.printStackTrace();
		}
		
		return closed;
		
	}
}
