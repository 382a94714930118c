/*
 * Shows the offices stored in the local database in a list, with the displayed name column and the
 * menu title following the user profile's language. onCreateView binds a DbHelper cursor and the
 * closing-hours map from SFDCOfficesUpdate to an OfficeCursorAdapter. When a network is present
 * and the stored last-update time is missing or more than five minutes old, it also starts
 * SFDCRefreshHandler. That task runs the two SFDC updates off the main thread, then swaps a fresh
 * cursor and map into the list. The options menu re-queries by region or opens the favourite
 * office, and list taps and the favourite both go through the host's OnSubmenuItemSelected
 * callback, stored in onAttach.
 */
package be.cydador.auto247.contact.offices;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.OfficeCursorAdapter;
import be.cydador.auto247.data.SFDCClosingHoursOfficesUpdate;
import be.cydador.auto247.data.SFDCOfficesUpdate;
import be.cydador.auto247.data.UserProfile;

import com.flurry.android.FlurryAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class OfficesFragment extends Fragment {
    /**
     * Cursor column names; _id is also read back on item click, and only one of the three name
     * columns is shown, picked by the profile language.
     */
    public final static String KEY_OFFICE_CYDADOR_ID = "_id";
    public final static String KEY_OFFICE_NAME_NL = "Name_NL";
    public final static String KEY_OFFICE_NAME_FR = "Name_FR";
    public final static String KEY_OFFICE_NAME_EN = "Name_EN";
    public final static String KEY_OFFICE_PHONE = "Phone";

    /**
     * Language codes compared with UserProfile.getiIdLanguage(); the menu also passes them to
     * getAllOfficesForRegion as region values, with ENGLISH sent for the All choice.
     */
    public final static int DUTCH = 0;
    public final static int FRENCH = 1;
    public final static int ENGLISH = 2;


    ListView lOffices;
    RelativeLayout view;
    OfficeCursorAdapter dataAdapter;
    /**
     * Closing-hours map from SFDCOfficesUpdate; set in onCreateView and after each refresh, and
     * reused as it is by getOfficesByRegion.
     */
    HashMap<String,Boolean> officeOpenMap;
    /**
     * Host activity cast in onAttach; used to open an office's detail screen.
     */
    OnSubmenuItemSelected mListener;
    UserProfile userProfile;

    Cursor selectedOffice;

    /**
     * Menu item whose title shows the current region choice; looked up in officeMenu wherever it
     * is still null.
     */
    MenuItem actionBarItem;
    Menu officeMenu;
    int lastSelectedMenuOption  = 3;




    public static OfficesFragment newInstance() {
        OfficesFragment fragment = new OfficesFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
          public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.setMenuVisibility(true);
        getActivity().setTitle(getString(R.string.offices));
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.logEvent("contact_offices_list_shown");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent("contact_offices_list_shown");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept so the later handlers can look up the region item in it.
        officeMenu = menu;
        actionBarItem =  officeMenu.findItem(R.id.offices_menu);
        inflater.inflate(R.menu.offices_menu, menu);
    }

    //Called onClick the options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The title is set below, so the item is looked up again while it is still null.
        if (actionBarItem == null) {
            actionBarItem = officeMenu.findItem(R.id.offices_menu);
        }

        // Handle item selection
        switch (item.getItemId()) {
            // Each region choice re-queries the list and puts the matching label on the menu item;
            // menu_all sends ENGLISH (2) as the region.
            case R.id.menu_dutch:
                getOfficesByRegion(DUTCH);
                actionBarItem.setTitle(getResources().getString(R.string.Dutch));
                lastSelectedMenuOption = DUTCH;
                break;
            case R.id.menu_french:
                getOfficesByRegion(FRENCH);
                actionBarItem.setTitle(getResources().getString(R.string.French));
                lastSelectedMenuOption = FRENCH;
                break;
            case R.id.menu_all:
                getOfficesByRegion(ENGLISH);
                actionBarItem.setTitle(getResources().getString(R.string.All));
                lastSelectedMenuOption = ENGLISH;
                break;
            case R.id.menu_favorite:
                // favorite office id
                String favOfficeId = DataManager.getFavOfficeId(getActivity());
                // A null or empty stored id means no favourite is set, so only a toast is shown
                // and no query runs.
                if(favOfficeId == null || favOfficeId.isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_favourite_office_message), Toast.LENGTH_SHORT).show();
                }
                else{
                    DbHelper db = DbHelper.getInstance(getActivity());
                    Cursor cursor = db.getOfficeByIDForHome(favOfficeId,(DataManager.loadUserProfile(getActivity())).getiIdLanguage());
                    String officeNameFav = "";
                    // Column 1 of this query is the office name; if no row is found an
                    // empty name is passed on.
                    if (cursor.moveToPosition(0)) {
                        officeNameFav = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
                    }
                    cursor.close();
                    // The detail screen opens even when no row matched, with the empty name.
                    mListener.openOfficeDetailed(favOfficeId, officeNameFav);
                }
                lastSelectedMenuOption = 3;
                break;

            }

        // Every item, including ones not handled above, is reported as consumed.
        return true;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title follows the profile language on each call, not the last menu choice; a null
        // profile falls back to a default UserProfile, and a language outside 0 to 2 leaves the
        // title as it is.
        userProfile = DataManager.loadUserProfile(getActivity());
        if (userProfile == null) {
            userProfile = new UserProfile();
        }

        if (actionBarItem == null) {
            actionBarItem =  officeMenu.findItem(R.id.offices_menu);
        }

        switch (userProfile.getiIdLanguage())
        {
            case DUTCH:
                actionBarItem.setTitle(getResources().getString(R.string.Dutch));
                break;
            case FRENCH:
                actionBarItem.setTitle(getResources().getString(R.string.French));
                break;
            case ENGLISH:
                actionBarItem.setTitle(getResources().getString(R.string.All));
                break;
            default:
                break;

        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the host activity has implemented the callback interface
        // If not, it throws an exception
        try {
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list shows local rows at once; a refresh, when started below, rebinds it later from
        // onPostExecute.
        view = (RelativeLayout) inflater.inflate(R.layout.activity_offices, container, false);
        lOffices = (ListView) view.findViewById(R.id.officesListView);
        getActivity().setTitle(getString(R.string.offices));

        userProfile = DataManager.loadUserProfile(getActivity());
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        DbHelper db = DbHelper.getInstance(getActivity());
        // The profile language is passed both as the language and as the region.
        Cursor cursor = db.getAllOfficesForRegion((DataManager.loadUserProfile(getActivity())).getiIdLanguage(),
                                                  (DataManager.loadUserProfile(getActivity())).getiIdLanguage());
        String[] columns;

        // Any language other than Dutch and French is English; the middle column picks the name
        // column that the row layout shows as OfficeName.
        if (userProfile.getiIdLanguage() == DUTCH) {
            columns = new String[] {
                    KEY_OFFICE_CYDADOR_ID,
                    KEY_OFFICE_NAME_NL,
                    KEY_OFFICE_PHONE
            };
        }
        else if (userProfile.getiIdLanguage() == FRENCH) {
            columns = new String[] {
                    KEY_OFFICE_CYDADOR_ID,
                    KEY_OFFICE_NAME_FR,
                    KEY_OFFICE_PHONE
            };
        }
        else {
            columns = new String[] {
                    KEY_OFFICE_CYDADOR_ID,
                    KEY_OFFICE_NAME_EN,
                    KEY_OFFICE_PHONE
            };
        }

        System.out.println("cursor"+cursor);
        // Bound by index to columns: for a Dutch profile, _id goes to officeCydadorID, Name_NL to
        // OfficeName and Phone to OfficePhone.
        int[] to = new int[] {
                R.id.officeCydadorID,
                R.id.OfficeName,
                R.id.OfficePhone
        };

        // Read before this screen's refresh runs; onPostExecute reads it again once the updates
        // finish.
        SFDCOfficesUpdate ofupd = new SFDCOfficesUpdate();
        officeOpenMap =  ofupd.getOfficeClosingHours();

        dataAdapter = new OfficeCursorAdapter(view.getContext(), R.layout.activity_office_row, cursor, columns , to, 0, officeOpenMap);
        lOffices.setAdapter(dataAdapter);


        lOffices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // The item is the cursor moved to the tapped row; the id comes from _id and the
                // name from whatever column sits at index 1.
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                String officeId = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CYDADOR_ID));
                String officeName = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
                mListener.openOfficeDetailed(officeId, officeName);
            }
        });

        // A refresh is started only when a network is reported; without one the local rows stay as
        // they are.
        if (isNetworkAvailable(getActivity())) {
            // The Z field reads a numeric offset such as +0100 from the stored string.
            String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("CET"));

            String officesLastUpdateDate = DataManager.getOfficesLastUpdateDate(getActivity());
            System.out.println("officesLastUpdateDate"+officesLastUpdateDate);
            if (officesLastUpdateDate != null) {
                // refresh when the last update is more than 5 minutes old
                Calendar cal = Calendar.getInstance();
                try {
                    Date newDateForm = sdf.parse(officesLastUpdateDate);
                    cal.setTime(newDateForm);
                    cal.add(Calendar.MINUTE, 5);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date newDateForm = cal.getTime();
                Date currentDate = new Date();
                if (newDateForm.before(currentDate)) {
                    new SFDCRefreshHandler().execute();
                }
            } else {
                // No stored date means no update is known, so a refresh is started.
                new SFDCRefreshHandler().execute();
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the two SFDC updates on a background thread and rebinds the list on the main thread
     * when they finish; it reads and writes the fragment's lOffices, view, userProfile and
     * officeOpenMap.
     */
    private class SFDCRefreshHandler extends AsyncTask<Void, Void, Void> {
        // Taken while the fragment is attached; the update still runs if the user leaves first.
        private final Context context = getActivity();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Closing hours are updated before the office list; both calls block only this worker
            // thread.
            SFDCClosingHoursOfficesUpdate.updateOfficeClosingHours(context);
            SFDCOfficesUpdate st =new SFDCOfficesUpdate();
            st.updateOffices(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Returns when the fragment is no longer attached, so no database or view work runs
            // for a screen that is gone.
            if (getActivity() == null) {
                return;
            }
            DbHelper db = DbHelper.getInstance(getActivity());
            // Uses the profile language as both language and region, so a region picked in the
            // menu is replaced by the profile's one after a refresh.
            Cursor cursor = db.getAllOfficesForRegion((DataManager.loadUserProfile(getActivity())).getiIdLanguage(), (DataManager.loadUserProfile(getActivity())).getiIdLanguage());
            String[] columns;
            // Columns follow the userProfile field loaded in onCreateView or onPrepareOptionsMenu,
            // not the profile re-read just above.
            if (userProfile.getiIdLanguage() == DUTCH)
            {
                // Array of column names to read the displayed ("from") result within DB/Cursor
                columns = new String[]{
                        OfficesFragment.KEY_OFFICE_CYDADOR_ID,
                        OfficesFragment.KEY_OFFICE_NAME_NL,
                        OfficesFragment.KEY_OFFICE_PHONE
                };
            } else if (userProfile.getiIdLanguage() == FRENCH)
            {
                columns = new String[]{
                        OfficesFragment.KEY_OFFICE_CYDADOR_ID,
                        OfficesFragment.KEY_OFFICE_NAME_FR,
                        OfficesFragment.KEY_OFFICE_PHONE
                };
            } else {
                columns = new String[]{
                        OfficesFragment.KEY_OFFICE_CYDADOR_ID,
                        OfficesFragment.KEY_OFFICE_NAME_EN,
                        OfficesFragment.KEY_OFFICE_PHONE
                };
            }

            System.out.println("cursor" + cursor);
            int[] to = new int[] {
                    R.id.officeCydadorID,
                    R.id.OfficeName,
                    R.id.OfficePhone
            };

            SFDCOfficesUpdate ofupd = new SFDCOfficesUpdate();
            officeOpenMap =  ofupd.getOfficeClosingHours();

            // After onCreateView the list already has an adapter, so normally it takes the cursor
            // from this query, with the rows that updateOffices rebuilt, and the new closing-hours map.
            if(lOffices.getAdapter() == null) {
                dataAdapter = new OfficeCursorAdapter(view.getContext(), R.layout.activity_office_row, cursor,columns, to, 0, officeOpenMap);
                lOffices.setAdapter(dataAdapter);
            }
            else{
                ((OfficeCursorAdapter)lOffices.getAdapter()).changeCursor(cursor);
                ((OfficeCursorAdapter)lOffices.getAdapter()).refill(officeOpenMap);
            }

        }
    }

    /**
     * Rebinds the list with the offices for the chosen region, keeping the name column of the
     * loaded profile; it needs onCreateView to have run, since it uses view and userProfile.
     */
    public void getOfficesByRegion(int menuValue){
        DbHelper db = DbHelper.getInstance(getActivity());
        // The first argument stays the profile language; only the region comes from the menu
        // value.
        Cursor cursor = db.getAllOfficesForRegion((DataManager.loadUserProfile(getActivity())).getiIdLanguage(),
                                                  menuValue);
        String[] columns;
        if (userProfile.getiIdLanguage() == DUTCH)
        {
            columns  = new String[] {
                    KEY_OFFICE_CYDADOR_ID,
                    KEY_OFFICE_NAME_NL,
                    KEY_OFFICE_PHONE
            };
        }
        else if (userProfile.getiIdLanguage() == FRENCH)
        {
            columns  = new String[] {
                    KEY_OFFICE_CYDADOR_ID,
                    KEY_OFFICE_NAME_FR,
                    KEY_OFFICE_PHONE
            };
        }
        else{
            columns  = new String[] {
                    KEY_OFFICE_CYDADOR_ID,
                    KEY_OFFICE_NAME_EN,
                    KEY_OFFICE_PHONE
            };
        }
        System.out.println("---------------UPDATE BY REGION cursor"+cursor);
        int[] to = new int[] {
                R.id.officeCydadorID,
                R.id.OfficeName,
                R.id.OfficePhone
        };
        // A new adapter is built on each call, with the closing-hours map from the last load or
        // refresh.
        dataAdapter = new OfficeCursorAdapter(view.getContext(), R.layout.activity_office_row, cursor, columns , to, 0, officeOpenMap);
        System.out.println("---------------UPDATE BY REGION officeOpenMap"+officeOpenMap);
        lOffices = (ListView) view.findViewById(R.id.officesListView);
        lOffices.setAdapter(dataAdapter);
        // The listener is set again on the looked-up list; it reads the id and the index-1 name as
        // in onCreateView.
        lOffices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                String officeId = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CYDADOR_ID));
                String officeName = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
                mListener.openOfficeDetailed(officeId, officeName);
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network; it does not check whether
        // that network is connected.
        return conMgr.getActiveNetworkInfo() != null;
    }
}
