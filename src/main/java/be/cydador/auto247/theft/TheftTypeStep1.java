/*
 * Runs the first step of a theft claim. The user picks one of three theft types and types a
 * description, and the answers are written to the stored theft claim each time the fragment
 * pauses. onCreateView binds the views and calls restoreData to refill them from the stored claim;
 * onPause reads them back, stamps the step as "1" and saves. While started, the fragment holds the
 * camera so the menu can light the flash as a torch, and onStop gives the camera back. The host
 * activity must implement OnSubmenuItemSelected, which is told to move to theft step 2 or, after a
 * confirmed discard, to item 0.
 */
package be.cydador.auto247.theft;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.utilities.AnalyticsConstants;

import com.flurry.android.FlurryAgent;

public class TheftTypeStep1  extends Fragment{

	
	RadioGroup radios;
	RadioButton type1Radio;
	RadioButton type2Radio;
	RadioButton type3Radio;
	EditText circumstancesField;
	LinearLayout buttonNext;
	Camera.Parameters parameters;
	private Camera camera;
	ClaimTheft claimTheft; 
	OnSubmenuItemSelected mListener;
	/**
	 * True only while the flash is in torch mode; it is reset in onStop because the camera it
	 * refers to is released there.
	 */
	private boolean isLighOn = false;
	/**
	 * Set when the user confirms discarding the claim, so onPause skips saving and does not write
	 * back the claim that was just deleted.
	 */
	boolean toCancel = false;
	
