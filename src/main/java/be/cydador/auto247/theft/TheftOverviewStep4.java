/*
 * Shows the fourth step of a theft claim as a read-only summary of the claim stored by
 * DataManager. onCreateView loads the stored claim and fills the text views. For a car theft it
 * removes the repairer rows; otherwise it shows a certified garage, or builds an address line for
 * a non-certified one. The next and back buttons report steps 5 and 3 to the host activity through
 * the listener captured in onAttach. The options menu offers an emergency call, a torch toggle
 * that uses the camera opened in onStart and released in onStop, and a discard dialog. onPause
 * stores step "4" unless the discard was confirmed.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;

import com.flurry.android.FlurryAgent;

public class TheftOverviewStep4 extends Fragment {

	// Data needed to display in the view
    ClaimTheft claimTheft;

    public static TheftOverviewStep4 newInstance() {
    	TheftOverviewStep4 fragment = new TheftOverviewStep4();
        return fragment;
    }
	/**
	 * Host activity, set in onAttach; every navigation request in this fragment goes through it.
	 */
	OnSubmenuItemSelected mListener;
	LinearLayout buttonNext;
    LinearLayout buttonBack;

	/**
	 * Set only by the discard dialog; true makes onPause skip saving so the deleted claim is not
	 * written back.
	 */
	boolean toCancel;
	private Camera camera;
	/**
	 * Tracks whether the torch is on; it decides which way the "led" item toggles and is reset in
	 * onStop.
	 */
	private boolean isLighOn = false;
	/**
	 * Parameters read once in onStart; the torch toggle edits and re-applies this same object.
	 */
	Camera.Parameters cameraParameters;

	public void restoreData(){
		if(claimTheft == null){
			claimTheft = new ClaimTheft();
		}
		// Replaces the field with whatever DataManager has stored; onCreateView reads every
		// summary value from this result.
		claimTheft = DataManager.loadClaimTheft(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.declaration_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Items are matched by their title text, so the titles "112", "led" and "cancel" in the
		// menu resource must stay exactly these strings.
		if(item.getTitle().equals("112")){
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		}
		else if(item.getTitle().equals("led")){
			// Toggles the torch only when a camera was opened in onStart; otherwise the item
			// does nothing and its icon stays unchanged.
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
			// On OK the stored claim is deleted and toCancel is set before the host is asked for
			// step 0, so the onPause that navigation can trigger does not save the claim again.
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
	    	        	toCancel = false;
	    	        }
	    	     })
	    	 .show();
		}
		// The superclass result is returned whichever branch ran, including for titles that match
		// none of them.
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// A host that does not implement OnSubmenuItemSelected fails here at attach time
        	// rather than at the first button press.
        	mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the options menu
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		// Uses getActivity(), which is available here because onAttach runs before onCreate.
		getActivity().setTitle(this.getString(R.string.theft));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_theft_overview_step4, container, false);

        // Button to go to step 5
        buttonNext = (LinearLayout) view.findViewById(R.id.buttonNextStep5);

        buttonNext.setOnClickListener(new View.OnClickListener() {
        	 @Override
        	 public void onClick(View v) {
                System.out.println("BUTTON " + v);
             // The boolean passed here is false for forward moves and true for the back button and
             // discard, matching the other theft steps.
             mListener.onItemSelectedTheft(5,false);
        	 }
        	});

        // Button to go back to step 3
        buttonBack = (LinearLayout) view.findViewById(R.id.buttonPreviousStep3);

        buttonBack.setOnClickListener(new View.OnClickListener() {
        	 @Override
        	 public void onClick(View v) {
                System.out.println("BUTTON " + v);
             mListener.onItemSelectedTheft(3,true);
        	 }
        	});

        // Get the fields from the DataManager
        restoreData();

        // Retrieve all UI elements
        TextView TVMyClaimsFirstNameVal  = (TextView) view.findViewById(R.id.TVMyClaimsFirstNameVal);
        TextView TVMyClaimsLastNameVal  = (TextView) view.findViewById(R.id.TVMyClaimsLastNameVal);
        TextView TVMyClaimsPostalCodeVal  = (TextView) view.findViewById(R.id.TVMyClaimsPostalCodeVal);
        TextView TVMyClaimsGSMVal  = (TextView) view.findViewById(R.id.TVMyClaimsGSMVal);
        TextView TVMyClaimsNumberPlateVal  = (TextView) view.findViewById(R.id.TVMyClaimsNumberPlateVal);
        TextView TVMyClaimsBrandVal  = (TextView) view.findViewById(R.id.TVMyClaimsBrandVal);
        TextView TVMyClaimsInsuranceNrVal  = (TextView) view.findViewById(R.id.TVMyClaimsInsuranceNrVal);
        TextView TVMyClaimsRepairerVal  = (TextView) view.findViewById(R.id.TVMyClaimsRepairerVal);
        TextView TVMyClaimsRepairerIdVal  = (TextView) view.findViewById(R.id.TVMyClaimsRepairerIdVal);
        TextView TVMyClaimsRepairerStreetVal  = (TextView) view.findViewById(R.id.TVMyClaimsRepairerStreetVal);
        TextView TVMyClaimsIncidentTypeVal  = (TextView) view.findViewById(R.id.TVMyClaimsIncidentTypeVal);
        TextView TVMyClaimsIncidentDateVal  = (TextView) view.findViewById(R.id.TVMyClaimsIncidentDateVal);
        TextView TVMyClaimsPoliceReportVal  = (TextView) view.findViewById(R.id.TVMyClaimsPoliceReportVal);
        TextView TVMyClaimsPoliceReportNumberVal  = (TextView) view.findViewById(R.id.TVMyClaimsPoliceReportNumberVal);
        TextView TVMyClaimsAccidentDescriptionVal  = (TextView) view.findViewById(R.id.TVMyClaimsAccidentDescriptionVal);


        //if theftType is car theft, it is displayed differently to other (goods & scratches) //1 = car, 2 = goods, 3 = scratches
        String theftType="";
        if(claimTheft.getTheftType().equals("1")){
        	theftType=getResources().getString(R.string.carTheft);
        }

        if(claimTheft.getTheftType().equals("2")){
        	theftType=getResources().getString(R.string.goodsTheft);
        }

        if(claimTheft.getTheftType().equals("3")){
        	theftType=getResources().getString(R.string.theftScratch);
        }

        // Display summary
        TVMyClaimsFirstNameVal.setText(claimTheft.firstName);
        TVMyClaimsLastNameVal.setText(claimTheft.lastName);
        TVMyClaimsPostalCodeVal.setText(claimTheft.postCode);
        TVMyClaimsGSMVal.setText(claimTheft.phoneNumber);
        TVMyClaimsNumberPlateVal.setText(claimTheft.numberPlate);

        // Brand, need to convert
        String[] brands = getResources().getStringArray(R.array.CarBrands);
        // The brand is stored as an index string into the CarBrands array; for example, a brand of
        // "3" shows brands[3], and getNoEmptyString turns a null entry into "".
        TVMyClaimsBrandVal.setText(getNoEmptyString(brands[Integer.valueOf(claimTheft.getBrand())]));

        TVMyClaimsInsuranceNrVal.setText(claimTheft.insuranceNumber);

        // Logic for repairer, if car theft, no repairer is display
        if(claimTheft.getTheftType().equals("1")){
            TVMyClaimsRepairerVal.setText("");
            TVMyClaimsRepairerIdVal.setText("");
            TVMyClaimsRepairerStreetVal.setText("");

            TableLayout table = (TableLayout) view.findViewById(R.id.tableView1);

            // Rows are removed from the highest index down, so each removal does not shift the
            // indices still to be removed; this relies on rows 9 to 13 of tableView1 being the
            // repairer rows.
            table.removeViewAt(13); //remove five last rows
            table.removeViewAt(12);
            table.removeViewAt(11);
            table.removeViewAt(10);
            table.removeViewAt(9);

        } else {
            // If there is a garage id, display it as a certified repairer
        	if (claimTheft.garageId != null){
                TVMyClaimsRepairerVal.setText(claimTheft.garage);
                TVMyClaimsRepairerIdVal.setText(getString(R.string.certified_repairer));
                TVMyClaimsRepairerStreetVal.setText(claimTheft.garageStreet);
        	}
        	else{
        		// If no garage id, but some garage fields are filled, the garage was not in the DB
        		// Set the non certified garage information
        		if(((claimTheft.garage != null) && (!claimTheft.garage.isEmpty())) ||
					((claimTheft.garageStreet != null) && (!claimTheft.garageStreet.isEmpty())) ||
					((claimTheft.garageCity != null) && (!claimTheft.garageCity.isEmpty())) ||
					((claimTheft.garagePostcode != null) && (!claimTheft.garagePostcode.isEmpty())) ||
					((claimTheft.garageNumber != null) && (!claimTheft.garageNumber.isEmpty()))){

                TVMyClaimsRepairerVal.setText(claimTheft.garage);
		        TVMyClaimsRepairerIdVal.setText(getString(R.string.non_certified_repairer));
                String gAddress = "";
                String street = "";
                String num = "";
                String postc = "";
                String city = "";

                Boolean hasStreet = false;
                Boolean hasNumber = false;
                Boolean hasPostcode = false;
                Boolean hasCity = false;
         
                if(claimTheft.garageStreet != null && !claimTheft.garageStreet.isEmpty()){
                    street = claimTheft.garageStreet;
                    hasStreet = true;
                }
         
                if(claimTheft.garageNumber != null && !claimTheft.garageNumber.isEmpty()){
                    num = claimTheft.garageNumber;
                    hasNumber = true;
                }
         
                if(claimTheft.garagePostcode != null && !claimTheft.garagePostcode.isEmpty()){
                    postc = claimTheft.garagePostcode;
                    hasPostcode = true;
                }
                if(claimTheft.garageCity != null && !claimTheft.garageCity.isEmpty()){
                    city = claimTheft.garageCity;
                    hasCity = true;
                }
         
                // Builds "street number, postcode city" from only the parts that are present. For
                // example, with only number "12" and city "X" set, the result is "12, X". With
                // only a street set, there is no comma.
                if(hasStreet){
                    gAddress += street;
                }
                if(hasNumber){
                    if(hasStreet){
                        gAddress += " ";
                    }
                    gAddress += num;
                 
                }
                // The comma is added only when there is something on both sides of it.
                if((hasStreet || hasNumber) && (hasPostcode || hasCity)){
                    gAddress += ", ";
                }
                if(hasPostcode){
                    gAddress += postc;
                }
                if(hasCity){
                    if(hasPostcode){
                        gAddress += " ";
                    }
                    gAddress += city;
                }               
                TVMyClaimsRepairerStreetVal.setText(gAddress);
        	}
        	else{
        		// If no garage id and no garage fields, all fields were empty
                TVMyClaimsRepairerVal.setText("");
                TVMyClaimsRepairerIdVal.setText("");
                TVMyClaimsRepairerStreetVal.setText("");
        	}
		}
        }

        TVMyClaimsIncidentTypeVal.setText(theftType);
        TVMyClaimsIncidentDateVal.setText(claimTheft.theftDate);
        TVMyClaimsPoliceReportVal.setText(claimTheft.pvAvailable);
        TVMyClaimsPoliceReportNumberVal.setText(claimTheft.pvNumber);
        TVMyClaimsAccidentDescriptionVal.setText(claimTheft.theftDescription);


        return view;
    }

    @Override
    public void onPause() {
    	// onPause reloads the stored claim and changes only its step, so nothing shown on this
    	// screen is written back; it just records that the user reached step 4.
    	if(!toCancel){
    		// Save
        	claimTheft = DataManager.loadClaimTheft(getActivity());

        	// With no stored claim, a blank one is saved so that the step is still recorded.
        	if(claimTheft == null){
    			claimTheft = new ClaimTheft();
    		}
        	claimTheft.setStep("4");
        	DataManager.saveClaimTheft(getActivity(), claimTheft);
    	}
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Flurry Analytics
        FlurryAgent.logEvent("theft_page4_shown");

    	// Open the camera for the flash light, report failures to Flurry
    	PackageManager packageManager = getActivity().getPackageManager();
    	// The camera is opened only on devices that report a camera. An open failure is logged to
    	// Flurry and leaves camera null, so the "led" item then does nothing.
    	if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
    		try
        	{
        		camera = Camera.open();
        	}
            catch(Exception e) {
            	FlurryAgent.onError("Camera exception", "Can't open camera for step TheftOverviewStep4", e);
            }
        	if (camera != null)
        	{
        		// The parameters must be read after a successful open; the torch toggle reuses
        		// them.
        		cameraParameters = camera.getParameters();
        	}
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The camera is released on every stop so other apps can open it; onStart opens it
        // again when the fragment is shown again.
        FlurryAgent.endTimedEvent("theft_page4_shown");
        if(camera != null){
        	camera.release();
        	camera = null;
        }
        // After releasing the camera, the flag is cleared and the options menu rebuilt so the
        // torch icon no longer shows the on state.
        if(isLighOn){
        	isLighOn = false;
        	getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Returns "" for null and the input unchanged otherwise, so setText never receives null from
     * the brand lookup.
     */
    public String getNoEmptyString(String myString){
    	if(myString == null){
    		return "";
    	}
    	else{
    		return myString;
    	}
    }
}
