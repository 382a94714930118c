/*
 * Collects the police report details, the description and four photos for an accident claim and
 * keeps them in the saved ClaimAccident. Photo view i starts the camera with request code i + 1
 * through AccidentLocationStep2.startPhotoCapture, and onActivityResult stores photoPath at index
 * requestCode - 1 of photos. restoreData fills the switch, number, description and photos when the
 * view is built, and onPause reloads the claim and writes them back, marking step 3, unless
 * toCancel is set.
 */
package be.cydador.auto247.accident;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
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

import com.bumptech.glide.Glide;

/**
 * Step 3 of the accident claim: the police report and its number, two photos of the accident
 * report form, two photos of the damage and the description.
 */
public class AccidentPVStep3 extends AccidentStep {

	SwitchCompat policeReportField;
	EditText policeReportNumberField;
	EditText descriptionField;
	ImageView formPhoto1View, formPhoto2View, damagePhoto1View, damagePhoto2View;
	LinearLayout buttonNext, buttonBack;
	ClaimAccident claimAccident;
	/**
	 * Indexed by request code - 1: form photo 1 and 2, then damage photo 1 and 2.
	 */
	String[] photos = new String[4];
	/**
	 * Same order as photos, so one index serves both; built in onCreateView before restoreData
	 * uses it.
	 */
	ImageView[] photoViews;
	/**
	 * The file the camera writes the photo being taken into.
	 */
	Uri photoPath;

	public AccidentPVStep3() {
		super(3);
	}

	public static AccidentPVStep3 newInstance() {
		AccidentPVStep3 fragment = new AccidentPVStep3();
		return fragment;
	}

	public void restoreData() {
		claimAccident = DataManager.loadClaimsAccident(getActivity());
		if (claimAccident == null) {
			claimAccident = new ClaimAccident();
		}
		// Any value other than "y" unchecks the switch; the number is shown only with a report.
		if (claimAccident.getPvAvailable() != null) {
			policeReportField.setChecked(claimAccident.getPvAvailable().equals("y"));
			policeReportNumberField.setText(claimAccident.getPvNumber());
		}
		// Runs whether or not a value was stored, so the number field always follows the switch's
		// state.
		policeReportNumberField.setVisibility(policeReportField.isChecked() ? View.VISIBLE : View.GONE);
		descriptionField.setText(claimAccident.getDescriptionAccident());

		photos[0] = claimAccident.getPveaf_photo1();
		photos[1] = claimAccident.getPveaf_photo2();
		photos[2] = claimAccident.getDamage_photo1();
		photos[3] = claimAccident.getDamage_photo2();
		for (int i = 0; i < photos.length; i++) {
			if (photos[i] != null) {
				// Null entries leave the view as the layout shows it.
				Glide.with(this).load(Uri.parse(photos[i])).into(photoViews[i]);
			}
		}
	}

	@Override
	public void onPause() {
		if (!toCancel) {
			// Reloads the claim so that only this step's fields replace the saved ones.
			claimAccident = DataManager.loadClaimsAccident(getActivity());
			if (claimAccident == null) {
				claimAccident = new ClaimAccident();
			}
			if (policeReportField.isChecked()) {
				// The switch is stored as "y" or "n", the values restoreData and the overview
				// read.
				claimAccident.setPvAvailable("y");
				claimAccident.setPvNumber(policeReportNumberField.getText().toString());
			} else {
				// Without a police report, any typed number is dropped.
				claimAccident.setPvAvailable("n");
				claimAccident.setPvNumber(null);
			}
			claimAccident.setDescriptionAccident(descriptionField.getText().toString());
			claimAccident.setPveaf_photo1(photos[0]);
			claimAccident.setPveaf_photo2(photos[1]);
			claimAccident.setDamage_photo1(photos[2]);
			claimAccident.setDamage_photo2(photos[3]);
			claimAccident.step = "3";
			DataManager.saveClaimsAccident(getActivity(), claimAccident);
		}
		super.onPause();
	}

	/**
	 * Lets the camera write a photo as step 2 does. The torch is let go first, so that the camera
	 * is free.
	 */
	private void takePhoto(int requestCode) {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		photoPath = AccidentLocationStep2.startPhotoCapture(this, requestCode);
	}

	/**
	 * onCreateView reads this back when the fragment is rebuilt while the camera is open.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoPath", photoPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The codes come only from the four photo listeners, 1 to 4, so the index stays within
			// 0 to 3; a cancelled capture changes nothing.
			photos[requestCode - 1] = photoPath.toString();
			Glide.with(this).load(photoPath).into(photoViews[requestCode - 1]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.activity_accident_pv_step3, container, false);
		// A photoPath already set is kept; otherwise the saved one is restored so a result
		// arriving after a recreation still finds its file.
		if (savedInstanceState != null && photoPath == null) {
			photoPath = savedInstanceState.getParcelable("photoPath");
		}

		policeReportField = (SwitchCompat) view.findViewById(R.id.policeReportChekcbox);
		policeReportField.setTextOn(getResources().getText(R.string.on));
		policeReportField.setTextOff(getResources().getText(R.string.off));
		policeReportNumberField = (EditText) view.findViewById(R.id.policeReportNumberField);
		descriptionField = (EditText) view.findViewById(R.id.descriptionField);

		policeReportField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The number field follows the switch and takes focus when a report is declared,
				// so it can be typed at once.
				if (((SwitchCompat) v).isChecked()) {
					policeReportNumberField.setVisibility(View.VISIBLE);
					policeReportNumberField.requestFocus();
				} else {
					policeReportNumberField.setVisibility(View.GONE);
				}
			}
		});

		formPhoto1View = (ImageView) view.findViewById(R.id.ivFormPhoto1);
		formPhoto2View = (ImageView) view.findViewById(R.id.ivFormPhoto2);
		damagePhoto1View = (ImageView) view.findViewById(R.id.ivDamagePhoto1);
		damagePhoto2View = (ImageView) view.findViewById(R.id.ivDamagePhoto2);
		photoViews = new ImageView[] { formPhoto1View, formPhoto2View, damagePhoto1View, damagePhoto2View };
		for (int i = 0; i < photoViews.length; i++) {
			// A final copy for the listener, so view i always sends request code i + 1.
			final int requestCode = i + 1;
			photoViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto(requestCode);
				}
			});
		}

		buttonNext = (LinearLayout) view.findViewById(R.id.buttonNextStep3);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving on only changes screens; the data is saved in onPause.
				mListener.onItemSelected(4, false);
			}
		});

		buttonBack = (LinearLayout) view.findViewById(R.id.buttonPreviousStep3);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemSelected(2, true);
			}
		});

		restoreData();

		return view;
	}
}
