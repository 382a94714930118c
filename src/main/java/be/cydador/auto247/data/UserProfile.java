package be.cydador.auto247.data;

import java.util.ArrayList;

/**
 * Object om een gebruikersprofiel te vormen in de app
 * 
 */
public class UserProfile {
	// Naam
	String sFirstName;
	// Achternaam
	String sLastName;
	// Klantnummer
	String sAccountNumber;
	// Postcode
	String sPostal;
	// Telefoonnr
	String sPhoneNumber;
	// Mailadres
	String sEmail;
	// Taal
	int iIdLanguage;
	// Uri naar profielfoto
	String uriPhoto;
	// Aantal nieuwe verkeersberichten
	int amountNews;
	// ArrayList van vehicles
	ArrayList<Vehicle> vehicles;

	// Hulpvariabele voor conversie
	ArrayList<Car> cars;

	// getter getVehicles en setters
	public ArrayList<Vehicle> getVehicles() {
		// A non-empty vehicles list wins. Otherwise a list is built from cars. Returns null, not
		// an empty list, when both are null or empty, so callers must check for null.
		if (vehicles != null && vehicles.size() > 0) {
			return vehicles;
		} else if (cars != null && cars.size() > 0) {
			// Built once: later calls return this list, and later changes to cars no longer show
			// up here.
			vehicles = new ArrayList<Vehicle>();
			vehicles.addAll(cars);
			return vehicles;
		} else {
			return null;
		}
	}

	public void setVehicles(ArrayList<Vehicle> vehicles) {
		this.vehicles = vehicles;
	}

	/** Stores cars; getVehicles builds the vehicles list from them while it is empty. */
	public void setCars(ArrayList<Car> cars) {
		this.cars = cars;
	}

	public String getsFirstName() {
		return sFirstName;
	}

	public void setsFirstName(String sFirstName) {
		this.sFirstName = sFirstName;
	}

	public String getsLastName() {
		return sLastName;
	}

	public void setsLastName(String sLastName) {
		this.sLastName = sLastName;
	}

	public String getsAccountNumber() {
		return sAccountNumber;
	}

	public void setsAccountNumber(String sClientNumber) {
		this.sAccountNumber = sClientNumber;
	}

	public String getsPostal() {
		return sPostal;
	}

	public void setsPostal(String sPostal) {
		this.sPostal = sPostal;
	}

	public String getsPhoneNumber() {
		return sPhoneNumber;
	}

	public void setsPhoneNumber(String sPhoneNumber) {
		this.sPhoneNumber = sPhoneNumber;
	}

	public String getsEmail() {
		return sEmail;
	}

	public void setsEmail(String sEmail) {
		this.sEmail = sEmail;
	}

	public int getiIdLanguage() {
		return iIdLanguage;
	}

	public void setiIdLanguage(int iIdLanguage) {
		this.iIdLanguage = iIdLanguage;
	}

	public String getUriPhoto() {
		return uriPhoto;
	}

	public void setUriPhoto(String uriPhoto) {
		this.uriPhoto = uriPhoto;
	}

	public int getAmountNews() {
		return amountNews;
	}

	public void setAmountNews(int amountNews) {
		this.amountNews = amountNews;
	}
}
