/*
 * Keeps the app's local SQLite database: a private SQLiteOpenHelper creates and upgrades it, and
 * the outer class fills and queries tables for car damage, garages, offices and products. A caller
 * builds the class with a Context, calls open() to get the writable handle, and then uses the
 * other methods through that one shared handle. The insert methods drop and rebuild the Garages,
 * Offices and Products tables from bundled XML resources, each inside one transaction. Garage and
 * damage reads copy cursor rows into Java collections, while product and office reads hand back
 * open cursors. The language ints choose which set of translated columns a query returns.
 */
package be.cydador.auto247.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import be.cydador.auto247.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lifecycle is construct, open(), use, close(); every data method goes through cydadorDatabase, so
 * none of them works before open() has returned.
 */
public class SqlSetup {
	
	//Language Variables
	public static final int DUTCH 						= 0;
	/**
	 * These ints also serve as region codes in getAllOfficesForRegion. Any value other than DUTCH
	 * or FRENCH, ENGLISH included, selects the English columns there and in the product queries.
	 */
	public static final int FRENCH 						= 1;
	public static final int ENGLISH 					= 2;
	
	
	// ===========================================================================
	// The index (key) column name for use in where clauses.
	// KEY_ROWID
	public static final String KEY_CARPART 				= "_id"; 			//use with other KEY_DAMAGE column number.

	/**
	 * Set only by open() and shared by every query and insert method below; it stays null until
	 * open() has run.
	 */
	private SQLiteDatabase cydadorDatabase;

	// Context of the application using the database.
	private final Context cydadorContext;

	// Helper used to get an instance of the database.
	private DbHelper cydadorHelper;
	

	//carDAMAGE Database Table
	public static final String KEY_DAMAGE 				= "Damaged"; 		//Each row holds its own number of Damage

	//garage database Table
	public static final String KEY_GARAGEID 			= "id"; 			// Each row will have a unique ID
	public static final String KEY_GARAGENAME 			= "garageName"; 	// with its own garage name
	public static final String KEY_GARAGENUMBER 		= "garagePhone"; 	// garage phone number, also of each column
	/**
	 * Not read from the XML: insertGarages builds it from street and city with padding spaces, and
	 * both garage read methods return it as the address field.
	 */
	public static final String KEY_GARAGEADDRESS 		= "garageAddress"; 	// garage address, of each column
	public static final String KEY_GARAGESTREET 		= "garageStreet"; 	// garage street and houseNumber, of each column
	/**
	 * getGARAGEsData(postCode, brand) matches this column by prefix, so the search text "10" finds
	 * "1000" and "1050".
	 */
	public static final String KEY_GARAGEPOSTCODE 		= "garagePosteCode"; // garage postCode, of each column
	public static final String KEY_GARAGECITY 			= "garageCity"; 	// garage city of each row
	/**
	 * Matched as a substring, so one row can list several brands; a row whose value is "All" also
	 * matches every brand filter through the extra OR in getGARAGEsData.
	 */
	public static final String KEY_GARAGEBRAND 			= "garageBrands"; 	// garage brand of each row
	
	//Offices database Table
	public static final String KEY_OFFICE_ID 			= "_id";
	/**
	 * Textual office key taken from the XML attribute of the same name. The two office lookups by
	 * ID match on it, not on the autoincrement _id column.
	 */
	public static final String KEY_OFFICE_CYDADOR_ID 	= "OfficeID";
	public static final String KEY_OFFICE_NAME_NL 		= "Name_NL";
	public static final String KEY_OFFICE_NAME_FR 		= "Name_FR";
	public static final String KEY_OFFICE_NAME_EN 		= "Name_EN";
	public static final String KEY_OFFICE_PHONE 		= "Phone";
	public static final String KEY_OFFICE_STREET 		= "Street_Nr";
	public static final String KEY_OFFICE_POSTCODE 		= "Postal";
	public static final String KEY_OFFICE_CITY 			= "City";
	/**
	 * Stored as text and compared with the literal 'false', so an office is listed only when its
	 * attribute holds exactly that text, compared case-sensitively under SQLite's default
	 * collation.
	 */
	public static final String KEY_OFFICE_EXCLUDE_FROM_ALL = "Exclude_from_all";
	public static final String KEY_OFFICE_EMAIL 		= "Email";
	/**
	 * The NL and FR flags are compared with the literal 'true' in getAllOfficesForRegion; any
	 * other text counts as not belonging to that region.
	 */
	public static final String KEY_OFFICE_ISNL 			= "NL";
	public static final String KEY_OFFICE_ISFR 			= "FR";
	public static final String KEY_OFFICE_ISBRU 		= "BRU";
	/**
	 * Each opening time is split into separate hour and minute text columns, with two slots for
	 * Monday to Wednesday, Thursday and Friday and one slot for Saturday. All of them are nullable
	 * in the table.
	 */
	public static final String KEY_OFFICE_MOWE_T1_FROM_HRS = "Mo_We_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_MOWE_T1_FROM_MIN = "Mo_We_Timeslot1_From_min";
	public static final String KEY_OFFICE_MOWE_T1_TILL_HRS = "Mo_We_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T1_TILL_MIN = "Mo_We_Timeslot1_Till_min";
	public static final String KEY_OFFICE_MOWE_T2_FROM_HRS = "Mo_We_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_MOWE_T2_FROM_MIN = "Mo_We_Timeslot2_From_min";
	public static final String KEY_OFFICE_MOWE_T2_TILL_HRS = "Mo_We_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_MOWE_T2_TILL_MIN = "Mo_We_Timeslot2_Till_min";
	public static final String KEY_OFFICE_THU_T1_FROM_HRS 	 = "Thu_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_THU_T1_FROM_MIN    = "Thu_Timeslot1_From_min";
	public static final String KEY_OFFICE_THU_T1_TILL_HRS 	 = "Thu_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_THU_T1_TILL_MIN 	 = "Thu_Timeslot1_Till_min";
	public static final String KEY_OFFICE_THU_T2_FROM_HRS 	 = "Thu_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_THU_T2_FROM_MIN 	 = "Thu_Timeslot2_From_min";
	public static final String KEY_OFFICE_THU_T2_TILL_HRS 	 = "Thu_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_THU_T2_TILL_MIN 	 = "Thu_Timeslot2_Till_min";
	public static final String KEY_OFFICE_FR_T1_FROM_HRS 	 = "Fr_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_FR_T1_FROM_MIN	 = "Fr_Timeslot1_From_min";
	public static final String KEY_OFFICE_FR_T1_TILL_HRS 	 = "Fr_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_FR_T1_TILL_MIN 	 = "Fr_Timeslot1_Till_min";
	public static final String KEY_OFFICE_FR_T2_FROM_HRS 	 = "Fr_Timeslot2_From_hrs";
	public static final String KEY_OFFICE_FR_T2_FROM_MIN 	 = "Fr_Timeslot2_From_min";
	public static final String KEY_OFFICE_FR_T2_TILL_HRS 	 = "Fr_Timeslot2_Till_hrs";
	public static final String KEY_OFFICE_FR_T2_TILL_MIN 	 = "Fr_Timeslot2_Till_min";
	public static final String KEY_OFFICE_SAT_T1_FROM_HRS 	 = "Sat_Timeslot1_From_hrs";
	public static final String KEY_OFFICE_SAT_T1_FROM_MIN 	 = "Sat_Timeslot1_From_min";
	public static final String KEY_OFFICE_SAT_T1_TILL_HRS 	 = "Sat_Timeslot1_Till_hrs";
	public static final String KEY_OFFICE_SAT_T1_TILL_MIN 	 = "Sat_Timeslot1_Till_min";
	/**
	 * One Saturday note per language. Like the timeslots, these columns may hold NULL when the XML
	 * leaves the attribute out.
	 */
	public static final String KEY_OFFICE_SAT_COMMENT_EN 	 = "Sat_Comment_EN";
	public static final String KEY_OFFICE_SAT_COMMENT_NL 	 = "Sat_Comment_NL";
	public static final String KEY_OFFICE_SAT_COMMENT_FR 	 = "Sat_Comment_FR";
	
