/*
 * A form for typing in a garage's name and address for an accident or theft claim, chosen by
 * screenType. onCreateView calls restoreData, which loads the saved claim through DataManager and
 * pre-fills the form only when that claim has no garage id. onPause loads the claim again, writes
 * the form into it, clears the garage id and saves it. The save menu item reports to the host
 * activity through OnSubmenuItemSelected. setScreenType and setIsCar must be called before the
 * view is created; isCar only shows or hides the certified-repairer notice.
 */
package be.cydador.auto247.garages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;

/**
 * Lets the user enter a garage manually for an accident or theft claim.
 */
public class ManualGarageFragment extends Fragment {

    public static ManualGarageFragment newInstance() {
        ManualGarageFragment fragment = new ManualGarageFragment();
        return fragment;
    }

    public ManualGarageFragment() {
    }

    TableLayout inputTable;
    RelativeLayout manualLocationInput;
    TableLayout manualLocationInputTable;
    EditText cityField;
    EditText postalField;
    EditText streetField;
    EditText houseNumberField;
    EditText garageNameField;
    /**
     * These hold the values copied into the form and stay empty unless restoreData finds a claim
     * with no garage id.
     */
    String streetString = "";
    String houseNumberString = "";
    String postalString = "";
    String cityString = "";
    String garageName = "";
    TextView tv_certified_repairer;
    OnSubmenuItemSelected mListener;
    /**
     * Only "accident" and "theft" lead anywhere; any other value makes restoreData, onPause and
     * the save item do nothing. The value survives recreation under the key "screenType".
     */
    String screenType;
    ClaimAccident claimAccident;
    ClaimTheft claimTheft;
    /**
     * This is not put in the saved state, so a recreated instance starts with false until setIsCar
     * is called again.
     */
    boolean isCar;

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is used only when no value came from setScreenType, so a value set
        // directly takes priority.
        if (screenType == null && savedInstanceState != null) {
            screenType = savedInstanceState.getString("screenType");
        }
        // Without setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected are not
        // called for this fragment.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        getActivity().setTitle(getString(R.string.garage));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("screenType", screenType);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_garage_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is matched by its exact title text, not by its id.
        if (item.getTitle().equals("save")) {
            // screenType comes from setScreenType or, after a recreation, from the saved state; a
            // null value throws here, in restoreData and in onPause.
            if (screenType.equals("accident")) {
                // The meaning of these arguments is decided by the host's OnSubmenuItemSelected
                // implementation.
                mListener.onItemSelected(5, true);
            } else if (screenType.equals("theft")) {
                mListener.onItemSelectedTheft(3, true);
            }
        }
        // The super result is returned even after handling save, so the item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    /*
    Adding the listener to the parent activity we have to do this
    in order to allow the parent activity to catch our click
    events and act on it
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnSubmenuItemSelected; otherwise attaching fails with a
            // ClassCastException that names the activity.
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    public void restoreData() {
        if (screenType.equals("accident")) {
            if (claimAccident == null) {
                claimAccident = new ClaimAccident();
            }
            // The loaded claim replaces the object created above and can be null, so the next
            // check tests for null again.
            claimAccident = DataManager.loadClaimsAccident(getActivity());

            // The form is pre-filled only when no back-end garage id is set, the same state that
            // onPause leaves behind. A claim with an id leaves the form empty.
            if (claimAccident != null && claimAccident.getGarageId() == null) {
                streetString = claimAccident.getGarageStreet();
                houseNumberString = claimAccident.getGarageNumber();
                postalString = claimAccident.getGaragePostcode();
                cityString = claimAccident.getGarageCity();
                garageName = claimAccident.getGarageManualName();
            }
        } else if (screenType.equals("theft")) {
            if (claimTheft == null) {
                claimTheft = new ClaimTheft();
            }
            claimTheft = DataManager.loadClaimTheft(getActivity());

            if (claimTheft != null && claimTheft.getGarageId() == null) {
                streetString = claimTheft.getGarageStreet();
                houseNumberString = claimTheft.getGarageNumber();
                postalString = claimTheft.getGaragePostcode();
                cityString = claimTheft.getGarageCity();
                garageName = claimTheft.getGarageManualName();
            }
        }
    }

    @Override
    public void onPause() {
        if (screenType.equals("accident")) {
            // The claim is reloaded just before writing, so fields saved elsewhere since
            // onCreateView are kept and only the garage fields change.
            claimAccident = DataManager.loadClaimsAccident(getActivity());
            if (claimAccident == null) {
                claimAccident = new ClaimAccident();
            }
        /*
        Update the claims accident model when leaving this view
         */
            claimAccident.setGarageStreet(streetField.getText().toString());
            claimAccident.setGarageCity(cityField.getText().toString());
            claimAccident.setGarageManualName(garageNameField.getText().toString());
            // The typed name is stored both as the garage and as the manual garage name.
            claimAccident.setGarage(garageNameField.getText().toString());
            claimAccident.setGarageNumber(houseNumberField.getText().toString());
            claimAccident.setGaragePostcode(postalField.getText().toString());
            //continueing a manual garage will wipe the id from the back-end garage.
            claimAccident.setGarageId(null);
            DataManager.saveClaimsAccident(getActivity(), claimAccident);
        } else if (screenType.equals("theft")) {
            // The theft branch follows the same steps as the accident branch: reload, overwrite
            // the garage fields, clear the id and save.
            claimTheft = DataManager.loadClaimTheft(getActivity());
            if (claimTheft == null) {
                claimTheft = new ClaimTheft();
            }
        /*
        Update the claims theft model when leaving this view
         */
            claimTheft.setGarageStreet(streetField.getText().toString());
            claimTheft.setGarageCity(cityField.getText().toString());
            claimTheft.setGarageManualName(garageNameField.getText().toString());
            claimTheft.setGarage(garageNameField.getText().toString());
            claimTheft.setGarageNumber(houseNumberField.getText().toString());
            claimTheft.setGaragePostcode(postalField.getText().toString());
            //continueing a manual garage will wipe the id from the back-end garage.
            claimTheft.setGarageId(null);
            DataManager.saveClaimTheft(getActivity(), claimTheft);
        }
        // super.onPause runs only after the claim has been saved.
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.garage_manual_input, container, false);

        // restoreData only fills the strings, so it can run before the fields are looked up; the
        // setText calls below copy the strings into the form.
        restoreData();

        inputTable = (TableLayout) rootView.findViewById(R.id.mainTable);
        streetField = (EditText) rootView.findViewById(R.id.streetField);
        houseNumberField = (EditText) rootView.findViewById(R.id.houseNumberField);
        postalField = (EditText) rootView.findViewById(R.id.postalField);
        cityField = (EditText) rootView.findViewById(R.id.cityField);
        garageNameField = (EditText) rootView.findViewById(R.id.garageNameField);
        tv_certified_repairer = (TextView) rootView.findViewById(R.id.tv_certified_repairer);
        streetField.setText(streetString);
        houseNumberField.setText(houseNumberString);
        postalField.setText(postalString);
        cityField.setText(cityString);
        garageNameField.setText(garageName);

        // The certified-repairer notice is shown only when setIsCar(true) was called before the
        // view was created.
        if (isCar) {
            tv_certified_repairer.setVisibility(View.VISIBLE);
        } else {
            tv_certified_repairer.setVisibility(View.GONE);
        }

        return rootView;

    }

    public void setIsCar(boolean isCar) {
        this.isCar = isCar;
    }

}
