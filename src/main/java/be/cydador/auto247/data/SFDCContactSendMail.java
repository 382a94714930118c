/*
 * Files a contact message as a Salesforce Case, and falls back to a prepared HTML email when the
 * Case is not confirmed. createObject fills one SObject from the ContactMail and the stored user
 * profile, then calls sendEmail. sendEmail builds the login config and starts SFDCSendDataAsync,
 * which shows a progress dialog, logs in and creates the record off the main thread. Back on the
 * main thread, onPostExecute either tells the listener the message went through or calls
 * sendContactEmail. That method builds an ACTION_SEND_MULTIPLE intent and hands it to the same
 * listener. All steps read the context, listener, message and address that createObject stores
 * first, so createObject must be the entry point.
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

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SaveResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

import java.util.ArrayList;

public class SFDCContactSendMail {
	
	/**
	 * Static, so every instance shares one connection; each background run replaces it with a
	 * fresh login.
	 */
	static PartnerConnection connection;
	ConnectorConfig config;
	
	Context context;
	/**
	 * The partner create call takes an array, so this one slot holds the single Case; sendEmail
	 * fills it.
	 */
	SObject mySObjects[] = new SObject[1];
	SObject mySObject;
	OnSubmenuItemSelected mListener;
	
	private ContactMail contactMail;
	private UserProfile userProfile;
	
	private String emailToAddress;
	
	/**
	 * Stores its arguments in fields because the async task and the email fallback read them
	 * later, after this method has returned.
	 */
	public void createObject(ContactMail contactMail, final String emailToAddress, Context context, OnSubmenuItemSelected mListener){
		this.context = context;
		this.mListener = mListener;
		this.contactMail = contactMail;
		this.emailToAddress = emailToAddress;

		mySObject = new SObject();
		mySObject.setType("Case");
		mySObject.setField("Status", "new");
		mySObject.setField("Origin", "Mobile App");
		mySObject.setField("Type__c", "ContactEmail");
		mySObject.setField("Description", contactMail.getDescription());
		mySObject.setField("Subject_1__c", contactMail.getSubject1());
		mySObject.setField("Subject_2__c", contactMail.getSubject2());
		

		// The stored profile supplies the requester's email, name, phone and postal code, copied
		// into the Case below.
		userProfile = DataManager.loadUserProfile(context);
		
		mySObject.setField("E_mail__c", userProfile.getsEmail());
		mySObject.setField("First_name__c", userProfile.getsFirstName());
		mySObject.setField("Last_name__c", userProfile.getsLastName());
		mySObject.setField("Language_MobileApp__c", context.getResources().getString(R.string.language_app));
		mySObject.setField("Mobile_Operating_System__c", "Android");
		mySObject.setField("Phone__c", userProfile.getsPhoneNumber());
		mySObject.setField("Postal_Client__c", userProfile.getsPostal());
		mySObject.setField("RecordTypeId", "012w0000000QDxVAAW");
		
		
		// Called last, because sendEmail copies the finished mySObject into the array that the
		// background task uploads.
		sendEmail();
	}
	
	private void sendEmail(){
		mySObjects[0] = mySObject;
		 
		// Built on the calling thread from string resources; doInBackground only reads this config
		// to log in.
		config = new ConnectorConfig();
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
		
		// execute returns at once, so the log line below runs before the upload finishes; the
		// outcome is handled in onPostExecute.
		new SFDCSendDataAsync().execute();	
		
    	Log.v("SFDCPrepareData", "execute done");	
	}
	
	public class SFDCSendDataAsync extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Created when the task is constructed and uses the outer context, which createObject has
		 * already set by then.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context);
		private String[] stringResults;
		private SaveResult[] SFDCresults;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(context.getString(R.string.sendingContactEmail));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Any failure while logging in or creating leaves stringResults null, and
			// onPostExecute treats that as "not sent".
			try {
				connection = Connector.newConnection(config);
				// Routes the new Case through the assignment rule with this fixed id instead of
				// the default rule.
				connection.setAssignmentRuleHeader("01Qw0000000QDHa", false);
				connection.setEmailHeader(false, false, true);
				SFDCresults = connection.create(mySObjects);
				// stringResults is set only after create has returned, so a non-null value means
				// the server answered.
				stringResults = new String[SFDCresults.length];
				for (int i = 0; i < SFDCresults.length; i++) {
					stringResults[i] = SFDCresults[i].getId();
				}
				Log.v("SFDCSendData", "query success");

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("SFDCContactSendMail", "onPostExecute");
			progressDialog.dismiss();
			// Needs both a server answer and success on the single record; any other outcome sends
			// the same content by email instead.
			if (stringResults != null && SFDCresults[0].isSuccess()) {
				mListener.openContactEmailThankyou(true);
			} else {
				sendContactEmail();
			}
		}
	}
	
	/**
	 * Does nothing when the device has no accounts, so the listener is then never called. A
	 * missing profile is replaced by an empty one, so every field prints as blank.
	 */
	public void sendContactEmail() {
		UserProfile userProfile = DataManager.loadUserProfile(context);
		if (userProfile == null) {
			userProfile = new UserProfile();
		}

		AccountManager am = AccountManager.get(context
				.getApplicationContext());
		Account accounts[] = am.getAccounts();
		if (accounts.length >= 1) {
			// Example: subject1 "Repair" and subject2 "Glass" give "Repair Glass " plus the
			// viamobile text. A null subject2 is left out.
			String subject = contactMail.getSubject1();
			if (contactMail.getSubject2() != null) {
				subject += " " + contactMail.getSubject2();
			}
			subject += " " +  context.getString(R.string.viamobile);
			
			// Each null value is written as an empty string by getNoEmptyString, so the text
			// "null" never appears in the mail.
			String body = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
					+ "<b><strong>"
					+ context.getString(R.string.gendata_title)
					+ "</strong></b><blockquote><strong>"
					+ context.getString(R.string.FirstName)
					+ ": </strong>"
					+ getNoEmptyString(userProfile.getsFirstName())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.LastName)
					+ ": </strong>"
					+ getNoEmptyString(userProfile.getsLastName())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.Postal)
					+ ": </strong>"
					+ getNoEmptyString(userProfile.getsPostal())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.PhoneNumber)
					+ ": </strong>"
					+ getNoEmptyString(userProfile.getsPhoneNumber())
					+ "<br/>"
					+ "</blockquote>"
					+ "<b><strong>"
					+ context.getString(R.string.message)
					+ "</strong></b>"
					+ "<blockquote>" 
					+ getNoEmptyString(contactMail.getDescription()) + "<br/>"
					+ "</blockquote></body></html>";

			// Recipients are the address passed to createObject and the admin address from
			// resources.
			final String[] emailAddresses = new String[2];
			emailAddresses[0] = emailToAddress;
			emailAddresses[1] = context.getString(R.string.emailAddressAdmin);

			Intent sendEmails = new Intent(
					android.content.Intent.ACTION_SEND_MULTIPLE);
			sendEmails.putExtra(android.content.Intent.EXTRA_EMAIL,
					emailAddresses);
			sendEmails.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			sendEmails.setType("text/html");
			// Html.fromHtml turns the markup into styled text, so the extra carries formatted text
			// rather than raw tags.
			sendEmails.putExtra(android.content.Intent.EXTRA_TEXT,
					Html.fromHtml(body));

			// An empty attachment list, so the multiple-send intent carries no files.
			final ArrayList<Uri> uris = new ArrayList<Uri>();
			sendEmails.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

			// The listener decides how to launch the intent; this class never starts an activity
			// itself.
			mListener.sendEmailContact(sendEmails);
		}
	}

	private String getNoEmptyString(String myString) {
		return (myString == null) ? "" : myString;
	}
	
}
