/*
 * Drives the first step of an accident-claim wizard: four yes/no switches whose answers are saved
 * to the claim stored by DataManager, plus an options menu with an emergency call, a torch toggle
 * and a discard action. onCreateView inflates the layout and wires each switch to show or hide its
 * hint text or the assistance call button. It then calls restoreData, so the saved answers fire
 * those listeners. onPause writes the switches back as "y"/"n" with step "1" unless the claim was
 * discarded. The camera is held only between onStart and onStop, solely to drive the flash as a
 * torch.
 */
package be.cydador.auto247.accident;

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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;

import com.flurry.android.FlurryAgent;

public class AccidentQuestsStep1 extends Fragment {

	/**
	 * Switch order maps to claim questions, switch1 to question1 through switch4 to question4,
	 * both when saving in onPause and when restoring.
	 */
	SwitchCompat switch1, switch2, switch3, switch4;
	LinearLayout buttonNext, buttonBack;
	Button callCydadorAssistanceButton;
	TextView answer1, answer2, answer3;
	ClaimAccident claimAccident;
	OnSubmenuItemSelected mListener;

	/**
	 * Opened in onStart and released in onStop; it stays null when the device has no camera or
	 * opening fails, and then the torch menu item does nothing.
	 */
	private Camera camera;
	/**
	 * Tracks whether the torch was switched on through the menu; it is reset in onStop together
	 * with the camera release, so the next toggle starts by turning the light on.
	 */
	private boolean isLighOn = false;
	Camera.Parameters parameters;
	/**
	 * Set when the user confirms discarding the claim, so onPause does not save answers back into
	 * a claim that was just deleted.
	 */
	boolean toCancel = false;

