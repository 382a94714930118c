package be.cydador.auto247.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SaveResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

import java.util.ArrayList;

/**
 * Creates claim records in Salesforce in one call and stores each claim locally with its new id
 * and status.
 */
public class SFDCSendClaim {

	public static final int CREATING = 0;
	public static final int NEEDSSENDING = 1;
	public static final int SENTBODY = 2;
	public static final int INPROGRESSNEW = 3;
	public static final int INPROGRESSPROCESSING = 4;
	public static final int CLOSED = 5;
	public static final int AMOUNT_ATTACHMENTS=7;

	ConnectorConfig config;
	
	SObject[] mySObjects;
	
	static PartnerConnection connection;

	ArrayList<Claim> myClaims = new ArrayList<Claim>();
	ArrayList<SObject> mySOBjectClaims = new ArrayList<SObject>();
	
	Context context;

	public SFDCSendClaim() {

	}

	public void addClaim(Claim myClaim, Context context) {
		myClaim.setStatusSFDC(Integer.toString(NEEDSSENDING));
		myClaims.add(myClaim);
		SObject mySObject = myClaim.getSObject(context);
		mySOBjectClaims.add(mySObject);

	}


	// method that's called when other classes want to send data to SFDC
	public void sendClaim(Context context) {
		this.context = context;
		// Array order matches myClaims, which the result loop relies on to pair ids with claims.
		mySObjects = mySOBjectClaims.toArray(new SObject[mySOBjectClaims.size()]);
		config = new ConnectorConfig();
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));

		new SFDCSendDataAsync().execute();
		Log.v("SFDCPrepareData", "execute done");
	}
	


	public class SFDCSendDataAsync extends AsyncTask<Void, Void, Void> {
		
		private String[] stringResults;
		private SaveResult[] SFDCresults;

		// login and create the claim objects in SFDC

		@Override
		protected Void doInBackground(Void... arg0) {
			

			try {

				connection = Connector.newConnection(config);

				connection.setAssignmentRuleHeader("01Qw0000000QDHa", false);
				connection.setEmailHeader(false, false, true);

				// Create returns one SaveResult per object, in the same order as the array sent.
				SFDCresults = connection.create(mySObjects);

				stringResults = new String[SFDCresults.length];

				//we set the SFDC ids in a new list with the same positions as the claims list
				for (int i = 0; i < SFDCresults.length; i++) {
					stringResults[i]= SFDCresults[i].getId();

				}
				//all went well
				Log.v("SFDCSendData", "query success");
			}

			catch (Exception e1) {
				e1.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("SFDCSendData", "onPostExecute");
			//if at least one result is returned; each claim's own savresult is checked below
			if (stringResults != null && SFDCresults.length > 0) {
				

				
				//for each claim
				for (int i = 0; i < myClaims.size(); i++) {
					Claim myClaim = myClaims.get(i);
					// Relies on stringResults having the same length and order as myClaims.
					String myResult = stringResults[i];
					
					//we set this myClaim SFDC id because it's the same in the same position as the claim received.
					myClaim.setSFDC_ID(myResult);
					
					
					// Accident claims stop at SENTBODY because their attachments still have to be
					// sent; other types go straight to INPROGRESSNEW. Claims whose own save failed
					// fall back to CREATING so they are sent again later.
					if(!SFDCresults[i].isSuccess())
					{
						myClaim.setStatusSFDC(Integer
								.toString(CREATING));
					}
					else if(myClaim.getClaimType().equals("Accident"))
					{
						myClaim.setStatusSFDC(Integer
								.toString(SENTBODY));
					}
					else{
					
					myClaim.setStatusSFDC(Integer
							.toString(INPROGRESSNEW));
					}
					String myClaimID = myClaim.insertDataLocally(context);
					myClaim.setClaimID(myClaimID);
				
				}
			}
			
			else {

				//if no successful sfdc result
				for (Claim myClaim : myClaims) {
					
					// On any failure claims fall back to CREATING so the whole claim is sent again
					// later.
					myClaim.setStatusSFDC(Integer.toString(CREATING));
					Log.v("SFDCSendData", "Storing");
					
					String myClaimID = myClaim.insertDataLocally(context);
					myClaim.setClaimID(myClaimID);
					

				}

			}

		}

	}
}
