/*
 * Checks what the home screen keeps after its startup refresh against the StandIn server's
 * records. It covers the closing days stored in the ClosingHoursCC table and the version message
 * shown in an alert dialog. Each test starts the activity through startHome, which also runs the
 * queued background work, so the refresh has finished before anything is read.
 */
package be.cydador.auto247.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import be.cydador.auto247.StandIn;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class SalesforceRefreshTest {
    @Rule public StandIn standIn = new StandIn();

    /**
     * Reads the stored dates ordered by the first selected column, the date itself, so the result
     * can be compared as an ordered list; the cursor is closed before returning.
     */
    private List<String> storedClosingDays() {
        List<String> days = new ArrayList<>();
        Cursor cursor = DbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT " + DbHelper.KEY_CLOSING_HOURS_CC_DATE + " FROM ClosingHoursCC ORDER BY 1", null);
        while (cursor.moveToNext()) {
            days.add(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_CLOSING_HOURS_CC_DATE)));
        }
        cursor.close();
        return days;
    }

    private CydadorHomeScreen startHome() {
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        standIn.runBackground();
        return home;
    }

    @Test
    public void homeStoresTheComingClosingDaysOfTheContactCentre() {
        startHome();
        // Zero-padded year-month-day strings sort the same way as the dates they hold, so
        // compareTo keeps today and every later day and drops past ones.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<String> expected = new ArrayList<>();
        for (Map<String, String> day : standIn.server.records("Closing_Day_Name__c")) {
            if (day.get("Closing_Day_Date__c").compareTo(today) >= 0) expected.add(day.get("Closing_Day_Date__c"));
        }
        // Stops the test from passing trivially when no coming closing day exists. The list
        // comparison below is order-sensitive, so it also needs the server records in ascending
        // date order.
        assertNotEquals(0, expected.size());
        assertEquals(expected, storedClosingDays());
    }

    @Test
    public void showsTheMessageForThisVersionOnly() {
        startHome();
        // Of the Android rows, the one with version 1.0 is taken as this build's message. The
        // message of any other row, the last one read, must not be the one shown.
        String mine = null, other = null;
        for (Map<String, String> row : standIn.server.records("Mobile_App_Version_Settings__c")) {
            if (!"Android".equals(row.get("Operating_System__c"))) continue;
            if ("1.0".equals(row.get("Version_Number__c"))) mine = row.get("Message_English__c");
            else other = row.get("Message_English__c");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals(mine, shown);
        assertNotEquals(other, shown);
    }
}
