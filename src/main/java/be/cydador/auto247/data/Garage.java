/*
 * Seven public strings with getters and setters that only assign and return them; nothing is
 * validated, so empty or null values pass through unchanged to whatever writes the garages table.
 */
package be.cydador.auto247.data;

/**
 * Plain holder for one certified repairer read from Salesforce before it is written to the garages
 * table. brand holds the semicolon-separated list of repaired brands.
 */
public class Garage {

	/**
	 * brand is stored unsplit, for example two brands as one text with a semicolon between them.
	 */
	public String id, garageName, phone, street, postCode, city, brand;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGarageName() {
		return garageName;
	}

	public void setGarageName(String garageName) {
		this.garageName = garageName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
