/*
 * Shows one office's details in a fragment. onCreateView inflates the layout and wires the click
 * handlers, then calls getOfficeData. That method queries the office row by officeId through
 * DbHelper, fills the address and phone fields and the open/closed badge, and hands the same
 * cursor and its closing-hours data to the hours carousel. officeId and officeName must be set
 * through the setters before the view is created; they are saved to and restored from the
 * instance-state bundle so a recreated fragment can reload them. The menu star marks this office
 * as the stored favourite, and the action rows start a call, navigation, a new contact or an
 * appointment request through the host activity.
 */
package be.cydador.auto247.contact.offices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClosingHoursOfficeDetails;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.SFDCOfficesUpdate;
import be.cydador.auto247.data.UserProfile;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class OfficeDetailedScreen extends Fragment {

	/**
	 * Looked up in onCreateView, so it is null until the view exists; it receives the office
	 * cursor and closing hours through setResource.
	 */
	public OfficeHoursCarousel hoursCarousel;

	/**
	 * Set in onAttach by casting the host activity; the appointment row uses it to hand the
	 * request to the activity.
	 */
	OnSubmenuItemSelected mListener;

	/**
	 * The two layouts passed to the carousel adapter as its items, opening hours first and closing
	 * hours second.
	 */
	int[] itemsNamesDefault = { R.layout.office_carousel_opening_hours,
			R.layout.office_carousel_closing_hours };
	/**
	 * Recomputed each time the menu is built, from whether the stored favourite id equals
	 * officeId, and flipped by the star item.
	 */
	boolean isFavourite;
	/**
	 * officeName and officeId come from the setters or the restored bundle; phoneNumber,
	 * officeEmail, officeSfdcId and fullAdressLineForRoute are read from the cursor in
	 * getOfficeData and stay null when no row is found.
	 */
	public String officeName, fullAdressLineForRoute, officeId, phoneNumber,
			officeEmail, officeSfdcId;
	ClosingHoursOfficeDetails closingHoursData;

	// relative layouts
	RelativeLayout phoneLayout, makeAppointmentLayout, addContactLayout;

	// textviews-labels-adresses
	TextView phoneNumberField, addressStreetLine, addressCityLine,
			openClosedIndicator, routeView;

	/**
	 * Both fields hold the same Cursor object after getOfficeData, and the carousel adapter
	 * receives selectedCursor, so the fragment and the adapter share one cursor.
	 */
	Cursor cursor, selectedCursor;

	// current carousel position
	int selectedCarouselItem;

	// calendar view
	TextView moWeLine1Field, moWeLine2Field, moWeLineCenterField,
			thuLine1Field, thuLine2Field, thuLineCenterField, friLine1Field,
			friLine2Field, friLineCenterField, satLine1Field, satLine2Field,
			satLineCenterField;

	// relative layout for saturday
	RelativeLayout  satLayout;

	UserProfile userProfile;

	// carousel arrows
	ImageButton goLeft, goRight;

	/**
	 * Compared with the profile's language id in getTimeSlotOffice; any value other than DUTCH or
	 * FRENCH gets the English-style format.
	 */
	public static final int DUTCH = 0, FRENCH = 1, ENGLISH = 2;

	/**
	 * Column names of the office table, used to look up column indexes in the cursor returned by
	 * DbHelper.getOfficeByID.
	 */
	public static final String KEY_OFFICE_CYDADOR_ID = "_id",
			KEY_OFFICE_NAME_NL = "Name_NL", KEY_OFFICE_NAME_FR = "Name_FR",
			KEY_OFFICE_NAME_EN = "Name_EN", KEY_OFFICE_PHONE = "Phone",
			KEY_OFFICE_EMAIL = "Email", KEY_OFFICE_FR_T1_FROM_HRS = "Fr_Timeslot1_From_hrs",
			KEY_OFFICE_FR_T1_FROM_MIN = "Fr_Timeslot1_From_min",
			KEY_OFFICE_FR_T1_TILL_HRS = "Fr_Timeslot1_Till_hrs",
			KEY_OFFICE_FR_T1_TILL_MIN = "Fr_Timeslot1_Till_min", KEY_OFFICE_FR_T2_FROM_HRS =
					"Fr_Timeslot2_From_hrs", KEY_OFFICE_FR_T2_FROM_MIN =
					"Fr_Timeslot2_From_min", KEY_OFFICE_FR_T2_TILL_HRS =
					"Fr_Timeslot2_Till_hrs", KEY_OFFICE_FR_T2_TILL_MIN =
					"Fr_Timeslot2_Till_min",
					
					KEY_OFFICE_MOWE_T1_FROM_HRS = "Mo_We_Timeslot1_From_hrs",
					KEY_OFFICE_MOWE_T1_FROM_MIN = "Mo_We_Timeslot1_From_min",
					KEY_OFFICE_MOWE_T1_TILL_HRS = "Mo_We_Timeslot1_Till_hrs",
					KEY_OFFICE_MOWE_T1_TILL_MIN = "Mo_We_Timeslot1_Till_min",
					KEY_OFFICE_MOWE_T2_FROM_HRS = "Mo_We_Timeslot2_From_hrs",
					KEY_OFFICE_MOWE_T2_FROM_MIN = "Mo_We_Timeslot2_From_min",
					KEY_OFFICE_MOWE_T2_TILL_HRS = "Mo_We_Timeslot2_Till_hrs",
					KEY_OFFICE_MOWE_T2_TILL_MIN = "Mo_We_Timeslot2_Till_min",
					
					KEY_OFFICE_THU_T1_FROM_HRS = "Thu_Timeslot1_From_hrs",
					KEY_OFFICE_THU_T1_FROM_MIN = "Thu_Timeslot1_From_min",
					KEY_OFFICE_THU_T1_TILL_HRS = "Thu_Timeslot1_Till_hrs",
					KEY_OFFICE_THU_T1_TILL_MIN = "Thu_Timeslot1_Till_min",
					KEY_OFFICE_THU_T2_FROM_HRS = "Thu_Timeslot2_From_hrs",
					KEY_OFFICE_THU_T2_FROM_MIN = "Thu_Timeslot2_From_min",
					KEY_OFFICE_THU_T2_TILL_HRS = "Thu_Timeslot2_Till_hrs",
					KEY_OFFICE_THU_T2_TILL_MIN = "Thu_Timeslot2_Till_min",
					
					KEY_OFFICE_SAT_T1_FROM_HRS = "Sat_Timeslot1_From_hrs",
					KEY_OFFICE_SAT_T1_FROM_MIN = "Sat_Timeslot1_From_min",
					KEY_OFFICE_SAT_T1_TILL_HRS = "Sat_Timeslot1_Till_hrs",
					KEY_OFFICE_SAT_T1_TILL_MIN = "Sat_Timeslot1_Till_min",
					KEY_OFFICE_SAT_COMMENT_NL = "Sat_Comment_NL",
					KEY_OFFICE_SAT_COMMENT_EN = "Sat_Comment_EN",
					KEY_OFFICE_SAT_COMMENT_FR = "Sat_Comment_FR",
					
					KEY_OFFICE_STREET = "Street_Nr",
					KEY_OFFICE_POSTCODE = "Postal", KEY_OFFICE_CITY = "City",
					KEY_OFFICE_ISBRU = "BRU", KEY_OFFICE_ISFR = "FR",
					KEY_OFFICE_ISNL = "NL", KEY_OFFICE_SFDC_ID = "ID_SFDC",
					KEY_OFFICE_EXCLUDE_FROM_ALL = "Exclude_from_all";

	/** Creates a new instance of this fragment. */
	public static OfficeDetailedScreen newInstance() {
		// No arguments bundle is set, so the caller must call setOfficeId and setOfficeName before
		// the fragment is shown; onSaveInstanceState keeps them across recreation.
		OfficeDetailedScreen f = new OfficeDetailedScreen();

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the favourite star does not
		// appear.
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		// A non-null bundle means the fragment was recreated, so the values written by
		// onSaveInstanceState replace whatever the setters gave.
		if (savedInstanceState != null) {
			officeId = savedInstanceState.getString("officeId");
			officeName = savedInstanceState.getString("officeName");
		}

		// officeName is set by setOfficeName, or restored after the system recreated the fragment.
		getActivity().setTitle(officeName);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.offices_detail_menu, menu);

		MenuItem fav = menu.findItem(R.id.menu_fav_office);

		// The null check must come first because equals is called on the stored id; when nothing
		// is stored, the office is shown as not favourite.
		if ((DataManager.getFavOfficeId(getActivity()) != null)
				&& DataManager.getFavOfficeId(getActivity()).equals(officeId)) {
			isFavourite = true;
			fav.setIcon(R.drawable.ic_ab_star_on);
		} else {
			isFavourite = false;
			fav.setIcon(R.drawable.ic_ab_star_off);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean returnVal = true;

		switch (item.getItemId()) {

		case R.id.menu_fav_office:
			// Same as isFavourite = !isFavourite.
			isFavourite = !isFavourite ? true : false;
			if (isFavourite) {
				// Only one favourite id is stored, so saving this id replaces any earlier
				// favourite, and saving null clears it.
				DataManager.saveFavOffice(getActivity(), officeId);
				item.setIcon(R.drawable.ic_ab_star_on);

			} else {
				// not fav
				DataManager.saveFavOffice(getActivity(), null);
				item.setIcon(R.drawable.ic_ab_star_off);
			}
			break;
		default:
			// Returning false leaves other menu items to the activity or other fragments.
			returnVal = false;
			break;

		}
		return returnVal;
	}

	/**
	 * Must run after onCreateView has found the text views it writes to, with officeId already
	 * set; only the first row of the query result is read.
	 */
	public void getOfficeData() {

		DbHelper db = DbHelper.getInstance(getActivity());

		cursor = db.getOfficeByID(officeId);

		selectedCursor = cursor;

		SFDCOfficesUpdate sfdcUp = new SFDCOfficesUpdate();

		// Closing hours are worked out from the same cursor before its fields are read, and isOpen
		// alone picks the badge text and background below.
		closingHoursData = sfdcUp.getOfficeClosingHoursById(cursor,
				getActivity());

		// need to get time and set open textview
		System.out.println("closingHoursData.isOpen"
				+ closingHoursData.isOpen);
		System.out.println("closingHoursData" + closingHoursData);
		if (closingHoursData.isOpen) {

			openClosedIndicator
					.setText(getActivity().getResources().getString(R.string.open));
			openClosedIndicator.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.contact_offices_detail_bg_open));

		} else {
			

			openClosedIndicator
					.setText(getActivity().getResources().getString(R.string.closed));
			openClosedIndicator.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.contact_offices_detail_bg_closed));

		}

		// moveToPosition(0) is false when no row matches officeId; the fields then keep their
		// layout text and the string fields stay null.
		if (cursor.moveToPosition(0)) {
			

			System.out.println("cursor-----"
					+ cursor.getColumnIndex(KEY_OFFICE_PHONE) + " "
					+ cursor.getColumnCount());

			phoneNumberField.setText(cursor.getString(cursor
					.getColumnIndex(KEY_OFFICE_PHONE)));

			// full phone number
			phoneNumber = cursor.getString(cursor
					.getColumnIndex(KEY_OFFICE_PHONE));

			officeEmail = cursor.getString(cursor
					.getColumnIndex(KEY_OFFICE_EMAIL));
			officeSfdcId = cursor.getString(cursor
					.getColumnIndex(KEY_OFFICE_SFDC_ID));
			// Street, postal code and city joined by single spaces, for example "Main 1", "1000"
			// and "City" give "Main 1 1000 City".
			fullAdressLineForRoute = cursor.getString(cursor
					.getColumnIndex(KEY_OFFICE_STREET))
					+ " "
					+ cursor.getString(cursor
							.getColumnIndex(KEY_OFFICE_POSTCODE))
					+ " "
					+ cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CITY));

			addressStreetLine.setText(cursor.getString(cursor
					.getColumnIndex(KEY_OFFICE_STREET)));

			// The second address line joins the same postal code and city, so together the two
			// lines show the same text as fullAdressLineForRoute.
			addressCityLine.setText(cursor.getString(cursor
					.getColumnIndex(KEY_OFFICE_POSTCODE))
					+ " "
					+ cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CITY)));

		}
	}

	@Override
	public void onStart() {

		super.onStart();
		// Paired with endTimedEvent in onStop, which closes the same event name.
		FlurryAgent.logEvent("contact_offices_deail_shown");
	}

	@Override
	public void onStop() {

		super.onStop();

		FlurryAgent.endTimedEvent("contact_offices_deail_shown");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the id and name are saved; everything else is reloaded from the database in
		// onCreateView.
		outState.putString("officeId", officeId);
		outState.putString("officeName", officeName);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {

			// A host activity that does not implement OnSubmenuItemSelected fails here, at attach
			// time, with a ClassCastException that carries the activity's description.
			mListener = (OnSubmenuItemSelected) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.activity_office_detailed, container, false);

		hoursCarousel = (OfficeHoursCarousel) view
				.findViewById(R.id.hoursCarousel);

		goLeft = (ImageButton) view.findViewById(R.id.goLeft);
		goRight = (ImageButton) view.findViewById(R.id.goRight);

		// text views
		addressStreetLine = (TextView) view.findViewById(R.id.streetField);
		addressCityLine = (TextView) view.findViewById(R.id.cityPostalField);
		phoneNumberField = (TextView) view.findViewById(R.id.phoneField);
		phoneLayout = (RelativeLayout) view.findViewById(R.id.phoneLayout);
		makeAppointmentLayout = (RelativeLayout) view
				.findViewById(R.id.makeAppointmentLayout);
		addContactLayout = (RelativeLayout) view
				.findViewById(R.id.addContactLayout);

		openClosedIndicator = (TextView) view
				.findViewById(R.id.openClosedIndicator);

		routeView = (TextView) view.findViewById(R.id.routeView);

		routeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isNetworkAvailable(getActivity())) {
					// The navigation query is built from the two displayed address lines, for
					// example "google.navigation:q=Main 1 1000 City".
					Intent i = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("google.navigation:q="
									+ addressStreetLine.getText().toString()
									+ " "
									+ addressCityLine.getText().toString()));
					startActivity(i);
				} else {

					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.no_network), Toast.LENGTH_SHORT)
							.show();

				}

			}

		});

		phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// arg0 is phoneLayout, so this finds the same phone field that getOfficeData
				// filled, and the number dialled is whatever text it shows.
				TextView phoneField = (TextView) arg0
						.findViewById(R.id.phoneField);

				String number = (String) phoneField.getText();

				AppUtils appU = new AppUtils();

				appU.makePhoneCall(getActivity(), number);

			}

		});

		makeAppointmentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isNetworkAvailable(getActivity())) {
					// Both a network and a complete profile are needed; otherwise the user gets a
					// toast or a dialog and no request is made.
					if (sufficientContactInfoInProfile()) {

						// The host activity takes over with the office's SFDC id, email and local
						// id, all read in getOfficeData.
						mListener.contactMakeAppointment(officeSfdcId,
								officeEmail, officeId);
					} else {
						new AlertDialog.Builder(getActivity())
								.setMessage(
										R.string.office_insufficient_profile_for_appointment)
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {
											// The OK button only closes the dialog.
											public void onClick(
													DialogInterface dialog,
													int which) {
											}

										}).show();
					}
				} else {

					int duration = Toast.LENGTH_SHORT;
					String connectionNeeded = getResources().getString(
							R.string.network_needed);
					Toast toast = Toast.makeText(getActivity(),
							connectionNeeded, duration);
					toast.show();

				}

			}
		});

		addContactLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The MIMETYPE key is put twice into one ContentValues, so the postal type
				// overwrites the email type. Email.TYPE and StructuredPostal.TYPE are the same
				// column, so the row carries only postal fields with the home TYPE.
				ArrayList<ContentValues> data = new ArrayList<ContentValues>();
				ContentValues row = new ContentValues();
				row.put(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
				row.put(ContactsContract.CommonDataKinds.Email.TYPE,
						ContactsContract.CommonDataKinds.Email.TYPE_WORK);
				row.put(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
				row.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
						addressStreetLine.getText().toString());
				row.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
						addressCityLine.getText().toString());
				row.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
						ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);

				data.add(row);

				// Opens the system contact editor with the office name, phone and the data row
				// filled in, so the user confirms the new contact.
				Intent i = new Intent(Intent.ACTION_INSERT,
						ContactsContract.Contacts.CONTENT_URI);
				i.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA,
						data);
				i.putExtra(
						ContactsContract.Intents.Insert.NAME,
						getResources().getString(R.string.cydador) + " "
								+ officeName);
				i.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);

				try {
					// A separate direct insert of the same row into the Data table; any exception
					// it throws is caught and the editor below is still started.
					getActivity().getContentResolver().insert(
							ContactsContract.Data.CONTENT_URI, row);

				} catch (Exception e) {

				}

				startActivity(i);

			}

		});

		// Must run before setResource, because it assigns selectedCursor and closingHoursData,
		// which the carousel adapter is built from.
		getOfficeData();

		hoursCarousel.setResource(getActivity(), itemsNamesDefault,
				selectedCursor, closingHoursData);

		// The selection starts at position 300 (600 / 2) rather than at 0.
		selectedCarouselItem = 600 / 2;
		hoursCarousel.setSelection(selectedCarouselItem);
		hoursCarousel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Tracks the current position so the arrow buttons step from wherever the
						// user has swiped to.
						selectedCarouselItem = position;

					}

					@Override
					public void onNothingSelected(AdapterView<?> view) {
						// none
					}

				});

		String favOfficeId = DataManager.getFavOfficeId(getActivity());
		// An empty stored id counts as no favourite, so the hint toast also appears after a
		// cleared favourite.
		if ((favOfficeId == null) || favOfficeId.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(),
					R.string.make_favorite_hint, Toast.LENGTH_SHORT);
			toast.show();
		}

		goLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hoursCarousel.setSelection(selectedCarouselItem + 1);
			}

		});

		goRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hoursCarousel.setSelection(selectedCarouselItem + 1);
			}

		});
		
		return view;
	}

	/**
	 * All five profile fields must be non-empty; a missing profile is replaced by a new
	 * UserProfile, whose getters give null here, so it fails the first check.
	 */
	private Boolean sufficientContactInfoInProfile() {

		UserProfile up = DataManager.loadUserProfile(getActivity());

		if (up == null) {
			up = new UserProfile();
		}

		if ((up.getsEmail() == null) || up.getsEmail().isEmpty()) {
			return false;
		}
		if ((up.getsPhoneNumber() == null) || up.getsPhoneNumber().isEmpty()) {
			return false;
		}
		if ((up.getsPostal() == null) || up.getsPostal().isEmpty()) {
			return false;
		}
		if ((up.getsFirstName() == null) || up.getsFirstName().isEmpty()) {
			return false;
		}
		if ((up.getsLastName() == null) || up.getsLastName().isEmpty()) {
			return false;
		}

		return true;
	}

	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	/**
	 * With "9", "00", "17", "30" it gives "9.00 - 17.30u" for DUTCH, "9h00 - 17h30" for FRENCH and
	 * "9.00 - 17.30" otherwise; the parts are joined as given, with no padding.
	 */
	public String getTimeSlotOffice(String hrsFrom, String minsFrom,
			String hrsTill, String minsTill) {
		String timeslot;
		if (DataManager.loadUserProfile(getActivity()).getiIdLanguage() == DUTCH) {
			timeslot = hrsFrom + "." + minsFrom + " - " + hrsTill + "."
					+ minsTill + "u";
		} else {
			if (DataManager.loadUserProfile(getActivity()).getiIdLanguage() == FRENCH) {
				timeslot = hrsFrom + "h" + minsFrom + " - " + hrsTill + "h"
						+ minsTill;
			} else {
				timeslot = hrsFrom + "." + minsFrom + " - " + hrsTill + "."
						+ minsTill;
			}

		}

		return timeslot;
	}

	/**
	 * Reports true whenever the system has an active network, without checking whether that
	 * network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager conMger = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = conMger.getActiveNetworkInfo();

		if (activeNetInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Turns null into "" so the email body shows blank values rather than the word null.
	 */
	public String getNoEmptyString(String myString) {

		if (myString == null) {
			return "";
		} else {
			return myString;
		}

	}

	/**
	 * Builds an HTML body from the user's profile fields, converts it with Html.fromHtml, and
	 * offers it through a chooser as an email to officeEmail; nothing happens if the device has no
	 * accounts.
	 */
	public void sendEmail() {

		UserProfile userProfile = DataManager.loadUserProfile(getActivity());

		if (userProfile == null) {
			userProfile = new UserProfile();
		}

		AccountManager am = AccountManager.get(getActivity()
				.getApplicationContext());
		Account[] accounts = am.getAccounts();

		// Zero accounts from AccountManager skips the whole email.
		if (accounts.length >= 1) {

			String subject = getResources().getString(
					R.string.appointmentEmailSubject);

			StringBuilder bodyBuilder = new StringBuilder();

			bodyBuilder.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");

			bodyBuilder.append("<b><strong>"
					+ getString(R.string.appointmentContactMe) + "</strong></b>");

			bodyBuilder.append("<blockquote>");

			bodyBuilder.append("<strong>" + getString(R.string.FirstName)
					+ ": </strong>"
					+ getNoEmptyString(userProfile.getsFirstName()) + "<br/>");

			bodyBuilder.append("<strong>" + getString(R.string.LastName)
					+ ": </strong>"
					+ getNoEmptyString(userProfile.getsLastName()) + "<br/>");

			bodyBuilder.append("<strong>" + getString(R.string.Postal)
					+ ": </strong>" + getNoEmptyString(userProfile.getsPostal())
					+ "<br/>");

			bodyBuilder.append("<strong>" + getString(R.string.PhoneNumber)
					+ ": </strong>"
					+ getNoEmptyString(userProfile.getsPhoneNumber()) + "<br/>");

			bodyBuilder.append("</blockquote>");

			bodyBuilder.append("</body>" + "</html>");

			// officeEmail is read in getOfficeData, so it is null if no office row was found.
			String[] toAddr = { officeEmail };

			Intent send = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			send.putExtra(android.content.Intent.EXTRA_EMAIL, toAddr);

			send.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

			send.setType("text/html");
			send.putExtra(android.content.Intent.EXTRA_TEXT,
					Html.fromHtml(bodyBuilder.toString()));

			// An empty attachment list is sent with the multiple-send action.
			ArrayList<Uri> uris = new ArrayList<Uri>();
			send.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM,
					uris);

			startActivityForResult(
					Intent.createChooser(send, "Send Email"), 1);

		}

	}

}
