/*
 * Shows a contact form where the user picks a subject, writes a message and sends it to the
 * address linked to that subject. onCreateView first calls loadData, which parses three raw XML
 * resources into parallel title and address lists, and only then builds the spinner adapters on
 * those lists. Choosing a subject sets emailToAddress and levelSubj, which are shared with the
 * second spinner's listener and with sendSFDC. Main positions 4 and 5 reveal a second spinner that
 * takes its address from a sub-list instead. The send button checks the subjects and the stored
 * profile, then builds a ContactMail and passes it, the chosen address and the listener to
 * SFDCContactSendMail.
 */
package be.cydador.auto247.email;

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

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.XMLReader;

public class ContactEmailFragment extends Fragment {
	
	/**
	 * Root of the inflated layout; assigned in onCreateView and not read anywhere else in this
	 * class.
	 */
	RelativeLayout rootView;
	
	InputStream stream = null;
    /**
     * Which second-level list is active: 0 for none, 1 for subjectLevel1, 2 for subjectLevel2.
     * Both spinner listeners and both send paths read it.
     */
    int levelSubj;
    
    /**
     * Each titles list pairs by index with the emails list below it, in XML document order.
     * loadData replaces these initial empty lists with the parsed ones.
     */
    ArrayList<String> subjectMain = new ArrayList<String>();
    ArrayList<String> subjectLevel1 = new ArrayList<String>();
    ArrayList<String> subjectLevel2 = new ArrayList<String>();
    
    ArrayList<String> subjectMainEmails = new ArrayList<String>();
    ArrayList<String> subjectLevel1Emails = new ArrayList<String>();
    ArrayList<String> subjectLevel2Emails = new ArrayList<String>();
	
	Spinner subjectMainSpinner;
	Spinner subjectLevel1Spinner;
	
	TableRow level1Row;
	TableLayout mainTable;
	
	TextView emailContent;
	
	Button sendEmail;
	
	/**
	 * Recipient for the message, set by whichever spinner changed last; stays null until a
	 * selection event runs.
	 */
	String emailToAddress;
	
	ArrayAdapter<String> subjectsMainArrayAdapter;
	ArrayAdapter<String> subjectsLevel1ArrayAdapter;
	
	OnSubmenuItemSelected mListener;
	
