/*
 * Shows a glass-breakage screen where the user picks one of their cars from a spinner, sees that
 * car's policy number, and can call one of two glass-repair numbers or the emergency number.
 * onCreateView inflates the layout, wires the buttons and the spinner with an empty adapter, then
 * calls restoreData. restoreData loads the stored profile, keeps only vehicles of type "car" and
 * rebuilds the adapter. The plate list cars and the vehicle list carsList are filled side by side,
 * so a spinner position indexes straight into carsList. The host activity must implement
 * OnSubmenuItemSelected, which onAttach checks before any view is built.
 */
package be.cydador.auto247.breakage;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClaimsBreakage extends Fragment {

    /**
     * Vehicles shown in the spinner, in the same order as the plates in cars.
     */
    ArrayList<Vehicle> carsList = new ArrayList<Vehicle>();
    /**
     * Plate strings backing the spinner adapter; onCreateView resets it and restoreData appends to
     * it.
     */
    ArrayList<String> cars = new ArrayList<String>();
    UserProfile userProfile;

    /**
     * Host activity, bound in onAttach; the cancel menu item calls it.
     */
    OnSubmenuItemSelected mListener;
    Spinner numberPLatesField;
    ArrayAdapter<String> spinnerNumberPlatesArrayAdapter;
    TextView policyNumberField;

    ImageButton callCarGlass;
    ImageButton callCydadorGlass;

    public static ClaimsBreakage newInstance() {
        ClaimsBreakage f = new ClaimsBreakage();

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        getActivity().setTitle(getString(R.string.breakage));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Opened here and closed in onStop, so the event spans the time the screen is visible.
        FlurryAgent.logEvent("carglass_page_shown");
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.endTimedEvent("carglass_page_shown");
    }

    /**
     * Fills the spinner from the saved profile and shows the first car's policy number;
     * numberPLatesField and policyNumberField must already be bound by onCreateView.
     */
    public void restoreData() {

        // Load the user profile
        if (userProfile == null)
            userProfile = new UserProfile();

        // carsList starts fresh here, while cars is appended to as it stands; onCreateView resets
        // cars just before calling this, so both lists start empty.
        carsList = new ArrayList<Vehicle>();
        userProfile = DataManager.loadUserProfile(getActivity());

        if (userProfile != null) {

            ArrayList<Vehicle> temp = userProfile.getVehicles();
            if (temp != null) {
                for (Vehicle v : temp) {
                    // A vehicle with no type counts as a car, and its type is set on the loaded
                    // object so the equals check below never sees null.
                    if (v.getsType() == null)
                        v.setsType("car");
                    if (v.getsType().equals("car")) {
                        // Plate and vehicle are added together so spinner index i matches
                        // carsList.get(i); e.g. vehicles [car A, bike B, car C] give plates [A, C]
                        // and carsList [A, C].
                        cars .add(v.getsNumberPlate());
                        carsList.add(v);
                    }
                }
            }
        }

        spinnerNumberPlatesArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_item, cars );
        spinnerNumberPlatesArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numberPLatesField.setAdapter(spinnerNumberPlatesArrayAdapter);

        // Preselects the first car so its policy number shows at once; with no cars the field
        // keeps its layout text.
        if (carsList != null && carsList.size() > 0) {
            numberPLatesField.setSelection(0);
            if (carsList.get(0).getsPolicyNumber() != null)
                policyNumberField.setText(carsList.get(0).getsPolicyNumber());
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.declaration_menu, menu);
    }

    public boolean onOptionsItemSelected (MenuItem item){

        // Items are matched by title text, so the titles in declaration_menu must be exactly "112"
        // and "cancel"; "cancel" asks the host to select item 0.
        if (item.getTitle().equals("112"))
        {
            Map<String, String> logParam = new HashMap<String, String>();
            logParam.put("screen", "carglass");

            FlurryAgent.logEvent("call_112_pressed", logParam);

            AppUtils appU = new AppUtils();
            appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
        }
        else if (item.getTitle().equals("cancel"))
            mListener.onItemSelected(0,true);

        // Returns the superclass result even after an item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails early if the host does not implement OnSubmenuItemSelected, since the menu
            // handler calls mListener without a null check.
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.activity_breakage,
                container, false);

        policyNumberField = (TextView) layout.findViewById(R.id.policyNumber);
        numberPLatesField = (Spinner) layout.findViewById(R.id.numberPlatesField);

        callCarGlass = (ImageButton) layout.findViewById(R.id.myClaimsButton);
        callCarGlass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("carglass_call_carglass_pressed");

                AppUtils appU = new AppUtils();
                appU.makePhoneCall(getActivity(), getResources().getString(R.string.carglass_phone_number));
            }
        });

        callCydadorGlass = (ImageButton) layout.findViewById(R.id.callCydadorButton);
        callCydadorGlass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("carglass_call_cydador_pressed");

                AppUtils appU = new AppUtils();
                appU.makePhoneCall(getActivity(), getResources().getString(R.string.cydador_glass_phone_number));
            }
        });



        // Starts with an empty plate list; restoreData fills it and replaces this adapter.
        cars  = new ArrayList<String>();
        spinnerNumberPlatesArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_item, cars );
        spinnerNumberPlatesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        numberPLatesField.setAdapter(spinnerNumberPlatesArrayAdapter);

        numberPLatesField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                // The spinner entries mirror carsList, so get(position) stays in range.
                if (carsList != null && carsList.size() > 0) {
                    String policyNumber = carsList.get(position).getsPolicyNumber();
                    // A null or empty policy number leaves the previously shown number in place.
                    if (policyNumber != null && !policyNumber.isEmpty())
                        policyNumberField.setText(policyNumber);

                    // Child 0 is the view of the selected item in the closed spinner; it gets the
                    // Roboto font from the assets.
                    if (parentView.getChildAt(0) != null) {
                        Typeface font = Typeface.createFromAsset(getActivity()
                                .getAssets(), "fonts/Roboto_Regular.ttf");
                        ((TextView) parentView.getChildAt(0)).setTypeface(font);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Runs after both fields and the listener are set, since it writes to them.
        restoreData();

        return layout;
    }
}
