/*
 * Drives the home screen under Robolectric into the product galleries and checks what they show
 * and send. The static helpers are shared by all four tests: start() builds the home activity,
 * openCarProducts() clicks a home button and returns the gallery, product() reads a product's
 * database row, and title() reads the selected item's title. Every UI step is followed by idling
 * the main looper so posted work runs before the next step. standIn.runBackground() is called
 * before asserting on server records, the database or a refreshed screen. The spinner property is
 * set before each test and cleared after it.
 */
package be.cydador.auto247.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * The tests call runBackground() on this rule to finish background work at a chosen moment,
     * and read server.records(type) to see which records of that type were created.
     */
    @Rule public StandIn standIn = new StandIn();

    /**
     * Robolectric's spinner shadow calls the selection listener at once with a null view; a device calls it after
     * the next layout with the selected item's view, which the product screens use. This switch of Robolectric's
     * keeps the device's way.
     */
    @Before
    public void selectLikeADevice() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void selectLikeRobolectric() {
        // Clearing the property keeps the device-like selection from carrying over into other test
        // classes that run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static CydadorHomeScreen start() {
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        // Lets the work posted during setup run before a test touches the home screen's views.
        ShadowLooper.idleMainLooper();
        return home;
    }

    static Gallery openCarProducts(CydadorHomeScreen home, int button) {
        home.findViewById(button).performClick();
        // The product screen's views are only present after this idle, and they are looked up
        // through the home activity.
        ShadowLooper.idleMainLooper();
        return (Gallery) home.findViewById(R.id.galleryOne);
    }

    /** The product's row in the database, in the profile's language: name, title, body, footer, site. */
    static Cursor product(CydadorHomeScreen home, int name) {
        Cursor row = DbHelper.getInstance(home).getAllProductByName(
                DataManager.loadUserProfile(home).getiIdLanguage(), home.getString(name));
        // Positions the cursor on its first row so getString works. This assumes the name matches
        // a product; with no row, later reads would fail.
        row.moveToFirst();
        return row;
    }

    static String title(Gallery gallery) {
        return ((TextView) gallery.getSelectedView().findViewById(R.id.productName)).getText().toString();
    }

    @Test
    public void carProductsOpenOnTheGivenProductWithItsTitleAndSite() {
        CydadorHomeScreen home = start();
        // Opening from this button must select item 2 of the gallery rather than the first one.
        Gallery gallery = openCarProducts(home, R.id.moreInfoViewGarage); // openCarInsuranceProducts(2)
        Cursor certifiedRepairers = product(home, R.string.prodCertRep);

        assertEquals(2, gallery.getSelectedItemPosition());
        // Column 1 is the title and column 4 is the site, following the column order given in
        // product()'s comment.
        assertEquals(certifiedRepairers.getString(1), title(gallery));
        gallery.getSelectedView().findViewById(R.id.actionGoToSite).performClick();
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(certifiedRepairers.getString(4), site.getDataString());
    }

    @Test
    public void callMeBackMakesACaseOnlyWithEveryField() {
        CydadorHomeScreen home = start();
        Gallery gallery = openCarProducts(home, R.id.carInsurance);
        standIn.runBackground(); // the products refresh ends while the user reads
        gallery.getSelectedView().findViewById(R.id.actionCallMe).performClick();
        ShadowLooper.idleMainLooper();
        View form = gallery.getSelectedView();
        Spinner day = (Spinner) form.findViewById(R.id.dayField);
        Spinner timeSlot = (Spinner) form.findViewById(R.id.timeSlotField);
        String[] saturdaySlots = home.getResources().getStringArray(R.array.timeSlotsSat);
        // Index 6 is the day whose slots come from timeSlotsSat; it also matches weekDays[6] in
        // the stored case. After the idle, the selection listener fills the time-slot spinner with
        // those slots.
        day.setSelection(6);
        ShadowLooper.idleMainLooper();
        assertEquals(saturdaySlots.length, timeSlot.getCount());
        timeSlot.setSelection(1);
        ShadowLooper.idleMainLooper();

        // No phone number has been typed yet, so the form shows the required-fields dialog. Even
        // after background work runs, no Case record exists.
        form.findViewById(R.id.sendEmailButton).performClick();
        assertEquals(home.getString(R.string.required_fields_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        standIn.runBackground();
        assertEquals(0, standIn.server.records("Case").size());

        ((TextView) form.findViewById(R.id.phoneNumberField)).setText("0470 12 34 56");
        form.findViewById(R.id.sendEmailButton).performClick();
        standIn.runBackground();
        List<Map<String, String>> cases = standIn.server.records("Case");
        assertEquals(1, cases.size());
        assertEquals("0470 12 34 56", cases.get(0).get("Phone__c"));
        assertEquals(home.getResources().getStringArray(R.array.weekDays)[6], cases.get(0).get("Day__c"));
        assertEquals(saturdaySlots[1], cases.get(0).get("Time__c"));
        assertEquals(7, gallery.getSelectedItemPosition()); // the thank-you item
    }

    @Test
    public void productScreensLeftBeforeTheirRefreshEndsStillGetIt() {
        CydadorHomeScreen home = start();
        // Each of the three product screens is opened and left with Back before any background
        // work has run.
        for (int button : new int[] { R.id.carInsurance, R.id.motorInsurance, R.id.ProductsAssistanceButton }) {
            openCarProducts(home, button);
            home.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        standIn.runBackground();
        // A non-null date shows that a refresh begun on a screen that was already left still
        // completed and saved its stamp.
        assertNotNull(DataManager.getProductsLastUpdateDate(home));
    }

    @Test
    public void refreshFromTheStandInUpdatesTheTitleInTheDatabaseAndOnScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The products were last refreshed long ago (DataManager's stamp, in its format); the news just now.
        app.getSharedPreferences("ProductsLastUpdateDate", Context.MODE_PRIVATE).edit()
                .putString("ProductsLastUpdateDate", "2025-01-01T00:00:00+0100").commit();
        DataManager.saveNewsLastUpdateDate(app);
        CydadorHomeScreen home = start();
        // The title is changed after start() but before the gallery opens, so the gallery shows
        // 'old'. That display proves the screen reads title_nl under this profile.
        DbHelper.getInstance(home).getWritableDatabase().execSQL("UPDATE Products SET title_nl = 'old' WHERE name = ?",
                new Object[] { home.getString(R.string.prodThirdParty) });
        Gallery gallery = openCarProducts(home, R.id.carInsurance);
        assertEquals("old", title(gallery));

        standIn.runBackground();
        // The first product record's Dutch title is expected to reach both the database row and
        // the already open gallery once the refresh finishes.
        String standInTitle = standIn.server.records("Cydador_Product__c").get(0).get("Title_nl__c");
        assertEquals(standInTitle, product(home, R.string.prodThirdParty).getString(1));
        assertEquals(standInTitle, title(gallery));
    }
}
