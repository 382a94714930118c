/*
 * Downloads office closing days and per-office exceptions dated today or later in CET from
 * Salesforce and stores each set in the local database. updateOfficeClosingHours logs in
 * synchronously, with credentials from string resources, and then queryOfficeClosingHours runs two
 * independent queries. General closing days carry flags for all offices and for the NL, FR and
 * Brussels groups and go to insertClosingHoursOffice; office-specific exceptions go to
 * insertClosingHoursOfficeExceptions. Each query has its own try block, so a failure in the first
 * does not stop the second. Both methods block on the network.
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

public class SFDCClosingHoursOfficesUpdate {

	public                      SFDCClosingHoursOfficesUpdate() { }
	/**
	 * Static: written by updateOfficeClosingHours and read by queryOfficeClosingHours, and shared
	 * across all callers.
	 */
	static PartnerConnection 	connection;

	/**
	 * Static method, can be called from another Java class
	 */
	
	public static void updateOfficeClosingHours(Context contextFromMain) {
		
			// The credentials and endpoint are read from string resources on every call.
			ConnectorConfig config = new ConnectorConfig();
			config.setUsername(contextFromMain.getString(R.string.username));
			config.setPassword(contextFromMain.getString(R.string.password));
			config.setAuthEndpoint(contextFromMain.getString(R.string.sfdc_auth_endpoint));
				
				try {
					connection = Connector.newConnection(config);
			        System.out.println("Auth EndPoint: "+config.getAuthEndpoint());
			        System.out.println("Service EndPoint: "+config.getServiceEndpoint());
			        System.out.println("Username: "+config.getUsername());
			        
			        // Runs only after a successful login; on ConnectionException nothing is
			        // queried or stored.
			        queryOfficeClosingHours(contextFromMain);
				} catch (ConnectionException e1) {
					e1.printStackTrace();
				}    
	}
	

	
	private static void queryOfficeClosingHours(Context contextFromMain) {
		
		// There is one list per table, and each list is handed to its own DbHelper insert.
		ArrayList<ClosingHoursOffice> closingHoursArray = new ArrayList<ClosingHoursOffice>();
		ArrayList<ClosingHoursOfficeException> closingHoursExceptionsArray = new ArrayList<ClosingHoursOfficeException>();
	
		// get date NOW
		String  dateFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		// Today's date is taken in CET, e.g. at 23:30 UTC on a winter evening the CET date is
		// already the next day.
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		String dateNow = sdf.format(new Date());
		// A single DbHelper instance serves both inserts.
		DbHelper db = DbHelper.getInstance(contextFromMain);
		
		/**
		 * Closing days: they can be permanent or exceptions
		 */
		
		
		/** Permanent closing days
		 */
		try {
			// No last-modified filter is used here, so every closing day from today onward is
			// fetched on each run.
			QueryResult queryResults =  connection.query("select " +
					"Id, " +
					"Name, " +
					"LastModifiedDate, " +
					"All_Day_Closed__c, " +
					"All_Offices_Closed__c, " +
					"Closing_Day_Date__c, " +
					"Only_FR_Offices__c, " +
					"Only_NL_Offices__c, " +
					"Only_Brussels_Offices__c, " +
					"Open_From_Hour__c, " +
					"Open_From_Minutes__c, " +
					"Open_Till_Hour__c, " +
					"Open_Till_Minutes__c, " +
					"Remark_nl__c, " +
					"Remark_fr__c, " +
					"Remark_English__c " +
					"FROM Closing_Day_Offices__c " +
					"Where Closing_Day_Date__c >= " +
					dateNow +
					" order by Closing_Day_Date__c");
			
				
				// An empty result means no insert for this table.
				if (queryResults.getSize() > 0) {
		       
					for (SObject clHours: queryResults.getRecords()) {
						
						ClosingHoursOffice clHoursObject = new ClosingHoursOffice();
						
						clHoursObject.setSfdcId((String) clHours.getField("Id"));
						clHoursObject.setCcName((String) clHours.getField("Name"));
						clHoursObject.setCcDate((String) clHours.getField("Closing_Day_Date__c"));
						// The boolean field is compared with the string true and stored as 1 or 0.
						clHoursObject.setAllDayClosed(clHours.getField("All_Day_Closed__c").equals("true") ? 1 : 0);
						clHoursObject.setFromHour((String) clHours.getField("Open_From_Hour__c"));
						clHoursObject.setFromMinute((String) clHours.getField("Open_From_Minutes__c"));
						clHoursObject.setTillHour((String) clHours.getField("Open_Till_Hour__c"));
						clHoursObject.setTillMinute((String) clHours.getField("Open_Till_Minutes__c"));
						String remark = (String) clHours.getField("Remark_nl__c");
						clHoursObject.setRemarkNL(remark);
						remark = ((String) clHours.getField("Remark_English__c"));
						clHoursObject.setRemarkEN(remark);
						remark = ((String) clHours.getField("Remark_fr__c"));
						clHoursObject.setRemarkFR(remark);
						// The four scope flags are converted the same way, e.g. a record with
						// Only_NL_Offices__c true and the other flags false stores onlyNL 1 and 0
						// for the rest.
						clHoursObject.setAllOfficesClosed(clHours.getField("All_Offices_Closed__c").equals("true") ? 1 : 0);
						clHoursObject.setOnlyNL(clHours.getField("Only_NL_Offices__c").equals("true") ? 1 : 0);
						clHoursObject.setOnlyFR(clHours.getField("Only_FR_Offices__c").equals("true") ? 1 : 0);
						clHoursObject.setOnlyBRU(clHours.getField("Only_Brussels_Offices__c").equals("true") ? 1 : 0);
					
						closingHoursArray.add(clHoursObject);
						System.out.println("ClosingHoursCC OFFICE="+clHoursObject + "=="+clHours.getField("Id"));
					}
					
					// The batch is inserted after the loop, so an exception on any record skips
					// the insert for the whole table.
					db.insertClosingHoursOffice(closingHoursArray);
				}  
		 
			} catch (Exception e1) {
				// Only printed; the exceptions query below still runs.
				e1.printStackTrace();
			}
		
		/** Exceptions on the closing days
		 */
		
		try {
			// Exceptions carry an office id and their own date field, ClosingDate__c, which is
			// used both for filtering and for ordering.
			QueryResult queryResultsExceptions =  connection.query("Select " +
					"Id, " +
					"Name, " +
					"LastModifiedDate, " +
					"Office_ID__c, " +
					"Cydador_Office__c, " +
					"Closing_Day_Offices__c, " +
					"Open_From_Hour__c, " +
					"Open_From_Minutes__c, " +
					"Open_Till_Hour__c, " +
					"Open_Till_Minutes__c, " +
					"All_Day_Closed__c, " +
					"ClosingDate__c " +
					"FROM OfficesClosingDays__c " +
					"Where ClosingDate__c>= " +
					dateNow +
					" order by ClosingDate__c");
			
				
				if (queryResultsExceptions.getSize() > 0) {
		       
					for (SObject clHours: queryResultsExceptions.getRecords()) {
						
						ClosingHoursOfficeException clHoursObjectEx = new ClosingHoursOfficeException();
						
						clHoursObjectEx.setClosingDayId((String) clHours.getField("Id"));
						clHoursObjectEx.setOfficeId((String) clHours.getField("Office_ID__c"));
						clHoursObjectEx.setClosingDayDate((String) clHours.getField("ClosingDate__c"));
						// The boolean is compared with the string true and stored as 1 or 0, as
						// for the general closing days.
						clHoursObjectEx.setAllDayClosed(clHours.getField("All_Day_Closed__c").equals("true") ? 1 : 0);
						clHoursObjectEx.setFromHour((String) clHours.getField("Open_From_Hour__c"));
						clHoursObjectEx.setFromMinute((String) clHours.getField("Open_From_Minutes__c"));
						clHoursObjectEx.setTillHour((String) clHours.getField("Open_Till_Hour__c"));
						clHoursObjectEx.setTillMinute((String) clHours.getField("Open_Till_Minutes__c"));
						
						closingHoursExceptionsArray.add(clHoursObjectEx);
						System.out.println("EXCEPTION++++ClosingHoursCC="+clHoursObjectEx + "=="+clHours.getField("Id"));
					}
					
					// The exception batch goes to its own table in one call, after every record
					// has been read.
					db.insertClosingHoursOfficeExceptions(closingHoursExceptionsArray);
				}  
		 
			} catch (Exception e1) {
				// Only printed; any closing days already stored by the first query are kept.
				e1.printStackTrace();
			}
		
		
	}

}
