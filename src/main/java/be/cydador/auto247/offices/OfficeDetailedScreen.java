/*
 * Shows the detail screen for one office. onCreateView inflates the layout, binds the views and
 * click handlers, then calls getOfficeData, which reads the office row for officeId from DbHelper.
 * getOfficeData fills the phone, address and open/closed views and keeps the phone, email, ID_SFDC
 * value and a route address in fields that the later handlers read. The same cursor and the
 * closing-hours result are then handed to the hours carousel. officeId and officeName must be set
 * through the setters, or restored from saved state, before the view is created, because the
 * query, the title and the favourite star all depend on them.
 */
package be.cydador.auto247.offices;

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

import java.util.ArrayList;

public class OfficeDetailedScreen extends Fragment{
	/**
	 * Column names used to read the office cursor; getOfficeData reads only phone, email, ID_SFDC,
	 * street, postcode and city from them.
	 */
	public static final String KEY_OFFICE_CYDADOR_ID = "_id";
	public static final String KEY_OFFICE_NAME_EN = "Name_EN";
	public static final String KEY_OFFICE_STREET = "Street_Nr";
	public static final String KEY_OFFICE_CITY ="City";
	public static final String KEY_OFFICE_POSTCODE = "Postal";
	public static final String KEY_OFFICE_PHONE = "Phone";
	public static final String KEY_OFFICE_ISFR = "FR";
	public static final String KEY_OFFICE_ISNL = "NL";
	public static final String KEY_OFFICE_ISBRU = "BRU";
	public static final String KEY_OFFICE_EMAIL = "Email";
	
	public static final String KEY_OFFICE_NAME_FR  = "Name_FR";
	public static final String   KEY_OFFICE_NAME_NL  = "Name_NL";
	public static final String KEY_OFFICE_SFDC_ID = "ID_SFDC";
	
	/**
	 * Opening-hours column names per group of days and per timeslot, each split into hours and
	 * minutes; this class never reads them.
	 */
	public static final String KEY_OFFICE_MOWE_T1_FROM_HRS = "Mo_We_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_MOWE_T1_FROM_MIN = "Mo_We_Timeslot1_From_min";
	public static final String KEY_OFFICE_MOWE_T1_TILL_HRS = "Mo_We_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T1_TILL_MIN = "Mo_We_Timeslot1_Till_min";
	public static final String KEY_OFFICE_MOWE_T2_FROM_HRS = "Mo_We_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_MOWE_T2_FROM_MIN = "Mo_We_Timeslot2_From_min";
	public static final String KEY_OFFICE_MOWE_T2_TILL_HRS = "Mo_We_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T2_TILL_MIN = "Mo_We_Timeslot2_Till_min";
	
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
	public static final String KEY_OFFICE_SAT_COMMENT_EN = "Sat_Comment_EN";
	public static final String KEY_OFFICE_SAT_COMMENT_NL = "Sat_Comment_NL";
	public static final String KEY_OFFICE_SAT_COMMENT_FR = "Sat_Comment_FR";
	
	public static final String KEY_OFFICE_THU_T1_FROM_HRS = "Thu_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_THU_T1_FROM_MIN = "Thu_Timeslot1_From_min";
	public static final String KEY_OFFICE_THU_T1_TILL_HRS = "Thu_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_THU_T1_TILL_MIN = "Thu_Timeslot1_Till_min";
	public static final String KEY_OFFICE_THU_T2_FROM_HRS = "Thu_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_THU_T2_FROM_MIN = "Thu_Timeslot2_From_min";
	public static final String KEY_OFFICE_THU_T2_TILL_HRS = "Thu_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_THU_T2_TILL_MIN = "Thu_Timeslot2_Till_min";
	public static final String KEY_OFFICE_EXCLUDE_FROM_ALL = "Exclude_from_all";
	
	/**
	 * Language ids compared with the profile's language id in getTimeSlotOffice; any value other
	 * than DUTCH or FRENCH gets the dotted format without a suffix.
	 */
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;
	
	/**
	 * Layouts passed to the carousel adapter as its pages, in order: opening hours, then closing
	 * hours.
	 */
	int[] itemsNamesDefault       = {	
			R.layout.office_carousel_opening_hours,
			R.layout.office_carousel_closing_hours
		};
  