	//Products database Table
	public static final String KEY_PRODUCT_ID = "_id"; 				
	/**
	 * The product queries filter on this column: by the prefix "Cydador Assistance" in
	 * getAllProducts and by a LIKE pattern in getAllProductByName.
	 */
	public static final String KEY_PRODUCT_CYDADOR_NAME = "name"; 			
	public static final String KEY_PRODUCT_CYDADOR_TITLE_NL = "title_nl"; 	
	public static final String KEY_PRODUCT_CYDADOR_TITLE_FR = "title_fr"; 	
	public static final String KEY_PRODUCT_CYDADOR_TITLE_EN = "title_en"; 	
	/**
	 * Each language keeps its own html, footer and site columns, and the product queries pick one
	 * set of three according to the language int.
	 */
	public static final String KEY_PRODUCT_HTM_EN = "html_file_name_en"; 		
	public static final String KEY_PRODUCT_HTM_FR = "html_file_name_fr"; 		
	public static final String KEY_PRODUCT_HTM_NL = "html_file_name_nl"; 		
	public static final String KEY_PRODUCT_FOOTER_EN = "footer_file_name_en"; 		
	public static final String KEY_PRODUCT_FOOTER_FR = "footer_file_name_fr"; 		
	public static final String KEY_PRODUCT_FOOTER_NL = "footer_file_name_nl"; 		
	public static final String KEY_PRODUCT_SITE_EN = "site_url_en"; 			
	public static final String KEY_PRODUCT_SITE_NL = "site_url_nl"; 			
	public static final String KEY_PRODUCT_SITE_FR = "site_url_fr"; 	

	//database metaData
	private static final String DATABASE_NAME = "CydadorDB";
	/**
	 * SQLiteOpenHelper compares this with the version stored on the device, and a higher value
	 * here makes it call onUpgrade on the next open().
	 */
	private static final int DATABASE_VERSION = 6;
	/**
	 * These names are spliced into the SQL text as they are, so each must stay a plain identifier.
	 */
	private static final String DB_GARAGES_TABLE = "Garages";
	private static final String DB_OFFICES_TABLE = "Offices";
	private static final String DB_DAMAGE_TABLE = "CarDamage";
	private static final String DB_PRODUCTS_TABLE = "Products";
	//closing hours 
	private static final String DB_CLOSING_HOURS_CC_TABLE = "ClosingHoursCC";  
	private static final String DB_CLOSING_HOURS_OFFICE_TABLE = "ClosingHoursOffices";
	private static final String DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE = "ClosingHoursOfficeException";

	/**
	 * Lists seven garage column names in declaration order, leaving out the address. Nothing ties
	 * these constants to the String fields that share their names.
	 */
	enum OfficeColumns {
		KEY_GARAGEID, KEY_GARAGENAME, KEY_GARAGENUMBER, KEY_GARAGESTREET, KEY_GARAGEPOSTCODE, KEY_GARAGECITY, KEY_GARAGEBRAND
	}

	/**
	 * Carries the same seven constants in the same order as OfficeColumns.
	 */
	enum GarageColumns {
		KEY_GARAGEID, KEY_GARAGENAME, KEY_GARAGENUMBER, KEY_GARAGESTREET, KEY_GARAGEPOSTCODE, KEY_GARAGECITY, KEY_GARAGEBRAND
	}

	//db helper class, used creating, opening and the version of the database.
	private static class DbHelper extends SQLiteOpenHelper {
		/**
		 * A null factory gives the default cursors, and the fixed name and version decide which
		 * file is opened and whether onCreate or onUpgrade runs.
		 */
		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		//Creates/issues the SQL command and creates the database in the first place.
		@Override
		public void onCreate(SQLiteDatabase db) {
			//drop incase anything is in there from before
			db.execSQL("DROP TABLE IF EXISTS " + DB_GARAGES_TABLE);
			//Create the needed tables.
			db.execSQL("CREATE TABLE " + DB_DAMAGE_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, Damaged TEXT NOT NULL);");
			db.execSQL("CREATE TABLE " + DB_GARAGES_TABLE + " (id TEXT NOT NULL, garageName TEXT NOT NULL, garagePhone TEXT NOT NULL, garageAddress TEXT NOT NULL, garageStreet TEXT NOT NULL, garagePosteCode TEXT NOT NULL, garageCity TEXT NOT NULL, garageBrands TEXT NOT NULL);");
		}

