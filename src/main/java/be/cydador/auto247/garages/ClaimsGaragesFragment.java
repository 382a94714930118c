/*
 * Shows garages from the local database in a list, narrowed by a postcode field and a brand
 * spinner, and hands the picked garage to the hosting activity. onCreateView wires the widgets,
 * starts a server sync when the last one is older than five minutes, and then fills the list; the
 * sync task fills it again when it finishes. loadFromDB and searchGarages rebuild five
 * index-aligned lists (names, phones, addresses, brands, ids), which a new
 * ClaimsGarageArrayAdapter reads and the row click handler indexes by position. setScreenType,
 * setIfCar and setBrand must be called before the view is created, because onCreateView and the
 * click handlers read those fields.
 */
package be.cydador.auto247.garages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.SFDCGaragesUpdate;
import be.cydador.auto247.data.UserProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
public class ClaimsGaragesFragment extends Fragment {

    ListView lGarages;
    ImageButton searchButton;
    ClaimsGarageArrayAdapter adapter;
    RelativeLayout addOwnRepair;
    TextView noItemsFound;
    RelativeLayout view;
    public EditText postalCodeField;
    Spinner brandField;
    OnSubmenuItemSelected mListener;
    int carBrandId;
    UserProfile userProfile;
    /**
     * Garage ids kept at the same index as dbNames, so a clicked row position maps to its id; they
     * never reach the adapter.
     */
    ArrayList<String> dbIds = new ArrayList<String>();
    ArrayList<String> dbNames = new ArrayList<String>();
    ArrayList<String> dbPhoneNumbers = new ArrayList<String>();
    ArrayList<String> dbAddresses = new ArrayList<String>();
    ArrayList<String> dbBrands = new ArrayList<String>();
    /**
     * Raw rows from DbHelper: each inner list holds name, phone, address, brand and id at indexes
     * 0 to 4.
     */
    ArrayList<ArrayList<String>> dbResults;
    String screenType;
    boolean isCar;

    public static ClaimsGaragesFragment newInstance() {

        ClaimsGaragesFragment f = new ClaimsGaragesFragment();

        return f;

    }