	public static TheftTypeStep1 newInstance() {
		TheftTypeStep1 fragment = new TheftTypeStep1();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// onCreateOptionsMenu is only called for fragments that declare an options menu, so the
		// emergency, torch and cancel items depend on this.
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.theft));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent(AnalyticsConstants.THEFT_PAGE1_SHOWN);

		// On devices without a camera nothing is opened. If opening fails, camera stays null and
		// the torch item does nothing.
		if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
   		 
    		try {
    			camera = Camera.open();
    	    } catch(Exception e) {
    	    	FlurryAgent.onError("Camera exception", "Can't open camera for step TheftTypeStep1", e);
    	    }
    		
    		if (camera != null) {
    			parameters = camera.getParameters();
    		}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.endTimedEvent(AnalyticsConstants.THEFT_PAGE1_SHOWN);
		// The camera is opened in onStart and must be released here, or other apps and later
		// steps cannot open it.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		isLighOn = false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater  inflater) {
	    inflater.inflate(R.menu.declaration_menu, menu);
	};
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		 
		 // Items are matched by their title text, so these strings must match the titles in the
		 // menu resource.
		 if (item.getTitle().equals("112")) {
			 
			 AppUtils appU = new AppUtils();
			 appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
			 
		 } else if (item.getTitle().equals("led")) {
			 
			 // The torch is lit by the torch flash mode plus a running preview, and turning it off
			 // undoes both.
			 if (isLighOn && (camera != null)) {
	                Log.i("info", "torch is turn off!");
	                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	                camera.setParameters(parameters);
	                camera.stopPreview();
	                isLighOn = false;
	                item.setIcon(R.drawable.ic_ab_flash_off);
	                
	            } else {
	                // With no camera the tap is ignored and the icon keeps its off state.
	                if (camera != null) {
	                    Log.i("info", "torch is turn on!");
	                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	                    camera.setParameters(parameters);
	                    camera.startPreview();
	                    isLighOn = true;
	                    item.setIcon(R.drawable.ic_ab_flash_on);
	                }
	            }
			 
		 } else if (item.getTitle().equals("cancel")) {
			 
			 /**
			   * Confirm Delete dialog and remove claim from phone
			   */
			  new AlertDialog.Builder(getActivity())
			          .setTitle(R.string.claimsDialogDiscardTitle)
			          .setMessage(R.string.claimsDialogDiscard)
			          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int which) {
			            	  DataManager.deleteClaimTheft(getActivity());
			            	  // The flag is set before the listener switches screens, because that
			            	  // switch may pause this fragment and onPause reads the flag.
			            	  toCancel = true;
			            	  mListener.onItemSelected(0, true);
			              }

			          })
			          .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int which) {
			            	  toCancel = false;
			              }
			          })
			          .show();
			 
		 } 

		 // The result of super is returned even for the items handled above.
		 return super.onOptionsItemSelected(item);
	 }
	
	@Override
	 public void onAttach(Activity context) {
		    super.onAttach(context);
		    try {
		      mListener = (OnSubmenuItemSelected) context;
		    } catch (ClassCastException e) {
		      throw new ClassCastException(context.toString()
		          + " must implement OnArticleSelectedListener");
		    }

	 }
	
	 public void restoreData(){
			
		 // Falls back to an empty claim when none is stored, so a first visit shows blank fields.
		 claimTheft = DataManager.loadClaimTheft(getActivity());
		    if (claimTheft == null) {
		    	claimTheft = new ClaimTheft();
		    }
		    
		    circumstancesField.setText(claimTheft.getTheftDescription());
		    
		    System.out.println("TYPE THEFT" + claimTheft.getTheftType());
		    if ((claimTheft != null)  && (claimTheft.getTheftType() != null)) {
		    	
		    	 // Stored types "1", "2" and "3" map to the first, second and third radio; any
		    	 // other value leaves none checked.
		    	 if(claimTheft.getTheftType().equals("1")){
		    		 type1Radio.setChecked(true);
		    	 }
		    	 if(claimTheft.getTheftType().equals("2")){
		    		 type2Radio.setChecked(true);
		    	 }
		    	 if(claimTheft.getTheftType().equals("3")){
		    		 type3Radio.setChecked(true);
		    	 }
		    } 
		  
	 }
	
	@Override
	public void onPause() {
		
		if (!toCancel) {
		
			// The stored claim is reloaded rather than rebuilt, so fields saved by other steps
			// survive; only type, description and step are overwritten.
			claimTheft = DataManager.loadClaimTheft(getActivity());
		    if (claimTheft == null) {
		    	claimTheft = new ClaimTheft();
		    }
	   
		    // If no radio is checked, the type already stored is kept.
		    if (type1Radio.isChecked()) {
		    	claimTheft.setTheftType("1");
		    }
		    
		    if (type2Radio.isChecked()) {
		    	claimTheft.setTheftType("2");
		    }
		    
		    if (type3Radio.isChecked()) {
		    	claimTheft.setTheftType("3");
		    }
		    
		    claimTheft.setTheftDescription(circumstancesField.getText().toString());
	    
		    // The saved step lets the declaration picker reopen the theft flow here, by parsing
		    // "1".
		    claimTheft.step = "1";
		    
		    DataManager.saveClaimTheft(getActivity(), claimTheft);
		}
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater  inflater, ViewGroup  container, Bundle savedInstanceState) {

		
		RelativeLayout  view = (RelativeLayout) inflater.inflate(R.layout.activity_theft_type_step1, container, false);
		
		radios = (RadioGroup) view.findViewById(R.id.radios);
		type1Radio = (RadioButton) view.findViewById(R.id.first);
		type2Radio = (RadioButton) view.findViewById(R.id.second);
		type3Radio = (RadioButton) view.findViewById(R.id.third);
		
		circumstancesField = (EditText) view.findViewById(R.id.circumstancesField);

		buttonNext = (LinearLayout) view.findViewById(R.id.buttonNext);
		
		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Moving on needs a chosen type; the description may be left empty.
				if ((type1Radio.isChecked()) || (type2Radio.isChecked()) || (type3Radio.isChecked())) {
					
					mListener.onItemSelectedTheft(2, false);

				} else {

					new AlertDialog.Builder(getActivity())
							.setMessage(
									R.string.theft_type_selection_validation)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										// Empty handler: OK only dismisses the alert.
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
			}
		});

		// Must run after the views are bound, since it writes into them.
		restoreData();
		
		return view;
	}

}
