/*
 * Lists garages from the local database in a RecyclerView, filtered by a postal code field and a
 * brand spinner. onCreateView wires up the views, copies any values given through setPostalCode
 * and setBrand into the fields, then calls syncGarages and refreshGaragesRecylclerView.
 * syncGarages may start an SFDCUpdateHandler task in the background, and that task refreshes the
 * list again when it finishes. Each refresh rebuilds four parallel lists of names, phone numbers,
 * addresses and brands, and hands them to a new GarageArrayAdapterNew.
 */
package be.cydador.auto247.garages;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.SFDCGaragesUpdate;
import android.support.v7.widget.DividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment which displays a list of garages, filterable by postal code and brand.
 */
public class GaragesFragment extends Fragment {
    public static final int DUTCH = 0;
    public static final int FRENCH = 1;
    public static final int ENGLISH = 2;

    public static GaragesFragment newInstance() {
        GaragesFragment fragment = new GaragesFragment();
        return fragment;
    }

    public GaragesFragment() {
        //Mandatory empty contructor
    }

    RecyclerView garagesRecyclerView;
    GarageArrayAdapterNew adapter;
    TextView noItemsFoundTextView;
    RelativeLayout view;
    /**
     * These four lists run in parallel, so index i in each describes the same garage. Each
     * refresh, and each overviewData call, replaces the whole set, and the adapter gets whichever
     * set was assigned last.
     */
    ArrayList<String> dbNames = new ArrayList<String>();
    ArrayList<String> dbPhoneNumbers = new ArrayList<String>();
    ArrayList<String> dbAddresses = new ArrayList<String>();
    ArrayList<String> dbBrands = new ArrayList<String>();
    /**
     * Each inner list is one garage row, read as name, phone, address and brand at indices 0 to 3.
     */
    ArrayList<ArrayList<String>> dbResults;