		/**
		 * Runs when the stored version is below DATABASE_VERSION. It rebuilds only the damage and
		 * garage tables. Offices and Products are replaced whenever insertOffices and
		 * insertProducts drop and recreate them.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			//Just remove the databases from the old version we don't need them,
			db.execSQL("DROP TABLE IF EXISTS " + DB_DAMAGE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DB_GARAGES_TABLE);
			// Recreates both tables empty. The damage rows are reseeded the next time
			// getDamageData finds no rows, and the garages come back when insertGarages runs.
			onCreate(db);
		}
	}

	//Constructor for our SQLSetup
	public SqlSetup(Context ctx) {
		// Only the Context is kept here; neither the helper nor the database handle exists until
		// open() is called.
		this.cydadorContext = ctx;
	}

	//Used to open the database, will throw SQL exceptions when needed. CALL BEFORE USING THE DATABASE.
	public SqlSetup open() throws SQLException {
		// A new helper is made on each call, and close() closes only the latest one.
		cydadorHelper = new DbHelper(cydadorContext);
		// On a fresh install this runs DbHelper.onCreate, and when the stored version is older it
		// runs onUpgrade, all before any query can use the handle.
		cydadorDatabase = cydadorHelper.getWritableDatabase();
		// Returning this lets a caller write new SqlSetup(ctx).open() in one expression.
		return this;
	}

	//Closes the SQL database. CALL UP ON WRAP UP.
	public void close() {
		// Needs open() to have run first; otherwise cydadorHelper is still null.
		cydadorHelper.close();
	}

	//Get the DAMAGE data from the DAMage table.
	//Used to get the damages to the car and read them into the app.
	public String[] getDamageData() {
		Log.d("getDamageData", "is active");
		// Both columns are selected, but only the Damaged text is copied into the result.
		String[] DUMMY_COLS = { KEY_CARPART, KEY_DAMAGE };

		// Has a fixed capacity of 12 slots. The seeding below writes 11 rows, which leaves slot 11
		// null when the table holds only the seeded rows.
		String[] DAMAGES = new String[12];

		// No selection or ORDER BY is given, so every damage row comes back in the order SQLite
		// returns it.
		Cursor cCydador = cydadorDatabase.query(DB_DAMAGE_TABLE, DUMMY_COLS, null, null, null, null, null, null);

		int iDamage = cCydador.getColumnIndex(KEY_DAMAGE);

		// Counts the rows copied, and the check after the loop uses that count to detect an empty
		// table.
		int i = 0;
		// Make sure to start at the first position.
		cCydador.moveToFirst();
		// For an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs and i stays 0.
		while (cCydador.isAfterLast() == false) {
			DAMAGES[i] = cCydador.getString(iDamage);
			i++;
			Log.d("getDamageData:", "" + DAMAGES[i]);

			// Go to the next item in the cursor.
			cCydador.moveToNext();
		}

		// If we have to fill it with data to start.
		if (i == 0) {
			// Runs only when the table had no rows. It inserts 11 rows of "False", which get _id 1
			// to 11 on a fresh table or after deleteDamageData, and updateDamageData later
			// addresses exactly those ids. The array returned by this call still holds only nulls;
			// the seeded values are read on the next call.
			for (int j = 0; j < 11; j++) {
				Log.d("getDamageData:", "fill data: " + j);
				ContentValues cv = new ContentValues();
				// A fresh ContentValues is made for each row; the AUTOINCREMENT key is left out,
				// so SQLite assigns it.
				cv.put(KEY_DAMAGE, "False"); // All values are false.
				cydadorDatabase.insert(DB_DAMAGE_TABLE, null, cv);
			}

		}
		// Close the cursor
		cCydador.close();

		// Each slot past the last row read stays null, so callers have to handle null entries.
		return DAMAGES;

	}

	// Delete All rows in the damage table before we re-set it with the update table.
	public void deleteDamageData() {
		// Removes every damage row and resets the AUTOINCREMENT counter, so the rows inserted
		// afterwards reuse _id values 1 to 11.
		cydadorDatabase.delete(DB_DAMAGE_TABLE, null, null);
		cydadorDatabase.delete("sqlite_sequence", "name = ?", new String[] { DB_DAMAGE_TABLE });
	}

	//Update the DAMage table data with new damages.
	public void updateDamageData(String[] DAMAGES) {
		Log.d("updateDamageData", "is active");
		// This one ContentValues is reused on every pass, and each put replaces the single Damaged
		// entry, so no older value leaks into the next update.
		ContentValues cvUpdate = new ContentValues();

		// DAMAGES needs at least 11 entries, and entry i is written to the row with _id i + 1. For
		// example, DAMAGES[0] goes to _id 1 and DAMAGES[10] to _id 11. A missing id updates zero
		// rows without an error.
		for (int i = 0; i < 11; i++) {
			cvUpdate.put(KEY_DAMAGE, DAMAGES[i]); // rows 1-11 are overwritten with the given values.
			// Converts the zero-based array index to the one-based row id that the seeding and the
			// sequence reset produce.
			Long counter = i + 1L;

			// The id comes from the loop counter, so it is always a number concatenated into the
			// where text; no arguments are bound.
			cydadorDatabase.update(DB_DAMAGE_TABLE, cvUpdate, KEY_CARPART + "=" + counter, null);
			Log.d("updateDamageData", "" + counter);
		}

	}

	// Get all the garages from the table
	public ArrayList<ArrayList<String>> getGARAGEsData() {

		// Postcode, street and city are not selected; the combined address column stands in for
		// them.
		String[] DUMMY_COLS = { KEY_GARAGEID, KEY_GARAGENAME, KEY_GARAGENUMBER, KEY_GARAGEADDRESS, KEY_GARAGEBRAND };

		ArrayList<ArrayList<String>> garages = new ArrayList<ArrayList<String>>();

		// With no selection, every garage is returned, and with no ORDER BY they come in the order
		// SQLite returns them.
		Cursor cCydador = cydadorDatabase.query(DB_GARAGES_TABLE, DUMMY_COLS, null, null, null, null, null, null);

		// get indexes of columns
		int iid = cCydador.getColumnIndex(KEY_GARAGEID);
		int iName = cCydador.getColumnIndex(KEY_GARAGENAME);
		int iPhone = cCydador.getColumnIndex(KEY_GARAGENUMBER);
		int iAddress = cCydador.getColumnIndex(KEY_GARAGEADDRESS);
		int iBrand = cCydador.getColumnIndex(KEY_GARAGEBRAND);

		// Make sure to start at the first position.
		cCydador.moveToFirst();
		// The same empty-cursor reasoning as in getDamageData applies, so an empty table gives an
		// empty outer list.
		while (cCydador.isAfterLast() == false) {

			// Each inner list is laid out as [0] name, [1] phone, [2] address, [3] brand, [4] id,
			// which differs from the column order of the query. Callers read fields by these
			// positions.
			ArrayList<String> temp = new ArrayList<String>();
			temp.add(0, cCydador.getString(iName));
			temp.add(1, cCydador.getString(iPhone));
			temp.add(2, cCydador.getString(iAddress));
			temp.add(3, cCydador.getString(iBrand));
			temp.add(4, cCydador.getString(iid));
			garages.add(temp);

			// Go to the next item in the cursor.
			cCydador.moveToNext();
		}

		// The cursor is closed here because only copied strings leave this method.
		cCydador.close();

		return garages;

	}

	
	/**
	 * Filters garages by postcode prefix and brand substring, sorted by name, and returns inner
	 * lists in the same five-field layout as the method above.
	 */
	public ArrayList<ArrayList<String>> getGARAGEsData(String postCode, String brand) {

		String[] DUMMY_COLS = { KEY_GARAGEID, KEY_GARAGENAME, KEY_GARAGENUMBER, KEY_GARAGEADDRESS, KEY_GARAGEBRAND, KEY_GARAGEPOSTCODE };

		ArrayList<ArrayList<String>> garages = new ArrayList<ArrayList<String>>();
		Resources res = cydadorContext.getResources();
		
		// A null or empty postcode becomes "", so the pattern is just "%" and every postcode
		// matches.
		if (postCode == null || postCode.isEmpty()) {
			postCode = "";
		}
		
		// Text equal to the localized all-brands label is turned into "All", which makes the
		// pattern "%All%". A null or empty brand becomes "", which makes the pattern "%%" and
		// matches every brand.
		if (brand != null && !brand.isEmpty()) {
			if (brand.equals(res.getString(R.string.all_brands))) {
				brand = "All";
			}
		} else {
			brand = "";
		}
		
		// Both values are bound as arguments, and SQLite's LIKE ignores ASCII case. For example,
		// postCode "10" with brand "BMW" keeps a garage at "1050" listing "BMW, Mini", and also
		// one whose brand is "All", but drops one at "2000".
		String whereCond = KEY_GARAGEPOSTCODE + " LIKE ? "
						   + "AND (" + KEY_GARAGEBRAND + " LIKE ? OR " 
						   + KEY_GARAGEBRAND + " LIKE 'All')";
		// The wildcards are added here rather than in the where text, so a % or _ typed by the
		// user also acts as a wildcard.
		String[] whereArgs = { postCode + "%", "%" + brand + "%" };
		
		// Sorting by name gives a stable display order whatever order the rows were inserted in.
		String orderBy = KEY_GARAGENAME + " ASC";
				
		System.out.println("QUERY ============" + whereCond);
		// The postcode column is selected but not copied; it is used only by the WHERE clause.
		Cursor cCydador = cydadorDatabase.query(DB_GARAGES_TABLE, DUMMY_COLS, whereCond, whereArgs, null, null, orderBy, null);

		// get indexes of columns
		int iid = cCydador.getColumnIndex(KEY_GARAGEID);
		int iName = cCydador.getColumnIndex(KEY_GARAGENAME);
		int iPhone = cCydador.getColumnIndex(KEY_GARAGENUMBER);
		int iAddress = cCydador.getColumnIndex(KEY_GARAGEADDRESS);
		int iBrand = cCydador.getColumnIndex(KEY_GARAGEBRAND);

		// Make sure to start at the first position.
		cCydador.moveToFirst();
		while (cCydador.isAfterLast() == false) {

			// Uses the same index positions as the unfiltered method, so code that reads one
			// result can read the other.
			ArrayList<String> temp = new ArrayList<String>();
			temp.add(0, cCydador.getString(iName));
			temp.add(1, cCydador.getString(iPhone));
			temp.add(2, cCydador.getString(iAddress));
			temp.add(3, cCydador.getString(iBrand));
			temp.add(4, cCydador.getString(iid));
			garages.add(temp);

			// Go to the next item in the cursor.
			cCydador.moveToNext();
		}

		cCydador.close();

		return garages;

	}
	
	
	/**
	 * Insert the garages from the XML file into the database
	 */
	public void insertGarages() {
		// These hold the attributes of the garage element being handled; every pass overwrites all
		// seven.
		String id = null;
		String name = null;
		String phone = null;
		String street = null;
		String postcode = null;
		String city = null;
		String brand = null;

		// Dropping and recreating the table on every call replaces the whole garage list instead
		// of adding to it. This CREATE statement repeats the one in DbHelper.onCreate, and the two
		// must be kept alike.
		cydadorDatabase.execSQL("DROP TABLE IF EXISTS " + DB_GARAGES_TABLE);
		cydadorDatabase.execSQL("CREATE TABLE " + DB_GARAGES_TABLE + " (id TEXT NOT NULL, garageName TEXT NOT NULL, garagePhone TEXT NOT NULL, garageAddress TEXT NOT NULL, garageStreet TEXT NOT NULL, garagePosteCode TEXT NOT NULL, garageCity TEXT NOT NULL, garageBrands TEXT NOT NULL);");

		// One ContentValues is reused for all rows, and each garage puts all eight keys, so no
		// value from the previous garage survives into the next insert.
		ContentValues values = new ContentValues();
		// Reads the compiled garages XML resource through a pull parser, one event at a time.
		XmlResourceParser xml = cydadorContext.getResources().getXml(R.xml.garages);
		try {
			// Wrapping all inserts in one transaction commits them together. It also means a parse
			// error rolls back every garage added in this call.
			cydadorDatabase.beginTransaction();
			// Advances event by event until END_DOCUMENT; only start tags are handled, and text
			// and end tags pass through.
			for (int eventType = xml.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xml
					.next()) {
				
				if (eventType == XmlPullParser.START_TAG) {
					// Only elements named garage produce rows; any other element name is skipped.
					if (xml.getName().equals("garage")) {
						// getAttributeValue returns null for an absent attribute. Since every
						// garage column is NOT NULL, such a garage fails to insert, and
						// SQLiteDatabase.insert reports that by returning -1 instead of throwing.
						id = xml.getAttributeValue(null, "id");
						name = xml.getAttributeValue(null, "garageName");
						phone = xml.getAttributeValue(null, "garagePhone");
						street = xml.getAttributeValue(null, "garageStreet");
						postcode = xml.getAttributeValue(null, "garagePosteCode");
						city = xml.getAttributeValue(null, "garageCity");
						brand =  xml.getAttributeValue(null, "garageBrands");

						values.put(KEY_GARAGEID, id);
						values.put(KEY_GARAGENAME, name);
						values.put(KEY_GARAGENUMBER, phone);
						values.put(KEY_GARAGECITY, city);
						values.put(KEY_GARAGEBRAND, brand);
						values.put(KEY_GARAGESTREET, street);
						values.put(KEY_GARAGEPOSTCODE, postcode);
						// Built as a leading space, street, comma, city and a trailing space. For
						// example, street "Street 1" and city "City" give " Street 1, City ".
						values.put(KEY_GARAGEADDRESS, " " + street  + ", " + city + " ");

						// The return value is ignored, so a row rejected by a constraint is
						// dropped without any notice here.
						cydadorDatabase.insert(DB_GARAGES_TABLE, null, values);
					}

				}

			}

			// Reached only when parsing finished without an exception, and only then does
			// endTransaction commit.
			cydadorDatabase.setTransactionSuccessful();

		} catch (XmlPullParserException e) {

			// The table was dropped and recreated before the transaction began, so after this
			// exception it exists but is empty.
			Log.e("SQLSetup", e.getMessage(), e);

		} catch (IOException e) {

			Log.e("SQLSetup", e.getMessage(), e);

		} finally {
			// Placed in finally so the transaction ends and the parser is released on success and
			// on every caught exception alike.
			cydadorDatabase.endTransaction();

			// Close the xml file.
			xml.close();
		}
	}
	
	
	
