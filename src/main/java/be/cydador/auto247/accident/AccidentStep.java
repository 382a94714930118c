package be.cydador.auto247.accident;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.DataManager;

import com.flurry.android.FlurryAgent;

/**
 * The frame that accident steps 2, 3, 5 and 6 share, as their sibling steps each repeat it: the
 * declaration menu (emergency call, torch, cancel), the camera that lights the torch, the page's
 * Flurry event and the host.
 */
abstract class AccidentStep extends Fragment {

	OnSubmenuItemSelected mListener;
	Camera camera;
	private boolean isLighOn = false;
	private Camera.Parameters parameters;
	/**
	 * Set once the declaration is cancelled, so that the step no longer saves the claim.
	 */
	boolean toCancel = false;
	private final int page;

	AccidentStep(int page) {
		this.page = page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.accident));
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent("accident_page" + page + "_shown");
		openTorchCamera();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent("accident_page" + page + "_shown");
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
		if (item.getTitle().equals("112")) {
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		} else if (item.getTitle().equals("led")) {
			if (isLighOn && camera != null) {
				Log.i("info", "torch is turn off!");
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.stopPreview();
				isLighOn = false;
				item.setIcon(R.drawable.ic_ab_flash_off);
			} else if (camera != null) {
				Log.i("info", "torch is turn on!");
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				camera.startPreview();
				isLighOn = true;
				item.setIcon(R.drawable.ic_ab_flash_on);
			}
		} else if (item.getTitle().equals("cancel")) {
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
		try {
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	/**
	 * Opens the camera for the torch, when the device has one; a camera that can't be had leaves
	 * the torch item without effect. onStop lets it go again.
	 */
	private void openTorchCamera() {
		if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			try {
				camera = Camera.open();
			} catch (Exception e) {
				FlurryAgent.onError("Camera exception", "Can't open camera for step " + getClass().getSimpleName(), e);
			}
			if (camera != null) {
				parameters = camera.getParameters();
			}
		}
	}
}
