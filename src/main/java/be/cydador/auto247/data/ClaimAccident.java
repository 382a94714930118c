/*
 * Holds the answers of an accident claim form as public string fields and moves them between three
 * places: a Salesforce Case record, Attachment records for the photos, and a local database row.
 * getSObject maps the fields onto Case fields, turning stored indices into text from string
 * resources and "y" answers into booleans, and picks the record type from the claim type kept in
 * the base class. getImageAttachements runs once the Case exists, since every Attachment carries
 * the Case id, and it reads each photo file from disk and re-encodes it as JPEG. insertDataLocally
 * writes the fields into one ContentValues row, and claimFromCursor reads such a row back by the
 * same column names, so a column renamed in one of them must be renamed in the other.
 */
package be.cydador.auto247.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import be.cydador.auto247.R;

import com.sforce.soap.partner.sobject.SObject;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Accident variant of Claim; the claim id, Salesforce status and id, claim type and vehicle live
 * in the base class and are reached here through the super getters and setters.
 */
public class ClaimAccident extends Claim
{
	
	/**
	 * Stored in the "Step" column and restored by claimFromCursor, but not put on the Case.
	 */
	public String step;
	/**
	 * Must be text in day/month/year form such as "05/03/2014", because getSObject parses it with
	 * the pattern dd/MM/yyyy.
	 */
	public String accidentDate;
	/**
	 * Yes/no answers: getSObject counts only the exact string "y" as true, so "Y", "yes" or "" all
	 * become false; the values must not be null there, since equals is called on each of them.
	 */
	public String question1, question2, question3, question4;
	/**
	 * Latitude and longitude are sent to the Case as strings; location_upd is only stored and
	 * restored. The photo fields hold URI strings whose path part is opened as a file when
	 * attachments are built.
	 */
	public String location_upd, location_latitude, location_longitude, location_street, location_number, location_postcode, location_city, location_country, location_photo1, location_photo2;
	/**
	 * All of these except damagearea_screenshotFront become attachments in getImageAttachements;
	 * that one is only stored locally.
	 */
	public String damage_photo1, damage_photo2, pveaf_photo1, pveaf_photo2, damagearea_screenshotUp, damagearea_screenshotFront;
	/**
	 * accountNumber is kept under the column name "account_number", unlike the other fields whose
	 * columns match their names.
	 */
	public String lastName, firstName, accountNumber, phoneNumber, postCode, email, descriptionAccident;
	/**
	 * brand and accidentType hold decimal index strings into the CarBrands and AccidentTypes
	 * string arrays, not the text itself; pvAvailable is a "y" flag like the questions; garage is
	 * stored and restored but not sent.
	 */
	public String brand, numberPlate, insuranceNumber, garage, accidentType, pvAvailable, pvNumber;
	/**
	 * Sent as the uncertified repairer's name and address only when garageId is null or empty.
	 */
	public String garageStreet, garageNumber, garageCity, garagePostcode, garageManualName;
	public String zipFile;
	/**
	 * A non-empty value selects the certified-repairer branch in getSObject and suppresses the
	 * manual garage fields.
	 */
	public String garageId;
	/**
	 * Stored locally and restored by claimFromCursor; getSObject does not send them.
	 */
	public String bRoof, bLeft, bRight, bHood, bTrunk, bLeftFront, bRightFront, bFront, bLeftRear, bRightRear, bRear;
	
