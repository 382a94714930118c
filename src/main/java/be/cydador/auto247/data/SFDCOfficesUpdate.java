/*
 * Syncs office records from a remote partner SOAP service into the local database, and works out
 * from stored weekly timeslots and closing-day rows whether offices are open right now.
 * updateOffices logs in, keeps the connection in a static field, then calls queryOffices.
 * queryOffices asks for offices modified since the stored last-update date, or since a fixed
 * cutoff on the first run, maps each record to an Office and hands the whole list to
 * DbHelper.updateOffices. getOfficeClosingHoursById evaluates one office and gathers up to three
 * upcoming closing days with localized labels, while getOfficeClosingHours turns every stored
 * office into an id-to-open map. Both compare the current time with 'yyyy-MM-dd HH:mm' strings
 * built from today's CET date and the stored hour and minute columns, then let matching closing
 * rows override the weekly result.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;

import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectionException;
import com.sforce.ws.ConnectorConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the local column names, the language ids compared with the user profile, and the sync and
 * open-status logic. Each instance carries its context in cont, while the service connection is
 * static and shared by all instances.
 */
public class SFDCOfficesUpdate {

	/**
	 * Language ids compared with UserProfile.getiIdLanguage(). DUTCH picks the NL remark and the
	 * 'u' time suffix, and FRENCH picks the FR remark and the 'h' separator. Any other value,
	 * ENGLISH included, falls through to the English branch.
	 */
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;
	public static final int DUTCH = 0;

	
	// Office keys
	public static final String KEY_OFFICE_CYDADOR_ID = "_id";
	/**
	 * Column names of the local office table. The cursor code below reads these columns with
	 * matching string literals rather than with these constants, so a renamed value must be
	 * changed in both places.
	 */
	public static final String KEY_OFFICE_SFDC_ID = "ID_SFDC";
	public static final String KEY_OFFICE_NAME_EN = "Name_EN";
	public static final String KEY_OFFICE_NAME_NL = "Name_NL";
	public static final String KEY_OFFICE_NAME_FR = "Name_FR";
	public static final String KEY_OFFICE_STREET = "Street_Nr";
	public static final String KEY_OFFICE_CITY = "City";
	public static final String KEY_OFFICE_POSTCODE = "Postal";
	public static final String KEY_OFFICE_PHONE = "Phone";
	public static final String KEY_OFFICE_EMAIL = "Email";
	/**
	 * NL, FR and BRU hold the strings 'true' or 'false' as written by queryOffices. The
	 * closing-hours checks compare them with equals("true").
	 */
	public static final String KEY_OFFICE_ISNL = "NL";
	public static final String KEY_OFFICE_ISFR = "FR";
	public static final String KEY_OFFICE_ISBRU = "BRU";
	/**
	 * Stored as the string 'true' or 'false', normalized the same way as the region flags.
	 */
	public static final String KEY_OFFICE_EXCLUDE_FROM_ALL = "Exclude_from_all";
	/**
	 * Each timeslot keeps its hour and its minute in separate string columns, with an empty string
	 * when the remote field was null. An empty Timeslot2 From_hrs or Sat From_hrs is what the open
	 * checks treat as 'no such slot'.
	 */
	public static final String KEY_OFFICE_MOWE_T1_FROM_HRS = "Mo_We_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_MOWE_T1_FROM_MIN = "Mo_We_Timeslot1_From_min";
	public static final String KEY_OFFICE_MOWE_T1_TILL_HRS = "Mo_We_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T1_TILL_MIN = "Mo_We_Timeslot1_Till_min";
	public static final String KEY_OFFICE_MOWE_T2_FROM_HRS = "Mo_We_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_MOWE_T2_FROM_MIN = "Mo_We_Timeslot2_From_min";
	public static final String KEY_OFFICE_MOWE_T2_TILL_HRS = "Mo_We_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T2_TILL_MIN = "Mo_We_Timeslot2_Till_min";
	public static final String KEY_OFFICE_THU_T1_FROM_HRS = "Thu_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_THU_T1_FROM_MIN = "Thu_Timeslot1_From_min";
	public static final String KEY_OFFICE_THU_T1_TILL_HRS = "Thu_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_THU_T1_TILL_MIN = "Thu_Timeslot1_Till_min";
	public static final String KEY_OFFICE_THU_T2_FROM_HRS = "Thu_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_THU_T2_FROM_MIN = "Thu_Timeslot2_From_min";
	public static final String KEY_OFFICE_THU_T2_TILL_HRS = "Thu_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_THU_T2_TILL_MIN = "Thu_Timeslot2_Till_min";
	public static final String KEY_OFFICE_FR_T1_FROM_HRS = "Fr_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_FR_T1_FROM_MIN = "Fr_Timeslot1_From_min";
	public static final String KEY_OFFICE_FR_T1_TILL_HRS = "Fr_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_FR_T1_TILL_MIN = "Fr_Timeslot1_Till_min";
	public static final String KEY_OFFICE_FR_T2_FROM_HRS = "Fr_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_FR_T2_FROM_MIN = "Fr_Timeslot2_From_min";
	public static final String KEY_OFFICE_FR_T2_TILL_HRS = "Fr_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_FR_T2_TILL_MIN = "Fr_Timeslot2_Till_min";
	public static final String KEY_OFFICE_SAT_T1_FROM_HRS = "Sat_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_SAT_T1_FROM_MIN = "Sat_Timeslot1_From_min";
	public static final String KEY_OFFICE_SAT_T1_TILL_HRS = "Sat_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_SAT_T1_TILL_MIN = "Sat_Timeslot1_Till_min";
	/**
	 * Saturday remark per language, stored as an empty string when the remote field was null.
	 */
	public static final String KEY_OFFICE_SAT_COMMENT_NL  = "Sat_Comment_NL";
	public static final String KEY_OFFICE_SAT_COMMENT_EN  = "Sat_Comment_EN";
	public static final String KEY_OFFICE_SAT_COMMENT_FR  = "Sat_Comment_FR";
	
