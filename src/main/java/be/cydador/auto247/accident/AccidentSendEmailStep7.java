/*
 * Shows the last step of the accident-claim wizard, where the stored claim is either submitted to
 * SFDC or only kept locally. Once sendEmailStatus has left CREATING, it shows a thank-you screen
 * that discards the claim instead. onCreateView picks the layout from sendEmailStatus, which only
 * onActivityResult changes, for request code 1. onPause stamps the stored claim with step "7"
 * unless it was discarded. The options menu and the torch camera held between onStart and onStop
 * work as in AccidentQuestsStep1.
 */
package be.cydador.auto247.accident;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.SFDCSendData;

import com.flurry.android.FlurryAgent;

public class AccidentSendEmailStep7 extends Fragment{

	LinearLayout sendEmailCydador, sendEmailMe, buttonBack;
	private Camera camera;
	Camera.Parameters parameters;
	/**
	 * Claim status codes; the send actions store them as strings through Integer.toString, e.g.
	 * CREATING as "0" and NEEDSSENDING as "1".
	 */
	public static final int CREATING = 0;
	public static final int NEEDSSENDING = 1;
	public static final int SENTBODY = 2;
	public static final int INPROGRESSNEW = 3;
	public static final int INPROGRESSPROCESSING = 4;
	public static final int CLOSED = 5;
	public static final int AMOUNT_ATTACHMENTS = 7;

	OnSubmenuItemSelected mListener;
	RelativeLayout view;
	ClaimAccident claimAccident;
	int sendEmailStatus = CREATING; // 0:init form - 1:send email completed

	/**
	 * Set when the claim is deleted, from the discard dialog or the thank-you button, so onPause
	 * does not save it again.
	 */
	boolean toCancel = false;
	Uri damageImageLocation;
	private boolean isLighOn = false;
	String[] accTypes;
	String[] brands;
	TextView accountStatus;
	Button buttonBackHome;

	public static AccidentSendEmailStep7 newInstance() {
		AccidentSendEmailStep7 fragment = new AccidentSendEmailStep7();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		this.setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.accident));
	}

	@Override
	public void onStart(){
		super.onStart();
		FlurryAgent.logEvent("accident_send/save_shown");

		// ********* BEGIN Flash light
		//Check if the phone has a camera
		if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// Open the camera
			try {
				camera = Camera.open();
			} catch (Exception e) {
				FlurryAgent.onError("Camera exception", "Can't open camera for step AccidentSendEmailStep7", e);
			}
			if (camera != null) {
				parameters = camera.getParameters();
			}
		}
		// ********* END Flash light
	}

	@Override
	public void onStop(){
		super.onStop();
		FlurryAgent.endTimedEvent("accident_send/save_shown");
		if(camera != null){
			camera.release();
			camera = null;
		}
		isLighOn = false;
	}

	@Override
	public void onPause() {
		if(!toCancel){
			// Reloads the claim instead of using the field, so this step only updates the step
			// marker on whatever was last stored, and replaces the field with that copy.
			claimAccident = DataManager.loadClaimsAccident(getActivity());
			if(claimAccident==null){claimAccident = new ClaimAccident();}
			claimAccident.setStep("7");
			DataManager.saveClaimsAccident(getActivity(), claimAccident);
		}
		super.onPause();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.declaration_menu, menu);   
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by the titles "112", "led" and "cancel"; the torch needs the camera
		// opened in onStart, and discarding deletes the claim and sets toCancel before asking the
		// host for index 0.
		if(item.getTitle().equals("112")){
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		}else if(item.getTitle().equals("led")){	
			// ON CLICK
			if(isLighOn && camera != null){
				// TURN OFF THE LIGHT
				Log.i("info", "torch is turn off!"); 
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		accTypes = getResources().getStringArray(R.array.AccidentTypes);
		brands = getResources().getStringArray(R.array.CarBrands);

		// While CREATING, the form with the two send choices and a back button is built; any other
		// status shows the thank-you layout instead.
		if(sendEmailStatus == CREATING){
			view = (RelativeLayout) inflater.inflate(R.layout.activity_send_email, container, false);

			// Load claim
			claimAccident = DataManager.loadClaimsAccident(getActivity());
			if(claimAccident == null){ claimAccident = new ClaimAccident();}

			sendEmailCydador = (LinearLayout) view.findViewById(R.id.sendCydadorButton);
			sendEmailCydador.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendClaimToSFDC();
				}
			});

			sendEmailMe = (LinearLayout) view.findViewById(R.id.sendMeButton);
			sendEmailMe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Keeps the claim locally only: it is marked not sent with status CREATING
					// ("0"), recorded through insertDataLocally and saved, then the host is asked
					// for index 8.
					claimAccident.setClaimType("Accident");
					claimAccident.setSentToSFDC(false);
					claimAccident.setStatusSFDC(Integer.toString(CREATING));

					claimAccident.insertDataLocally(getActivity());
					DataManager.saveClaimsAccident(getActivity(), claimAccident);

					mListener.onItemSelected(8, true);
				}
			});

			// back button
			buttonBack = (LinearLayout) view.findViewById(R.id.buttonPreviousStepSenEmail);
			buttonBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					System.out.println("BUTTON "+v);
					// Back asks the host for index 6.
					mListener.onItemSelected(6, true);
				}
			});

		}else{
			view = (RelativeLayout) inflater.inflate(R.layout.activity_thankyou, container, false);
			buttonBackHome = (Button) view.findViewById(R.id.myClaimsButton);
			buttonBackHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting the stored claim and setting toCancel stops onPause from writing a
					// claim with step "7" back after the user leaves.
					DataManager.deleteClaimAccident(getActivity());
					toCancel = true;
					mListener.onItemSelected(0, true);
				}
			});
		}
		
		return view;
	}

	public void sendClaimToSFDC() {
		Log.v("AccidentSendEmailStep6", "sendClaimToSFDC");
		// With no network nothing is saved or sent and only a dismissible message is shown, so the
		// user can retry with the same button.
		if(isNetworkAvailable(getActivity())){
			SFDCSendData sendData = new SFDCSendData();
			claimAccident.setClaimType("Accident");
			claimAccident.setSentToSFDC(false);
			// Status becomes NEEDSSENDING ("1") and is saved before SFDCSendData takes the claim,
			// so the stored copy already carries that status when sendClaim runs.
			claimAccident.setStatusSFDC(Integer.toString(NEEDSSENDING));
			DataManager.saveClaimsAccident(getActivity(), claimAccident);
			sendData.addClaim(claimAccident, getActivity());
			sendData.sendClaim(getActivity(), true);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String msg = getString(R.string.no_network);
			builder.setMessage(msg);
			builder.setCancelable(true);
			builder.setNeutralButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true whenever the system reports any active network info.
		return connectivityManager.getActiveNetworkInfo() != null;
	}

	public String getNoEmptyString(String myString){
		// Maps null to "" and returns any other string unchanged.
		return myString == null? "" : myString;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Check which request we're responding to
		if (requestCode == 1) {
			// Only request code 1 changes the status; the new value makes the next onCreateView
			// build the thank-you layout instead of the form.
			sendEmailStatus = NEEDSSENDING;
		}
	}
}
