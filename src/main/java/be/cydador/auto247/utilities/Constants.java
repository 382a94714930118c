/*
 * Holds the two vehicle type strings, for car and motorbike.
 */
package be.cydador.auto247.utilities;

public class Constants {

	public static final String VEHICLE_TYPE_CAR = "car";
	public static final String VEHICLE_TYPE_MOTO = "motorbike";

}
