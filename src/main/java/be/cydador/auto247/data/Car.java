/*
 * Car keeps a brand, number plate and policy number in fields inherited from Vehicle, and toString
 * shows only the plate.
 */
package be.cydador.auto247.data;

public class Car extends Vehicle
{
	int carNumber;

	public Car()
	{
		this.sBrand = "";
		this.sNumberPlate = "";
		this.sPolicyNumber = "";
	}

	@Override
	public String toString()
	{
		return this.sNumberPlate;
	}

	public Car(String inBrand, String inNumberPlate, String inPolicyNumber)
	{
		this.sBrand = inBrand;
		this.sNumberPlate = inNumberPlate;
		this.sPolicyNumber = inPolicyNumber;
	}
}