	/**
	 * Insert the offices from the XML file into the database
	 */
	public void insertOffices() {
		// Each local holds one attribute of the current office element, and all of them are
		// reassigned for each office.
		String _KEY_OFFICE_CYDADOR_ID = null;
		String _KEY_OFFICE_NAME_NL = null;
		String _KEY_OFFICE_NAME_FR = null;
		String _KEY_OFFICE_NAME_EN = null;
		String _KEY_OFFICE_PHONE = null;
		String _KEY_OFFICE_STREET = null;
		String _KEY_OFFICE_POSTCODE = null;
		String _KEY_OFFICE_CITY = null;
		String _KEY_OFFICE_EXCLUDE_FROM_ALL = null;
		String _KEY_OFFICE_EMAIL = null;
		String _KEY_OFFICE_ISNL = null;
		String _KEY_OFFICE_ISFR = null;
		String _KEY_OFFICE_ISBRU = null;
		String _KEY_OFFICE_MOWE_T1_FROM_HRS = null;
		String _KEY_OFFICE_MOWE_T1_FROM_MIN = null;
		String _KEY_OFFICE_MOWE_T1_TILL_HRS = null;
		String _KEY_OFFICE_MOWE_T1_TILL_MIN = null;
		String _KEY_OFFICE_MOWE_T2_FROM_HRS = null;
		String _KEY_OFFICE_MOWE_T2_FROM_MIN = null;
		String _KEY_OFFICE_MOWE_T2_TILL_HRS = null;
		String _KEY_OFFICE_MOWE_T2_TILL_MIN = null;
		String _KEY_OFFICE_THU_T1_FROM_HRS = null;
		String _KEY_OFFICE_THU_T1_FROM_MIN = null;
		String _KEY_OFFICE_THU_T1_TILL_HRS = null;
		String _KEY_OFFICE_THU_T1_TILL_MIN = null;
		String _KEY_OFFICE_THU_T2_FROM_HRS = null;
		String _KEY_OFFICE_THU_T2_FROM_MIN = null;
		String _KEY_OFFICE_THU_T2_TILL_HRS = null;
		String _KEY_OFFICE_THU_T2_TILL_MIN = null;
		String _KEY_OFFICE_FR_T1_FROM_HRS = null;
		String _KEY_OFFICE_FR_T1_FROM_MIN = null;
		String _KEY_OFFICE_FR_T1_TILL_HRS = null;
		String _KEY_OFFICE_FR_T1_TILL_MIN = null;
		String _KEY_OFFICE_FR_T2_FROM_HRS = null;
		String _KEY_OFFICE_FR_T2_FROM_MIN = null;
		String _KEY_OFFICE_FR_T2_TILL_HRS = null;
		String _KEY_OFFICE_FR_T2_TILL_MIN = null;
		String _KEY_OFFICE_SAT_T1_FROM_HRS = null;
		String _KEY_OFFICE_SAT_T1_FROM_MIN = null;
		String _KEY_OFFICE_SAT_T1_TILL_HRS = null;
		String _KEY_OFFICE_SAT_T1_TILL_MIN = null;
		String _KEY_OFFICE_SAT_COMMENT_EN = null;
		String _KEY_OFFICE_SAT_COMMENT_NL = null;
		String _KEY_OFFICE_SAT_COMMENT_FR = null;

		// Rebuilds the office table on every call. Identity and contact columns are NOT NULL,
		// while the timeslot and Saturday comment columns accept NULL, so an office without
		// opening hours still inserts.
		cydadorDatabase.execSQL("DROP TABLE IF EXISTS " + DB_OFFICES_TABLE);
		cydadorDatabase.execSQL("CREATE TABLE " + DB_OFFICES_TABLE 
				+ " (" + KEY_OFFICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_OFFICE_CYDADOR_ID + " TEXT NOT NULL, " 
				+ KEY_OFFICE_NAME_NL + " TEXT NOT NULL, " 
				+ KEY_OFFICE_NAME_FR + " TEXT NOT NULL, " 
				+ KEY_OFFICE_NAME_EN + " TEXT NOT NULL, "
				+ KEY_OFFICE_PHONE + " TEXT NOT NULL, " 
				+ KEY_OFFICE_STREET + " TEXT NOT NULL, " 
				+ KEY_OFFICE_POSTCODE + " TEXT NOT NULL, " 
				+ KEY_OFFICE_CITY + " TEXT NOT NULL, "
				+ KEY_OFFICE_EXCLUDE_FROM_ALL + " TEXT NOT NULL, "
				+ KEY_OFFICE_EMAIL + " TEXT NOT NULL, " 
				+ KEY_OFFICE_ISNL + " TEXT NOT NULL, " 
				+ KEY_OFFICE_ISFR + " TEXT NOT NULL, " 
				+ KEY_OFFICE_ISBRU + " TEXT NOT NULL, " 
				
				+ KEY_OFFICE_MOWE_T1_FROM_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_MOWE_T1_FROM_MIN + " TEXT NULL, " 
				+ KEY_OFFICE_MOWE_T1_TILL_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_MOWE_T1_TILL_MIN + " TEXT NULL, "
				
				+ KEY_OFFICE_MOWE_T2_FROM_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_MOWE_T2_FROM_MIN + " TEXT NULL, " 
				+ KEY_OFFICE_MOWE_T2_TILL_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_MOWE_T2_TILL_MIN + " TEXT NULL, "
				
				+ KEY_OFFICE_THU_T1_FROM_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_THU_T1_FROM_MIN + " TEXT NULL, " 
				+ KEY_OFFICE_THU_T1_TILL_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_THU_T1_TILL_MIN + " TEXT NULL, "
				
				+ KEY_OFFICE_THU_T2_FROM_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_THU_T2_FROM_MIN + " TEXT NULL, " 
				+ KEY_OFFICE_THU_T2_TILL_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_THU_T2_TILL_MIN + " TEXT NULL, "	
				
				+ KEY_OFFICE_FR_T1_FROM_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_FR_T1_FROM_MIN + " TEXT NULL, " 
				+ KEY_OFFICE_FR_T1_TILL_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_FR_T1_TILL_MIN + " TEXT NULL, "
				
				+ KEY_OFFICE_FR_T2_FROM_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_FR_T2_FROM_MIN + " TEXT NULL, " 
				+ KEY_OFFICE_FR_T2_TILL_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_FR_T2_TILL_MIN + " TEXT NULL, "
				
				+ KEY_OFFICE_SAT_T1_FROM_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_SAT_T1_FROM_MIN + " TEXT NULL, " 
				+ KEY_OFFICE_SAT_T1_TILL_HRS + " TEXT NULL, " 
				+ KEY_OFFICE_SAT_T1_TILL_MIN + " TEXT NULL, "
				
				+ KEY_OFFICE_SAT_COMMENT_EN + " TEXT NULL, "
				+ KEY_OFFICE_SAT_COMMENT_NL + " TEXT NULL, "
				+ KEY_OFFICE_SAT_COMMENT_FR + " TEXT NULL"
				
				+ ");");

		// Reused across offices; every column key is put on every pass, and null attributes are
		// stored as NULL, so values never carry over from the previous office.
		ContentValues values = new ContentValues();
		// Parses the bundled offices XML resource in the same pull loop and single transaction as
		// insertGarages.
		XmlResourceParser xml = cydadorContext.getResources().getXml(R.xml.offices);
		try {
			cydadorDatabase.beginTransaction();
			for (int eventType = xml.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xml
					.next()) {
				
				if (eventType == XmlPullParser.START_TAG) {
					if (xml.getName().equals("office")) {
						// Attribute names match the column names exactly, so an XML attribute and
						// its column must be renamed together.
						_KEY_OFFICE_CYDADOR_ID 	     	= xml.getAttributeValue(null, "OfficeID");
						_KEY_OFFICE_NAME_NL   	     	= xml.getAttributeValue(null, "Name_NL");
						_KEY_OFFICE_NAME_FR  	 	    = xml.getAttributeValue(null, "Name_FR");
						_KEY_OFFICE_NAME_EN   	     	= xml.getAttributeValue(null, "Name_EN");
						_KEY_OFFICE_PHONE   	     	= xml.getAttributeValue(null, "Phone");
						_KEY_OFFICE_STREET   	     	= xml.getAttributeValue(null, "Street_Nr");
						_KEY_OFFICE_POSTCODE   	     	= xml.getAttributeValue(null, "Postal");
						_KEY_OFFICE_CITY   	     		= xml.getAttributeValue(null, "City");
						_KEY_OFFICE_EXCLUDE_FROM_ALL	= xml.getAttributeValue(null, "Exclude_from_all");
						_KEY_OFFICE_EMAIL   	     	= xml.getAttributeValue(null, "Email");
						_KEY_OFFICE_ISNL   	     		= xml.getAttributeValue(null, "NL");
						_KEY_OFFICE_ISFR   	     		= xml.getAttributeValue(null, "FR");
						_KEY_OFFICE_ISBRU   	     	= xml.getAttributeValue(null, "BRU");
						
						// A missing timeslot attribute yields null here, and the nullable column
						// stores it as NULL.
						_KEY_OFFICE_MOWE_T1_FROM_HRS 	= xml.getAttributeValue(null, "Mo_We_Timeslot1_From_hrs");  	          
						_KEY_OFFICE_MOWE_T1_FROM_MIN = xml.getAttributeValue(null, "Mo_We_Timeslot1_From_min");
						_KEY_OFFICE_MOWE_T1_TILL_HRS 	= xml.getAttributeValue(null, "Mo_We_Timeslot1_Till_hrs"); 	
						_KEY_OFFICE_MOWE_T1_TILL_MIN = xml.getAttributeValue(null, "Mo_We_Timeslot1_Till_min");
						
						_KEY_OFFICE_MOWE_T2_FROM_HRS 	= xml.getAttributeValue(null, "Mo_We_Timeslot2_From_hrs");  	          
						_KEY_OFFICE_MOWE_T2_FROM_MIN = xml.getAttributeValue(null, "Mo_We_Timeslot2_From_min");
						_KEY_OFFICE_MOWE_T2_TILL_HRS 	= xml.getAttributeValue(null, "Mo_We_Timeslot2_Till_hrs"); 	
						_KEY_OFFICE_MOWE_T2_TILL_MIN = xml.getAttributeValue(null, "Mo_We_Timeslot2_Till_min");
						
						_KEY_OFFICE_THU_T1_FROM_HRS = xml.getAttributeValue(null, "Thu_Timeslot1_From_hrs");  	          
						_KEY_OFFICE_THU_T1_FROM_MIN = xml.getAttributeValue(null, "Thu_Timeslot1_From_min");
						_KEY_OFFICE_THU_T1_TILL_HRS = xml.getAttributeValue(null, "Thu_Timeslot1_Till_hrs"); 	
						_KEY_OFFICE_THU_T1_TILL_MIN = xml.getAttributeValue(null, "Thu_Timeslot1_Till_min");
						
						_KEY_OFFICE_THU_T2_FROM_HRS = xml.getAttributeValue(null, "Thu_Timeslot2_From_hrs");  	          
						_KEY_OFFICE_THU_T2_FROM_MIN = xml.getAttributeValue(null, "Thu_Timeslot2_From_min");
						_KEY_OFFICE_THU_T2_TILL_HRS = xml.getAttributeValue(null, "Thu_Timeslot2_Till_hrs"); 	
						_KEY_OFFICE_THU_T2_TILL_MIN = xml.getAttributeValue(null, "Thu_Timeslot2_Till_min");
						
						_KEY_OFFICE_FR_T1_FROM_HRS = xml.getAttributeValue(null, "Fr_Timeslot1_From_hrs");  	          
						_KEY_OFFICE_FR_T1_FROM_MIN = xml.getAttributeValue(null, "Fr_Timeslot1_From_min");
						_KEY_OFFICE_FR_T1_TILL_HRS = xml.getAttributeValue(null, "Fr_Timeslot1_Till_hrs"); 	
						_KEY_OFFICE_FR_T1_TILL_MIN = xml.getAttributeValue(null, "Fr_Timeslot1_Till_min");
						
						_KEY_OFFICE_FR_T2_FROM_HRS = xml.getAttributeValue(null, "Fr_Timeslot2_From_hrs");  	          
						_KEY_OFFICE_FR_T2_FROM_MIN = xml.getAttributeValue(null, "Fr_Timeslot2_From_min");
						_KEY_OFFICE_FR_T2_TILL_HRS = xml.getAttributeValue(null, "Fr_Timeslot2_Till_hrs"); 	
						_KEY_OFFICE_FR_T2_TILL_MIN = xml.getAttributeValue(null, "Fr_Timeslot2_Till_min");
						
						_KEY_OFFICE_SAT_T1_FROM_HRS = xml.getAttributeValue(null, "Sat_Timeslot1_From_hrs");  	          
						_KEY_OFFICE_SAT_T1_FROM_MIN = xml.getAttributeValue(null, "Sat_Timeslot1_From_min");
						_KEY_OFFICE_SAT_T1_TILL_HRS = xml.getAttributeValue(null, "Sat_Timeslot1_Till_hrs"); 	
						_KEY_OFFICE_SAT_T1_TILL_MIN = xml.getAttributeValue(null, "Sat_Timeslot1_Till_min");
						
						_KEY_OFFICE_SAT_COMMENT_EN = xml.getAttributeValue(null, "Sat_Comment_EN"); 	
						_KEY_OFFICE_SAT_COMMENT_NL = xml.getAttributeValue(null, "Sat_Comment_NL");
						_KEY_OFFICE_SAT_COMMENT_FR = xml.getAttributeValue(null, "Sat_Comment_FR");

						// A missing value for any of these first thirteen columns violates NOT
						// NULL, so insert returns -1 and that office is left out.
						values.put(KEY_OFFICE_CYDADOR_ID, _KEY_OFFICE_CYDADOR_ID);
						values.put(KEY_OFFICE_NAME_NL, _KEY_OFFICE_NAME_NL);
						values.put(KEY_OFFICE_NAME_FR, _KEY_OFFICE_NAME_FR);
						values.put(KEY_OFFICE_NAME_EN, _KEY_OFFICE_NAME_EN);
						values.put(KEY_OFFICE_PHONE, _KEY_OFFICE_PHONE);
						values.put(KEY_OFFICE_STREET, _KEY_OFFICE_STREET);
						values.put(KEY_OFFICE_POSTCODE, _KEY_OFFICE_POSTCODE);
						values.put(KEY_OFFICE_CITY, _KEY_OFFICE_CITY);
						values.put(KEY_OFFICE_EXCLUDE_FROM_ALL, _KEY_OFFICE_EXCLUDE_FROM_ALL);
						values.put(KEY_OFFICE_EMAIL, _KEY_OFFICE_EMAIL);
						values.put(KEY_OFFICE_ISNL, _KEY_OFFICE_ISNL);
						values.put(KEY_OFFICE_ISFR, _KEY_OFFICE_ISFR);
						values.put(KEY_OFFICE_ISBRU, _KEY_OFFICE_ISBRU);
						
						values.put(KEY_OFFICE_MOWE_T1_FROM_HRS,_KEY_OFFICE_MOWE_T1_FROM_HRS);
						values.put(KEY_OFFICE_MOWE_T1_FROM_MIN,_KEY_OFFICE_MOWE_T1_FROM_MIN);
						values.put(KEY_OFFICE_MOWE_T1_TILL_HRS,_KEY_OFFICE_MOWE_T1_TILL_HRS);
						values.put(KEY_OFFICE_MOWE_T1_TILL_MIN,_KEY_OFFICE_MOWE_T1_TILL_MIN);
						
						values.put(KEY_OFFICE_MOWE_T2_FROM_HRS,_KEY_OFFICE_MOWE_T2_FROM_HRS);
						values.put(KEY_OFFICE_MOWE_T2_FROM_MIN,_KEY_OFFICE_MOWE_T2_FROM_MIN);
						values.put(KEY_OFFICE_MOWE_T2_TILL_HRS,_KEY_OFFICE_MOWE_T2_TILL_HRS);
						values.put(KEY_OFFICE_MOWE_T2_TILL_MIN,_KEY_OFFICE_MOWE_T2_TILL_MIN);
						
						values.put(KEY_OFFICE_THU_T1_FROM_HRS,_KEY_OFFICE_THU_T1_FROM_HRS);
						values.put(KEY_OFFICE_THU_T1_FROM_MIN,_KEY_OFFICE_THU_T1_FROM_MIN);
						values.put(KEY_OFFICE_THU_T1_TILL_HRS,_KEY_OFFICE_THU_T1_TILL_HRS);
						values.put(KEY_OFFICE_THU_T1_TILL_MIN,_KEY_OFFICE_THU_T1_TILL_MIN);
						
						values.put(KEY_OFFICE_THU_T2_FROM_HRS,_KEY_OFFICE_THU_T2_FROM_HRS);
						values.put(KEY_OFFICE_THU_T2_FROM_MIN,_KEY_OFFICE_THU_T2_FROM_MIN);
						values.put(KEY_OFFICE_THU_T2_TILL_HRS,_KEY_OFFICE_THU_T2_TILL_HRS);
						values.put(KEY_OFFICE_THU_T2_TILL_MIN,_KEY_OFFICE_THU_T2_TILL_MIN);
						
						values.put(KEY_OFFICE_FR_T1_FROM_HRS,_KEY_OFFICE_FR_T1_FROM_HRS);
						values.put(KEY_OFFICE_FR_T1_FROM_MIN,_KEY_OFFICE_FR_T1_FROM_MIN);
						values.put(KEY_OFFICE_FR_T1_TILL_HRS,_KEY_OFFICE_FR_T1_TILL_HRS);
						values.put(KEY_OFFICE_FR_T1_TILL_MIN,_KEY_OFFICE_FR_T1_TILL_MIN);
						
						values.put(KEY_OFFICE_FR_T2_FROM_HRS,_KEY_OFFICE_FR_T2_FROM_HRS);
						values.put(KEY_OFFICE_FR_T2_FROM_MIN,_KEY_OFFICE_FR_T2_FROM_MIN);
						values.put(KEY_OFFICE_FR_T2_TILL_HRS,_KEY_OFFICE_FR_T2_TILL_HRS);
						values.put(KEY_OFFICE_FR_T2_TILL_MIN,_KEY_OFFICE_FR_T2_TILL_MIN);
						
						values.put(KEY_OFFICE_SAT_T1_FROM_HRS,_KEY_OFFICE_SAT_T1_FROM_HRS);
						values.put(KEY_OFFICE_SAT_T1_FROM_MIN,_KEY_OFFICE_SAT_T1_FROM_MIN);
						values.put(KEY_OFFICE_SAT_T1_TILL_HRS,_KEY_OFFICE_SAT_T1_TILL_HRS);
						values.put(KEY_OFFICE_SAT_T1_TILL_MIN,_KEY_OFFICE_SAT_T1_TILL_MIN);
						
						values.put(KEY_OFFICE_SAT_COMMENT_EN,_KEY_OFFICE_SAT_COMMENT_EN);
						values.put(KEY_OFFICE_SAT_COMMENT_NL,_KEY_OFFICE_SAT_COMMENT_NL);
						values.put(KEY_OFFICE_SAT_COMMENT_FR,_KEY_OFFICE_SAT_COMMENT_FR);
						
						// The return value is ignored, so an office rejected by a constraint is
						// simply left out.
						cydadorDatabase.insert(DB_OFFICES_TABLE, null, values);
					}

				}

			}

			// Commits every office at once; an XML or IO exception skips this and rolls all of
			// them back, leaving the freshly created table empty.
			cydadorDatabase.setTransactionSuccessful();

		} catch (XmlPullParserException e) {

			Log.e("SQLSetup", e.getMessage(), e);

		} catch (IOException e) {

			Log.e("SQLSetup", e.getMessage(), e);

		} finally {
			// Ends the transaction and closes the parser whether the parse succeeded or not.
			cydadorDatabase.endTransaction();

			// Close the xml file.
			xml.close();
		}
	}
	
	
	
