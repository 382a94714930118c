/*
 * Collects the claimant's personal data, the vehicle's plate, brand and policy number, and the
 * repairer for an accident claim, and keeps them in the saved ClaimAccident. onCreateView binds
 * the views and listeners and then calls restoreData, which loads the claim and the user profile,
 * builds the plate and brand spinners and fills each field. Choosing a saved plate copies that
 * vehicle's type, brand and policy number into the form, and choosing the last entry opens the
 * add-vehicle screen. onPause writes every field back unless toCancel is set, and the Next button
 * validates the form and may offer to copy the personal fields into the profile before moving to
 * step 6.
 */
package be.cydador.auto247.accident;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import be.cydador.auto247.R;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Step 5 of the accident claim: the person, the vehicle and the repairer, as TheftInfoStep3 does
 * for a theft. Each field is taken from the claim first and from the user profile otherwise.
 */
public class AccidentInfoStep5 extends AccidentStep {

	/**
	 * Loaded in restoreData and may stay null when no profile is saved; the profile fallbacks and
	 * toSaveToUserProfile check for that.
	 */
	UserProfile userProfile;
	/**
	 * The claim being edited; restoreData makes an empty one when none is saved, so the listeners
	 * and onPause use it without a null check.
	 */
	ClaimAccident claimAccident;

	EditText lastNameField;
	EditText firstNameField;
	EditText postCodeField;
	EditText phoneNumberField;
	EditText emailField;
	Spinner numberPlatesField;
	Spinner brandField;
	EditText policyNumberField;
	TextView garageNameField;
	/**
	 * Id of the chosen repairer, kept apart from the shown name so that onPause can save it; the
	 * remove button clears it.
	 */
	String garageId;
	ImageButton garageRemove;
	LinearLayout buttonNext;
	LinearLayout buttonBack;
	/**
	 * Labels of the plate spinner, one more at each end than vehicleList has entries, so entry i
	 * from 1 maps to vehicleList.get(i - 1).
	 */
	ArrayList<String> vehicles = new ArrayList<String>();
	/**
	 * Rebuilt by setBrands; the adapter's isEnabled reads it, so it must hold the list that
	 * adapter shows.
	 */
	ArrayList<String> brands;
	/**
	 * The profile's vehicles, in the same order as their plates in vehicles.
	 */
	ArrayList<Vehicle> vehicleList = new ArrayList<Vehicle>();
	ArrayAdapter<String> spinnerBrandsArrayAdapter;
	ArrayAdapter<String> spinnerNumberPlatesArrayAdapter;

	public AccidentInfoStep5() {
		super(5);
	}

	public static AccidentInfoStep5 newInstance() {
		AccidentInfoStep5 fragment = new AccidentInfoStep5();
		return fragment;
	}