    ImageButton searchButton;
    public EditText postalCodeField;
    public Spinner brandField;
    /**
     * The fields are only pre-filled from these in onCreateView, and only when they are non-null
     * and non-empty. They must therefore be set before the view is created; setting them later
     * does not update the fields.
     */
    public String postalCode, brand;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(getString(R.string.repairers));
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
                R.layout.activity_garages_home_screen, container, false);

        postalCodeField = (EditText) view.findViewById(R.id.ePostalCode);
        noItemsFoundTextView = (TextView) view
                .findViewById(R.id.noItemsFoundLabel);
        brandField = (Spinner) view.findViewById(R.id.sBrand);
        garagesRecyclerView = (RecyclerView) view
                .findViewById(R.id.allGarages);

        if (postalCode != null && !postalCode.isEmpty()) {
            postalCodeField.setText(postalCode);
        }

        // The same array backs both the spinner and the isEnabled check, so positions in the
        // adapter line up with indices in this array.
        final String[] brands = getResources().getStringArray(
                R.array.CarBrandsSearch);
        ArrayAdapter<String> spinnerBrandAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.simple_spinner_item, brands) {

            // The dashed divider entry cannot be selected
            @Override
            public boolean isEnabled(int position) {
                String val = brands[position];
                if (val.equals(getResources().getString(
                        R.string.dashed_divider)))
                    return false;
                else
                    return true;
            }

            @Override
            public boolean areAllItemsEnabled() {
                // Returning false makes the spinner ask isEnabled for each row, so the divider
                // entry can be greyed out and cannot be picked.
                return false;
            }

        };

        spinnerBrandAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandField.setAdapter(spinnerBrandAdapter);

        brandField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // The font is loaded from assets on every selection. Child 0 is the view that
                // shows the current choice, and it can be null before the spinner has laid out its
                // children.
                Typeface font = Typeface.createFromAsset(getActivity()
                        .getAssets(), "fonts/Roboto_Regular.ttf");
                if (parentView.getChildAt(0) != null) {
                    ((TextView) parentView.getChildAt(0)).setTypeface(font);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (brand != null && !brand.isEmpty()) {
            // getPosition matches the stored brand by equality against the CarBrandsSearch
            // entries, so it must be exactly one of those strings.
            brandField.setSelection(spinnerBrandAdapter.getPosition(brand));
        }
        // Divider between RecyclerView entries
        garagesRecyclerView.addItemDecoration(new DividerItemDecoration(garagesRecyclerView
                .getContext(), 1));
        garagesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        searchButton = (ImageButton) view
                .findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshGaragesRecylclerView();
            }
        });

        // syncGarages only starts an asynchronous task, so the refresh below shows the current
        // database contents at once. onPostExecute refreshes again after the update has finished.
        syncGarages();
        refreshGaragesRecylclerView();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * The filtered query runs when either the postal code has text or the spinner has a selected
     * item with text; otherwise every garage is loaded. For example, postal code 1000 with a brand
     * selected calls searchGarages with "1000" and that brand. A new adapter is built on every
     * call, so nothing is updated in place.
     */
    public void refreshGaragesRecylclerView() {
        Boolean postcodeFilled = (postalCodeField.getText() != null && !postalCodeField.getText().toString().isEmpty());
        Boolean brandFilled = (brandField.getSelectedItem() != null && !brandField.getSelectedItem().toString().isEmpty());
        if (postcodeFilled || brandFilled) {
            searchGarages(postalCodeField.getText().toString(), brandField.getSelectedItem().toString());
        } else {
            loadFromDB();
        }
        adapter = new GarageArrayAdapterNew(getActivity(), dbNames,
                dbPhoneNumbers, dbAddresses, dbBrands);
        garagesRecyclerView.setAdapter(adapter);
        // An empty result shows the label, and the label becomes a shortcut that dials the
        // assistance number through AppUtils.
        if (adapter.getItemCount() == 0) {
            noItemsFoundTextView.setVisibility(View.VISIBLE);
            noItemsFoundTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils appU = new AppUtils();
                    appU.makePhoneCall(getActivity(), getString(R.string.assistance_phone_number));
                }
            });
        } else {
            // INVISIBLE hides the label but keeps its space in the layout.
            noItemsFoundTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Nothing happens without a network. With one, a sync starts when no last-update date is
     * stored, or when the stored date plus five minutes is already in the past. For example, a
     * last update at 10:00 gives a threshold of 10:05, so a call at 10:04 is skipped and a call at
     * 10:06 syncs.
     */
    private void syncGarages() {
        if (isNetworkAvailable(getActivity())) {
            //check timer
            String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
            // Because the pattern ends in Z, the stored string carries its own offset such as
            // +0100, and that offset fixes the parsed instant.
            sdf.setTimeZone(TimeZone.getTimeZone("CET"));

            // A null value means no update date has been stored yet, which leads to the first-sync
            // branch.
            String garageLastUpdateDate = DataManager.getGaragesLastUpdateDate(getActivity());
            System.out.println("GARAGE UPDATE: last update date " + garageLastUpdateDate);

            if (garageLastUpdateDate != null) {
                Calendar calendar = Calendar.getInstance();

                try {
                    Date newDateForm = sdf.parse(garageLastUpdateDate);
                    calendar.setTime(newDateForm);
                    // Minimum time between updates
                    calendar.add(Calendar.MINUTE, 5);
                } catch (ParseException e) {
                    System.out.println("GARAGE UPDATE: could not parse last refresh date");
                    e.printStackTrace();
                }
                // If parsing failed, the calendar still holds the moment it was created, with no
                // five-minute offset. The check then compares two almost identical moments.
                Date newDateForm = calendar.getTime();
                if (newDateForm.before(new Date())) {
                    //more than next update time since last update
                    System.out.println("GARAGE UPDATE: will sync - timer checked");
                    new SFDCUpdateHandler().execute();
                } else {
                    System.out.println("GARAGE UPDATE: sync aborted due to timer");
                }
            } else {
                System.out.println("GARAGE UPDATE: will sync - first sync / no timer to check");
                new SFDCUpdateHandler().execute();
            }
        }
    }

    /**
     * The lists are taken by reference, not copied. The refresh in onCreateView reassigns all four
     * fields, so these lists are only shown until that refresh replaces them.
     */
    public void overviewData(ArrayList<String> tempNames,
                             ArrayList<String> tempPhoneNumbers, ArrayList<String> tempAddresses, ArrayList<String> tempBrands) {
        dbNames = tempNames;
        dbPhoneNumbers = tempPhoneNumbers;
        dbAddresses = tempAddresses;
        dbBrands = tempBrands;
        Log.d("overviewData", "" + dbNames.size());
    }

    /**
     * New lists are created rather than cleared, so the adapter built on the previous lists is not
     * changed underneath. Each row needs at least four entries, or get(3) throws.
     */
    private void loadFromDB() {
        DbHelper db = DbHelper.getInstance(getActivity());
        dbResults = db.getGARAGEsData();
        dbNames = new ArrayList<String>();
        dbPhoneNumbers = new ArrayList<String>();
        dbAddresses = new ArrayList<String>();
        dbBrands = new ArrayList<String>();
        for (int i = 0; i < dbResults.size(); i++) {
            ArrayList<String> temp = dbResults.get(i);
            dbNames.add(temp.get(0));
            dbPhoneNumbers.add(temp.get(1));
            dbAddresses.add(temp.get(2));
            dbBrands.add(temp.get(3));

        }
    }

    /**
     * The filter itself is applied by DbHelper. An empty postal code or brand string is passed
     * through as it is.
     */
    private void searchGarages(String postCode, String brand) {
        DbHelper db = DbHelper.getInstance(getActivity());
        dbResults = db.getGARAGEsData(postCode, brand);
        dbNames = new ArrayList<String>();
        dbPhoneNumbers = new ArrayList<String>();
        dbAddresses = new ArrayList<String>();
        dbBrands = new ArrayList<String>();

        for (int i = 0; i < dbResults.size(); i++) {
            dbNames.add(dbResults.get(i).get(0));
            dbPhoneNumbers.add(dbResults.get(i).get(1));
            dbAddresses.add(dbResults.get(i).get(2));
            dbBrands.add(dbResults.get(i).get(3));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network entry exists, not that it is connected.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Synchronizes the garages in the background and refreshes the list afterwards.
     */
    private class SFDCUpdateHandler extends AsyncTask<Void, Void, Void> {
        // Taken while the fragment is attached; the update still runs if the user leaves first.
        private final Context context = getActivity();

        @Override
        protected void onPreExecute() {
            Calendar c = Calendar.getInstance();
            System.out.println("********** Seconds before sync: " + c.get(Calendar.SECOND));
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // invoke the synchronization on a new thread
            SFDCGaragesUpdate garagesUpdate = new SFDCGaragesUpdate();
            // Runs off the UI thread with the context captured when the task was created.
            garagesUpdate.updateGarages(context);
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final Void unused) {
            Calendar c = Calendar.getInstance();
            System.out.println("********** Seconds after sync: " + c.get(Calendar.SECOND));
            // Once the fragment is detached, getActivity returns null and the refresh would pass
            // null to DbHelper and the adapter, so it is skipped. The database update itself has
            // already finished by this point.
            if (getActivity() == null) {
                return;
            }
            // Runs on the UI thread, so the views can be touched.
            refreshGaragesRecylclerView();
        }
    }
}