	// Office Closing Hours keys
		public static final String KEY_CLOSING_HOURS_OFFICE_ID = "ccID";
		/**
		 * Column names of the closing-days table. Each row has a date (ccDate, read as
		 * yyyy-MM-dd), an allDayClosed flag, an optional open window in fromHour..tillMinute, a
		 * remark per language, and 1/0 flags that scope the row to NL, FR or BRU offices or to all
		 * offices.
		 */
		public static final String KEY_CLOSING_HOURS_OFFICE_NAME = "ccName";
		public static final String KEY_CLOSING_HOURS_OFFICE_DATE = "ccDate";
		public static final String KEY_CLOSING_HOURS_OFFICE_ALL_DAY = "allDayClosed";
		public static final String KEY_CLOSING_HOURS_OFFICE_FROM_HOUR = "fromHour";
		public static final String KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE = "fromMinute";
		public static final String KEY_CLOSING_HOURS_OFFICE_TILL_HOUR = "tillHour";
		public static final String KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE = "tillMinute";
		public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_NL = "remarkNL";
		public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_FR = "remarkFR";
		public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_EN = "remarkEN";
		/**
		 * Read with getInt and compared with 1. Together with the office's NL, FR and BRU strings
		 * they decide whether a closing row applies to a given office.
		 */
		public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_NL = "onlyNL";
		public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_FR = "onlyFR";
		public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_BRU = "onlyBRU";
		public static final String KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES = "allOfficesClosed";
		
			// Office Closing Hours Exceptions keys

		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID = "closingDayExceptionId";

		/**
		 * Exception rows tie a closing date to one office. Lookups pass the office _id, and
		 * closingDayDate is compared with today's yyyy-MM-dd string.
		 */
		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID = "closingDayId";

		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE = "closingDayDate";

		/**
		 * These values equal the closing-hours keys above (allDayClosed, fromHour, fromMinute,
		 * tillHour, tillMinute), so the same column literals work on both the closing cursor and
		 * the exception cursor.
		 */
		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY = "allDayClosed";

		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR = "fromHour";

		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE = "fromMinute";

		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR = "tillHour";

		public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE = "tillMinute";
	
	
	/**
	 * Context used for DbHelper, resources and the user profile. updateOffices and
	 * getOfficeClosingHoursById set it, but getOfficeClosingHours only reads it, so one of the
	 * first two must have run on this instance before it.
	 */
	public Context cont;

	/**
	 * Static, so the connection made by any instance's updateOffices is the one queryOffices uses.
	 * queryOffices performs no login of its own.
	 */
	static PartnerConnection connection;

