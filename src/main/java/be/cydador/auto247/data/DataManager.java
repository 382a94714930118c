/*
 * Static helpers keep app state in Android SharedPreferences. Accident claims, theft claims and
 * the user profile are stored as Gson JSON under separate keys of one "CLAIMS" file. A launch
 * counter and a favourite office id each have their own file. Each data set's last-update time is
 * kept in a file named after the same constant as its key. Every write uses apply(), so the
 * in-memory preferences change at once and the disk write follows in the background.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings({ "UnusedDeclaration", "BooleanMethodIsAlwaysInverted" })
public class DataManager
{
	// Each of these last-update constants serves both as the preferences file name and as the key
	// inside that file.
	private final static String PREFS_USER_PROFILE = "UserProfile";
	private final static String PREFS_APP_CC_CLOSING_HOURS_LAST_UPDATE_DATE = "CCClosingHoursLastUpdateDate";
	private final static String PREFS_APP_GARAGES_LAST_UPDATE_DATE = "GaragesLastUpdateDate";
	private final static String PREFS_APP_NEWS_LAST_UPDATE_DATE = "NewsLastUpdateDate";
	private final static String PREFS_APP_PRODUCTS_LAST_UPDATE_DATE = "ProductsLastUpdateDate";
	private final static String PREFS_APP_OFFICES_LAST_UPDATE_DATE = "OfficesLastUpdateDate";

	// Accident claim, theft claim and user profile share this file under different keys, so
	// removing one key leaves the others in place.
	private final static String PREFS_NAME = "CLAIMS";
	private final static String PREFS_NAME_CLAIMS_ACCIDENT = "ClaimAccident";
	// The TypeToken types are built once and reused to tell Gson which class to rebuild from the
	// stored JSON.
	private final static Type CLAIM_ACCIDENT_TYPE = new TypeToken<ClaimAccident>(){}.getType();

	private final static String PREFS_NAME_CLAIMS_THEFT = "ClaimTheft";
	private final static Type CLAIM_THEFT_TYPE = new TypeToken<ClaimTheft>(){}.getType();
	private final static Type USER_PROFILE_TYPE = new TypeToken<UserProfile>(){}.getType();

	// The launch counter has its own file, so removing claim or profile keys from "CLAIMS" never
	// resets it.
	private final static String PREFS_APP_LAUNCH = "AppLaunch1";

	private final static String PREFS_APP_LAUNCH_NUMBER = "AppLaunchNumber1";

	private final static String PREFS_APP_FAVOFFICE = "FavOffice";
	private final static String PREFS_APP_FAVOFFICE_ID = "FavOfficeID";

	// ACCIDENT CLAIMS

	public static void saveClaimsAccident(Context context, ClaimAccident claimsAccident)
	{
		// Serializes the whole claim and overwrites any accident claim saved earlier; only one
		// accident claim is kept at a time.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		editor.putString(PREFS_NAME_CLAIMS_ACCIDENT, gson.toJson(claimsAccident));
		editor.apply();
	}
	
	public static ClaimAccident loadClaimsAccident(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// When nothing is saved, getString yields null and Gson returns null, so callers must
		// handle a null claim.
		return gson.fromJson(prefs.getString(PREFS_NAME_CLAIMS_ACCIDENT, null), CLAIM_ACCIDENT_TYPE);
	}
	
	public static void deleteClaimAccident(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		System.out.println("editor" + editor);
		// Removes only the accident claim key; the theft claim and user profile stay.
		editor.remove(PREFS_NAME_CLAIMS_ACCIDENT);
		editor.apply();
	}

	// USER PROFILE

	public static void saveUserProfile(Context context, UserProfile userProfile)
	{
		// The profile sits in the same "CLAIMS" file as the claims, under its own key, and each
		// save replaces the previous profile.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		editor.putString(PREFS_USER_PROFILE, gson.toJson(userProfile));
		editor.apply();
	}

	public static UserProfile loadUserProfile(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// Returns null if no profile has been saved yet.
		return gson.fromJson(prefs.getString(PREFS_USER_PROFILE, null), USER_PROFILE_TYPE);
	}

	// THEFT CLAIMS

	public static void saveClaimTheft(Context context, ClaimTheft claimTheft)
	{
		// Overwrites any earlier theft claim, so only one is kept at a time.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		editor.putString(PREFS_NAME_CLAIMS_THEFT, gson.toJson(claimTheft));
		editor.apply();
	}

	public static ClaimTheft loadClaimTheft(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// Returns null if no theft claim has been saved.
		return gson.fromJson(prefs.getString(PREFS_NAME_CLAIMS_THEFT, null), CLAIM_THEFT_TYPE);
	}

	public static void deleteClaimTheft(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		System.out.println("editor" + editor);
		// Removes only the theft claim key; the other keys in "CLAIMS" are kept.
		editor.remove(PREFS_NAME_CLAIMS_THEFT);
		editor.apply();
	}

	/**
	 * App is launched for the 1st time if app launch number is 0
	 * @param context Context
	 * @return app launch number
	 */
	public static int saveAppLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_LAUNCH, Context.MODE_PRIVATE);
		// Reads the stored count, or 0 if none, then stores count + 1. The first call returns 0
		// and leaves 1 behind; the second returns 1 and leaves 2.
		int nmb = prefs.getInt(PREFS_APP_LAUNCH_NUMBER, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREFS_APP_LAUNCH_NUMBER, (nmb + 1));
		editor.apply();
		// Returns the value from before the increment, so 0 means no launch was counted before
		// this one.
		return nmb;
	}

	public static void saveFavOffice(Context context, String officeId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_FAVOFFICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Replaces any earlier favourite; passing null removes the key, as SharedPreferences does
		// for null values.
		editor.putString(PREFS_APP_FAVOFFICE_ID, officeId);
		editor.apply();
	}

	public static String getFavOfficeId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_FAVOFFICE, Context.MODE_PRIVATE);
		// Returns null until a favourite office has been saved.
		return prefs.getString(PREFS_APP_FAVOFFICE_ID, null);
	}

	public static void saveCCClosingHoursLastUpdateDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_CC_CLOSING_HOURS_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The pattern gives second precision, and Z appends a numeric zone offset such as +0100.
		final String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		// A fixed CET zone makes the stored string independent of the device's own time zone.
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		final String dateNow = sdf.format(new Date());
		// Overwrites the previous timestamp; the getter returns null until the first save.
		editor.putString(PREFS_APP_CC_CLOSING_HOURS_LAST_UPDATE_DATE, dateNow);
		editor.apply();
	}

	public static String getCCClosingHoursLastUpdateDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_CC_CLOSING_HOURS_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		return prefs.getString(PREFS_APP_CC_CLOSING_HOURS_LAST_UPDATE_DATE, null);
	}

	public static void saveGaragesLastUpdateDate(Context context) {
		// Same pattern, zone and overwrite behaviour as the CC closing hours timestamp, kept in
		// its own file for garages.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_GARAGES_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		final String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		final String dateNow = sdf.format(new Date());
		editor.putString(PREFS_APP_GARAGES_LAST_UPDATE_DATE, dateNow);
		editor.apply();
	}

	// Returns null until saveGaragesLastUpdateDate has run once.
	public static String getGaragesLastUpdateDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_GARAGES_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		return prefs.getString(PREFS_APP_GARAGES_LAST_UPDATE_DATE, null);
	}

	public static void saveNewsLastUpdateDate(Context context) {
		// Same timestamp logic for news, stored in its own file and key.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_NEWS_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		final String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		final String dateNow = sdf.format(new Date());
		editor.putString(PREFS_APP_NEWS_LAST_UPDATE_DATE, dateNow);
		editor.apply();
	}

	public static String getNewsLastUpdateDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_NEWS_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		return prefs.getString(PREFS_APP_NEWS_LAST_UPDATE_DATE, null);
	}

	public static void saveProductsLastUpdateDate(Context context) {
		// Same timestamp logic for products, stored in its own file and key.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_PRODUCTS_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		final String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		final String dateNow = sdf.format(new Date());
		editor.putString(PREFS_APP_PRODUCTS_LAST_UPDATE_DATE, dateNow);
		editor.apply();
	}

	public static String getProductsLastUpdateDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_PRODUCTS_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		return prefs.getString(PREFS_APP_PRODUCTS_LAST_UPDATE_DATE, null);
	}

	public static void saveOfficesLastUpdateDate(Context context) {
		// Same timestamp logic for offices, stored in its own file and key.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_OFFICES_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		final String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		final String dateNow = sdf.format(new Date());
		editor.putString(PREFS_APP_OFFICES_LAST_UPDATE_DATE, dateNow);
		editor.apply();
	}

	public static String getOfficesLastUpdateDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_OFFICES_LAST_UPDATE_DATE, Context.MODE_PRIVATE);
		// Returns null until saveOfficesLastUpdateDate has run once.
		return prefs.getString(PREFS_APP_OFFICES_LAST_UPDATE_DATE, null);
	}
}
