/*
 * Lists offices from the local database through OfficeCursorAdapter, together with a
 * String-to-Boolean open map, and shows each office's name in the user's language. onCreateView
 * binds the list for the profile language. When a network is active and the stored last-update
 * time is missing or more than five minutes old, it starts SFDCRefreshHandler, which updates
 * closing hours and offices in the background and then rebinds the list on the UI thread.
 * Options-menu items either reload the list for a region code or open the favourite office. Row
 * taps and the favourite item both go to the hosting activity through mListener, so onAttach must
 * have set it first.
 */
package be.cydador.auto247.offices;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class OfficesFragment extends Fragment {

    /**
     * The same codes serve as the profile language and as the region value passed to
     * getAllOfficesForRegion.
     */
    public static final int DUTCH = 0;
    public static final int FRENCH = 1;
    public static final int ENGLISH = 2;
    RelativeLayout view;
    UserProfile userProfile;
    /**
     * Fetched from SFDCOfficesUpdate.getOfficeClosingHours and handed to every adapter built here;
     * getOfficesByRegion reuses whatever map was fetched last.
     */
    HashMap<String, Boolean> officeOpenMap;
    public static final String KEY_OFFICE_CYDADOR_ID = "_id";
    public static final String KEY_OFFICE_NAME_NL = "Name_NL";
    public static final String KEY_OFFICE_NAME_FR = "Name_FR";
    public static final String KEY_OFFICE_NAME_EN = "Name_EN";
    public static final String KEY_OFFICE_PHONE = "Phone";
    ListView lOffices;
    OfficeCursorAdapter dataAdapter;
    OnSubmenuItemSelected mListener;
    MenuItem actionBarItem;
    Cursor selectedOffice;
    Menu officeMenu;
    /**
     * Set to the chosen code by the region items and to 3 by the favourite item; 3 matches none of
     * the codes above.
     */
    int lastSelectedMenuOption = 3;


    public static OfficesFragment newInstance() {
        OfficesFragment f = new OfficesFragment();
        return f;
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

        getActivity().setTitle(getString(R.string.offices));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is kept because findItem runs here before inflation and can return null; the
        // later methods retry the lookup through officeMenu.
        officeMenu = menu;
        actionBarItem = officeMenu.findItem(R.id.offices_menu);

        inflater.inflate(R.menu.offices_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // officeMenu must already have been set by onCreateOptionsMenu, or this lookup throws.
        if (actionBarItem == null) {
            actionBarItem = officeMenu.findItem(R.id.offices_menu);
        }

        // Each region item reloads the list first and then retitles the action-bar item, so the
        // title names the region now shown.
        switch (item.getItemId()) {
            case R.id.menu_dutch:
                getOfficesByRegion(DUTCH); //Dutch
                actionBarItem.setTitle(getResources().getString(R.string.Dutch));
                lastSelectedMenuOption = DUTCH;
                break;

            case R.id.menu_french:
                getOfficesByRegion(FRENCH); //French
                actionBarItem.setTitle(getResources().getString(R.string.French));
                lastSelectedMenuOption = FRENCH;
                break;

            case R.id.menu_all:
                getOfficesByRegion(ENGLISH); //English - meaning all

                actionBarItem.setTitle(getResources().getString(R.string.All));
                lastSelectedMenuOption = ENGLISH;
                break;

            case R.id.menu_favorite:
                // A null or empty stored id shows a toast instead of opening a detail screen.
                String favOfficeId = DataManager.getFavOfficeId(getActivity());

                if (favOfficeId != null && !favOfficeId.isEmpty()) {
                    DbHelper db = DbHelper.getInstance(getActivity());
                    Cursor cursor = db.getOfficeByIDForHome(favOfficeId, DataManager.loadUserProfile(getActivity()).getiIdLanguage());

                    String officeNameFav = "";
                    if (cursor.moveToPosition(0)) {
                        // Column 2 of this cursor is the phone number; the name is column 1, as in
                        // the list cursor.
                        officeNameFav = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2)));
                    }

                    // The cursor is closed as soon as its one value has been read; if it had no
                    // row, the detail screen still opens with an empty name.
                    cursor.close();
                    mListener.openOfficeDetailed(favOfficeId, officeNameFav);

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_favourite_office_message), Toast.LENGTH_SHORT).show();
                }
                lastSelectedMenuOption = 3;
                break;

        }
        // True is returned for every item, including unmatched ids, so the event is always treated
        // as handled.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The profile is reloaded on each menu preparation, and a new UserProfile stands in when
        // none is stored.
        userProfile = DataManager.loadUserProfile(getActivity());
        if (userProfile == null) {
            userProfile = new UserProfile();
        }

        if (actionBarItem == null) {
            actionBarItem = officeMenu.findItem(R.id.offices_menu);
        }

        // The title follows the profile language, not lastSelectedMenuOption; a language value
        // outside 0–2 leaves the title unchanged.
        switch (userProfile.getiIdLanguage()) {
            case DUTCH:
                actionBarItem.setTitle(getResources().getString(R.string.Dutch));
                break;
            case FRENCH:
                actionBarItem.setTitle(getResources().getString(R.string.French));
                break;
            case ENGLISH:
                actionBarItem.setTitle(getResources().getString(R.string.All));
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
        try {
            // A host that does not implement OnSubmenuItemSelected fails here at attach time
            // rather than at the first click.
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = (RelativeLayout) inflater.inflate(R.layout.activity_offices, container, false);

        this.lOffices = (ListView) view.findViewById(R.id.officesListView);

        getActivity().setTitle(getString(R.string.offices));

        userProfile = DataManager.loadUserProfile(getActivity());
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        DbHelper db = DbHelper.getInstance(getActivity());

        // The profile language is passed both as the language and as the region, so the first list
        // matches what the menu item for that language would show.
        Cursor cursor = db.getAllOfficesForRegion(DataManager.loadUserProfile(getActivity()).getiIdLanguage(), DataManager.loadUserProfile(getActivity()).getiIdLanguage());

        String[] columns = null;
        // The name column follows the language, and any value other than 0 or 1 falls back to
        // Name_EN; the array order must match the view ids in to.
        if (userProfile.getiIdLanguage() == DUTCH) {
            columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_NL, KEY_OFFICE_PHONE};
        } else if (userProfile.getiIdLanguage() == FRENCH) {
            columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_FR, KEY_OFFICE_PHONE};
        } else {
            columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_EN, KEY_OFFICE_PHONE};
        }


        System.out.println("cursor" + cursor);

        // Paired with columns by position: id, name, phone.
        int[] to = new int[]{R.id.officeCydadorID, R.id.OfficeName, R.id.OfficePhone};

        SFDCOfficesUpdate ofupd = new SFDCOfficesUpdate();
        // This map reflects the stored data before any refresh below has run.
        officeOpenMap = ofupd.getOfficeClosingHours();

        this.dataAdapter = new OfficeCursorAdapter(view.getContext(), R.layout.activity_office_row, cursor, columns, to, 0, officeOpenMap);

        this.lOffices.setAdapter(this.dataAdapter);

        this.lOffices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                String officeId = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CYDADOR_ID));
                // The name is read from column index 1 of the row cursor, so the query must keep
                // the name in that position.
                String officeName = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));

                mListener.openOfficeDetailed(officeId, officeName);
            }
        });

        // No refresh is attempted offline, and the list keeps the local data.
        if (isNetworkAvailable(getActivity())) {

            String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
            // The pattern ends in Z, so an offset in the stored string decides the instant; CET
            // applies only where the string has no offset of its own.
            sdf.setTimeZone(TimeZone.getTimeZone("CET"));

            String officesLastUpdateDate = DataManager.getOfficesLastUpdateDate(getActivity());
            System.out.println("officesLastUpdateDate" + officesLastUpdateDate);
            //check if we need to refresh office data
            if (officesLastUpdateDate != null) {
                // Example: a stored time of 10:00 gives a threshold of 10:05, so at 10:04 nothing
                // happens and at 10:06 a refresh starts.
                Calendar cal = Calendar.getInstance();
                try {
                    Date newDateForm = sdf.parse(officesLastUpdateDate);
                    cal.setTime(newDateForm);
                    cal.add(Calendar.MINUTE, 5);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date newDateForm = cal.getTime();

                //if last refresh was more than 5 mins ago refresh data
                if (newDateForm.before(new Date())) {
                    new SFDCRefreshHandler().execute();
                }
            } else {
                // A missing date means offices were never refreshed, so a refresh always starts.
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
     * view must already exist, so this works only after onCreateView. The name column follows the
     * userProfile field, not menuValue, and the adapter and click listener are rebuilt on every
     * call.
     */
    public void getOfficesByRegion(int menuValue) {
        DbHelper db = DbHelper.getInstance(getActivity());

        Cursor cursor = db.getAllOfficesForRegion(DataManager.loadUserProfile(getActivity()).getiIdLanguage(), menuValue);

        String[] columns = null;
        if (userProfile.getiIdLanguage() == DUTCH) {
            columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_NL, KEY_OFFICE_PHONE};
        } else if (userProfile.getiIdLanguage() == FRENCH) {
            columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_FR, KEY_OFFICE_PHONE};
        } else {
            columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_EN, KEY_OFFICE_PHONE};
        }

        System.out.println("---------------UPDATE BY REGION cursor" + cursor);

        int[] to = new int[]{R.id.officeCydadorID, R.id.OfficeName, R.id.OfficePhone};
        this.dataAdapter = new OfficeCursorAdapter(view.getContext(), R.layout.activity_office_row, cursor, columns, to, 0, officeOpenMap);
        System.out.println("---------------UPDATE BY REGION officeOpenMap" + officeOpenMap);

        // The list view is looked up again from the inflated layout before the new adapter is set.
        this.lOffices = (ListView) view.findViewById(R.id.officesListView);

        this.lOffices.setAdapter(this.dataAdapter);

        this.lOffices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                String officeId = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CYDADOR_ID));
                String officeName = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));

                mListener.openOfficeDetailed(officeId, officeName);
            }
        });

    }

    /**
     * Returns true whenever any active network info exists; its connected state is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Runs the two remote updates off the UI thread, then requeries the database and rebinds the
     * list in onPostExecute.
     */
    private class SFDCRefreshHandler extends AsyncTask<Void, Void, Void> {
        // Taken while the fragment is attached; the update still runs if the user leaves first.
        private final Context context = getActivity();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Closing hours are updated before offices, and both run before the map is fetched
            // again in onPostExecute.
            SFDCClosingHoursOfficesUpdate.updateOfficeClosingHours(context);
            SFDCOfficesUpdate st = new SFDCOfficesUpdate();
            st.updateOffices(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // Without an activity the fragment is detached, so the UI step is skipped; the
            // database was still updated and is read on the next display.
            if (getActivity() == null) {
                return;
            }
            DbHelper db = DbHelper.getInstance(getActivity());

            // The same query as the first load, so a region picked from the menu is replaced by
            // the profile-language list once the refresh ends.
            Cursor cursor = db.getAllOfficesForRegion(DataManager.loadUserProfile(getActivity()).getiIdLanguage(), DataManager.loadUserProfile(getActivity()).getiIdLanguage());
            String[] columns = null;
            if (userProfile.getiIdLanguage() == DUTCH) {
                columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_NL, KEY_OFFICE_PHONE};
            } else if (userProfile.getiIdLanguage() == FRENCH) {
                columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_FR, KEY_OFFICE_PHONE};
            } else {
                columns = new String[]{KEY_OFFICE_CYDADOR_ID, KEY_OFFICE_NAME_EN, KEY_OFFICE_PHONE};
            }

            System.out.println("cursor" + cursor);

            int[] to = new int[]{R.id.officeCydadorID, R.id.OfficeName, R.id.OfficePhone};


            SFDCOfficesUpdate ofupd = new SFDCOfficesUpdate();
            // This map is fetched after both updates, so it carries the refreshed closing hours.
            officeOpenMap = ofupd.getOfficeClosingHours();

            // Only the first time, when no adapter is set yet, is a new adapter built; otherwise
            // the existing adapter takes the freshly queried cursor, so rows rebuilt from the
            // database by updateOffices are shown with the new closing-hours map.
            if (OfficesFragment.this.lOffices.getAdapter() == null) {
                OfficesFragment.this.dataAdapter = new OfficeCursorAdapter(view.getContext(), R.layout.activity_office_row, cursor, columns, to, 0, officeOpenMap);
                OfficesFragment.this.lOffices.setAdapter(OfficesFragment.this.dataAdapter);
            } else {
                ((OfficeCursorAdapter) OfficesFragment.this.lOffices.getAdapter()).changeCursor(cursor);
                ((OfficeCursorAdapter) OfficesFragment.this.lOffices.getAdapter()).refill(officeOpenMap);
            }

        }
    }

}
