/*
 * Exercises the case where sending a finished theft declaration fails: with the StandIn rule built
 * from "wrong", the test fills the theft flow up to step 5 through TheftDeclarationTest's helpers,
 * presses send, and chooses the negative button of the dialog that follows. It then checks that an
 * e-mail chooser carrying the claim's text was started, that the claim stays listed in the
 * database but is no longer the one in progress, and that a new declaration opens at
 * TheftTypeStep1.
 */
package be.cydador.auto247.theft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.contact.ContactTest;
import be.cydador.auto247.data.Claim;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class TheftSendFailureTest {
    @Rule public StandIn standIn = new StandIn("wrong");

    @Test
    public void refusedSendOffersTheClaimByEmailAndThenClosesIt() {
        // Registers one com.google account in the shadow AccountManager before any screen is
        // built, so code that reads the device accounts finds it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ann@example.be", "com.google"));
        CydadorHomeScreen home = TheftDeclarationTest.declareUpToStep5();
        TheftDeclarationTest.click(home, R.id.sendCydadorButton);
        // Runs the work held by the StandIn rule, so the send's outcome reaches the screen before
        // the latest dialog is read.
        standIn.runBackground();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets work posted to the main thread by the button click run, so the started chooser is
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("PV-77"));

        // The e-mailed claim is kept in My claims but is no longer the claim in progress.
        assertNull(DataManager.loadClaimTheft(home));
        assertEquals(1, Claim.getClaimsFromDB(home).getCount());
        ContactTest.findText(home.getWindow().getDecorView(), home.getString(R.string.tab_home)).performClick();
        ShadowLooper.idleMainLooper();
        // Starting a fresh declaration from the home tab must open at the first step, which shows
        // the e-mailed claim is not resumed.
        TheftDeclarationTest.pickOther(home, 0);
        assertTrue(TheftDeclarationTest.shown(home) instanceof TheftTypeStep1);
    }
}
