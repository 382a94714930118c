/*
 * Drives the accident declaration through the home screen's UI and checks three things: what
 * reaches the server records kept by StandIn, what is stored in the local claims table, and what
 * survives the activity going away. preparePhone must run before start, so that the saved profile,
 * the location permission, the last known location and PlaceGeocoder's address are all there when
 * the steps read them. declareToStep5 and declareAndSend build on the helpers click, type and
 * takePhoto. Each of these lets the main looper run, so the next screen is in place before the
 * next call. The torch test checks that AccidentStep lets the camera go in onStop and opens it
 * again in onStart.
 */
package be.cydador.auto247.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.data.Claim;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;
import be.cydador.auto247.home.CydadorHomeScreen;

/**
 * The Config line puts PlaceGeocoder in place of every Geocoder in every test of this class, so
 * the address the steps look up comes from PlaceGeocoder.place, whatever coordinates they pass.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AccidentDeclarationTest.PlaceGeocoder.class)
public class AccidentDeclarationTest {
    /**
     * A new StandIn is made for each test; only its runBackground and server.records are used
     * here.
     */
    @Rule public StandIn standIn = new StandIn();

    /** Robolectric's Geocoder answers per instance only; this one gives every Geocoder the address of the place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static, so it keeps the last list that preparePhone gave it for later tests in the same
         * JVM; before that it is null, and getFromLocation returns it as it is.
         */
        static List<Address> place;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return place;
        }
    }

    /** A profile with one car, a last known location and its address: what the phone knows before the accident. */
    static void preparePhone() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile profile = new UserProfile();
        profile.setsFirstName("Anna");
        profile.setsLastName("Peeters");
        profile.setsPostal("1000");
        profile.setsPhoneNumber("0470123456");
        profile.setsEmail("anna@example.be");
        profile.setsAccountNumber("ACC-42");
        Vehicle car = new Vehicle();
        car.setsNumberPlate("1-ABC-123");
        car.setsBrand("3");
        car.setsType("car");
        car.setsPolicyNumber("POL-77");
        profile.setVehicles(new ArrayList<>(Collections.singletonList(car)));
        DataManager.saveUserProfile(app, profile);

        // Without this grant the app could not read the last known location set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.85);
        here.setLongitude(4.36);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.ENGLISH);
        address.setThoroughfare("Rue Royale");
        address.setSubThoroughfare("12");
        address.setPostalCode("1000");
        address.setLocality("Brussels");
        address.setCountryName("Belgium");
        PlaceGeocoder.place = Collections.singletonList(address);
    }

    static CydadorHomeScreen start(StandIn standIn) {
        // setup takes the activity through create, start and resume; the background work is run
        // only after that.
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        standIn.runBackground();
        return home;
    }

    static Fragment shown(CydadorHomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.carousel_fragment);
    }

    static void click(CydadorHomeScreen home, int id) {
        home.findViewById(id).performClick();
        // performClick only posts the work for fragment changes; idling the main looper runs it,
        // so shown() and findViewById see the new step.
        ShadowLooper.idleMainLooper();
    }

    static void type(CydadorHomeScreen home, int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    static String text(CydadorHomeScreen home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Taps a photo: the camera app is asked to write into a file, writes a small JPEG there and returns. */
    static void takePhoto(CydadorHomeScreen home, int id) throws IOException {
        click(home, id);
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The file path comes from the capture intent that the app built, so the JPEG lands where
        // the app will look for it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream file = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The result carries no data intent, so the step has to find the photo through the file it
        // named, not through the returned intent.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /** From the home's claims button through steps 1 to 4, with a photo of the place, of the form and of the damage. */
    static void declareToStep5(CydadorHomeScreen home) throws IOException {
        click(home, R.id.ClaimsButton);
        // Only the second switch of step 1 is flipped, which is why the sent record has the first
        // question false and the second true.
        click(home, R.id.Switch2);
        click(home, R.id.buttonNext);

        click(home, R.id.DateField);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 2 here is the third month, as the
        // check on the sent date's prefix expects.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The street comes from the geocoded address before anything is typed; the house number
        // typed next replaces the geocoded one, and only the typed one is sent.
        assertEquals("Rue Royale", text(home, R.id.streetField));
        type(home, R.id.houseNumberField, "14");
        takePhoto(home, R.id.ivLocationPhoto1);
        click(home, R.id.buttonNextStep2);

        click(home, R.id.policeReportChekcbox);
        type(home, R.id.policeReportNumberField, "PV-2024-118");
        takePhoto(home, R.id.ivFormPhoto1);
        takePhoto(home, R.id.ivDamagePhoto1);
        type(home, R.id.descriptionField, "Hit from the right at a crossing");
        click(home, R.id.buttonNextStep3);

        // One part of the damage diagram is tapped; its screenshot is the fourth attachment
        // counted in aWholeDeclarationIsSentWithItsPhotos.
        click(home, R.id.ivFront);
        click(home, R.id.buttonNextStep4);
    }

    /** Step 5 with a repairer typed in, the overview, and the send button of step 7. */
    static void declareAndSend(CydadorHomeScreen home, StandIn standIn) throws IOException {
        declareToStep5(home);
        // The garage field opens the garage list, and addOwnRepair replaces it with the screen for
        // typing a repairer in.
        click(home, R.id.garageNameField);
        click(home, R.id.addOwnRepair);
        type(home, R.id.garageNameField, "Garage Dupont");
        type(home, R.id.streetField, "Rue Haute");
        type(home, R.id.postalField, "1050");
        // The options menu is built and its first item chosen by hand to confirm the typed
        // repairer; the step 5 garage field then showing the typed name proves it was taken over.
        Fragment manualGarage = shown(home);
        MenuBuilder menu = new MenuBuilder(home);
        manualGarage.onCreateOptionsMenu(menu, home.getMenuInflater());
        manualGarage.onOptionsItemSelected(menu.getItem(0));
        ShadowLooper.idleMainLooper();
        assertEquals("Garage Dupont", text(home, R.id.garageNameField));
        click(home, R.id.buttonNextStep5);

        // The brand code saved on the profile's car comes back as a brand name on the overview,
        // and the sent record carries the same name.
        assertEquals("Accident", text(home, R.id.TVMyClaimsIncidentTypeVal));
        assertEquals("BMW", text(home, R.id.TVMyClaimsBrandVal));
        click(home, R.id.buttonNextStep6);
        click(home, R.id.sendCydadorButton);
        // The send button starts background work, so nothing reaches the server records until
        // runBackground runs it.
        standIn.runBackground();
    }

    static Cursor storedClaims() {
        Cursor claims = Claim.getClaimsFromDB(RuntimeEnvironment.getApplication());
        // Fails the test unless exactly one claim is stored, then moves to that row so column can
        // read it.
        assertEquals(1, claims.getCount());
        claims.moveToFirst();
        return claims;
    }

    static String column(Cursor cursor, String name) {
        // getColumnIndex gives -1 for an unknown name, and reading column -1 throws rather than
        // returning null.
        return cursor.getString(cursor.getColumnIndex(name));
    }

    @Test
    public void theTorchStillLightsWhenTheAppComesBackToTheFront() {
        // Without the camera feature openTorchCamera opens nothing, camera stays null and the
        // torch item has no effect.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<CydadorHomeScreen> app = Robolectric.buildActivity(CydadorHomeScreen.class).setup();
        standIn.runBackground();
        CydadorHomeScreen home = app.get();
        click(home, R.id.ClaimsButton);
        click(home, R.id.Switch2);
        click(home, R.id.buttonNext);
        AccidentStep step = (AccidentStep) shown(home);
        MenuBuilder menu = new MenuBuilder(home);
        step.onCreateOptionsMenu(menu, home.getMenuInflater());
        // Index 1 is taken to be the torch entry of the declaration menu; this first press lights
        // the torch on the camera opened in onStart.
        step.onOptionsItemSelected(menu.getItem(1));
        // onStop releases the camera, sets it to null and clears the light flag; the following
        // start opens a new camera.
        app.pause().stop().restart().start().resume();

        // Because onStop cleared the flag, this press takes the turn-on branch again on the new
        // camera, so its preview must be running; had the flag stayed set, the press would have
        // turned the torch off instead.
        step.onOptionsItemSelected(menu.getItem(1));
        assertTrue(shadowOf(step.camera).isPreviewing());
    }

    @Test
    public void aWholeDeclarationIsSentWithItsPhotos() throws IOException {
        preparePhone();
        CydadorHomeScreen home = start(standIn);
        declareAndSend(home, standIn);

        List<Map<String, String>> cases = standIn.server.records("Case");
        assertEquals(1, cases.size());
        Map<String, String> sent = cases.get(0);
        assertEquals("Accident", sent.get("Type__c"));
        assertTrue(sent.get("Date__c").startsWith("2024-03-05"));
        assertEquals("Rue Royale", sent.get("Street_Accident__c"));
        assertEquals("14", sent.get("Number_Accident__c"));
        assertEquals("Brussels", sent.get("City_Accident__c"));
        // The latitude is the one of the last known location given in preparePhone.
        assertEquals("50.85", sent.get("Geolocation__Latitude__s"));
        assertEquals("false", sent.get("Q1_Car_out_of_service__c"));
        assertEquals("true", sent.get("Q2_Other_people_involved__c"));
        assertEquals("true", sent.get("Police_report__c"));
        assertEquals("PV-2024-118", sent.get("Police_report_number__c"));
        assertEquals("Hit from the right at a crossing", sent.get("Description"));
        assertEquals("Peeters", sent.get("Last_name__c"));
        assertEquals("ACC-42", sent.get("Account_Number__c"));
        assertEquals("1-ABC-123", sent.get("License_plate__c"));
        assertEquals("BMW", sent.get("Car_brand__c"));
        assertEquals("POL-77", sent.get("Insurance_number__c"));
        assertEquals("Garage Dupont", sent.get("Repairer_notcertified__c"));
        assertEquals("Rue Haute", sent.get("Street_Repairer_notcertified__c"));
        assertEquals("1050", sent.get("Postal_Repairer_notcertified__c"));

        // the place, the form and the damage photos, and the screenshot of the damage diagram
        int photos = 0;
        for (Map<String, String> attachment : standIn.server.records("Attachment")) {
            // Only attachments whose parent is the sent case are counted, so records hanging on
            // other parents are ignored.
            if (sent.get("Id").equals(attachment.get("ParentId"))) {
                // Each body is base64 text; its first two bytes must match the first two bytes of
                // the JPEG files that takePhoto writes.
                byte[] body = Base64.getDecoder().decode(attachment.get("Body"));
                assertEquals((byte) 0xFF, body[0]);
                assertEquals((byte) 0xD8, body[1]);
                photos++;
            }
        }
        assertEquals(4, photos);

        Cursor claim = storedClaims();
        assertEquals("3", column(claim, "statusSFDC"));
        // The stored claim keeps the id the server gave the case, which ties the local row to the
        // sent record.
        assertEquals(sent.get("Id"), column(claim, "sfdcID"));
        assertTrue(shown(home) instanceof AccidentThankYouStep8);
        assertEquals(home.getString(R.string.AccidentSendingText), text(home, R.id.tvThankyouMessage));
    }

    @Test
    public void aDeclarationLeftAtStep5ResumesThere() throws IOException {
        preparePhone();
        ActivityController<CydadorHomeScreen> app = Robolectric.buildActivity(CydadorHomeScreen.class).setup();
        standIn.runBackground();
        CydadorHomeScreen home = app.get();
        declareToStep5(home);
        // The name is typed but no button is pressed, so the value only survives if step 5 keeps
        // it when the activity is destroyed.
        type(home, R.id.LastNameField, "Janssens");
        app.pause().stop().destroy();

        home = start(standIn);
        // With a draft left at step 5, the claims button opens that step directly.
        click(home, R.id.ClaimsButton);
        assertTrue(shown(home) instanceof AccidentInfoStep5);
        assertEquals("Janssens", text(home, R.id.LastNameField));
    }
}
