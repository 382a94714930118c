/*
 * Hosts GaragesFragment in the fragFrame container. onCreate loads every garage from the database
 * into four parallel lists, commits the fragment, then passes the lists to it through
 * overviewData. onStart and onStop open and close a FlurryAgent session.
 */
package be.cydador.auto247.garages;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import be.cydador.auto247.R;
import be.cydador.auto247.data.DbHelper;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Activity which displays a list of all garages. It is used as the
 * container for the GaragesFragment.
 */
public class GaragesOverview extends ActionBarActivity {
    GaragesFragment garFragment;

    /**
     * Rows from DbHelper, each read as name, phone, address and brand at indices 0 to 3.
     */
    ArrayList<ArrayList<String>> dbResults;
    ArrayList<String> dbNames = new ArrayList<String>();
    ArrayList<String> dbPhoneNumbers = new ArrayList<String>();
    ArrayList<String> dbAddresses = new ArrayList<String>();
    ArrayList<String> dbBrands = new ArrayList<String>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out
                .println("----------------------------------OnCreate--------------------");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.garages_table);

        // open DB to load data
        loadFromDB();

        // Create and add the fragment
        FragmentManager fragman = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragman.beginTransaction();
        garFragment = new GaragesFragment();
        fragTransaction
                .replace(R.id.fragFrame, garFragment, "LIST");
        // commit only schedules the transaction, so the fragment has no views yet when
        // overviewData is called below. Its later onCreateView refresh reloads and reassigns its
        // own lists.
        fragTransaction.commit();
        Log.d("onCreate", "" + dbNames.size());

        garFragment.overviewData(dbNames, dbPhoneNumbers, dbAddresses, dbBrands);

    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Appends to the lists without clearing them first. They start empty because this is called
     * once, from onCreate.
     */
    private void loadFromDB() {
        DbHelper db = DbHelper.getInstance(this);
        dbResults = db.getGARAGEsData();
        for (int i = 0; i < dbResults.size(); i++) {
            dbNames.add(dbResults.get(i).get(0));
            dbPhoneNumbers.add(dbResults.get(i).get(1));
            dbAddresses.add(dbResults.get(i).get(2));
            dbBrands.add(dbResults.get(i).get(3));
        }
        System.out
                .println("----------------------loadFromDB--------------------"
                        + dbNames);
    }

}
