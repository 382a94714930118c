/*
 * Builds a Salesforce Case for a call-back request from a phone number, day and time slot plus the
 * stored user profile, then creates it through the partner SOAP API on a background task.
 * createObject fills the shared fields and the one-slot SObject array. sendCallMeBack builds the
 * connector config from string resources and starts SFDCSendDataAsync, which creates the record
 * off the UI thread. If the create throws, or the first result reports failure, onPostExecute
 * falls back to sendCallMeEmail, which formats the same three values as HTML and opens an email
 * chooser. The task reads the context, the values and the config, so createObject must set them
 * before the task runs.
 */
package be.cydador.auto247.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SaveResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

import java.util.ArrayList;

public class SFDCCallMeBack {

	UserProfile userProfile;
	
	/**
	 * Kept in fields so that sendCallMeEmail can rebuild the request as text when the Salesforce
	 * create does not succeed.
	 */
	private String
		dayValue,
		phoneNumber,
		timeslotValue;
			
	Context context;
	public                      SFDCCallMeBack() { }
	/**
	 * Static, so each task overwrites the one connection shared by every instance of this class.
	 */
	static PartnerConnection 	connection;
	ConnectorConfig 			config;
	
	SObject mySObject;
	/**
	 * Sized to one because connection.create takes an array; sendCallMeBack puts the built Case
	 * into slot 0.
	 */
	SObject[] mySObjects = new SObject[1];
	
	public void createObject(String mPhoneNumber, String mDay, String mTimeSlot, Context contextFromMain) {
			
		context = contextFromMain;
		phoneNumber = mPhoneNumber;
		dayValue = mDay;
		timeslotValue = mTimeSlot;

		mySObject = new SObject();
		mySObject.setType("Case");
		
		// fixed and call-back fields
		mySObject.setField("Status", "new");
		mySObject.setField("Origin", "Mobile App");
		mySObject.setField("Type__c", "Assistance");
		mySObject.setField("Day__c", mDay);
		mySObject.setField("Phone__c", mPhoneNumber);
		mySObject.setField("Time__c", mTimeSlot);
		// user data fields
		
		userProfile = DataManager.loadUserProfile(context);
		
		// The profile loaded just above supplies the e-mail, first name, last name and postal code
		// of the Case.
		mySObject.setField("E_mail__c", userProfile.getsEmail());
		mySObject.setField("First_name__c", userProfile.getsFirstName());
		mySObject.setField("Last_name__c", userProfile.getsLastName());
		// The app language comes from a string resource, so it follows whichever resource set
		// Android selects for the device locale.
		mySObject.setField("Language_MobileApp__c", context.getResources().getString(R.string.language_app));
		mySObject.setField("Mobile_Operating_System__c", "Android");
		mySObject.setField("Postal_Client__c", userProfile.getsPostal());
		// RecordType, very static
		mySObject.setField("RecordTypeId", "012w0000000QDxUAAW");
		
		// Sending starts at once, so each call to createObject issues exactly one create request.
		sendCallMeBack();
	}

	
	private void sendCallMeBack() {
		mySObjects[0] = mySObject;
		config = new ConnectorConfig();
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
		// execute returns immediately and the create runs on a worker thread, so the log line
		// below is written before the request finishes.
		new SFDCSendDataAsync().execute();
		Log.v("SFDCPrepareData", "execute done");
	}

	// *************************************************************************************
	// *************************************************************************************
	// ASYNC METHOD
	// *************************************************************************************
	// *************************************************************************************

	public class SFDCSendDataAsync extends AsyncTask<Void, Void, Void> {

		/**
		 * The dialog is built when the task is constructed, so context must already be set;
		 * createObject sets it before sendCallMeBack creates the task.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context);

		private SaveResult[] 	SFDCresults;
		/**
		 * Stays null when anything in doInBackground throws; onPostExecute uses that null as the
		 * sign that no result came back.
		 */
		private String[] 		stringResults;
		
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(context.getString(R.string.sendingAssistance));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
		
