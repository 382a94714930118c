/*
 * Checks the assistance button on the home screen. With a known GPS position and a saved profile,
 * it sends an Assistance Case to the StandIn server, carrying the picked vehicle when there is
 * one, and then dials. The @Before step sets the last known location and a base profile. Each test
 * adjusts that profile, and pressAssistance saves it before the activity starts, so every change
 * must be made before that call.
 */
package be.cydador.auto247.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;
import be.cydador.auto247.utilities.NumberPlatePicker;

@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {
    @Rule public StandIn standIn = new StandIn();

    UserProfile profile = new UserProfile();

    @Before
    public void locationAndProfile() {
        Context c = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.2194);
        location.setLongitude(4.4025);
        // Robolectric's LocationManager shadow returns this position as the last known GPS fix.
        // The app turns it into the address checked in pressAssistance and the latitude sent with
        // the case.
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        profile.setsFirstName("An");
        profile.setsLastName("Peeters");
        profile.setsPhoneNumber("0470 12 34 56");
    }

    static Vehicle car(String plate) {
        Vehicle vehicle = new Vehicle();
        vehicle.setsBrand("2");
        vehicle.setsType("car");
        vehicle.setsNumberPlate(plate);
        return vehicle;
    }

    /** Starts the app, lets it find the address, and presses the assistance button. */
    CydadorHomeScreen pressAssistance() {
        // Saved before the activity is built so startup reads this profile, including any vehicles
        // a test has added.
        DataManager.saveUserProfile(RuntimeEnvironment.getApplication(), profile);
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        // The first background run resolves the address; the second, after the click, sends the
        // case.
        standIn.runBackground();
        assertFalse(((TextView) home.findViewById(R.id.currentLocationAddress)).getText().toString().isEmpty());
        home.findViewById(R.id.callAssistanceButton).performClick();
        standIn.runBackground();
        return home;
    }

    /** The assistance Cases the stand-in holds. */
    List<Map<String, String>> assistanceCases() {
        List<Map<String, String>> cases = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : standIn.server.records("Case")) {
            if ("Assistance".equals(c.get("Type__c"))) {
                cases.add(c);
            }
        }
        return cases;
    }

    /**
     * Takes the next started intent, so each call checks a different dial and fails if nothing was
     * started.
     */
    static void assertDialled(CydadorHomeScreen home, int number) {
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + home.getString(number), call.getDataString());
    }

    @Test
    public void pickedVehicleGoesWithTheAssistanceCaseThenDials() {
        // The second vehicle is a motorbike, its make picked in the profile's motorbike list.
        Vehicle motorbike = car("1-XYZ-789");
        motorbike.setsType("motorbike");
        // The brand is stored as the index of Triumph in the motorbike brand array, written as a
        // string. The case is expected to carry the brand name back.
        motorbike.setsBrand(String.valueOf(Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.MotorbikeBrands)).indexOf("Triumph")));
        profile.setVehicles(new ArrayList<Vehicle>(Arrays.asList(car("1-ABC-123"), motorbike)));
        CydadorHomeScreen home = pressAssistance();
        NumberPlatePicker picker = (NumberPlatePicker) home.getSupportFragmentManager().findFragmentByTag("NumberPlatePicker");
        ListView plates = (ListView) picker.getView().findViewById(R.id.numberPlates);
        assertEquals(2, plates.getCount());
        // Position 1 is the motorbike, the second vehicle in the profile list.
        plates.performItemClick(null, 1, 1);
        standIn.runBackground();

        List<Map<String, String>> cases = assistanceCases();
        assertEquals(1, cases.size());
        assertEquals("1-XYZ-789", cases.get(0).get("License_plate__c"));
        assertEquals("Triumph", cases.get(0).get("Car_brand__c"));
        assertEquals("0470 12 34 56", cases.get(0).get("Phone__c"));
        assertEquals("51.2194", cases.get(0).get("GeoLocation__Latitude__s"));
        assertDialled(home, R.string.cydador_assistance_phone_number);
    }

    @Test
    public void withoutVehicleTheCaseGoesWithoutPlate() {
        CydadorHomeScreen home = pressAssistance();
        List<Map<String, String>> cases = assistanceCases();
        assertEquals(1, cases.size());
        // With no vehicles in the profile, the case is sent without any plate being picked and has
        // no licence plate field at all.
        assertEquals(null, cases.get(0).get("License_plate__c"));
        assertDialled(home, R.string.cydador_assistance_phone_number);
    }

    @Test
    public void withoutPhoneNumberItDialsWithoutCase() {
        profile.setsPhoneNumber("");
        profile.setVehicles(new ArrayList<Vehicle>(Arrays.asList(car("1-ABC-123"))));
        CydadorHomeScreen home = pressAssistance();
        // An empty phone number means no case is sent, and a different number resource is dialled
        // than when a case goes out.
        assertEquals(0, assistanceCases().size());
        assertDialled(home, R.string.assistance_phone_number);
    }
}
