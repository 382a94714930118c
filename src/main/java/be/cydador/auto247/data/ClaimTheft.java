/*
 * Holds the answers of a theft declaration and turns them into two outputs: a row for the local
 * claims table through insertDataLocally, and a Salesforce Case through getSObject. Both also read
 * the claim type, vehicle and ids kept by the base class. claimFromCursor works the other way,
 * finding a claim's id by its position in the claims query and loading that claim through
 * DbHelper. The getters and setters only read and write the public fields and check nothing, so
 * the rules in the class comment must hold before getSObject runs.
 */
package be.cydador.auto247.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import be.cydador.auto247.R;

import com.sforce.soap.partner.sobject.SObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A theft claim. It shares the claims table with ClaimAccident: theftType is kept in the
 * accidentType column, theftDate in accidentDate and theftDescription in descriptionAccident. All
 * answers are strings; theftType is "1" (car), "2" (goods) or "3" (scratches), pvAvailable is "y"
 * or "n", and brand is an index into the CarBrands array kept as text.
 */
public class ClaimTheft extends Claim
{

	/**
	 * Progress marker written to the Step column; nothing in this class interprets its value.
	 */
	public String step;
	public String theftType, theftDate, theftDescription;
	public String lastName, firstName, accountNumber, phoneNumber, postCode, email;
	public String brand, numberPlate, insuranceNumber, garage, pvAvailable, pvNumber;
	public String garageStreet, garageNumber, garageCity, garagePostcode, garageManualName;
	/**
	 * Id of a certified repairer; when it is non-null and non-empty, getSObject sends it instead
	 * of the manual garage fields.
	 */
	public String garageId;

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getTheftType() {
		return theftType;
	}

	public void setTheftType(String theftType) {
		this.theftType = theftType;
	}

	public String getTheftDate() {
		return theftDate;
	}

	public void setTheftDate(String theftDate) {
		this.theftDate = theftDate;
	}

	public String getTheftDescription() {
		return theftDescription;
	}

