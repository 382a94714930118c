/*
 * Shows every field of the saved accident claim on one read-only screen and moves on to step 7 or
 * back to step 5. onCreateView loads the claim once and fills each text view through show; the
 * accident type and the brand are stored as positions and turned into labels from resource arrays.
 * onPause only marks the claim as being at step 6.
 */
package be.cydador.auto247.accident;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.cydador.auto247.R;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;

/**
 * Step 6 of the accident claim: a read-only overview of the declaration, as TheftOverviewStep4.
 */
public class AccidentOverviewStep6 extends AccidentStep {

	ClaimAccident claimAccident;
	LinearLayout buttonNext;
	LinearLayout buttonBack;
	View view;

	public AccidentOverviewStep6() {
		super(6);
	}

	public static AccidentOverviewStep6 newInstance() {
		AccidentOverviewStep6 fragment = new AccidentOverviewStep6();
		return fragment;
	}

	/**
	 * Finds the text view in the inflated layout, so it works only after onCreateView has set
	 * view.
	 */
	private void show(int id, String value) {
		((TextView) view.findViewById(id)).setText(value);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_accident_overview_step6, container, false);

		buttonNext = (LinearLayout) view.findViewById(R.id.buttonNextStep6);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemSelected(7, false);
			}
		});

		buttonBack = (LinearLayout) view.findViewById(R.id.buttonPreviousStep6);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemSelected(5, true);
			}
		});

		// No empty claim is made here, unlike the other steps, so this screen expects the earlier
		// steps to have saved one with a type and a brand.
		claimAccident = DataManager.loadClaimsAccident(getActivity());

		// accidentType and brand are indexes into AccidentTypes and CarBrands.
		String[] accTypes = getResources().getStringArray(R.array.AccidentTypes);
		String[] brands = getResources().getStringArray(R.array.CarBrands);
		// Integer.valueOf turns the stored position back into an index; for example "0", which
		// step 2 sets for a claim started from the Accident button, shows the first label of
		// AccidentTypes.
		show(R.id.TVMyClaimsIncidentTypeVal, accTypes[Integer.valueOf(claimAccident.getAccidentType())]);
		show(R.id.TVMyClaimsIncidentDateVal, claimAccident.getAccidentDate());
		show(R.id.TVMyClaimsAccidentQuestion1Val, claimAccident.getQuestion1());
		show(R.id.TVMyClaimsAccidentQuestion2Val, claimAccident.getQuestion2());
		show(R.id.TVMyClaimsAccidentQuestion3Val, claimAccident.getQuestion3());
		show(R.id.TVMyClaimsAccidentQuestion4Val, claimAccident.getQuestion4());
		show(R.id.TVMyClaimsAccidentStreetVal, claimAccident.getLocation_street());
		show(R.id.TVMyClaimsAccidentStreetNumberVal, claimAccident.getLocation_number());
		show(R.id.TVMyClaimsAccidentPostalVal, claimAccident.getLocation_postcode());
		show(R.id.TVMyClaimsAccidentCityVal, claimAccident.getLocation_city());
		show(R.id.TVMyClaimsAccidentCountryVal, claimAccident.getLocation_country());
		// pvAvailable is shown as stored, "y" or "n", as the theft overview does.
		show(R.id.TVMyClaimsPoliceReportVal, claimAccident.getPvAvailable());
		show(R.id.TVMyClaimsPoliceReportNumberVal, claimAccident.getPvNumber());
		show(R.id.TVMyClaimsAccidentDescriptionVal, claimAccident.getDescriptionAccident());
		show(R.id.TVMyClaimsFirstNameVal, claimAccident.getFirstName());
		show(R.id.TVMyClaimsLastNameVal, claimAccident.getLastName());
		show(R.id.TVMyClaimsPostalCodeVal, claimAccident.getPostCode());
		show(R.id.TVMyClaimsGSMVal, claimAccident.getPhoneNumber());
		show(R.id.TVMyClaimsNumberPlateVal, claimAccident.getNumberPlate());
		show(R.id.TVMyClaimsBrandVal, brands[Integer.valueOf(claimAccident.getBrand())]);
		show(R.id.TVMyClaimsInsuranceNrVal, claimAccident.getInsuranceNumber());

		// A garage id marks a certified repairer; otherwise a typed-in repairer, if any, with its
		// address as "street number, postcode city".
		show(R.id.TVMyClaimsRepairerVal, claimAccident.getGarage());
		if (claimAccident.getGarageId() != null) {
			show(R.id.TVMyClaimsRepairerIdVal, getString(R.string.certified_repairer));
			show(R.id.TVMyClaimsRepairerStreetVal, claimAccident.getGarageStreet());
		} else if (claimAccident.getGarage() != null && !claimAccident.getGarage().isEmpty()) {
			show(R.id.TVMyClaimsRepairerIdVal, getString(R.string.non_certified_repairer));
			// Null parts become empty strings and trim drops the space a missing part leaves, so a
			// street without a number shows just the street.
			String street = (getNoEmptyString(claimAccident.getGarageStreet()) + " " + getNoEmptyString(claimAccident.getGarageNumber())).trim();
			String city = (getNoEmptyString(claimAccident.getGaragePostcode()) + " " + getNoEmptyString(claimAccident.getGarageCity())).trim();
			// The comma appears only when both halves are present: street "Main", number "5",
			// postcode "1000" and no city give "Main 5, 1000".
			show(R.id.TVMyClaimsRepairerStreetVal, street + (!street.isEmpty() && !city.isEmpty() ? ", " : "") + city);
		}

		return view;
	}

	@Override
	public void onPause() {
		// Only the step changes; the fields written by the other steps are kept.
		if (!toCancel) {
			claimAccident = DataManager.loadClaimsAccident(getActivity());
			if (claimAccident == null) {
				claimAccident = new ClaimAccident();
			}
			claimAccident.setStep("6");
			DataManager.saveClaimsAccident(getActivity(), claimAccident);
		}
		super.onPause();
	}

	/**
	 * Maps null to an empty string so the address parts can be joined without showing "null".
	 */
	public String getNoEmptyString(String myString) {
		return myString == null ? "" : myString;
	}
}