	/**
	 * Insert the products from the XML file into the database
	 */
	public void insertProducts() {
		// These hold one attribute each of the current product element.
		String _KEY_PRODUCT_CYDADOR_NAME = null;
		String _KEY_PRODUCT_CYDADOR_TITLE_NL = null;
		String _KEY_PRODUCT_CYDADOR_TITLE_FR = null;
		String _KEY_PRODUCT_CYDADOR_TITLE_EN = null;
		String _KEY_PRODUCT_HTM_EN = null;
		String _KEY_PRODUCT_HTM_FR = null;
		String _KEY_PRODUCT_HTM_NL = null;
		String _KEY_PRODUCT_FOOTER_EN = null;
		String _KEY_PRODUCT_FOOTER_FR = null;
		String _KEY_PRODUCT_FOOTER_NL = null;
		String _KEY_PRODUCT_SITE_EN = null;
		String _KEY_PRODUCT_SITE_NL = null;
		String _KEY_PRODUCT_SITE_FR = null;
		
		// Every column except _id is NOT NULL, so a product missing any of the thirteen attributes
		// fails to insert while the other products still go in.
		String sqlCreate = "CREATE TABLE " + DB_PRODUCTS_TABLE 
				+ " (" + KEY_PRODUCT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_PRODUCT_CYDADOR_NAME + " TEXT NOT NULL, " 
				+ KEY_PRODUCT_CYDADOR_TITLE_NL + " TEXT NOT NULL, " 
				+ KEY_PRODUCT_CYDADOR_TITLE_FR + " TEXT NOT NULL, " 
				+ KEY_PRODUCT_CYDADOR_TITLE_EN + " TEXT NOT NULL, "
				+ KEY_PRODUCT_HTM_EN + " TEXT NOT NULL, " 
				+ KEY_PRODUCT_HTM_FR + " TEXT NOT NULL, " 
				+ KEY_PRODUCT_HTM_NL + " TEXT NOT NULL, " 
				+ KEY_PRODUCT_FOOTER_EN + " TEXT NOT NULL, "
				+ KEY_PRODUCT_FOOTER_FR + " TEXT NOT NULL, " 
				+ KEY_PRODUCT_FOOTER_NL + " TEXT NOT NULL, "
				+ KEY_PRODUCT_SITE_EN + " TEXT NOT NULL, "
				+ KEY_PRODUCT_SITE_NL + " TEXT NOT NULL, "
				+ KEY_PRODUCT_SITE_FR + " TEXT NOT NULL);";
			

		// Drop comes before create, so a repeated call starts again from an empty table with the
		// AUTOINCREMENT ids beginning anew.
		cydadorDatabase.execSQL("DROP TABLE IF EXISTS " + DB_PRODUCTS_TABLE);
		cydadorDatabase.execSQL(sqlCreate);

		ContentValues values = new ContentValues();
		// Products come from their own XML resource and are handled in the same single-transaction
		// pull loop as the garages and offices.
		XmlResourceParser xml = cydadorContext.getResources().getXml(R.xml.products_ins);
		try {
			cydadorDatabase.beginTransaction();
			for (int eventType = xml.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xml
					.next()) {
				
				if (eventType == XmlPullParser.START_TAG) {
					// Only product elements produce rows, and their attribute names are the column
					// names.
					if (xml.getName().equals("product")) {
						_KEY_PRODUCT_CYDADOR_NAME     	     	= xml.getAttributeValue(null, "name");
						_KEY_PRODUCT_CYDADOR_TITLE_NL   	     	= xml.getAttributeValue(null, "title_nl");
						_KEY_PRODUCT_CYDADOR_TITLE_FR   	     	= xml.getAttributeValue(null, "title_fr");
						_KEY_PRODUCT_CYDADOR_TITLE_EN   	     	= xml.getAttributeValue(null, "title_en");
						_KEY_PRODUCT_HTM_EN   	     				= xml.getAttributeValue(null, "html_file_name_en");
						_KEY_PRODUCT_HTM_FR   	     				= xml.getAttributeValue(null, "html_file_name_fr");
						_KEY_PRODUCT_HTM_NL   	     				= xml.getAttributeValue(null, "html_file_name_nl");
						_KEY_PRODUCT_FOOTER_EN 	     				= xml.getAttributeValue(null, "footer_file_name_en");
						_KEY_PRODUCT_FOOTER_FR 	     				= xml.getAttributeValue(null, "footer_file_name_fr");
						_KEY_PRODUCT_FOOTER_NL   	     			= xml.getAttributeValue(null, "footer_file_name_nl");
						_KEY_PRODUCT_SITE_EN   	     				= xml.getAttributeValue(null, "site_url_en"); 
						_KEY_PRODUCT_SITE_NL   	     				= xml.getAttributeValue(null, "site_url_nl");
						_KEY_PRODUCT_SITE_FR   	     				= xml.getAttributeValue(null, "site_url_fr");

						values.put(KEY_PRODUCT_CYDADOR_NAME, _KEY_PRODUCT_CYDADOR_NAME);
						values.put(KEY_PRODUCT_CYDADOR_TITLE_NL, _KEY_PRODUCT_CYDADOR_TITLE_NL);
						values.put(KEY_PRODUCT_CYDADOR_TITLE_FR, _KEY_PRODUCT_CYDADOR_TITLE_FR);
						values.put(KEY_PRODUCT_CYDADOR_TITLE_EN, _KEY_PRODUCT_CYDADOR_TITLE_EN);
						values.put(KEY_PRODUCT_HTM_EN, _KEY_PRODUCT_HTM_EN);
						values.put(KEY_PRODUCT_HTM_FR, _KEY_PRODUCT_HTM_FR);
						values.put(KEY_PRODUCT_HTM_NL, _KEY_PRODUCT_HTM_NL);
						values.put(KEY_PRODUCT_FOOTER_EN, _KEY_PRODUCT_FOOTER_EN);
						values.put(KEY_PRODUCT_FOOTER_FR, _KEY_PRODUCT_FOOTER_FR);
						values.put(KEY_PRODUCT_FOOTER_NL, _KEY_PRODUCT_FOOTER_NL);
						values.put(KEY_PRODUCT_SITE_EN, _KEY_PRODUCT_SITE_EN); 
						values.put(KEY_PRODUCT_SITE_NL, _KEY_PRODUCT_SITE_NL);
						values.put(KEY_PRODUCT_SITE_FR, _KEY_PRODUCT_SITE_FR);
						
						// Rows are inserted in document order, which is the _id order that
						// getAllProducts sorts by.
						cydadorDatabase.insert(DB_PRODUCTS_TABLE, null, values);
					}

				}

			}

			// Marks the batch for commit only after the whole document was read; an exception
			// skips this and endTransaction rolls every product back.
			cydadorDatabase.setTransactionSuccessful();

		} catch (XmlPullParserException e) {

			Log.e("SQLSetup", e.getMessage(), e);

		} catch (IOException e) {

			Log.e("SQLSetup", e.getMessage(), e);

		} finally {
			cydadorDatabase.endTransaction();

			// Close the xml file.
			xml.close();
		}
	}
	