	public void setTheftDescription(String theftDescription) {
		this.theftDescription = theftDescription;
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

	public String getGarageId() {
		return garageId;
	}

	public void setGarageId(String garageId) {
		this.garageId = garageId;
	}


	/**
	 * Builds the Case record sent to the server from this claim, with the same field names as
	 * ClaimAccident for the parts both share. brand must be an index into CarBrands and the claim
	 * type must be set.
	 */
	@Override
	public SObject getSObject(Context myContext)
	{
		SObject mySObject = new SObject();
		mySObject.setType("Case");
		mySObject.setField("Status", "new");
		mySObject.setField("Origin", "Mobile App");

		mySObject.setField("Account_Number__c", this.accountNumber);

		String[] brands = myContext.getResources().getStringArray(R.array.CarBrands);
		// The stored index picks the label, so brand "3" sends the fourth entry of CarBrands; a
		// null or non-numeric brand throws NumberFormatException, and an index past the array
		// throws ArrayIndexOutOfBoundsException.
		mySObject.setField("Car_brand__c", brands[Integer.valueOf(this.brand)]);
		Calendar myTheftDate = Calendar.getInstance();
		// Same dd/MM/yyyy layout that DateDisplayPicker writes.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// the parsed date is midnight; move it 12 hours forward, as for an accident
		try {myTheftDate.setTime(sdf.parse(this.theftDate)); myTheftDate.add(Calendar.HOUR, 12);} catch (ParseException e) {e.printStackTrace();}
		// If theftDate does not parse, the exception is only printed and the Calendar still holds
		// the time it was created, which is what gets sent.
		mySObject.setField("Date__c", myTheftDate);
		mySObject.setField("Description", theftDescription);
		mySObject.setField("E_mail__c", email);
		mySObject.setField("First_name__c", firstName);
		mySObject.setField("Insurance_number__c", this.insuranceNumber);
		String myLanguage = "";
		// Only the default locale's language decides: nl gives Dutch, fr gives French, and any
		// other, such as de, gives English.
		if(Locale.getDefault().getLanguage().contains("nl")){ myLanguage = "Dutch";}
		else if(Locale.getDefault().getLanguage().contains("fr")){ myLanguage = "French";}
		else{ myLanguage = "English";}
		mySObject.setField("Language_MobileApp__c", myLanguage);
		mySObject.setField("Last_name__c", lastName);
		mySObject.setField("License_plate__c", numberPlate);
		mySObject.setField("Mobile_Operating_System__c", "Android");
		mySObject.setField("Phone__c", phoneNumber);
		// Only the exact string y counts as a police report; n, null or any other text sends
		// false.
		mySObject.setField("Police_report__c", "y".equals(this.pvAvailable));
		mySObject.setField("Police_report_number__c", this.pvNumber);
		mySObject.setField("Postal_Client__c", postCode);

		// The theft type code goes out as its label, the same labels the overview and the e-mail
		// show. Any other code sends an empty type.
		String incidentType = "";
		if ("1".equals(theftType))
			incidentType = myContext.getResources().getString(R.string.carTheft);
		else if ("2".equals(theftType))
			incidentType = myContext.getResources().getString(R.string.goodsTheft);
		else if ("3".equals(theftType))
			incidentType = myContext.getResources().getString(R.string.theftScratch);
		mySObject.setField("Type__c", incidentType);

		// Each known claim type maps to a fixed record type id, and an unknown type sends an empty
		// id; getClaimType must not be null, since equals is called on it.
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
		mySObject.setField("RecordTypeId", myRecordType);
		// Exactly one repairer form is sent, as for an accident: a known repairer by id, otherwise
		// the manual name and address.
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

		// The same vehicle value that insertDataLocally stores in the vehicle column.
		mySObject.setField("Type_of_Vehicle__c", super.getVehicle());

		return mySObject;
	}

	/**
	 * A theft claim has no photos, so there is nothing to attach.
	 */
	@Override
	public ArrayList<SObject> getImageAttachements(String claimID)
	{
		// A new empty list on each call, so a caller that adds to it does not change what later
		// calls return.
		return new ArrayList<SObject>();
	}

	/**
	 * Writes the theft fields plus the base claim state into one row of the claims table and
	 * returns the id that the helper reports. The accident-only columns are left out.
	 */
	@Override
	public String insertDataLocally(Context myContext)
	{
		ContentValues newClaim = new ContentValues();
		//Base class
		Log.v("ClaimTheft","storeDataLocally");

		// The base class state comes first, and the row keeps the claim's own id in _id.
		newClaim.put("_id",super.getClaimID());
		// Stored as the text true or false.
		newClaim.put("SentToSFDC", String.valueOf(super.isSentToSFDC()));
		newClaim.put("statusSFDC", super.getStatusSFDC());
		newClaim.put("claimType", super.getClaimType());
		newClaim.put("sfdcID", super.getSFDC_ID());

		newClaim.put("Step",step);
		// Theft type, date and description reuse the accident columns, so both claim kinds read
		// back through the same table layout.
		newClaim.put("accidentType",theftType);
		newClaim.put("accidentDate",theftDate);
		newClaim.put("descriptionAccident",theftDescription);
		newClaim.put("lastName",lastName);
		newClaim.put("firstName",firstName);
		newClaim.put("account_number",accountNumber);
		newClaim.put("phoneNumber",phoneNumber);
		newClaim.put("postCode",postCode);
		newClaim.put("email",email);
		newClaim.put("brand",brand);
		newClaim.put("numberPlate",numberPlate);
		newClaim.put("insuranceNumber",insuranceNumber);
		newClaim.put("garage",garage);
		newClaim.put("pvAvailable",pvAvailable);
		newClaim.put("pvNumber",pvNumber);
		newClaim.put("garageStreet",garageStreet);
		newClaim.put("garageNumber",garageNumber);
		newClaim.put("garageCity",garageCity);
		newClaim.put("garagePostcode",garagePostcode);
		newClaim.put("garageManualName",garageManualName);
		newClaim.put("garageId",garageId);
		newClaim.put("vehicle", super.getVehicle());

		DbHelper db = DbHelper.getInstance(myContext);
		return db.insertClaim(newClaim);
	}

	/**
	 * Loads the theft claim at myClaimPosition of the full claims query from the database. This
	 * object's own fields are left untouched.
	 */
	public ClaimTheft claimFromCursor(int myClaimPosition, Context myContext)
	{
		Cursor cursor = Claim.getClaimsFromDB(myContext);
		// Only the id is read at that position, and the cursor is closed before the lookup; the
		// result is a separate ClaimTheft that DbHelper.getClaimTheft builds from that id.
		cursor.moveToPosition(myClaimPosition);
		String claimID = cursor.getString(cursor.getColumnIndex("_id"));
		cursor.close();
		return DbHelper.getInstance(myContext).getClaimTheft(claimID);
	}

}
