package be.cydador.auto247.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import be.cydador.auto247.R;

import com.flurry.android.FlurryAgent;
import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SaveResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//goal contacts SFDC and gives all the attachement to the claims
public class SFDCSendAttachments {

	/**
	 * Status codes are stored on a claim as decimal strings via Integer.toString, so "2" means
	 * SENTBODY.
	 */
	public static final int CREATING = 0;
	public static final int NEEDSSENDING = 1;
	public static final int SENTBODY = 2;
	public static final int INPROGRESSNEW = 3;
	public static final int INPROGRESSPROCESSING = 4;
	public static final int CLOSED = 5;
	public static final int AMOUNT_ATTACHMENTS=7;

	ConnectorConfig config;
	SObject[] mySObjects;
	SObject[] mySObjectAttachments;
	static PartnerConnection connection;

	ArrayList<Claim> myClaims = new ArrayList<Claim>();
	ArrayList<SObject> mySOBjectClaims = new ArrayList<SObject>();
	ArrayList<SObject> myAttachements = new ArrayList<SObject>();

	Context context;

	public SFDCSendAttachments() {

	}

	/**
	 * Marks the claim NEEDSSENDING as soon as it is queued, before any network call.
	 */
	public void addClaim(Claim myClaim, Context context) {

		myClaim.setStatusSFDC(Integer.toString(NEEDSSENDING));
		myClaims.add(myClaim);
		SObject mySObject = myClaim.getSObject(context);
		mySOBjectClaims.add(mySObject);
	}

	// method that's called when other classes want to send data to SFDC
	public void sendAttachments(Context context) {
		this.context = context;

		for (int i = 0; i < myClaims.size(); i++) {
			Claim myClaim = myClaims.get(i);

			// Attachments are built from the claim's Salesforce id, so claims must already have
			// one set by the claim upload.
			myAttachements
					.addAll(myClaim.getImageAttachements(myClaim.getSFDC_ID()));
			myClaims.set(i, myClaim);
		}
		

		// With no queued claims nothing is sent and no status changes, yet the log below still
		// prints.
		if (myClaims.size() > 0) {
			mySObjectAttachments = myAttachements.toArray(new SObject[myAttachements.size()]);
			// The background task reads mySObjects, so it must point at the attachment array
			// before execute starts.
			mySObjects = mySObjectAttachments;
			config = new ConnectorConfig();
			config.setUsername(context.getString(R.string.username));
			config.setPassword(context.getString(R.string.password));
			config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
			new SFDCSendDataAsync().execute();
		}

		Log.v("SFDCPrepareData", "execute done");
	}

	public class SFDCSendDataAsync extends AsyncTask<Void, Void, Void> {

		private String[] stringResults;
		private SaveResult[] SFDCresults;

		// login and create the attachment objects in SFDC

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				// A fresh connection is made on every send and stored in the static field shared
				// by all instances.
				connection = Connector.newConnection(config);

				connection.setEmailHeader(false, false, true);

				// If login or create throws, both result fields stay null and onPostExecute takes
				// the failure branch.
				SFDCresults = connection.create(mySObjects);

				stringResults = new String[SFDCresults.length];

				//we set the SFDC ids in a new list with the same positions as the sent objects
				for (int i = 0; i < SFDCresults.length; i++) {
					stringResults[i] = SFDCresults[i].getId();

				}
				//all went well
				Log.v("SFDCSendData", "query success");
			}

			catch (Exception e1) {
				e1.printStackTrace();

			}

			return null;
			

		}

		
		// returns the first result that was not saved, or null when every one was saved
		private SaveResult firstFailure() {
			for (SaveResult r : SFDCresults) {
				if (!r.isSuccess()) {
					return r;
				}
			}
			return null;
		}

		//after the attachments are sent to SFDC we update the status of the claims and store them locally
		@Override
		protected void onPostExecute(Void result) {
			Log.v("SFDCSendData", "onPostExecute");
			
			//when we have a SFDC object and at least 1 response
			if (stringResults != null && SFDCresults.length > 0) {
				
				//if response was successful
				SaveResult failed = firstFailure();
				if (failed == null) {
					FlurryAgent.logEvent("my_claims_send_to_salesforce_attach_success");

					//for each claim that has a SFDC object
					for (Claim myClaim : myClaims) {
						// INPROGRESSNEW is recorded only after Salesforce accepted every
						// attachment.
						myClaim.setStatusSFDC(Integer
								.toString(INPROGRESSNEW));
						Log.v("SFDCSendData", "all attachments went well");
						String myClaimID = myClaim.insertDataLocally(context);
						myClaim.setClaimID(myClaimID);

					}
				}
				//when no successful SFDC response
				else {
					Map<String, String> reasons = new HashMap<String, String>();

					// we log all the errors we had into Flurry
					com.sforce.soap.partner.Error[] errors = failed.getErrors();
					for (int i = 0; i < errors.length; i++) {
						reasons.put("reason_" + i, errors[i].getMessage());
					}
					FlurryAgent.logEvent(
							"my_claims_send_to_salesforce_attach_failure",
							reasons);

					// since we had errors, the claims stay at SENTBODY
					for (Claim myClaim : myClaims) {
						myClaim.setStatusSFDC(Integer
								.toString(SENTBODY));
						Log.v("SFDCSendData", "all attachments went wrong");
						String myClaimID = myClaim.insertDataLocally(context);
						myClaim.setClaimID(myClaimID);

					}

				}

			}
			//no successful SFDC response
			else {
				// Reached when the call threw or returned no results, so SFDCresults may be null
				// here.
				Map<String, String> reasons = new HashMap<String, String>();

				
				if (SFDCresults != null && SFDCresults.length > 0) {
					com.sforce.soap.partner.Error[] errors = SFDCresults[0].getErrors();
					for (int i = 0; i < errors.length; i++) {
						reasons.put("reason_" + i, errors[i].getMessage());

					}
				} else {
					// Flurry still gets a reason_0 entry when Salesforce gave nothing to report.
					reasons.put("reason_0",
							"no error message returned from salesforce");

				}
				FlurryAgent
						.logEvent(
								"my_claims_send_to_salesforce_attach_failure",
								reasons);
				
				// since we had errors, the claims stay at SENTBODY
				for (Claim myClaim : myClaims) {
					// Failed attachments keep the claim at SENTBODY so its body is not created
					// again on retry.
					myClaim.setStatusSFDC(Integer.toString(SENTBODY));
					Log.v("SFDCSendData", "all attachments went wrong");
					String myClaimID = myClaim.insertDataLocally(context);
					myClaim.setClaimID(myClaimID);

				}

			}

		}

	}
}