	public static AccidentQuestsStep1 newInstance() {
		AccidentQuestsStep1 fragment = new AccidentQuestsStep1();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Without setHasOptionsMenu the framework never calls onCreateOptionsMenu or
		// onOptionsItemSelected for this fragment.
		this.setHasOptionsMenu(true);
		this.setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.accident));
	}

	@Override
	public void onStart(){
		super.onStart();
		FlurryAgent.logEvent("accident_page1_shown");

		// ********* BEGIN Flash light
		//Check if the phone has a camera
		if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// Open the camera
			try{
				// Camera.open can throw, for example when another app holds the camera; the error
				// is reported to Flurry and camera stays null.
				camera = Camera.open();
			}catch(Exception e){
				FlurryAgent.onError("Camera exception", "Can't open camera for step AccidentQuestsStep1", e);
			}
			if(camera != null){
				// Parameters are fetched once and reused for each torch toggle, changing only the
				// flash mode.
				parameters = camera.getParameters();
			}
		}

	}
	
	@Override
	public void onStop(){
		super.onStop();
		FlurryAgent.endTimedEvent("accident_page1_shown");
		// The camera is opened in onStart and must be released here so other apps, and the
		// next wizard step, can open it.
		if(camera != null){
			camera.release();
			camera = null;
		}
		isLighOn = false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.declaration_menu, menu);   
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are told apart by their title text, so the titles in R.menu.declaration_menu must
		// be exactly "112", "led" and "cancel"; any other item only reaches the superclass
		// handler.
		if(item.getTitle().equals("112")){
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		}else if(item.getTitle().equals("led")){	
			// ON CLICK
			if(isLighOn && camera != null){
				// TURN OFF THE LIGHT
				Log.i("info", "torch is turn off!"); 
				// Each branch flips isLighOn and swaps the icon, so the next tap takes the other
				// branch.
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
				camera.setParameters(parameters); 
				camera.stopPreview();  
				isLighOn = false;
				item.setIcon(R.drawable.ic_ab_flash_off);
			}else if(camera != null){
				// TURN ON THE LIGHT 
				Log.i("info", "torch is turn on!"); 
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); 
				camera.setParameters(parameters); 
				camera.startPreview(); 
				isLighOn = true;
				item.setIcon(R.drawable.ic_ab_flash_on);
			}	
		}else if(item.getTitle().equals("cancel")){
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.claimsDialogDiscardTitle)
			.setMessage(R.string.claimsDialogDiscard)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The stored claim is deleted and toCancel is set before the listener call, so
					// an onPause that follows skips saving and does not recreate the claim.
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
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	public void restoreData(){
		// Reads from storage rather than the field, so the switches reflect the last saved claim;
		// a missing claim becomes an empty one.
		claimAccident = DataManager.loadClaimsAccident(getActivity());
		if(claimAccident == null){
			claimAccident = new ClaimAccident();
		}		
		if(claimAccident != null){
			// A null answer leaves the switch at its layout default, and any value other than "y"
			// unchecks it, e.g. the "n" written by onPause.
			if(claimAccident.getQuestion1() != null){
				if(claimAccident.getQuestion1().equals("y")){
					switch1.setChecked(true);
				}else{
					switch1.setChecked(false);
				}
			}
			if(claimAccident.getQuestion2() != null){
				if(claimAccident.getQuestion2().equals("y")){
					switch2.setChecked(true);
				}else{
					switch2.setChecked(false);
				}
			}
			if(claimAccident.getQuestion3() != null){
				if(claimAccident.getQuestion3().equals("y")){
					switch3.setChecked(true);
				}else{
					switch3.setChecked(false);
				}
			}
			if(claimAccident.getQuestion4() != null){
				if(claimAccident.getQuestion4().equals("y")){
					switch4.setChecked(true);
				}else{
					switch4.setChecked(false);
				}
			}
		}
	}


	@Override
	public void onPause() {
		if(!toCancel){
			// Reloads the stored claim so data saved by other steps is kept and only the four
			// answers and the step are overwritten. For example, switch1 on and switch2 off store
			// question1 "y" and question2 "n".
			claimAccident = DataManager.loadClaimsAccident(getActivity());
			if(claimAccident==null){claimAccident = new ClaimAccident();}
			if(switch1.isChecked()){
				claimAccident.setQuestion1("y");
			}else{
				claimAccident.setQuestion1("n");
			}
			if(switch2.isChecked()){
				claimAccident.setQuestion2("y");
			}else{
				claimAccident.setQuestion2("n");
			}
			if(switch3.isChecked()){
				claimAccident.setQuestion3("y");
			}else{
				claimAccident.setQuestion3("n");
			}
			if(switch4.isChecked()){
				claimAccident.setQuestion4("y");
			}else{
				claimAccident.setQuestion4("n");
			}
			claimAccident.step = "1";
			DataManager.saveClaimsAccident(getActivity(), claimAccident);
		}
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.activity_accident_quests_step1, container, false);

		answer1 = (TextView) view.findViewById(R.id.answer1);
		answer2 = (TextView) view.findViewById(R.id.answer3);
		answer3 = (TextView) view.findViewById(R.id.answer4);
		callCydadorAssistanceButton = (Button) view.findViewById(R.id.callAssistance);

		// Both hint texts and the assistance button start hidden; restoreData at the end of this
		// method shows them again when a saved "y" checks the matching switch.
		answer2.setVisibility(View.INVISIBLE);
		answer3.setVisibility(View.INVISIBLE);
		callCydadorAssistanceButton.setVisibility(View.INVISIBLE);

		switch1 = (SwitchCompat) view.findViewById(R.id.Switch1);
		switch2 = (SwitchCompat) view.findViewById(R.id.Switch2);
		switch3 = (SwitchCompat) view.findViewById(R.id.Switch3);
		switch4 = (SwitchCompat) view.findViewById(R.id.Switch4);

		switch1.setTextOn(this.getResources().getText(R.string.on));
		switch1.setTextOff(this.getResources().getText(R.string.off));
		switch2.setTextOn(this.getResources().getText(R.string.on));
		switch2.setTextOff(this.getResources().getText(R.string.off));
		switch3.setTextOn(this.getResources().getText(R.string.on));
		switch3.setTextOff(this.getResources().getText(R.string.off));
		switch4.setTextOn(this.getResources().getText(R.string.on));
		switch4.setTextOff(this.getResources().getText(R.string.off));

		// Only switch1 controls the assistance call button; INVISIBLE still keeps its space in the
		// layout.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					callCydadorAssistanceButton.setVisibility(View.VISIBLE);
				}else{
					callCydadorAssistanceButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		callCydadorAssistanceButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AppUtils appU = new AppUtils();
				appU.makePhoneCall(getActivity(), getResources().getString(R.string.assistance_phone_number));				
			}			
		});

		// Unlike switches 3 and 4, switch2 keeps answer1 visible and only swaps its text and
		// background between the normal and the highlighted version.
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					answer1.setText(R.string.ClaimAccidentStep1_Answer2_2);
					answer1.setBackgroundResource(R.color.cydadorOrange);
				}else{
					answer1.setText(R.string.ClaimAccidentStep1_Answer2);
					answer1.setBackgroundResource(R.color.transparent);
				}
			}
		});

		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					answer2.setVisibility(View.VISIBLE);
					answer2.setBackgroundResource(R.color.cydadorOrange);
				}else{
					answer2.setVisibility(View.INVISIBLE);
					answer2.setBackgroundResource(R.color.transparent);
				}
			}
		});

		switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					answer3.setVisibility(View.VISIBLE);
					answer3.setBackgroundResource(R.color.cydadorOrange);
				}else{
					answer3.setVisibility(View.INVISIBLE);
					answer3.setBackgroundResource(R.color.transparent);
				}
			}
		});

		// Go to next step
		buttonNext = (LinearLayout ) view.findViewById(R.id.buttonNext);
		System.out.println("BUTTON "+buttonNext);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next asks the host activity, through onItemSelected, for index 2 with the flag
				// false; the answers are written by onPause when this fragment pauses.
				mListener.onItemSelected(2, false);
			}
		});

		// Must run after the listeners are attached: setChecked on a restored "y" fires them,
		// which shows the matching hint or call button.
		restoreData();

		return view;
	}
}
