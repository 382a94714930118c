/*
 * Records when and where the accident happened and up to two photos of the place into the saved
 * ClaimAccident. restoreData loads the claim when the view is built and either shows the stored
 * address or, when none is stored yet, asks GPSTracker and the Geocoder for it. Each photo view
 * starts the camera through startPhotoCapture, the target URI is kept in photoPath across a
 * recreation, and onActivityResult stores it as photo 1 or 2 by request code. onPause reloads the
 * claim, writes this step's fields and marks step 2 unless toCancel is set.
 */
package be.cydador.auto247.accident;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import be.cydador.auto247.R;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.utilities.DateDisplayPicker;
import be.cydador.auto247.utilities.GPSTracker;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Step 2 of the accident claim: the date, the place of the accident and two photos of the place.
 * The place is looked up from the current location the first time and can be edited.
 */
public class AccidentLocationStep2 extends AccidentStep {

	DateDisplayPicker dateField;
	EditText streetField, numberField, postcodeField, cityField, countryField;
	ImageView photo1View, photo2View;
	LinearLayout buttonNext, buttonBack;
	ClaimAccident claimAccident;
	/**
	 * Decimal strings from Double.toString; they keep the claim's values, possibly null, unless
	 * findLocation gets a position.
	 */
	String latitude, longitude;
	/**
	 * URI strings of the two place photos; null means no photo yet.
	 */
	String locationPhoto1, locationPhoto2;
	/**
	 * The file the camera writes the photo being taken into.
	 */
	Uri photoPath;

	public AccidentLocationStep2() {
		super(2);
	}

	public static AccidentLocationStep2 newInstance() {
		AccidentLocationStep2 fragment = new AccidentLocationStep2();
		return fragment;
	}

	public void restoreData() {
		claimAccident = DataManager.loadClaimsAccident(getActivity());
		if (claimAccident == null) {
			claimAccident = new ClaimAccident();
		}
		dateField.setText(claimAccident.getAccidentDate());
		dateField.setTextColor(getResources().getColor(R.color.tabDark));

		// The place is looked up only the first time this page is shown; after that it is what was
		// saved, edits included.
		latitude = claimAccident.getLocation_latitude();
		longitude = claimAccident.getLocation_longitude();
		if (claimAccident.getLocation_street() == null) {
			// findLocation only fills the views; onPause then saves the street as a string, empty
			// or not, so the lookup is not repeated on later visits.
			findLocation();
		} else {
			streetField.setText(claimAccident.getLocation_street());
			numberField.setText(claimAccident.getLocation_number());
			postcodeField.setText(claimAccident.getLocation_postcode());
			cityField.setText(claimAccident.getLocation_city());
			countryField.setText(claimAccident.getLocation_country());
		}

		locationPhoto1 = claimAccident.getLocation_photo1();
		locationPhoto2 = claimAccident.getLocation_photo2();
		if (locationPhoto1 != null) {
			// Stored photos are URI strings and are parsed back into URIs for Glide.
			Glide.with(this).load(Uri.parse(locationPhoto1)).into(photo1View);
		}
		if (locationPhoto2 != null) {
			Glide.with(this).load(Uri.parse(locationPhoto2)).into(photo2View);
		}
	}

