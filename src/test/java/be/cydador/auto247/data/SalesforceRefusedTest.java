/*
 * Starts the home screen with a StandIn rule holding a different password and checks that the
 * refused refresh leaves no trace: no closing days in the table, no last-update date and no alert
 * dialog.
 */
package be.cydador.auto247.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import be.cydador.auto247.StandIn;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class SalesforceRefusedTest {
    @Rule public StandIn standIn = new StandIn("another password");

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsStored() {
        Robolectric.buildActivity(CydadorHomeScreen.class).setup();
        // Runs the background refresh to its end, so the checks below see its final outcome rather
        // than work still pending.
        standIn.runBackground();
        assertEquals(0, DbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM ClosingHoursCC", null).getCount());
        assertNull(DataManager.getCCClosingHoursLastUpdateDate(RuntimeEnvironment.getApplication()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
