/*
 * Shows a contact form: the user picks a subject from a main spinner, may pick a sub-subject, and
 * types a message, which is then handed to SFDCContactSendMail. onCreateView first calls loadData,
 * which parses three raw XML resources into title and address lists that line up by index. The
 * spinners display the titles, and their selection listeners copy the matching address into
 * emailToAddress. Main items 4 and 5 reveal a second spinner fed by the level-1 or level-2 list,
 * and levelSubj records which one, for the second listener and sendSFDC to read.
 */
package be.cydador.auto247.contact.email;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.ContactMail;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.SFDCContactSendMail;
import be.cydador.auto247.data.UserProfile;

import com.flurry.android.FlurryAgent;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ContactEmailFragment extends Fragment{

	OnSubmenuItemSelected mListener;
	/**
	 * Recipient address chosen by the spinner listeners from the email list that matches the
	 * selected title's position; null until a listener first runs.
	 */
	String emailToAddress;
	Button sendEmail;
	TextView emailContent;
	TableLayout mainTable;
	/**
	 * Row holding the second spinner; it is detached from mainTable while hidden and re-added when
	 * needed, so this field keeps it alive between uses.
	 */
	TableRow level1Row;	
	Spinner subjectMainSpinner;
	Spinner subjectLevel1Spinner;
	// Parsing XML info declarations.
	InputStream stream = null;

	/**
	 * Placeholders; loadData swaps in new lists, and titles and emails from one file share
	 * indexes, so item i of a title list pairs with item i of its email list.
	 */
	ArrayList<String> subjectMain = new ArrayList<String>();
	ArrayList<String> subjectLevel1 = new ArrayList<String>();
	ArrayList<String> subjectLevel2 = new ArrayList<String>();
	ArrayList<String> subjectMainEmails = new ArrayList<String>();
	ArrayList<String> subjectLevel1Emails = new ArrayList<String>();
	ArrayList<String> subjectLevel2Emails = new ArrayList<String>();

	ArrayAdapter<String> subjectsMainArrayAdapter;
	ArrayAdapter<String> subjectsLevel1ArrayAdapter;

	RelativeLayout rootView;

	/**
	 * 0 when no sub-subject row is shown, 1 when the row lists subjectLevel1, 2 when it lists
	 * subjectLevel2.
	 */
	int levelSubj;

	public ContactEmailFragment() {
		// Empty constructor required for fragment subclasses!
	}

	public static ContactEmailFragment newInstance(){
		ContactEmailFragment fragment = new ContactEmailFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Add this line to show custom menu items:
		setHasOptionsMenu(true);
		setMenuVisibility(true);   
		// Set the title:
		getActivity().setTitle(getString(R.string.Email));
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.logEvent("contact_email_shown");

	}

	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.endTimedEvent("contact_email_shown");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnSubmenuItemSelected; the listener is passed on to
			// SFDCContactSendMail when sending.
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Runs before the adapter below is built, so the adapter wraps the parsed list rather than
		// the empty initial one; if parsing fails, the lists parsed so far remain.
		loadData();

		rootView = (RelativeLayout) inflater.inflate(
				R.layout.activity_contact_email, container, false);

		// Setting up spinners for subjects.
		subjectMainSpinner = (Spinner) rootView.findViewById(R.id.subject1);
		subjectLevel1Spinner = (Spinner) rootView.findViewById(R.id.subject2);

		// Setting up remainder components of the UI.
		sendEmail = (Button) rootView.findViewById(R.id.sendEmail);
		emailContent = (TextView) rootView.findViewById(R.id.emailContentField);

		level1Row = (TableRow) rootView.findViewById(R.id.level1Row);
		mainTable = (TableLayout) rootView.findViewById(R.id.mainTable);

		subjectsMainArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item ,subjectMain);
        // Specify the layout to use when the list of choices appears
        subjectsMainArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        subjectMainSpinner.setAdapter(subjectsMainArrayAdapter);
        
        // Hides the sub-subject row until main item 4 or 5 is selected.
        mainTable.removeView(level1Row);

        subjectMainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Example: choosing item 4 shows subjectLevel1 in the second spinner and sets
				// levelSubj to 1; the address is then set by the second spinner's listener, not
				// here.
				if(position == 4){

					subjectsLevel1ArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item ,subjectLevel1);
					// Specify the layout to use when the list of choices appears
					subjectsLevel1ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Apply the adapter to the spinner
					subjectLevel1Spinner.setAdapter(subjectsLevel1ArrayAdapter);
					// Removing before adding keeps addView from failing on a row that already has
					// a parent, and appends the row at the end of the table.
					mainTable.removeView(level1Row);
					mainTable.addView(level1Row);
					levelSubj = 1;

				}
				else if (position == 5){

					subjectsLevel1ArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item ,subjectLevel2);
					// Specify the layout to use when the list of choices appears
					subjectsLevel1ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Apply the adapter to the spinner
					subjectLevel1Spinner.setAdapter(subjectsLevel1ArrayAdapter);
					mainTable.removeView(level1Row);
					mainTable.addView(level1Row);
					levelSubj = 2;

				}
				else{
					mainTable.removeView(level1Row);
					// Any other position takes its address straight from the main list, e.g.
					// position 2 gives subjectMainEmails.get(2); a shorter email list would throw
					// here.
					emailToAddress = subjectMainEmails.get(position);
					levelSubj = 0;
				}
				
				// Child 0 is the view showing the current selection; the font is applied to it on
				// each selection.
				if(parentView.getChildAt(0) != null){
					final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
					(((TextView) parentView.getChildAt(0))).setTypeface(font);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});

        subjectLevel1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Example: with levelSubj 2 and sub position 1, the recipient becomes
				// subjectLevel2Emails.get(1); with levelSubj 0 the main spinner's address stays.
				if(levelSubj == 1){
					emailToAddress = subjectLevel1Emails.get(position);
				}
				else if(levelSubj == 2){
					emailToAddress = subjectLevel2Emails.get(position);
				}
				if(parentView.getChildAt(0) != null){
					final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
					(((TextView) parentView.getChildAt(0))).setTypeface(font);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});

		sendEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validate subjects and check contact info in the profile.
				if(!validateSubjects()){
					if (sufficientContactInfoInProfile()) {
						sendSFDC();
					} else {
						new AlertDialog.Builder(getActivity())
						.setMessage(R.string.office_insufficient_profile_for_appointment)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) { }
						}).show();
					}
				}
				else{	
					new AlertDialog.Builder(getActivity())
					.setMessage(R.string.theft_type_selection_validation)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { }
					}).show();
				}

			}
		});

		return rootView;
	}

	/**
	 * Each resource gets its own parser and handler, so titles and emails from different files
	 * never mix. Any exception is printed and swallowed, leaving later lists empty.
	 */
	public void loadData(){
		try{

			System.out.println("loadData++++"+subjectMain);
			InputStream is = getActivity().getResources().openRawResource(R.raw.contact_subject_main);
			System.out.println("subjectMain++++"+is);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// ContactEmailHandleXML matches local names, which only a namespace-aware parser reports.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			/* Create a new ContentHandler and apply it to the XML-Reader*/
			ContactEmailHandleXML handleXML = new ContactEmailHandleXML();
			xr.setContentHandler(handleXML);
			xr.parse(new InputSource(is));

			subjectMain = handleXML.getTitles();

			subjectMainEmails = handleXML.getEmails();

			System.out.println("subjectMain++++"+subjectMain);

			// For level 1 extra form.
			InputStream is2 = getActivity().getResources().openRawResource(R.raw.contact_subject_level1);

			XMLReader xr2 = spf.newSAXParser().getXMLReader();

			/* Create a new ContentHandler and apply it to the XML-Reader*/
			ContactEmailHandleXML handleXML2 = new ContactEmailHandleXML();
			xr2.setContentHandler(handleXML2);
			xr2.parse(new InputSource(is2));

			subjectLevel1 = handleXML2.getTitles();

			subjectLevel1Emails = handleXML2.getEmails();

			// For level 2 extra form.
			InputStream is3 = getActivity().getResources().openRawResource(R.raw.contact_subject_level2);

			XMLReader xr3 = spf.newSAXParser().getXMLReader();

			/* Create a new ContentHandler and apply it to the XML-Reader*/
			ContactEmailHandleXML handleXML3 = new ContactEmailHandleXML();
			xr3.setContentHandler(handleXML3);
			xr3.parse(new InputSource(is3));

			subjectLevel2 = handleXML3.getTitles();

			subjectLevel2Emails = handleXML3.getEmails();	    	

		}catch(Exception e){
			System.out.println("error"+e);
		}
	}
	
	public void sendSFDC(){
		ContactMail contactMail = new ContactMail();
		contactMail.setDescription(emailContent.getText().toString());
		// Sends the displayed title text, not an index or address; the address travels separately
		// as emailToAddress.
		String sub1Key = subjectMainSpinner.getSelectedItem().toString();
		contactMail.setSubject1(sub1Key);
		
		// The second subject is sent only when the sub-subject row is shown and its spinner has a
		// non-empty selection; the spinner keeps its adapter after the row is removed.
		if(levelSubj != 0 && subjectLevel1Spinner.getSelectedItem() != null){
			if(!subjectLevel1Spinner.getSelectedItem().toString().isEmpty()) {
				String sub2Key = subjectLevel1Spinner.getSelectedItem().toString();
				contactMail.setSubject2(sub2Key);
			}
		}
		SFDCContactSendMail sfdcContactSendMail = new SFDCContactSendMail();
		
		// Delivery, the result and navigation are left to SFDCContactSendMail, which receives the
		// activity and the host listener.
		sfdcContactSendMail.createObject(contactMail, emailToAddress, getActivity(), mListener);
	}
	
	/**
	 * Turns a title into a string resource name by removing spaces, apostrophes, parentheses and
	 * hyphens, e.g. "Car (new)" becomes "Carnew"; getIdentifier returns 0 when no such resource
	 * exists.
	 */
	private int getStringIdentifier(String name) {
	    String s = name.replace(" ", "");
	    s = s.replace("\'", "");
	    s = s.replace("(", "");
	    s = s.replace(")", "");
	    s = s.replace("\'", "");
	    s = s.replace("-", "");
	    return getActivity().getResources().getIdentifier(s, "string", getActivity().getPackageName());
	}

	/**
	 * Builds a mail intent only when the device has at least one account; otherwise nothing
	 * happens. The subject joins main and sub titles with " - " and appends a fixed suffix.
	 */
	public void sendEmail(){
		UserProfile userProfile = DataManager.loadUserProfile(getActivity());
		if (userProfile == null) {
			userProfile = new UserProfile();
		}
		AccountManager am = AccountManager.get(getActivity().getApplicationContext());  
		Account[] accounts = am.getAccounts();
		if (accounts.length >= 1) {
			String subject ="";
			if(subjectMainSpinner.getSelectedItem().toString() != null){
				subject = subjectMainSpinner.getSelectedItem().toString();
			}
			if(levelSubj != 0 && subjectLevel1Spinner.getSelectedItem() != null){
				if(!subjectLevel1Spinner.getSelectedItem().toString().isEmpty()) {
					subject = subject+" - "+subjectLevel1Spinner.getSelectedItem().toString();
				}
			}
			subject = subject+ " "+ getResources().getString(R.string.viamobile);
			String body =
					"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"+
							"<html xmlns=\"http://www.w3.org/1999/xhtml\">"+
							"<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"+
							"<b><strong>"+getString(R.string.gendata_title)+"</strong></b><blockquote>"+
							"<strong>"+getString(R.string.FirstName)+": </strong>"+ getNoEmptyString(userProfile.getsFirstName())+"<br/>"+
							"<strong>"+getString(R.string.LastName)+": </strong>"+ getNoEmptyString(userProfile.getsLastName())+"<br/>"+
							"<strong>"+getString(R.string.Postal)+": </strong>"+ getNoEmptyString(userProfile.getsPostal())+"<br/>"+
							"<strong>"+getString(R.string.PhoneNumber)+": </strong>"+ getNoEmptyString(userProfile.getsPhoneNumber())+"<br/>"+				
							"</blockquote>"+
							"<b><strong>"+getString(R.string.message)+"</strong></b><blockquote>"+ getNoEmptyString(emailContent.getText().toString())+"<br/>"+
							"</blockquote></body></html>";

			// Mail goes to the selected subject address and to the admin address from resources.
			String[] emailAddresses = {emailToAddress, getString(R.string.emailAddressAdmin)};	
			Intent sendEmails = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			sendEmails.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddresses);	
			sendEmails.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			/* Fill it with Data */
			sendEmails.setType("text/html");

			// The HTML body is converted to styled text with Html.fromHtml before being put in the
			// intent.
			sendEmails.putExtra(android.content.Intent.EXTRA_TEXT,  Html.fromHtml(body));
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// An empty attachment list is attached under EXTRA_STREAM.
			sendEmails.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
			startActivityForResult(Intent.createChooser(sendEmails, "Send Email"),1);
		}
	}
	/**
	 * True when the stored profile has a non-empty email, phone number or account number; a
	 * missing profile counts as empty and gives false.
	 */
	private Boolean sufficientContactInfoInProfile() {
		boolean result = true;
		UserProfile up = DataManager.loadUserProfile(getActivity());
		if (up == null) {
			up = new UserProfile();
		}
		if (up.getsEmail() == null || up.getsEmail().isEmpty()) {
			if (up.getsPhoneNumber() == null || up.getsPhoneNumber().isEmpty()) {
				if (up.getsAccountNumber() == null || up.getsAccountNumber().isEmpty()) {
					result = false;
				}
			}
		}
		return result;
	}
	/**
	 * Turns null into "" so profile fields and the message can be concatenated into the HTML body
	 * without printing "null".
	 */
	public String getNoEmptyString(String myString){
		if(myString == null){
			return "";
		}
		else{
			return myString;
		}

	}

	/**
	 * True whenever the system reports an active network; whether it is connected is not checked.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Returns true when a required subject is missing, and marks each empty spinner with a
	 * highlight color. Example: main item 4 selected with an empty sub-subject gives true and
	 * highlights the second spinner.
	 */
	public boolean validateSubjects(){
		boolean subjEmpty = false;
		if(subjectMainSpinner.getSelectedItem() != null){
			if(subjectMainSpinner.getSelectedItem().toString().isEmpty()) {
				subjEmpty = true;
				subjectMainSpinner.setBackgroundColor(getResources().getColor(R.color.blueEmailUnderline));
			}
			else{
				if(subjectMainSpinner.getSelectedItemPosition()== 4 || subjectMainSpinner.getSelectedItemPosition()== 5){
					if(subjectLevel1Spinner.getSelectedItem() == null){
						subjEmpty = true;
						subjectLevel1Spinner.setBackgroundColor(getResources().getColor(R.color.blueEmailUnderline));
					}else if(subjectLevel1Spinner.getSelectedItem().toString().isEmpty()){
						subjEmpty = true;
						subjectLevel1Spinner.setBackgroundColor(getResources().getColor(R.color.blueEmailUnderline));
					}
				}
			}
		}
		else{
			subjEmpty = true;
			subjectMainSpinner.setBackgroundColor(getResources().getColor(R.color.blueEmailUnderline));
		}
		return subjEmpty;
	}

}