	/**
	 * Fills the place from the current location and its address, when the device has a location.
	 */
	private void findLocation() {
		GPSTracker mGPS = new GPSTracker(getActivity());
		// Without a location nothing is filled, and latitude and longitude keep their saved
		// values.
		if (mGPS.canGetLocation()) {
			double lat = mGPS.getLatitude();
			double lon = mGPS.getLongitude();
			latitude = Double.toString(lat);
			longitude = Double.toString(lon);

			// Locale.ENGLISH asks for names such as the country in English.
			Geocoder geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
			try {
				// Asks for at most one address and uses the first; any part of it may be null,
				// which leaves that field empty.
				List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address returnedAddress = addresses.get(0);
					streetField.setText(returnedAddress.getThoroughfare());
					numberField.setText(returnedAddress.getSubThoroughfare());
					postcodeField.setText(returnedAddress.getPostalCode());
					cityField.setText(returnedAddress.getLocality());
					countryField.setText(returnedAddress.getCountryName());
				}
			} catch (IOException e) {
				// A failed lookup is only logged; the position found is still kept and the address
				// fields stay empty for the user to type.
				Log.e("AccidentLocationStep2", getString(R.string.IO_Exception_getFromLocation), e);
			}
		}
	}

	@Override
	public void onPause() {
		if (!toCancel) {
			// The claim is reloaded rather than reusing the copy from restoreData, so only this
			// step's fields replace what is saved.
			claimAccident = DataManager.loadClaimsAccident(getActivity());
			if (claimAccident == null) {
				claimAccident = new ClaimAccident();
			}
			// A claim started from the Accident button has no type yet: it is an accident, index 0
			// of AccidentTypes. The other declarations set their type when they start.
			if (claimAccident.getAccidentType() == null) {
				claimAccident.setAccidentType("0");
			}
			claimAccident.setAccidentDate(dateField.getText().toString());
			claimAccident.setLocation_latitude(latitude);
			claimAccident.setLocation_longitude(longitude);
			claimAccident.setLocation_street(streetField.getText().toString());
			claimAccident.setLocation_number(numberField.getText().toString());
			claimAccident.setLocation_postcode(postcodeField.getText().toString());
			claimAccident.setLocation_city(cityField.getText().toString());
			claimAccident.setLocation_country(countryField.getText().toString());
			claimAccident.setLocation_photo1(locationPhoto1);
			claimAccident.setLocation_photo2(locationPhoto2);
			claimAccident.step = "2";
			DataManager.saveClaimsAccident(getActivity(), claimAccident);
		}
		super.onPause();
	}

	/**
	 * Lets the camera write a photo into the app's folder on external storage, where step 4 keeps
	 * its screenshot. The torch is let go first, so that the camera is free.
	 */
	private void takePhoto(int requestCode) {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		// The URI is kept because the camera writes the photo to that file and onActivityResult
		// reads the photo's place from photoPath, not from the result intent.
		photoPath = startPhotoCapture(this, requestCode);
	}

	/**
	 * Starts the camera on a new file in the app's folder on external storage and returns that
	 * file's URI; steps 2 and 3 take their photos this way.
	 */
	static Uri startPhotoCapture(Fragment fragment, int requestCode) {
		// The folder is named after the app's package and made on first use.
		File path = new File(Environment.getExternalStorageDirectory(), fragment.getActivity().getPackageName());
		if (!path.exists()) {
			path.mkdir();
		}
		// The current time in milliseconds makes each file name new, so a later photo does not
		// replace an earlier one.
		Uri photo = Uri.fromFile(new File(path, "cydadorPhoto" + System.currentTimeMillis() + ".jpeg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to this file instead of returning it
		// in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
		fragment.startActivityForResult(intent, requestCode);
		return photo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the pending photo URI when the fragment was recreated while the camera was
			// open, so onActivityResult still knows the file.
			photoPath = savedInstanceState.getParcelable("photoPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoPath", photoPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Codes 1 and 2 come from the two photo views; any other code is ignored, and a
			// cancelled capture keeps the earlier photo.
			if (requestCode == 1) {
				locationPhoto1 = photoPath.toString();
				Glide.with(this).load(photoPath).into(photo1View);
			} else if (requestCode == 2) {
				locationPhoto2 = photoPath.toString();
				Glide.with(this).load(photoPath).into(photo2View);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.activity_accident_location_step2, container, false);

		dateField = (DateDisplayPicker) view.findViewById(R.id.DateField);
		streetField = (EditText) view.findViewById(R.id.streetField);
		numberField = (EditText) view.findViewById(R.id.houseNumberField);
		postcodeField = (EditText) view.findViewById(R.id.postalField);
		cityField = (EditText) view.findViewById(R.id.cityField);
		countryField = (EditText) view.findViewById(R.id.countryField);

		photo1View = (ImageView) view.findViewById(R.id.ivLocationPhoto1);
		photo1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(1);
			}
		});
		photo2View = (ImageView) view.findViewById(R.id.ivLocationPhoto2);
		photo2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(2);
			}
		});

		buttonNext = (LinearLayout) view.findViewById(R.id.buttonNextStep2);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving on only changes screens; this step's data is saved when the fragment
				// pauses.
				mListener.onItemSelected(3, false);
			}
		});

		buttonBack = (LinearLayout) view.findViewById(R.id.buttonPreviousStep2);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemSelected(1, true);
			}
		});

		restoreData();

		return view;
	}
}
