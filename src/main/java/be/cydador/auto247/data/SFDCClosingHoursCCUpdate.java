/*
 * Fetches upcoming CC closing days from Salesforce and stores them in the local database.
 * updateCCClosingHours logs in synchronously, with credentials from string resources, and on
 * success calls queryCCClosingHours. That method queries closing days dated today or later in CET;
 * when a last update date is stored, it asks only for records modified since then. Each record is
 * copied into a ClosingHoursCC, and DbHelper receives the whole list in one insert. Both methods
 * block on the network, so they must run off the Android main thread.
 */
package be.cydador.auto247.data;

import android.content.Context;

import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectionException;
import com.sforce.ws.ConnectorConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SFDCClosingHoursCCUpdate {

	/**
	 * Static: set by updateCCClosingHours and read by queryCCClosingHours, and shared by every
	 * instance.
	 */
	static PartnerConnection connection;
	
	public void updateCCClosingHours(Context contextFromMain) {
		
		// With a null context the update is skipped entirely, without logging in.
		if (contextFromMain != null) {
			ConnectorConfig config = new ConnectorConfig();
			config.setUsername(contextFromMain.getString(R.string.username));
			config.setPassword(contextFromMain.getString(R.string.password));
			config.setAuthEndpoint(contextFromMain.getString(R.string.sfdc_auth_endpoint));
			
				try {
					connection = Connector.newConnection(config);
			        System.out.println("Auth EndPoint: "+config.getAuthEndpoint());
			        System.out.println("Service EndPoint: "+config.getServiceEndpoint());
			        System.out.println("Username: "+config.getUsername());
			        // Reached only after a successful login; a ConnectionException is printed and
			        // the query is skipped.
			        queryCCClosingHours(contextFromMain);
				} catch (ConnectionException e1) {
					e1.printStackTrace();
				}    
		}
	}
	

	private void queryCCClosingHours(Context contextFromMain) {
		
		ArrayList<ClosingHoursCC> closingHoursArray = new ArrayList<ClosingHoursCC>();
		QueryResult queryResults ;

		try {
			// get date NOW
			String  dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			// Today's date is taken in CET, e.g. at 23:30 UTC on a winter evening the CET date is
			// already the next day.
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			String dateNow = sdf.format(new Date());
			
			// This stored value is spliced unquoted into the query, so it must already be a valid
			// SOQL date or datetime literal.
			String ccClosingHoursLastUpdateDate = DataManager.getCCClosingHoursLastUpdateDate(contextFromMain);
			
			Date newDateForm = sdf.parse(dateNow);  
			System.out.println("DATE= "+newDateForm);
	
			// Without a stored update date, every upcoming closing day is fetched; with one, only
			// those modified since that date.
			if (ccClosingHoursLastUpdateDate != null) {
				
				queryResults =  connection.query("select " +
						"Id, " +
						"Name, " +
						"Closing_Day_Date__c, " +
						"All_day_closed__c, " +
						"Open_From_Hour__c, " +
						"Open_From_Minutes__c, " +
						"Open_Till_Hour__c, " +
						"Open_Till_Minutes__c, " +
						" Remark_English__c, " +
						"Remark_Dutch__c, " +
						"Remark_French__c, " +
						"LastModifiedDate " +
						"from Closing_Day_Name__c " +
						"Where LastModifiedDate >= " +
						ccClosingHoursLastUpdateDate +
						" and Closing_Day_Date__c >= " +
						dateNow +
						" order by Closing_Day_Date__c");
				
			} else {
				
				queryResults =  connection.query("select " +
						"Id, " +
						"Name, " +
						"Closing_Day_Date__c, " +
						"All_day_closed__c, " +
						"Open_From_Hour__c, " +
						"Open_From_Minutes__c, " +
						"Open_Till_Hour__c, " +
						"Open_Till_Minutes__c, " +
						" Remark_English__c, " +
						"Remark_Dutch__c, " +
						"Remark_French__c, " +
						"LastModifiedDate " +
						"from Closing_Day_Name__c " +
						"Where Closing_Day_Date__c >= " +
						dateNow +
						" order by Closing_Day_Date__c");
			}
				
				
					// An empty result leaves the database untouched.
					if (queryResults.getSize() > 0) {
			       
						for (SObject clHours: queryResults.getRecords()) {
							
							ClosingHoursCC clHoursObject = new ClosingHoursCC();
							
							clHoursObject.setCcSFDCId ((String) clHours.getField("Id"));
							clHoursObject.setCcName((String) clHours.getField("Name"));
							clHoursObject.setCcDate((String) clHours.getField("Closing_Day_Date__c"));
							// The boolean field is compared with the string true and stored as 1
							// or 0.
							clHoursObject.setAllDayClosed(clHours.getField("All_day_closed__c").equals("true") ? 1 : 0);
							clHoursObject.setFromHour((String) clHours.getField("Open_From_Hour__c"));
							clHoursObject.setFromMinute((String) clHours.getField("Open_From_Minutes__c"));
							clHoursObject.setTillHour((String) clHours.getField("Open_Till_Hour__c"));
							clHoursObject.setTillMinute((String) clHours.getField("Open_Till_Minutes__c"));
							String remark = (String) clHours.getField("Remark_Dutch__c");
							clHoursObject.setRemarkNL(remark);
							remark = ((String) clHours.getField("Remark_English__c"));
							clHoursObject.setRemarkEN(remark);
							remark = ((String) clHours.getField("Remark_French__c"));
							clHoursObject.setRemarkFR(remark);
					
							closingHoursArray.add(clHoursObject);
							System.out.println("ClosingHoursCC="+clHoursObject + "=="+clHours.getField("All_day_closed__c"));
						}
						
						// The batch is inserted once after the loop, so an exception on any record
						// skips the insert for all of them.
						DbHelper.getInstance(contextFromMain).insertClosingHoursCC(closingHoursArray);
					}  
			 
		} catch (Exception e) {

			// Query, parse and database errors are only printed.
			e.printStackTrace();
		}
	}


}
