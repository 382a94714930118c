/*
 * Keeps the app's local SQLite database: onCreate builds tables for car damage, garages, news,
 * news images, offices, three closing-hours tables, products, product images, claims and favourite
 * offices, then fills garages, offices, favourite offices and products from bundled XML resources.
 * Callers reach one shared instance through getInstance, which also stores the Context that the
 * XML loaders, the garage brand filter, the news HTML cleanup and the DataManager timestamp calls
 * read. Sync methods write a downloaded list inside one transaction, drop closing-hour rows dated
 * before today in CET, close the database and record a last-update date. Query methods return open
 * Cursors for the caller to close, and pick per-language columns through DUTCH, FRENCH and
 * ENGLISH.
 */
package be.cydador.auto247.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import be.cydador.auto247.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DbHelper extends SQLiteOpenHelper {
	
	/**
	 * Name of the database file handed to SQLiteOpenHelper. Changing it makes the helper open a
	 * different, empty file, so existing claims would no longer be found.
	 */
	private static final String DATABASE_NAME = "CydadorDB";
	/**
	 * Raising this makes the framework call onUpgrade on devices that hold an older file.
	 * onUpgrade adds the claim damage columns only when going from 16 or later to exactly 19. From
	 * 16 or later to any other version it neither drops nor alters Claims, and onCreate's CREATE
	 * TABLE IF NOT EXISTS then leaves the existing Claims table unchanged.
	 */
	private static final int DATABASE_VERSION = 19;
    
    /**
     * Lazily created shared helper. It is assigned only inside the synchronized getInstance, so
     * two threads cannot both see null and build two helpers.
     */
    private static DbHelper mInstance = null;
    /**
     * Context used for resources, for the package name and for the DataManager calls. The
     * constructor does not set it; only getInstance does. onCreate's XML loaders dereference it,
     * so getInstance must have run before the first getReadableDatabase or getWritableDatabase
     * call triggers onCreate.
     */
    private static Context cydadorContext;
	
	/**
	 * Table names. Claims and FavOffices are public, the rest are visible only inside this class.
	 */
	private static final String DB_DAMAGE_TABLE = "CarDamage";
	private static final String DB_GARAGES_TABLE = "Garages";
	public static final String DB_CLAIMS_TABLE = "Claims";
	private static final String DB_NEWS_TABLE = "News";
	private static final String DB_NEWS_IMAGES_TABLE = "NewsImages";
	private static final String DB_OFFICES_TABLE = "Offices";
	private static final String DB_CLOSING_HOURS_CC_TABLE = "ClosingHoursCC";
	private static final String DB_PRODUCTS_TABLE = "Products";
	private static final String DB_PRODUCTS_IMAGES_TABLE = "ProductsImages";
	private static final String DB_CLOSING_HOURS_OFFICE_TABLE = "ClosingHoursOffices";
	private static final String DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE = "ClosingHoursOfficeException";
	public static final String DB_FAV_OFFICES_TABLE = "FavOffices";
    
    /**
     * AUTOINCREMENT key of Claims. insertClaim checks whether the ContentValues hold this key to
     * choose between inserting a new claim and updating an existing one.
     */
    public static final String KEY_CLAIMID = "_id";
	/**
	 * The one data column of CarDamage, declared NOT NULL, next to the KEY_CARPART key.
	 */
	public static final String KEY_DAMAGE = "Damaged";
	//Fields for the garage table
    public static final String KEY_GARAGEID = "id";
    /**
     * Column names of Garages. insertGarages reads XML attributes with the same literal names, so
     * renaming a constant also requires renaming the attribute in the garages XML and the literal
     * in insertGarages.
     */
    public static final String KEY_GARAGENAME= "garageName";
    public static final String KEY_GARAGENUMBER = "garagePhone";
    public static final String KEY_GARAGESTREET = "garageStreet";
    public static final String KEY_GARAGEPOSTCODE = "garagePosteCode";
    /**
     * Derived column that no source supplies directly. insertGarages and updateGarages build it as
     * a space, the street, a comma and space, the city and a trailing space; street "Main 1" and
     * city "Gent" give " Main 1, Gent ".
     */
    public static final String KEY_GARAGEADDRESS = "garageAddress";
    public static final String KEY_GARAGECITY = "garageCity";
    /**
     * Brand list text. getGARAGEsData(String, String) matches a brand as a substring of it and
     * also accepts rows whose value contains "All brands". insertGarages stores "All" when the XML
     * attribute is missing or empty.
     */
    public static final String KEY_GARAGEBRAND = "garageBrands";
    //Fields for the news table
    public static final String KEY_NEWS_ID = "_id";
    /**
     * News columns, one set per language. updateNews binds the published flags from the record's
     * getters, getNews selects rows whose flag for the chosen language equals 'true', and
     * updateNews drops records whose three flags all equal "false".
     */
    public static final String KEY_NEWS_NAME = "name";
    public static final String KEY_NEWS_TITLE_NL = "title_nl";
    public static final String KEY_NEWS_TITLE_FR = "title_fr";
    public static final String KEY_NEWS_TITLE_EN = "title_en";
    public static final String KEY_NEWS_BODY_NL = "body_nl";
    public static final String KEY_NEWS_BODY_FR = "body_fr";
    public static final String KEY_NEWS_BODY_EN = "body_en";
    public static final String KEY_NEWS_THUMBNAIL_NL = "thumbnail_nl";
    public static final String KEY_NEWS_THUMBNAIL_FR = "thumbnail_fr";
    public static final String KEY_NEWS_THUMBNAIL_EN = "thumbnail_en";
    public static final String KEY_NEWS_PUBLISH_DATE_NL = "publish_date_nl";
    public static final String KEY_NEWS_PUBLISH_DATE_FR = "publish_date_fr";
    public static final String KEY_NEWS_PUBLISH_DATE_EN = "publish_date_en";
    public static final String KEY_NEWS_PUBLISHED_NL = "published_nl";
    public static final String KEY_NEWS_PUBLISHED_FR = "published_fr";
    public static final String KEY_NEWS_PUBLISHED_EN = "published_en";
    /**
     * Read state of a news row. updateNews fills it from getIsUnread, and updateReadStatusNews
     * later overwrites it with the NewsItem's getIsRead value.
     */
    public static final String KEY_NEWS_UNREAD = "unread";
    //Fields for the news images table
    public static final String KEY_NEWS_IMAGE_ID = "_id";
    /**
     * News image columns. newsId holds the linked news record's id, and deleteImagesForNewsRecord
     * uses it to find the files to delete; path is the absolute file path on the device.
     */
    public static final String KEY_NEWS_IMAGE_NAME = "name";
    public static final String KEY_NEWS_IMAGE_PATH = "path";
	public static final String KEY_NEWS_IMAGE_NEWS_ID = "newsId";
	
	//Fields for the product images table
    public static final String KEY_PRODUCT_IMAGE_ID = "_id";
    /**
     * Product image columns. updateProductImages fills productId from getLinkedObjectId, and
     * deleteImagesForProduct matches this column against the product name it receives.
     */
    public static final String KEY_PRODUCT_IMAGE_NAME = "name";
    public static final String KEY_PRODUCT_IMAGE_PATH = "path";
	public static final String KEY_PRODUCT_IMAGE_PRODUCT_ID = "productId";
	
    //Fields for the Offices table
    public static final String KEY_OFFICE_CYDADOR_ID = "_id";
    /**
     * Office columns. _id is the text primary key filled from the XML "_id" attribute or
     * Office.getOfficeId, and ID_SFDC is a second identifier that getIdfromSFDCId searches on.
     */
    public static final String KEY_OFFICE_SFDC_ID = "ID_SFDC";
    public static final String KEY_OFFICE_NAME_NL = "Name_NL";
    public static final String KEY_OFFICE_NAME_FR = "Name_FR";
    public static final String KEY_OFFICE_NAME_EN = "Name_EN";
    public static final String KEY_OFFICE_PHONE = "Phone";
    public static final String KEY_OFFICE_STREET = "Street_Nr";
    public static final String KEY_OFFICE_POSTCODE = "Postal";
    public static final String KEY_OFFICE_CITY = "City";
    /**
     * Flags stored as text. Queries compare Exclude_from_all with 'false' and NL and FR with
     * 'true'; SQLite's default comparison is case sensitive, so only those exact lowercase strings
     * match.
     */
    public static final String KEY_OFFICE_EXCLUDE_FROM_ALL = "Exclude_from_all";
    public static final String KEY_OFFICE_EMAIL = "Email";
    public static final String KEY_OFFICE_ISNL = "NL";
    public static final String KEY_OFFICE_ISFR = "FR";
    public static final String KEY_OFFICE_ISBRU = "BRU";
    /**
     * Opening hours, with hours and minutes in separate nullable text columns. The groups are
     * Mo_We, Thu and Fr with two timeslots each, and Sat with one timeslot plus three language
     * comments.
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
    public static final String KEY_OFFICE_SAT_COMMENT_EN = "Sat_Comment_EN";
    public static final String KEY_OFFICE_SAT_COMMENT_NL = "Sat_Comment_NL";
    public static final String KEY_OFFICE_SAT_COMMENT_FR = "Sat_Comment_FR";
    
  //Fields for the ClosingHoursCC table
    public static final String KEY_CLOSING_HOURS_CC_ID = "ccID";
    /**
     * Closing-hours table keyed by ccID. ccDate is written through SQLite's date(), which stores
     * YYYY-MM-DD text, so comparing it with date(today) works as a plain text comparison in date
     * order.
     */
    public static final String KEY_CLOSING_HOURS_CC_NAME = "ccName";
    public static final String KEY_CLOSING_HOURS_CC_DATE = "ccDate";
    public static final String KEY_CLOSING_HOURS_CC_ALL_DAY = "allDayClosed";
    public static final String KEY_CLOSING_HOURS_CC_FROM_HOUR = "fromHour";
    public static final String KEY_CLOSING_HOURS_CC_FROM_MINUTE = "fromMinute";
    public static final String KEY_CLOSING_HOURS_CC_TILL_HOUR = "tillHour";
    public static final String KEY_CLOSING_HOURS_CC_TILL_MINUTE = "tillMinute";
    public static final String KEY_CLOSING_HOURS_CC_REMARK_NL = "remarkNL";
    public static final String KEY_CLOSING_HOURS_CC_REMARK_FR = "remarkFR";
    public static final String KEY_CLOSING_HOURS_CC_REMARK_EN = "remarkEN";
    
    
  //Fields for the ClosingHours Offices table
    public static final String KEY_CLOSING_HOURS_OFFICE_ID = "ccID";
    /**
     * The office closing-hours constants hold the same strings as the CC constants but are used
     * against the ClosingHoursOffices table; changing one set does not affect the other table.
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
     * Scope flags, declared INTEGER NOT NULL. insertClosingHoursOffice binds them as
     * String.valueOf of the getters; SQLite's INTEGER affinity turns numeric text into integers
     * and keeps any other text as it is.
     */
    public static final String KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES = "allOfficesClosed";
    public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_NL = "onlyNL";
    public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_FR = "onlyFR";
    public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_BRU = "onlyBRU";
    
  //Fields for the ClosingHours Office Exception table
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID = "closingDayExceptionId";
    /**
     * Per-office exceptions. The column closingDayId receives getOfficeId when rows are inserted,
     * and getOfficeClosingHoursExById filters on it with the office id.
     */
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID = "closingDayId";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE = "closingDayDate";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY = "allDayClosed";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR = "fromHour";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE = "fromMinute";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR = "tillHour";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE = "tillMinute";
    
  //Fields for the Products table
    public static final String KEY_PRODUCT_ID = "_id";
    /**
     * Product columns. _id is an AUTOINCREMENT integer, so rows get ids in XML order, and
     * getAllProducts sorts by _id to keep that order. updateProducts matches rows by name instead.
     */
    public static final String KEY_PRODUCT_CYDADOR_NAME = "name";
    public static final String KEY_PRODUCT_CYDADOR_TITLE_NL = "title_nl";
    public static final String KEY_PRODUCT_CYDADOR_TITLE_FR = "title_fr";
    public static final String KEY_PRODUCT_CYDADOR_TITLE_EN = "title_en";
    public static final String KEY_PRODUCT_HTM_EN = "html_file_name_en";
    public static final String KEY_PRODUCT_HTM_FR = "html_file_name_fr";
    public static final String KEY_PRODUCT_HTM_NL = "html_file_name_nl";
    public static final String KEY_PRODUCT_FOOTER_EN = "footer_file_name_en";
    public static final String KEY_PRODUCT_FOOTER_FR = "footer_file_name_fr";
    public static final String KEY_PRODUCT_FOOTER_NL = "footer_file_name_nl";
    public static final String KEY_PRODUCT_SITE_EN = "site_url_en";
    public static final String KEY_PRODUCT_SITE_NL = "site_url_nl";
    public static final String KEY_PRODUCT_SITE_FR = "site_url_fr";
    
  //Fields for the Fav Offices table
    public static final String KEY_FAV_OFFICE_ID = "_id";
    /**
     * Favourite office columns: a text _id key, a postal_code that getFavOfficeByPostalCode
     * matches exactly, and a match_id returned with it.
     */
    public static final String KEY_MATCH_ID = "match_id";
	public static final String KEY_POSTAL_CODE = "postal_code";
    
    /**
     * Claim column names. In onCreate only SentToSFDC, statusSFDC and claimType are NOT NULL, so
     * an insert through insertClaim must supply those three.
     */
    public static final String CLAIM_SENTTOSFDC = "SentToSFDC";
	public static final String CLAIM_STATUSSFDC = "statusSFDC";
	public static final String CLAIM_CLAIMTYPE = "claimType";
	public static final String CLAIM_SFDCID = "sfdcID";
	public static final String CLAIM_STEP = "Step";
	public static final String CLAIM_ACCIDENTDATE = "accidentDate";
	public static final String CLAIM_QUESTION1 = "question1";
	public static final String CLAIM_QUESTION2 = "question2";
	public static final String CLAIM_QUESTION3 = "question3";
	public static final String CLAIM_QUESTION4 = "question4";
	public static final String CLAIM_LOCATION_UPD = "location_upd";
	public static final String CLAIM_LOCATION_LATITUDE = "location_latitude";
	public static final String CLAIM_LOCATION_LONGITUDE = "location_longitude";
	public static final String CLAIM_LOCATION_STREET = "location_street";
	public static final String CLAIM_LOCATION_NUMBER = "location_number";
	public static final String CLAIM_LOCATION_POSTCODE = "location_postcode";
	public static final String CLAIM_LOCATION_CITY = "location_city";
	public static final String CLAIM_LOCATION_COUNTRY = "location_country";
	public static final String CLAIM_LOCATION_PHOTO1 = "location_photo1";
	public static final String CLAIM_LOCATION_PHOTO2 = "location_photo2";
	public static final String CLAIM_DAMAGE_PHOTO1 = "damage_photo1";
	public static final String CLAIM_DAMAGE_PHOTO2 = "damage_photo2";
	public static final String CLAIM_PVEAF_PHOTO1 = "pveaf_photo1";
	public static final String CLAIM_PVEAF_PHOTO2 = "pveaf_photo2";
	public static final String CLAIM_DAMAGEAREA_SCREENSHOTUP = "damagearea_screenshotUp";
	public static final String CLAIM_DAMAGEAREA_SCREENSHOTFRONT = "damagearea_screenshotFront";
	public static final String CLAIM_LASTNAME = "lastName";
	public static final String CLAIM_FIRSTNAME = "firstName";
    public static final String CLAIM_ACCOUNT_NUMBER = "account_number";
	public static final String CLAIM_PHONENUMBER = "phoneNumber";
	public static final String CLAIM_POSTCODE = "postCode";
	public static final String CLAIM_EMAIL = "email";
	public static final String CLAIM_DESCRIPTIONACCIDENT = "descriptionAccident";
	public static final String CLAIM_BRAND = "brand";
	public static final String CLAIM_NUMBERPLATE = "numberPlate";
	public static final String CLAIM_INSURANCENUMBER = "insuranceNumber";
	public static final String CLAIM_GARAGE = "garage";
	public static final String CLAIM_ACCIDENTTYPE = "accidentType";
	public static final String CLAIM_PVAVAILABLE = "pvAvailable";
	public static final String CLAIM_PVNUMBER = "pvNumber";
	public static final String CLAIM_GARAGESTREET = "garageStreet";
	public static final String CLAIM_GARAGENUMBER = "garageNumber";
	public static final String CLAIM_GARAGECITY = "garageCity";
	public static final String CLAIM_GARAGEPOSTCODE = "garagePostcode";
	public static final String CLAIM_GARAGEMANUALNAME = "garageManualName";
	public static final String CLAIM_ZIPFILE = "zipFile";
	public static final String CLAIM_GARAGEID = "garageId";
	/**
	 * Per-area damage columns stored as text. onUpgrade adds them with the default 'false', and
	 * vehicle with the default 'car', when it keeps an existing Claims table.
	 */
	public static final String CLAIM_BROOF = "bRoof";
	public static final String CLAIM_BLEFT = "bLeft";
	public static final String CLAIM_BRIGHT = "bRight";
	public static final String CLAIM_BHOOD = "bHood";
	public static final String CLAIM_BTRUNK = "bTrunk";
	public static final String CLAIM_BLEFTFRONT = "bLeftFront";
	public static final String CLAIM_BRIGHTFRONT = "bRightFront";
	public static final String CLAIM_BFRONT = "bFront";
	public static final String CLAIM_BLEFTREAR = "bLeftRear";
	public static final String CLAIM_BRIGHTREAR = "bRightRear";
	public static final String CLAIM_BREAR = "bRear";
	public static final String CLAIM_VEHICLE = "vehicle";

	/**
	 * AUTOINCREMENT key of CarDamage.
	 */
	public static final String KEY_CARPART = "_id";
	
	/**
	 * Language codes. They pick the column set in the query methods, double as region codes in
	 * getAllOfficesForRegion, and become the suffix of news HTML file names in
	 * deleteHTMLFileForNewsRecord, such as id_0.html for DUTCH.
	 */
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;
	
	
	/**
	 * Opens CydadorDB at DATABASE_VERSION with the default cursor factory. It leaves
	 * cydadorContext unset, so getInstance is the entry point that prepares the helper for
	 * onCreate.
	 */
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

    /**
     * Returns the shared helper and replaces the stored context on every call, even when the
     * helper already exists. If activity A creates the helper and activity B calls later, the
     * helper keeps A's context for the database file, while resource lookups and DataManager calls
     * use B's.
     */
    public static synchronized DbHelper getInstance(Context ctx) {
    	cydadorContext = ctx;
        if (mInstance == null) {
            mInstance = new DbHelper(ctx);
        }
        return mInstance;
    }
	
	/**
	 * Called by the framework the first time a database is requested for a new file, and also
	 * called directly from onUpgrade. Tables are created before the loaders run because the
	 * loaders insert into them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	    // CarDamage uses IF NOT EXISTS, and onUpgrade does not drop it, so its rows survive
	    // upgrades.
	    db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_DAMAGE_TABLE + " (" +
	    		KEY_CARPART + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
	    		KEY_DAMAGE + " TEXT NOT NULL" + ");");
	    // Garages is created without IF NOT EXISTS, so this statement throws if the table exists.
	    // onUpgrade drops Garages before it calls onCreate.
	    db.execSQL("CREATE TABLE "+DB_GARAGES_TABLE+" ("+
	    		KEY_GARAGEID + " TEXT PRIMARY KEY, " +
		    	KEY_GARAGENAME+ " TEXT NOT NULL, " +
		    	KEY_GARAGENUMBER + " TEXT NOT NULL, " +
		    	KEY_GARAGEADDRESS + " TEXT NOT NULL, " +
		    	KEY_GARAGESTREET + " TEXT NOT NULL, " +
		    	KEY_GARAGEPOSTCODE + " TEXT NOT NULL, " +
		    	KEY_GARAGECITY + " TEXT NOT NULL, " +
		    	KEY_GARAGEBRAND + " TEXT NOT NULL" + ");");
	    // News table as built on a fresh install. Every column is nullable, including title_en.
	    db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_NEWS_TABLE+" ("+
	    		KEY_NEWS_ID + " TEXT PRIMARY KEY, " +
		    	KEY_NEWS_NAME+ " TEXT NULL, " +
		    	KEY_NEWS_TITLE_NL + " TEXT NULL, " +
		    	KEY_NEWS_TITLE_FR + " TEXT NULL, " +
		    	KEY_NEWS_TITLE_EN + " TEXT NULL, " +
		    	KEY_NEWS_BODY_NL + " TEXT NULL, " +
		    	KEY_NEWS_BODY_FR + " TEXT NULL, " +
		    	KEY_NEWS_BODY_EN + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_NL + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_FR + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_EN + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_NL + " DATE NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_FR + " DATE NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_EN + " DATE NULL, " +
		    	KEY_NEWS_PUBLISHED_NL + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISHED_FR + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISHED_EN + " TEXT NULL, " +
		    	KEY_NEWS_UNREAD + " TEXT NULL" + ");");
		// Office schema. The same column list appears in updateOffices' CREATE TABLE IF NOT
		// EXISTS, so a schema change must be made in both places.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_OFFICES_TABLE+" ("+
	    		KEY_OFFICE_CYDADOR_ID + " TEXT PRIMARY KEY, " +
		    	KEY_OFFICE_NAME_NL+ " TEXT NOT NULL, " +
		    	KEY_OFFICE_NAME_FR + " TEXT NOT NULL, " +
		    	KEY_OFFICE_NAME_EN + " TEXT NOT NULL, " +
		    	KEY_OFFICE_PHONE + " TEXT NOT NULL, " +
		    	KEY_OFFICE_STREET + " TEXT NOT NULL, " +
		    	KEY_OFFICE_POSTCODE + " TEXT NOT NULL, " +
		    	KEY_OFFICE_CITY + " TEXT NOT NULL, " +
		    	KEY_OFFICE_EXCLUDE_FROM_ALL + " TEXT NOT NULL, " +
		    	KEY_OFFICE_EMAIL + " TEXT NOT NULL, " +
		    	KEY_OFFICE_ISNL + " TEXT NOT NULL, " +
		    	KEY_OFFICE_ISFR + " TEXT NOT NULL, " +
		    	KEY_OFFICE_ISBRU + " TEXT NOT NULL, " +
		    	KEY_OFFICE_MOWE_T1_FROM_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_MOWE_T1_FROM_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_MOWE_T1_TILL_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_MOWE_T1_TILL_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_MOWE_T2_FROM_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_MOWE_T2_FROM_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_MOWE_T2_TILL_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_MOWE_T2_TILL_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T1_FROM_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T1_FROM_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T1_TILL_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T1_TILL_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T2_FROM_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T2_FROM_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T2_TILL_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_THU_T2_TILL_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T1_FROM_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T1_FROM_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T1_TILL_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T1_TILL_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T2_FROM_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T2_FROM_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T2_TILL_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_FR_T2_TILL_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_SAT_T1_FROM_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_SAT_T1_FROM_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_SAT_T1_TILL_HRS + " TEXT NULL, " +
		    	KEY_OFFICE_SAT_T1_TILL_MIN + " TEXT NULL, " +
		    	KEY_OFFICE_SAT_COMMENT_EN + " TEXT NULL, " +
		    	KEY_OFFICE_SAT_COMMENT_NL + " TEXT NULL, " +
		    	KEY_OFFICE_SAT_COMMENT_FR + " TEXT NULL, " +
		    	KEY_OFFICE_SFDC_ID + " TEXT NOT NULL)" + ";");
		// Closing-hours table for the name prefix CC. insertClosingHoursCC repeats this statement,
		// so both copies must stay identical.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_CC_TABLE+" ("+
	    		KEY_CLOSING_HOURS_CC_ID + " TEXT PRIMARY KEY, " +
		    	KEY_CLOSING_HOURS_CC_NAME+ " TEXT NOT NULL, " +
		    	KEY_CLOSING_HOURS_CC_DATE + " DATE NOT NULL, " +
		    	KEY_CLOSING_HOURS_CC_ALL_DAY + " INTEGER NOT NULL, " +
		    	KEY_CLOSING_HOURS_CC_FROM_HOUR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_CC_FROM_MINUTE + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_CC_TILL_HOUR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_CC_TILL_MINUTE + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_CC_REMARK_NL + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_CC_REMARK_FR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_CC_REMARK_EN + " TEXT NULL);");	
		// Office closing hours. The same definition is repeated in getOfficeClosingHours,
		// getOfficeClosingHoursForFuture and insertClosingHoursOffice.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_TABLE+" ("+
	    		KEY_CLOSING_HOURS_OFFICE_ID + " TEXT PRIMARY KEY, " +
		    	KEY_CLOSING_HOURS_OFFICE_NAME + " TEXT NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_DATE + " DATE NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_ALL_DAY + " INTEGER NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_FROM_HOUR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_TILL_HOUR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_REMARK_NL + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_REMARK_FR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_REMARK_EN + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES + " INTEGER NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_ONLY_NL + " INTEGER NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_ONLY_FR + " INTEGER NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_ONLY_BRU + " INTEGER NOT NULL);");
		// Office closing exceptions. The same definition is repeated in the exception queries and
		// in insertClosingHoursOfficeExceptions.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE+" ("+
	    		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID + " TEXT PRIMARY KEY, " +
		    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID + " TEXT NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " DATE NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY + " INTEGER NOT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR + " TEXT NULL, " +
		    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE + " TEXT NULL" + ");");	
		 // Products is created without IF NOT EXISTS, which works because onUpgrade drops it
		 // first; insertProducts then fills it again from XML.
		 db.execSQL("CREATE TABLE "+DB_PRODUCTS_TABLE+" ("+
		    		KEY_PRODUCT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +  
			    	KEY_PRODUCT_CYDADOR_NAME+ " TEXT NOT NULL, " +
			    	KEY_PRODUCT_CYDADOR_TITLE_NL + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_CYDADOR_TITLE_FR + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_CYDADOR_TITLE_EN + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_HTM_EN + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_HTM_FR + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_HTM_NL + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_FOOTER_EN + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_FOOTER_FR + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_FOOTER_NL + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_SITE_EN + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_SITE_NL + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_SITE_FR + " TEXT NOT NULL" + ");");
	 // Product image metadata. onUpgrade does not drop it, so its rows and the files they point to
	 // survive upgrades.
	 db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_PRODUCTS_IMAGES_TABLE+" ("+
	    		KEY_PRODUCT_IMAGE_ID + " TEXT PRIMARY KEY, " +
		    	KEY_PRODUCT_IMAGE_NAME+ " TEXT NOT NULL, " +
		    	KEY_PRODUCT_IMAGE_PRODUCT_ID + " TEXT NOT NULL, " +
		    	KEY_PRODUCT_IMAGE_PATH + " TEXT NULL" + ");");	
	 
	 
	 
	 // Claims schema. Columns after claimType are nullable so a claim can be saved step by step
	 // through insertClaim. The onUpgrade ALTER statements must match the trailing damage and
	 // vehicle columns here.
	 db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_CLAIMS_TABLE + " (" +
				KEY_CLAIMID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			    CLAIM_SENTTOSFDC + " TEXT NOT NULL, " +
	    		CLAIM_STATUSSFDC + " TEXT NOT NULL, " +
	    		CLAIM_CLAIMTYPE + " TEXT NOT NULL, " +
	    		CLAIM_SFDCID + " TEXT NULL, " +
	    		CLAIM_STEP + " TEXT NULL, " +
	    		CLAIM_ACCIDENTDATE + " TEXT NULL, " +
	    		CLAIM_QUESTION1 + " TEXT NULL, " +
	    		CLAIM_QUESTION2 + " TEXT NULL, " +
	    		CLAIM_QUESTION3 + " TEXT NULL, " +
	    		CLAIM_QUESTION4 + " TEXT NULL, " +
	    		CLAIM_LOCATION_UPD + " TEXT NULL, " +
	    		CLAIM_LOCATION_LATITUDE + " TEXT NULL, " +
	    		CLAIM_LOCATION_LONGITUDE + " TEXT NULL, " +
	    		CLAIM_LOCATION_STREET + " TEXT NULL, " +
	    		CLAIM_LOCATION_NUMBER + " TEXT NULL, " +
	    		CLAIM_LOCATION_POSTCODE + " TEXT NULL, " +
	    		CLAIM_LOCATION_CITY + " TEXT NULL, " +
	    		CLAIM_LOCATION_COUNTRY + " TEXT NULL, " +
	    		CLAIM_LOCATION_PHOTO1 + " TEXT NULL, " +
	    		CLAIM_LOCATION_PHOTO2 + " TEXT NULL, " +
	    		CLAIM_DAMAGE_PHOTO1 + " TEXT NULL, " +
	    		CLAIM_DAMAGE_PHOTO2 + " TEXT NULL, " +
	    		CLAIM_PVEAF_PHOTO1 + " TEXT NULL, " +
	    		CLAIM_PVEAF_PHOTO2 + " TEXT NULL, " +
	    		CLAIM_DAMAGEAREA_SCREENSHOTUP + " TEXT NULL, " +
	    		CLAIM_DAMAGEAREA_SCREENSHOTFRONT + " TEXT NULL, " +
	    		CLAIM_LASTNAME + " TEXT NULL, " +
	    		CLAIM_FIRSTNAME + " TEXT NULL, " +
	    		CLAIM_ACCOUNT_NUMBER +" TEXT NULL, "	+ 
	    		CLAIM_PHONENUMBER + " TEXT NULL, " +
	    		CLAIM_POSTCODE + " TEXT NULL, " +
	    		CLAIM_EMAIL + " TEXT NULL, " +
	    		CLAIM_DESCRIPTIONACCIDENT + " TEXT NULL, " +
	    		CLAIM_BRAND + " TEXT NULL, " +
	    		CLAIM_NUMBERPLATE + " TEXT NULL, " +
	    		CLAIM_INSURANCENUMBER + " TEXT NULL, " +
	    		CLAIM_GARAGE + " TEXT NULL, " +
	    		CLAIM_ACCIDENTTYPE + " TEXT NULL, " +
	    		CLAIM_PVAVAILABLE + " TEXT NULL, " +
	    		CLAIM_PVNUMBER + " TEXT NULL, " +
	    		CLAIM_GARAGESTREET + " TEXT NULL, " +
	    		CLAIM_GARAGENUMBER + " TEXT NULL, " +
	    		CLAIM_GARAGECITY + " TEXT NULL, " +
	    		CLAIM_GARAGEPOSTCODE + " TEXT NULL, " +
	    		CLAIM_GARAGEMANUALNAME + " TEXT NULL, " +
	    		CLAIM_ZIPFILE + " TEXT NULL, " +
	    		CLAIM_GARAGEID + " TEXT NULL, " +
	    		CLAIM_BROOF + " TEXT NULL, " +
	    		CLAIM_BLEFT + " TEXT NULL, " +
	    		CLAIM_BRIGHT + " TEXT NULL, " +
	    		CLAIM_BHOOD + " TEXT NULL, " +
	    		CLAIM_BTRUNK + " TEXT NULL, " +
	    		CLAIM_BLEFTFRONT + " TEXT NULL, " +
	    		CLAIM_BRIGHTFRONT + " TEXT NULL, " +
	    		CLAIM_BFRONT + " TEXT NULL, " +
	    		CLAIM_BLEFTREAR + " TEXT NULL, " +
	    		CLAIM_BRIGHTREAR + " TEXT NULL, " +
	    		CLAIM_BREAR + " TEXT NULL, " +
	    		CLAIM_VEHICLE + " TEXT NULL" + ");");
	 
	 // News image metadata. onUpgrade does not drop it, even though the News table itself is
	 // dropped and rebuilt.
	 db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_NEWS_IMAGES_TABLE+" ("+
	    		KEY_NEWS_IMAGE_ID + " TEXT PRIMARY KEY, " +
		    	KEY_NEWS_IMAGE_NAME+ " TEXT NOT NULL, " +
		    	KEY_NEWS_IMAGE_NEWS_ID + " TEXT NOT NULL, " +
		    	KEY_NEWS_IMAGE_PATH + " TEXT NULL" + ");");	
	 
	 // Favourite office mapping. onUpgrade drops it unconditionally, and insertFavOffices fills it
	 // again from XML.
	 db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_FAV_OFFICES_TABLE+" ("+
	    		KEY_FAV_OFFICE_ID + " TEXT PRIMARY KEY, " +
		    	KEY_POSTAL_CODE + " TEXT NOT NULL, " +
		    	KEY_MATCH_ID + " TEXT NOT NULL" + ");");
	 
	 
	 // The loaders receive the db that onCreate was given instead of calling getWritableDatabase.
	 // Calling getWritableDatabase from inside onCreate would make SQLiteOpenHelper throw
	 // IllegalStateException for recursive access. Each loader runs its own transaction.
	 insertGarages(db);
	 insertOffices(db);
	 insertFavOffices(db);
	 insertProducts(db);
	 
	 // Turns off SQLiteDatabase's own locking for this connection once loading is done, so the
	 // loads above run with locking on.
	 db.setLockingEnabled(false);
	 
	
	}

	/**
	 * Drops garages, offices, products, the closing-hours tables and news, so data downloaded for
	 * them is lost and replaced by the bundled XML until the next sync. CarDamage, NewsImages and
	 * ProductsImages are not touched. Claims are kept from version 16 or later and dropped below
	 * 16.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ DB_GARAGES_TABLE);
	    db.execSQL("DROP TABLE IF EXISTS "+ DB_OFFICES_TABLE);
	    db.execSQL("DROP TABLE IF EXISTS "+ DB_PRODUCTS_TABLE);
	    db.execSQL("DROP TABLE IF EXISTS "+ DB_CLOSING_HOURS_CC_TABLE);
	    db.execSQL("DROP TABLE IF EXISTS "+ DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE);
	    db.execSQL("DROP TABLE IF EXISTS "+ DB_CLOSING_HOURS_OFFICE_TABLE);
	    db.execSQL("DROP TABLE IF EXISTS "+ DB_NEWS_TABLE);
	    
	    // Example: upgrading from 17 to 19 keeps every saved claim and appends twelve columns, so
	    // old claims read 'false' for each damage area and 'car' for vehicle. From 18 to 19 the
	    // same twelve ALTER statements run.
	    if(oldVersion >= 16 && newVersion == 19) {
	    	db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BROOF + " TEXT DEFAULT 'false'" );
	    	db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BLEFT + " TEXT DEFAULT 'false'" );
		 	db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BRIGHT + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BHOOD + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BTRUNK + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BLEFTFRONT + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BRIGHTFRONT + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BFRONT + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BLEFTREAR + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BRIGHTREAR + " TEXT DEFAULT 'false'" );
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_BREAR + " TEXT DEFAULT 'false'" );	
			db.execSQL("ALTER TABLE "+ DB_CLAIMS_TABLE + " ADD COLUMN " + CLAIM_VEHICLE + " TEXT DEFAULT 'car'" );
	    }
	    else if(oldVersion < 16){
	    	// Below version 16 the claims table is discarded, and onCreate rebuilds it empty with
	    	// the full column set.
	    	db.execSQL("DROP TABLE IF EXISTS "+ DB_CLAIMS_TABLE);
	    }
	    
	    
	    // Dropped on every upgrade so insertFavOffices can reload it without hitting key conflicts
	    // on _id.
	    db.execSQL("DROP TABLE IF EXISTS "+ DB_FAV_OFFICES_TABLE);
	    
	    // Rebuilds every table that is now missing and runs the four XML loaders again. Tables
	    // that still exist are skipped through IF NOT EXISTS.
	    onCreate(db);
	    
	}
	
	/**
	 * Saves a claim and returns its id as text. Without _id the row is inserted and the new rowid
	 * is returned; SQLiteDatabase.insert returns -1 on failure, which gives "-1". With _id the
	 * matching row is updated and the given id is returned, whether or not a row matched.
	 */
	public String insertClaim(ContentValues newClaim){
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		String myClaimID;
		//Check if the ID is null or not
		if(newClaim.get(KEY_CLAIMID) == null){
			long rowID = cydadorDatabase.insert(DB_CLAIMS_TABLE,null,newClaim);
			myClaimID = Long.toString(rowID);
		}else{
			myClaimID = String.valueOf(newClaim.get(KEY_CLAIMID));
			String[] where = {myClaimID};
			cydadorDatabase.update(DB_CLAIMS_TABLE,newClaim,KEY_CLAIMID + "=?",where);
		}
		// Closes the shared connection; the next getReadableDatabase or getWritableDatabase call
		// on this helper opens it again.
		cydadorDatabase.close();
		return myClaimID;
	}
	/**
	 * Deletes the claim whose _id equals the given text. An unknown id deletes nothing, and the
	 * connection stays open.
	 */
	public void deleteClaim(String myClaimID){
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		String[] where = {myClaimID};
		cydadorDatabase.delete(DB_CLAIMS_TABLE,KEY_CLAIMID + "=?",where);
	}
	
	/**
	 * Returns the requested columns, or every column when columns is null, newest claim first,
	 * because AUTOINCREMENT ids only grow. The caller must close the cursor.
	 */
	public Cursor getAllClaims(String[] columns){
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
        String orderBy = KEY_CLAIMID +" DESC" ;
        return cydadorDatabase.query(DB_CLAIMS_TABLE,columns,null,null,null,null,orderBy);
	}
	
	/**
	 * Returns every garage in table order. Each inner list is ordered name, phone, address, brand,
	 * id, which differs from the projection order, so callers must index by that order. An empty
	 * table gives an empty list.
	 */
	public ArrayList<ArrayList<String>> getGARAGEsData(){
        SQLiteDatabase cydadorDatabase = getReadableDatabase();
        String[] columns = new String[] { KEY_GARAGEID,
        		KEY_GARAGENAME,
        		KEY_GARAGENUMBER,
        		KEY_GARAGEADDRESS,
        		KEY_GARAGEBRAND};
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        Cursor cCydador = cydadorDatabase.query(DB_GARAGES_TABLE, columns
        		, null, null, null, null, null , null);
        
        int iid = cCydador.getColumnIndex(KEY_GARAGEID);
       	int iName = cCydador.getColumnIndex(KEY_GARAGENAME);
        int iPhone = cCydador.getColumnIndex(KEY_GARAGENUMBER);
        int iAddress = cCydador.getColumnIndex(KEY_GARAGEADDRESS);
        int iBrand = cCydador.getColumnIndex(KEY_GARAGEBRAND);
        // Starts at moveToFirst; on an empty cursor isAfterLast is already true, so the body never
        // runs.
        for (cCydador.moveToFirst();!cCydador.isAfterLast();cCydador.moveToNext()){
            ArrayList<String> temp = new ArrayList<String>();
            temp.add(cCydador.getString(iName));
            temp.add(cCydador.getString(iPhone));
            temp.add(cCydador.getString(iAddress));
            temp.add(cCydador.getString(iBrand));
            temp.add(cCydador.getString(iid));
            result.add(temp);
        }
        cCydador.close();
        
        return result;
    }
    /**
     * Filters garages by postcode prefix and brand substring, sorted by name, with the same inner
     * list layout as the unfiltered overload. Example: postCode "10" and brand "Audi" bind "10%"
     * and "%Audi%", which matches garagePosteCode "1050" with brands "Audi, VW". SQLite LIKE
     * ignores ASCII case, and % or _ inside the inputs act as wildcards.
     */
    public ArrayList<ArrayList<String>> getGARAGEsData(String postCode, String brand){
        String whereCond;
        String orderBy;
        SQLiteDatabase cydadorDatabase = getReadableDatabase();
        String[] columns = new String[] { KEY_GARAGEID,
        		KEY_GARAGENAME,
        		KEY_GARAGENUMBER,
        		KEY_GARAGEADDRESS,
        		KEY_GARAGEBRAND,
        		KEY_GARAGEPOSTCODE};
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        // Resources are needed only to read the localized all_brands label; this uses the context
        // last given to getInstance.
        Resources res = cydadorContext.getResources();
        
        // Null or empty postCode becomes "", so the pattern is "%" and every postcode matches.
        if (postCode == null || postCode.isEmpty()){
        	postCode = "";
        }
        if (brand == null || brand.isEmpty()){
        	brand = "";
        }else if(brand.equals(res.getString(R.string.all_brands))){
        	// The all_brands label shown in the UI is treated like no brand, giving the pattern
        	// "%%", which matches every non-null brand value.
        	brand = "";
        }
            // The OR clause lets garages whose brand text contains "All brands" appear for any
            // brand search, and the parentheses keep the postcode condition applied to both
            // alternatives.
            whereCond =  KEY_GARAGEPOSTCODE +" LIKE ? AND ("+ KEY_GARAGEBRAND +" LIKE ? OR "+ DbHelper.KEY_GARAGEBRAND +" LIKE '%All brands%')"  ;
            String[] whereArgs = new String[] { postCode + "%", "%" + brand + "%" };
            orderBy = KEY_GARAGENAME + " ASC";
            System.out.println("QUERY ============" + whereCond);
            Cursor cCydador = cydadorDatabase.query(DB_GARAGES_TABLE, columns
            		, whereCond, whereArgs, null, null, orderBy, null);
            
            int iid = cCydador.getColumnIndex(KEY_GARAGEID);
            int iName = cCydador.getColumnIndex(KEY_GARAGENAME);
            int iPhone = cCydador.getColumnIndex(KEY_GARAGENUMBER);
            int iAddress = cCydador.getColumnIndex(KEY_GARAGEADDRESS);
            int iBrand = cCydador.getColumnIndex(KEY_GARAGEBRAND);
            
            for (cCydador.moveToFirst();!cCydador.isAfterLast();cCydador.moveToNext()){
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(cCydador.getString(iName));
                temp.add(cCydador.getString(iPhone));
                temp.add(cCydador.getString(iAddress));
                temp.add(cCydador.getString(iBrand));
                temp.add(cCydador.getString(iid));
                result.add(temp);
            }
            cCydador.close();
        
        return result;
    }
	
	/**
	 * Loads garages from the bundled garages XML into the given database. Each "garage" start tag
	 * becomes one row; other tags are skipped. One ContentValues object is reused, and every key
	 * is set again for each garage, so no value carries over from the previous row.
	 */
	public void insertGarages(SQLiteDatabase cydadorDatabase){
    	
    	ContentValues _Values = new ContentValues();
		XmlResourceParser _xml = cydadorContext.getResources().getXml(R.xml.garages);
		
	    
	    try {
	    	
	    	// Groups all inserts into one transaction, so a large XML file is written as a single
	    	// commit instead of one per row.
	    	cydadorDatabase.beginTransaction();
	    	
	        int eventType = _xml.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            if (eventType == XmlPullParser.START_TAG) {
	            	if (_xml.getName().equals("garage")){
	            		String _id = _xml.getAttributeValue(null, "id");
	            		String _name = _xml.getAttributeValue(null, "garageName");
		    			String _phone = _xml.getAttributeValue(null, "garagePhone");
		    			String _street = _xml.getAttributeValue(null, "garageStreet");
		    			String _postcode = _xml.getAttributeValue(null, "garagePosteCode");
		    			String _city = _xml.getAttributeValue(null, "garageCity");
		    			String _brand = _xml.getAttributeValue(null, "garageBrands");
		    			// A missing or empty brand is stored as "All" instead of being left empty.
		    			if (_brand==null || _brand.isEmpty()){
		    				_brand = "All";
		    			}
		    			// replaceNull turns missing attributes into "", because every garage
		    			// column is NOT NULL and a null would make the insert fail.
		    			_Values.put(KEY_GARAGEID, replaceNull(_id));
	                	_Values.put(KEY_GARAGENAME, replaceNull(_name));
	            		_Values.put(KEY_GARAGENUMBER, replaceNull(_phone));
	            		_Values.put(KEY_GARAGECITY, replaceNull(_city));
	            		_Values.put(KEY_GARAGEBRAND, replaceNull(_brand));
	            		_Values.put(KEY_GARAGESTREET, replaceNull(_street));
	            		_Values.put(KEY_GARAGEPOSTCODE, replaceNull(_postcode));
	            		// Built from the raw attribute values, so a missing street or city appears
	            		// as the text null inside the address, unlike the columns above.
	            		_Values.put(KEY_GARAGEADDRESS, " " + _street + ", "+ _city + " " );
	            		// insert returns -1 instead of throwing on a constraint error, such as a
	            		// duplicate id, so that garage is skipped and the loop continues.
	            		cydadorDatabase.insert(DB_GARAGES_TABLE, null, _Values);
	            	}
	            
	            }
	            		               
	            eventType = _xml.next();
	        }
	        // Marks the transaction for commit; endTransaction then commits the inserts in one
	        // step.
	        cydadorDatabase.setTransactionSuccessful();
	        cydadorDatabase.endTransaction();
	    } catch (XmlPullParserException e) {
	        Log.e("SQLSetup", e.getMessage(), e);
	    } catch (IOException e) {
	    	Log.e("SQLSetup", e.getMessage(), e);
	    }finally {
        _xml.close();
	    }
    }
	
	/**
	 * Garage key names in the order insertGarages reads the XML attributes: id, name, phone,
	 * street, postcode, city, brand.
	 */
	enum GarageColumns
	{
		KEY_GARAGEID,
		KEY_GARAGENAME,
		KEY_GARAGENUMBER,
		KEY_GARAGESTREET,
		KEY_GARAGEPOSTCODE,
		KEY_GARAGECITY,
		KEY_GARAGEBRAND	
	}
	
	/**
	 * Loads offices from the bundled offices XML, one row per "office" start tag. Values are
	 * stored without replaceNull, so an office missing a NOT NULL attribute such as Email fails
	 * its insert, which returns -1, and only that office is skipped.
	 */
	public void insertOffices(SQLiteDatabase cydadorDatabase){
    	
    	ContentValues _Values = new ContentValues();
		XmlResourceParser _xml = cydadorContext.getResources().getXml(R.xml.offices);
	    
	    try {
	    	
	    	cydadorDatabase.beginTransaction();
	    	
	        int eventType = _xml.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            if (eventType == XmlPullParser.START_TAG) {
	            	if (_xml.getName().equals("office")){
	            		
	            		String _KEY_OFFICE_CYDADOR_ID = _xml.getAttributeValue(null, "_id");
	            		String _KEY_OFFICE_SFDC_ID = _xml.getAttributeValue(null, "ID_SFDC");
	            		String _KEY_OFFICE_NAME_NL = _xml.getAttributeValue(null, "Name_NL");
		    			String _KEY_OFFICE_NAME_FR = _xml.getAttributeValue(null, "Name_FR");
		    			String _KEY_OFFICE_NAME_EN = _xml.getAttributeValue(null, "Name_EN");
		    			String _KEY_OFFICE_PHONE = _xml.getAttributeValue(null, "Phone");
		    			String _KEY_OFFICE_STREET = _xml.getAttributeValue(null, "Street_Nr");
		    			String _KEY_OFFICE_POSTCODE = _xml.getAttributeValue(null, "Postal");
		    			String _KEY_OFFICE_CITY = _xml.getAttributeValue(null, "City");
		    			String _KEY_OFFICE_EXCLUDE_FROM_ALL = _xml.getAttributeValue(null, "Exclude_from_all");
		    			String _KEY_OFFICE_EMAIL = _xml.getAttributeValue(null, "Email");
		    			String _KEY_OFFICE_ISNL = _xml.getAttributeValue(null, "NL");
		    			String _KEY_OFFICE_ISFR = _xml.getAttributeValue(null, "FR");
		    			String _KEY_OFFICE_ISBRU = _xml.getAttributeValue(null, "BRU");
		    			String _KEY_OFFICE_MOWE_T1_FROM_HRS = _xml.getAttributeValue(null, "Mo_We_Timeslot1_From_hrs");
		    			String _KEY_OFFICE_MOWE_T1_FROM_MIN = _xml.getAttributeValue(null, "Mo_We_Timeslot1_From_min");
		    			String _KEY_OFFICE_MOWE_T1_TILL_HRS = _xml.getAttributeValue(null, "Mo_We_Timeslot1_Till_hrs");
		    			String _KEY_OFFICE_MOWE_T1_TILL_MIN = _xml.getAttributeValue(null, "Mo_We_Timeslot1_Till_min");
		    			String _KEY_OFFICE_MOWE_T2_FROM_HRS = _xml.getAttributeValue(null, "Mo_We_Timeslot2_From_hrs");
		    			String _KEY_OFFICE_MOWE_T2_FROM_MIN = _xml.getAttributeValue(null, "Mo_We_Timeslot2_From_min");
		    			String _KEY_OFFICE_MOWE_T2_TILL_HRS = _xml.getAttributeValue(null, "Mo_We_Timeslot2_Till_hrs");
		    			String _KEY_OFFICE_MOWE_T2_TILL_MIN = _xml.getAttributeValue(null, "Mo_We_Timeslot2_Till_min");
		    			String _KEY_OFFICE_THU_T1_FROM_HRS = _xml.getAttributeValue(null, "Thu_Timeslot1_From_hrs");
		    			String _KEY_OFFICE_THU_T1_FROM_MIN = _xml.getAttributeValue(null, "Thu_Timeslot1_From_min");
		    			String _KEY_OFFICE_THU_T1_TILL_HRS = _xml.getAttributeValue(null, "Thu_Timeslot1_Till_hrs");
		    			String _KEY_OFFICE_THU_T1_TILL_MIN = _xml.getAttributeValue(null, "Thu_Timeslot1_Till_min");
		    			String _KEY_OFFICE_THU_T2_FROM_HRS = _xml.getAttributeValue(null, "Thu_Timeslot2_From_hrs");
		    			String _KEY_OFFICE_THU_T2_FROM_MIN = _xml.getAttributeValue(null, "Thu_Timeslot2_From_min");
		    			String _KEY_OFFICE_THU_T2_TILL_HRS = _xml.getAttributeValue(null, "Thu_Timeslot2_Till_hrs");
		    			String _KEY_OFFICE_THU_T2_TILL_MIN = _xml.getAttributeValue(null, "Thu_Timeslot2_Till_min");
		    			String _KEY_OFFICE_FR_T1_FROM_HRS = _xml.getAttributeValue(null, "Fr_Timeslot1_From_hrs");
		    			String _KEY_OFFICE_FR_T1_FROM_MIN = _xml.getAttributeValue(null, "Fr_Timeslot1_From_min");
		    			String _KEY_OFFICE_FR_T1_TILL_HRS = _xml.getAttributeValue(null, "Fr_Timeslot1_Till_hrs");
		    			String _KEY_OFFICE_FR_T1_TILL_MIN = _xml.getAttributeValue(null, "Fr_Timeslot1_Till_min");
		    			String _KEY_OFFICE_FR_T2_FROM_HRS = _xml.getAttributeValue(null, "Fr_Timeslot2_From_hrs");
		    			String _KEY_OFFICE_FR_T2_FROM_MIN = _xml.getAttributeValue(null, "Fr_Timeslot2_From_min");
		    			String _KEY_OFFICE_FR_T2_TILL_HRS = _xml.getAttributeValue(null, "Fr_Timeslot2_Till_hrs");
		    			String _KEY_OFFICE_FR_T2_TILL_MIN = _xml.getAttributeValue(null, "Fr_Timeslot2_Till_min");
		    			String _KEY_OFFICE_SAT_T1_FROM_HRS = _xml.getAttributeValue(null, "Sat_Timeslot1_From_hrs");
		    			String _KEY_OFFICE_SAT_T1_FROM_MIN = _xml.getAttributeValue(null, "Sat_Timeslot1_From_min");
		    			String _KEY_OFFICE_SAT_T1_TILL_HRS = _xml.getAttributeValue(null, "Sat_Timeslot1_Till_hrs");
		    			String _KEY_OFFICE_SAT_T1_TILL_MIN = _xml.getAttributeValue(null, "Sat_Timeslot1_Till_min");
		    			String _KEY_OFFICE_SAT_COMMENT_EN = _xml.getAttributeValue(null, "Sat_Comment_EN");
		    			String _KEY_OFFICE_SAT_COMMENT_NL = _xml.getAttributeValue(null, "Sat_Comment_NL");
		    			String _KEY_OFFICE_SAT_COMMENT_FR = _xml.getAttributeValue(null, "Sat_Comment_FR");
		    			
		    			// Every office column is put again for each office, including null values,
		    			// so the shared ContentValues never keeps data from the previous office.
		    			_Values.put(KEY_OFFICE_CYDADOR_ID, _KEY_OFFICE_CYDADOR_ID);
		    			_Values.put(KEY_OFFICE_SFDC_ID, _KEY_OFFICE_SFDC_ID);
	            		_Values.put(KEY_OFFICE_NAME_NL, _KEY_OFFICE_NAME_NL);
	            		_Values.put(KEY_OFFICE_NAME_FR, _KEY_OFFICE_NAME_FR);
	            		_Values.put(KEY_OFFICE_NAME_EN, _KEY_OFFICE_NAME_EN);
	            		_Values.put(KEY_OFFICE_PHONE, _KEY_OFFICE_PHONE);
	            		_Values.put(KEY_OFFICE_STREET, _KEY_OFFICE_STREET);
	            		_Values.put(KEY_OFFICE_POSTCODE, _KEY_OFFICE_POSTCODE);
	            		_Values.put(KEY_OFFICE_CITY, _KEY_OFFICE_CITY);
	            		_Values.put(KEY_OFFICE_EXCLUDE_FROM_ALL, _KEY_OFFICE_EXCLUDE_FROM_ALL);
	            		_Values.put(KEY_OFFICE_EMAIL, _KEY_OFFICE_EMAIL);
	            		_Values.put(KEY_OFFICE_ISNL, _KEY_OFFICE_ISNL);
	            		_Values.put(KEY_OFFICE_ISFR, _KEY_OFFICE_ISFR);
	            		_Values.put(KEY_OFFICE_ISBRU, _KEY_OFFICE_ISBRU);
	            		_Values.put(KEY_OFFICE_MOWE_T1_FROM_HRS, _KEY_OFFICE_MOWE_T1_FROM_HRS);
	            		_Values.put(KEY_OFFICE_MOWE_T1_FROM_MIN, _KEY_OFFICE_MOWE_T1_FROM_MIN);
	            		_Values.put(KEY_OFFICE_MOWE_T1_TILL_HRS, _KEY_OFFICE_MOWE_T1_TILL_HRS);
	            		_Values.put(KEY_OFFICE_MOWE_T1_TILL_MIN, _KEY_OFFICE_MOWE_T1_TILL_MIN);
	            		_Values.put(KEY_OFFICE_MOWE_T2_FROM_HRS, _KEY_OFFICE_MOWE_T2_FROM_HRS);
	            		_Values.put(KEY_OFFICE_MOWE_T2_FROM_MIN, _KEY_OFFICE_MOWE_T2_FROM_MIN);
	            		_Values.put(KEY_OFFICE_MOWE_T2_TILL_HRS, _KEY_OFFICE_MOWE_T2_TILL_HRS);
	            		_Values.put(KEY_OFFICE_MOWE_T2_TILL_MIN, _KEY_OFFICE_MOWE_T2_TILL_MIN);
	            		_Values.put(KEY_OFFICE_THU_T1_FROM_HRS, _KEY_OFFICE_THU_T1_FROM_HRS);
	            		_Values.put(KEY_OFFICE_THU_T1_FROM_MIN, _KEY_OFFICE_THU_T1_FROM_MIN);
	            		_Values.put(KEY_OFFICE_THU_T1_TILL_HRS, _KEY_OFFICE_THU_T1_TILL_HRS);
	            		_Values.put(KEY_OFFICE_THU_T1_TILL_MIN, _KEY_OFFICE_THU_T1_TILL_MIN);
	            		_Values.put(KEY_OFFICE_THU_T2_FROM_HRS, _KEY_OFFICE_THU_T2_FROM_HRS);
	            		_Values.put(KEY_OFFICE_THU_T2_FROM_MIN, _KEY_OFFICE_THU_T2_FROM_MIN);
	            		_Values.put(KEY_OFFICE_THU_T2_TILL_HRS, _KEY_OFFICE_THU_T2_TILL_HRS);
	            		_Values.put(KEY_OFFICE_THU_T2_TILL_MIN, _KEY_OFFICE_THU_T2_TILL_MIN);
	            		_Values.put(KEY_OFFICE_FR_T1_FROM_HRS, _KEY_OFFICE_FR_T1_FROM_HRS);
	            		_Values.put(KEY_OFFICE_FR_T1_FROM_MIN, _KEY_OFFICE_FR_T1_FROM_MIN);
	            		_Values.put(KEY_OFFICE_FR_T1_TILL_HRS, _KEY_OFFICE_FR_T1_TILL_HRS);
	            		_Values.put(KEY_OFFICE_FR_T1_TILL_MIN, _KEY_OFFICE_FR_T1_TILL_MIN);
	            		_Values.put(KEY_OFFICE_FR_T2_FROM_HRS, _KEY_OFFICE_FR_T2_FROM_HRS);
	            		_Values.put(KEY_OFFICE_FR_T2_FROM_MIN, _KEY_OFFICE_FR_T2_FROM_MIN);
	            		_Values.put(KEY_OFFICE_FR_T2_TILL_HRS, _KEY_OFFICE_FR_T2_TILL_HRS);
	            		_Values.put(KEY_OFFICE_FR_T2_TILL_MIN, _KEY_OFFICE_FR_T2_TILL_MIN);
	            		_Values.put(KEY_OFFICE_SAT_T1_FROM_HRS, _KEY_OFFICE_SAT_T1_FROM_HRS);
	            		_Values.put(KEY_OFFICE_SAT_T1_FROM_MIN, _KEY_OFFICE_SAT_T1_FROM_MIN);
	            		_Values.put(KEY_OFFICE_SAT_T1_TILL_HRS, _KEY_OFFICE_SAT_T1_TILL_HRS);
	            		_Values.put(KEY_OFFICE_SAT_T1_TILL_MIN, _KEY_OFFICE_SAT_T1_TILL_MIN);
	            		_Values.put(KEY_OFFICE_SAT_COMMENT_EN, _KEY_OFFICE_SAT_COMMENT_EN);
	            		_Values.put(KEY_OFFICE_SAT_COMMENT_NL, _KEY_OFFICE_SAT_COMMENT_NL);
	            		_Values.put(KEY_OFFICE_SAT_COMMENT_FR, _KEY_OFFICE_SAT_COMMENT_FR);
	            		cydadorDatabase.insert(DB_OFFICES_TABLE, null, _Values);
		    			
	            	}
	            
	            }
	            		               
	            eventType = _xml.next();
	        }
	        // endTransaction is in the finally block, so it runs whether parsing succeeds or
	        // throws; without setTransactionSuccessful, as on a parse error, the inserts are
	        // rolled back.
	        cydadorDatabase.setTransactionSuccessful();
	    } catch (XmlPullParserException e) {
	        Log.e("SQLSetup", e.getMessage(), e);
	    } catch (IOException e) {
	    	Log.e("SQLSetup", e.getMessage(), e);
	    }finally {
        cydadorDatabase.endTransaction();
        _xml.close();
	    }
    }
	
	/**
	 * Loads postal-code to office mappings from the bundled favourite office XML, one row per
	 * "fav_office" start tag, with the same transaction and finally handling as insertOffices. A
	 * duplicate _id makes that insert return -1 and is skipped.
	 */
	public void insertFavOffices(SQLiteDatabase cydadorDatabase){
    	
    	ContentValues _Values = new ContentValues();
		XmlResourceParser _xml = cydadorContext.getResources().getXml(R.xml.favourite_office);
	    
	    try {
	    	
	    	cydadorDatabase.beginTransaction();
	    	
	        int eventType = _xml.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            if (eventType == XmlPullParser.START_TAG) {
	            	if (_xml.getName().equals("fav_office")){
	            		
	            		String _KEY_FAV_OFFICE_ID = _xml.getAttributeValue(null, "_id");
	            		String _KEY_POSTAL_CODE = _xml.getAttributeValue(null, "postal_code");
	            		String _KEY_MATCH_ID = _xml.getAttributeValue(null, "match_id");
	            		
	            		_Values.put(KEY_FAV_OFFICE_ID, _KEY_FAV_OFFICE_ID);
	            		_Values.put(KEY_POSTAL_CODE, _KEY_POSTAL_CODE);
	            		_Values.put(KEY_MATCH_ID, _KEY_MATCH_ID);
	            		cydadorDatabase.insert(DB_FAV_OFFICES_TABLE, null, _Values);
		    			
	            	}
	            
	            }
	            		               
	            eventType = _xml.next();
	        }
	        cydadorDatabase.setTransactionSuccessful();
	    } catch (XmlPullParserException e) {
	        Log.e("SQLSetup", e.getMessage(), e);
	    } catch (IOException e) {
	    	Log.e("SQLSetup", e.getMessage(), e);
	    }finally {
        cydadorDatabase.endTransaction();
        _xml.close();
	    }
    }
	