	/**
	 * Returns a cursor in insertion order (_id ascending); the caller must close it. Columns are
	 * name, title, html, footer and site, for the chosen language; any language other than DUTCH
	 * or FRENCH uses English. typeProduct 0 excludes names starting with "Cydador Assistance"; any
	 * other value selects only those.
	 */
	public Cursor getAllProducts(int language, int typeProduct) {
		// Column positions are the same for every language: name 0, title 1, html 2, footer 3,
		// site 4, so callers can read by index without knowing the language.
		String[] DUMMY_COLS;
		if(language == DUTCH) {
			DUMMY_COLS = new String[] {KEY_PRODUCT_CYDADOR_NAME, KEY_PRODUCT_CYDADOR_TITLE_NL, KEY_PRODUCT_HTM_NL, KEY_PRODUCT_FOOTER_NL, KEY_PRODUCT_SITE_NL};
		} else if(language == FRENCH) {
			DUMMY_COLS = new String[] {KEY_PRODUCT_CYDADOR_NAME, KEY_PRODUCT_CYDADOR_TITLE_FR, KEY_PRODUCT_HTM_FR, KEY_PRODUCT_FOOTER_FR, KEY_PRODUCT_SITE_FR};
		} else {
			DUMMY_COLS = new String[] {KEY_PRODUCT_CYDADOR_NAME, KEY_PRODUCT_CYDADOR_TITLE_EN, KEY_PRODUCT_HTM_EN, KEY_PRODUCT_FOOTER_EN, KEY_PRODUCT_SITE_EN};
		}
		
		String whereCond;
		// The pattern is a literal in the SQL text; SQLite's LIKE ignores ASCII case, so a name
		// beginning "cydador assistance" is also treated as an assistance product.
		if (typeProduct == 0){
			whereCond = KEY_PRODUCT_CYDADOR_NAME + " NOT LIKE 'Cydador Assistance%'";
		} else {
			whereCond = KEY_PRODUCT_CYDADOR_NAME + " LIKE 'Cydador Assistance%'";
		}
		String orderBy = KEY_PRODUCT_ID + " ASC";
		
		// The caller owns the returned cursor and has to close it.
		Cursor cCydador = cydadorDatabase.query(DB_PRODUCTS_TABLE, DUMMY_COLS, whereCond, null, null, null, orderBy, null);
		return cCydador;
		
	}
	