	TextView addressStreetLine;
	TextView addressCityLine;
	TextView friLineCenterField,moWeLineCenterField, satLineCenterField, thuLineCenterField;
	TextView friLine1Field,moWeLine1Field,satLine1Field, thuLine1Field;
	TextView friLine2Field,moWeLine2Field,satLine2Field, thuLine2Field;
	TextView phoneNumberField;
	RelativeLayout phoneLayout;
	RelativeLayout makeAppointmentLayout;
	RelativeLayout addContactLayout;
	RelativeLayout satLayout;
	Cursor cursor;
	/**
	 * Bound in onCreateView and filled through setResource with these layouts, the office cursor
	 * and the closing-hours data.
	 */
	public be.cydador.auto247.contact.offices.OfficeHoursCarousel hoursCarousel;
	ImageButton goLeft;
	ImageButton goRight;
	/**
	 * Keys the database query and the favourite check; it comes from setOfficeId or from the
	 * saved-state bundle.
	 */
	public String officeId;
	public String officeName;
	public String phoneNumber;
	/**
	 * Street, postcode and city joined with single spaces by getOfficeData.
	 */
	public String fullAdressLineForRoute;
	/**
	 * Set by getOfficeData from the first cursor row and passed to contactMakeAppointment;
	 * officeEmail is also the recipient in sendEmail.
	 */
	public String officeEmail;
	public String officeSfdcId;
	TextView openClosedIndicator;
	TextView routeView;
	
	/**
	 * Current carousel position; it starts at 300 and the selection listener updates it, so the
	 * arrow buttons step from the last shown page.
	 */
	int selectedCarouselItem;
	/**
	 * True when officeId equals the stored favourite; set when the menu is built and flipped on
	 * each star tap.
	 */
	boolean isFavourite;
	OnSubmenuItemSelected mListener;
    UserProfile userProfile;
    /**
     * Holds the same cursor as cursor; it is handed to the carousel adapter.
     */
    Cursor selectedCursor;
    ClosingHoursOfficeDetails closingHoursData;
    
    public OfficeDetailedScreen()
    {
    	
    }
    