/**
 * Loads products from the bundled products XML, one row per "product" start tag. _id is left out
 * so SQLite assigns ascending ids in XML order, which getAllProducts uses for sorting. Every
 * product column is NOT NULL, so a product missing an attribute is not inserted.
 */
public void insertProducts(SQLiteDatabase cydadorDatabase){
    	
    	ContentValues _Values = new ContentValues();
		XmlResourceParser _xml = cydadorContext.getResources().getXml(R.xml.products_ins);
	    
	    try {
	    	
	    	cydadorDatabase.beginTransaction();
	    	
	        int eventType = _xml.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            if (eventType == XmlPullParser.START_TAG) {
	            	if (_xml.getName().equals("product")){
	            		
	            		String _KEY_PRODUCT_CYDADOR_NAME = _xml.getAttributeValue(null, "name");
	            		String _KEY_PRODUCT_CYDADOR_TITLE_NL = _xml.getAttributeValue(null, "title_nl");
	            		String _KEY_PRODUCT_CYDADOR_TITLE_FR = _xml.getAttributeValue(null, "title_fr");
	            		String _KEY_PRODUCT_CYDADOR_TITLE_EN = _xml.getAttributeValue(null, "title_en");
	            		String _KEY_PRODUCT_HTM_EN = _xml.getAttributeValue(null, "html_file_name_en");
	            		String _KEY_PRODUCT_HTM_FR = _xml.getAttributeValue(null, "html_file_name_fr");
	            		String _KEY_PRODUCT_HTM_NL = _xml.getAttributeValue(null, "html_file_name_nl");
	            		String _KEY_PRODUCT_FOOTER_EN = _xml.getAttributeValue(null, "footer_file_name_en");
	            		String _KEY_PRODUCT_FOOTER_FR = _xml.getAttributeValue(null, "footer_file_name_fr");
	            		String _KEY_PRODUCT_FOOTER_NL = _xml.getAttributeValue(null, "footer_file_name_nl");
	            		String _KEY_PRODUCT_SITE_EN = _xml.getAttributeValue(null, "site_url_en");
	            		String _KEY_PRODUCT_SITE_NL = _xml.getAttributeValue(null, "site_url_nl");
	            		String _KEY_PRODUCT_SITE_FR = _xml.getAttributeValue(null, "site_url_fr");
	            		
	            		_Values.put(KEY_PRODUCT_CYDADOR_NAME, _KEY_PRODUCT_CYDADOR_NAME);
	            		_Values.put(KEY_PRODUCT_CYDADOR_TITLE_NL, _KEY_PRODUCT_CYDADOR_TITLE_NL);
	            		_Values.put(KEY_PRODUCT_CYDADOR_TITLE_FR, _KEY_PRODUCT_CYDADOR_TITLE_FR);
	            		_Values.put(KEY_PRODUCT_CYDADOR_TITLE_EN, _KEY_PRODUCT_CYDADOR_TITLE_EN);
	            		_Values.put(KEY_PRODUCT_HTM_EN, _KEY_PRODUCT_HTM_EN);
	            		_Values.put(KEY_PRODUCT_HTM_FR, _KEY_PRODUCT_HTM_FR);
	            		_Values.put(KEY_PRODUCT_HTM_NL, _KEY_PRODUCT_HTM_NL);
	            		_Values.put(KEY_PRODUCT_FOOTER_EN, _KEY_PRODUCT_FOOTER_EN);
	            		_Values.put(KEY_PRODUCT_FOOTER_FR, _KEY_PRODUCT_FOOTER_FR);
	            		_Values.put(KEY_PRODUCT_FOOTER_NL, _KEY_PRODUCT_FOOTER_NL);
	            		_Values.put(KEY_PRODUCT_SITE_EN, _KEY_PRODUCT_SITE_EN);
	            		_Values.put(KEY_PRODUCT_SITE_NL, _KEY_PRODUCT_SITE_NL);
	            		_Values.put(KEY_PRODUCT_SITE_FR, _KEY_PRODUCT_SITE_FR);
	            		
	            		
	            		cydadorDatabase.insert(DB_PRODUCTS_TABLE, null, _Values);
		    			
	            	}
	            
	            }
	            		               
	            eventType = _xml.next();
	        }
	        cydadorDatabase.setTransactionSuccessful();
	    } catch (XmlPullParserException e) {
	        Log.e("SQLSetup", e.getMessage(), e);
	    } catch (IOException e) {
	    	Log.e("SQLSetup", e.getMessage(), e);
	    }finally {
        cydadorDatabase.endTransaction();
        _xml.close();
	    }
    }

    /**
     * Overwrites products whose name matches a downloaded Product, all in one transaction. Names
     * without a matching row change nothing, because update affects zero rows and nothing is
     * inserted. After committing it closes the connection and records the update date through
     * DataManager.
     */
    public void updateProducts(ArrayList<Product> _Values){
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		cydadorDatabase.beginTransaction();
		
	    
	    for(Product prod : _Values) 
	    { 
	    	ContentValues newValues = new ContentValues();
	    	newValues.put(KEY_PRODUCT_CYDADOR_NAME, prod.getName());
	    	newValues.put(KEY_PRODUCT_CYDADOR_TITLE_NL, prod.getTitleNL());
	    	newValues.put(KEY_PRODUCT_CYDADOR_TITLE_EN, prod.getTitleEN());
	    	newValues.put(KEY_PRODUCT_CYDADOR_TITLE_FR, prod.getTitleFR());
	    	newValues.put(KEY_PRODUCT_HTM_EN, prod.getBodyHTMLNameEN());
	    	newValues.put(KEY_PRODUCT_HTM_NL, prod.getBodyHTMLNameNL());
	    	newValues.put(KEY_PRODUCT_HTM_FR, prod.getBodyHTMLNameFR());
	    	newValues.put(KEY_PRODUCT_FOOTER_EN, prod.getFooterHTMLNameEN());
	    	newValues.put(KEY_PRODUCT_FOOTER_NL, prod.getFooterHTMLNameNL());
	    	newValues.put(KEY_PRODUCT_FOOTER_FR, prod.getFooterHTMLNameFR());
	    	newValues.put(KEY_PRODUCT_SITE_EN, prod.getSiteEN());
	    	newValues.put(KEY_PRODUCT_SITE_FR, prod.getSiteFR());
	    	newValues.put(KEY_PRODUCT_SITE_NL, prod.getSiteNL());
            // Matches on name rather than _id, so the downloaded list must use the same names as
            // the bundled XML. A null name binds the text "null".
            cydadorDatabase.update(DB_PRODUCTS_TABLE,newValues,
	    				  KEY_PRODUCT_CYDADOR_NAME + " = ?", new String[] { String.valueOf(prod.getName()) });
	 
	    }
	    cydadorDatabase.setTransactionSuccessful();
	    cydadorDatabase.endTransaction();
		cydadorDatabase.close();
		DataManager.saveProductsLastUpdateDate(cydadorContext);
	}
	
	/**
	 * Returns products in _id order with five columns for the chosen language: name, title, body
	 * HTML name, footer name and site URL. Any language other than DUTCH or FRENCH gives the
	 * English columns. The caller must close the cursor.
	 */
	public Cursor getAllProducts(int langauge, int typeProduct){
		String whereCond;
		 // check if we need all products in only one type
        SQLiteDatabase cydadorDatabase = getReadableDatabase();
        String[] columns;
        if (langauge==DUTCH){
			 columns = new String[] { KEY_PRODUCT_CYDADOR_NAME,
					 KEY_PRODUCT_CYDADOR_TITLE_NL,
					 KEY_PRODUCT_HTM_NL,
					 KEY_PRODUCT_FOOTER_NL,
					 KEY_PRODUCT_SITE_NL};
		 }else if(langauge==FRENCH){
			 columns = new String[] { KEY_PRODUCT_CYDADOR_NAME,
					 KEY_PRODUCT_CYDADOR_TITLE_FR,
					 KEY_PRODUCT_HTM_FR,
					 KEY_PRODUCT_FOOTER_FR,
					 KEY_PRODUCT_SITE_FR};
		 }else{
			 columns = new String[] { KEY_PRODUCT_CYDADOR_NAME,
					 KEY_PRODUCT_CYDADOR_TITLE_EN,
					 KEY_PRODUCT_HTM_EN,
					 KEY_PRODUCT_FOOTER_EN,
					 KEY_PRODUCT_SITE_EN};			 
		 }
        
        // typeProduct 0 leaves out both name prefixes used by cases 1 and 2, case 1 keeps only the
        // first prefix and case 2 keeps only names starting with Motorbike. Any other value gives
        // an empty selection, which the query treats as no WHERE clause, so every product is
        // returned.
        switch(typeProduct){
        case 0:
        	whereCond =  KEY_PRODUCT_CYDADOR_NAME + " NOT LIKE 'Cydador Assistance%' AND " + KEY_PRODUCT_CYDADOR_NAME + " NOT LIKE 'Motorbike%'";
        	break;
        case 1:
        	whereCond = KEY_PRODUCT_CYDADOR_NAME + " LIKE 'Cydador Assistance%'";
        	break;
        case 2:
        	whereCond = KEY_PRODUCT_CYDADOR_NAME + " LIKE 'Motorbike%'";
        	break;
        default:
        	whereCond ="";
        }
        
        // Ascending _id reproduces the order in which insertProducts added the rows.
        String orderBy = KEY_PRODUCT_ID + " ASC";
        Cursor cCydador = cydadorDatabase.query(DB_PRODUCTS_TABLE, columns
        		, whereCond, null, null, null, orderBy, null);
        
        return cCydador ;
	}
	
	/**
	 * productName is bound as a LIKE pattern, so the caller may pass wildcards such as "Cydador
	 * Assistance%". A plain name still matches only itself, apart from ASCII case.
	 */
	public Cursor getAllProductByName(int langauge, String productName){
		//productName contains something like Cydador Assistance = use LIKE
		 SQLiteDatabase cydadorDatabase = getReadableDatabase();
         // Same per-language projection as getAllProducts. Rows come back in table order because
         // no orderBy is given.
         String[] columns;
         if (langauge==DUTCH){
			 columns = new String[] { KEY_PRODUCT_CYDADOR_NAME,
					 KEY_PRODUCT_CYDADOR_TITLE_NL,
					 KEY_PRODUCT_HTM_NL,
					 KEY_PRODUCT_FOOTER_NL,
					 KEY_PRODUCT_SITE_NL};
		 }else if(langauge==FRENCH){
			 columns = new String[] { KEY_PRODUCT_CYDADOR_NAME,
					 KEY_PRODUCT_CYDADOR_TITLE_FR,
					 KEY_PRODUCT_HTM_FR,
					 KEY_PRODUCT_FOOTER_FR,
					 KEY_PRODUCT_SITE_FR};
		 }else{
			 columns = new String[] { KEY_PRODUCT_CYDADOR_NAME,
					 KEY_PRODUCT_CYDADOR_TITLE_EN,
					 KEY_PRODUCT_HTM_EN,
					 KEY_PRODUCT_FOOTER_EN,
					 KEY_PRODUCT_SITE_EN};			 
		 }
         
         // The name is bound through ? rather than concatenated, so quotes inside it do not break
         // the statement. A null productName binds the text "null".
         String whereCond = KEY_PRODUCT_CYDADOR_NAME + " LIKE ?";
         
         Cursor cCydador = cydadorDatabase.query(DB_PRODUCTS_TABLE, columns
         		, whereCond, new String[] { String.valueOf(productName) }, null, null, null, null);
         
         return cCydador;
	}
	
	//get cursor on all columns of the office with the given id
	public Cursor getOfficeByID(String officeId){
		// No Exclude_from_all filter is applied, so an excluded office is still found. The cursor
		// has every office column with ID_SFDC last; the caller must close it.
		SQLiteDatabase cydadorDatabase = getReadableDatabase();
        String[] columns = new String[] { 
				KEY_OFFICE_CYDADOR_ID,
				KEY_OFFICE_NAME_NL,
				KEY_OFFICE_NAME_FR,
				KEY_OFFICE_NAME_EN,
				KEY_OFFICE_PHONE,
				KEY_OFFICE_STREET,
				KEY_OFFICE_POSTCODE,
				KEY_OFFICE_CITY,
				KEY_OFFICE_EXCLUDE_FROM_ALL,
				KEY_OFFICE_EMAIL,
				KEY_OFFICE_ISNL,
				KEY_OFFICE_ISFR,
				KEY_OFFICE_ISBRU,
				KEY_OFFICE_MOWE_T1_FROM_HRS,
				KEY_OFFICE_MOWE_T1_FROM_MIN,
				KEY_OFFICE_MOWE_T1_TILL_HRS,
				KEY_OFFICE_MOWE_T1_TILL_MIN,
				KEY_OFFICE_MOWE_T2_FROM_HRS,
				KEY_OFFICE_MOWE_T2_FROM_MIN,
				KEY_OFFICE_MOWE_T2_TILL_HRS,
				KEY_OFFICE_MOWE_T2_TILL_MIN,
				KEY_OFFICE_THU_T1_FROM_HRS,
				KEY_OFFICE_THU_T1_FROM_MIN,
				KEY_OFFICE_THU_T1_TILL_HRS,
				KEY_OFFICE_THU_T1_TILL_MIN,
				KEY_OFFICE_THU_T2_FROM_HRS,
				KEY_OFFICE_THU_T2_FROM_MIN,
				KEY_OFFICE_THU_T2_TILL_HRS,
				KEY_OFFICE_THU_T2_TILL_MIN,
				KEY_OFFICE_FR_T1_FROM_HRS,
				KEY_OFFICE_FR_T1_FROM_MIN,
				KEY_OFFICE_FR_T1_TILL_HRS,
				KEY_OFFICE_FR_T1_TILL_MIN,
				KEY_OFFICE_FR_T2_FROM_HRS,
				KEY_OFFICE_FR_T2_FROM_MIN,
				KEY_OFFICE_FR_T2_TILL_HRS,
				KEY_OFFICE_FR_T2_TILL_MIN,
				KEY_OFFICE_SAT_T1_FROM_HRS,
				KEY_OFFICE_SAT_T1_FROM_MIN,
				KEY_OFFICE_SAT_T1_TILL_HRS,
				KEY_OFFICE_SAT_T1_TILL_MIN,
				KEY_OFFICE_SAT_COMMENT_EN,
				KEY_OFFICE_SAT_COMMENT_NL,
				KEY_OFFICE_SAT_COMMENT_FR,
				KEY_OFFICE_SFDC_ID};
        
        // Equality on the text key; a null officeId binds the text "null" and matches no row
        // unless an office has that id.
        String whereCond =  KEY_OFFICE_CYDADOR_ID + " = ?"  ;
        
        System.out.println("QUERY ============" + whereCond);
        Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, columns
        		, whereCond, new String[] { String.valueOf(officeId) }, null, null, null , null);
        
        return cCydador;
	}
	
		/**
		 * Returns every office column for every row, in table order. The query passes no
		 * selection, so offices come back whatever their Exclude_from_all value is.
		 */
		public Cursor getOffices(){
			SQLiteDatabase cydadorDatabase = getReadableDatabase();
	        String[] columns = new String[] { 
					KEY_OFFICE_CYDADOR_ID,
					KEY_OFFICE_NAME_NL,
					KEY_OFFICE_NAME_FR,
					KEY_OFFICE_NAME_EN,
					KEY_OFFICE_PHONE,
					KEY_OFFICE_STREET,
					KEY_OFFICE_POSTCODE,
					KEY_OFFICE_CITY,
					KEY_OFFICE_EXCLUDE_FROM_ALL,
					KEY_OFFICE_EMAIL,
					KEY_OFFICE_ISNL,
					KEY_OFFICE_ISFR,
					KEY_OFFICE_ISBRU,
					KEY_OFFICE_MOWE_T1_FROM_HRS,
					KEY_OFFICE_MOWE_T1_FROM_MIN,
					KEY_OFFICE_MOWE_T1_TILL_HRS,
					KEY_OFFICE_MOWE_T1_TILL_MIN,
					KEY_OFFICE_MOWE_T2_FROM_HRS,
					KEY_OFFICE_MOWE_T2_FROM_MIN,
					KEY_OFFICE_MOWE_T2_TILL_HRS,
					KEY_OFFICE_MOWE_T2_TILL_MIN,
					KEY_OFFICE_THU_T1_FROM_HRS,
					KEY_OFFICE_THU_T1_FROM_MIN,
					KEY_OFFICE_THU_T1_TILL_HRS,
					KEY_OFFICE_THU_T1_TILL_MIN,
					KEY_OFFICE_THU_T2_FROM_HRS,
					KEY_OFFICE_THU_T2_FROM_MIN,
					KEY_OFFICE_THU_T2_TILL_HRS,
					KEY_OFFICE_THU_T2_TILL_MIN,
					KEY_OFFICE_FR_T1_FROM_HRS,
					KEY_OFFICE_FR_T1_FROM_MIN,
					KEY_OFFICE_FR_T1_TILL_HRS,
					KEY_OFFICE_FR_T1_TILL_MIN,
					KEY_OFFICE_FR_T2_FROM_HRS,
					KEY_OFFICE_FR_T2_FROM_MIN,
					KEY_OFFICE_FR_T2_TILL_HRS,
					KEY_OFFICE_FR_T2_TILL_MIN,
					KEY_OFFICE_SAT_T1_FROM_HRS,
					KEY_OFFICE_SAT_T1_FROM_MIN,
					KEY_OFFICE_SAT_T1_TILL_HRS,
					KEY_OFFICE_SAT_T1_TILL_MIN,
					KEY_OFFICE_SAT_COMMENT_EN,
					KEY_OFFICE_SAT_COMMENT_NL,
					KEY_OFFICE_SAT_COMMENT_FR,
					KEY_OFFICE_SFDC_ID};
	        
	        String whereCond =  KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false'"  ;
	        
	        System.out.println("QUERY ============" + whereCond);
	        Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, columns
	        		, null, null, null, null, null , null);
	        
	        return cCydador;
		}
	
		/**
		 * Returns id, the name in the chosen language, phone, street, postcode, city and ID_SFDC
		 * for one office. The cursor is empty when the id is unknown or the office has
		 * Exclude_from_all other than 'false'.
		 */
		public Cursor getOfficeByIDForHome(String officeId, int language){
			SQLiteDatabase cydadorDatabase = getReadableDatabase();
	        String[] columns;
	        if (language==DUTCH){
	        	columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_NL,
						KEY_OFFICE_PHONE,
						KEY_OFFICE_STREET,
						KEY_OFFICE_POSTCODE,
						KEY_OFFICE_CITY,
			            KEY_OFFICE_SFDC_ID};
			}else if(language==FRENCH){
				columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_FR,
						KEY_OFFICE_PHONE,
						KEY_OFFICE_STREET,
						KEY_OFFICE_POSTCODE,
						KEY_OFFICE_CITY,
			            KEY_OFFICE_SFDC_ID};
			}else{
				columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_EN,
						KEY_OFFICE_PHONE,
						KEY_OFFICE_STREET,
						KEY_OFFICE_POSTCODE,
						KEY_OFFICE_CITY,
			            KEY_OFFICE_SFDC_ID};			 
			}
	        
	        // Both conditions must hold; for example an office with Exclude_from_all 'true' gives
	        // an empty cursor even when its id matches.
	        String whereCond =  KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false' AND " + DbHelper.KEY_OFFICE_CYDADOR_ID + " = ?"  ;
	        
	        System.out.println("QUERY ============" + whereCond);
	        Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, columns
	        		, whereCond, new String[] { String.valueOf(officeId) }, null, null, null , null);
	        
	        return cCydador;
		}
		
		/**
		 * Lists non-excluded offices with id, the name in the chosen language and phone, sorted by
		 * city. City is not in the projection, yet the ORDER BY can still use it.
		 */
		public Cursor getAllOfficesForLanguage(int language){
			String[] columns;
			SQLiteDatabase cydadorDatabase = getReadableDatabase();
			if (language==DUTCH){
	        		columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_NL,
			            KEY_OFFICE_PHONE};
			}else if(language==FRENCH){
					columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_FR,
			            KEY_OFFICE_PHONE};
			}else{
					columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_EN,
			            KEY_OFFICE_PHONE};			 
			}
	        
	        String whereCond =  KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false'"  ;
	        String orderBy = KEY_OFFICE_CITY + " ASC";
	        
	        
	        System.out.println("QUERY ============" + whereCond);
	        Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, columns
	        		, whereCond, null, null, null, orderBy , null);   
	        
	        return cCydador;
		}
		
		
		/**
		 * Lists offices with id, localized name and phone, sorted by city, filtered by region.
		 * region reuses the language codes: DUTCH selects NL = 'true', FRENCH selects FR = 'true',
		 * anything else selects Exclude_from_all = 'false'.
		 */
		public Cursor getAllOfficesForRegion(int language, int region){
			String[] columns;
			SQLiteDatabase cydadorDatabase = getReadableDatabase();
			String whereCond;
			if (language==DUTCH){
	        		columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_NL,
			            KEY_OFFICE_PHONE};
			}else if(language==FRENCH){
					columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_FR,
			            KEY_OFFICE_PHONE};
			}else{
					columns = new String[] { 
						KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_NAME_EN,
			            KEY_OFFICE_PHONE};			 
			}
			// The region branches do not check Exclude_from_all, so an office with NL 'true' and
			// Exclude_from_all 'true' appears for region DUTCH but not for region ENGLISH.
			if(region == DUTCH){
				whereCond =  KEY_OFFICE_ISNL + " = 'true'"  ; 
			}else if(region == FRENCH){
				whereCond =  KEY_OFFICE_ISFR + " = 'true'"  ; 
			}else{
				whereCond =  KEY_OFFICE_EXCLUDE_FROM_ALL + " = 'false'"  ;
			}
	        String orderBy = KEY_OFFICE_CITY + " ASC";
	        
	        
	        System.out.println("QUERY ============" + whereCond);
	        Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, columns
	        		, whereCond, null, null, null, orderBy , null);   
	        
	        return cCydador;
		}
		
		/**
		 * Returns _id, postal_code and match_id for rows whose postal_code equals the text
		 * exactly; "1000" does not match "1000 " or the number 1000 stored differently.
		 */
		public Cursor getFavOfficeByPostalCode(String PostalCode){
			SQLiteDatabase cydadorDatabase = getReadableDatabase();
	        String[] columns = new String[] { 
					KEY_FAV_OFFICE_ID,
					KEY_POSTAL_CODE,
		            KEY_MATCH_ID};
	        
	        String whereCond =  KEY_POSTAL_CODE + " = ?"  ;
	        
	        System.out.println("QUERY ============" + whereCond);
	        Cursor cCydador = cydadorDatabase.query(DB_FAV_OFFICES_TABLE, columns
	        		, whereCond, new String[] { String.valueOf(PostalCode) }, null, null, null , null);
	        
	        return cCydador;
		}
			
		//send SFDCid to get cursor on SF id and cydador_id
		public Cursor getIdfromSFDCId(String sfdcId){
			// Looks up offices by ID_SFDC and returns _id with ID_SFDC, letting callers translate
			// that id into the office key used by the other office queries.
			SQLiteDatabase cydadorDatabase = getReadableDatabase();
	        String[] columns = new String[] { KEY_OFFICE_CYDADOR_ID,
						KEY_OFFICE_SFDC_ID};
	        
	        String whereCond =  KEY_OFFICE_SFDC_ID + " = ?"  ;
	        
	        System.out.println("QUERY ============" + whereCond);
	        Cursor cCydador = cydadorDatabase.query(DB_OFFICES_TABLE, columns
	        		, whereCond, new String[] { String.valueOf(sfdcId) }, null, null, null , null);
	        
	        return cCydador;
		}
		
		/**
		 * Upserts downloaded CC closing days, then deletes days before today in CET, all in one
		 * transaction. The CREATE TABLE IF NOT EXISTS lets this run even if the table is missing,
		 * and a failure there is only printed.
		 */
		public void insertClosingHoursCC(ArrayList<ClosingHoursCC> _Values){
			//Create the table if it doesn't exist
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
			try{
				cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_CC_TABLE+" ("+
			    		KEY_CLOSING_HOURS_CC_ID + " TEXT PRIMARY KEY, " +
				    	KEY_CLOSING_HOURS_CC_NAME+ " TEXT NOT NULL, " +
				    	KEY_CLOSING_HOURS_CC_DATE + " DATE NOT NULL, " +
				    	KEY_CLOSING_HOURS_CC_ALL_DAY + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_CC_FROM_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_CC_FROM_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_CC_TILL_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_CC_TILL_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_CC_REMARK_NL + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_CC_REMARK_FR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_CC_REMARK_EN + " TEXT NULL);");	
			}catch(Exception e){
				System.out.println("Error insertClosingHoursCC: "+e);
			}
			
			// Each row has its own try/catch inside the transaction. SQLite undoes only the
			// failing statement, so the other rows still commit.
			cydadorDatabase.beginTransaction();
			
			for(ClosingHoursCC closingHoursCC : _Values) {
				try{
				
					String _query;
					// INSERT OR REPLACE on the ccID key replaces a day already stored with the
					// same id instead of failing. date(?) stores the date as YYYY-MM-DD; input
					// SQLite cannot parse gives NULL, the NOT NULL check fails and that row is
					// skipped.
					_query = "INSERT OR REPLACE INTO " + DB_CLOSING_HOURS_CC_TABLE + "(" + 
							KEY_CLOSING_HOURS_CC_ID + ", " +
							KEY_CLOSING_HOURS_CC_NAME + ", " + 
							KEY_CLOSING_HOURS_CC_DATE + ", " +
							KEY_CLOSING_HOURS_CC_ALL_DAY + ", " +
							KEY_CLOSING_HOURS_CC_FROM_HOUR + ", " +
							KEY_CLOSING_HOURS_CC_FROM_MINUTE + ", " +
							KEY_CLOSING_HOURS_CC_TILL_HOUR + ", " +
							KEY_CLOSING_HOURS_CC_TILL_MINUTE + ", " +
							KEY_CLOSING_HOURS_CC_REMARK_NL + ", " +
					    	KEY_CLOSING_HOURS_CC_REMARK_FR + ", " +
					    	KEY_CLOSING_HOURS_CC_REMARK_EN +") VALUES (" +
					    	"?, ?, date(?), ?, ?, ?, ?, ?, ?, ?, ?);";
			
					// String.valueOf turns null getters into the text "null", so empty remarks are
					// stored as that word rather than SQL NULL. getAllDayClosed is bound as the
					// object itself.
					cydadorDatabase.execSQL(_query, new Object[] {
					    	String.valueOf(closingHoursCC.getCcSFDCId()),
					    	String.valueOf(closingHoursCC.getCcName()),
					    	String.valueOf(closingHoursCC.getCcDate()),
					    	closingHoursCC.getAllDayClosed(),
					    	String.valueOf(closingHoursCC.getFromHour()),
					    	String.valueOf(closingHoursCC.getFromMinute()),
					    	String.valueOf(closingHoursCC.getTillHour()),
					    	String.valueOf(closingHoursCC.getTillMinute()),
					    	String.valueOf(closingHoursCC.getRemarkNL()),
					    	String.valueOf(closingHoursCC.getRemarkFR()),
					    	String.valueOf(closingHoursCC.getRemarkEN()) });
					System.out.println("DB*****ClosingHoursCC="+closingHoursCC +"=="+ closingHoursCC.getCcSFDCId());
				}catch(Exception e){
					System.out.println("Error insertClosingHoursCC: "+e);
				}
			}
			// Today is computed in the CET zone rather than the device zone. Example: at 23:30 UTC
			// on a given day, CET is already past midnight, so dateNow is the next day. A new
			// formatter per call means no SimpleDateFormat instance is shared between threads.
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
			
		    try{
				String _query;
				// dateNow is concatenated into the SQL, which is workable only because the
				// formatter outputs digits and dashes. Rows dated yesterday or earlier are
				// removed; rows for today stay.
				_query = "DELETE FROM " + DB_CLOSING_HOURS_CC_TABLE + " where " + KEY_CLOSING_HOURS_CC_DATE + " < date('" + dateNow + "')" ;
		    	cydadorDatabase.execSQL(_query);
		    }catch(Exception e){
				System.out.println("Error insertClosingHoursCC: "+e);
			}
		    
		    // Commits the upserts and the cleanup together, then closes the connection before
		    // recording the CC update date.
		    cydadorDatabase.setTransactionSuccessful();
			cydadorDatabase.endTransaction();
			cydadorDatabase.close();
	
		    DataManager.saveCCClosingHoursLastUpdateDate(cydadorContext);
		}
		
		
		/**
		 * Returns CC closing entries dated today in CET. The equality compares the stored
		 * YYYY-MM-DD text with date(dateNow). The caller must close the cursor.
		 */
		public Cursor getClosingHoursCC(){
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
	        String[] columns = new String[] { 
	        		KEY_CLOSING_HOURS_CC_ID,
					KEY_CLOSING_HOURS_CC_NAME,
					KEY_CLOSING_HOURS_CC_DATE,
					KEY_CLOSING_HOURS_CC_ALL_DAY,
					KEY_CLOSING_HOURS_CC_ALL_DAY,
					KEY_CLOSING_HOURS_CC_FROM_HOUR,
					KEY_CLOSING_HOURS_CC_FROM_MINUTE,
					KEY_CLOSING_HOURS_CC_TILL_HOUR,
					KEY_CLOSING_HOURS_CC_TILL_MINUTE,
					KEY_CLOSING_HOURS_CC_REMARK_NL,
			    	KEY_CLOSING_HOURS_CC_REMARK_FR,
			    	KEY_CLOSING_HOURS_CC_REMARK_EN
			    	};
	        
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
		    String whereCond =  KEY_CLOSING_HOURS_CC_DATE + " = date('" + dateNow + "')"  ;
		    String orderBy = KEY_CLOSING_HOURS_CC_DATE + " ASC";
	        	    
	        Cursor cCydador = cydadorDatabase.query(DB_CLOSING_HOURS_CC_TABLE, columns
	        		, whereCond, null, null, null, orderBy , null);
	        
	        return cCydador;
		}
		
		/**
		 * Returns office closing entries for today in CET, with every column. The CREATE TABLE IF
		 * NOT EXISTS guard keeps the query from failing with "no such table" when the table is
		 * missing.
		 */
		public Cursor getOfficeClosingHours(){
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
			try{
				cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_TABLE+" ("+
			    		KEY_CLOSING_HOURS_OFFICE_ID + " TEXT PRIMARY KEY, " +
				    	KEY_CLOSING_HOURS_OFFICE_NAME + " TEXT NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_DATE + " DATE NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ALL_DAY + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_FROM_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_TILL_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_NL + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_FR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_EN + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_NL + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_FR + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_BRU + " INTEGER NOT NULL);");	
			}catch(Exception e){
				System.out.println("Error getOfficeClosingHours: "+e);
			}
	        String[] columns = new String[] { 
	        		KEY_CLOSING_HOURS_OFFICE_ID,
					KEY_CLOSING_HOURS_OFFICE_NAME,
					KEY_CLOSING_HOURS_OFFICE_DATE,
					KEY_CLOSING_HOURS_OFFICE_ALL_DAY,
					KEY_CLOSING_HOURS_OFFICE_FROM_HOUR,
					KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE,
					KEY_CLOSING_HOURS_OFFICE_TILL_HOUR,
					KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE,
					KEY_CLOSING_HOURS_OFFICE_REMARK_NL,
					KEY_CLOSING_HOURS_OFFICE_REMARK_FR,
					KEY_CLOSING_HOURS_OFFICE_REMARK_EN,
					KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES,
					KEY_CLOSING_HOURS_OFFICE_ONLY_NL,
					KEY_CLOSING_HOURS_OFFICE_ONLY_FR,
					KEY_CLOSING_HOURS_OFFICE_ONLY_BRU
			    	};
	        
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
		    
		    // Exact match on today's date, so a closing day stored for tomorrow is not returned
		    // here but is by getOfficeClosingHoursForFuture.
		    String whereCond =  KEY_CLOSING_HOURS_OFFICE_DATE + " = date('" + dateNow + "')"  ;
		    		
	        Cursor cCydador = cydadorDatabase.query(DB_CLOSING_HOURS_OFFICE_TABLE, columns
	        		, whereCond, null, null, null, null , null);
	        
	        return cCydador;
		}
		
		/**
		 * Same as getOfficeClosingHours but keeps rows dated today or later; rows come back in
		 * table order since no orderBy is given.
		 */
		public Cursor getOfficeClosingHoursForFuture(){
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
			try{
				cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_TABLE+" ("+
			    		KEY_CLOSING_HOURS_OFFICE_ID + " TEXT PRIMARY KEY, " +
				    	KEY_CLOSING_HOURS_OFFICE_NAME + " TEXT NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_DATE + " DATE NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ALL_DAY + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_FROM_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_TILL_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_NL + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_FR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_EN + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_NL + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_FR + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_BRU + " INTEGER NOT NULL);");	
			}catch(Exception e){
				System.out.println("Error getOfficeClosingHoursForFuture: "+e);
			}
	        String[] columns = new String[] { 
	        		KEY_CLOSING_HOURS_OFFICE_ID,
					KEY_CLOSING_HOURS_OFFICE_NAME,
					KEY_CLOSING_HOURS_OFFICE_DATE,
					KEY_CLOSING_HOURS_OFFICE_ALL_DAY,
					KEY_CLOSING_HOURS_OFFICE_FROM_HOUR,
					KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE,
					KEY_CLOSING_HOURS_OFFICE_TILL_HOUR,
					KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE,
					KEY_CLOSING_HOURS_OFFICE_REMARK_NL,
					KEY_CLOSING_HOURS_OFFICE_REMARK_FR,
					KEY_CLOSING_HOURS_OFFICE_REMARK_EN,
					KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES,
					KEY_CLOSING_HOURS_OFFICE_ONLY_NL,
					KEY_CLOSING_HOURS_OFFICE_ONLY_FR,
					KEY_CLOSING_HOURS_OFFICE_ONLY_BRU
			    	};
	        
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
		    
		    //future = today or later
		    String whereCond =  KEY_CLOSING_HOURS_OFFICE_DATE + " >= date('" + dateNow + "')"  ;
		    		
	        Cursor cCydador = cydadorDatabase.query(DB_CLOSING_HOURS_OFFICE_TABLE, columns
	        		, whereCond, null, null, null, null , null);
	        
	        return cCydador;
		}
		
		/**
		 * Upserts downloaded office closing days by their SFDC id, removes days before today in
		 * CET, commits, closes the connection and records the offices update date, in that order.
		 */
		public void insertClosingHoursOffice(ArrayList<ClosingHoursOffice> _Values){
			
			//Create the table if it doesn't exist
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
			try{
				cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_TABLE+" ("+
			    		KEY_CLOSING_HOURS_OFFICE_ID + " TEXT PRIMARY KEY, " +
				    	KEY_CLOSING_HOURS_OFFICE_NAME + " TEXT NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_DATE + " DATE NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ALL_DAY + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_FROM_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_TILL_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_NL + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_FR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_REMARK_EN + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_NL + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_FR + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_ONLY_BRU + " INTEGER NOT NULL);");	
			}catch(Exception e){
				System.out.println("Error insertClosingHoursOffice: "+e);
			}
			cydadorDatabase.beginTransaction();
			for(ClosingHoursOffice closingHoursOf : _Values) {
				try{
					String _query;
					// Fifteen placeholders for fifteen columns; the third passes through date() so
					// the stored date can be compared by text with date(today).
					_query = "INSERT OR REPLACE INTO " + DB_CLOSING_HOURS_OFFICE_TABLE + "(" + 
							KEY_CLOSING_HOURS_OFFICE_ID + ", " +
							KEY_CLOSING_HOURS_OFFICE_NAME + ", " + 
							KEY_CLOSING_HOURS_OFFICE_DATE + ", " +
							KEY_CLOSING_HOURS_OFFICE_ALL_DAY + ", " +
							KEY_CLOSING_HOURS_OFFICE_FROM_HOUR + ", " +
							KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE + ", " +
							KEY_CLOSING_HOURS_OFFICE_TILL_HOUR + ", " +
							KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE + ", " +
							KEY_CLOSING_HOURS_OFFICE_REMARK_NL + ", " +
					    	KEY_CLOSING_HOURS_OFFICE_REMARK_FR + ", " +
					    	KEY_CLOSING_HOURS_OFFICE_REMARK_EN + ", " +
					    	KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES + ", " +
					    	KEY_CLOSING_HOURS_OFFICE_ONLY_NL + ", " +
					    	KEY_CLOSING_HOURS_OFFICE_ONLY_FR + ", " +
					    	KEY_CLOSING_HOURS_OFFICE_ONLY_BRU + ") VALUES (" +
					    	"?, ?, date(?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
			
					cydadorDatabase.execSQL(_query, new Object[] {
					    	String.valueOf(closingHoursOf.getSfdcId()),
					    	String.valueOf(closingHoursOf.getCcName()),
					    	String.valueOf(closingHoursOf.getCcDate()),
					    	closingHoursOf.getAllDayClosed(),
					    	String.valueOf(closingHoursOf.getFromHour()),
					    	String.valueOf(closingHoursOf.getFromMinute()),
					    	String.valueOf(closingHoursOf.getTillHour()),
					    	String.valueOf(closingHoursOf.getTillMinute()),
					    	String.valueOf(closingHoursOf.getRemarkNL()),
					    	String.valueOf(closingHoursOf.getRemarkFR()),
					    	String.valueOf(closingHoursOf.getRemarkEN()),
					    	String.valueOf(closingHoursOf.getAllOfficesClosed()),
					    	String.valueOf(closingHoursOf.getOnlyNL()),
					    	String.valueOf(closingHoursOf.getOnlyFR()),
					    	String.valueOf(closingHoursOf.getOnlyBRU()) });
				}catch(Exception e){
					System.out.println("Error insertClosingHoursOffice: "+e);
				}
			}
			
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
		    //DELETE all past records
		    try{
				String _query;
				// Deletes rows dated before today in CET, so data kept locally starts at today and
				// getOfficeClosingHoursForFuture never sees past days after a sync.
				_query = "DELETE FROM " + DB_CLOSING_HOURS_OFFICE_TABLE + " where " + KEY_CLOSING_HOURS_OFFICE_DATE + " < date('" + dateNow + "')";
		    	cydadorDatabase.execSQL(_query);
		    }catch(Exception e){
				System.out.println("Error insertClosingHoursOffice: "+e);
			}
			
			cydadorDatabase.setTransactionSuccessful();
			cydadorDatabase.endTransaction();
			cydadorDatabase.close();
		    
		    // Records the same offices timestamp as updateOffices and
		    // insertClosingHoursOfficeExceptions, so any of these three syncs updates it.
		    DataManager.saveOfficesLastUpdateDate(cydadorContext);
		}
		
		
		/**
		 * Returns today's closing exceptions for every office. Unlike the other exception queries,
		 * there is no CREATE TABLE guard here, so it relies on onCreate having built the table.
		 */
		public Cursor getOfficeClosingExcHours(){
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
	        String[] columns = new String[] { 
	        		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID,
	        		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE
			    	};
	        
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
		    
		    String whereCond =  KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " = date('" + dateNow + "')"  ;
		    		
	        Cursor cCydador = cydadorDatabase.query(DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE, columns
	        		, whereCond, null, null, null, null , null);
	        
	        return cCydador;
		}
		
		/**
		 * Returns today's closing exceptions for one office, matched on closingDayId with the
		 * office id bound as a parameter, after making sure the table exists.
		 */
		public Cursor getOfficeClosingHoursExById(String officeId){
			
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
			try{
				cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE+" ("+
			    		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID + " TEXT PRIMARY KEY, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID + " TEXT NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " DATE NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE + " TEXT NULL );");	
			}catch(Exception e){
				System.out.println("Error getOfficeClosingHoursExById: "+e);
			}
	        String[] columns = new String[] { 
	        		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID,
	        		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE
			    	};
	        
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
		    
		    // Today's date is concatenated in as formatter output, while the office id is bound
		    // through ?, so quotes in the id do not affect the SQL.
		    String whereCond =  KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " = date('" + dateNow + "') AND " + 
		    		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID + " = ?"  ;
		    		
	        Cursor cCydador = cydadorDatabase.query(DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE, columns
	        		, whereCond, new String[] { String.valueOf(officeId) }, null, null, null , null);
	        
	        return cCydador;
		}
		
		/**
		 * Returns exceptions for one office on the exact date dateEx, not on a range of dates.
		 * dateEx passes through date(), so it must be a form date() accepts such as YYYY-MM-DD;
		 * otherwise date() gives NULL and no row matches.
		 */
		public Cursor getOfficeClosingHoursExByIdForFuture(String officeId, String dateEx){
			
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
			try{
				cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE+" ("+
			    		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID + " TEXT PRIMARY KEY, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID + " TEXT NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " DATE NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE + " TEXT NULL );");	
			}catch(Exception e){
				System.out.println("Error getOfficeClosingHoursExByIdForFuture: "+e);
			}
	        String[] columns = new String[] { 
	        		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID,
	        		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR,
					KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE
			    	};
	        
		    String whereCond =  KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " = date(?) AND " + 
		    		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID + " = ?"  ;
		    		
	        Cursor cCydador = cydadorDatabase.query(DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE, columns
	        		, whereCond, new String[] { String.valueOf(dateEx), String.valueOf(officeId) }, null, null, null , null);
	        
	        return cCydador;
		}
		
		
		/**
		 * Upserts downloaded office exceptions by closingDayId, deletes exceptions dated before
		 * today in CET, commits, closes the connection and records the offices update date.
		 */
		public void insertClosingHoursOfficeExceptions(ArrayList<ClosingHoursOfficeException> _Values){
			SQLiteDatabase cydadorDatabase = getWritableDatabase();
			try{
				cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE+" ("+
			    		KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID + " TEXT PRIMARY KEY, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID + " TEXT NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " DATE NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY + " INTEGER NOT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR + " TEXT NULL, " +
				    	KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE + " TEXT NULL );");	
			}catch(Exception e){
				System.out.println("Error insertClosingHoursOfficeExceptions: "+e);
			}
			cydadorDatabase.beginTransaction();
			
			for(ClosingHoursOfficeException closingHoursOf : _Values) {
				try{
					
					String _query;
					// Eight placeholders; the date goes through date() for the same
					// text-comparison reason as the other closing tables. A row whose date cannot
					// be parsed fails NOT NULL and is skipped.
					_query = "INSERT OR REPLACE INTO " + DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE + "(" + 
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID + ", " +
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID + ", " + 
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + ", " +
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY + ", " +
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR + ", " +
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE + ", " +
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR + ", " +
							KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE + ") VALUES (" +
					    	"?, ?, date(?), ?, ?, ?, ?, ?);";
			
					cydadorDatabase.execSQL(_query, new Object[] {
					    	String.valueOf(closingHoursOf.getClosingDayId()),
					    	String.valueOf(closingHoursOf.getOfficeId()),
					    	String.valueOf(closingHoursOf.getClosingDayDate()),
					    	closingHoursOf.getAllDayClosed(),
					    	String.valueOf(closingHoursOf.getFromHour()),
					    	String.valueOf(closingHoursOf.getFromMinute()),
					    	String.valueOf(closingHoursOf.getTillHour()),
					    	String.valueOf(closingHoursOf.getTillMinute()) });
				}catch(Exception e){
					System.out.println("Error insertClosingHoursOfficeExceptions: "+e);
				}
			}
			
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
		    // Get the date
		    Date serverTime = new Date();
		    String dateNow = sdf.format(serverTime);
		    //DELETE all past records
		    try{
				String _query;
				_query = "DELETE FROM " + DB_CLOSING_HOURS_OFFICE_EXCEPTION_TABLE + " where " + KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE + " < date('" + dateNow + "')";
		    	cydadorDatabase.execSQL(_query);
		    }catch(Exception e){
				System.out.println("Error insertClosingHoursOfficeExceptions: "+e);
			}
			
		    cydadorDatabase.setTransactionSuccessful();
			cydadorDatabase.endTransaction();
			cydadorDatabase.close();
			
		    DataManager.saveOfficesLastUpdateDate(cydadorContext);
		}
		
	/**
	 * Replaces the whole Garages table with the downloaded list. The delete and the inserts share
	 * one transaction, so readers see either the old set or the new one. An empty list commits an
	 * empty table.
	 */
	public void updateGarages(ArrayList<Garage> _Values){
		
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		try{
			cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_GARAGES_TABLE+" ("+
		    		KEY_GARAGEID + " TEXT PRIMARY KEY, " +
			    	KEY_GARAGENAME+ " TEXT NOT NULL, " +
			    	KEY_GARAGENUMBER + " TEXT NOT NULL, " +
			    	KEY_GARAGEADDRESS + " TEXT NOT NULL, " +
			    	KEY_GARAGESTREET + " TEXT NOT NULL, " +
			    	KEY_GARAGEPOSTCODE + " TEXT NOT NULL, " +
			    	KEY_GARAGECITY + " TEXT NOT NULL, " +
			    	KEY_GARAGEBRAND + " TEXT NOT NULL" + ");");	
		}catch(Exception e){
			System.out.println("Error updateGarages: "+e);
		}
		// The delete happens before any insert, so garages missing from the download disappear. A
		// single garage that fails to insert is skipped while the rest still commit.
		cydadorDatabase.beginTransaction();
		
		//delete all existing record
		cydadorDatabase.delete(DB_GARAGES_TABLE, null, null);
		
		
		for(Garage gar : _Values) { //Loop through the valued to added them to the datatable
			 
    		// Same address layout as insertGarages: leading space, street, comma, city, trailing
    		// space. No "All" substitution for missing brands is done here, unlike the XML loader.
    		StringBuilder formattedAddress = new StringBuilder(" ");
    		formattedAddress.append(gar.getStreet()).append(", ");
    		formattedAddress.append(gar.getCity()).append(" ");
    		
    		try{
    			String _query;
	    		// Eight placeholders; values bound through String.valueOf, so null fields become
	    		// the text "null" and still satisfy NOT NULL.
	    		_query = "INSERT OR REPLACE INTO " + DB_GARAGES_TABLE + "(" + 
			    		KEY_GARAGEID + ", " +
			    		KEY_GARAGENAME + ", " + 
			    		KEY_GARAGENUMBER + ", " +
			    		KEY_GARAGEADDRESS + ", " +
			    		KEY_GARAGESTREET + ", " +
			    		KEY_GARAGECITY + ", " +
			    		KEY_GARAGEBRAND + ", " +
			    		KEY_GARAGEPOSTCODE + ") VALUES (" +
			    		"?, ?, ?, ?, ?, ?, ?, ?);" ;
	
	    		cydadorDatabase.execSQL(_query, new Object[] {
			    		String.valueOf(gar.getId()),
			    		String.valueOf(gar.getGarageName()),
			    		String.valueOf(gar.getPhone()),
			    		formattedAddress.toString(),
			    		String.valueOf(gar.getStreet()),
			    		String.valueOf(gar.getCity()),
			    		String.valueOf(gar.getBrand()),
			    		String.valueOf(gar.getPostCode()) });
    		}catch(Exception e){
    			System.out.println("Error updateGarages: "+e);
    		}
		}
		cydadorDatabase.setTransactionSuccessful();
		cydadorDatabase.endTransaction();
		cydadorDatabase.close();
		
	    DataManager.saveGaragesLastUpdateDate(cydadorContext);
	}
	