	/**
	 * Logs in with the username, password and auth endpoint taken from string resources, then runs
	 * the office sync. A login ConnectionException is printed and not rethrown, and in that case
	 * the sync is not attempted and the local table stays as it was.
	 */
	public void updateOffices(Context context) {
		cont = context;
		ConnectorConfig config = new ConnectorConfig();
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));

		try {
			// login using the Connector
			connection = Connector.newConnection(config);

			System.out.println("Auth EndPoint: " + config.getAuthEndpoint());
			System.out.println("Service EndPoint: "
					+ config.getServiceEndpoint());
			System.out.println("Username: " + config.getUsername());

			// Reached only after a successful login, because newConnection throws before this
			// point otherwise.
			queryOffices(context);

		} catch (ConnectionException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds Office objects from the remote office records changed since the last sync and passes
	 * them in one list to DbHelper.updateOffices. Every exception is caught at the end and
	 * printed, whether it comes from the query, from parsing the stored date or from a null flag
	 * field. In each of these cases nothing is written to the database.
	 */
	private void queryOffices(Context context) {
		ArrayList<Office> officesArray = new ArrayList<Office>();
		try {
			// The pattern ends in a numeric zone offset (Z gives e.g. '+0100'). The stored
			// last-update string must use this same pattern, otherwise parse throws and the whole
			// sync is skipped.
			String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

			sdf.setTimeZone(TimeZone.getTimeZone("CET"));

			QueryResult queryResults;
			
			// A null value means no sync date is stored yet, which selects the fixed-cutoff query
			// below.
			String garageLastUpdateDate = DataManager.getGaragesLastUpdateDate(context);
			if(garageLastUpdateDate!=null){				
				
				// The Calendar round trip keeps the same instant, so dateNow is the stored
				// timestamp formatted again in CET with its offset. It is spliced unquoted into
				// the WHERE clause as a datetime literal.
				Date newDateForm = sdf.parse(garageLastUpdateDate);
							
				Calendar cal = Calendar.getInstance();
				cal.setTime(newDateForm);
				newDateForm=cal.getTime();
				String dateNow = sdf.format(newDateForm);
				
				 // Both branches select the same field list and sort by City__c. Only the lower
				 // bound on LastModifiedDate differs.
				 queryResults = connection
						.query("Select Id, Name, CreatedDate, LastModifiedDate, Office_Name_en__c, City__c, Email__c, " +
								"Exclude_from_All__c, Phone__c, Deleted__c, Postal__c, Address__c, Mo_Wed_AM_hrs__c, " +
								"Mo_Wed_AM_min__c, Mo_Wed_PM_hrs__c, Mo_Wed_PM_min__c, Fr_AM_hours__c, Fr_AM_minutes__c, " +
								"Fr_PM_hours__c, Fr_PM_minutes__c, Sa_From_hrs__c, Sa_AM_minutes__c, Sa_till_hours__c, Sa_Till_minutes__c, " +
								"Office_Name_nl__c, Office_Name_French__c, Thu_AM_hours__c, Thu_AM_minutes__c, Thu_PM_hours__c, " +
								"Thu_PM_minutes__c, Mo_Wed_AM_Till_hours__c, Mo_Wed_AM_Till_minutes__c, Mo_Wed_PM_Till_hours__c, Mo_Wed_PM_Till_minutes__c, " +
								"Thu_AM_Till_hours__c, Thu_AM_Till_minutes__c, Thu_PM_Till_hours__c, Thu_PM_Till_minutes__c, " +
								"Fr_AM_Till_hours__c, Fr_AM_Till_minutes__c, Fr_PM_Till_hours__c, Fr_PM_Till_minutes__c, " +
								"Saturday_Comment_en__c, Saturday_Comment_fr__c, Saturday_Comment_nl__c," +
								" Region_nl__c, Region_fr__c, Region_bru__c " +
								"FROM CydadorOffice__c Where LastModifiedDate >= "+dateNow+" order by City__c");
			}
			else{
				// Lower bound for the first run, a fixed UTC literal, so every office modified
				// after it is fetched.
				String lateStringToUpdateFirstTime = "2013-09-01T00:00:00Z";
			 queryResults = connection
					.query("Select Id, Name, CreatedDate, LastModifiedDate, Office_Name_en__c, City__c, Email__c, " +
							"Exclude_from_All__c, Phone__c, Deleted__c, Postal__c, Address__c, Mo_Wed_AM_hrs__c, " +
							"Mo_Wed_AM_min__c, Mo_Wed_PM_hrs__c, Mo_Wed_PM_min__c, Fr_AM_hours__c, Fr_AM_minutes__c, " +
							"Fr_PM_hours__c, Fr_PM_minutes__c, Sa_From_hrs__c, Sa_AM_minutes__c, Sa_till_hours__c, Sa_Till_minutes__c, " +
							"Office_Name_nl__c, Office_Name_French__c, Thu_AM_hours__c, Thu_AM_minutes__c, Thu_PM_hours__c, " +
							"Thu_PM_minutes__c, Mo_Wed_AM_Till_hours__c, Mo_Wed_AM_Till_minutes__c, Mo_Wed_PM_Till_hours__c, Mo_Wed_PM_Till_minutes__c, " +
							"Thu_AM_Till_hours__c, Thu_AM_Till_minutes__c, Thu_PM_Till_hours__c, Thu_PM_Till_minutes__c, " +
							"Fr_AM_Till_hours__c, Fr_AM_Till_minutes__c, Fr_PM_Till_hours__c, Fr_PM_Till_minutes__c," +
							" Saturday_Comment_en__c, Saturday_Comment_fr__c, Saturday_Comment_nl__c," +
							" Region_nl__c, Region_fr__c, Region_bru__c " +
							"FROM CydadorOffice__c Where LastModifiedDate >= "+lateStringToUpdateFirstTime+" order by City__c");
			}
			
			// An empty result makes no DbHelper call, so the local office table is left untouched.
			if (queryResults.getSize() > 0) {				
				for (SObject sfdcOf : queryResults.getRecords()) {

					final Office offc = new Office();
					// Name is stored as the office id and the remote Id as the SFDC id.
					offc.setOfficeId((String) sfdcOf.getField("Name"));
					offc.setSFDCID((String) sfdcOf.getField("Id"));
					offc.setOfficeNameEN((String) sfdcOf
							.getField("Office_Name_en__c"));
					offc.setOfficeNameNL((String) sfdcOf
							.getField("Office_Name_nl__c"));
					offc.setOfficeNameFR((String) sfdcOf
							.getField("Office_Name_French__c"));
					
					offc.setStreet((String) sfdcOf.getField("Address__c"));
					offc.setCity((String) sfdcOf.getField("City__c"));
					offc.setPostCode((String) sfdcOf.getField("Postal__c"));
					offc.setPhone((String) sfdcOf.getField("Phone__c"));
					offc.setEmail((String) sfdcOf.getField("Email__c"));
					// The region and exclude flags are normalized to the strings 'true' and
					// 'false' to match the later equals("true") checks. These four fields and
					// Deleted__c must not be null: equals on null throws, and the outer catch then
					// drops the entire batch.
					offc.setIsNL(sfdcOf.getField("Region_nl__c").equals("true") ? "true" : "false");
					offc.setIsFR(sfdcOf.getField("Region_fr__c").equals("true") ? "true" : "false");
					offc.setIsBRU(sfdcOf.getField("Region_bru__c").equals("true") ? "true" : "false");
					offc.setExcludeFromAll(sfdcOf.getField("Exclude_from_All__c").equals("true") ? "true" : "false");
					// Each timeslot and comment field maps null to an empty string, so the open
					// checks can test for presence with isEmpty. The same field is read twice,
					// once for the test and once for the value.
					offc.setMoWeTimeslot1Fromhrs(sfdcOf
							.getField("Mo_Wed_AM_hrs__c") == null ? "" : (String) sfdcOf
							.getField("Mo_Wed_AM_hrs__c"));
					offc.setMoWeTimeslot1Frommin(sfdcOf
							.getField("Mo_Wed_AM_min__c")== null ? "" : (String) sfdcOf
							.getField("Mo_Wed_AM_min__c"));
					offc.setMoWeTimeslot1Tillhrs(sfdcOf
							.getField("Mo_Wed_AM_Till_hours__c") == null ? "" : (String) sfdcOf
							.getField("Mo_Wed_AM_Till_hours__c"));
					offc.setMoWeTimeslot1Tillmin(sfdcOf
							.getField("Mo_Wed_AM_Till_minutes__c") == null ? "" : (String) sfdcOf
							.getField("Mo_Wed_AM_Till_minutes__c"));
					offc.setMoWeTimeslot2Fromhrs(sfdcOf
							.getField("Mo_Wed_PM_hrs__c") == null ? "" : (String) sfdcOf
							.getField("Mo_Wed_PM_hrs__c"));
					offc.setMoWeTimeslot2Frommin(sfdcOf
							.getField("Mo_Wed_PM_min__c")== null ? "" : (String) sfdcOf
							.getField("Mo_Wed_PM_min__c"));
					offc.setMoWeTimeslot2Tillhrs(sfdcOf
							.getField("Mo_Wed_PM_Till_hours__c") == null ? "" : (String) sfdcOf
							.getField("Mo_Wed_PM_Till_hours__c"));
					offc.setMoWeTimeslot2Tillmin(sfdcOf
							.getField("Mo_Wed_PM_Till_minutes__c") == null ? "" : (String) sfdcOf
							.getField("Mo_Wed_PM_Till_minutes__c"));
					offc.setThuTimeslot1Fromhrs(sfdcOf
							.getField("Thu_AM_hours__c") == null ? "" : (String) sfdcOf
							.getField("Thu_AM_hours__c"));
					offc.setThuTimeslot1Frommin(sfdcOf
							.getField("Thu_AM_minutes__c")== null ? "" : (String) sfdcOf
							.getField("Thu_AM_minutes__c"));
					offc.setThuTimeslot1Tillhrs(sfdcOf
							.getField("Thu_AM_Till_hours__c") == null ? "" : (String) sfdcOf
							.getField("Thu_AM_Till_hours__c"));
					offc.setThuTimeslot1Tillmin(sfdcOf
							.getField("Thu_AM_Till_minutes__c") == null ? "" : (String) sfdcOf
							.getField("Thu_AM_Till_minutes__c"));
					offc.setThuTimeslot2Fromhrs(sfdcOf
							.getField("Thu_PM_hours__c") == null ? "" : (String) sfdcOf
							.getField("Thu_PM_hours__c"));
					offc.setThuTimeslot2Frommin(sfdcOf
							.getField("Thu_PM_minutes__c")== null ? "" : (String) sfdcOf
							.getField("Thu_PM_minutes__c"));
					offc.setThuTimeslot2Tillhrs(sfdcOf
							.getField("Thu_PM_Till_hours__c") == null ? "" : (String) sfdcOf
							.getField("Thu_PM_Till_hours__c"));
					offc.setThuTimeslot2Tillmin(sfdcOf
							.getField("Thu_PM_Till_minutes__c") == null ? "" : (String) sfdcOf
							.getField("Thu_PM_Till_minutes__c"));
					offc.setFrTimeslot1Fromhrs(sfdcOf
							.getField("Fr_AM_hours__c") == null ? "" : (String) sfdcOf
							.getField("Fr_AM_hours__c"));
					offc.setFrTimeslot1Frommin(sfdcOf
							.getField("Fr_AM_minutes__c")== null ? "" : (String) sfdcOf
							.getField("Fr_AM_minutes__c"));
					offc.setFrTimeslot1Tillhrs(sfdcOf
							.getField("Fr_AM_Till_hours__c") == null ? "" : (String) sfdcOf
							.getField("Fr_AM_Till_hours__c"));
					offc.setFrTimeslot1Tillmin(sfdcOf
							.getField("Fr_AM_Till_minutes__c") == null ? "" : (String) sfdcOf
							.getField("Fr_AM_Till_minutes__c"));
					offc.setFrTimeslot2Fromhrs(sfdcOf
							.getField("Fr_PM_hours__c") == null ? "" : (String) sfdcOf
							.getField("Fr_PM_hours__c"));
					offc.setFrTimeslot2Frommin(sfdcOf
							.getField("Fr_PM_minutes__c")== null ? "" : (String) sfdcOf
							.getField("Fr_PM_minutes__c"));
					offc.setFrTimeslot2Tillhrs(sfdcOf
							.getField("Fr_PM_Till_hours__c") == null ? "" : (String) sfdcOf
							.getField("Fr_PM_Till_hours__c"));
					offc.setFrTimeslot2Tillmin(sfdcOf
							.getField("Fr_PM_Till_minutes__c") == null ? "" : (String) sfdcOf
							.getField("Fr_PM_Till_minutes__c"));
					offc.setSatTimeslot1Fromhrs(sfdcOf
							.getField("Sa_From_hrs__c") == null ? "" : (String) sfdcOf
							.getField("Sa_From_hrs__c"));
					offc.setSatTimeslot1Frommin(sfdcOf
							.getField("Sa_AM_minutes__c")== null ? "" : (String) sfdcOf
							.getField("Sa_AM_minutes__c"));
					offc.setSatTimeslot1Tillhrs(sfdcOf
							.getField("Sa_till_hours__c") == null ? "" : (String) sfdcOf
							.getField("Sa_till_hours__c"));
					offc.setSatTimeslot1Tillmin(sfdcOf
							.getField("Sa_Till_minutes__c") == null ? "" : (String) sfdcOf
							.getField("Sa_Till_minutes__c"));
					offc.setSatCommentEN(sfdcOf
							.getField("Saturday_Comment_en__c") == null ? "" : (String) sfdcOf
							.getField("Saturday_Comment_en__c"));
					offc.setSatCommentNL(sfdcOf
							.getField("Saturday_Comment_nl__c") == null ? "" : (String) sfdcOf
							.getField("Saturday_Comment_nl__c"));
					offc.setSatCommentFR(sfdcOf
							.getField("Saturday_Comment_fr__c") == null ? "" : (String) sfdcOf
							.getField("Saturday_Comment_fr__c"));
					// Deleted__c becomes an int, 1 or 0, and deleted records are still added to
					// the list rather than filtered out here.
					offc.setIsDeleted((sfdcOf.getField("Deleted__c").equals("true") ? 1 : 0));
					officesArray.add(offc);
				}
				// One bulk write after the loop, so a failure on any single record skips the write
				// for all of them.
				DbHelper.getInstance(context).updateOffices(officesArray);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decides whether the office in row 0 of offices is open at this moment, and collects up to
	 * three upcoming closing days that concern it. The weekly timeslots set the base answer. Each
	 * closing row, or this office's exception for that row's date, may then override it when its
	 * date is today. On a ParseException, isOpen and the maps are never assigned to the result.
	 */
	public ClosingHoursOfficeDetails getOfficeClosingHoursById(Cursor offices, Context c){
		this.cont = c;
		ClosingHoursOfficeDetails closingHoursDetails = new ClosingHoursOfficeDetails();
		// Starts as open. If the offices cursor has no row 0, the details object is returned with
		// none of its fields set by this method.
		boolean officeOpen = true;
		HashMap < Integer, String> mapClosingDaysDates = new HashMap<Integer, String>();
		HashMap < Integer, String> mapClosingDaysName = new HashMap<Integer, String>();
		HashMap < Integer, String> mapClosingDaysComments = new HashMap<Integer, String>();
		// Upcoming closing rows, read forward with moveToNext, which lands on the first row when
		// the cursor is fresh.
		Cursor officesClosedHours = DbHelper.getInstance(cont).getOfficeClosingHoursForFuture();
		System.out.println("CLOSING HOURS"+officesClosedHours.getCount());
		// A missing profile is replaced by a default UserProfile, so the language branches still
		// run; its getiIdLanguage value selects the remark and the time format.
		UserProfile userProfile = DataManager.loadUserProfile(cont);
		if (userProfile == null) {
			userProfile = new UserProfile();
		}

		try {
			Configuration config = cont.getResources().getConfiguration();
			
			
			// sdf gives today's date key and parses ccDate, sdfH parses the built 'yyyy-MM-dd
			// HH:mm' slot strings, and sdfOut renders closing dates in the device locale. All
			// three use CET, so today's date and the parsed slot times share one zone.
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			
			String dateFormatWithHour = "yyyy-MM-dd HH:mm";
			SimpleDateFormat sdfH = new SimpleDateFormat(dateFormatWithHour, Locale.US);
			String dateFormatOut = "EEE dd/MM";
			SimpleDateFormat sdfOut = new SimpleDateFormat(dateFormatOut, config.locale);
			

			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			sdfH.setTimeZone(TimeZone.getTimeZone("CET"));
			sdfOut.setTimeZone(TimeZone.getTimeZone("CET"));
			
			
			// Today's date as yyyy-MM-dd in CET. It prefixes every slot string and is compared
			// with closing dates to decide whether a closing applies right now.
			String dateNow = sdf.format(new Date());
			
			
			Calendar rightNow = Calendar.getInstance();
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. So 2..4 is Monday to
			// Wednesday, 5 is Thursday and 6 is Friday.
			int day = rightNow.get(Calendar.DAY_OF_WEEK);
			
			
			// Only row 0 of offices is evaluated; any further rows are ignored.
			if(offices.moveToPosition(0)){			
				
				System.out.println("$$$$$$$$$$$$$$$$$officeid = "+offices.getString(offices.getColumnIndex("_id")));
				officeOpen = true;
				
				// Monday - Wednz
				if (day >= 2 && day <= 4) {

					// Builds e.g. '<today> 8:30' from hour '8' and minute '30', and sdfH also
					// accepts single-digit hours. Timeslot 1 must be filled: an empty hour gives
					// '<today> :', parse throws, and the ParseException catch ends the whole
					// method.
					String moweT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_From_min"));
					String moweT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_Till_min"));
					Date moweT1FromDate = sdfH.parse(moweT1From);
					Date moweT1TillDate = sdfH.parse(moweT1Till);
					String moweT2From="";
					String moweT2Till="";
					
					// Timeslot 2 is optional. It is built only when its From_hrs is neither null
					// nor empty, and otherwise the empty strings make the check below skip it.
					if(offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_hrs")).isEmpty()){
					moweT2From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_min"));
					moweT2Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_Till_min"));
					}
					// after and before are strict, so exactly at the From or Till minute the slot
					// counts as closed. Worked case: with slots 8:30–12:00 and 13:00–17:00 and the
					// time 12:30, slot 1 fails and slot 2 fails, so officeOpen is false. At 13:15
					// slot 2 matches and officeOpen is true.
					if(new Date().after(moweT1FromDate) && new Date().before(moweT1TillDate)){
						officeOpen=true;
					}else if(moweT2From!=null && !moweT2From.isEmpty() && moweT2Till!=null && !moweT2Till.isEmpty()){
						Date moweT2FromDate = sdfH.parse(moweT2From);
						Date moweT2TillDate = sdfH.parse(moweT2Till);
					if(new Date().after(moweT2FromDate) && new Date().before(moweT2TillDate)){
							officeOpen=true;
						}else{
							officeOpen=false;
						}
					}else{
						officeOpen=false;
					}
										
				}
				
				// Thursday
				if (day == 5) {

					// Thursday uses the same two-slot rule as Monday to Wednesday, with the Thu_
					// columns.
					String thuT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_From_min"));
					String thuT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_Till_min"));
					Date thuT1FromDate = sdfH.parse(thuT1From);
					Date thuT1TillDate = sdfH.parse(thuT1Till);
					
					String thuT2From="";
					String thuT2Till="";		
					if(offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_hrs")).isEmpty()){
					thuT2From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_min"));
					thuT2Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_Till_min"));
					}
					
					if(new Date().after(thuT1FromDate) && new Date().before(thuT1TillDate)){
						officeOpen=true;
					}else if(thuT2From!=null && !thuT2From.isEmpty() && thuT2Till!=null && !thuT2Till.isEmpty()){
						Date thuT2FromDate = sdfH.parse(thuT2From);
						Date thuT2TillDate = sdfH.parse(thuT2Till);
						if(new Date().after(thuT2FromDate) && new Date().before(thuT2TillDate)){
							officeOpen=true;
						}else{
							officeOpen=false;
						}
					}else{
						officeOpen=false;
					}

				}
				
				// Friday
				if (day == 6) {

					// Friday uses the same two-slot rule, with the Fr_ columns.
					String friT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_From_min"));
					String friT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_Till_min"));
					Date friT1FromDate = sdfH.parse(friT1From);
					Date friT1TillDate = sdfH.parse(friT1Till);
					
					String friT2From="";
					String friT2Till="";
					if(offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_hrs")).isEmpty()){
					friT2From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_min"));
					friT2Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_Till_min"));
					}
					
					if(new Date().after(friT1FromDate) && new Date().before(friT1TillDate)){
						officeOpen=true;
					}else if(friT2From!=null && !friT2From.isEmpty() && friT2Till!=null && !friT2Till.isEmpty()){
						Date friT2FromDate = sdfH.parse(friT2From);
						Date friT2TillDate = sdfH.parse(friT2Till);
						if(new Date().after(friT2FromDate) && new Date().before(friT2TillDate)){
							officeOpen=true;
						}else{
							officeOpen = false;
						}
					}else{
						officeOpen = false;
					}
					
					
				}
				
				// Saturday
				if (day == 7) {
					// Saturday defaults to closed and has a single slot. An empty Sat From_hrs
					// leaves it closed, without parsing the strings built just below.
					officeOpen=false;
					String satT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_min"));
					String satT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_Till_min"));
					

					if (offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_hrs")).isEmpty()){
						Date satT1FromDate = sdfH.parse(satT1From);
						Date satT1TillDate = sdfH.parse(satT1Till);
							if(new Date().after(satT1FromDate) && new Date().before(satT1TillDate)){
								officeOpen = true;
							}else{
								officeOpen = false;
							}
				}
				}
				
				// Sunday
				if (day == 1) {
					// Sunday has no timeslot columns, so the office is closed before any closing
					// rows are considered.
					officeOpen = false;
				}
				// Counts the closing days added to the maps. It is incremented before each put, so
				// map keys start at 1, and the < 3 test below caps the maps at three entries. Rows
				// after that are still iterated but ignored.
				int closingDaysCounter = 0;
				
				if(officesClosedHours!=null && officesClosedHours.getCount()>0){
					
				 while (officesClosedHours.moveToNext()){
					 System.out.println("$$$$$$$$$DATE "+closingDaysCounter+" : "+sdf.parse(officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate"))));
					 if(closingDaysCounter<3){
						 // Looks up this office's exception for the closing row's date. When an
						 // exception is present, it replaces the closing row's region rule and
						 // times for this office.
						 Cursor officesClosedHoursEx = DbHelper.getInstance(cont).getOfficeClosingHoursExByIdForFuture(offices.getString(offices.getColumnIndex("_id")), officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate")));
						 if(officesClosedHoursEx!=null && officesClosedHoursEx.getCount()>0){
							 if(officesClosedHoursEx.moveToFirst()){
								 // The day is counted only when the exception cursor actually has
								 // a first row.
								 closingDaysCounter++;
								 
								 Date closingDate = sdf.parse(officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate")));
								 // Formats with 'EEE dd/MM' in the device locale. The next step
								 // capitalizes the first letter and lowercases the rest, so a
								 // weekday abbreviation such as 'lun.' becomes 'Lun.'.
								 String closingDateString = sdfOut.format(closingDate);
								 
								// Uppercase first Letter
								closingDateString = closingDateString.substring(0, 1).toUpperCase() + closingDateString.substring(1).toLowerCase();
								 mapClosingDaysDates.put(closingDaysCounter, closingDateString);
								 
								 // The name map gets the closing row's remark in the profile
								 // language, even when the times come from the exception row.
								 if(userProfile.getiIdLanguage()==DUTCH){
									 
									 mapClosingDaysName.put(closingDaysCounter, officesClosedHours.getString(officesClosedHours.getColumnIndex("remarkNL")));
								 }else if(userProfile.getiIdLanguage()==FRENCH){
									 mapClosingDaysName.put(closingDaysCounter, officesClosedHours.getString(officesClosedHours.getColumnIndex("remarkFR")));
								 }else{
									 mapClosingDaysName.put(closingDaysCounter, officesClosedHours.getString(officesClosedHours.getColumnIndex("remarkEN")));
								 }
								 
								 // All-day exception: the comment is the all_day_closed resource,
								 // and officeOpen is forced false only when the exception's date
								 // is today. A future all-day closing only adds the label.
								 if (officesClosedHoursEx.getInt(officesClosedHoursEx.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY)) == 1) {
									 mapClosingDaysComments.put(closingDaysCounter, cont.getResources().getString(R.string.all_day_closed));
									 if (dateNow.equals(officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("closingDayDate")))) {
										 officeOpen = false;
									 }
								 }else{
									 // Partial-day exception: the window from fromHour:fromMinute
									 // to tillHour:tillMinute is when the office is open on that
									 // date.
									 String openFrom = dateNow + " "
											 + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour"))
											 + ":"
											 + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromMinute"));
									 String openTill = dateNow + " "
											 + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillHour"))
											 + ":"
											 + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillMinute"));

									 // Worked example with fromHour '9', fromMinute '30', tillHour
									 // '12' and tillMinute '00'. Dutch gives '<open> <from> 9.30u
									 // <until> 12.00u', French gives '<open> <from> 9h30 <until>
									 // 12h00', and any other language gives '<open> <from> 9.30
									 // <until> 12.00'. The bracketed words are the localized
									 // string resources.
									 String commentString;
									 if(userProfile.getiIdLanguage()==DUTCH){
										 commentString = cont.getResources().getString(R.string.open) + " " + cont.getResources().getString(R.string.from) 
												 + " " +officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour")) + 
												 "." + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromMinute")) + "u " +
												 cont.getResources().getString(R.string.until) + " " +
												 officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillHour")) + 
												 "." + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillMinute")) + "u";
									 }else if(userProfile.getiIdLanguage()==FRENCH){
										 commentString = cont.getResources().getString(R.string.open) + " " + cont.getResources().getString(R.string.from) 
												 + " " +officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour")) + 
												 "h" + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromMinute")) + " " +
												 cont.getResources().getString(R.string.until) + " " +
												 officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillHour")) + 
												 "h" + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillMinute"));
									 }else{
										 commentString = cont.getResources().getString(R.string.open) + " " + cont.getResources().getString(R.string.from) 
												 + " " +officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour")) + 
												 "." + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromMinute")) + " " +
												 cont.getResources().getString(R.string.until) + " " +
												 officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillHour")) + 
												 "." + officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillMinute"));
									 }

									 mapClosingDaysComments.put(closingDaysCounter, commentString);

									 // The window is applied only when fromHour is set and the
									 // exception date is today. Then a time strictly inside the
									 // window means open and anything else means closed, replacing
									 // the weekly result. For a later date only the comment is
									 // recorded.
									 if(officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour")) != null && !officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour")).isEmpty()){
										 Date openFromDate = sdfH.parse(openFrom);
										 Date openTillDate = sdfH.parse(openTill);
										 if (dateNow.equals(officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("closingDayDate")))) {
											 if(new Date().after(openFromDate) && new Date().before(openTillDate)){
												 officeOpen = true;
											 }else {
												 officeOpen = false;
											 }
										 }
									 }
								 }
							 }
						 }else{
							 // No exception exists for this office on that date, so the closing
							 // row itself applies if it is scoped to all offices or to a region
							 // this office belongs to.
							 System.out.println("$$$$$$after else $$$DATE "+closingDaysCounter+" : "+sdf.parse(officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate"))));
							 // && binds tighter than ||, so this reads (NL and onlyNL) or (FR and
							 // onlyFR) or (BRU and onlyBRU) or allOfficesClosed. Example: an
							 // office with NL 'true' and FR 'false' matches a row with onlyNL 1,
							 // but not a row with only onlyFR 1. The office's NL, FR and BRU
							 // columns must be non-null for equals to work.
							 if(offices.getString(offices.getColumnIndex("NL")).equals("true") && officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ONLY_NL))== 1  ||
									 offices.getString(offices.getColumnIndex("FR")).equals("true") && officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ONLY_FR))== 1  ||
									 offices.getString(offices.getColumnIndex("BRU")).equals("true") && officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ONLY_BRU))== 1  ||
									 officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES))==1){
								 System.out.println("$$$$$$$$$DATE "+closingDaysCounter+" : "+officesClosedHours.getInt(officesClosedHours.getColumnIndex("onlyNL")));
								 // From here the steps mirror the exception branch, but every
								 // value comes from the closing row, and its date column is
								 // ccDate.
								 closingDaysCounter++;
								 
								 Date closingDate = sdf.parse(officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate")));
								 String closingDateString = sdfOut.format(closingDate);
								 
								 // Uppercase first Letter
								 closingDateString = closingDateString.substring(0, 1).toUpperCase() + closingDateString.substring(1).toLowerCase();
								 mapClosingDaysDates.put(closingDaysCounter, closingDateString);
								 
								 if(userProfile.getiIdLanguage()==DUTCH){
									 mapClosingDaysName.put(closingDaysCounter, officesClosedHours.getString(officesClosedHours.getColumnIndex("remarkNL")));
								 }else if(userProfile.getiIdLanguage()==FRENCH){
									 mapClosingDaysName.put(closingDaysCounter, officesClosedHours.getString(officesClosedHours.getColumnIndex("remarkFR")));
								 }else{
									 mapClosingDaysName.put(closingDaysCounter, officesClosedHours.getString(officesClosedHours.getColumnIndex("remarkEN")));
								 }
								 
								 // All-day closing: the label is all_day_closed, and if ccDate is
								 // today the office is closed now.
								 if (officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ALL_DAY)) == 1) {
									 mapClosingDaysComments.put(closingDaysCounter, cont.getResources().getString(R.string.all_day_closed));
									 if (dateNow.equals(officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate")))) {
										 officeOpen = false;
									 }
								 }else{
									 
									 String commentString2;
									 if(userProfile.getiIdLanguage()==DUTCH){
										 commentString2 = cont.getResources().getString(R.string.open) + " " + cont.getResources().getString(R.string.from) 
												 + " " +officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour")) + 
												 "." + officesClosedHours.getString(officesClosedHours.getColumnIndex("fromMinute")) + "u " +
												 cont.getResources().getString(R.string.until) + " " +
												 officesClosedHours.getString(officesClosedHours.getColumnIndex("tillHour")) + 
												 "." + officesClosedHours.getString(officesClosedHours.getColumnIndex("tillMinute")) + "u";
										 System.out.println("====commentString2===="+commentString2);
									 }else if(userProfile.getiIdLanguage()==FRENCH){
										 commentString2 = cont.getResources().getString(R.string.open) + " " + cont.getResources().getString(R.string.from) 
												 + " " +officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour")) + 
												 "h" + officesClosedHours.getString(officesClosedHours.getColumnIndex("fromMinute")) + " " +
												 cont.getResources().getString(R.string.until) + " " +
												 officesClosedHours.getString(officesClosedHours.getColumnIndex("tillHour")) + 
												 "h" + officesClosedHours.getString(officesClosedHours.getColumnIndex("tillMinute"));
									 }else{
										 commentString2 = cont.getResources().getString(R.string.open) + " " + cont.getResources().getString(R.string.from) 
												 + " " +officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour")) + 
												 "." + officesClosedHours.getString(officesClosedHours.getColumnIndex("fromMinute")) + " " +
												 cont.getResources().getString(R.string.until) + " " +
												 officesClosedHours.getString(officesClosedHours.getColumnIndex("tillHour")) + 
												 "." + officesClosedHours.getString(officesClosedHours.getColumnIndex("tillMinute"));
									 }
									 System.out.println("====commentString2_2===="+commentString2);

									 mapClosingDaysComments.put(closingDaysCounter, commentString2);

									 String openFrom = dateNow + " "
											 + officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour"))
											 + ":"
											 + officesClosedHours.getString(officesClosedHours.getColumnIndex("fromMinute"));
									 String openTill = dateNow + " "
											 + officesClosedHours.getString(officesClosedHours.getColumnIndex("tillHour"))
											 + ":"
											 + officesClosedHours.getString(officesClosedHours.getColumnIndex("tillMinute"));
									 
									 // As in the exception branch, the open window overrides the
									 // weekly answer only when fromHour is set and ccDate equals
									 // today.
									 if(officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour")) != null && !officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour")).isEmpty()){
										 Date openFromDate = sdfH.parse(openFrom);
										 Date openTillDate = sdfH.parse(openTill);
										 System.out.println("====dateNow===="+dateNow);
										 System.out.println("====dateNow2===="+officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate")));
										 if (dateNow.equals(officesClosedHours.getString(officesClosedHours.getColumnIndex("ccDate")))) {
											 if(new Date().after(openFromDate) && new Date().before(openTillDate)){
												 officeOpen = true;
											 }else {
												 officeOpen = false;
											 }
										 }
									 }
								 }
							 }
						 }
						 // An exception cursor is opened for each closing row examined and is
						 // closed here on both branches.
						 if(officesClosedHoursEx!=null) officesClosedHoursEx.close();
					 }
				 }
				}
			
				// Results are copied into the details object only on this success path; the maps
				// hold at most three entries keyed 1..3.
				closingHoursDetails.isOpen=officeOpen;
				
				closingHoursDetails.closingDaysComments = mapClosingDaysComments;
				closingHoursDetails.closingDaysDates = mapClosingDaysDates;
				closingHoursDetails.closingDaysName = mapClosingDaysName;
			}
		} catch (ParseException e) {
			// A ParseException from any slot or date string ends the evaluation. The state
			// computed so far is discarded, and the details object is returned as it stands.
			e.printStackTrace();
		}
		 
		return closingHoursDetails;
		
	}

	// Return Map with office ID and Status Open or closed
	// true = open
	// false = closed
	public HashMap<String, Boolean> getOfficeClosingHours(){
		
		
		// Builds a map from each office _id to whether it is open right now. Every row from
		// DbHelper.getOffices goes through the same weekly timeslot rules as
		// getOfficeClosingHoursById. Closing rows from getOfficeClosingHours are then applied,
		// with no labels collected and no limit on their count. It uses cont without assigning it,
		// so cont must already be set on this instance.
		HashMap <String,Boolean> officesCH = new HashMap<String,Boolean>();
		boolean officeOpen = true;
		
		Cursor offices = DbHelper.getInstance(cont).getOffices();
		System.out.println("UPDATE HOURS==============="+offices.getCount());
		// Read once, then rewound with moveToFirst for every office, so the same closing rows are
		// checked against each office in turn.
		Cursor officesClosedHours = DbHelper.getInstance(cont).getOfficeClosingHours();
		
		try {
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			
			String dateFormatWithHour = "yyyy-MM-dd HH:mm";
			SimpleDateFormat sdfH = new SimpleDateFormat(dateFormatWithHour, Locale.US);
			String dateFormatOut = "dd/MM/yyyy";
			SimpleDateFormat sdfOut = new SimpleDateFormat(dateFormatOut, Locale.US);
			

			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			sdfH.setTimeZone(TimeZone.getTimeZone("CET"));
			sdfOut.setTimeZone(TimeZone.getTimeZone("CET"));
			
			
			String dateNow = sdf.format(new Date());
			
			
			Calendar rightNow = Calendar.getInstance();
			int day = rightNow.get(Calendar.DAY_OF_WEEK);
			
			
			// officeOpen is reset to true for each office, so one office's result never carries
			// into the next.
			while(offices.moveToNext()){	
				officeOpen = true;
				
				// Monday - Wednz
				if (day >= 2 && day <= 4) {

					// Same slot construction and strict after/before test as in
					// getOfficeClosingHoursById. An empty Timeslot 1 hour throws ParseException,
					// which ends the loop.
					String moweT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_From_min"));
					String moweT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot1_Till_min"));
					Date moweT1FromDate = sdfH.parse(moweT1From);
					Date moweT1TillDate = sdfH.parse(moweT1Till);
					
					String moweT2From="";
					String moweT2Till="";
					if(offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_hrs")).isEmpty()){
					 moweT2From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_From_min"));
					 moweT2Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Mo_We_Timeslot2_Till_min"));
					}
					
					if(new Date().after(moweT1FromDate) && new Date().before(moweT1TillDate)){
						officeOpen=true;
					}else if(moweT2From!=null && !moweT2From.isEmpty() && moweT2Till!=null && !moweT2Till.isEmpty()){
						Date moweT2FromDate = sdfH.parse(moweT2From);
						Date moweT2TillDate = sdfH.parse(moweT2Till);
						if(new Date().after(moweT2FromDate) && new Date().before(moweT2TillDate)){
							officeOpen=true;
						}else{
							officeOpen=false;
						}
					}else{
						officeOpen=false;
					}
					
					
				}
				
				// Thursday
				if (day == 5) {

					String thuT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_From_min"));
					String thuT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot1_Till_min"));
					Date thuT1FromDate = sdfH.parse(thuT1From);
					Date thuT1TillDate = sdfH.parse(thuT1Till);
					
					String thuT2From="";
					String thuT2Till="";
					if(offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_hrs")).isEmpty()){
					 thuT2From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_From_min"));
					 thuT2Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Thu_Timeslot2_Till_min"));
					}
					
					if(new Date().after(thuT1FromDate) && new Date().before(thuT1TillDate)){
						officeOpen=true;
					}else if(thuT2From!=null && !thuT2From.isEmpty() && thuT2Till!=null && !thuT2Till.isEmpty()){
						Date thuT2FromDate = sdfH.parse(thuT2From);
						Date thuT2TillDate = sdfH.parse(thuT2Till);
						if(new Date().after(thuT2FromDate) && new Date().before(thuT2TillDate)){
							officeOpen=true;
						}else{
							officeOpen=false;
						}
					}else{
						officeOpen=false;
					}
				
				}
				
				// Friday
				if (day == 6) {

					String friT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_From_min"));
					String friT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot1_Till_min"));
					Date friT1FromDate = sdfH.parse(friT1From);
					Date friT1TillDate = sdfH.parse(friT1Till);
					
					String friT2From="";
					String friT2Till="";
					if(offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_hrs")).isEmpty()){
					friT2From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_From_min"));
					friT2Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Fr_Timeslot2_Till_min"));
					}
					
					
					if(new Date().after(friT1FromDate) && new Date().before(friT1TillDate)){
						officeOpen=true;
					}else if(friT2From!=null && !friT2From.isEmpty() && friT2Till!=null && !friT2Till.isEmpty()){
						Date friT2FromDate = sdfH.parse(friT2From);
						Date friT2TillDate = sdfH.parse(friT2Till);
						if(new Date().after(friT2FromDate) && new Date().before(friT2TillDate)){
							officeOpen=true;
						}else{
							officeOpen=false;
						}
					}else{
						officeOpen=false;
					}
					
					
				}
				
				// Saturday
				if (day == 7) {
					// Single optional Saturday slot, closed by default.
					officeOpen=false;
					String satT1From = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_min"));
					String satT1Till = dateNow + " "
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_Till_hrs"))
							+ ":"
							+ offices.getString(offices.getColumnIndex("Sat_Timeslot1_Till_min"));
					

					if (offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_hrs")) != null && !offices.getString(offices.getColumnIndex("Sat_Timeslot1_From_hrs")).isEmpty()){
						Date satT1FromDate = sdfH.parse(satT1From);
						Date satT1TillDate = sdfH.parse(satT1Till);
							if(new Date().after(satT1FromDate) && new Date().before(satT1TillDate)){
								officeOpen = true;
							}else{
								officeOpen = false;
							}
				}
				}
				
				// Sunday
				if (day == 1) {
					officeOpen = false;
				}
				
				if(officesClosedHours!=null && officesClosedHours.getCount()>0){
				// Every closing row is applied in order and each may overwrite officeOpen, so the
				// last applicable row wins. No comparison with today's date is made here, so which
				// dates count depends only on the rows the two DbHelper queries return.
				for(officesClosedHours.moveToFirst(); !officesClosedHours.isAfterLast(); officesClosedHours.moveToNext()){
					// The exception lookup takes only the office id, not the closing row's date,
					// so the same exception rows are reached on every pass through this loop for
					// that office.
					Cursor officesClosedHoursEx = DbHelper.getInstance(cont).getOfficeClosingHoursExById(offices.getString(offices.getColumnIndex("_id")));
					if(officesClosedHoursEx!=null && officesClosedHoursEx.getCount()>0){
						if(officesClosedHoursEx.moveToFirst()){
							// An all-day exception closes the office. Otherwise a set fromHour
							// window decides open or closed, and an empty fromHour leaves the
							// current result unchanged.
							if(officesClosedHoursEx.getInt(officesClosedHoursEx.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY)) == 1){
								officeOpen = false;
							}else{
								String openFrom = dateNow + " "
										+ officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour"))
										+ ":"
										+ officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromMinute"));
								String openTill = dateNow + " "
										+ officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillHour"))
										+ ":"
										+ officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("tillMinute"));
								

								if (officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour")) != null && !officesClosedHoursEx.getString(officesClosedHoursEx.getColumnIndex("fromHour")).isEmpty()){
									Date openFromDate = sdfH.parse(openFrom);
									Date openTillDate = sdfH.parse(openTill);
									if(new Date().after(openFromDate) && new Date().before(openTillDate)){
										officeOpen = true;
									}else{
										officeOpen = false;
									}
								}
							}	
						}	
						
					}else{
						// Same region rule as in getOfficeClosingHoursById: (NL and onlyNL) or (FR
						// and onlyFR) or (BRU and onlyBRU) or allOfficesClosed. A row that matches
						// none of these leaves officeOpen as it was.
						if(offices.getString(offices.getColumnIndex("NL")).equals("true") && officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ONLY_NL))== 1  ||
		              		 offices.getString(offices.getColumnIndex("FR")).equals("true") && officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ONLY_FR))== 1  ||
		             		 offices.getString(offices.getColumnIndex("BRU")).equals("true") && officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ONLY_BRU))== 1  ||
		              		 officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES))==1){
							
							// All-day rows close the office. Partial rows leave it open only while
							// the time is strictly between today's fromHour:fromMinute and
							// tillHour:tillMinute. For example, a 10:00–14:00 window at exactly
							// 14:00 gives closed.
							if(officesClosedHours.getInt(officesClosedHours.getColumnIndex(KEY_CLOSING_HOURS_OFFICE_ALL_DAY)) == 1){
								officeOpen = false;
							}else{
								String openFrom = dateNow + " "
										+ officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour"))
										+ ":"
										+ officesClosedHours.getString(officesClosedHours.getColumnIndex("fromMinute"));
								String openTill = dateNow + " "
										+ officesClosedHours.getString(officesClosedHours.getColumnIndex("tillHour"))
										+ ":"
										+ officesClosedHours.getString(officesClosedHours.getColumnIndex("tillMinute"));
								

								if (officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour")) != null && !officesClosedHours.getString(officesClosedHours.getColumnIndex("fromHour")).isEmpty()){
									Date openFromDate = sdfH.parse(openFrom);
									Date openTillDate = sdfH.parse(openTill);
									if(new Date().after(openFromDate) && new Date().before(openTillDate)){
										officeOpen = true;
									}else{
										officeOpen = false;
									}
								}
								
							}
							
						}
					}  
					// Closed on every pass, whether or not an exception row was used.
					if(officesClosedHoursEx!=null) officesClosedHoursEx.close();
			
				}
				}
			
				
				// Keyed by the office _id string, so if two rows shared an id only the last value
				// put would remain.
				officesCH.put(offices.getString(offices.getColumnIndex("_id")), officeOpen);
			 
				
			}
			
		} catch (ParseException e) {
			// A ParseException stops at the current office. Offices already put stay in the
			// returned map, and the later ones are missing.
			e.printStackTrace();
		}
		
		
		return officesCH;
	}
	
	
}