    /**
     * Returns a fragment with no office set; the caller must call setOfficeId and setOfficeName
     * before it is shown.
     */
    public static OfficeDetailedScreen newInstance() {
    	OfficeDetailedScreen fragment = new OfficeDetailedScreen();
        return fragment;
    }
	

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {     
    	super.onActivityCreated(savedInstanceState);
    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Needed so that onCreateOptionsMenu is called and the favourite star appears.
    	setHasOptionsMenu(true);
    	setMenuVisibility(true);
    	// On re-creation the id and name come from the bundle written by onSaveInstanceState; on
    	// first creation they keep whatever the setters stored.
    	if (savedInstanceState != null) {
    		officeId = savedInstanceState.getString("officeId");
    		officeName = savedInstanceState.getString("officeName");
    	}
    	// The title is the office name, so it is null if setOfficeName was never called.
    	getActivity().setTitle(officeName);
    }
   
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.offices_detail_menu, menu);
    	MenuItem favItem = menu.findItem(R.id.menu_fav_office);   
    	// The star is on only when a stored favourite exists and equals officeId; a null stored
    	// id, or a null officeId, leaves it off.
    	if(DataManager.getFavOfficeId(getActivity()) != null && DataManager.getFavOfficeId(getActivity()).equals(officeId)){
    		isFavourite =true;
    		favItem.setIcon(R.drawable.ic_ab_star_on);
    	}else{
    		isFavourite =false;
    		favItem.setIcon(R.drawable.ic_ab_star_off);
    	}  
    }
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_fav_office) {
        
    		// Flips the flag; the new state stores officeId as the favourite or clears it with
    		// null, and the icon is swapped to match.
    		isFavourite=  !isFavourite?true:false;   
      if(isFavourite){
    	  DataManager.saveFavOffice(getActivity(), officeId);
    	  item.setIcon(R.drawable.ic_ab_star_on);
      }else{
    	  DataManager.saveFavOffice(getActivity(), null);
    	  item.setIcon(R.drawable.ic_ab_star_off);
      }     
           
            
        	return true;
		}
        // Other items are reported as unhandled, so normal menu processing goes on for them.
        return false;
    }
    
    /**
     * Must run after onCreateView has bound the views, because it writes into the indicator, the
     * phone field and the address lines.
     */
    public void getOfficeData(){
    	DbHelper db = DbHelper.getInstance(this.getActivity());
    	cursor = db.getOfficeByID(officeId);
    	selectedCursor = cursor;
    	
    	SFDCOfficesUpdate sfdcUp = new SFDCOfficesUpdate();
    	// The closing-hours data is worked out from the office cursor; its isOpen flag selects the
    	// text and background of the indicator below.
    	closingHoursData = sfdcUp.getOfficeClosingHoursById(cursor, this.getActivity());
    	
    	System.out.println("closingHoursData.isOpen"+ closingHoursData.isOpen);
    	System.out.println("closingHoursData"+ closingHoursData);
    
    	if (closingHoursData.isOpen) {
    		openClosedIndicator.setText(getActivity().getResources().getString(R.string.open));		
    		openClosedIndicator.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_offices_detail_bg_open)); 	
		}else{
			openClosedIndicator.setText(getActivity().getResources().getString(R.string.closed));
			openClosedIndicator.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.contact_offices_detail_bg_closed));
		}
    	
    	// Only the first row is read. With an empty result the indicator is still updated, but the
    	// phone, the address and the cached fields stay unset.
    	if(cursor.moveToPosition(0)){
  
    		System.out.println("cursor-----"+cursor.getColumnIndex(KEY_OFFICE_PHONE)+" "+cursor.getColumnCount());
    		 phoneNumberField.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_PHONE)));
    		 phoneNumber=cursor.getString(cursor.getColumnIndex(KEY_OFFICE_PHONE));
    		 officeEmail = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_EMAIL));
    		 officeSfdcId = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SFDC_ID));
    		 // Example: street "S 1", postcode "1000" and city "C" give "S 1 1000 C".
    		 fullAdressLineForRoute = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_STREET))+" "+
    				 cursor.getString(cursor.getColumnIndex(KEY_OFFICE_POSTCODE))+" "+
    				 cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CITY));
    		addressStreetLine.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_STREET)));
    		 addressCityLine.setText(
    		 		cursor.getString(cursor.getColumnIndex(KEY_OFFICE_POSTCODE))
    		 		+" " +cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CITY)));
    	}
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	// Written so that onCreate can restore the office after the fragment is re-created.
    	outState.putString("officeId", officeId);
    	outState.putString("officeName", officeName);
    }

    @Override
    public void onAttach(Activity activity){
    	super.onAttach(activity);
    	
    	try {
    		// The host activity must implement OnSubmenuItemSelected; otherwise the cast fails and
    		// is rethrown as a ClassCastException carrying the activity's text.
    		mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Inflated without attaching to the container; the fragment framework adds the returned
    	// root itself.
    	RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_office_detailed, container, false);

    	hoursCarousel = (be.cydador.auto247.contact.offices.OfficeHoursCarousel) root.findViewById(R.id.hoursCarousel);   
        goLeft = (ImageButton) root.findViewById(R.id.goLeft);
        goRight = (ImageButton) root.findViewById(R.id.goRight);
        
        addressStreetLine =  (TextView) root.findViewById(R.id.streetField);
        addressCityLine=  (TextView) root.findViewById(R.id.cityPostalField);
        
        phoneNumberField = (TextView) root.findViewById(R.id.phoneField);
        phoneLayout = (RelativeLayout) root.findViewById(R.id.phoneLayout);
        makeAppointmentLayout = (RelativeLayout) root.findViewById(R.id.makeAppointmentLayout);
        addContactLayout = (RelativeLayout) root.findViewById(R.id.addContactLayout);

        openClosedIndicator = (TextView) root.findViewById(R.id.openClosedIndicator);
        routeView = (TextView) root.findViewById(R.id.routeView);

        // Opens turn-by-turn navigation to the displayed address when a network is reported;
        // otherwise it shows a no-network toast.
        routeView.setOnClickListener(new View.OnClickListener() {         
            @Override
            public void onClick(View v) {
            	if (isNetworkAvailable(getActivity())){	            
            		// The query joins the shown street line and postcode/city line with a space,
            		// which is the same text as fullAdressLineForRoute when the row was found.
            		Intent intent= new Intent(android.content.Intent.ACTION_VIEW,
            				Uri.parse("google.navigation:q="+	            					
            				addressStreetLine.getText().toString()+" "+  	           				
            				addressCityLine.getText().toString()));

            		OfficeDetailedScreen.this.startActivity(intent);
            	}else{
            		Toast toast =Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_network),  Toast.LENGTH_SHORT);
            		toast.show();
            	}  
            }
          });
        
        phoneLayout.setOnClickListener(new View.OnClickListener() {         
            @Override
            public void onClick(View v) {       
            	 // Reads the number back from the phone field inside the tapped layout, which
            	 // holds the text getOfficeData put there.
            	 TextView phoneField = (TextView) v.findViewById(R.id.phoneField);     	 
                 String number = (String) phoneField.getText();         
                 AppUtils appU = new AppUtils();
                 appU.makePhoneCall(getActivity(), number);
            }
          });
        makeAppointmentLayout.setOnClickListener(new View.OnClickListener() {         
            @Override
            public void onClick(View v) {
            	// An appointment needs a network and a profile with at least one contact detail;
            	// it is then handed to the host activity with the ID_SFDC value, the email and the
            	// office id.
            	if (isNetworkAvailable(getActivity())){
            		
            		if(sufficientContactInfoInProfile())
            		{
		            				
		            	mListener.contactMakeAppointment(officeSfdcId, officeEmail, officeId);
		            	
            		}else{
            			// Dialog with a single OK button whose handler does nothing, so the tap
            			// only closes it.
            			new AlertDialog.Builder(getActivity())
    						.setMessage(R.string.office_insufficient_profile_for_appointment)
    						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {	
    							@Override
    							public void onClick(DialogInterface dialog, int which) {
    								
    							}
    						}).show();
            		}
            	}else{
            		String connectionNeeded= getResources().getString(R.string.network_needed);
            		int duration = Toast.LENGTH_SHORT;
            		Toast toast = Toast.makeText(getActivity(), connectionNeeded, duration);
            		toast.show();
            	}  
            }
          });
        
        addContactLayout.setOnClickListener(new View.OnClickListener() {         
            @Override
            public void onClick(View v) {       
            	   // Builds one data row with the office's postal lines and an insert intent that
            	   // opens the contacts editor prefilled with name, phone and that row.
            	   ArrayList <ContentValues> data = new ArrayList<ContentValues>();
            	   ContentValues row = new ContentValues();
            	   Intent intent=null;
            	
            	   
            	row.put(ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE); 
                row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                row.put(ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE,ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                row.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, addressStreetLine.getText().toString());
                row.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, addressCityLine.getText().toString());
                
                row.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
               
                data.add(row);
                intent = new Intent(ContactsContract.Intents.Insert.ACTION,ContactsContract.Contacts.CONTENT_URI);
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                // The contact name is the app string, a space, then officeName.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, getResources().getString(R.string.cydador)+" "+officeName);    
                intent.putExtra(ContactsContract.Intents.Insert.PHONE,phoneNumber);  
                  
        	try {
					getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
				} catch (Exception e) {
				}  
        	startActivity(intent);
           
            }
          });
        // Must run after every view is bound and before setResource, since it assigns
        // selectedCursor and closingHoursData.
        getOfficeData();

           hoursCarousel.setResource(getActivity(),itemsNamesDefault, selectedCursor, closingHoursData);
		// The carousel opens at position 300, and selectedCarouselItem tracks the position from
		// then on.
		selectedCarouselItem = 300;

		hoursCarousel.setSelection(selectedCarouselItem);
		hoursCarousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				
				// Keeps the arrow buttons in step with swipes.
				selectedCarouselItem = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});
		
		// A hint toast appears when no favourite is stored, whether the stored id is null or
		// empty.
		String favSelected =  DataManager.getFavOfficeId(getActivity());
		if(favSelected==null || favSelected.isEmpty()){
			Toast toast =Toast.makeText(getActivity(), R.string.make_favorite_hint, Toast.LENGTH_SHORT);
			toast.show();
		}
		
		
		goLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: from 300 this requests 299.
				hoursCarousel.setSelection(selectedCarouselItem-1);
				
			}
		});
		
		goRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: from 300 this requests 301.
				hoursCarousel.setSelection(selectedCarouselItem+1);
				
			}
		});
    	return root;
    }
    
    /**
     * True when the profile has a non-empty email, phone number or account number. A missing
     * profile counts as all-empty and gives false; a profile with only a phone gives true.
     */
    private Boolean sufficientContactInfoInProfile() {
    	UserProfile up = DataManager.loadUserProfile(getActivity());
    	if (up == null)
    		up = new UserProfile();
    
    	if (up.getsEmail() == null || up.getsEmail().isEmpty())
    		if (up.getsPhoneNumber() == null || up.getsPhoneNumber().isEmpty())
    			if (up.getsAccountNumber() == null || up.getsAccountNumber().isEmpty())
    				return Boolean.valueOf(false);
    	
    	return Boolean.valueOf(true);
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
     * Expects a stored user profile. Example: "8","30","17","00" gives "8.30 - 17.00u" in Dutch,
     * "8h30 - 17h00" in French and "8.30 - 17.00" otherwise.
     */
    public String getTimeSlotOffice(String hrsFrom, String minFrom, String hrsTill, String minTill){
		String timeSlot;
				
		if(DataManager.loadUserProfile(getActivity()).getiIdLanguage()==DUTCH)
		{
			timeSlot = hrsFrom+"."+minFrom+" - "+hrsTill+"."+minTill+"u";
			
		}else if(DataManager.loadUserProfile(getActivity()).getiIdLanguage()==FRENCH)
		{
			timeSlot = hrsFrom+"h"+minFrom+" - "+hrsTill+"h"+minTill;

		}else
			timeSlot = hrsFrom+"."+minFrom+" - "+hrsTill+"."+minTill;
		return timeSlot;
	}
	
	/**
	 * True whenever the system reports an active network; the route and appointment taps check it
	 * before going online.
	 */
	public static boolean isNetworkAvailable(Context context) {
	     ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	     return activeNetworkInfo != null;
	}
	
	/**
	 * Turns null into an empty string so that the HTML body never shows the text "null" that
	 * string concatenation would produce.
	 */
	public String getNoEmptyString(String myString){
		return myString==null?"":myString;
	}
	 
	/**
	 * Builds an HTML message with the profile's first name, last name, postcode and phone, then
	 * opens a chooser to send it to the office's email. A missing profile is replaced by an empty
	 * one, so every field falls back to an empty string.
	 */
	public void sendEmail(){
		
		UserProfile userProfile = DataManager.loadUserProfile(getActivity());
		if(userProfile==null)
			userProfile = new UserProfile();
		
		
		AccountManager accountManager = AccountManager.get(getActivity().getApplicationContext()); 
		Account[] accounts = accountManager.getAccounts();
		// With no accounts on the device, nothing is sent or shown.
		if(accounts.length>=1){
		String[] emailAddresses = null;
		String	emailSubject = getResources().getString(R.string.appointmentEmailSubject);	
		String	message = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
				+"<html xmlns=\"http://www.w3.org/1999/xhtml\">"
				+"<head>"
				+"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
				+"<b><strong>"+getString(R.string.appointmentContactMe)+"</strong></b>"
				+"<blockquote><strong>"+getString(R.string.FirstName)+": </strong>"+
				getNoEmptyString(userProfile.getsFirstName())+"<br/>"
				+"<strong>"+getString(R.string.LastName)+": </strong>"+getNoEmptyString(userProfile.getsLastName())+"<br/>"
				+"<strong>"+getString(R.string.Postal)+": </strong>"+getNoEmptyString(userProfile.getsPostal())+"<br/>"
				+"<strong>"+getString(R.string.PhoneNumber)+": </strong>"+getNoEmptyString(userProfile.getsPhoneNumber())+"<br/>"
				+"</blockquote>"
				+"</body>"
				+"</html>";
		
		emailAddresses = new String[]{officeEmail};        
	        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

	        intent.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
	        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
	        intent.setType("text/html");
	        
	        // Html.fromHtml turns the markup into styled text for the mail body.
	        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
	        
	        // An empty attachment list is passed as the stream extra that ACTION_SEND_MULTIPLE
	        // uses.
	        ArrayList<Uri> uris = new ArrayList<Uri>();
	
	        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	        
	        // The chooser is launched with request code 1.
	        startActivityForResult(Intent.createChooser(intent,"Send Email"), 1);  
		
		}
	}
}
