/*
 * Checks the contact e-mail path when the server refuses the app's login: after the send fails,
 * the app opens a mail chooser instead. The profile and a matching account are set before the
 * activity starts. Each tap is followed by runBackground, so the failed login and its result are
 * handled before the next step.
 */
package be.cydador.auto247.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class ContactEmailFailureTest {
    /**
     * A wrong password, so the app's login fails.
     */
    @Rule public StandIn standIn = new StandIn("wrong");

    @Test
    public void refusedEmailOpensTheMailChooserToTheSubjectsAddressAndSubject() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile profile = new UserProfile();
        profile.setsEmail("an@example.be");
        DataManager.saveUserProfile(app, profile);
        shadowOf(AccountManager.get(app)).addAccount(new Account("an@example.be", "com.google"));

        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        standIn.runBackground();
        // The bottom-bar entry is found by its label, using the helper from ContactTest.
        ContactTest.findText(home.getWindow().getDecorView(), home.getString(R.string.tab_contact)).performClick();
        standIn.runBackground();
        home.findViewById(R.id.button2).performClick();
        standIn.runBackground();
        Spinner subject = (Spinner) home.findViewById(R.id.subject1);
        // Subject position 2 is picked. It has no second subject list, which the subject check
        // below relies on.
        subject.setSelection(2);
        home.findViewById(R.id.sendEmail).performClick();
        standIn.runBackground();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail goes to two addresses in this order: the fixed claims address, then the admin
        // address from resources.
        assertArrayEquals(new String[] { "claims@cydador.be", app.getString(R.string.emailAddressAdmin) },
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // This subject has no second list, so the subject is the first one alone.
        assertEquals(subject.getSelectedItem() + " " + app.getString(R.string.viamobile),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
