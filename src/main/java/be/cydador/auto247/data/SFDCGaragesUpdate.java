/*
 * Fetches every active, authorised repairer account from Salesforce and replaces the local garage
 * list with them. updateGarages logs in and stores the connection in a static field, then calls
 * queryGarages, which runs a SOQL query and pages through all batches. Each record becomes a
 * Garage, and the full list goes to DbHelper in one call. All network work runs on the calling
 * thread. A failed login only prints a stack trace, while a failed query also sends an analytics
 * event.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.util.Log;

import be.cydador.auto247.R;

import com.flurry.android.FlurryAgent;
import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectionException;
import com.sforce.ws.ConnectorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SFDCGaragesUpdate {
	
	/**
	 * Written by updateGarages and read by queryGarages, so a query runs only after a login has
	 * succeeded.
	 */
	static PartnerConnection connection;
	
	public void updateGarages(Context context){
		
		ConnectorConfig config = new ConnectorConfig();
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
		try {
			connection = Connector.newConnection(config);
			System.out.println("Auth EndPoint: "+config.getAuthEndpoint());
			System.out.println("Service EndPoint: "+config.getServiceEndpoint());
			System.out.println("Username: "+config.getUsername());
			queryGarages(context);
		} catch (ConnectionException e1) {
			e1.printStackTrace();
		}
		
	}
	
	private void queryGarages(Context context){
		
		Log.v("SFDCGaragesUpdate", "queryGarages");
		ArrayList<Garage> garageArray = new ArrayList<Garage>();
		
		try {
			// Results are ordered by Name, so garages reach the database in name order.
			String soql = "SELECT Id, Name, Repaired_Brands__c, Authorised__c, Active__c, City__c, REPD_Number_Cydador__c, Phone, Postal_Code__c, Street_Name__c, CreatedDate, LastModifiedDate, Last_Modified_Mobile_App__c, All_Brands__c FROM Account WHERE RecordType.Name = 'B2C PRM Repairer' AND Active__c = TRUE AND Authorised__c = TRUE ORDER BY Name";
		    QueryResult queryResults = connection.query(soql);
		    // With zero results the database is not touched, and the previously stored garages
		    // remain.
		    if (queryResults.getSize() > 0) {
		      // Handles one batch, then either stops when isDone is true or fetches the next batch
		      // with the query locator.
		      while (true) {
		      for (SObject sfdcGar : queryResults.getRecords()) {
		    	  Garage garage = new Garage();
		    	  
		    	  
		    	  garage.setId(sfdcGar.getId());
		    	  
		    	  String brandString = (String) sfdcGar.getField("Repaired_Brands__c");
		    	  // Adds "All brands" when the flag is "true" and the text lacks it. Examples:
		    	  // "Audi;BMW" becomes "Audi;BMW;All brands", and null becomes "All brands". With
		    	  // the flag false, a null brand list stays null.
		    	  if (brandString == null || (brandString != null && !brandString.contains("All brands") )){
		    		  Boolean allBrands = (sfdcGar.getField("All_Brands__c").equals("true")) ? true : false;
		    		  if (allBrands){
		    			  if (brandString != null){
		    				  brandString = brandString + ";" + "All brands";
		    				  
		    			  } else {
							brandString = "All brands";
						}
				      }
		    	  }
		    	  // garages without any repaired brand are skipped
		    	  if (brandString != null){
		    		  garage.setBrand(brandString);
		    		  
			    	  garage.setPostCode((String)sfdcGar.getField("Postal_Code__c"));
			    	  garage.setPhone((String)sfdcGar.getField("Phone"));
			    	  String name = (String) sfdcGar.getField("Name");
			    	  garage.setGarageName(name);
			    	  
			    	  String city = (String) sfdcGar.getField("City__c");
			    	  garage.setCity(city);
			    	  
			    	  String street = (String) sfdcGar.getField("Street_Name__c"); 
			    	  garage.setStreet(street);
			    	  garageArray.add(garage);
		    	  }

		      }  
		      if (queryResults.isDone()) break;
		      queryResults = connection.queryMore(queryResults.getQueryLocator());
		      }
				// Called once, after every page is collected, with the complete list.
				DbHelper.getInstance(context).updateGarages(garageArray);
		      
		    }
		} catch (Exception e) {
			// Any exception, including one during paging, skips the database update and reports
			// the message under a fixed event name.
			e.printStackTrace();
			Map<String, String> articleParams = new HashMap<String, String>();
    		articleParams.put("error", e.getMessage());
    		FlurryAgent.logEvent("sync_certified_repairers_failed", articleParams);
		}
	}
	
}