	/**
	 * Returns an open cursor of name, title, html, footer and site for the chosen language, for
	 * products whose name matches productName under LIKE; the caller closes it, and no order is
	 * set.
	 */
	public Cursor getAllProductByName(int language, String productName) {
		String[] DUMMY_COLS;
		if(language == DUTCH) {
			DUMMY_COLS = new String[] {KEY_PRODUCT_CYDADOR_NAME, KEY_PRODUCT_CYDADOR_TITLE_NL, KEY_PRODUCT_HTM_NL, KEY_PRODUCT_FOOTER_NL, KEY_PRODUCT_SITE_NL};
		} else if(language == FRENCH) {
			DUMMY_COLS = new String[] {KEY_PRODUCT_CYDADOR_NAME, KEY_PRODUCT_CYDADOR_TITLE_FR, KEY_PRODUCT_HTM_FR, KEY_PRODUCT_FOOTER_FR, KEY_PRODUCT_SITE_FR};
		} else {
			DUMMY_COLS = new String[] {KEY_PRODUCT_CYDADOR_NAME, KEY_PRODUCT_CYDADOR_TITLE_EN, KEY_PRODUCT_HTM_EN, KEY_PRODUCT_FOOTER_EN, KEY_PRODUCT_SITE_EN};
		}
		
		String whereCond;
		whereCond = KEY_PRODUCT_CYDADOR_NAME + " LIKE ?";
		// productName is bound as the LIKE pattern, so % and _ inside it act as wildcards; without
		// them it is an exact match that ignores ASCII case. String.valueOf turns a null name into
		// the text "null".
		String[] whereArgs = { String.valueOf(productName) };
		
		// With no ORDER BY, more than one match comes back in the order SQLite returns them.
		Cursor cCydador = cydadorDatabase.query(DB_PRODUCTS_TABLE, DUMMY_COLS, whereCond, whereArgs, null, null, null, null);
		return cCydador;
		
	}
	

