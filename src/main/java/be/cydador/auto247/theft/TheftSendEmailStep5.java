/*
 * Runs the last step of a theft claim: one screen offers to send the stored claim with
 * SFDCSendData or to save it locally, and another, shown once an email chooser returns, thanks the
 * user. onCreateView picks between the two by sendEmailStatus, a field that onActivityResult
 * changes after sendEmail opens the chooser with request code 1. The ClaimTheft is shared through
 * DataManager: buttons and onPause save it, and cancel or home deletes it. A menu lets the user
 * dial the emergency number, cancel the claim, or toggle the torch using the camera opened in
 * onStart and released in onStop.
 */
package be.cydador.auto247.theft;

import android.accounts.Account;
import android.accounts.AccountManager;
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
import android.text.Html;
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
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.SFDCSendData;

import com.flurry.android.FlurryAgent;

public class TheftSendEmailStep5 extends Fragment {
	
	/*
	 * claimTheft.getStatusSFDC()
	 * 0: ready to sent
	 * 1: needs to be sent
	 * 2: sent body data
	 * 3: In progress new
	 * 4: In progress processing
	 * 5: Closed 
	 */
	public static final int CREATING = 0;
	public static final int NEEDSSENDING = 1;
	public static final int SENTBODY = 2;
	public static final int INPROGRESSNEW = 3;
	public static final int INPROGRESSPROCESSING = 4;
	public static final int CLOSED = 5;
	public static final int AMOUNT_ATTACHMENTS = 7;
	
	
	OnSubmenuItemSelected mListener;
	LinearLayout sendEmailCydador;
	LinearLayout sendEmailMe;
    RelativeLayout V;
    TextView accountStatus;
    /**
     * Starts as CREATING, so the first onCreateView shows the send screen. Once onActivityResult
     * sets NEEDSSENDING, later onCreateView calls on this same instance show the thank-you layout.
     */
    int sendEmailStatus = CREATING;
    String[] brands;
    LinearLayout buttonBack;
    Button buttonBackHome;
    ClaimTheft claimTheft;
    /**
     * Set to true whenever the stored claim is deleted, so that onPause does not write it back.
     */
    boolean toCancel;
    Uri damageImageLocation;
    private Camera camera;
	/**
	 * Read once from the camera in onStart and reused by each torch toggle, so it is null whenever
	 * no camera could be opened.
	 */
	Camera.Parameters p;
	private boolean isLighOn = false;
	