    public void setIfCar(Boolean isCar) {
        this.isCar = isCar;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setMenuVisibility(true);
        getActivity().setTitle(getString(R.string.repairers));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast with a ClassCastException if the activity does not implement
        // OnSubmenuItemSelected, which both click handlers call into.
        try {
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = (RelativeLayout) inflater.inflate(
                R.layout.activity_garages, container,
                false);

        lGarages = (ListView) view
                .findViewById(R.id.allGarages);

        noItemsFound = (TextView) view
                .findViewById(R.id.noItemsFoundLabel);

        // Loads the profile before the postal field is filled, so the saved postcode becomes the
        // filter for the first search below.
        restoreProfileData();
        postalCodeField = (EditText) view
                .findViewById(R.id.ePostalCode);
        postalCodeField.setText(userProfile
                .getsPostal());

        brandField = (Spinner) view
                .findViewById(R.id.sBrand);

        addOwnRepair = (RelativeLayout) view
                .findViewById(R.id.addOwnRepair);

        searchButton = (ImageButton) view
                .findViewById(R.id.searchButton);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshGaragesRecylclerView();

            }

        });

        // Passes the screen type and car flag set through the setters to the activity for manual
        // entry of a repairer.
        addOwnRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mListener.openGarageManualInput(screenType, isCar);

            }
        });

        final String[] brands = getResources().getStringArray(
                R.array.CarBrandsSearch);
        final ArrayAdapter<String> spinnerBrandAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.simple_spinner_item, brands) {

            // the dashed divider entries cannot be selected
            @Override
            public boolean isEnabled(int position) {
                String val = brands[position];

                if (val.equals(getResources()
                        .getString(R.string.dashed_divider))) {
                    return false;
                } else {

                    return true;
                }
            }

            @Override
            public boolean areAllItemsEnabled() {

                return false;
            }

        };

        spinnerBrandAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandField.setAdapter(spinnerBrandAdapter);

        // carBrandId was already shifted by one in setBrand, and it stays 0 if setBrand was never
        // called.
        brandField.setSelection(carBrandId);
        brandField
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(
                            AdapterView<?> parentView,
                            View selectedItemView, int position, long id) {

                        Typeface font = Typeface
                                .createFromAsset(
                                        getActivity()
                                                .getAssets(),
                                        "fonts/Roboto_Regular.ttf");
                        // Child 0 of the spinner is the view showing the current selection, so the
                        // font is applied to it again after each selection.
                        if (parentView.getChildAt(0) != null)
                            ((TextView) parentView.getChildAt(0))
                                    .setTypeface(font);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        lGarages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The name comes from the adapter, while the id and address come from the
                // fragment's lists at the same position. This works because
                // refreshGaragesRecylclerView builds the adapter from those same lists.
                String name = (String) parent
                        .getItemAtPosition(position);
                String garageId = dbIds.get(position);
                String address = dbAddresses.get(
                        position).trim();
                mListener.chooseGarage(name, garageId, address,
                        screenType);
                Log.d("onItemClick", "" + name);

            }
        });

        // The sync runs asynchronously, so the refresh below first shows the current local data,
        // and onPostExecute refreshes it again once the update is done.
        syncGarages();

        refreshGaragesRecylclerView();

        return view;

    }

    public void refreshGaragesRecylclerView() {
        // The filtered search is used when either field has text; all garages are loaded only when
        // both the postcode and the selected brand are empty. Any non-empty spinner entry counts
        // as a brand filter.
        Boolean postcodeFilled = (postalCodeField.getText() != null) && (!postalCodeField.getText().toString().isEmpty());
        Boolean brandFilled = (brandField.getSelectedItem() != null) && (!brandField.getSelectedItem().toString().isEmpty());

        if (!postcodeFilled && !brandFilled) {
            loadFromDB();

        } else {
            searchGarages(postalCodeField.getText().toString(), brandField
                    .getSelectedItem().toString());
        }
        // A new adapter is needed each time because loadFromDB and searchGarages replace the lists
        // with new objects instead of filling the old ones.
        adapter = new ClaimsGarageArrayAdapter(
                getActivity(), dbNames, dbPhoneNumbers,
                dbAddresses, dbBrands);

        lGarages.setAdapter(adapter);

        lGarages.invalidateViews();

        // When nothing matched, the label shows the no-garages message; otherwise it is hidden
        // with INVISIBLE and keeps its space in the layout.
        if (adapter.getCount() == 0) {
            noItemsFound.setVisibility(View.VISIBLE);
            noItemsFound.setText(getResources().getString(
                    R.string.garageNoFoundClaims));
        } else {
            noItemsFound.setVisibility(View.INVISIBLE);
        }
    }

    // updates the garages from the server at most once every 5 minutes
    private void syncGarages() {
        if (isNetworkAvailable(getActivity())) {

            // The pattern expects the stored date to end with a numeric zone offset such as +0100.
            String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,
                    Locale.US);

            sdf.setTimeZone(TimeZone.getTimeZone("CET"));
            String garageLastUpdateDate = DataManager
                    .getGaragesLastUpdateDate(getActivity());
            System.out.println("garageLastUpdateDate"
                    + garageLastUpdateDate);
            Date newDateForm;
            // With no stored date a sync always starts. With one, it starts only if the stored
            // time plus five minutes has already passed. For example, a stored 10:00 gives 10:05,
            // so a visit at 10:04 skips the sync and one at 10:06 runs it.
            if (garageLastUpdateDate != null) {
                Calendar cal = Calendar.getInstance();

                try {
                    newDateForm = sdf.parse(garageLastUpdateDate);
                    cal.setTime(newDateForm);
                    cal.add(Calendar.MINUTE, 5);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If parsing fails, cal still holds the time it was created, which is before the
                // new Date() below, so a sync still starts.
                newDateForm = cal.getTime();
                if (newDateForm.before(new Date())) {
                    new SFDCUpdateClaimHandler().execute();

                }

            } else {
                new SFDCUpdateClaimHandler().execute();
            }
        }

    }

    /**
     * Runs the server garage update off the UI thread, then reloads the list from the database on
     * the UI thread.
     */
    private class SFDCUpdateClaimHandler extends AsyncTask<Void, Void, Void> {
        // Taken while the fragment is attached; the update still runs if the user leaves first.
        private final Context context = getActivity();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... unused) {
            SFDCGaragesUpdate s = new SFDCGaragesUpdate();
            s.updateGarages(context);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The fragment may have been detached while the update ran; without this check the
            // refresh would touch views and resources with no activity.
            if (getActivity() == null) {
                return;
            }
            refreshGaragesRecylclerView();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    /**
     * Replaces four of the lists but not dbIds or the adapter, and the next
     * refreshGaragesRecylclerView overwrites them again from the database.
     */
    public void overviewData(ArrayList<String> tempNames,
                             ArrayList<String> tempPhoneNumbers,
                             ArrayList<String> tempAddresses,
                             ArrayList<String> tempBrands) {
        dbNames = tempNames;
        dbPhoneNumbers = tempPhoneNumbers;
        dbAddresses = tempAddresses;
        dbBrands = tempBrands;

        Log.d("overviewData", dbNames.size() + "");
    }

    /**
     * Copies each database row into the five lists by column index, building new lists so that an
     * adapter created earlier keeps its old data. An empty result leaves all five lists empty,
     * which later shows the no-garages label.
     */
    private void loadFromDB() {
        DbHelper db = DbHelper.getInstance(getActivity());
        dbResults = db.getGARAGEsData();

        dbNames = new ArrayList<String>();
        dbPhoneNumbers = new ArrayList<String>();
        dbAddresses = new ArrayList<String>();
        dbBrands = new ArrayList<String>();
        dbIds = new ArrayList<String>();

        for (int i = 0; i < dbResults.size(); i++) {
            dbNames.add(dbResults.get(i).get(0));
            dbPhoneNumbers.add(dbResults.get(i).get(1));
            dbAddresses.add(dbResults.get(i).get(2));
            dbBrands.add(dbResults.get(i).get(3));
            dbIds.add(dbResults.get(i).get(4));
        }
    }

    /**
     * Uses the same column mapping as loadFromDB, but the rows come from the query filtered by
     * postcode and brand.
     */
    private void searchGarages(String postCode, String brand) {

        DbHelper db = DbHelper.getInstance(getActivity());
        dbResults = db.getGARAGEsData(postCode, brand);

        dbNames = new ArrayList<String>();
        dbPhoneNumbers = new ArrayList<String>();
        dbAddresses = new ArrayList<String>();
        dbBrands = new ArrayList<String>();
        dbIds = new ArrayList<String>();

        for (int i = 0; i < dbResults.size(); i++) {
            dbNames.add(dbResults.get(i).get(0));
            dbPhoneNumbers.add(dbResults.get(i).get(1));
            dbAddresses.add(dbResults.get(i).get(2));
            dbBrands.add(dbResults.get(i).get(3));
            dbIds.add(dbResults.get(i).get(4));
        }
    }

    /**
     * Only checks that the system reports an active network; with no connection
     * getActiveNetworkInfo returns null and this returns false.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Stores the spinner index for a brand id; for example, brand id 0 selects spinner entry 1. It
     * is applied only when onCreateView builds the spinner, so it must be called before the view
     * exists.
     */
    public void setBrand(int brandId) {
        // shifted by one to match the spinner entries
        brandId++;

        this.carBrandId = brandId;
    }

    /**
     * userProfile always ends up as whatever DataManager.loadUserProfile returns, and onCreateView
     * reads its postcode right after this call.
     */
    private void restoreProfileData() {
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        userProfile = DataManager.loadUserProfile(getActivity());

    }
}
