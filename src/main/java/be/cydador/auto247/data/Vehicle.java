/*
 * Holds a vehicle's brand index, plate, policy number and type, and copies the first three onto a
 * Salesforce SObject.
 */
package be.cydador.auto247.data;

import android.content.Context;

import be.cydador.auto247.R;

import com.sforce.soap.partner.sobject.SObject;

public class Vehicle {

	// Merk
	String sBrand = "";
	// Nummerplaat
	String sNumberPlate = "";
	// Poliskenmerk
	String sPolicyNumber = "";
	// Type vehicle
	String sType;

	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}

	@Override
	public String toString() {
		// Only the plate is returned, so any list that prints vehicles shows their plate.
		return sNumberPlate;
	}

	public String getsBrand() {
		return sBrand;
	}

	public void setsBrand(String sBrand) {
		this.sBrand = sBrand;
	}

	public String getsNumberPlate() {
		return sNumberPlate;
	}

	public void setsNumberPlate(String sNumberPlate) {
		this.sNumberPlate = sNumberPlate;
	}

	public String getsPolicyNumber() {
		return sPolicyNumber;
	}

	public void setsPolicyNumber(String sPolicyNumber) {
		this.sPolicyNumber = sPolicyNumber;
	}

	public SObject getSObject(SObject mySObject, Context context) {
		String[] brands = context.getResources().getStringArray(
				R.array.CarBrands);

		// sBrand holds an index into the CarBrands array, so "3" writes brands[3]. The default
		// empty brand makes Integer.valueOf throw a NumberFormatException.
		mySObject.setField("Car_brand__c", brands[Integer.valueOf(getsBrand())]);
		mySObject.setField("License_plate__c", getsNumberPlate());
		mySObject.setField("Insurance_Number__c", getsPolicyNumber());

		// Returns the same object that was passed in, now with the three fields set.
		return mySObject;
	}

}