	/**
	 *  Get the office by his id!
	 */
	public Cursor getOfficeByID(String officeId) {
		
		// Selects every office column, with _id first and OfficeID second, so callers can read
		// fields by these positions.
		String[] DUMMY_COLS;
		DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
				KEY_OFFICE_NAME_NL, KEY_OFFICE_NAME_FR, KEY_OFFICE_NAME_EN, KEY_OFFICE_PHONE, 
				KEY_OFFICE_STREET, KEY_OFFICE_POSTCODE, KEY_OFFICE_CITY, 
				KEY_OFFICE_EXCLUDE_FROM_ALL, KEY_OFFICE_EMAIL, KEY_OFFICE_ISNL, KEY_OFFICE_ISFR, KEY_OFFICE_ISBRU, 
				KEY_OFFICE_MOWE_T1_FROM_HRS, KEY_OFFICE_MOWE_T1_FROM_MIN, KEY_OFFICE_MOWE_T1_TILL_HRS, KEY_OFFICE_MOWE_T1_TILL_MIN, 
				KEY_OFFICE_MOWE_T2_FROM_HRS, KEY_OFFICE_MOWE_T2_FROM_MIN, KEY_OFFICE_MOWE_T2_TILL_HRS, KEY_OFFICE_MOWE_T2_TILL_MIN, 
				KEY_OFFICE_THU_T1_FROM_HRS,  KEY_OFFICE_THU_T1_FROM_MIN,  KEY_OFFICE_THU_T1_TILL_HRS,  KEY_OFFICE_THU_T1_TILL_MIN, 
				KEY_OFFICE_THU_T2_FROM_HRS,  KEY_OFFICE_THU_T2_FROM_MIN,  KEY_OFFICE_THU_T2_TILL_HRS,  KEY_OFFICE_THU_T2_TILL_MIN, 
				KEY_OFFICE_FR_T1_FROM_HRS, 	 KEY_OFFICE_FR_T1_FROM_MIN,   KEY_OFFICE_FR_T1_TILL_HRS, 	 KEY_OFFICE_FR_T1_TILL_MIN, 
				KEY_OFFICE_FR_T2_FROM_HRS, 	 KEY_OFFICE_FR_T2_FROM_MIN,   KEY_OFFICE_FR_T2_TILL_HRS, 	 KEY_OFFICE_FR_T2_TILL_MIN, 
				KEY_OFFICE_SAT_T1_FROM_HRS,  KEY_OFFICE_SAT_T1_FROM_MIN,  KEY_OFFICE_SAT_T1_TILL_HRS,  KEY_OFFICE_SAT_T1_TILL_MIN, 
				KEY_OFFICE_SAT_COMMENT_EN,   KEY_OFFICE_SAT_COMMENT_NL,   KEY_OFFICE_SAT_COMMENT_FR};
		
		
		// Both tests must hold, so an office whose exclude flag is anything but 'false' is not
		// found even when its ID matches.
		String whereCond = KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false' " +
				"AND " + KEY_OFFICE_CYDADOR_ID + " = ?";
		// String.valueOf makes a null ID the text "null", which is bound as the value to compare.
		String[] whereArgs = { String.valueOf(officeId) };
				
		System.out.println("QUERY ============" + whereCond);
		// The caller owns the returned cursor and has to close it; an empty cursor means no
		// matching office that is not excluded.
		Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, DUMMY_COLS, whereCond, whereArgs, null, null, null, null);
		return cCydador;
	}
	
	/**
	 *  Get the office by his id!
	 */
	public Cursor getOfficeByIDForHome(String officeId, int language) {		
		
		// The projection is _id, OfficeID, the name in the chosen language, phone, street,
		// postcode and city, so the name is at index 2 for every language.
		String[] DUMMY_COLS;
		
		// Any language other than DUTCH or FRENCH selects the English name.
		if (language == SqlSetup.DUTCH) {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
					KEY_OFFICE_NAME_NL, KEY_OFFICE_PHONE,
					KEY_OFFICE_STREET, KEY_OFFICE_POSTCODE, KEY_OFFICE_CITY};
			
		} else if (language == SqlSetup.FRENCH) {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
				KEY_OFFICE_NAME_FR, KEY_OFFICE_PHONE,
				KEY_OFFICE_STREET, KEY_OFFICE_POSTCODE, KEY_OFFICE_CITY};
		} else {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
					KEY_OFFICE_NAME_EN, KEY_OFFICE_PHONE,
					KEY_OFFICE_STREET, KEY_OFFICE_POSTCODE, KEY_OFFICE_CITY};
		}
		
		// Applies the same exclude-flag and ID test as getOfficeByID, so both lookups find exactly
		// the same offices.
		String whereCond = KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false' " +
				"AND " + KEY_OFFICE_CYDADOR_ID + " = ?";
		String[] whereArgs = { String.valueOf(officeId) };
				
		System.out.println("QUERY ============" + whereCond);
		Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, DUMMY_COLS, whereCond, whereArgs, null, null, null, null);
		return cCydador;
	}
	
	/**
	 *  Get All Offices to be viewed.
	 */
	public Cursor getAllOfficesForLanguage(int language) {
		
		// The four columns are _id, OfficeID, the localized name and phone, with the name always
		// at index 2.
		String[] DUMMY_COLS;
		
		if (language == SqlSetup.DUTCH) {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
					KEY_OFFICE_NAME_NL, KEY_OFFICE_PHONE};
		} else if (language == SqlSetup.FRENCH) {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
				KEY_OFFICE_NAME_FR, KEY_OFFICE_PHONE};
		} else {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
					KEY_OFFICE_NAME_EN, KEY_OFFICE_PHONE};
		}

		// Lists every office whose exclude flag is exactly 'false', whatever its region flags.
		String whereCond = KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false'";
				
		// Sorting by city works even though city is not in the projection, since SQLite can order
		// by any column of the table.
		String orderBy = KEY_OFFICE_CITY + " ASC";
		
		System.out.println("QUERY ============" + whereCond);
		Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, DUMMY_COLS, whereCond, null, null, null, orderBy, null);
		return cCydador;
	}
	
	
	/**
	 *  Get All Offices to be viewed.
	 */
	public Cursor getAllOfficesForRegion(int language, int region) {
		
		// The columns match getAllOfficesForLanguage, so both lists can be shown by the same code.
		String[] DUMMY_COLS;
		
		if (language == SqlSetup.DUTCH) {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
					KEY_OFFICE_NAME_NL, KEY_OFFICE_PHONE};
		} else if (language == SqlSetup.FRENCH) {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
				KEY_OFFICE_NAME_FR, KEY_OFFICE_PHONE};
		} else {
			DUMMY_COLS = new String[] {KEY_OFFICE_ID, KEY_OFFICE_CYDADOR_ID, 
					KEY_OFFICE_NAME_EN, KEY_OFFICE_PHONE};
		}

		String whereCond;
		
		// DUTCH keeps offices whose NL flag is 'true' and FRENCH those whose FR flag is 'true',
		// without checking the exclude flag. Any other value, ENGLISH included, keeps every office
		// whose exclude flag is 'false'.
		if (region == SqlSetup.DUTCH) {
			whereCond = KEY_OFFICE_ISNL + " = 'true'";
		} else if (region == SqlSetup.FRENCH) {
			whereCond = KEY_OFFICE_ISFR + " = 'true'";
		} else {
			whereCond = KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false'";
		}
		// The result is sorted by city, and the caller owns the returned cursor and has to close
		// it.
		String orderBy = KEY_OFFICE_CITY + " ASC";
		
		System.out.println("QUERY ============" + whereCond);
		Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, DUMMY_COLS, whereCond, null, null, null, orderBy, null);
		return cCydador;
	}
	

}