/**
 * Applies office changes incrementally rather than replacing the table: a record with
 * getIsDeleted() equal to 0 is upserted by office id, any other value deletes that id. Offices not
 * in the list stay unchanged.
 */
public void updateOffices(ArrayList<Office> _Values){
		
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		try{
			cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_OFFICES_TABLE+" ("+
		    		KEY_OFFICE_CYDADOR_ID + " TEXT PRIMARY KEY, " +
			    	KEY_OFFICE_NAME_NL+ " TEXT NOT NULL, " +
			    	KEY_OFFICE_NAME_FR + " TEXT NOT NULL, " +
			    	KEY_OFFICE_NAME_EN + " TEXT NOT NULL, " +
			    	KEY_OFFICE_PHONE + " TEXT NOT NULL, " +
			    	KEY_OFFICE_STREET + " TEXT NOT NULL, " +
			    	KEY_OFFICE_POSTCODE + " TEXT NOT NULL, " +
			    	KEY_OFFICE_CITY + " TEXT NOT NULL, " +
			    	KEY_OFFICE_EXCLUDE_FROM_ALL + " TEXT NOT NULL, " +
			    	KEY_OFFICE_EMAIL + " TEXT NOT NULL, " +
			    	KEY_OFFICE_ISNL + " TEXT NOT NULL, " +
			    	KEY_OFFICE_ISFR + " TEXT NOT NULL, " +
			    	KEY_OFFICE_ISBRU + " TEXT NOT NULL, " +
			    	KEY_OFFICE_MOWE_T1_FROM_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_MOWE_T1_FROM_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_MOWE_T1_TILL_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_MOWE_T1_TILL_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_MOWE_T2_FROM_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_MOWE_T2_FROM_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_MOWE_T2_TILL_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_MOWE_T2_TILL_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T1_FROM_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T1_FROM_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T1_TILL_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T1_TILL_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T2_FROM_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T2_FROM_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T2_TILL_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_THU_T2_TILL_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T1_FROM_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T1_FROM_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T1_TILL_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T1_TILL_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T2_FROM_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T2_FROM_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T2_TILL_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_FR_T2_TILL_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_SAT_T1_FROM_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_SAT_T1_FROM_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_SAT_T1_TILL_HRS + " TEXT NULL, " +
			    	KEY_OFFICE_SAT_T1_TILL_MIN + " TEXT NULL, " +
			    	KEY_OFFICE_SAT_COMMENT_EN + " TEXT NULL, " +
			    	KEY_OFFICE_SAT_COMMENT_NL + " TEXT NULL, " +
					KEY_OFFICE_SAT_COMMENT_FR + " TEXT NULL, " +
					KEY_OFFICE_SFDC_ID + " TEXT NOT NULL);");	
		}catch(Exception e){
			System.out.println("Error updateOffices: "+e);
		}
		
		cydadorDatabase.beginTransaction();
		
		for(Office offc : _Values) { //Loop through the valued to added them to the datatable
    		
			if (offc.getIsDeleted() == 0){
	    		try{
	    			String _query;
		    		// The column list has 45 entries: 13 identity and flag columns, 28 timeslot
		    		// columns (8 Mo_We, 8 Thu, 8 Fr, 4 Sat), 3 Saturday comments and ID_SFDC. The
		    		// placeholders, four groups of ten plus five, give exactly 45.
		    		_query = "INSERT OR REPLACE INTO " + DB_OFFICES_TABLE + "(" + 
				    		KEY_OFFICE_CYDADOR_ID + ", " +
				    		KEY_OFFICE_NAME_NL + ", " + 
				    		KEY_OFFICE_NAME_FR + ", " +
				    		KEY_OFFICE_NAME_EN + ", " +
				    		KEY_OFFICE_PHONE + ", " +
				    		KEY_OFFICE_STREET + ", " +
				    		KEY_OFFICE_POSTCODE + ", " +
				    		KEY_OFFICE_CITY + ", " +
				    		KEY_OFFICE_EXCLUDE_FROM_ALL + ", " +
				    		KEY_OFFICE_EMAIL + ", " +
				    		KEY_OFFICE_ISNL + ", " +
				    		KEY_OFFICE_ISFR + ", " +
				    		KEY_OFFICE_ISBRU + ", " +
				    		KEY_OFFICE_MOWE_T1_FROM_HRS + ", " +
				    		KEY_OFFICE_MOWE_T1_FROM_MIN + ", " +
				    		KEY_OFFICE_MOWE_T1_TILL_HRS + ", " +
				    		KEY_OFFICE_MOWE_T1_TILL_MIN + ", " +
				    		KEY_OFFICE_MOWE_T2_FROM_HRS + ", " +
				    		KEY_OFFICE_MOWE_T2_FROM_MIN + ", " +
				    		KEY_OFFICE_MOWE_T2_TILL_HRS + ", " +
				    		KEY_OFFICE_MOWE_T2_TILL_MIN + ", " +
				    		KEY_OFFICE_THU_T1_FROM_HRS + ", " +
				    		KEY_OFFICE_THU_T1_FROM_MIN + ", " +
				    		KEY_OFFICE_THU_T1_TILL_HRS + ", " +
				    		KEY_OFFICE_THU_T1_TILL_MIN + ", " +
				    		KEY_OFFICE_THU_T2_FROM_HRS + ", " +
				    		KEY_OFFICE_THU_T2_FROM_MIN + ", " +
				    		KEY_OFFICE_THU_T2_TILL_HRS + ", " +
				    		KEY_OFFICE_THU_T2_TILL_MIN + ", " +
				    		KEY_OFFICE_FR_T1_FROM_HRS + ", " +
				    		KEY_OFFICE_FR_T1_FROM_MIN + ", " +
				    		KEY_OFFICE_FR_T1_TILL_HRS + ", " +
				    		KEY_OFFICE_FR_T1_TILL_MIN + ", " +
				    		KEY_OFFICE_FR_T2_FROM_HRS + ", " +
				    		KEY_OFFICE_FR_T2_FROM_MIN + ", " +
				    		KEY_OFFICE_FR_T2_TILL_HRS + ", " +
				    		KEY_OFFICE_FR_T2_TILL_MIN + ", " +
				    		KEY_OFFICE_SAT_T1_FROM_HRS + ", " +
				    		KEY_OFFICE_SAT_T1_FROM_MIN + ", " +
				    		KEY_OFFICE_SAT_T1_TILL_HRS + ", " +
				    		KEY_OFFICE_SAT_T1_TILL_MIN + ", " +
				    		KEY_OFFICE_SAT_COMMENT_EN + ", " +
				    		KEY_OFFICE_SAT_COMMENT_NL + ", " +
				    		KEY_OFFICE_SAT_COMMENT_FR + ", " +
				    		KEY_OFFICE_SFDC_ID + ") VALUES (" +
				    		"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
				    		"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
				    		"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
				    		"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
				    		"?, ?, ?, ?, ?);" ;
		
		    		// Values must follow the column order above; swapping two lines here stores
		    		// data in the wrong columns without any error.
		    		cydadorDatabase.execSQL(_query, new Object[] {
				    		String.valueOf(offc.getOfficeId()),
				    		String.valueOf(offc.getOfficeNameNL()),
				    		String.valueOf(offc.getOfficeNameFR()),
				    		String.valueOf(offc.getOfficeNameEN()),
				    		String.valueOf(offc.getPhone()),
				    		String.valueOf(offc.getStreet()),
				    		String.valueOf(offc.getPostCode()),
				    		String.valueOf(offc.getCity()),
				    		String.valueOf(offc.getExcludeFromAll()),
				    		String.valueOf(offc.getEmail()),
				    		String.valueOf(offc.getIsNL()),
				    		String.valueOf(offc.getIsFR()),
				    		String.valueOf(offc.getIsBRU()),
				    		String.valueOf(offc.getMoWeTimeslot1Fromhrs()),
				    		String.valueOf(offc.getMoWeTimeslot1Frommin()),
				    		String.valueOf(offc.getMoWeTimeslot1Tillhrs()),
				    		String.valueOf(offc.getMoWeTimeslot1Tillmin()),
				    		String.valueOf(offc.getMoWeTimeslot2Fromhrs()),
				    		String.valueOf(offc.getMoWeTimeslot2Frommin()),
				    		String.valueOf(offc.getMoWeTimeslot2Tillhrs()),
				    		String.valueOf(offc.getMoWeTimeslot2Tillmin()),
				    		String.valueOf(offc.getThuTimeslot1Fromhrs()),
				    		String.valueOf(offc.getThuTimeslot1Frommin()),
				    		String.valueOf(offc.getThuTimeslot1Tillhrs()),
				    		String.valueOf(offc.getThuTimeslot1Tillmin()),
				    		String.valueOf(offc.getThuTimeslot2Fromhrs()),
				    		String.valueOf(offc.getThuTimeslot2Frommin()),
				    		String.valueOf(offc.getThuTimeslot2Tillhrs()),
				    		String.valueOf(offc.getThuTimeslot2Tillmin()),
				    		String.valueOf(offc.getFrTimeslot1Fromhrs()),
				    		String.valueOf(offc.getFrTimeslot1Frommin()),
				    		String.valueOf(offc.getFrTimeslot1Tillhrs()),
				    		String.valueOf(offc.getFrTimeslot1Tillmin()),
				    		String.valueOf(offc.getFrTimeslot2Fromhrs()),
				    		String.valueOf(offc.getFrTimeslot2Frommin()),
				    		String.valueOf(offc.getFrTimeslot2Tillhrs()),
				    		String.valueOf(offc.getFrTimeslot2Tillmin()),
				    		String.valueOf(offc.getSatTimeslot1Fromhrs()),
				    		String.valueOf(offc.getSatTimeslot1Frommin()),
				    		String.valueOf(offc.getSatTimeslot1Tillhrs()),
				    		String.valueOf(offc.getSatTimeslot1Tillmin()),
				    		String.valueOf(offc.getSatCommentEN()),
				    		String.valueOf(offc.getSatCommentNL()),
				    		String.valueOf(offc.getSatCommentFR()),
				    		String.valueOf(offc.getSFDCID()) });
	            	
	    		}catch(Exception e){
	    			System.out.println("Error updateOffices: "+e);
	    		}
			}else{
				// Deleting an office id that is not stored affects no rows and raises no error.
				try{
	    			String _query;
	    			_query = "DELETE FROM "+ DB_OFFICES_TABLE +" where "+KEY_OFFICE_CYDADOR_ID + " = ?" ;
			    	cydadorDatabase.execSQL(_query, new Object[] { String.valueOf(offc.getOfficeId()) });
			    }catch(Exception e){
					System.out.println("Error updateOffices: "+e);
				}
			}
		}
		cydadorDatabase.setTransactionSuccessful();
		cydadorDatabase.endTransaction();
		cydadorDatabase.close();
				
		// Runs after the connection is closed, so the timestamp is written only after this code
		// has finished its work, even if individual rows failed.
		DataManager.saveOfficesLastUpdateDate(cydadorContext);
	}
	
