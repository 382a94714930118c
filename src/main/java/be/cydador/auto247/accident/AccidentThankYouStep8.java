/*
 * Shows the final screen of the accident declaration, with a thank-you text picked from the stored
 * claim's status, a button that opens the user's claims and a menu for the emergency call, the
 * camera torch and discarding the claim. The host activity must implement OnSubmenuItemSelected,
 * which onAttach checks; that listener handles navigation. The camera is held only between onStart
 * and onStop, and the torch toggle in the menu uses that camera and the parameters read when it
 * opened. The message survives recreation through the saved instance state.
 */
package be.cydador.auto247.accident;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;

import com.flurry.android.FlurryAgent;

public class AccidentThankYouStep8 extends Fragment {

	public static final int AMOUNT_ATTACHMENTS = 7;
	public static final int NEEDSSENDING = 1;
	public static final int SENTBODY = 2;
	/**
	 * Only this status is read here: it is compared with the claim's SFDC status as the text "0".
	 */
	public static final int CREATING = 0;
	public static final int INPROGRESSNEW = 3;
	public static final int INPROGRESSPROCESSING = 4;
	public static final int CLOSED = 5;

	Button buttonBackHome;
	boolean toCancel;
	ClaimAccident claimAccident;
	OnSubmenuItemSelected mListener;
	private Camera camera;
	/**
	 * True while the torch is on; onStop sets it back to false because releasing the camera turns
	 * the light off.
	 */
	private boolean isLighOn = false;
	/**
	 * Read once when the camera opens in onStart and reused for each torch toggle.
	 */
	Parameters parameters;
	/**
	 * Set in onCreateView from the claim status and restored in onCreate under the key "message".
	 */
	private String message;

	public static AccidentThankYouStep8 newInstance() {
		AccidentThankYouStep8 accident = new AccidentThankYouStep8();
		return accident;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("message", message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			message = savedInstanceState.getString("message");
		}
		// Without this, onCreateOptionsMenu is never called and the call, torch and cancel items
		// are not shown.
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.accident));
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent("accident_thanks_shown");

		// A camera that fails to open is reported to Flurry and leaves camera null, so the torch
		// item then does nothing.
		if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			try {
				camera = Camera.open();
			} catch (Exception e) {
				FlurryAgent.onError("Camera exception", "Can't open camera for step AccidentThankYouStep8", e);
			}
			if (camera != null)
				parameters = camera.getParameters();

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes the event logged under the same name in onStart.
		FlurryAgent.endTimedEvent("accident_thanks_shown");

		// The camera is opened in onStart and released here.
		if (camera != null) {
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
		// Items are told apart by their title text, so the titles in declaration_menu must match
		// these strings exactly.
		if (item.getTitle().equals("112")) {
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		} else if (item.getTitle().equals("led")) {
			// The torch is turned off only when it is on and a camera is held; any other press
			// with a camera turns it on. The preview is started with the torch and stopped with
			// it, and the icon follows the new state.
			if (isLighOn && camera != null) {
				Log.i("info", "torch is turn off!");
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.stopPreview();
				isLighOn = false;
				item.setIcon(R.drawable.ic_ab_flash_off);
			} else if (camera != null) {
				Log.i("info", "torch is turn on!");
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				camera.startPreview();
				isLighOn = true;
				item.setIcon(R.drawable.ic_ab_flash_on);
			}
		} else if (item.getTitle().equals("cancel")) {
			// OK deletes the stored claim, sets toCancel and hands the listener 0 and true; Cancel
			// only clears toCancel.
			new AlertDialog.Builder(getActivity()).setTitle(R.string.claimsDialogDiscardTitle).setMessage(R.string.claimsDialogDiscard)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DataManager.deleteClaimAccident(getActivity());
							toCancel = true;
							mListener.onItemSelected(0, true);
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							toCancel = false;
						}
					}).show();
		}
		// Returns whatever the superclass returns, even for the items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_accident_thankyou_step8, container, false);

		ImageButton buttonMyClaims = (ImageButton) root.findViewById(R.id.myClaimsButton);
		TextView thankYouMessage = (TextView) root.findViewById(R.id.tvThankyouMessage);

		buttonMyClaims.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.openMyClaims();
			}
		});

		// Loads only when no claim is cached. Status "0" (CREATING) picks the storing text; any
		// other status, such as "1", picks the sending text. With no stored claim, message keeps
		// its restored value, or null on first creation.
		if (claimAccident == null) {
			claimAccident = DataManager.loadClaimsAccident(getActivity());
			if (claimAccident != null) {
				message = (claimAccident.getStatusSFDC().equals(String.valueOf(CREATING))) ? getString(R.string.AccidentStoringText)
						: getString(R.string.AccidentSendingText);
			}
		}
		thankYouMessage.setText(message);
		// The stored claim is deleted every time the view is built, so only the first build finds
		// it; later builds reuse the cached claimAccident and message fields, and a recreated
		// fragment restores the message from its saved state.
		DataManager.deleteClaimAccident(getActivity());

		return root;
	}

}
