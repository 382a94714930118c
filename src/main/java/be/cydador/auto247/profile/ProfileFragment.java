/*
 * Edits the stored UserProfile. onCreateView loads it through DataManager into the text fields,
 * the language spinner and a RecyclerView of vehicles, and onPause writes every field back. The
 * adapter is given the fragment's vehicles list: additions and removals change that list and then
 * call updateVehicle, while the ClickListener callbacks edit the vehicle at a given position. The
 * toCars argument picks the title and the Flurry event, and decides whether the personal section
 * is hidden.
 */
package be.cydador.auto247.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import be.cydador.auto247.R;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;
import be.cydador.auto247.utilities.AnalyticsConstants;
import be.cydador.auto247.utilities.Constants;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**Fragment with the user's profile and vehicles.
 * With toCars only the vehicles are shown. The profile is saved when the fragment pauses.
 */
public class ProfileFragment extends Fragment implements CustomVehiclesAdapter.ClickListener {

	/**True when only the vehicles are shown*/
	boolean toCars;
	EditText firstNameField;
	EditText lastNameField;
	EditText postCodeField;
	EditText phoneNumberField;
	EditText emailField;
	EditText accountNumberField;
	Spinner languageField;
	ArrayList<Vehicle> vehicles;
	CustomVehiclesAdapter vehiclesAdapter;

	public static ProfileFragment newInstance(boolean toCars) {
		ProfileFragment fragment = new ProfileFragment();

		Bundle args = new Bundle();
		args.putBoolean("toCars", toCars);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null for a fragment not made by newInstance, so newInstance is the only
		// supported way to create it.
		toCars = getArguments().getBoolean("toCars");
		// Set the page title
		getActivity().setTitle(getString(toCars ? R.string.my_vehicles : R.string.profile));
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent(toCars ? AnalyticsConstants.MYVEHICLES_PAGE_SHOWN : AnalyticsConstants.PROFILE_PAGE_SHOWN);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent(toCars ? AnalyticsConstants.MYVEHICLES_PAGE_SHOWN : AnalyticsConstants.PROFILE_PAGE_SHOWN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_profile, container, false);

		firstNameField = (EditText) view.findViewById(R.id.FirstNameField);
		lastNameField = (EditText) view.findViewById(R.id.LastNameField);
		postCodeField = (EditText) view.findViewById(R.id.PostalCodeField);
		phoneNumberField = (EditText) view.findViewById(R.id.PhoneNumberField);
		emailField = (EditText) view.findViewById(R.id.EmailField);
		accountNumberField = (EditText) view.findViewById(R.id.accountNumberField);
		languageField = (Spinner) view.findViewById(R.id.languageField);

		if (toCars) {
			// The fields are only hidden; they are still filled below, so onPause writes back the
			// values they were loaded with.
			view.findViewById(R.id.profilePersonal).setVisibility(View.GONE);
		}

		UserProfile userProfile = DataManager.loadUserProfile(getActivity());
		firstNameField.setText(userProfile.getsFirstName());
		lastNameField.setText(userProfile.getsLastName());
		postCodeField.setText(userProfile.getsPostal());
		phoneNumberField.setText(userProfile.getsPhoneNumber());
		emailField.setText(userProfile.getsEmail());
		accountNumberField.setText(userProfile.getsAccountNumber());
		// The spinner position is the stored language id, so the spinner's entries must keep their
		// order.
		languageField.setSelection(userProfile.getiIdLanguage());

		// getVehicles returns null when there are none
		vehicles = userProfile.getVehicles();
		if (vehicles == null) {
			vehicles = new ArrayList<Vehicle>();
		}

		RecyclerView vehiclesView = (RecyclerView) view.findViewById(R.id.rv_vehicles);
		vehiclesView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter is given this list; addVehicle and itemDeleteClicked change it and then call
		// updateVehicle to redraw.
		vehiclesAdapter = new CustomVehiclesAdapter(vehicles, getActivity());
		// The adapter's text watchers call the listener while binding, so it is set first
		vehiclesAdapter.setClickListener(this);
		vehiclesView.setAdapter(vehiclesAdapter);

		view.findViewById(R.id.addCarButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addVehicle(Constants.VEHICLE_TYPE_CAR);
			}
		});

		view.findViewById(R.id.addMotorbikeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addVehicle(Constants.VEHICLE_TYPE_MOTO);
			}
		});

		return view;
	}

	/**
	 * A new vehicle gets brand "0", the first entry of its brand list.
	 */
	private void addVehicle(String type) {
		Vehicle vehicle = new Vehicle();
		vehicle.setsBrand("0");
		vehicle.setsType(type);
		// Added at the end of the list and saved with the others on the next onPause.
		vehicles.add(vehicle);
		vehiclesAdapter.updateVehicle();
	}

	@Override
	public void onPause() {
		// Reloaded first, so what this screen does not edit (the news count, the photo) is kept
		UserProfile userProfile = DataManager.loadUserProfile(getActivity());
		userProfile.setsFirstName(firstNameField.getText().toString());
		userProfile.setsLastName(lastNameField.getText().toString());
		userProfile.setsPostal(postCodeField.getText().toString());
		userProfile.setsPhoneNumber(phoneNumberField.getText().toString());
		userProfile.setsEmail(emailField.getText().toString());
		userProfile.setsAccountNumber(accountNumberField.getText().toString());
		// Saves the spinner position as the language id, the inverse of the setSelection in
		// onCreateView.
		userProfile.setiIdLanguage(languageField.getSelectedItemPosition());
		userProfile.setVehicles(vehicles);
		// Because this runs on every pause, leaving the screen by any route keeps the edits,
		// including an empty list of vehicles.
		DataManager.saveUserProfile(getActivity(), userProfile);

		super.onPause();
	}

	@Override
	public void itemDeleteClicked(int position) {
		// position must match the current list; removing an item shifts the later vehicles down
		// one, and updateVehicle redraws the rows so their positions follow.
		vehicles.remove(position);
		vehiclesAdapter.updateVehicle();
	}

	@Override
	public void itemNumberplateClicked(String newNumberplate, int position) {
		// Changes the vehicle in place without a redraw, since the new text is already in the
		// field that sent it.
		vehicles.get(position).setsNumberPlate(newNumberplate);
	}

	@Override
	public void itemPolicyClicked(String newPolicy, int position) {
		vehicles.get(position).setsPolicyNumber(newPolicy);
	}

	@Override
	public void spinnerItemClicked(int position, int selected) {
		// Brands are stored as the spinner index in text form, so selection 4 is saved as "4", the
		// same form as the "0" that addVehicle uses.
		vehicles.get(position).setsBrand(String.valueOf(selected));
	}
}