/**
 * Upserts news records, collects the ids of records whose three published flags all equal "false",
 * removes those records with their HTML files and images, records the news update date and returns
 * the collected ids. The CREATE TABLE IF NOT EXISTS here, in updateReadStatusNews and in onCreate
 * must be changed together when the news schema changes.
 */
public ArrayList<String> updateNews(ArrayList<NewsRecord> _Values){
	
	ArrayList<String> newsToDelete = new ArrayList<String>();
	
	SQLiteDatabase cydadorDatabase = getWritableDatabase();
	try{
		cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_NEWS_TABLE+" ("+
	    		KEY_NEWS_ID + " TEXT PRIMARY KEY, " +
		    	KEY_NEWS_NAME+ " TEXT NULL, " +
		    	KEY_NEWS_TITLE_NL+ " TEXT NULL, " +
		    	KEY_NEWS_TITLE_FR + " TEXT NULL, " +
		    	KEY_NEWS_TITLE_EN + " TEXT NOT NULL, " +
		    	KEY_NEWS_BODY_NL + " TEXT NULL, " +
		    	KEY_NEWS_BODY_FR + " TEXT NULL, " +
		    	KEY_NEWS_BODY_EN + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_NL + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_FR + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_EN + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_NL + " DATE NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_FR + " DATE NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_EN + " DATE NULL, " +
		    	KEY_NEWS_PUBLISHED_NL + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISHED_FR + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISHED_EN + " TEXT NULL, " +
		    	KEY_NEWS_UNREAD + " TEXT TRUE);");	
	}catch(Exception e){
		System.out.println("Error updateNews: "+e);
	}
	
	cydadorDatabase.beginTransaction();
	
	// Example: EN "false", FR "false", NL "true" keeps the record, because one flag is not
	// "false". All three "false" sends its id to newsToDelete instead of the table.
	for(NewsRecord nw : _Values) { //Loop through the valued to added them to the datatable
		//Add this news record only if it is not unpublished in all languages, otherwise mark it for deletion.
		
		if (!nw.getPublishedEN().equals("false") || !nw.getPublishedFR().equals("false") || !nw.getPublishedNL().equals("false") ){
    		try{
    			String _query;
	    		// Eighteen placeholders: eleven text values, three publish dates through date(),
	    		// three published flags and the unread flag.
	    		_query = "INSERT OR REPLACE INTO " + DB_NEWS_TABLE + "(" + 
			    		KEY_NEWS_ID + ", " +
			    		KEY_NEWS_NAME + ", " + 
			    		KEY_NEWS_TITLE_NL + ", " +
			    		KEY_NEWS_TITLE_FR + ", " +
			    		KEY_NEWS_TITLE_EN + ", " +
			    		KEY_NEWS_BODY_NL + ", " +
			    		KEY_NEWS_BODY_FR + ", " +
			    		KEY_NEWS_BODY_EN + ", " +
			    		KEY_NEWS_THUMBNAIL_NL + ", " +
			    		KEY_NEWS_THUMBNAIL_FR + ", " +
			    		KEY_NEWS_THUMBNAIL_EN + ", " +
			    		KEY_NEWS_PUBLISH_DATE_NL + ", " +
			    		KEY_NEWS_PUBLISH_DATE_FR + ", " +
			    		KEY_NEWS_PUBLISH_DATE_EN + ", " +
			    		KEY_NEWS_PUBLISHED_NL + ", " +
			    		KEY_NEWS_PUBLISHED_FR + ", " +
			    		KEY_NEWS_PUBLISHED_EN + ", " +
			    		KEY_NEWS_UNREAD + ") VALUES (" +
			    		"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
			    		"date(?), date(?), date(?), ?, ?, ?, ?);" ;
		
	    		cydadorDatabase.execSQL(_query, new Object[] {
			    		String.valueOf(nw.getSfdcId()),
			    		String.valueOf(nw.getName()),
			    		String.valueOf(nw.getTitleNL()),
			    		String.valueOf(nw.getTitleFR()),
			    		String.valueOf(nw.getTitleEN()),
			    		String.valueOf(nw.getBodyHTMLNameNL()),
			    		String.valueOf(nw.getBodyHTMLNameFR()),
			    		String.valueOf(nw.getBodyHTMLNameEN()),
			    		String.valueOf(nw.getThumbnailNL()),
			    		String.valueOf(nw.getThumbnailFR()),
			    		String.valueOf(nw.getThumbnailEN()),
			    		String.valueOf(nw.getPublishDateNL()),
			    		String.valueOf(nw.getPublishDateFR()),
			    		String.valueOf(nw.getPublishDateEN()),
			    		String.valueOf(nw.getPublishedNL()),
			    		String.valueOf(nw.getPublishedFR()),
			    		String.valueOf(nw.getPublishedEN()),
			    		String.valueOf(nw.getIsUnread()) });
	    		
    		}catch(Exception e){
    			System.out.println("Error updateNews: "+e);
    		}
		}else{
			newsToDelete.add(nw.getSfdcId());
		}
	}
	cydadorDatabase.setTransactionSuccessful();
	cydadorDatabase.endTransaction();
	cydadorDatabase.close();
	
	// Runs after this transaction is closed; deleteUnPublishedNewsRecords opens the database again
	// for its own transaction.
	deleteUnPublishedNewsRecords(newsToDelete);
	
	//return the list of all the deleted items ID
	DataManager.saveNewsLastUpdateDate(cydadorContext);
	return newsToDelete;
}

