/*
 * Builds a Case record for an assistance request from the vehicle, the saved user profile, the
 * device position and a reverse-geocoded address. It then creates the record through the
 * Salesforce partner API on an AsyncTask while a progress dialog is shown. createObject fills the
 * shared fields (context, mySObject, lat, lon); sendAssistance adds the login config and starts
 * the task, which reads those fields in the background. Once the task finishes, a phone call to
 * the assistance number is started whether or not the Case was created.
 */
package be.cydador.auto247.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import be.cydador.auto247.R;
import be.cydador.auto247.utilities.GPSTracker;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SaveResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SFDCSendAssistance
{
	private UserProfile userProfile;

	ConnectorConfig config;
	/**
	 * Static and replaced by every send, so all instances share the latest connection.
	 */
	static PartnerConnection connection;

	SObject mySObject;
	/**
	 * create takes an array; this one holds the single Case built by createObject.
	 */
	SObject mySObjects[] = new SObject[1]; 
	Context context;
	/**
	 * These stay 0.0 when there is no network or no location fix, and 0.0 is still sent as the
	 * coordinates.
	 */
	double lat;
	double lon;

	/**
	 * With a null vehicle, only the fixed Case fields are set. Otherwise the object returned by
	 * vehicle.getSObject is used from here on.
	 */
	public void createObject(Vehicle vehicle, Context c){

		context = c;
		mySObject = new SObject();
		mySObject.setType("Case");
		mySObject.setField("Status","new");
		mySObject.setField("Origin","Mobile App");
		mySObject.setField("Type__c", "Assistance");

		if(vehicle != null){
			mySObject = vehicle.getSObject(mySObject, c);
		}

		//Fill data from user profile
		userProfile = DataManager.loadUserProfile(c);
		mySObject.setField("E_mail__c", userProfile.getsEmail());
		mySObject.setField("First_name__c", userProfile.getsFirstName());
		mySObject.setField("Last_name__c", userProfile.getsLastName());
		mySObject.setField("Account_Number__c", userProfile.getsAccountNumber());
		mySObject.setField("Language_MobileApp__c", c.getResources().getString(R.string.language_app));
		mySObject.setField("Mobile_Operating_System__c", "Android");
		mySObject.setField("Phone__c", userProfile.getsPhoneNumber());
		mySObject.setField("Postal_Client__c", userProfile.getsPostal());
		mySObject.setField("RecordTypeId", "012w0000000QDxTAAW");

		//Location :
		ArrayList<String> myLocation = getAddressLocation();

		mySObject.setField("GeoLocation__Latitude__s", Double.toString(lat));
		mySObject.setField("Geolocation__Longitude__s", Double.toString(lon));
		// The address fields are filled only when the geocoder returned an address. Each entry may
		// still be null if that address part is missing.
		if (myLocation.size() > 4) {
			mySObject.setField("Street_Accident__c", myLocation.get(0));
			mySObject.setField("Number_Accident__c", myLocation.get(1));
			mySObject.setField("Postal_Accident__c", myLocation.get(2));
			mySObject.setField("City_Accident__c", myLocation.get(3));
			mySObject.setField("Country_Accident__c", myLocation.get(4));
		}

		sendAssistance();

	}

	/**
	 * Builds the login config here, then hands off to the task. AsyncTask.execute must be called
	 * on the UI thread.
	 */
	private void sendAssistance (){
		mySObjects[0] = mySObject; 

		config = new ConnectorConfig();

		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
		// execute returns at once, so this log line runs before the Case is sent.
		new SFDCSendDataAsync().execute();
		Log.v("SFDCPrepareData", "execute done");

	}

	/**
	 * Counts any active network as available, without checking that it is connected.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Returns five address parts, or an empty list when there is no network, no location, no
	 * geocoder result or an IOException.
	 */
	private ArrayList<String>  getAddressLocation() {

		ArrayList<String> location = new ArrayList<String>();

		if(isNetworkAvailable(context)){
			GPSTracker mGPS = new GPSTracker(context);
			Log.v("CAROUSEL", "RESUMING-------" + mGPS.canGetLocation());

			// check if GPS enabled     
			if(mGPS.canGetLocation())
			{
				lat = mGPS.getLatitude();
				lon = mGPS.getLongitude();


				Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
				List<Address> addresses;
				try {
					// Asks for at most one address for the current coordinates.
					addresses = geocoder.getFromLocation(lat, lon, 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address returnedAddress = addresses.get(0);
						StringBuilder strReturnedAddress = new StringBuilder(" ");
						strReturnedAddress.append(returnedAddress.getAddressLine(0)).append(" ");
						strReturnedAddress.append(returnedAddress.getAddressLine(2)).append(" ");

						location.add(returnedAddress.getThoroughfare()); //street
						location.add(returnedAddress.getSubThoroughfare()); //number
						location.add(returnedAddress.getPostalCode()); //postal code
						location.add(returnedAddress.getLocality()); //city
						location.add(returnedAddress.getCountryName()); //country
					}
				} catch (IOException e) {
					Log.e("SFDCSendAssistance: ", "error: "+ e);
				}}}
		return location;
	}

	public class SFDCSendDataAsync extends AsyncTask<Void,Void,Void>{
		private SaveResult[] SFDCresults;
		private String[] stringResults;
		private ProgressDialog progressDialog;

		public SFDCSendDataAsync() {
			super();
			// The dialog is built in the constructor so it already exists when onPreExecute shows
			// it.
			progressDialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(context.getString(R.string.sendingAssistance));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				// Opens a fresh connection for each send, using the config prepared by
				// sendAssistance.
				connection = Connector.newConnection(config);
				// Applies the given assignment rule Id; false means the default rule is not used
				// instead.
				connection.setAssignmentRuleHeader("01Qw0000000QDHa", false);
				// Arguments in order: auto-response, other and user email triggers; only the
				// user-email trigger is turned on.
				connection.setEmailHeader(false, false, true);

				// create returns one SaveResult per sent object, so here the array has one entry.
				SFDCresults = connection.create(mySObjects);
				stringResults = new String [SFDCresults.length];
				for (int i = 0; i < SFDCresults.length; i++) {
					stringResults[i] = SFDCresults[i].getId();
				}
				Log.v("SFDCSendData", "query success");
			}
			catch (Exception e)
			{
				// Every failure is swallowed, so onPostExecute still runs and the call is made.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Log.v("SFDCSendData", "onPostExecute");
			progressDialog.dismiss();

			AppUtils appU = new AppUtils();
			// Runs on the UI thread after the dialog closes, whatever the outcome of the create.
			appU.makePhoneCall(context, context.getString(R.string.cydador_assistance_phone_number));

		}
	}
}
