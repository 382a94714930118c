/*
 * Claim is the abstract base for claim types. It holds the shared identifiers, the claim type and
 * the send status. It leaves three jobs to subclasses: storing a claim locally, building an
 * SObject for upload, and listing image attachments. The static getClaimsFromDB asks the DbHelper
 * singleton for every stored claim row over one fixed column list.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.database.Cursor;

import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;

public abstract class Claim {

	private String claimType;
	private String claimID;
	private String vehicle;
	/**
	 * Starts false for each new claim and changes only through setSentToSFDC.
	 */
	private boolean sentToSFDC = false;
	private String statusSFDC;
	private String sfdcID;

	public boolean isSentToSFDC() {
		return sentToSFDC;
	}
	public void setSentToSFDC(boolean sentToSFDC) {
		this.sentToSFDC = sentToSFDC;
	}

	public String getStatusSFDC() {
		return statusSFDC;
	}
	public void setStatusSFDC(String statusSFDC) {
		this.statusSFDC = statusSFDC;
	}

	public String getClaimType() {
		return claimType;
	}
	public void setClaimType(String claimType) {
		this.claimType = claimType;
	}

	public void setSFDC_ID(String sfdcID) {
		this.sfdcID = sfdcID;
	}
	public String getSFDC_ID() {
		return sfdcID;
	}

	public String getClaimID() {
		return claimID;
	}
	public void setClaimID(String claimID) {
		this.claimID = claimID;
	}

	public String getVehicle() {
		return vehicle;
	}
	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	/**
	 * Subclasses define these three per claim type: local storage returning a String, conversion
	 * to one SObject, and the list of image SObjects for a given claim id.
	 */
	public abstract String insertDataLocally(Context context);
	public abstract SObject getSObject(Context context);
	public abstract ArrayList<SObject> getImageAttachements(String claimID);

	public static Cursor getClaimsFromDB(Context context)
	{
		// One flat list mixes common fields with the location, photo, garage and damage-area
		// columns. Each name must match a column of the stored claims table for the query to
		// return it.
		String[] columns = {
				"_id", "SentToSFDC", "statusSFDC", "claimType", "sfdcID",
				"Step", "accidentDate", "question1", "question2",
				"question3", "question4", "location_upd", "location_latitude", "location_longitude",
				"location_street", "location_number", "location_postcode", "location_city",
				"location_country", "location_photo1", "location_photo2",
				"damage_photo1", "damage_photo2", "pveaf_photo1", "pveaf_photo2",
				"damagearea_screenshotUp", "damagearea_screenshotFront", "lastName",
				"firstName", "account_number", "phoneNumber", "postCode",
				"email", "descriptionAccident", "brand", "numberPlate",
				"insuranceNumber", "garage", "accidentType", "pvAvailable", "pvNumber",
				"garageStreet", "garageNumber", "garageCity", "garagePostcode",
				"garageManualName", "zipFile", "garageId",
				"bRoof", "bLeft", "bRight", "bHood", "bTrunk", "bLeftFront", "bRightFront", "bFront", "bLeftRear", "bRightRear", "bRear", "vehicle"
		};

		// The returned Cursor belongs to the caller, who closes it when done, as with any Android
		// Cursor.
		DbHelper db = DbHelper.getInstance(context);
		return db.getAllClaims(columns);
	}
}
