/*
 * Step four of an accident claim, where the user picks car or motorbike and marks damage on a
 * hosted Fragment_vehicle_damage. onCreateView loads the saved ClaimAccident through DataManager,
 * or starts a new one, and hands it to the child fragment via setDamage; the two toggle buttons
 * change the claim's vehicle and call switchVehicle on the child. On every pause, unless the user
 * confirmed a discard, the whole window is captured into an image file on external storage, and
 * the claim is saved with step "4" and that file's URI. The options menu offers an emergency call,
 * a camera-flash torch and a discard dialog. Navigation goes through the host activity's
 * OnSubmenuItemSelected, and the camera is held only between onStart and onStop.
 */
package be.cydador.auto247.accident;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.DataManager;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AccidentDamageStep4 extends Fragment {


    LinearLayout buttonNext;
    LinearLayout buttonBack;

    TextView tv_car;
    TextView tv_motorbike;

    /**
     * Shared by the toggle listeners, the child fragment and onPause, which saves it; assigned in
     * onCreateView, so onPause relies on the view having been built first.
     */
    ClaimAccident claimAccident;
    /**
     * Created once per instance of this fragment; its isAdded check in onCreateView decides
     * whether the view and listeners are built again.
     */
    private final Fragment_vehicle_damage mVehicleFragment = new Fragment_vehicle_damage();
    FrameLayout fl_damageView;
    private FragmentManager mFragmentManager;
    OnSubmenuItemSelected mListener;
    RelativeLayout rootView;
    /**
     * Opened in onStart and released in onStop; it stays null on devices without a camera or when
     * opening fails, and every torch action checks for that.
     */
    private Camera camera;
    Camera.Parameters cameraParameters;
    /**
     * Torch state behind the "led" menu item; reset in onStop together with the camera release, so
     * the first tap after a restart takes the turn-on branch.
     */
    private boolean isLighOn = false;
    /**
     * Set by saveBitmap before the file is written, and read by onPause to fill
     * damagearea_screenshotUp.
     */
    Uri screenShotPath;

    /**
     * Set to true only when the discard dialog is confirmed, so the pause that follows the
     * navigation does not write the deleted claim back.
     */
    boolean toCancel=false;

    public static AccidentDamageStep4 newInstance() {
        AccidentDamageStep4 f = new AccidentDamageStep4();
        return f;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the emergency, torch and discard actions would not appear.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        getActivity().setTitle(getString(R.string.accident));
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.logEvent("accident_page4_shown");
        // Runs on every start, after the camera was released in onStop. If opening fails, camera
        // stays null and the torch item does nothing.
        if (getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                FlurryAgent.onError("Camera exception","Can't open camera for step AccidentDamageStep4" ,e );
            }
            if (camera != null) {
                cameraParameters = camera.getParameters();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent("accident_page4_shown");
        // Frees the camera so other apps can open it while this screen is stopped. onStart opens
        // it again.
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


    /**
     * Items are matched by title text, so the titles in declaration_menu must be exactly "112",
     * "led" and "cancel"; any other item only reaches the superclass, whose result is always
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getTitle().equals("112")) {
            AppUtils appU = new AppUtils();
            appU.makePhoneCall(this.getActivity(), getString(R.string.EmergencyPhoneNumber));
        } else if (item.getTitle().equals("led")) {

            // Turning off sets FLASH_MODE_OFF and stops the preview; turning on sets
            // FLASH_MODE_TORCH and starts it. The icon is swapped each time, and with a null
            // camera neither branch runs, so the icon and state stay as they were.
            if (isLighOn && camera != null) {
                Log.i("info", "torch is turn off!");
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                camera.stopPreview();
                isLighOn = false;

                item.setIcon(R.drawable.ic_ab_flash_off);
            } else if (camera != null) {
                Log.i("info", "torch is turn on!");
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
                isLighOn = true;

                item.setIcon(R.drawable.ic_ab_flash_on);
            }
        } else if (item.getTitle().equals("cancel")) {
            // Asks before discarding. OK deletes the stored claim, sets toCancel before navigating
            // to position 0 with returnBack true, so the pause this causes skips saving. Cancel
            // clears the flag and the claim stays as it is.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.claimsDialogDiscardTitle)
                    .setMessage(R.string.claimsDialogDiscard)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    DataManager.deleteClaimAccident(getActivity());
                                    toCancel=true;
                                    mListener.onItemSelected(0, true);
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    toCancel=false;
                                }
                            }).show();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnSubmenuItemSelected; otherwise attaching fails
            // with a ClassCastException carrying the activity's name.
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the child fragment is already added, the whole setup is skipped and the rootView
        // inflated earlier is returned as it is.
        if (!mVehicleFragment.isAdded()) {
            // Resumes a saved claim if there is one. Otherwise it starts a new claim that defaults
            // to "car", so later equals calls on the vehicle never see null. It is loaded here, not
            // in onCreate, which runs before the previous step has saved its page.
            claimAccident = DataManager.loadClaimsAccident(getActivity());
            if (claimAccident == null) {
                claimAccident = new ClaimAccident();
                claimAccident.setVehicle("car");
            }
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.activity_accident_damage_step4, container, false);

            tv_car = (TextView) rootView.findViewById(R.id.tv_car);
            tv_motorbike = (TextView) rootView.findViewById(R.id.tv_motorbike);
            fl_damageView = (FrameLayout) rootView.findViewById(R.id.fl_damageView);

            // Only a saved "motorbike" claim restyles the toggles, filling motorbike and outlining
            // car; any other value, including null, is forced to "car", and the layout's own
            // styling is left unchanged.
            if (claimAccident.getVehicle() != null && claimAccident.getVehicle().equals("motorbike")) {
                tv_motorbike.setBackgroundColor(getResources().getColor(R.color.navigationBottomView));
                tv_motorbike.setTextColor(getResources().getColor(R.color.whiteBackground));
                tv_car.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background));
                tv_car.setTextColor(getResources().getColor(R.color.navigationBottomView));

            } else {
                claimAccident.setVehicle("car");
            }

            // Acts only when the selection changes. For example, with the vehicle "car", tapping
            // motorbike stores "motorbike", fills that button, outlines car and calls
            // switchVehicle once; tapping motorbike again does nothing, so the child is never
            // switched twice for one state.
            tv_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!claimAccident.getVehicle().equals("car")) {
                        claimAccident.setVehicle("car");
                        tv_car.setBackgroundColor(getResources().getColor(
                                R.color.navigationBottomView));
                        tv_car.setTextColor(getResources().getColor(
                                R.color.whiteBackground));
                        tv_motorbike
                                .setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.button_background));
                        tv_motorbike.setTextColor(getResources().getColor(
                                R.color.navigationBottomView));
                        mVehicleFragment.switchVehicle();
                    }

                }
            });

            tv_motorbike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!claimAccident.getVehicle().equals("motorbike")) {
                        claimAccident.setVehicle("motorbike");
                        tv_motorbike.setBackgroundColor(getResources().getColor(
                                R.color.navigationBottomView));
                        tv_motorbike.setTextColor(getResources().getColor(
                                R.color.whiteBackground));
                        tv_car.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.button_background));
                        tv_car.setTextColor(getResources().getColor(
                                R.color.navigationBottomView));
                        mVehicleFragment.switchVehicle();
                    }

                }
            });

            buttonNext = (LinearLayout) rootView.findViewById(R.id.buttonNextStep4);
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves forward to position 5 with returnBack false; the pause this triggers
                    // saves the claim at step "4".
                    mListener.onItemSelected(5, false);
                }
            });

            buttonBack = (LinearLayout) rootView.findViewById(R.id.buttonPreviousStep4);
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("BUTTON " + v);

                    // Goes back to step 3 with returnBack true; the claim is still saved by
                    // onPause.
                    mListener.onItemSelected(3, true);
                }
            });

            // The child receives the claim and the activity before the transaction adds it, so it
            // has its data when its own view is created.
            mVehicleFragment.setDamage(claimAccident, getActivity());

            mFragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager
                    .beginTransaction();
            // Adds the child into the fl_damageView container through this fragment's own fragment
            // manager; the commit is asynchronous, so the child appears after this method returns.
            fragmentTransaction.add(R.id.fl_damageView, mVehicleFragment);
            fragmentTransaction.commit();
        }

        return rootView;
    }
    @Override
    public void onPause() {
        // Runs on every pause, including the one caused by Next or Back, so each pause writes a
        // new image file and overwrites the claim's screenshot URI.
        if(!toCancel) {
            takeScreenshot();
            claimAccident.step = "4";
            claimAccident.damagearea_screenshotUp = screenShotPath.toString();

            DataManager.saveClaimsAccident(getActivity(), claimAccident);
        }
        super.onPause();
    }
    /**
     * Captures the whole window's decor view, action bar and buttons included, not just the damage
     * frame, and copies it into an immutable RGB_565 bitmap before saving.
     */
    private void takeScreenshot() {
        View decorRootView = getActivity().getWindow().getDecorView()
                .getRootView();
        fl_damageView = (FrameLayout) rootView
                .findViewById(R.id.fl_damageView);

        decorRootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = decorRootView.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);

        saveBitmap(bitmap);

        fl_damageView.setDrawingCacheEnabled(false);
    }

    /**
     * Writes into a folder named after the package on external storage, creating that one level if
     * it is missing. The name uses the current milliseconds cast to int, which keeps only the low
     * 32 bits, so it can be negative, giving for example "cydadorDamage-1234567.jpeg". The data is
     * PNG, for which the quality of 100 has no effect.
     */
    private void saveBitmap(Bitmap bitmap) {

        File path = new File(Environment.getExternalStorageDirectory(),
                getActivity().getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }
        String timestamp = Integer.toString((int) System.currentTimeMillis());
        File imagePath = new File(path, "cydadorDamage" + timestamp + ".jpeg");
        FileOutputStream fos;
        try {
            // Assigned before the stream opens, so screenShotPath points to the intended file even
            // when writing fails; failures are only logged under the tag "GREC".
            screenShotPath = Uri.fromFile(imagePath);
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

}
