/*
 * Robolectric tests of the claims overview reached from the home screen: stored claims are summed
 * up on the home, listed, opened in detail, sent again, removed, edited and shared through the
 * detail menu. The helpers write claims straight into the local store with insertDataLocally,
 * start CydadorHomeScreen with its gallery moved to a fixed selection, and lay out the ListView by
 * hand so that its row views exist. Each click that posts work is followed by idling the main
 * looper before any assertion. Background sending completes only when standIn.runBackground() is
 * called, after which the StandIn server's records are read. The two picture URIs kept in fields
 * are what the share test compares the mail attachments against.
 */
package be.cydador.auto247.myclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.accident.AccidentQuestsStep1;
import be.cydador.auto247.carousel.InfiniteGallery;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.home.CydadorHomeScreen;
import be.cydador.auto247.theft.TheftTypeStep1;

@RunWith(RobolectricTestRunner.class)
public class MyClaimsTest {
    @Rule public StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both are null until storeAccident runs, which fills them as it sets the claim's picture
     * fields.
     */
    private String locationPhoto, damageScreenshot;

    /** A picture file, named by its URI as the declaration steps keep it (AccidentDamageStep4: Uri.fromFile). */
    private String picture(String name) {
        // The file goes in the app's private files directory, under the given name.
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real, decodable 8x8 PNG so that loading the picture can give the ImageView
            // a drawable.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An I/O failure fails the test here, at setup, instead of later as a missing picture.
            throw new AssertionError(e);
        }
        // Returns the file: URI string, the same form that Uri.parse turns back into the Uri
        // compared in the mail test.
        return Uri.fromFile(file).toString();
    }

    /** An accident kept on the phone, as AccidentSendEmailStep7's "send me" stores it (status 0). */
    private void storeAccident() {
        ClaimAccident c = new ClaimAccident();
        // The assignment inside the argument stores the URI in the field and on the claim in one
        // step.
        c.setLocation_photo1(locationPhoto = picture("location1.png"));
        // Only these two picture fields are filled; the detail test asserts which picture rows end
        // up visible.
        c.setDamagearea_screenshotUp(damageScreenshot = picture("damage.png"));
        c.setStep("7");
        c.setAccidentDate("12/03/2024");
        // "y" is shown as "Yes" in the detail, while the other answers are "n".
        c.setQuestion1("y");
        c.setQuestion2("n");
        c.setQuestion3("n");
        c.setQuestion4("n");
        c.setLocation_street("Rue Haute");
        c.setLocation_city("Namur");
        c.setFirstName("Anna");
        c.setLastName("Peeters");
        c.setEmail("anna@example.be");
        // The brand is stored as an index string; "3" is asserted to show as "BMW" in the detail.
        c.setBrand("3");
        c.setNumberPlate("1-ABC-123");
        c.setAccidentType("0");
        c.setPvAvailable("n");
        c.setVehicle("car");
        c.setClaimType("Accident");
        // Not sent and status "0": the list shows "Not sent" for it and the detail keeps its blue
        // bottom bar visible.
        c.setSentToSFDC(false);
        c.setStatusSFDC("0");
        // Writes the claim as a row in the local claims table that the list and the home summary
        // read.
        c.insertDataLocally(app);
    }

    /** A theft claim, stored with the status it gets from TheftSendEmailStep5 / SFDCSendData. */
    private void storeTheft(String status) {
        ClaimTheft t = new ClaimTheft();
        t.setStep("5");
        t.setTheftType("1");
        t.setTheftDate("02/04/2024");
        t.setFirstName("Marc");
        t.setLastName("Dubois");
        t.setBrand("2");
        t.setNumberPlate("2-XYZ-987");
        t.setPvAvailable("y");
        t.setPvNumber("PV-77");
        t.setVehicle("car");
        t.setClaimType("Theft");
        // Sent-ness is derived from the status: any value other than "0" counts as sent, so "3"
        // gives true and "0" gives false.
        t.setSentToSFDC(!status.equals("0"));
        // The tests show "3" rendered as "Received".
        t.setStatusSFDC(status);
        t.insertDataLocally(app);
    }

    private static CydadorHomeScreen startOnMyClaims() {
        // setup() runs create, start and resume on the activity.
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        // Lets the fragments and gallery finish their posted start-up work before the selection is
        // changed.
        ShadowLooper.idleMainLooper();
        ((InfiniteGallery) home.findViewById(R.id.galleryOne)).setSelection(301);
        // The second idle lets the fragment change caused by the selection land before callers
        // query the screen.
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static String text(View root, int id) {
        // Throws if the id is absent or the view is not a TextView, which fails the test at that
        // assertion.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Fragment shown(CydadorHomeScreen home) {
        // The carousel_fragment container hosts whichever screen is current, so tests check
        // navigation by the type of this fragment.
        return home.getSupportFragmentManager().findFragmentById(R.id.carousel_fragment);
    }

    /** The rows of the claims list, laid out. */
    private static ListView list(CydadorHomeScreen home) {
        // Idling first commits any pending fragment transaction, so the lookup finds the list of
        // the screen just opened.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) shown(home).getView().findViewById(R.id.ToMyClaimsOverviewFragment);
        // Robolectric does not lay out views on its own; measuring at exactly 480x800 and laying
        // out makes the adapter build the row views, so getChildAt returns rows. Only rows that
        // fit in 800 pixels exist, which is enough for two claims.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void openRow(CydadorHomeScreen home, int row) {
        // The click goes to the container inside the row, not to the list item, so the row's own
        // listener opens the detail.
        list(home).getChildAt(row).findViewById(R.id.claimItemRelativeContainer).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeSummaryListAndDetailsShowEachClaim() throws InterruptedException {
        // The accident is unsent and the theft, stored second with status "3", is the newest, so
        // it leads both the home summary and the list.
        storeAccident();
        storeTheft("3");
        CydadorHomeScreen home = startOnMyClaims();
        // the newest claim (the theft) is summed up on the home screen
        assertEquals("02/04/2024", text(home.getWindow().getDecorView(), R.id.claimLastDate));
        assertEquals("Theft", text(home.getWindow().getDecorView(), R.id.claimType));
        assertEquals("2-XYZ-987", text(home.getWindow().getDecorView(), R.id.claimNumberPlate));
        assertEquals("Received", text(home.getWindow().getDecorView(), R.id.moreInfoViewClaim));

        // The search button opens the claims list from the home.
        home.findViewById(R.id.myClaimssearchButton).performClick();
        ListView list = list(home);
        // The child count is the number of laid-out rows, which equals the number of claims here.
        assertEquals(2, list.getChildCount());
        assertEquals("2-XYZ-987", text(list.getChildAt(0), R.id.claimItemLicensePlate));
        assertEquals("1-ABC-123", text(list.getChildAt(1), R.id.claimItemLicensePlate));
        assertEquals("Not sent", text(list.getChildAt(1), R.id.claimItemStatus));

        openRow(home, 0);
        View theft = shown(home).getView();
        assertEquals("Marc", text(theft, R.id.TVMyClaimsFirstNameVal));
        assertEquals("Theft of the vehicle", text(theft, R.id.TVMyClaimsIncidentTypeVal));
        assertEquals("Audi", text(theft, R.id.TVMyClaimsBrandVal));
        assertEquals("Theft declaration - 02/04/2024\nReceived", text(theft, R.id.TVMyClaimsHeader));
        // The blue bottom bar is hidden for a claim already sent and visible for the unsent
        // accident below.
        assertEquals(View.GONE, theft.findViewById(R.id.blueBottomBar).getVisibility());

        // Back returns to the list; openRow lays it out again before clicking.
        home.onBackPressed();
        openRow(home, 1);
        View accident = shown(home).getView();
        assertEquals("1-ABC-123", text(accident, R.id.TVMyClaimsNumberPlateVal));
        assertEquals("BMW", text(accident, R.id.TVMyClaimsBrandVal));
        assertEquals("Rue Haute", text(accident, R.id.TVMyClaimsAccidentStreetVal));
        assertEquals("Yes", text(accident, R.id.TVMyClaimsAccidentQuestion1Val));
        assertEquals("Accident declaration - 12/03/2024\nNot sent", text(accident, R.id.TVMyClaimsHeader));
        assertEquals(View.VISIBLE, accident.findViewById(R.id.blueBottomBar).getVisibility());
        // its photos: Glide loads the location photo; the row without photos is hidden
        ImageView photo = (ImageView) accident.findViewById(R.id.IVMyClaimsPicturesLocation1);
        // The picture loads off the main thread, so the test polls up to 100 times every 20 ms
        // (about 2 s), idling the looper each round to deliver the result.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(photo.getDrawable());
        assertEquals(View.VISIBLE, accident.findViewById(R.id.rowPicturesLocation).getVisibility());
        assertEquals(View.GONE, accident.findViewById(R.id.rowPicturesDamage).getVisibility());
    }

    @Test
    public void withoutClaimsTheHomeSaysSoAndTheListStaysClosed() {
        // No claims are stored, so the home shows the claimNoClaims text in the date field.
        CydadorHomeScreen home = startOnMyClaims();
        assertEquals(home.getString(R.string.claimNoClaims), text(home.getWindow().getDecorView(), R.id.claimLastDate));
        home.findViewById(R.id.myClaimssearchButton).performClick();
        ShadowLooper.idleMainLooper();
        // The search button only shows a toast; the fragment staying the carousel proves no list
        // was opened.
        assertEquals(home.getString(R.string.noClaims), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof CydadorHomeScreen.CarouselFragment);
    }

    @Test
    public void anUnsentClaimSentAgainReachesSalesforceAndShowsAsSent() {
        storeAccident();
        CydadorHomeScreen home = startOnMyClaims();
        // On the home, moreInfoViewClaim opens the detail of the newest claim, the only one here.
        home.findViewById(R.id.moreInfoViewClaim).performClick();
        ShadowLooper.idleMainLooper();
        shown(home).getView().findViewById(R.id.buttonSendClaim).performClick();
        // The send is queued in the background and reaches the server only when this runs.
        standIn.runBackground();

        List<Map<String, String>> cases = standIn.server.records("Case");
        // The last Case record is the one made by this send.
        assertEquals("1-ABC-123", cases.get(cases.size() - 1).get("License_plate__c"));
        // the thank-you step leads back to the list, where the claim is now sent, its photos too
        shown(home).getView().findViewById(R.id.myClaimsButton).performClick();
        // The list is laid out again, and the row's status now reads "Received" instead of "Not
        // sent".
        assertEquals("Received", text(list(home).getChildAt(0), R.id.claimItemStatus));
    }

    private static void removeRow(CydadorHomeScreen home, int row) {
        // Clicks the row's remove button, then confirms in the dialog it opens.
        list(home).getChildAt(row).findViewById(R.id.claimsRemove).performClick();
        // The latest dialog is the one just opened; without one it is null and getButton fails the
        // test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the list refresh, or leave the list, after the removal.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void removingAClaimKeepsTheOtherAndRemovingTheLastGoesHome() {
        storeAccident();
        // Both claims are unsent; the theft, being newer, is row 0 and is removed first.
        storeTheft("0");
        CydadorHomeScreen home = startOnMyClaims();
        home.findViewById(R.id.myClaimssearchButton).performClick();

        removeRow(home, 0);
        // A fresh layout gives rows for the remaining claim only.
        ListView list = list(home);
        assertEquals(1, list.getChildCount());
        assertEquals("1-ABC-123", text(list.getChildAt(0), R.id.claimItemLicensePlate));

        removeRow(home, 0);
        // Removing the last claim returns to the carousel, and the home summary goes back to the
        // claimNoClaims text.
        assertTrue(shown(home) instanceof CydadorHomeScreen.CarouselFragment);
        assertEquals(home.getString(R.string.claimNoClaims), text(home.getWindow().getDecorView(), R.id.claimLastDate));
    }

    @Test
    public void editGoesBackIntoTheClaimsDeclaration() {
        storeAccident();
        storeTheft("0");
        CydadorHomeScreen home = startOnMyClaims();
        home.findViewById(R.id.myClaimssearchButton).performClick();

        openRow(home, 0);
        // Change on the theft detail opens TheftTypeStep1 and loads the claim into DataManager's
        // saved theft.
        shown(home).getView().findViewById(R.id.buttonChangeClaim).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home) instanceof TheftTypeStep1);
        assertEquals("2-XYZ-987", DataManager.loadClaimTheft(app).getNumberPlate());

        // Two back presses, one from the step and one from the detail, return to the list, where
        // row 1 is the accident.
        home.onBackPressed();
        home.onBackPressed();
        openRow(home, 1);
        shown(home).getView().findViewById(R.id.buttonChangeClaim).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home) instanceof AccidentQuestsStep1);
        assertEquals("1-ABC-123", DataManager.loadClaimsAccident(app).getNumberPlate());
    }

    @Test
    public void menuCallsAssistanceAndMailsTheClaim() {
        storeAccident();
        // A device account with the claim's email address is added before the screen starts.
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account("anna@example.be", "com.google"));
        CydadorHomeScreen home = startOnMyClaims();
        home.findViewById(R.id.moreInfoViewClaim).performClick();
        ShadowLooper.idleMainLooper();
        Fragment detail = shown(home);
        MenuBuilder menu = new MenuBuilder(home);
        // The options menu is built by calling the fragment's own onCreateOptionsMenu into a
        // MenuBuilder, and items are then selected by position.
        detail.onCreateOptionsMenu(menu, new MenuInflater(home));

        detail.onOptionsItemSelected(menu.getItem(0));
        // getNextStartedActivity takes the oldest started intent not yet read, so each call
        // returns the one started by the item just selected.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + home.getString(R.string.assistance_phone_number), call.getDataString());

        detail.onOptionsItemSelected(menu.getItem(1));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The mail intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("1-ABC-123"));
        // the damage screenshot is attached under the URI the claim holds, then the location photo
        ArrayList<Uri> pictures = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.parse(damageScreenshot), Uri.parse(locationPhoto)), pictures);
    }
}