	/**
	 * Fills the brand spinner with the car or the motorbike brands.
	 */
	private void setBrands(boolean car) {
		// Each call installs a new adapter, which resets the selection, so a brand must be
		// selected again after this call, as restoreData and the plate listener do.
		brands = new ArrayList<String>(Arrays.asList(getResources().getStringArray(car ? R.array.CarBrands : R.array.MotorbikeBrands)));
		spinnerBrandsArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, brands) {
			// Entries equal to the dashed divider string cannot be picked.
			@Override
			public boolean isEnabled(int position) {
				return !brands.get(position).equals(getResources().getString(R.string.dashed_divider));
			}

			@Override
			public boolean areAllItemsEnabled() {
				// Tells the list that some rows may be disabled, so it asks isEnabled for each
				// row.
				return false;
			}
		};
		brandField.setAdapter(spinnerBrandsArrayAdapter);
	}

	/**
	 * Fills every view from the saved claim and profile; it needs the views bound, which is why
	 * onCreateView calls it last.
	 */
	public void restoreData() {
		claimAccident = DataManager.loadClaimsAccident(getActivity());
		if (claimAccident == null) {
			claimAccident = new ClaimAccident();
		}
		userProfile = DataManager.loadUserProfile(getActivity());

		// Index 0 is the empty "no vehicle" entry, the profile's plates follow from index 1, and
		// the add-vehicle entry comes last.
		vehicles = new ArrayList<String>();
		vehicles.add("");
		vehicleList = new ArrayList<Vehicle>();
		if (userProfile != null && userProfile.getVehicles() != null) {
			vehicleList = userProfile.getVehicles();
			for (Vehicle vehicle : vehicleList) {
				vehicles.add(vehicle.getsNumberPlate());
			}
		}
		vehicles.add(getResources().getString(R.string.add_vehicle));

		// The vehicle type chosen in step 4 decides the brand list.
		setBrands(isCar());

		if (claimAccident.getLastName() != null && !claimAccident.getLastName().isEmpty()) {
			lastNameField.setText(claimAccident.getLastName());
		} else if (userProfile != null) {
			lastNameField.setText(userProfile.getsLastName());
		}
		if (claimAccident.getFirstName() != null && !claimAccident.getFirstName().isEmpty()) {
			firstNameField.setText(claimAccident.getFirstName());
		} else if (userProfile != null) {
			firstNameField.setText(userProfile.getsFirstName());
		}
		if (claimAccident.getPostCode() != null && !claimAccident.getPostCode().isEmpty()) {
			postCodeField.setText(claimAccident.getPostCode());
		} else if (userProfile != null) {
			postCodeField.setText(userProfile.getsPostal());
		}
		if (claimAccident.getPhoneNumber() != null && !claimAccident.getPhoneNumber().isEmpty()) {
			phoneNumberField.setText(claimAccident.getPhoneNumber());
		} else if (userProfile != null) {
			phoneNumberField.setText(userProfile.getsPhoneNumber());
		}
		if (claimAccident.getEmail() != null && !claimAccident.getEmail().isEmpty()) {
			emailField.setText(claimAccident.getEmail());
		} else if (userProfile != null) {
			emailField.setText(userProfile.getsEmail());
		}
		// The account number has no field on this screen; it is copied from the profile.
		if ((claimAccident.getAccountNumber() == null || claimAccident.getAccountNumber().isEmpty()) && userProfile != null) {
			claimAccident.setAccountNumber(userProfile.getsAccountNumber());
		}

		// Unlike the personal fields, the repairer has no profile fallback here.
		garageNameField.setText(claimAccident.getGarage());
		garageId = claimAccident.getGarageId();

		if (claimAccident.getBrand() != null && !claimAccident.getBrand().isEmpty()) {
			// The stored brand is a position in the list setBrands just built from isCar, so for
			// example a stored "3" selects the fourth entry of that list.
			brandField.setSelection(Integer.valueOf(claimAccident.getBrand()));
		}
		if (claimAccident.getInsuranceNumber() != null) {
			policyNumberField.setText(claimAccident.getInsuranceNumber());
		}

		spinnerNumberPlatesArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, vehicles);
		spinnerNumberPlatesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberPlatesField.setAdapter(spinnerNumberPlatesArrayAdapter);
		if (claimAccident.getNumberPlate() != null && !claimAccident.getNumberPlate().isEmpty()) {
			// getPosition gives -1 when the saved plate is no longer in the list, for example
			// after the vehicle left the profile, and Math.max turns that into 0, the empty entry.
			// The item listener then runs for the chosen entry and, for a saved vehicle with a
			// brand, replaces the brand and policy number just restored.
			numberPlatesField.setSelection(Math.max(0, spinnerNumberPlatesArrayAdapter.getPosition(claimAccident.getNumberPlate())));
		} else if (vehicleList.size() > 0) {
			// Preselect the first saved vehicle
			numberPlatesField.setSelection(1);
		}
	}

	/**
	 * Unlike steps 2, 3 and 6 it does not reload the claim first, so it writes the object
	 * restoreData loaded, with any changes the listeners made, such as the vehicle type.
	 */
	@Override
	public void onPause() {
		if (!toCancel) {
			claimAccident.step = "5";
			claimAccident.setLastName(lastNameField.getText().toString());
			claimAccident.setFirstName(firstNameField.getText().toString());
			claimAccident.setPostCode(postCodeField.getText().toString());
			claimAccident.setPhoneNumber(phoneNumberField.getText().toString());
			claimAccident.setEmail(emailField.getText().toString());
			claimAccident.setInsuranceNumber(policyNumberField.getText().toString());
			// The plate label is saved, not its position, which is why restoreData finds it again
			// with getPosition; with the empty entry selected an empty string is stored.
			claimAccident.setNumberPlate(numberPlatesField.getSelectedItem().toString());
			// The brand is saved as its position in the brand list.
			claimAccident.setBrand(String.valueOf(brandField.getSelectedItemPosition()));
			claimAccident.setGarage(garageNameField.getText().toString());
			claimAccident.setGarageId(garageId);
			DataManager.saveClaimsAccident(getActivity(), claimAccident);
		}
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.activity_accident_info_step5, container, false);

		lastNameField = (EditText) rootView.findViewById(R.id.LastNameField);
		firstNameField = (EditText) rootView.findViewById(R.id.FirstNameField);
		postCodeField = (EditText) rootView.findViewById(R.id.PostalCodeField);
		phoneNumberField = (EditText) rootView.findViewById(R.id.PhoneNumberField);
		emailField = (EditText) rootView.findViewById(R.id.EmailField);
		brandField = (Spinner) rootView.findViewById(R.id.brandField);
		policyNumberField = (EditText) rootView.findViewById(R.id.policyNumberField);
		numberPlatesField = (Spinner) rootView.findViewById(R.id.numberPlateSpinner);
		// Entries run from 0, the empty entry, to vehicles.size() - 1, the add-vehicle entry.
		numberPlatesField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// The last entry opens the add-vehicle screen; a saved vehicle brings its brand
				// and policy number.
				if (position == vehicles.size() - 1) {
					// Going back to the empty entry keeps the add-vehicle label from being saved
					// as a plate when the user returns without adding one; the listener then runs
					// for position 0 and does nothing.
					numberPlatesField.setSelection(0);
					mListener.openCarDetailsClaims(true);
				} else if (position > 0) {
					// With two saved vehicles the entries are empty, plate 1, plate 2 and the add
					// entry, so position 2 gives vehicleList.get(1) and position 3 never gets
					// here.
					Vehicle vehicle = vehicleList.get(position - 1);
					if (vehicle.getsBrand() != null && !vehicle.getsBrand().isEmpty()) {
						// Any type other than "motorbike", null included, counts as a car; the
						// claim's type is updated so that isCar, used for the garage list, agrees
						// with the chosen vehicle.
						boolean car = !"motorbike".equals(vehicle.getsType());
						claimAccident.setVehicle(car ? "car" : "motorbike");
						// The brand list is rebuilt before the selection because the new adapter
						// would reset a selection made earlier.
						setBrands(car);
						brandField.setSelection(Integer.valueOf(vehicle.getsBrand()));
						policyNumberField.setText(vehicle.getsPolicyNumber());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		garageNameField = (TextView) rootView.findViewById(R.id.garageNameField);
		garageNameField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The garage list receives the brand position, not the brand name.
				mListener.openGarageList("accident", brandField.getSelectedItemPosition(), isCar());
			}
		});

		garageRemove = (ImageButton) rootView.findViewById(R.id.garageRemove);
		garageRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the repairer on screen, in this fragment and in every garage field of the
				// claim, and saves at once, so the removal is stored even before onPause runs.
				garageNameField.setText("");
				garageId = null;
				claimAccident.setGarage(null);
				claimAccident.setGarageId(null);
				claimAccident.setGarageStreet(null);
				claimAccident.setGarageNumber(null);
				claimAccident.setGarageCity(null);
				claimAccident.setGaragePostcode(null);
				claimAccident.setGarageManualName(null);
				DataManager.saveClaimsAccident(getActivity(), claimAccident);
			}
		});

		buttonNext = (LinearLayout) rootView.findViewById(R.id.buttonNextStep5);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves on only when validateFields passes; otherwise the missing fields stay
				// marked and a dialog asks for them.
				if (validateFields()) {
					// Offers to copy the personal data into the profile when it differs.
					if (toSaveToUserProfile()) {
						new AlertDialog.Builder(getActivity())
						.setMessage(R.string.save_fields_to_profile)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The profile is written before moving on; in both dialog branches
								// the claim goes on to step 6.
								saveToUserProfile();
								mListener.onItemSelected(6, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mListener.onItemSelected(6, false);
							}
						})
						.show();
					} else {
						mListener.onItemSelected(6, false);
					}
				} else {
					new AlertDialog.Builder(getActivity())
					.setMessage(R.string.required_fields_dialog)
					.setPositiveButton(android.R.string.ok, null)
					.show();
				}
			}
		});

		buttonBack = (LinearLayout) rootView.findViewById(R.id.buttonPreviousStep5);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back to step 4; the true flag is passed for backward moves, as every Back button
				// in these steps does.
				mListener.onItemSelected(4, true);
			}
		});

		restoreData();

		return rootView;
	}

	/**
	 * Every check runs, so all the missing fields are marked at once.
	 */
	public boolean validateFields() {
		// Starts true and only ever turns false, so one failing check is enough to block the next
		// step.
		boolean check = true;
		EditText[] required = { firstNameField, lastNameField, postCodeField, phoneNumberField, emailField };
		for (EditText field : required) {
			if (field.getText().toString().isEmpty()) {
				check = false;
				field.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
			}
		}
		// The empty plate entry at index 0 counts as missing; the add-vehicle entry does not stay
		// selected because its listener resets the spinner to 0.
		if (numberPlatesField.getSelectedItem().toString().isEmpty()) {
			check = false;
			numberPlatesField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		// An empty email fails both the required check and this pattern check; both only mark the
		// same field, so the result is the same.
		if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
			check = false;
			emailField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		return check;
	}

	/**
	 * True when one of the five personal fields differs from the profile or is missing there.
	 */
	public boolean toSaveToUserProfile() {
		if (userProfile == null) {
			return false;
		}
		// String.equals returns false against a null profile value, so a missing value counts as a
		// difference: an empty first name against a null profile first name still gives true.
		return !firstNameField.getText().toString().equals(userProfile.getsFirstName())
				|| !lastNameField.getText().toString().equals(userProfile.getsLastName())
				|| !phoneNumberField.getText().toString().equals(userProfile.getsPhoneNumber())
				|| !postCodeField.getText().toString().equals(userProfile.getsPostal())
				|| !emailField.getText().toString().equals(userProfile.getsEmail());
	}

	/**
	 * Reloads the profile first, so that only these five fields change.
	 */
	public void saveToUserProfile() {
		userProfile = DataManager.loadUserProfile(getActivity());
		if (userProfile == null) {
			// With no saved profile a new one is made, so the five personal fields are the only
			// ones set in it.
			userProfile = new UserProfile();
		}
		userProfile.setsLastName(lastNameField.getText().toString());
		userProfile.setsFirstName(firstNameField.getText().toString());
		userProfile.setsPostal(postCodeField.getText().toString());
		userProfile.setsPhoneNumber(phoneNumberField.getText().toString());
		userProfile.setsEmail(emailField.getText().toString());
		DataManager.saveUserProfile(getActivity(), userProfile);
	}

	/**
	 * A missing or empty vehicle type is treated as a car.
	 */
	private boolean isCar() {
		// Reads the claim, so it follows the type chosen in step 4 or the one the plate listener
		// last set.
		return claimAccident.getVehicle() == null || claimAccident.getVehicle().equals("")
				|| claimAccident.getVehicle().equals("car");
	}
}