			try {
				// Opens a new session each time, using the config that sendCallMeBack filled just
				// before starting the task.
				connection = Connector.newConnection(config);
				// Attaches an assignment rule header that names a fixed rule id and has the
				// use-default flag off.
				connection.setAssignmentRuleHeader("01Qw0000000QDHa", false);
				// Of the three email-trigger flags, only the last one is on.
				connection.setEmailHeader(false, false, true);
				SFDCresults = connection.create(mySObjects);

				// Copies each result's id; once this array exists, create returned without
				// throwing.
				stringResults = new String[SFDCresults.length];
				for (int i = 0; i < SFDCresults.length; i++) {
					stringResults[i] = SFDCresults[i].getId();
				}
				
				Log.v("SFDCSendData", "query success");
				
			} catch (Exception e1) {
				// Login, header and create errors are all only printed; stringResults then stays
				// null and leads to the email fallback.
				e1.printStackTrace();
			}
		
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("SFDCCallMeBack", "onPostExecute");
			progressDialog.dismiss();
			
			if (stringResults != null) {
				// Only the first result is checked, matching the single Case placed in mySObjects.
				if (!SFDCresults[0].isSuccess()) {
					sendCallMeEmail();
				}
			} else {
				sendCallMeEmail();
			}
		}
	}
	
	/**
	 * In case you can't get in touch with SFDC, format the call-back request
	 * to text and send it to the addresses from the resources
	 */
	
	public void sendCallMeEmail() {
		UserProfile mUserProfile = DataManager.loadUserProfile(context);

		// Loading may return null, in which case an empty UserProfile is used instead.
		if(mUserProfile == null)
			mUserProfile = new UserProfile();
		
		AccountManager am = AccountManager.get(context.getApplicationContext());
		// The check below looks only at how many accounts there are; with none, no email is
		// offered at all.
		Account[] accounts = am.getAccounts();
	
		
		
		// Was there an account on the device?
		if (accounts.length >= 1) {
	        
			String s_subject = context.getResources().getString(R.string.prodEmailCallBackEmailSubject);			           
			
			// We have the subject in the message, create the HTML
			String htmlContentIntro = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />";
			// Each value passes through getNoEmptyString, so a missing phone, day or time slot
			// shows as empty text instead of the word null.
			String htmlContentTable = "<b><strong>"
					+ context.getString(R.string.appointmentContactMe)
					+ "</strong></b><blockquote><strong>"
					+ context.getString(R.string.PhoneNumber)
					+ ": </strong>"
					+ getNoEmptyString(phoneNumber)
					+ "<br/><strong>" + context.getString(R.string.emailDay)
					+ ": </strong>" + getNoEmptyString(dayValue)
					+ "<br/><strong>"
					+ context.getString(R.string.timeslot) + ": </strong>"
					+ getNoEmptyString(timeslotValue)
					+
					"<br/></blockquote>"; 
			
			String htmlContentOutro = "</body></html>";
			// Html.fromHtml later turns the joined markup into styled text for EXTRA_TEXT.
			String htmlContentFull = htmlContentIntro + htmlContentTable
					+ htmlContentOutro;
	
			// send the mail
			final String[] TO = { context.getString(R.string.emailAddressProductInfo), context.getString(R.string.emailAddressAdmin)};
		
			// new intent which will send multiple emails
			final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			// Both recipient addresses come from string resources.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	
			// add subject
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, s_subject);
	
			// add actual email
			emailIntent.setType("text/html");
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlContentFull));
			
			// empty attachment list
	        ArrayList<Uri> emailList = new ArrayList<Uri>();
	        // Attaches an empty list as EXTRA_STREAM, since ACTION_SEND_MULTIPLE carries its
	        // attachments as a list.
	        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, emailList);
			// Starts the chooser with the context that was given to createObject.
			context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
		}

	}

	
	/**
	 * REUSABLE METHODS
	 */
	
	public String getNoEmptyString(String myString) {
		// Maps null to an empty string and returns any other value unchanged, e.g. null gives ""
		// and "abc" gives "abc".
		if (myString != null) {
			return myString;
		} else {
			return "";
		}
	}
}