    // Factory method for creating the fragment
    public static ContactEmailFragment newInstance() {
    	ContactEmailFragment f = new ContactEmailFragment();
        return f;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        
        getActivity().setTitle( getString( R.string.Email ) );
    }
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	    	mListener = (OnSubmenuItemSelected) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnArticleSelectedListener");
	    }
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Load XML data regarding the subjects and corresponding emails
		loadData();
        
        rootView = (RelativeLayout) inflater.inflate( R.layout.activity_contact_email, container, false );
        
        subjectMainSpinner = (Spinner)rootView.findViewById(R.id.subject1);
		subjectLevel1Spinner = (Spinner)rootView.findViewById(R.id.subject2);
		
		sendEmail = (Button) rootView.findViewById(R.id.sendEmail);
		
		emailContent = (TextView) rootView.findViewById(R.id.emailContentField);
		
		level1Row = (TableRow) rootView.findViewById(R.id.level1Row);
		mainTable = (TableLayout) rootView.findViewById(R.id.mainTable);
		
		subjectsMainArrayAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item, subjectMain);

		subjectsMainArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		subjectMainSpinner.setAdapter(subjectsMainArrayAdapter); 
		
		// Hides the second-level row at first; it is put back only when main position 4 or 5 is
		// chosen.
		mainTable.removeView(level1Row);
		
		subjectMainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	
		    	if(position==4){
		    		// Position 4 fills the second spinner from subjectLevel1. A new adapter is
		    		// made on each selection, so the spinner starts again at its first item.
		    		subjectsLevel1ArrayAdapter = new ArrayAdapter<String>(getActivity(),
		    				R.layout.simple_spinner_item, subjectLevel1);

		    		subjectsLevel1ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		    		subjectLevel1Spinner.setAdapter(subjectsLevel1ArrayAdapter); 
		    		// The row is removed before being added again because addView on a view that
		    		// already has a parent throws. This also places it as the table's last child.
		    		mainTable.removeView(level1Row);
		    		mainTable.addView(level1Row);		   
		    		// Lets the second spinner's listener pick its address from
		    		// subjectLevel1Emails. The main spinner does not set emailToAddress in this
		    		// branch, so the address comes from the second spinner's own selection event.
		    		levelSubj = 1;
		    		
		    	}else if (position==5){
		    		subjectsLevel1ArrayAdapter = new ArrayAdapter<String>(getActivity(),
		    				R.layout.simple_spinner_item, subjectLevel2);

		    		subjectsLevel1ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		    		subjectLevel1Spinner.setAdapter(subjectsLevel1ArrayAdapter); 
		    		mainTable.removeView(level1Row);
		    		mainTable.addView(level1Row);	  
		    		levelSubj = 2;
		    		
		    	} else {
		    		mainTable.removeView(level1Row);
		    		// Index-based lookup: main title 2 maps to main address 2. This relies on the
		    		// XML giving as many email elements as title elements, in the same order.
		    		emailToAddress = subjectMainEmails.get(position);
		    		levelSubj = 0;
		    	}
		    	
		        // Child 0 is the view that shows the current selection. It can be null before the
		        // spinner is laid out. The font is loaded from assets again on every selection.
		        if (parentView.getChildAt(0) != null) {
		        	
		        	Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
		        	((TextView) parentView.getChildAt(0)).setTypeface(font);
		        }
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }

		});
		
		subjectLevel1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	
		    	// When levelSubj is 0 the second spinner is hidden, and any event it fires leaves
		    	// the address as set by the main spinner.
		    	if(levelSubj == 1){
		    		emailToAddress = subjectLevel1Emails.get(position);
		    	} else if (levelSubj == 2){
		    		emailToAddress = subjectLevel2Emails.get(position);
		    	}
		    	
		    	if (parentView.getChildAt(0) != null) {
		        	
		        	Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
		        	((TextView) parentView.getChildAt(0)).setTypeface(font);
		        }
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }

		});
		
		
		sendEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//checking if all the needed fields are properly filled in and sending
				//the message if yes; error message if no
				if (!(validateSubjects())){

					// Sending also needs the saved profile to hold an email, phone number or
					// account number; otherwise the user only gets a message dialog.
					if (sufficientContactInfoInProfile()){
					sendSFDC();
					}else {
						new AlertDialog.Builder( getActivity() )
						.setMessage( R.string.office_insufficient_profile_for_appointment )
						.setPositiveButton( android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}
							} )
						.show();
					}
				}else {
					new AlertDialog.Builder( getActivity() )
					.setMessage( R.string.theft_type_selection_validation )
					.setPositiveButton( android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						} )
					.show();
				}
			}
		});
		
        return rootView;
    }
	
	/**
	 * method designed to load all the data from the XMLs to the specific arrays required
	 */
	public void loadData(){	
		
		InputStream isContactSubjectMain;
		
		try {		
			// Any exception in this block is caught below and printed. Lists already parsed keep
			// their new values, and the rest stay as they were. For example, if the level-1
			// resource fails, the main lists are filled but both sub-levels stay empty.
			System.out.println("loadData++++"+subjectMain);
			
			isContactSubjectMain = this.getActivity().getResources().openRawResource(R.raw.contact_subject_main);	
			System.out.println("subjectMain++++"+isContactSubjectMain);			

			javax.xml.parsers.SAXParserFactory spf = javax.xml.parsers.SAXParserFactory.newInstance();
			javax.xml.parsers.SAXParser sp = spf.newSAXParser();
			org.xml.sax.XMLReader xr = sp.getXMLReader();
			
			be.cydador.auto247.contact.email.ContactEmailHandleXML xmlHandlerMain = new be.cydador.auto247.contact.email.ContactEmailHandleXML();
			xr.setContentHandler(xmlHandlerMain);
			
			xr.parse(new org.xml.sax.InputSource(isContactSubjectMain));
			// The field now refers to the handler's own list; no copy is made here.
			subjectMain = xmlHandlerMain.getTitles();
			subjectMainEmails = xmlHandlerMain.getEmails();
			
			System.out.println("subjectMain++++"+subjectMain);
			
			//-----------------------------------------------Parsing Level 1------------------------------------------
			
			InputStream isContactSubjectLevel1 = this.getActivity().getResources().openRawResource(R.raw.contact_subject_level1);
			XMLReader xr1 = javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			
			be.cydador.auto247.contact.email.ContactEmailHandleXML xmlHandlerSubj1 = new be.cydador.auto247.contact.email.ContactEmailHandleXML();
			xr1.setContentHandler(xmlHandlerSubj1);
			
			xr1.parse(new org.xml.sax.InputSource(isContactSubjectLevel1));
			subjectLevel1 = xmlHandlerSubj1.getTitles();
			subjectLevel1Emails = xmlHandlerSubj1.getEmails();
			
			//-----------------------------------------------Parsing Level 2------------------------------------------
			
			InputStream isContactSubjectLevel2 = this.getActivity().getResources().openRawResource(R.raw.contact_subject_level2);
			XMLReader xr2 = javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			
			be.cydador.auto247.contact.email.ContactEmailHandleXML xmlHandlerSubj2 = new be.cydador.auto247.contact.email.ContactEmailHandleXML();
			xr2.setContentHandler(xmlHandlerSubj2);
			xr2.parse(new org.xml.sax.InputSource(isContactSubjectLevel2));
			
			subjectLevel2 = xmlHandlerSubj2.getTitles();
			subjectLevel2Emails = xmlHandlerSubj2.getEmails();
								
		} catch (Exception e) {
			System.out.println("error"+e);
		}
	}
	
	
	public void sendSFDC(){
		
		ContactMail contactMail = new ContactMail ();
		
		// The spinner's displayed text serves as a key: getStringIdentifier turns it into a string
		// resource name, and that resource's text is what gets sent.
		contactMail.setDescription(emailContent.getText().toString());
		
		//sub1 key
		String sub1Key = subjectMainSpinner.getSelectedItem().toString();
		//key --> string
		String sub1 = getString(getStringIdentifier (sub1Key));
		contactMail.setSubject1(sub1);
		
		// The second subject is sent only when a second level is shown and its spinner has a non-empty selection.
		if (levelSubj != 0 && subjectLevel1Spinner.getSelectedItem()!= null && !subjectLevel1Spinner.getSelectedItem().toString().isEmpty()){
		//sub2 key
		String sub2Key = subjectLevel1Spinner.getSelectedItem().toString();
		//key --> string
		String sub2 = getString(getStringIdentifier (sub2Key));
		contactMail.setSubject2(sub2);
		}
		
		SFDCContactSendMail sfdcContactSendMail 
			= new SFDCContactSendMail();
		
		// The address is whatever emailToAddress holds from the last selection event.
		sfdcContactSendMail.createObject(contactMail, emailToAddress, this.getActivity(), mListener);

	}
	
	private int getStringIdentifier(String name){
		// Reduces display text to a resource name by removing spaces, apostrophes, parentheses,
		// hyphens and the escaped characters below. For example, "Car (new)" becomes "Carnew" and
		// "Auto-Mail" becomes "AutoMail". Letter case is kept.
		name = name.replace(" ", "");
		name = name.replace("'", "");
		name = name.replace("(", "");
		name = name.replace(")", "");
		name = name.replace("\ufffd", "");
		name = name.replace("\ufffd", "");
		name = name.replace("-", "");
		
		 // Looks the name up among this app's string resources; the result is 0 when none matches.
		 return getActivity().getResources().getIdentifier(name, "string", getActivity().getPackageName());
			}
	
	public void sendEmail (){
		
		// Builds a message for an external mail app instead of the send service. A missing profile
		// becomes a blank one, so every field prints as empty text.
		UserProfile userProfile = DataManager.loadUserProfile(this.getActivity());
		
		//if no profile, create one
		if(userProfile==null)
		{
			userProfile = new UserProfile();
		}
		
		AccountManager am = AccountManager.get(this.getActivity().getApplicationContext());
		Account[] accounts = am.getAccounts();
        
		// Without at least one account on the device, nothing is sent and no message is shown.
		if( accounts.length >= 1 )
        {	
			String subject = subjectMainSpinner.getSelectedItem().toString();
			// The subject joins the two spinner texts. For example, with "Billing", "Invoice" and
			// a viamobile text of "(app)", the result is "Billing - Invoice (app)". Unlike
			// sendSFDC, raw spinner text is used here with no resource lookup.
			if (levelSubj != 0 && subjectLevel1Spinner.getSelectedItem()!= null && !subjectLevel1Spinner.getSelectedItem().toString().isEmpty()){
				subject = subject + " - "+ subjectLevel1Spinner.getSelectedItem().toString();
			}
			String viaMobile = getResources().getString(R.string.viamobile);
			subject = subject +" " + viaMobile;
			
			// HTML body listing the profile's name, postal code and phone, then the message.
			// getNoEmptyString turns null fields into empty text.
			String body = 
					"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
							+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"+ "<head><meta http-equiv=\"Content-Type\" content"
							+ "=\"text/html; charset=UTF-8\" /><b><strong>" + getString(R.string.gendata_title)+"</strong></b><blockquote>" 
							+ "<strong>"+ getString(R.string.FirstName)+ ": </strong>"+ getNoEmptyString(userProfile.getsFirstName())
							+ "<br/><strong>" +getString(R.string.LastName)+ ": </strong>"+ getNoEmptyString(userProfile.getsLastName())
							+ "<br/><strong>" + getString(R.string.Postal)+ ": </strong>"+ getNoEmptyString(userProfile.getsPostal())
							+ "<br/><strong>"+ getString(R.string.PhoneNumber)+ ": </strong>"+ getNoEmptyString(userProfile.getsPhoneNumber())
							+ "<br/></blockquote>"
							+ "<b><strong>" + getString(R.string.message)+ "</strong></b><blockquote>"
							+ getNoEmptyString(emailContent.getText().toString())
							+ "<br/></blockquote></body></html>";		        	
	        
	        final String[] emailAddresses = {emailToAddress};	        
	        
	        // Create the new Intent using the 'Send multiple' action.
	        Intent sendEmails = new Intent(Intent.ACTION_SEND_MULTIPLE);

	        // Set the email address.
	        sendEmails.putExtra(Intent.EXTRA_EMAIL, emailAddresses);

	        // Set the subject
	        sendEmails.putExtra(Intent.EXTRA_SUBJECT, subject);

	        // Set the format of the content of the email.
	        sendEmails.setType("text/html");
	        
	        // Html.fromHtml turns the markup into styled text, so the extra holds a Spanned rather
	        // than raw HTML.
	        sendEmails.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

	        // Set an empty attachment list.
	        ArrayList<Uri> uris = new ArrayList<Uri>();
			// An empty list is still attached, because ACTION_SEND_MULTIPLE expects an
			// EXTRA_STREAM list.
			sendEmails.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

	            // Request code 1; no onActivityResult is defined in this class to handle it.
	            startActivityForResult(Intent.createChooser(sendEmails, "Send Email"), 1);
        }
    }
	
	/**
	 * Fields are checked in order: email, then phone, then account number. The first non-empty one
	 * returns true. A missing profile is treated like an empty one and gives false.
	 */
	private Boolean sufficientContactInfoInProfile ()
	{
		UserProfile up = DataManager.loadUserProfile(this.getActivity());
		
		//if no profile, create one
		if(up==null)
		{
			up = new UserProfile();
		}
		
		if ((up.getsEmail())!=null && !(up.getsEmail()).isEmpty()){
			return true;
		}
		if ((up.getsPhoneNumber())!=null && !(up.getsPhoneNumber()).isEmpty()){
			return true;
		}
		if ((up.getsAccountNumber())!=null && !(up.getsAccountNumber()).isEmpty()){
			return true;
		}
	
	return false;	
	}
	
	/**
	 * Turns null into "" and returns any other value unchanged, so the HTML body never contains
	 * the text "null".
	 */
	public String getNoEmptyString(String myString){
		String value="";
			if(myString == null){
				value="";
			}else {
				value=myString;
			}
		return value;
	}
	
	/**
	 * Returns true when a required selection is missing. The main spinner is checked first, so at
	 * most one spinner is highlighted per call. Highlighting is not cleared here when the input is
	 * later valid.
	 */
	public boolean validateSubjects (){
		boolean subjEmpty = false;
		
		
		if (subjectMainSpinner.getSelectedItem()== null || subjectMainSpinner.getSelectedItem().toString().isEmpty()){
			subjEmpty = true;
			subjectMainSpinner.setBackgroundColor (getResources().getColor(R.color.blueEmailUnderline));
		}else if (((subjectMainSpinner.getSelectedItemPosition()==4)||(subjectMainSpinner.getSelectedItemPosition()==5)) && ((subjectLevel1Spinner.getSelectedItem()== null)||subjectLevel1Spinner.getSelectedItem().toString().isEmpty())){
			subjEmpty = true;
			subjectLevel1Spinner.setBackgroundColor (getResources().getColor(R.color.blueEmailUnderline));
		} 
		
		return subjEmpty;
	}
	
	private static boolean isNetworkAvailable(Context context) 
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return (networkInfo != null);
    }


}