/**
 * Sets the unread column of one news row to the item's getIsRead value, matched by its id. An
 * unknown id changes nothing.
 */
public void updateReadStatusNews(NewsItem myNewsItem){
	
	SQLiteDatabase cydadorDatabase = getWritableDatabase();
	try{
		cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_NEWS_TABLE+" ("+
	    		KEY_NEWS_ID + " TEXT PRIMARY KEY, " +
		    	KEY_NEWS_NAME+ " TEXT NULL, " +
		    	KEY_NEWS_TITLE_NL+ " TEXT NULL, " +
		    	KEY_NEWS_TITLE_FR + " TEXT NULL, " +
		    	KEY_NEWS_TITLE_EN + " TEXT NOT NULL, " +
		    	KEY_NEWS_BODY_NL + " TEXT NULL, " +
		    	KEY_NEWS_BODY_FR + " TEXT NULL, " +
		    	KEY_NEWS_BODY_EN + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_NL + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_FR + " TEXT NULL, " +
		    	KEY_NEWS_THUMBNAIL_EN + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_NL + " DATE NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_FR + " DATE NULL, " +
		    	KEY_NEWS_PUBLISH_DATE_EN + " DATE NULL, " +
		    	KEY_NEWS_PUBLISHED_NL + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISHED_FR + " TEXT NULL, " +
		    	KEY_NEWS_PUBLISHED_EN + " TEXT NULL, " +
		    	KEY_NEWS_UNREAD + " TEXT TRUE);");	
	}catch(Exception e){
		System.out.println("Error updateNews: "+e);
	}
	
	cydadorDatabase.beginTransaction();
	
	   
    try{
		String _query;
		_query = "UPDATE "+ DB_NEWS_TABLE +" SET " + KEY_NEWS_UNREAD + " = ? WHERE "+KEY_NEWS_ID + " = ?;" ;
 
		cydadorDatabase.execSQL(_query, new Object[] { String.valueOf(myNewsItem.getIsRead()), String.valueOf(myNewsItem.getSfdcId()) });
		
	}catch(Exception e){
		System.out.println("Error updateNews: "+e);
	}
	
	cydadorDatabase.setTransactionSuccessful();
	cydadorDatabase.endTransaction();
	cydadorDatabase.close();
}
		