    public static TheftSendEmailStep5 newInstance(){
    	TheftSendEmailStep5 f = new TheftSendEmailStep5();
    	return f;
    	
    }
          
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		
      super.onActivityCreated(savedInstanceState);
    }
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        getActivity().setTitle(getString(R.string.theft));
    }
    @Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent ("theft_send/save_shown");
        PackageManager pm = getActivity().getPackageManager();
    	if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
    		try {
	    		// Camera.open() can throw, for example when another app holds the camera. The
	    		// error is only logged, camera stays null, and the torch item then does nothing.
	    		camera = Camera.open();
    		} catch (Exception e) {
    			FlurryAgent.onError("Camera exception", "Can't open camera for step TheftSendEmailStep5", e);
    		}
    		if (camera != null) p = camera.getParameters();
    	}
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent("theft_send/save_shown");
	    // Releases the camera opened in onStart so other apps can use it; the field is
	    // cleared, and the next onStart opens a new one.
	    if (camera != null)camera.release();		
	    camera = null;
	    // The new camera opened by the next onStart starts with its light off, so the flag is
	    // reset to match.
	    isLighOn = false;
	}
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.declaration_menu, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Menu items are matched by their title strings from declaration_menu, not by id. An item
    	// with any other title falls through to the superclass.
    	if (item.getTitle().equals("112")) {
    		AppUtils appU = new AppUtils();
    		appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
    	 }
    	 else if (item.getTitle().equals("led")) {
    		 // Turning the torch off needs both the on flag and a camera. Otherwise the else
    		 // branch sets FLASH_MODE_TORCH and starts the preview, so each tap alternates the
    		 // mode, the flag and the icon.
    		 if (isLighOn && camera != null) {
    		    Log.i("info", "torch is turn off!");
    		    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    		    camera.setParameters(p);
    		    camera.stopPreview();
    		    isLighOn = false;
    		    item.setIcon(R.drawable.ic_ab_flash_off);	
    		 } 
    		 else if (camera != null) {
    		     Log.i("info", "torch is turn on!");
    		     p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    		     camera.setParameters(p);
    		     camera.startPreview();
    		     isLighOn = true;
    		     item.setIcon(R.drawable.ic_ab_flash_on);
    		 }
    	 }
    	 else if (item.getTitle().equals("cancel")) {
    		
    		 // Only OK deletes the stored claim and jumps to theft item 0. It sets toCancel first
    		 // so the onPause that follows does not save the claim again. Cancel just clears the
    		 // flag.
    		 new AlertDialog.Builder(getActivity())
    		    .setTitle(R.string.claimsDialogDiscardTitle)
    		    .setMessage(R.string.claimsDialogDiscard)
    		    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    	  public void onClick(DialogInterface dialog, int which) { 
			    		DataManager.deleteClaimTheft(getActivity());
			    		toCancel = true;
		    		  	mListener.onItemSelectedTheft(0, true);
		    		  }
					})
		    	    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			    	  public void onClick(DialogInterface dialog, int which) { 
			    		  toCancel = false; 
					  }
			    	})
		    	    .show();

		  }
	     // The superclass result is returned even for items handled above.
	     return super.onOptionsItemSelected(item);
    }
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement OnSubmenuItemSelected. A failed cast is rethrown
			// with the activity name in the message.
			mListener = (OnSubmenuItemSelected) activity;
	      } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	            + " must implement OnArticleSelectedListener");
	      }
	}
	    
	@Override
	public void onPause(){
		if (!toCancel) {
			// Reloads the stored claim into the field instead of saving the in-memory one, so only
			// its step changes, to "4". If nothing is stored, a new empty claim is saved with that
			// step.
			claimTheft = DataManager.loadClaimTheft(getActivity());
			if (claimTheft == null)claimTheft = new ClaimTheft();
			claimTheft.step = "4";
			DataManager.saveClaimTheft(getActivity(), claimTheft);	
		}
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Claim brands are stored as an index into this array, which sendEmail uses to print the
		// brand name.
		brands = getResources().getStringArray(R.array.CarBrands);
	
		if (sendEmailStatus == CREATING) {
			V = (RelativeLayout)inflater.inflate(R.layout.activity_send_email, container, false);
			// A new object is used whenever nothing is stored, so the send buttons always have a
			// claim.
			claimTheft = DataManager.loadClaimTheft(getActivity());
			if (claimTheft == null) claimTheft = new ClaimTheft();
			sendEmailCydador = (LinearLayout) V.findViewById(R.id.sendCydadorButton);
			sendEmailCydador.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Needs the claimTheft loaded just above. Going offline only shows a dialog
					// and changes nothing.
					sendClaimToSFDC();
	
				}
			});
			sendEmailMe = (LinearLayout) V.findViewById(R.id.sendMeButton);
			sendEmailMe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saves with status CREATING ("0"), which TheftThankYouStep6 reads to show its
					// storing text rather than its sending text. It then moves to theft item 6.
					claimTheft.setClaimType("Theft");
					claimTheft.setSentToSFDC(false);
					claimTheft.setStatusSFDC(Integer.toString(CREATING));
					claimTheft.insertDataLocally(getActivity());
					DataManager.saveClaimTheft(getActivity(), claimTheft);	
					mListener.onItemSelectedTheft(6, true);
				}
			});
			
			buttonBack = (LinearLayout) V.findViewById(R.id.buttonPreviousStepSenEmail);
	        buttonBack.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View view) {
	            	System.out.println("BUTTON "+ view);
	                mListener.onItemSelectedTheft(4, true);
	            }
	        });
		}
		else {
			// Reached only after an email chooser has returned. The home button deletes the stored
			// claim, sets toCancel so onPause keeps it deleted, and goes back to item 0.
			V = (RelativeLayout)inflater.inflate(R.layout.activity_thankyou,container,false);
	        buttonBackHome = (Button) V.findViewById(R.id.myClaimsButton);
	        buttonBackHome.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View view) {
			    		DataManager.deleteClaimTheft(getActivity());
			    		toCancel = true;
		    		  	mListener.onItemSelectedTheft(0, true);
	            }
	        });
		}
        
	    return V;
	}
	public void sendClaimToSFDC() {
		
		// Send only when the ConnectivityManager reports an active network. Otherwise a
		// dismissible notice is shown.
		if (isNetworkAvailable(getActivity())) {
			Log.v("AccidentSendEmailStep4","sendTheftClaimToSFDC");
			SFDCSendData s = new SFDCSendData();
			claimTheft.setClaimType("Theft");
			claimTheft.setSentToSFDC(false);
			// Status NEEDSSENDING ("1") is saved before addClaim and sendClaim run, so the stored
			// copy is already marked as pending when the send starts.
			claimTheft.setStatusSFDC(Integer.toString(NEEDSSENDING));
			DataManager.saveClaimTheft(getActivity(), claimTheft);	
	        s.addClaim(claimTheft, getActivity());
	        s.sendClaim(getActivity(), true);
		} else {
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        String msg = getString(R.string.no_network);
	        builder.setMessage(msg);
	        builder.setCancelable(true);
	        builder.setNeutralButton(android.R.string.ok,
	                new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
					}
	                });
	        AlertDialog alert = builder.create();
	        alert.show();
	    }
	}
	
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    return connectivity.getActiveNetworkInfo() != null;
	}
	
	public void sendEmail(String email) {
    	

    	String theftType = "";
     	// Maps the stored codes "1", "2" and "3" to labels. Any other code leaves an empty label
     	// in the email.
     	if (claimTheft.getTheftType().equals("1")) {
    		theftType = getResources().getString(R.string.carTheft);
    	}
    	if (claimTheft.getTheftType().equals("2")) {
    		theftType = getResources().getString(R.string.goodsTheft);
    	}
    	if (claimTheft.getTheftType().equals("3")) {
    		theftType = getResources().getString(R.string.theftScratch);
    	}
    	
		AccountManager am = AccountManager.get(getActivity().getApplicationContext());
		Account[] accounts = am.getAccounts();
		// With no device account, nothing is built or sent.
		if (accounts.length >= 1) {
			String subject = getString(R.string.accidentEmailSubject);
			// Every value goes through getNoEmptyString, so a null field prints as an empty
			// string. The brand index is parsed from getBrand(), so "2" prints brands[2].
			String body = 
			"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><b><strong>" +
			getString(R.string.gendata_title)+"</strong></b><blockquote><strong>"+
			getString(R.string.FirstName) +": </strong>" + getNoEmptyString(claimTheft.getFirstName()) + "<br/><strong>" +
			getString(R.string.LastName) +": </strong>" + getNoEmptyString(claimTheft.getLastName()) + "<br/><strong>" +
			getString(R.string.Postal) +": </strong>" + getNoEmptyString(claimTheft.getPostCode()) + "<br/><strong>" +
			getString(R.string.PhoneNumber) +": </strong>" + getNoEmptyString(claimTheft.getPhoneNumber()) + "<br/><strong>" +
			getString(R.string.NumberPlate) +": </strong>" + getNoEmptyString(claimTheft.getNumberPlate()) + "<br/><strong>" +
			getString(R.string.Brand) +": </strong>" + getNoEmptyString(brands[Integer.valueOf(claimTheft.getBrand())]) + "<br/><strong>" +
			getString(R.string.Policynumber) +": </strong>" + getNoEmptyString(claimTheft.getInsuranceNumber()) + "<br/></blockquote><blockquote><strong>" +
			getString(R.string.garage) +": </strong>" + getNoEmptyString(claimTheft.getGarage()) + "<br/><strong>" +
			getString(R.string.id) +": </strong>" + getNoEmptyString(claimTheft.getGarageId()) + "<br/><strong>" +
			getString(R.string.street) +": </strong>" + getNoEmptyString(claimTheft.getGarageStreet()) + "<br/><strong>" +
			getString(R.string.houseNumber) +": </strong>" + getNoEmptyString(claimTheft.getGarageNumber()) + "<br/><strong>" +
			getString(R.string.Postal) +": </strong>" + getNoEmptyString(claimTheft.getGaragePostcode()) + "<br/><strong>" +
			getString(R.string.city) +": </strong>" + getNoEmptyString(claimTheft.getGarageCity()) + "<br/><strong>" +
			getString(R.string.theft_type) +": </strong>" + getNoEmptyString(theftType) + "<br/><strong>" +
			getString(R.string.date) +": </strong>" + getNoEmptyString(claimTheft.getTheftDate()) + "<br/><strong>" +
			getString(R.string.police_report) +": </strong>" + getNoEmptyString(claimTheft.getPvAvailable()) + "<br/><strong>" +
			getString(R.string.police_report_number) +": </strong>" + getNoEmptyString(claimTheft.getPvNumber()) + "<br/></blockquote><strong>" +
			getString(R.string.cicrcumstancesTheft) +": </strong>" + getNoEmptyString(claimTheft.getTheftDescription()) + "<br/></blockquote></body></html>";
			
			String[] emailAddresses = { email };
			// The HTML is converted with Html.fromHtml and sent as EXTRA_TEXT. The chooser uses
			// request code 1, which onActivityResult watches.
			Intent sendEmails = new Intent(Intent.ACTION_SEND_MULTIPLE);
			sendEmails.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddresses);
			sendEmails.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendEmails.setType("text/html");
			sendEmails.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		    startActivityForResult(Intent.createChooser(sendEmails, "Send Email"), 1);
		}
	}
	
	/**
	 * Returns "" for null and the argument unchanged otherwise: null gives "", and "abc" gives
	 * "abc".
	 */
	public String getNoEmptyString(String myString) {
		String newString = "";
		if (myString != null) {
			newString = myString;
		}
		return newString;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 1, including a cancelled chooser, switches the fragment to
        // the thank-you layout on its next onCreateView.
        if (requestCode == 1) {
        	sendEmailStatus = TheftSendEmailStep5.NEEDSSENDING;
        }
    }
}
