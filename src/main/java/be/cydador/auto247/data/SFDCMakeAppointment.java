/*
 * Requests an appointment by creating a Salesforce Case of type Appointment for the chosen office,
 * using the stored user profile. createObject fills the SObject and calls sendMakeAppointment,
 * which builds the login config and starts SFDCSendDataAsync. That task shows a progress dialog,
 * logs in and creates the record in the background. On success it shows a toast. Otherwise it
 * builds an HTML email to the office and the admin address and opens a chooser from the stored
 * context. Every later step reads the context and officeEmail that createObject sets.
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
import android.widget.Toast;

import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SaveResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

import java.util.ArrayList;

public class SFDCMakeAppointment {
	/**
	 * Static and shared by all instances; each background run replaces it with a new login.
	 */
	static PartnerConnection connection;
	ConnectorConfig config;
	
	Context context;
	/**
	 * One slot, because create takes an array; sendMakeAppointment fills it.
	 */
	SObject mySObjects[] = new SObject[1];
	SObject mySObject;
	private UserProfile userProfile;
	private String officeEmail;
	
	/**
	 * myOffice is written into Cydador_Office__c; officeEmail is used only if the Case cannot be
	 * created.
	 */
	public void createObject(String myOffice, Context context, String officeEmail){
		// Kept in fields because the async task and the email fallback run after createObject
		// returns.
		this.context = context;
		this.officeEmail = officeEmail;
		
		mySObject = new SObject();
		mySObject.setType("Case");
		mySObject.setField("Status", "new");
		mySObject.setField("Origin", "Mobile App");
		mySObject.setField("Type__c", "Appointment");
		

		userProfile = DataManager.loadUserProfile(context);
		
		mySObject.setField("E_mail__c", userProfile.getsEmail());
		mySObject.setField("Cydador_Office__c", myOffice);
		mySObject.setField("First_name__c", userProfile.getsFirstName());
		mySObject.setField("Last_name__c", userProfile.getsLastName());
		mySObject.setField("Language_MobileApp__c", context.getResources().getString(R.string.language_app));
		mySObject.setField("Mobile_Operating_System__c", "Android");
		mySObject.setField("Phone__c", userProfile.getsPhoneNumber());
		mySObject.setField("Postal_Client__c", userProfile.getsPostal());
		// A fixed record type id, different from the one used for contact messages.
		mySObject.setField("RecordTypeId", "012w0000000QDxSAAW");
		
		
		// Runs after all fields are set, since it copies mySObject into the upload array.
		sendMakeAppointment();
	}
	
	private void sendMakeAppointment(){
		
		mySObjects[0] = mySObject;
		 
		config = new ConnectorConfig();
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
		
		// Returns immediately; the result is handled in onPostExecute on the main thread.
		new SFDCSendDataAsync().execute();	
		
    	Log.v("SFDCPrepareData", "execute done");	
	}
	
	public class SFDCSendDataAsync extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Created with the outer context when the task is constructed, after createObject has set
		 * it.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context);
		private String[] stringResults;
		private SaveResult[] SFDCresults;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(context.getString(R.string.sendingAssistance));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A failed login or create leaves stringResults null, which onPostExecute handles as a
			// failure.
			try {
				connection = Connector.newConnection(config);
				// Uses the same fixed assignment rule as the contact Case, not the default rule.
				connection.setAssignmentRuleHeader("01Qw0000000QDHa", false);
				connection.setEmailHeader(false, false, true);
				SFDCresults = connection.create(mySObjects);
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
			Log.v("SFDCSendData", "onPostExecute");
			progressDialog.dismiss();

			// Success needs a server answer and success on the single record. Only then is the
			// toast shown; otherwise the user is offered the email.
			if (stringResults != null && SFDCresults[0].isSuccess() == true) {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.appointment_requested), Toast.LENGTH_LONG)
						.show();
			}
			else {
				sendAppointmentEmail();
			}
		}
		
		/**
		 * Turns null into an empty string so profile values can be joined into the HTML body.
		 */
		public String getNoEmptyString(String myString)
		{
			return (myString == null) ? "" : myString;
		}
		/**
		 * Needs at least one device account; otherwise nothing is shown. Unlike the contact mail,
		 * the body has only the contact details and no message section.
		 */
		public void sendAppointmentEmail()
		{
			UserProfile userProfile = DataManager.loadUserProfile(context);
			if (userProfile == null){
				userProfile = new UserProfile();
			}
			
			AccountManager am = AccountManager.get(context.getApplicationContext());
			Account accounts[] = am.getAccounts();
			if (accounts.length >= 1) {
				
				// A fixed subject from resources, with nothing taken from user input.
				String subject = context.getResources().getString(R.string.appointmentEmailSubject);
				
				String body = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><b><strong>"
						+context.getString(R.string.appointmentContactMe)
						+"</strong></b><blockquote><strong>" 
						+context.getString(R.string.FirstName)
						+": </strong>" 
						+ getNoEmptyString(userProfile.getsFirstName()) 
						+ "<br/>" 
						+"<strong>"
						+context.getString(R.string.LastName)
						+": </strong>"
						+ getNoEmptyString(userProfile.getsLastName()) 
						+ "<br/>" 
						+"<strong>" 
						+context.getString(R.string.Postal)
						+": </strong>" 
						+ getNoEmptyString(userProfile.getsPostal()) 
						+ "<br/>" 
						+"<strong>" 
						+context.getString(R.string.PhoneNumber)
						+": </strong>" 
						+ getNoEmptyString(userProfile.getsPhoneNumber()) 
						+ "<br/>"
						+"</blockquote>"
						+"</body></html>";
				
				final String[] emailAddresses = new String[2];
				// The office address passed to createObject goes first, followed by the admin
				// address.
				emailAddresses[0] = officeEmail;
				emailAddresses[1] = context.getString(R.string.emailAddressAdmin);
				
				Intent sendEmails = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
				sendEmails.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddresses);
				sendEmails.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				sendEmails.setType("text/html");
				sendEmails.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
				
				final ArrayList<Uri> uris = new ArrayList<Uri>();
				sendEmails.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				
				// The chooser lets the user pick which app sends the mail.
				context.startActivity(Intent.createChooser(sendEmails, "Send Email"));
				
			}
		}
	}
	
	
	
}