/**
 * For each id, deletes the news row and its three language HTML files, then after committing
 * deletes the image files and rows linked to those ids. Files are removed inside the loop, so they
 * are gone even if the database transaction later fails to commit.
 */
public void deleteUnPublishedNewsRecords(ArrayList<String> _Values){
		
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		
		cydadorDatabase.beginTransaction();
		
		for(String nwID : _Values) {
    		try{
    			String _query;
	    		_query = "DELETE FROM "+ DB_NEWS_TABLE +" where "+KEY_NEWS_ID + " = ?" ;
		    	cydadorDatabase.execSQL(_query, new Object[] { String.valueOf(nwID) });
		    }catch(Exception e){
    			System.out.println("Error deleteUnpublishedNewsRecords: "+e);
    		}
    		
    		//delete all related HTML files from the device
    		deleteHTMLFileForNewsRecord(nwID);
		}
		cydadorDatabase.setTransactionSuccessful();
		cydadorDatabase.endTransaction();
		// The connection is closed before the image cleanup, which calls getWritableDatabase and
		// opens it again.
		cydadorDatabase.close();
		//Delete all images related to this IDs
		deleteImagesForNewsRecord(_Values);
	}	
	
	/**
	 * Upserts downloaded news image records by id in one transaction. Records already stored but
	 * missing from the list are kept.
	 */
	public void updateNewsImages(ArrayList<SFDCImage> _Values){
		
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		try{
			cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_NEWS_IMAGES_TABLE+" ("+
		    		KEY_NEWS_IMAGE_ID + " TEXT PRIMARY KEY, " +
			    	KEY_NEWS_IMAGE_NAME+ " TEXT NOT NULL, " +
			    	KEY_NEWS_IMAGE_NEWS_ID + " TEXT NOT NULL, " +
			    	KEY_NEWS_IMAGE_PATH + " TEXT NULL);");	
		}catch(Exception e){
			System.out.println("Error updateNewsImages: "+e);
		}
		cydadorDatabase.beginTransaction();
		StringBuilder wordSet = new StringBuilder();
		wordSet.append("('");
		//Add all the valid ID to String Variable
		for(SFDCImage img : _Values) { //Loop through the valued to added them to the datatable
    		
			try{
    			String _query;
	    		// INSERT OR REPLACE updates the name, news link and path of an image that already
	    		// exists, instead of rejecting the duplicate id.
	    		_query = "INSERT OR REPLACE INTO " + DB_NEWS_IMAGES_TABLE + "(" + 
			    		KEY_NEWS_IMAGE_ID + ", " +
			    		KEY_NEWS_IMAGE_NAME + ", " + 
			    		KEY_NEWS_IMAGE_NEWS_ID + ", " +
			    		KEY_NEWS_IMAGE_PATH + ") VALUES (?, ?, ?, ?);" ;
	
	    		cydadorDatabase.execSQL(_query, new Object[] {
			    		String.valueOf(img.getSfdcId()),
			    		String.valueOf(img.getName()),
			    		String.valueOf(img.getLinkedObjectId()),
			    		String.valueOf(img.getPathToImage()) });
    		}catch(Exception e){
    			System.out.println("Error updateNewsImages: "+e);
    		}
			
			if (wordSet.length() > 1){
				wordSet.append("','");
			}
			wordSet.append(img.getSfdcId());
		}
		wordSet.append("')");
		
		cydadorDatabase.setTransactionSuccessful();
		cydadorDatabase.endTransaction();
		cydadorDatabase.close();
	}
	
	/**
	 * Upserts downloaded product image records, then deletes stored image rows whose id is not in
	 * the download, in one transaction. The files of deleted rows are not removed here.
	 */
	public void updateProductImages(ArrayList<SFDCImage> _Values){
		
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		cydadorDatabase.beginTransaction();
		StringBuilder wordSet = new StringBuilder();
		ArrayList<String> imageIds = new ArrayList<String>();
		// The NOT IN list starts with one placeholder bound to "", so it is never empty. With two
		// images it becomes "(?,?,?)" bound to "", id1 and id2. With an empty download it is "(?)"
		// bound to "", which removes every row whose id is not "".
		wordSet.append("(?");
		imageIds.add("");
		//Add all the valid ID to String Variable
		for(SFDCImage img : _Values) { //Loop through the valued to added them to the datatable
    		
			try{
    			String _query;
	    		_query = "INSERT OR REPLACE INTO " + DB_PRODUCTS_IMAGES_TABLE + "(" + 
			    		KEY_PRODUCT_IMAGE_ID + ", " +
			    		KEY_PRODUCT_IMAGE_NAME + ", " + 
			    		KEY_PRODUCT_IMAGE_PRODUCT_ID + ", " +
			    		KEY_PRODUCT_IMAGE_PATH + ") VALUES (?, ?, ?, ?);" ;
	
	    		cydadorDatabase.execSQL(_query, new Object[] {
			    		String.valueOf(img.getSfdcId()),
			    		String.valueOf(img.getName()),
			    		String.valueOf(img.getLinkedObjectId()),
			    		String.valueOf(img.getPathToImage()) });
    		}catch(Exception e){
    			System.out.println("error updateProductImages: "+e);
    		}
			
			wordSet.append(",?");
			imageIds.add(String.valueOf(img.getSfdcId()));
		}
		wordSet.append(")");
		if (wordSet.length() > 1){
			//delete image records whose ID is not in the new download
			try{
				String _query;
				// Ids are bound as parameters rather than joined into the SQL text, so the
				// argument count must equal the placeholder count, which the paired appends in the
				// loop keep in step.
				_query = "DELETE FROM "+ DB_PRODUCTS_IMAGES_TABLE +" where "+KEY_PRODUCT_IMAGE_ID + " NOT IN " + wordSet ;
		    	cydadorDatabase.execSQL(_query, imageIds.toArray());
		    }catch(Exception e){
				System.out.println("Error updateProductImages: "+e);
			}
		}
		
		cydadorDatabase.setTransactionSuccessful();
		cydadorDatabase.endTransaction();
		cydadorDatabase.close();
	}

	/**
	 * Deletes the image files linked to a product, then their rows. prodName is compared with
	 * productId, which updateProductImages fills from getLinkedObjectId. Files go first, so rows
	 * still exist if a file deletion stops the method.
	 */
	public void deleteImagesForProduct(String prodName){
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		//Delete all files from the product
		try{
			cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_PRODUCTS_IMAGES_TABLE+" ("+
		    		KEY_PRODUCT_IMAGE_ID + " TEXT PRIMARY KEY, " +
			    	KEY_PRODUCT_IMAGE_NAME+ " TEXT NOT NULL, " +
			    	KEY_PRODUCT_IMAGE_PRODUCT_ID + " TEXT NOT NULL, " +
			    	KEY_PRODUCT_IMAGE_PATH + " TEXT NULL);");	
		}catch(Exception e){
			System.out.println("Error deleteImagesForProduct: "+e);
		}
		
		String[] columns = new String[] { KEY_PRODUCT_IMAGE_ID,
					KEY_PRODUCT_IMAGE_PRODUCT_ID,
					KEY_PRODUCT_IMAGE_PATH};
	        
	    String whereCond =  KEY_PRODUCT_IMAGE_PRODUCT_ID + " = ?"  ;
	    System.out.println("QUERY ============" + whereCond);
	    // Reads the stored paths before deleting the rows, since after the DELETE the paths would
	    // no longer be known.
	    Cursor cCydador = cydadorDatabase.query(DB_PRODUCTS_IMAGES_TABLE, columns
	        		, whereCond, new String[] { String.valueOf(prodName) }, null, null, null , null);
	        
		if (cCydador != null) {
		    if (cCydador.moveToFirst()) {
		        do {
		            String pathToFile = cCydador.getString(cCydador.getColumnIndex(KEY_PRODUCT_IMAGE_PATH));
		            deleteFile(pathToFile);
		        }while (cCydador.moveToNext());
		    }
		 }
	    cCydador.close();
		 //remove all records from the table
		 
		cydadorDatabase.beginTransaction();
		
		try{
			String _query;
			// Removes every row for that product in one statement; the transaction around it
			// commits the delete before the connection is closed.
			_query = "DELETE FROM "+ DB_PRODUCTS_IMAGES_TABLE +" where "+KEY_PRODUCT_IMAGE_PRODUCT_ID + " = ?" ;
	    	cydadorDatabase.execSQL(_query, new Object[] { String.valueOf(prodName) });
	    }catch(Exception e){
			System.out.println("Error deleteImagesForProduct: "+e);
		}
		
		cydadorDatabase.setTransactionSuccessful();
		cydadorDatabase.endTransaction();
		cydadorDatabase.close();
		
	}
	
	/**
	 * Deletes the three language HTML files of a news record from a folder named after the package
	 * under external storage. Example: id "a1" removes a1_0.html, a1_1.html and a1_2.html; missing
	 * files are skipped by deleteFile.
	 */
	public void deleteHTMLFileForNewsRecord(String newsRecordId){
		File path = new File(Environment.getExternalStorageDirectory(),cydadorContext.getPackageName());
		// Creates the folder if it is missing, so the File paths below are built against a folder
		// that exists.
		if(!path.exists()) {
			path.mkdir();
		}
		File myFile = new File(path, newsRecordId+"_"+DUTCH+".html");
		deleteFile(myFile.getAbsolutePath());
		File myFile1 = new File(path, newsRecordId+"_"+FRENCH+".html");
		deleteFile(myFile1.getAbsolutePath());
		File myFile2 = new File(path, newsRecordId+"_"+ENGLISH+".html");
		deleteFile(myFile2.getAbsolutePath());
	}
	
	/**
	 * Removes image files and rows for several news ids. The first loop deletes files through one
	 * cursor per id, and the second loop deletes the rows in one transaction. An empty list
	 * deletes nothing and commits an empty transaction.
	 */
	public void deleteImagesForNewsRecord(ArrayList<String> newsRecordId){
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
		//Delete all files from the newsrecord
		try{
			cydadorDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+DB_NEWS_IMAGES_TABLE+" ("+
		    		KEY_NEWS_IMAGE_ID + " TEXT PRIMARY KEY, " +
			    	KEY_NEWS_IMAGE_NAME+ " TEXT NOT NULL, " +
			    	KEY_NEWS_IMAGE_NEWS_ID + " TEXT NOT NULL, " +
			    	KEY_NEWS_IMAGE_PATH + " TEXT NULL);");	
		}catch(Exception e){
			System.out.println("Error deleteImagesForNewsRecord: "+e);
		}
		
		String[] columns = new String[] { KEY_NEWS_IMAGE_ID,
					KEY_NEWS_IMAGE_NEWS_ID,
					KEY_NEWS_IMAGE_PATH};
	        
	    String whereCond =  KEY_NEWS_IMAGE_NEWS_ID + " = ?"  ;
	    // Each cursor is closed before the next id is queried, so only one is open at a time.
	    for(String nwId : newsRecordId) {
		    System.out.println("QUERY ============" + whereCond);
		    Cursor cCydador = cydadorDatabase.query(DB_NEWS_IMAGES_TABLE, columns
		        		, whereCond, new String[] { String.valueOf(nwId) }, null, null, null , null);
		        
			if (cCydador != null) {
			    if (cCydador.moveToFirst()) {
			        do {
			            String pathToFile = cCydador.getString(cCydador.getColumnIndex(KEY_NEWS_IMAGE_PATH));
			            deleteFile(pathToFile);
			        }while (cCydador.moveToNext());
			    }
			 }
			cCydador.close();
	    }
	    //remove all records from the table
		 
		cydadorDatabase.beginTransaction();
			
		for(String nwId : newsRecordId) {
			try{
				String _query;
				_query = "DELETE FROM "+ DB_NEWS_IMAGES_TABLE +" where "+KEY_NEWS_IMAGE_NEWS_ID + " = ?" ;
		    	cydadorDatabase.execSQL(_query, new Object[] { String.valueOf(nwId) });
		    }catch(Exception e){
				System.out.println("Error deleteImagesForNewsRecord: "+e);
			}
		}
		
		cydadorDatabase.setTransactionSuccessful();
		cydadorDatabase.endTransaction();
		cydadorDatabase.close();
		
	}
	
	/**
	 * Deletes a file if it exists and prints whether the deletion succeeded. A path that does not
	 * exist is skipped without output, so callers may pass paths of files that were never
	 * downloaded.
	 */
	public void deleteFile(String pathToFile){
		File fdelete = new File(pathToFile);
		if (fdelete.exists()) {
			if (fdelete.delete()) {
				System.out.println("file Deleted :" + pathToFile);
			} else {
				System.out.println("file not Deleted :" + pathToFile);
			}
		}
	}
	
	
	/**
	 * Returns the stored path of the image that belongs to newsId and has the given name, or ""
	 * when none matches. If several rows match, the first one returned is used.
	 */
	public String getThumbnailPath(String thumbnailName, String newsId){
		String thPath = "";
		SQLiteDatabase cydadorDatabase = getReadableDatabase();
        String[] columns = new String[] { KEY_NEWS_IMAGE_ID,
				KEY_NEWS_IMAGE_NAME,
				KEY_NEWS_IMAGE_NEWS_ID,
				KEY_NEWS_IMAGE_PATH};
        
        String whereCond =  KEY_NEWS_IMAGE_NEWS_ID + " = ? AND " + KEY_NEWS_IMAGE_NAME + " = ?" ;
        System.out.println("QUERY ============" + whereCond);
        Cursor cCydador = cydadorDatabase.query(DB_NEWS_IMAGES_TABLE, columns
        		, whereCond, new String[] { String.valueOf(newsId), String.valueOf(thumbnailName) }, null, null, null , null);
        
        if (cCydador != null) {
        	System.out.println("QUERY ============" + cCydador.getCount());
	    	if (cCydador.moveToFirst()) {
	            // Index 3 is the path because the projection lists id, name, newsId and path in
	            // that order; reordering the columns array would change what this reads.
	            thPath = cCydador.getString(3);
	        }
		 }
        cCydador.close();
		//return the path (absolute) of the thumbnail for a news record.
        System.out.println("QUERY ============" + thPath);
        return thPath;
		
	}
	
	/**
	 * Returns published news for the chosen language, newest first. Publish dates are stored by
	 * date() as YYYY-MM-DD, so descending text order is descending date order. Languages other
	 * than DUTCH and FRENCH use the English columns. The caller must close the cursor.
	 */
	public Cursor getNews(int language){
		SQLiteDatabase cydadorDatabase = getWritableDatabase();
        String[] columns;
        String whereCond;
        String orderBy;
        if (language==DUTCH){
			 columns = new String[] { KEY_NEWS_ID,
					 KEY_NEWS_TITLE_NL,
					 KEY_NEWS_BODY_NL,
					 KEY_NEWS_THUMBNAIL_NL,
					 KEY_NEWS_PUBLISH_DATE_NL,
					 KEY_NEWS_UNREAD};
			 whereCond = KEY_NEWS_PUBLISHED_NL + " = 'true'";
			 orderBy = KEY_NEWS_PUBLISH_DATE_NL + " DESC" ;
		 }else if(language==FRENCH){
			 columns = new String[] { KEY_NEWS_ID,
					 KEY_NEWS_TITLE_FR,
					 KEY_NEWS_BODY_FR,
					 KEY_NEWS_THUMBNAIL_FR,
					 KEY_NEWS_PUBLISH_DATE_FR,
					 KEY_NEWS_UNREAD};
			 whereCond = KEY_NEWS_PUBLISHED_FR+ " = 'true'";
			 orderBy = KEY_NEWS_PUBLISH_DATE_FR + " DESC" ;
		 }else{
			 columns = new String[] { KEY_NEWS_ID,
					 KEY_NEWS_TITLE_EN,
					 KEY_NEWS_BODY_EN,
					 KEY_NEWS_THUMBNAIL_EN,
					 KEY_NEWS_PUBLISH_DATE_EN,
					 KEY_NEWS_UNREAD};
			 whereCond = KEY_NEWS_PUBLISHED_EN + " = 'true'";
			 orderBy = KEY_NEWS_PUBLISH_DATE_EN + " DESC" ;			 
		 }
         
        
        Cursor cCydador = cydadorDatabase.query(DB_NEWS_TABLE, columns
        		, whereCond, null, null, null, orderBy , null);
        
        return cCydador;
	}
	
	/**
	 * Loads one claim into a ClaimTheft. The claim with that id must exist: the result of
	 * moveToFirst is not checked, and reading from an empty cursor throws.
	 */
	public ClaimTheft getClaimTheft(String claimID){
        Cursor cursor;
        SQLiteDatabase cydadorDatabase = getReadableDatabase();
        cursor = cydadorDatabase.query(DB_CLAIMS_TABLE,columns_claim,KEY_CLAIMID + " = ?",new String[] { String.valueOf(claimID) },null,null,null,null);
        cursor.moveToFirst();
        return cursorToClaimTheft(cursor);
	}

	/**
	 * Same lookup as getClaimTheft but maps the row to a ClaimAccident with location, questions
	 * and photos.
	 */
	public ClaimAccident getClaimAccident(String claimID){
        Cursor cursor;
        SQLiteDatabase cydadorDatabase = getReadableDatabase();
        cursor = cydadorDatabase.query(DB_CLAIMS_TABLE,columns_claim,KEY_CLAIMID + " = ?",new String[] { String.valueOf(claimID) },null,null,null,null);
        cursor.moveToFirst();
        return cursorToClaimAccident(cursor);
	}
	
	/**
	 * Maps a claim row to a ClaimTheft, reusing the accident columns: accidentType becomes the
	 * theft type, accidentDate the theft date, descriptionAccident the theft description. Columns
	 * are found by name, so the order of columns_claim does not matter, only membership.
	 */
	private ClaimTheft cursorToClaimTheft(Cursor cursor) {
		int TVMyClaimsID = cursor.getColumnIndex(KEY_CLAIMID);
		int TVMyClaimsStatusSFDC = cursor.getColumnIndex(CLAIM_STATUSSFDC);
		int TVMyClaimsType = cursor.getColumnIndex(CLAIM_CLAIMTYPE);
		int TVMyClaimsSFDCId = cursor.getColumnIndex(CLAIM_SFDCID);
		int TVMyClaimsStep = cursor.getColumnIndex(CLAIM_STEP);
		int TVMyClaimsIncidentDateIndex = cursor.getColumnIndex(CLAIM_ACCIDENTDATE);
		int TVMyClaimsLastNameIndex = cursor.getColumnIndex(CLAIM_LASTNAME);
		int TVMyClaimsFirstNameIndex = cursor.getColumnIndex(CLAIM_FIRSTNAME);
		// The account number index is fetched with getColumnIndexOrThrow, so a projection without
		// account_number makes this method throw IllegalArgumentException instead of reading a
		// missing column.
		int TVMyClaimsAccountNumberIndex = cursor.getColumnIndexOrThrow(CLAIM_ACCOUNT_NUMBER);
		int TVMyClaimsGSMIndex = cursor.getColumnIndex(CLAIM_PHONENUMBER);
		int TVMyClaimsPostalCodeIndex = cursor.getColumnIndex(CLAIM_POSTCODE);
		int TVMyClaimsEmail = cursor.getColumnIndex(CLAIM_EMAIL);
		int TVMyClaimsAccidentDescriptionIndex = cursor.getColumnIndex(CLAIM_DESCRIPTIONACCIDENT);
        int TVMyClaimsBrandIndex = cursor.getColumnIndex(CLAIM_BRAND);
		int TVMyClaimsNumberPlateIndex = cursor.getColumnIndex(CLAIM_NUMBERPLATE);
        int TVMyClaimsInsuranceNrIndex = cursor.getColumnIndex(CLAIM_INSURANCENUMBER);
        int TVMyClaimsRepairerIndex = cursor.getColumnIndex(CLAIM_GARAGE);
        int TVMyClaimsIncidentTypeIndex = cursor.getColumnIndex(CLAIM_ACCIDENTTYPE);
        int TVMyClaimsPoliceReportIndex = cursor.getColumnIndex(CLAIM_PVAVAILABLE);
		int TVMyClaimsPoliceReportNumberIndex = cursor.getColumnIndex(CLAIM_PVNUMBER);
        int TVMyClaimsRepairerStreetIndex = cursor.getColumnIndex(CLAIM_GARAGESTREET);
        int TVMyClaimsRepairerNumberIndex = cursor.getColumnIndex(CLAIM_GARAGENUMBER);
        int TVMyClaimsRepairerCityIndex = cursor.getColumnIndex(CLAIM_GARAGECITY);
        int TVMyClaimsRepairerPostalIndex = cursor.getColumnIndex(CLAIM_GARAGEPOSTCODE);
        int TVMyClaimsRepairerManualNameIndex = cursor.getColumnIndex(CLAIM_GARAGEMANUALNAME);
        int TVMyClaimsRepairerIdIndex = cursor.getColumnIndex(CLAIM_GARAGEID);
		int TVMyClaimsVehicleIndex = cursor.getColumnIndex(CLAIM_VEHICLE);

		ClaimTheft claimTheft = new ClaimTheft();

		claimTheft.setFirstName(cursor.getString(TVMyClaimsFirstNameIndex));
		claimTheft.setLastName(cursor.getString(TVMyClaimsLastNameIndex));
		claimTheft.setAccountNumber(cursor.getString(TVMyClaimsAccountNumberIndex));
		claimTheft.setPostCode(cursor.getString(TVMyClaimsPostalCodeIndex));
		claimTheft.setPhoneNumber(cursor.getString(TVMyClaimsGSMIndex));
		claimTheft.setNumberPlate(cursor.getString(TVMyClaimsNumberPlateIndex));
		claimTheft.setBrand(cursor.getString(TVMyClaimsBrandIndex));
		claimTheft.setInsuranceNumber(cursor.getString(TVMyClaimsInsuranceNrIndex));
		claimTheft.setGarage(cursor.getString(TVMyClaimsRepairerIndex));
		claimTheft.setGarageId(cursor.getString(TVMyClaimsRepairerIdIndex));
		claimTheft.setGarageStreet(cursor.getString(TVMyClaimsRepairerStreetIndex));
		claimTheft.setGarageNumber(cursor.getString(TVMyClaimsRepairerNumberIndex));
		claimTheft.setGaragePostcode(cursor.getString(TVMyClaimsRepairerPostalIndex));
		claimTheft.setGarageCity(cursor.getString(TVMyClaimsRepairerCityIndex));
		claimTheft.setGarageManualName(cursor.getString(TVMyClaimsRepairerManualNameIndex));
		claimTheft.setTheftType(cursor.getString(TVMyClaimsIncidentTypeIndex));
		claimTheft.setTheftDate(cursor.getString(TVMyClaimsIncidentDateIndex));
		claimTheft.setPvAvailable(cursor.getString(TVMyClaimsPoliceReportIndex));
		claimTheft.setPvNumber(cursor.getString(TVMyClaimsPoliceReportNumberIndex));
		claimTheft.setTheftDescription(cursor.getString(TVMyClaimsAccidentDescriptionIndex));
		claimTheft.setStatusSFDC(cursor.getString(TVMyClaimsStatusSFDC));
		claimTheft.setClaimID(cursor.getString(TVMyClaimsID));
		claimTheft.setStep(cursor.getString(TVMyClaimsStep));
		claimTheft.setClaimType(cursor.getString(TVMyClaimsType));
		claimTheft.setSFDC_ID(cursor.getString(TVMyClaimsSFDCId));
		claimTheft.setEmail(cursor.getString(TVMyClaimsEmail));
		claimTheft.setVehicle(cursor.getString(TVMyClaimsVehicleIndex));
		return claimTheft ;
	}
	
	/**
	 * Maps a claim row to a ClaimAccident. Only the top damage-area screenshot is read; the front
	 * screenshot column is fetched by getClaimAccident but not copied. Location latitude and
	 * longitude are not copied either.
	 */
	private ClaimAccident cursorToClaimAccident(Cursor cursor) {

		int TVMyClaimsFirstNameIndex = cursor.getColumnIndex(CLAIM_FIRSTNAME);
		int TVMyClaimsLastNameIndex = cursor.getColumnIndex(CLAIM_LASTNAME);
		int TVMyClaimsAccountNumberIndex = cursor.getColumnIndex(CLAIM_ACCOUNT_NUMBER);
		int TVMyClaimsPostalCodeIndex = cursor.getColumnIndex(CLAIM_POSTCODE);
		int TVMyClaimsGSMIndex = cursor.getColumnIndex(CLAIM_PHONENUMBER);
		int TVMyClaimsNumberPlateIndex = cursor.getColumnIndex(CLAIM_NUMBERPLATE);
        int TVMyClaimsBrandIndex = cursor.getColumnIndex(CLAIM_BRAND);
        int TVMyClaimsInsuranceNrIndex = cursor.getColumnIndex(CLAIM_INSURANCENUMBER);
        int TVMyClaimsRepairerIndex = cursor.getColumnIndex(CLAIM_GARAGE);
        int TVMyClaimsRepairerIdIndex = cursor.getColumnIndex(CLAIM_GARAGEID);
        int TVMyClaimsRepairerStreetIndex = cursor.getColumnIndex(CLAIM_GARAGESTREET);
        int TVMyClaimsRepairerNumberIndex = cursor.getColumnIndex(CLAIM_GARAGENUMBER);
        int TVMyClaimsRepairerPostalIndex = cursor.getColumnIndex(CLAIM_GARAGEPOSTCODE);
        int TVMyClaimsRepairerCityIndex = cursor.getColumnIndex(CLAIM_GARAGECITY);
        int TVMyClaimsRepairerManualNameIndex = cursor.getColumnIndex(CLAIM_GARAGEMANUALNAME);
		int TVMyClaimsIncidentTypeIndex = cursor.getColumnIndex(CLAIM_ACCIDENTTYPE);
		int TVMyClaimsIncidentDateIndex = cursor.getColumnIndex(CLAIM_ACCIDENTDATE);
		int TVMyClaimsPoliceReportIndex = cursor.getColumnIndex(CLAIM_PVAVAILABLE);
		int TVMyClaimsPoliceReportNumberIndex = cursor.getColumnIndex(CLAIM_PVNUMBER);
		int TVMyClaimsLocationTitleIndex = cursor.getColumnIndex(CLAIM_LOCATION_UPD);
		int TVMyClaimsAccidentStreetIndex = cursor.getColumnIndex(CLAIM_LOCATION_STREET);
		int TVMyClaimsAccidentStreetNumberIndex = cursor.getColumnIndex(CLAIM_LOCATION_NUMBER);
		int TVMyClaimsAccidentPostalIndex = cursor.getColumnIndex(CLAIM_LOCATION_POSTCODE);
		int TVMyClaimsAccidentCityIndex = cursor.getColumnIndex(CLAIM_LOCATION_CITY);
		int TVMyClaimsAccidentCountryIndex = cursor.getColumnIndex(CLAIM_LOCATION_COUNTRY);
		int TVMyClaimsAccidentQuestion1Index = cursor.getColumnIndex(CLAIM_QUESTION1);
		int TVMyClaimsAccidentQuestion2Index = cursor.getColumnIndex(CLAIM_QUESTION2);
		int TVMyClaimsAccidentQuestion3Index = cursor.getColumnIndex(CLAIM_QUESTION3);
		int TVMyClaimsAccidentQuestion4Index = cursor.getColumnIndex(CLAIM_QUESTION4);
		int TVMyClaimsAccidentDescriptionIndex = cursor.getColumnIndex(CLAIM_DESCRIPTIONACCIDENT);
		int TVMyClaimsDamageScreenshot = cursor.getColumnIndex(CLAIM_DAMAGEAREA_SCREENSHOTUP);
		int TVMyClaimsDamagePhoto1 = cursor.getColumnIndex(CLAIM_DAMAGE_PHOTO1);
		int TVMyClaimsDamagePhoto2 = cursor.getColumnIndex(CLAIM_DAMAGE_PHOTO2);
		int TVMyClaimsLocationPhoto1 = cursor.getColumnIndex(CLAIM_LOCATION_PHOTO1);
		int TVMyClaimsLocationPhoto2 = cursor.getColumnIndex(CLAIM_LOCATION_PHOTO2);
		int TVMyClaimsPvPhoto1 = cursor.getColumnIndex(CLAIM_PVEAF_PHOTO1);
		int TVMyClaimsPvPhoto2 = cursor.getColumnIndex(CLAIM_PVEAF_PHOTO2);
		int TVMyClaimsStatusSFDC = cursor.getColumnIndex(CLAIM_STATUSSFDC);
		int TVMyClaimsID = cursor.getColumnIndex(KEY_CLAIMID);
		int TVMyClaimsStep = cursor.getColumnIndex(CLAIM_STEP);
		int TVMyClaimsSFDCId = cursor.getColumnIndex(CLAIM_SFDCID);
		int TVMyClaimsType = cursor.getColumnIndex(CLAIM_CLAIMTYPE);
		int TVmyClaimsEmail = cursor.getColumnIndex(CLAIM_EMAIL);
		int TVmyClaimsVehicle = cursor.getColumnIndex(CLAIM_VEHICLE);

		ClaimAccident myClaim = new ClaimAccident();

		myClaim.setFirstName(cursor.getString(TVMyClaimsFirstNameIndex));
        myClaim.setLastName(cursor.getString(TVMyClaimsLastNameIndex));
        myClaim.setAccountNumber(cursor.getString(TVMyClaimsAccountNumberIndex));
		myClaim.setPostCode(cursor.getString(TVMyClaimsPostalCodeIndex));
		myClaim.setPhoneNumber(cursor.getString(TVMyClaimsGSMIndex));
		myClaim.setNumberPlate(cursor.getString(TVMyClaimsNumberPlateIndex));
		myClaim.setBrand(cursor.getString(TVMyClaimsBrandIndex));
        myClaim.setInsuranceNumber(cursor.getString(TVMyClaimsInsuranceNrIndex));
        myClaim.setGarage(cursor.getString(TVMyClaimsRepairerIndex));
        myClaim.setGarageId(cursor.getString(TVMyClaimsRepairerIdIndex));
        myClaim.setGarageStreet(cursor.getString(TVMyClaimsRepairerStreetIndex));
        myClaim.setGarageNumber(cursor.getString(TVMyClaimsRepairerNumberIndex));
        myClaim.setGaragePostcode(cursor.getString(TVMyClaimsRepairerPostalIndex));
        myClaim.setGarageCity(cursor.getString(TVMyClaimsRepairerCityIndex));
        myClaim.setGarageManualName(cursor.getString(TVMyClaimsRepairerManualNameIndex));
		myClaim.setAccidentType(cursor.getString(TVMyClaimsIncidentTypeIndex));
		myClaim.setAccidentDate(cursor.getString(TVMyClaimsIncidentDateIndex));
		myClaim.setPvAvailable(cursor.getString(TVMyClaimsPoliceReportIndex));
		myClaim.setPvNumber(cursor.getString(TVMyClaimsPoliceReportNumberIndex));
		myClaim.setLocation_upd(cursor.getString((TVMyClaimsLocationTitleIndex)));
		myClaim.setLocation_street(cursor.getString((TVMyClaimsAccidentStreetIndex)));
		myClaim.setLocation_number(cursor.getString((TVMyClaimsAccidentStreetNumberIndex)));
		myClaim.setLocation_postcode(cursor.getString((TVMyClaimsAccidentPostalIndex)));
		myClaim.setLocation_city(cursor.getString((TVMyClaimsAccidentCityIndex)));
		myClaim.setLocation_country(cursor.getString((TVMyClaimsAccidentCountryIndex)));
		myClaim.setQuestion1(cursor.getString((TVMyClaimsAccidentQuestion1Index)));
		myClaim.setQuestion2(cursor.getString((TVMyClaimsAccidentQuestion2Index)));
		myClaim.setQuestion3(cursor.getString((TVMyClaimsAccidentQuestion3Index)));
		myClaim.setQuestion4(cursor.getString((TVMyClaimsAccidentQuestion4Index)));
		myClaim.setDescriptionAccident(cursor.getString((TVMyClaimsAccidentDescriptionIndex)));
		myClaim.setDamagearea_screenshotUp((cursor.getString(TVMyClaimsDamageScreenshot)));
		myClaim.setDamage_photo1((cursor.getString(TVMyClaimsDamagePhoto1)));
		myClaim.setDamage_photo2((cursor.getString(TVMyClaimsDamagePhoto2)));
		myClaim.setLocation_photo1(cursor.getString(TVMyClaimsLocationPhoto1));
		myClaim.setLocation_photo2(cursor.getString(TVMyClaimsLocationPhoto2));
		myClaim.setPveaf_photo1((cursor.getString(TVMyClaimsPvPhoto1)));
		myClaim.setPveaf_photo2(cursor.getString(TVMyClaimsPvPhoto2));
		myClaim.setStatusSFDC(cursor.getString(TVMyClaimsStatusSFDC));
		myClaim.setClaimID(cursor.getString(TVMyClaimsID));
		myClaim.setStep(cursor.getString(TVMyClaimsStep));
		myClaim.setSFDC_ID(cursor.getString(TVMyClaimsSFDCId));
		myClaim.setClaimType(cursor.getString(TVMyClaimsType));
		myClaim.setEmail(cursor.getString(TVmyClaimsEmail));
		myClaim.setVehicle(cursor.getString(TVmyClaimsVehicle));
		return myClaim ;
	}
	
    /**
     * Returns "" for null and the input otherwise, so callers can write into NOT NULL text
     * columns.
     */
    public static String replaceNull(String input) {
        return (input == null) ? "" : input;
    }
	
	/**
	 * Declares the same seven constants, in the same order, as GarageColumns.
	 */
	enum OfficeColumns
	{
		KEY_GARAGEID,
		KEY_GARAGENAME,
		KEY_GARAGENUMBER,
		KEY_GARAGESTREET,
		KEY_GARAGEPOSTCODE,
		KEY_GARAGECITY,
		KEY_GARAGEBRAND	
		
	}
	
	/**
	 * Projection used by getClaimTheft and getClaimAccident. A column the cursor mappers read must
	 * be listed here, because they find columns by name in the result.
	 */
	static final String[] columns_claim = new String[]{
        KEY_CLAIMID,
        CLAIM_SENTTOSFDC,
		CLAIM_STATUSSFDC,
		CLAIM_CLAIMTYPE,
		CLAIM_SFDCID,
		CLAIM_STEP,
        CLAIM_ACCIDENTDATE,
		CLAIM_QUESTION1,
		CLAIM_QUESTION2,
		CLAIM_QUESTION3,
		CLAIM_QUESTION4,
		CLAIM_LOCATION_UPD,
		CLAIM_LOCATION_LATITUDE,
		CLAIM_LOCATION_LONGITUDE,
		CLAIM_LOCATION_STREET,
		CLAIM_LOCATION_NUMBER,
		CLAIM_LOCATION_POSTCODE,
		CLAIM_LOCATION_CITY,
		CLAIM_LOCATION_COUNTRY,
		CLAIM_LOCATION_PHOTO1,
		CLAIM_LOCATION_PHOTO2,
		CLAIM_DAMAGE_PHOTO1,
		CLAIM_DAMAGE_PHOTO2,
		CLAIM_PVEAF_PHOTO1,
		CLAIM_PVEAF_PHOTO2,
		CLAIM_DAMAGEAREA_SCREENSHOTUP,
		CLAIM_DAMAGEAREA_SCREENSHOTFRONT,
		CLAIM_LASTNAME,
		CLAIM_FIRSTNAME,
        CLAIM_ACCOUNT_NUMBER,
        CLAIM_PHONENUMBER,
        CLAIM_POSTCODE,
		CLAIM_EMAIL,
		CLAIM_DESCRIPTIONACCIDENT,
        CLAIM_BRAND,
		CLAIM_NUMBERPLATE,
        CLAIM_INSURANCENUMBER,
        CLAIM_GARAGE,
        CLAIM_ACCIDENTTYPE,
        CLAIM_PVAVAILABLE,
        CLAIM_PVNUMBER,
        CLAIM_GARAGESTREET,
        CLAIM_GARAGENUMBER,
        CLAIM_GARAGECITY,
        CLAIM_GARAGEPOSTCODE,
        CLAIM_GARAGEMANUALNAME,
        CLAIM_ZIPFILE,
        CLAIM_GARAGEID,
        CLAIM_BROOF,
		CLAIM_BRIGHT,
		CLAIM_BHOOD,
		CLAIM_BTRUNK,
		CLAIM_BLEFTFRONT,
		CLAIM_BRIGHTFRONT,
		CLAIM_BFRONT,
		CLAIM_BLEFTREAR,
		CLAIM_BRIGHTREAR,
		CLAIM_BREAR,
		CLAIM_VEHICLE,
    };
	
	
}