	/**
	 * The accessors below only read or write the matching public field; since the fields are
	 * public, other code may set them directly and bypass these.
	 */
	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}


	public String getAccidentDate() {
		return accidentDate;
	}

	public void setAccidentDate(String accidentDate) {
		this.accidentDate = accidentDate;
	}

	public String getQuestion1() {
		return question1;
	}

	public void setQuestion1(String question1) {
		this.question1 = question1;
	}

	public String getQuestion2() {
		return question2;
	}

	public void setQuestion2(String question2) {
		this.question2 = question2;
	}

	public String getQuestion3() {
		return question3;
	}

	public void setQuestion3(String question3) {
		this.question3 = question3;
	}

	public String getQuestion4() {
		return question4;
	}

	public void setQuestion4(String question4) {
		this.question4 = question4;
	}

	public String getLocation_upd() {
		return location_upd;
	}

	public void setLocation_upd(String location_upd) {
		this.location_upd = location_upd;
	}

	public String getLocation_latitude() {
		return location_latitude;
	}

	public void setLocation_latitude(String location_latitude) {
		this.location_latitude = location_latitude;
	}

	public String getLocation_longitude() {
		return location_longitude;
	}

	public void setLocation_longitude(String location_longitude) {
		this.location_longitude = location_longitude;
	}

	public String getLocation_street() {
		return location_street;
	}

	public void setLocation_street(String location_street) {
		this.location_street = location_street;
	}

	public String getLocation_number() {
		return location_number;
	}

	public void setLocation_number(String location_number) {
		this.location_number = location_number;
	}

	public String getLocation_postcode() {
		return location_postcode;
	}

	public void setLocation_postcode(String location_postcode) {
		this.location_postcode = location_postcode;
	}

	public String getLocation_city() {
		return location_city;
	}

	public void setLocation_city(String location_city) {
		this.location_city = location_city;
	}

	public String getLocation_country() {
		return location_country;
	}

	public void setLocation_country(String location_country) {
		this.location_country = location_country;
	}

	public String getLocation_photo1() {
		return location_photo1;
	}

	public void setLocation_photo1(String location_photo1) {
		this.location_photo1 = location_photo1;
	}

	public String getLocation_photo2() {
		return location_photo2;
	}

	public void setLocation_photo2(String location_photo2) {
		this.location_photo2 = location_photo2;
	}

	public String getDamage_photo1() {
		return damage_photo1;
	}

	public void setDamage_photo1(String damage_photo1) {
		this.damage_photo1 = damage_photo1;
	}

	public String getDamage_photo2() {
		return damage_photo2;
	}

	public void setDamage_photo2(String damage_photo2) {
		this.damage_photo2 = damage_photo2;
	}

	public String getPveaf_photo1() {
		return pveaf_photo1;
	}

	public void setPveaf_photo1(String pveaf_photo1) {
		this.pveaf_photo1 = pveaf_photo1;
	}

	public String getPveaf_photo2() {
		return pveaf_photo2;
	}

	public void setPveaf_photo2(String pveaf_photo2) {
		this.pveaf_photo2 = pveaf_photo2;
	}

	public String getDamagearea_screenshotUp() {
		return damagearea_screenshotUp;
	}

	public void setDamagearea_screenshotUp(String damagearea_screenshotUp) {
		this.damagearea_screenshotUp = damagearea_screenshotUp;
	}

	public String getDamagearea_screenshotFront() {
		return damagearea_screenshotFront;
	}

	public void setDamagearea_screenshotFront(String damagearea_screenshotFront) {
		this.damagearea_screenshotFront = damagearea_screenshotFront;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDescriptionAccident() {
		return descriptionAccident;
	}

	public void setDescriptionAccident(String descriptionAccident) {
		this.descriptionAccident = descriptionAccident;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getNumberPlate() {
		return numberPlate;
	}

	public void setNumberPlate(String numberPlate) {
		this.numberPlate = numberPlate;
	}

	public String getInsuranceNumber() {
		return insuranceNumber;
	}

	public void setInsuranceNumber(String insuranceNumber) {
		this.insuranceNumber = insuranceNumber;
	}

	public String getGarage() {
		return garage;
	}

	public void setGarage(String garage) {
		this.garage = garage;
	}

	public String getAccidentType() {
		return accidentType;
	}

	public void setAccidentType(String accidentType) {
		this.accidentType = accidentType;
	}

	public String getPvAvailable() {
		return pvAvailable;
	}

	public void setPvAvailable(String pvAvailable) {
		this.pvAvailable = pvAvailable;
	}

	public String getPvNumber() {
		return pvNumber;
	}

	public void setPvNumber(String pvNumber) {
		this.pvNumber = pvNumber;
	}

	public String getGarageStreet() {
		return garageStreet;
	}

	public void setGarageStreet(String garageStreet) {
		this.garageStreet = garageStreet;
	}

	public String getGarageNumber() {
		return garageNumber;
	}

	public void setGarageNumber(String garageNumber) {
		this.garageNumber = garageNumber;
	}

	public String getGarageCity() {
		return garageCity;
	}

	public void setGarageCity(String garageCity) {
		this.garageCity = garageCity;
	}

	public String getGaragePostcode() {
		return garagePostcode;
	}

	public void setGaragePostcode(String garagePostcode) {
		this.garagePostcode = garagePostcode;
	}

	public String getGarageManualName() {
		return garageManualName;
	}

	public void setGarageManualName(String garageManualName) {
		this.garageManualName = garageManualName;
	}

	public String getZipFile() {
		return zipFile;
	}

	public void setZipFile(String zipFile) {
		this.zipFile = zipFile;
	}

	public String getGarageId() {
		return garageId;
	}

	public void setGarageId(String garageId) {
		this.garageId = garageId;
	}

	public String getbRoof() {
		return bRoof;
	}

	public void setbRoof(String bRoof) {
		this.bRoof = bRoof;
	}

	public String getbLeft() {
		return bLeft;
	}

	public void setbLeft(String bLeft) {
		this.bLeft = bLeft;
	}

	public String getbRight() {
		return bRight;
	}

	public void setbRight(String bRight) {
		this.bRight = bRight;
	}

	public String getbHood() {
		return bHood;
	}

	public void setbHood(String bHood) {
		this.bHood = bHood;
	}

	public String getbTrunk() {
		return bTrunk;
	}

	public void setbTrunk(String bTrunk) {
		this.bTrunk = bTrunk;
	}

	public String getbLeftFront() {
		return bLeftFront;
	}

	public void setbLeftFront(String bLeftFront) {
		this.bLeftFront = bLeftFront;
	}

	public String getbRightFront() {
		return bRightFront;
	}

	public void setbRightFront(String bRightFront) {
		this.bRightFront = bRightFront;
	}

	public String getbFront() {
		return bFront;
	}

	public void setbFront(String bFront) {
		this.bFront = bFront;
	}

	public String getbLeftRear() {
		return bLeftRear;
	}

	public void setbLeftRear(String bLeftRear) {
		this.bLeftRear = bLeftRear;
	}

	public String getbRightRear() {
		return bRightRear;
	}

	public void setbRightRear(String bRightRear) {
		this.bRightRear = bRightRear;
	}

	public String getbRear() {
		return bRear;
	}

	public void setbRear(String bRear) {
		this.bRear = bRear;
	}



	
	/**
	 * Builds an unsaved Case whose Status is always "new" and Origin always "Mobile App"; brand,
	 * accidentType, accidentDate, pvAvailable and the four questions must be set beforehand, since
	 * each is converted and none is checked for null.
	 */
	@Override
	public SObject getSObject(Context myContext)
	{
		SObject mySObject = new SObject();
		mySObject.setType("Case");
		mySObject.setField("Status", "new");
		mySObject.setField("Origin", "Mobile App");
		
		mySObject.setField("Account_Number__c", this.accountNumber);
		
		// The stored brand is an index into the resource array: brand "2" sends brands[2]. A
		// non-numeric value throws NumberFormatException and an index past the array end throws
		// ArrayIndexOutOfBoundsException.
		String[] brands = myContext.getResources().getStringArray(R.array.CarBrands);
		mySObject.setField("Car_brand__c", brands[Integer.valueOf(this.brand)]);
		mySObject.setField("City_Accident__c", this.location_city);
		mySObject.setField("Country_Accident__c", this.location_country);
		// getInstance starts at the current moment; if the date text fails to parse, the exception
		// is printed and both the parse and the 12-hour shift are skipped, so Date__c carries the
		// time of building instead of the accident day.
		Calendar myAccidentDate =  Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// the parsed date is midnight; move it 12 hours forward
		try {myAccidentDate.setTime(sdf.parse(this.accidentDate));  myAccidentDate.add(Calendar.HOUR, 12);} catch (ParseException e) {e.printStackTrace();}
		mySObject.setField("Date__c",myAccidentDate );
		mySObject.setField("Description", descriptionAccident);
		mySObject.setField("E_mail__c", email);
		mySObject.setField("First_name__c", firstName);
		mySObject.setField("Geolocation__Latitude__s", this.location_latitude);
		mySObject.setField("Geolocation__Longitude__s", this.location_longitude);
		mySObject.setField("Insurance_number__c", this.insuranceNumber);
		// Matches on the device language code: a device set to fr_BE gives "fr" and so "French";
		// any language other than nl or fr, such as "de", falls back to "English".
		String myLanguage = "";
		if(Locale.getDefault().getLanguage().contains("nl")){ myLanguage = "Dutch";}
		else if(Locale.getDefault().getLanguage().contains("fr")){ myLanguage = "French";}
		else{ myLanguage = "English";}
		mySObject.setField("Language_MobileApp__c",myLanguage);
		mySObject.setField("Last_name__c", lastName);
		mySObject.setField("License_plate__c", numberPlate);
		mySObject.setField("Mobile_Operating_System__c","Android");
		mySObject.setField("Number_Accident__c", location_number);
		mySObject.setField("Phone__c", phoneNumber);
		// Police_report__c is true only when pvAvailable is exactly "y"; the number is sent as
		// stored either way, even when the flag is false.
		mySObject.setField("Police_report__c", this.pvAvailable.equals("y"));
		mySObject.setField("Police_report_number__c", this.pvNumber);
		
		mySObject.setField("Postal_Accident__c", location_postcode);
		mySObject.setField("Postal_Client__c", postCode);
		mySObject.setField("Q1_Car_out_of_service__c", this.question1.equals("y"));		
		mySObject.setField("Q2_Other_people_involved__c", this.question2.equals("y"));
		mySObject.setField("Q3_Any_injuries__c", this.question3.equals("y"));
		mySObject.setField("Q4_Any_witnesses__c", this.question4 .equals("y"));
		
		// Same indexing as brand: accidentType "0" selects the first entry of the AccidentTypes
		// array, and the same exceptions apply to bad or out-of-range values.
		String[] accTypes = myContext.getResources().getStringArray(R.array.AccidentTypes);
		String incidentType = accTypes[Integer.valueOf(getAccidentType())];
		
		mySObject.setField("Type__c", incidentType );
		// Chooses a fixed record type id by exact, case-sensitive match on one of six claim type
		// strings; a claim type matching none of them leaves RecordTypeId set to the empty string,
		// and a null claim type throws at the first equals.
		String myClaimType = super.getClaimType();
		String myRecordType = "";
		if ( myClaimType.equals("Accident"))
			myRecordType = "012w0000000QDxRAAW";
		else if ( myClaimType.equals("Theft"))
			myRecordType = "012w0000000QDxWAAW";
		else if ( myClaimType.equals("Assistance"))
			myRecordType = "012w0000000QDxTAAW";
		else if ( myClaimType.equals("Call-back"))
			myRecordType = "012w0000000QDxUAAW";
		else if ( myClaimType.equals("Appointment"))
			myRecordType = "012w0000000QDxSAAW";
		else if ( myClaimType.equals("Information Request"))
			myRecordType = "012w0000000QDxVAAW";
		mySObject.setField("RecordTypeId",myRecordType);
		mySObject.setField("Street_Accident__c", location_street);
		// For example garageId "a0B1" sends only Repairer__c, while a null or "" garageId sends
		// the five manual name and address fields instead, and those may themselves be null.
		if (garageId != null && !garageId.isEmpty())
		{
			mySObject.setField("Repairer__c", garageId);
		}
		else
		{
			mySObject.setField("Repairer_notcertified__c", garageManualName);
			mySObject.setField("Street_Repairer_notcertified__c", garageStreet );
			mySObject.setField("Number_Repairer_notcertified__c", garageNumber );
			mySObject.setField("Postal_Repairer_notcertified__c", garagePostcode);
			mySObject.setField("City_Repairer_notcertified__c", garageCity);
	
		}
		
		// The vehicle type comes from the base class, so it is sent even though this class has no
		// field of its own for it.
		mySObject.setField("Type_of_Vehicle__c", super.getVehicle());
		
		
		
		return mySObject;
		
	}
	
	/**
	 * Builds one Attachment per photo path that is not null, each tied to the case id given in
	 * claimID.
	 */
	@Override
	public ArrayList<SObject> getImageAttachements(String claimID)
	{
		
		// Returns an empty list when every photo field is null; callers then have nothing to
		// upload.
		ArrayList<SObject> myAttachements = new ArrayList<SObject>();
		
		// The order of this array fixes the photo numbering; damagearea_screenshotFront is not
		// listed, so it never becomes an attachment.
		String[] myPhotoArray = new String[]{	location_photo1, location_photo2, 
								damage_photo1, damage_photo2,
								pveaf_photo1, pveaf_photo2, 
								damagearea_screenshotUp
								};
		
		// j counts only the attachments actually built, so names stay gapless: with
		// location_photo1 null but location_photo2 and damage_photo1 set, they become photo1.jpg
		// and photo2.jpg.
		int j = 1;
		for(int i=0, length=myPhotoArray.length; i< length; i++)
		{
			if ( myPhotoArray[i] != null)
			{
				SObject mySObject = new SObject();
				mySObject.setType("Attachment");
				mySObject.setField("Name", "photo" + j + ".jpg");
				// claimID is the id of the parent record the attachments hang under, so this runs
				// after the case itself has been created.
				mySObject.setField("ParentId", claimID);
				// The body is the re-encoded JPEG bytes; when conversion fails it is null and the
				// Attachment is still added to the list.
				mySObject.setField("Body", convertImage(myPhotoArray[i]));
				
				myAttachements.add(mySObject);
				j++;
			}
		}
		
		Log.v("ClaimAccident","return myAttachments");
		
		return myAttachements;
	}
	
	private byte[] convertImage(String locationPhoto) {
		
		Log.v("location file: ", Uri.parse(locationPhoto).getPath());
		
		// decodeFile returns null when the file is missing or cannot be decoded; the compress call
		// below then throws, the catch logs it and the method returns null.
		Bitmap bm = BitmapFactory.decodeFile(Uri.parse(locationPhoto).getPath());
		
		ByteArrayOutputStream baos  = new ByteArrayOutputStream();
		byte[] b = null;
		try {
			
			// JPEG at quality 70
			bm.compress(Bitmap.CompressFormat.JPEG,70, baos);
			// Reached only if compress did not throw; b stays null otherwise.
			b = baos.toByteArray();
		} catch (Exception e) {
			Log.v("ClaimAccident: ","error: " + e);
		}
		return b;
	}
	
	/**
	 * Copies the base-class state and then every field into one row and hands it to the database
	 * helper; the column names here are the ones claimFromCursor reads back.
	 */
	@Override
	public String insertDataLocally(Context myContext)
	{
		ContentValues newClaim = new ContentValues();
		//Base class
		Log.v("ClaimAccident","storeDataLocally");
		
		// The claim id is the row key "_id", so inserting two claims with the same id depends on
		// how insertClaim handles a duplicate key.
		newClaim.put("_id",super.getClaimID());
		// The boolean is stored as the text "true" or "false"; claimFromCursor does not read this
		// column back.
		newClaim.put("SentToSFDC", String.valueOf(super.isSentToSFDC()));
		newClaim.put("statusSFDC", super.getStatusSFDC());
		newClaim.put("claimType", super.getClaimType());
		newClaim.put("sfdcID", super.getSFDC_ID()); 
		
		
		// The column is "Step" with a capital S, and claimFromCursor looks it up under the same
		// spelling.
		newClaim.put("Step",step);
		newClaim.put("accidentDate",accidentDate);
		newClaim.put("question1",question1);
		newClaim.put("question2",question2);
		newClaim.put("question3",question3);
		newClaim.put("question4",question4);
		newClaim.put("location_upd",location_upd);
		newClaim.put("location_latitude",location_latitude);
		newClaim.put("location_longitude",location_longitude);
		newClaim.put("location_street",location_street);
		newClaim.put("location_number",location_number);
		newClaim.put("location_postcode",location_postcode);
		newClaim.put("location_city",location_city);
		newClaim.put("location_country",location_country);
		newClaim.put("location_photo1",location_photo1);
		newClaim.put("location_photo2",location_photo2);
		newClaim.put("damage_photo1",damage_photo1);
		newClaim.put("damage_photo2",damage_photo2);
		newClaim.put("pveaf_photo1",pveaf_photo1);
		newClaim.put("pveaf_photo2",pveaf_photo2);
		newClaim.put("damagearea_screenshotUp",damagearea_screenshotUp);
		newClaim.put("damagearea_screenshotFront",damagearea_screenshotFront);
		newClaim.put("lastName",lastName);
		newClaim.put("firstName",firstName); 
		// Column "account_number", not "accountNumber"; the reader uses the same name.
		newClaim.put("account_number",accountNumber); 
		newClaim.put("phoneNumber",phoneNumber);
		newClaim.put("postCode",postCode);
		newClaim.put("email",email);
		newClaim.put("descriptionAccident",descriptionAccident);
		newClaim.put("brand",brand);
		newClaim.put("numberPlate",numberPlate);
		newClaim.put("insuranceNumber",insuranceNumber);
		newClaim.put("garage",garage);
		newClaim.put("accidentType",accidentType);
		newClaim.put("pvAvailable",pvAvailable);
		newClaim.put("pvNumber",pvNumber);
		newClaim.put("garageStreet",garageStreet);
		newClaim.put("garageNumber",garageNumber);
		newClaim.put("garageCity",garageCity);
		newClaim.put("garagePostcode",garagePostcode);
		newClaim.put("garageManualName",garageManualName);
		// zipFile and damagearea_screenshotFront are written here although the reader leaves them
		// out.
		newClaim.put("zipFile",zipFile);
		newClaim.put("garageId",garageId);
		
		newClaim.put("bRoof",bRoof);
		newClaim.put("bLeft",bLeft);
		newClaim.put("bRight",bRight);
		newClaim.put("bHood",bHood);
		newClaim.put("bTrunk",bTrunk);
		newClaim.put("bLeftFront",bLeftFront);
		newClaim.put("bRightFront",bRightFront);
		newClaim.put("bFront",bFront);
		newClaim.put("bLeftRear",bLeftRear);
		newClaim.put("bRightRear",bRightRear);
		newClaim.put("bRear",bRear);
		// Vehicle is read from the base class and restored through setVehicle in claimFromCursor.
		newClaim.put("vehicle", super.getVehicle());
			
		// Uses the shared DbHelper instance for this context and returns whatever string
		// insertClaim produces.
		DbHelper db = DbHelper.getInstance(myContext);
		return db.insertClaim(newClaim);
	}
	
	/**
	 * Ignores this object's own fields: it loads every stored claim through Claim.getClaimsFromDB
	 * and builds a new ClaimAccident from the row at the zero-based myClaimPosition, in that
	 * cursor's order. The position must name an existing row, because the result of moveToPosition
	 * is not checked and reading from a cursor off its rows throws.
	 */
	public ClaimAccident claimFromCursor(int myClaimPosition, Context myContext)
	{
		Cursor cursor = Claim.getClaimsFromDB(myContext);
		
		ClaimAccident myClaim = new ClaimAccident();
		
		// Column indices are looked up by name before moving, and each name must match the key
		// used in insertDataLocally; "account_number" and "Step" differ from their field names.
		int TVMyClaimsFirstNameIndex = cursor.getColumnIndex("firstName");
		int TVMyClaimsLastNameIndex = cursor.getColumnIndex("lastName");
		int TVMyClaimsAccountNumberIndex = cursor.getColumnIndex("account_number");
		int TVMyClaimsPostalCodeIndex = cursor.getColumnIndex("postCode");
		int TVMyClaimsGSMIndex = cursor.getColumnIndex("phoneNumber");
		int TVMyClaimsNumberPlateIndex = cursor.getColumnIndex("numberPlate");
		int TVMyClaimsBrandIndex = cursor.getColumnIndex("brand");
		int TVMyClaimsInsuranceNrIndex = cursor.getColumnIndex("insuranceNumber");
		int TVMyClaimsRepairerIndex = cursor.getColumnIndex("garage");
		int TVMyClaimsRepairerIdIndex = cursor.getColumnIndex("garageId");
		int TVMyClaimsRepairerStreetIndex = cursor.getColumnIndex("garageStreet");
		int TVMyClaimsRepairerNumberIndex = cursor.getColumnIndex("garageNumber");
		int TVMyClaimsRepairerPostalIndex = cursor.getColumnIndex("garagePostcode");
		int TVMyClaimsRepairerCityIndex = cursor.getColumnIndex("garageCity");
		int TVMyClaimsIncidentTypeIndex = cursor.getColumnIndex("accidentType");
		int TVMyClaimsIncidentDateIndex = cursor.getColumnIndex("accidentDate");
		int TVMyClaimsPoliceReportIndex = cursor.getColumnIndex("pvAvailable");
		int TVMyClaimsPoliceReportNumberIndex = cursor.getColumnIndex("pvNumber");
		int TVMyClaimsLocationTitleIndex = cursor.getColumnIndex("location_upd");
		int TVMyClaimsAccidentStreetIndex = cursor.getColumnIndex("location_street");
		int TVMyClaimsAccidentStreetNumberIndex = cursor.getColumnIndex("location_number");
		int TVMyClaimsAccidentPostalIndex = cursor.getColumnIndex("location_postcode");
		int TVMyClaimsAccidentCityIndex = cursor.getColumnIndex("location_city");
		int TVMyClaimsAccidentCountryIndex = cursor.getColumnIndex("location_country");
		int TVMyClaimsAccidentQuestion1Index = cursor.getColumnIndex("question1");
		int TVMyClaimsAccidentQuestion2Index = cursor.getColumnIndex("question2");
		int TVMyClaimsAccidentQuestion3Index = cursor.getColumnIndex("question3");
		int TVMyClaimsAccidentQuestion4Index = cursor.getColumnIndex("question4");
		int TVMyClaimsAccidentDescriptionIndex = cursor.getColumnIndex("descriptionAccident");
		// damagearea_screenshotFront and zipFile are stored but never read back, so a claim rebuilt
		// here has them null.
		int TVMyClaimsRepairerManualNameIndex = cursor.getColumnIndex("garageManualName");
		int TVMyClaimsDamageScreenshot = cursor.getColumnIndex("damagearea_screenshotUp");
		int TVMyClaimsDamagePhoto1 = cursor.getColumnIndex("damage_photo1");
		int TVMyClaimsDamagePhoto2 = cursor.getColumnIndex("damage_photo2");
		int TVMyClaimsLocationPhoto1 = cursor.getColumnIndex("location_photo1");
		int TVMyClaimsLocationPhoto2 = cursor.getColumnIndex("location_photo2");
		int TVMyClaimsPvPhoto1 = cursor.getColumnIndex("pveaf_photo1");
		int TVMyClaimsPvPhoto2 = cursor.getColumnIndex("pveaf_photo2");
		int TVMyClaimsStatusSFDC =cursor.getColumnIndex("statusSFDC");
		int TVMyClaimsID =cursor.getColumnIndex("_id");
		int TVMyClaimsStep =cursor.getColumnIndex("Step");
		int TVMyClaimsSFDCId =cursor.getColumnIndex("sfdcID");
		int TVMyClaimsType =cursor.getColumnIndex("claimType");
		int TVmyClaimsEmail =cursor.getColumnIndex("email");
		
		int TVClaimsbRoof = cursor.getColumnIndex("bRoof");
		int TVClaimsbLeft = cursor.getColumnIndex("bLeft");
		int TVClaimsbRight = cursor.getColumnIndex("bRight");
		int TVClaimsbHood = cursor.getColumnIndex("bHood");
		int TVClaimsbTrunk = cursor.getColumnIndex("bTrunk");
		int TVClaimsbLeftFront = cursor.getColumnIndex("bLeftFront");
		int TVClaimsbRightFront = cursor.getColumnIndex("bRightFront");
		int TVClaimsbFront = cursor.getColumnIndex("bFront");
		int TVClaimsbLeftRear = cursor.getColumnIndex("bLeftRear");
		int TVClaimsbRightRear = cursor.getColumnIndex("bRightRear");
		int TVClaimsbRear = cursor.getColumnIndex("bRear");
		int TVClaimsvehicle = cursor.getColumnIndex("vehicle");

		
		
		// Positions the cursor on the requested row; every getString below reads from this one
		// row.
		cursor.moveToPosition(myClaimPosition);
		
		myClaim.setFirstName(cursor.getString(TVMyClaimsFirstNameIndex));
		myClaim.setLastName(cursor.getString(TVMyClaimsLastNameIndex));
		myClaim.setAccountNumber(cursor.getString(TVMyClaimsAccountNumberIndex));
		myClaim.setPostCode(cursor.getString(TVMyClaimsPostalCodeIndex));
		myClaim.setPhoneNumber(cursor.getString(TVMyClaimsGSMIndex));
		myClaim.setNumberPlate(cursor.getString(TVMyClaimsNumberPlateIndex));
		// brand and accidentType come back as the stored index strings, ready for getSObject to
		// resolve against the resource arrays again.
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
		myClaim.setLocation_upd(cursor.getString(TVMyClaimsLocationTitleIndex));
		myClaim.setLocation_street(cursor.getString(TVMyClaimsAccidentStreetIndex));
		myClaim.setLocation_number(cursor.getString(TVMyClaimsAccidentStreetNumberIndex));
		myClaim.setLocation_postcode(cursor.getString(TVMyClaimsAccidentPostalIndex));
		myClaim.setLocation_city(cursor.getString(TVMyClaimsAccidentCityIndex));
		myClaim.setLocation_country(cursor.getString(TVMyClaimsAccidentCountryIndex));
		myClaim.setQuestion1(cursor.getString(TVMyClaimsAccidentQuestion1Index));
		myClaim.setQuestion2(cursor.getString(TVMyClaimsAccidentQuestion2Index));
		myClaim.setQuestion3(cursor.getString(TVMyClaimsAccidentQuestion3Index));
		myClaim.setQuestion4(cursor.getString(TVMyClaimsAccidentQuestion4Index));
		myClaim.setDescriptionAccident(cursor.getString(TVMyClaimsAccidentDescriptionIndex));
		myClaim.setDamagearea_screenshotUp(cursor.getString(TVMyClaimsDamageScreenshot));
		myClaim.setDamage_photo1(cursor.getString(TVMyClaimsDamagePhoto1));
		myClaim.setDamage_photo2(cursor.getString(TVMyClaimsDamagePhoto2));
		myClaim.setLocation_photo1(cursor.getString(TVMyClaimsLocationPhoto1));
		myClaim.setLocation_photo2(cursor.getString(TVMyClaimsLocationPhoto2));
		myClaim.setPveaf_photo1(cursor.getString(TVMyClaimsPvPhoto1));
		myClaim.setPveaf_photo2(cursor.getString(TVMyClaimsPvPhoto2));
		// Base-class state is restored through its setters; the SentToSFDC column is not read
		// here, so that flag keeps whatever a new ClaimAccident starts with.
		myClaim.setStatusSFDC(cursor.getString(TVMyClaimsStatusSFDC));
		myClaim.setClaimID(cursor.getString(TVMyClaimsID));
		myClaim.setStep(cursor.getString(TVMyClaimsStep));
		myClaim.setSFDC_ID(cursor.getString(TVMyClaimsSFDCId));
		// claimType drives the record type choice in getSObject, so it must come back exactly as
		// it was stored.
		myClaim.setClaimType(cursor.getString(TVMyClaimsType));
		myClaim.setEmail(cursor.getString(TVmyClaimsEmail));
		myClaim.setbRoof(cursor.getString(TVClaimsbRoof));
		myClaim.setbLeft(cursor.getString(TVClaimsbLeft));
		myClaim.setbRight(cursor.getString(TVClaimsbRight));
		myClaim.setbHood(cursor.getString(TVClaimsbHood));
		myClaim.setbTrunk(cursor.getString(TVClaimsbTrunk));
		myClaim.setbLeftFront(cursor.getString(TVClaimsbLeftFront));
		myClaim.setbRightFront(cursor.getString(TVClaimsbRightFront));
		myClaim.setbFront(cursor.getString(TVClaimsbFront));
		myClaim.setbLeftRear(cursor.getString(TVClaimsbLeftRear));
		myClaim.setbRightRear(cursor.getString(TVClaimsbRightRear));
		myClaim.setbRear(cursor.getString(TVClaimsbRear));
		// Restores the vehicle type that insertDataLocally took from the base class.
		myClaim.setVehicle(cursor.getString(TVClaimsvehicle));
		
		// The returned claim lacks damagearea_screenshotFront and zipFile, as noted above, so it
		// produces the same Case fields and attachments as the stored original.
		return myClaim;
	}

}
