package be.cydador.auto247.accident;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;

import com.flurry.android.FlurryAgent;

/**
 * Step 6 of the accident claim: a read-only overview of the declaration, as TheftOverviewStep4.
 */
public class AccidentOverviewStep6 extends Fragment {

	ClaimAccident claimAccident;
	OnSubmenuItemSelected mListener;
	LinearLayout buttonNext;
	LinearLayout buttonBack;
	View view;

	boolean toCancel;
	private Camera camera;
	private boolean isLighOn = false;
	Camera.Parameters cameraParameters;

	public static AccidentOverviewStep6 newInstance() {
		AccidentOverviewStep6 fragment = new AccidentOverviewStep6();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.accident));
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent("accident_page6_shown");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent("accident_page6_shown");
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.declaration_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals("112")) {
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		} else if (item.getTitle().equals("led")) {
			if (isLighOn && camera != null) {
				Log.i("info", "torch is turn off!");
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParameters);
				camera.stopPreview();
				isLighOn = false;
				item.setIcon(R.drawable.ic_ab_flash_off);
			} else if (camera != null) {
				Log.i("info", "torch is turn on!");
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParameters);
				camera.startPreview();
				isLighOn = true;
				item.setIcon(R.drawable.ic_ab_flash_on);
			}
		} else if (item.getTitle().equals("cancel")) {
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.claimsDialogDiscardTitle)
			.setMessage(R.string.claimsDialogDiscard)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DataManager.deleteClaimAccident(getActivity());
					toCancel = true;
					mListener.onItemSelected(0, true);
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					toCancel = false;
				}
			}).show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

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

		claimAccident = DataManager.loadClaimsAccident(getActivity());

		// accidentType and brand are indexes into AccidentTypes and CarBrands.
		String[] accTypes = getResources().getStringArray(R.array.AccidentTypes);
		String[] brands = getResources().getStringArray(R.array.CarBrands);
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
			String street = (getNoEmptyString(claimAccident.getGarageStreet()) + " " + getNoEmptyString(claimAccident.getGarageNumber())).trim();
			String city = (getNoEmptyString(claimAccident.getGaragePostcode()) + " " + getNoEmptyString(claimAccident.getGarageCity())).trim();
			show(R.id.TVMyClaimsRepairerStreetVal, street + (!street.isEmpty() && !city.isEmpty() ? ", " : "") + city);
		}

		if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			try {
				camera = Camera.open();
			} catch (Exception e) {
				FlurryAgent.onError("Camera exception", "Can't open camera for step AccidentOverviewStep6", e);
			}
			if (camera != null) {
				cameraParameters = camera.getParameters();
			}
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

	public String getNoEmptyString(String myString) {
		return myString == null ? "" : myString;
	}
}
