/*
 * Asks Salesforce whether a message is set for this Android app version and, if there is one,
 * shows a dialog whose yes button opens the returned link. updateMessages stores the context,
 * builds the connector config and starts SFDCCheckMessagesAsync. Its background step logs in,
 * queries the version settings in the app's language and keeps the message and link of the last
 * record in fields; onPostExecute reads those fields on the UI thread. If anything throws,
 * queryResults is set to null and no dialog appears.
 */
package be.cydador.auto247.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

public class SFDCCheckForMessages {

	/**
	 * messageLanguage holds the field name built in doInBackground; myMessage and myLink carry the
	 * last record's values to onPostExecute.
	 */
	String 	messageLanguage,
			myMessage,
			myLink;
	
	Context context;
	public                      SFDCCheckForMessages() { }
	/**
	 * Static, so every instance and every task share the connection opened most recently.
	 */
	static PartnerConnection 	connection;
	ConnectorConfig 			config;
		
	QueryResult queryResults;
	
	/**
	 * The context stored here is used later both to build the dialog and to start the link
	 * activity.
	 */
	public void updateMessages(Context contextMain) {
		
		context = contextMain;
		
		config = new ConnectorConfig();
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
		
		new SFDCCheckMessagesAsync().execute();
	}

	  
	
	// *************************************************************************************
	// *************************************************************************************
	// ASYNC METHOD
	// *************************************************************************************
	// *************************************************************************************
		
	  public class SFDCCheckMessagesAsync extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					connection = Connector.newConnection(config);
					System.out.println("Auth EndPoint: "+config.getAuthEndpoint());
					System.out.println("Service EndPoint: "+config.getServiceEndpoint());
					System.out.println("Username: "+config.getUsername());
	
					String myLanguage = context.getResources().getString(R.string.language_app);
					// Builds the field name from the language resource, e.g. a value of nl gives
					// Message_nl__c.
					messageLanguage = "Message_" + myLanguage + "__c";
					
					PackageManager manager = context.getPackageManager();	
					PackageInfo info = null;					
					info = manager.getPackageInfo(context.getPackageName(), 0);
					// versionName is compared as text with version_number__c in the query below.
					String myAppVersion = info.versionName;			
					
					queryResults = connection.query("select "+messageLanguage+", update_link__c FROM Mobile_App_Version_Settings__c WHERE operating_system__c = 'Android' AND version_number__c = '"+myAppVersion+"'");
	
					// Query was successful
					Log.v("SFDCCheckForMessages", "amount = " + queryResults.getSize());
					
					if (queryResults != null && queryResults.getSize() > 0) {
						// If several records match, each one overwrites myMessage and myLink, so
						// the dialog shows the last one.
						for (SObject myObject : queryResults.getRecords()) {
							// toString throws if either field is empty on the record; the catch
							// then clears queryResults so no dialog is shown.
							myMessage = myObject.getField(messageLanguage).toString();
							myLink = myObject.getField("Update_Link__c").toString();
							Log.v("SFDCCheckForMessages", myMessage + " - " + myLink);
						}
					}					
					
				} catch (Exception e) {
					// Clearing the result makes onPostExecute skip the dialog after any error,
					// including a failed login or a field that could not be read.
					queryResults = null;
					e.printStackTrace();
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(Void result) {
	
				// Same test as in the background step; it passes only when the query returned
				// records and every field read succeeded.
				if (queryResults != null && queryResults.getSize() > 0) {
	
					AlertDialog.Builder updateAvailableMsgBuilder = new AlertDialog.Builder(context); 								 
					updateAvailableMsgBuilder.setTitle(context.getResources().getString(R.string.update_title)); 				 
					updateAvailableMsgBuilder.setMessage(myMessage);
					updateAvailableMsgBuilder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {		
									Log.v("profilefragment", "you clicked yes");

									// myLink is parsed as a URI and opened with ACTION_VIEW, so
									// whichever app handles that link type opens it.
									Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(myLink));
									context.startActivity(intentMarket);
								}
							});
	
					updateAvailableMsgBuilder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The no button only logs; a button click in an AlertDialog
									// also closes the dialog.
									Log.v("profilefragment", "you clicked no");
								}
							});
	
					AlertDialog updateAvailableMsg = updateAvailableMsgBuilder.create();
					updateAvailableMsg.show();
				}

			}
		}  
}
