/*
 * Shows the second step of a theft claim, where the user enters the theft date and whether a
 * police report exists, with its number. onCreateView finds the input views and calls restoreData
 * to fill them from the claim stored by DataManager. It then shows the report-number row only when
 * the switch is on, and the switch's click listener keeps adding or removing that row. onPause
 * writes the date, the "y"/"n" report flag, the number and step "2" into the stored claim unless
 * the discard dialog was confirmed. The options menu offers an emergency call, a torch toggle that
 * uses the camera opened in onStart and released in onStop, and the discard dialog.
 */
package be.cydador.auto247.theft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.utilities.DateDisplayPicker;

import com.flurry.android.FlurryAgent;

public class TheftPVStep2 extends Fragment {

	DateDisplayPicker dateField;
	Button dateSpinner;
	SwitchCompat policeReportField;
	EditText policeReportNumberField;
	// UI element that hides or not
	TableRow policeReportNumberRow;
	TableLayout table;

	// Buttons to confirm and go to next step
	LinearLayout buttonNext;
	LinearLayout buttonPrevious;

	// For the flash light management
	private Camera camera;
	private boolean isLighOn = false;
	Camera.Parameters cameraParameters;
	OnSubmenuItemSelected mListener;
	ClaimTheft claimTheft;
	/**
	 * Set only by the discard dialog; true makes onPause skip saving so the deleted claim is not
	 * recreated.
	 */
	boolean toCancel = false;

	public static TheftPVStep2 newInstance() {
		TheftPVStep2 fragment = new TheftPVStep2();

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create the options menu
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		getActivity().setTitle(this.getString(R.string.theft));

	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.logEvent("theft_page2_shown");

		// Open the camera for the flash light, report failures to Flurry
		PackageManager packageManager = getActivity().getPackageManager();
		// The camera is opened only when the device reports one. A failure is logged and leaves
		// camera null, which makes the "led" item a no-op.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			try
			{
				camera = Camera.open();
			}
			catch(Exception e) {
				FlurryAgent.onError("Camera exception", "Can't open camera for step TheftPVStep2", e);
			}

			if (camera != null)
			{
				cameraParameters = camera.getParameters();
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent("theft_page2_shown");

		if(camera != null){
			camera.release();
			camera = null;
		}
		// The torch flag is reset even when no camera was open, so the first toggle after the next
		// onStart turns the light on.
		isLighOn = false;
	}

	/**
	 * Must run after onCreateView has looked up dateField, policeReportField and
	 * policeReportNumberField, because it writes into them directly.
	 */
	public void restoreData(){
		if(claimTheft == null){
			claimTheft = new ClaimTheft();
		}
		claimTheft = DataManager.loadClaimTheft(getActivity());
		if(claimTheft != null){
			dateField.setText(claimTheft.getTheftDate());
			dateField.setTextColor(getResources().getColor(R.color.tabDark));

			// With no stored report flag, the switch keeps its layout default and the number field
			// stays empty.
			if(claimTheft.getPvAvailable() != null){
				if(claimTheft.getPvAvailable().equals("y")){
					policeReportField.setChecked(true);
				}
				else{
					policeReportField.setChecked(false);
				}
				policeReportNumberField.setText(claimTheft.getPvNumber());
			}
		}
	}

	@Override
	public void onPause() {
		if(!toCancel){
			// Save data
			claimTheft = DataManager.loadClaimTheft(getActivity());

			if(claimTheft == null){
				claimTheft = new ClaimTheft();
			}

			// The date is saved as the picker's displayed text, not as a parsed date.
			claimTheft.setTheftDate(dateField.getText().toString());

			// A checked switch stores "y" and the typed number. Unchecked stores "n" and clears
			// the number, so a number typed before switching off is dropped.
			if(policeReportField.isChecked()){
				claimTheft.setPvAvailable("y");

				claimTheft.setPvNumber(policeReportNumberField.getText().toString());
			}
			else{
				claimTheft.setPvAvailable("n");
				claimTheft.setPvNumber(null);
			}
			// The claim is reloaded and updated rather than replaced, so fields saved by other
			// steps are kept.
			claimTheft.step = "2";
			DataManager.saveClaimTheft(getActivity(), claimTheft);
		}
		super.onPause();
	}

	// For options menu with buttons in the top bar
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.declaration_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Items are matched by title text, so the menu titles "112", "led" and "cancel" must stay
		// exactly these strings.
		if(item.getTitle().equals("112")){
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		}
		else if(item.getTitle().equals("led")){
			if (isLighOn && camera!=null) {
				Log.i("info", "torch is turn off!");
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParameters);
				camera.stopPreview();
				isLighOn = false;
				item.setIcon(R.drawable.ic_ab_flash_off);
			} else if(camera!=null){
				Log.i("info", "torch is turn on!");
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParameters);
				camera.startPreview();
				isLighOn = true;
				item.setIcon(R.drawable.ic_ab_flash_on);
			}
		} else if(item.getTitle().equals("cancel")){

			// OK deletes the stored claim and sets toCancel before asking the host for step 0, so
			// the following onPause does not save it again; Cancel keeps saving enabled.
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.claimsDialogDiscardTitle)
			.setMessage(R.string.claimsDialogDiscard)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DataManager.deleteClaimTheft(getActivity());
					toCancel = true;
					mListener.onItemSelectedTheft(0,true);
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					toCancel=false;
				}
			})
			.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement OnSubmenuItemSelected fails here at attach time.
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.activity_theft_pv_step2, container, false);

		// Retrieve the table and the row that hides / shows depending on the police report
		table = (TableLayout) view.findViewById(R.id.mainTable);

		policeReportNumberRow = (TableRow) view.findViewById(R.id.row);

		// Input to capture the theft date
		dateField = (DateDisplayPicker) view.findViewById(R.id.DateField);

		// Switch for police report
		policeReportField=(SwitchCompat) view.findViewById(R.id.policeReportChekcbox);

		policeReportField.setTextOn(getResources().getText(R.string.on));
		policeReportField.setTextOff(getResources().getText(R.string.off));

		policeReportNumberField = (EditText) view.findViewById(R.id.policeReportNumberFieldTheft);

		// Get the fields from the DataManager
		restoreData();


		// Hide or show the row depending on the latest police report field activation
		if(policeReportField.isChecked()){
			// A view can have only one parent, so the row is detached from where the layout put it
			// before being inserted at index 4 of table.
			if(policeReportNumberRow.getParent() != null) {
				((ViewGroup)policeReportNumberRow.getParent()).removeView(policeReportNumberRow);
			}
			table.addView(policeReportNumberRow, 4);
		}
		else{
			// When the switch is off, the row is taken out of the table entirely, so its field is
			// not visible.
			table.removeView(policeReportNumberRow);
		}

		policeReportField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((SwitchCompat) v).isChecked()) {
					// Inserts the row at the same index 4 as the initial setup, then focuses the
					// number field so the user can type right away.
					table.addView(policeReportNumberRow, 4);
					policeReportNumberField.requestFocus();
				} else {
					table.removeView(policeReportNumberRow);
				}
			}
		});

		// Button to go to step 3
		buttonNext = (LinearLayout) view.findViewById(R.id.buttonNextStep2);

		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forward navigation passes false; the back button below passes true.
				mListener.onItemSelectedTheft(3,false);
			}
		});

		// Button to go back to step 1
		buttonPrevious = (LinearLayout) view.findViewById(R.id.buttonPreviousStep2);

		buttonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("BUTTON " + v);
				mListener.onItemSelectedTheft(1,true);
			}
		});

		return view;
	}


}
