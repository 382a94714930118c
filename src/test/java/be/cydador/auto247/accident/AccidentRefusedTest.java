/*
 * Runs the accident declaration against a server that refuses the app's password. It checks both
 * ways out offered after the failed send: keeping the claim on the phone, or e-mailing it with its
 * photos. It reuses AccidentDeclarationTest's helpers and PlaceGeocoder, so the declaration
 * entered matches the successful case.
 */
package be.cydador.auto247.accident;

import static be.cydador.auto247.accident.AccidentDeclarationTest.click;
import static be.cydador.auto247.accident.AccidentDeclarationTest.column;
import static be.cydador.auto247.accident.AccidentDeclarationTest.declareAndSend;
import static be.cydador.auto247.accident.AccidentDeclarationTest.preparePhone;
import static be.cydador.auto247.accident.AccidentDeclarationTest.shown;
import static be.cydador.auto247.accident.AccidentDeclarationTest.start;
import static be.cydador.auto247.accident.AccidentDeclarationTest.storedClaims;
import static be.cydador.auto247.accident.AccidentDeclarationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.contact.ContactTest;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AccidentDeclarationTest.PlaceGeocoder.class)
public class AccidentRefusedTest {
    /**
     * Any password other than the app's makes the login fail, so declareAndSend ends with the
     * failure offer instead of a sent case.
     */
    @Rule public StandIn standIn = new StandIn("another password");

    @Test
    public void aRefusedDeclarationIsKeptUnsentOnThePhone() throws IOException {
        preparePhone();
        CydadorHomeScreen home = start(standIn);
        declareAndSend(home, standIn);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button keeps the claim and the negative one e-mails it. Checking their
        // texts makes a swapped order fail.
        assertEquals(home.getString(R.string.sending_sfdc_problem_save), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(home.getString(R.string.sending_sfdc_problem_email), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Cursor claim = storedClaims();
        // Status "0", which SFDCStatus shows as status_creating. SentToSFDC is false, and the full
        // declaration is stored on the phone.
        assertEquals("0", column(claim, "statusSFDC"));
        assertEquals("false", column(claim, "SentToSFDC"));
        assertEquals("Hit from the right at a crossing", column(claim, "descriptionAccident"));
        assertEquals("1050", column(claim, "garagePostcode"));
        assertEquals("Garage Dupont", column(claim, "garageManualName"));
        // The server received no case at all.
        assertEquals(0, standIn.server.records("Case").size());
        assertEquals(home.getString(R.string.AccidentStoringText), text(home, R.id.tvThankyouMessage));
    }

    @Test
    public void aRefusedDeclarationCanBeEmailedWithItsPhotosAndIsThenClosed() throws IOException {
        preparePhone();
        CydadorHomeScreen home = start(standIn);
        // An account under the profile's e-mail address is added before the declaration, as in
        // ContactEmailFailureTest.
        shadowOf(AccountManager.get(home)).addAccount(new Account("anna@example.be", "com.google"));
        declareAndSend(home, standIn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The mail intent is wrapped in a chooser. Its EXTRA_STREAM lists the diagram screenshot,
        // then the place, damage and form photos, in that order. Each one matches the Uri stored
        // in the claim row.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> photos = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Cursor claim = storedClaims();
        assertEquals(Arrays.asList(Uri.parse(column(claim, "damagearea_screenshotUp")), Uri.parse(column(claim, "location_photo1")),
                Uri.parse(column(claim, "damage_photo1")), Uri.parse(column(claim, "pveaf_photo1"))), photos);
        // Each Uri must point to a file with content, which also means the file exists.
        for (Uri photo : photos) {
            assertTrue(new File(photo.getPath()).length() > 0);
        }

        // The e-mailed claim is kept in My claims but is no longer the claim in progress.
        assertNull(DataManager.loadClaimsAccident(home));
        // Going home and opening claims again starts a new declaration at step 1. storedClaims
        // still finds the one e-mailed claim.
        ContactTest.findText(home.getWindow().getDecorView(), home.getString(R.string.tab_home)).performClick();
        ShadowLooper.idleMainLooper();
        click(home, R.id.ClaimsButton);
        assertTrue(shown(home) instanceof AccidentQuestsStep1);
        storedClaims();
    }
}
