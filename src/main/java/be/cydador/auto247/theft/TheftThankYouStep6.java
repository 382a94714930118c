/*
 * Shows the thank-you screen of a theft claim. On first view creation it loads the stored claim,
 * picks a storing or a sending message from its status, and then deletes the claim from storage.
 * The chosen message goes into the instance state, so a recreated fragment can still show it after
 * the claim is gone. A menu offers an emergency call, a torch that uses the camera held between
 * onStart and onStop, and a cancel action.
 */
package be.cydador.auto247.theft;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;

import com.flurry.android.FlurryAgent;

public class TheftThankYouStep6 extends Fragment {
	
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
	

    ImageButton buttonBackHome;
    OnSubmenuItemSelected mListener;
    ClaimTheft claimTheft;
    private Camera camera;
    Camera.Parameters p;
    private String message;
    private boolean isLighOn = false;
    
    public static TheftThankYouStep6 newInstance(){
    	TheftThankYouStep6 f = new TheftThankYouStep6();
    	return f;
    	
    }
    
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
    }
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The stored claim is deleted after the first view creation, so the message cannot be
        // rebuilt from storage and is restored from the bundle instead.
        if (savedInstanceState != null) message = savedInstanceState.getString("message");
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        getActivity().setTitle(getString(R.string.theft));
    }
    @Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent ("theft_thanks_shown");
        PackageManager pm = getActivity().getPackageManager();
    	if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
    		try {
	    		camera = Camera.open();
    		} catch (Exception e) {
    			FlurryAgent.onError("Camera exception", "Can't open camera for step TheftThankYouStep6", e);
    		}
    		if (camera != null) p = camera.getParameters();
    	 }
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent("theft_thanks_shown");
	    // The flag is reset only when a camera was held. A later onStart opens a new one with its
	    // light off.
	    if (camera != null) {
	    	camera.release();
	    	camera = null;
	    	isLighOn = false;
	    }
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("message", message);
	}
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.declaration_menu, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	 if (item.getTitle().equals("112")) {
    		 // Dials through ACTION_CALL with a tel: URI built from the resource string.
    		 Intent callIntent = new Intent(Intent.ACTION_CALL);
    		 System.out.println("calling phone number "+ getString(R.string.EmergencyPhoneNumber));
    		 callIntent.setData(Uri.parse("tel:" + getString(R.string.EmergencyPhoneNumber)));
    		 startActivity(callIntent);
    	 }
    	 else if (item.getTitle().equals("led")) {
    		 if (isLighOn && camera != null) {
    		    Log.i("info", "torch is turn off!");
    		    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    		    camera.setParameters(p);
    		    camera.stopPreview();
    		    isLighOn = false;
    		    item.setIcon(R.drawable.ic_ab_flash_off);	
    		 } else if (camera != null) {
    		     Log.i("info", "torch is turn on!");
    		     p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    		     camera.setParameters(p);
    		     camera.startPreview();
    		     isLighOn = true;
    		     item.setIcon(R.drawable.ic_ab_flash_on);
    		 }
    	 }
    	 else if (item.getTitle().equals("cancel")) {
    		 // Navigates to item 0 without a confirmation dialog, and without deleting the claim
    		 // here.
    		 mListener.onItemSelected(0, true);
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
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		 RelativeLayout V = (RelativeLayout)inflater.inflate(R.layout.activity_theft_thankyou,container,false);
        buttonBackHome = (ImageButton) V.findViewById(R.id.myClaimsButton);
        TextView thankYouMessage = (TextView) V.findViewById(R.id.tvThankyouMessage);
        buttonBackHome.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
	            	// Deletes the stored claim again before opening the claim list, so nothing is
	            	// left even if it was saved after this view was built.
	            	DataManager.deleteClaimTheft(getActivity());
                mListener.openMyClaims();
            }
        });
    	
    	// claimTheft is assigned only here. A second onCreateView on the same instance skips
    	// loading and reuses the message chosen before. If nothing is stored, the message keeps
    	// its restored value, which may be null.
    	if (claimTheft == null) {
    		claimTheft = DataManager.loadClaimTheft(getActivity());	
    		if (claimTheft != null) {
	    		// A status of "0" (CREATING, saved by step 5's save-locally button) selects the
	    		// storing text. Any other status, such as "1" from sending, selects the sending
	    		// text.
	    		if (claimTheft.getStatusSFDC().equals(String.valueOf(CREATING))) {
	   				this.message = getString(R.string.AccidentStoringText);
	   			} else {
	   				this.message = getString(R.string.AccidentSendingText);
	  			}
	    	}
	    }
    	thankYouMessage.setText(this.message);
        // Runs on every view creation, right after the message is read, so the claim is shown at
        // most once from storage.
        DataManager.deleteClaimTheft(getActivity());
        return V;
   }
}
