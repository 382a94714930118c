/*
 * Robolectric tests of the profile screen. Personal fields and vehicles are typed in, a back press
 * saves them into the profile DataManager loads, and a vehicle deleted later is gone after the
 * next back. A second test starts from a theft claim resumed at its vehicle step: picking the
 * plate spinner's last entry opens the profile with its personal part hidden, and after back the
 * new plate is offered in that spinner. Vehicle rows are reached through the RecyclerView's view
 * holders, so the list must be idled after vehicles are added.
 */
package be.cydador.auto247.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;
import be.cydador.auto247.home.CydadorHomeScreen;
import be.cydador.auto247.utilities.DeclarationOtherPicker;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule public StandIn standIn = new StandIn();

    static CydadorHomeScreen start() {
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The row of the index-th vehicle on the shown profile screen. */
    static View vehicle(CydadorHomeScreen home, int index) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_vehicles);
        // findViewHolderForAdapterPosition returns null for a position without a bound holder, so
        // an unidled list makes itemView throw.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    static void back(CydadorHomeScreen home) {
        // Back is the save point: what is asserted afterwards is read back through DataManager.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void profileAndVehiclesEnteredAreSavedAndDeletedOnes() {
        CydadorHomeScreen home = start();
        // The menu item must exist before clickMenuItem can open the profile.
        assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.menu_profile));
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        ShadowLooper.idleMainLooper();
        type(home.getWindow().getDecorView(), R.id.FirstNameField, "An");
        type(home.getWindow().getDecorView(), R.id.LastNameField, "Peeters");
        type(home.getWindow().getDecorView(), R.id.PostalCodeField, "2000");
        type(home.getWindow().getDecorView(), R.id.PhoneNumberField, "0470 12 34 56");
        type(home.getWindow().getDecorView(), R.id.EmailField, "an@example.be");
        type(home.getWindow().getDecorView(), R.id.accountNumberField, "C-42");
        ((Spinner) home.findViewById(R.id.languageField)).setSelection(1);
        // Adding a car and then a motorbike gives adapter positions 0 and 1, saved with types
        // "car" and "motorbike".
        home.findViewById(R.id.addCarButton).performClick();
        home.findViewById(R.id.addMotorbikeButton).performClick();
        ShadowLooper.idleMainLooper();
        type(vehicle(home, 0), R.id.et_numberPlateField, "1-ABC-123");
        type(vehicle(home, 0), R.id.et_policyNumberField, "P-1");
        ((Spinner) vehicle(home, 0).findViewById(R.id.sp_brandField)).setSelection(3);
        type(vehicle(home, 1), R.id.et_numberPlateField, "2-MOT-456");
        // Idling before back lets the spinner's selection listener store the brand before the
        // save.
        ShadowLooper.idleMainLooper();
        back(home);

        UserProfile profile = DataManager.loadUserProfile(home);
        assertEquals("An", profile.getsFirstName());
        assertEquals("Peeters", profile.getsLastName());
        assertEquals("2000", profile.getsPostal());
        assertEquals("0470 12 34 56", profile.getsPhoneNumber());
        assertEquals("an@example.be", profile.getsEmail());
        assertEquals("C-42", profile.getsAccountNumber());
        assertEquals(1, profile.getiIdLanguage());
        List<Vehicle> vehicles = profile.getVehicles();
        assertEquals(2, vehicles.size());
        assertEquals("1-ABC-123", vehicles.get(0).getsNumberPlate());
        assertEquals("P-1", vehicles.get(0).getsPolicyNumber());
        assertEquals("3", vehicles.get(0).getsBrand());
        assertEquals("car", vehicles.get(0).getsType());
        assertEquals("2-MOT-456", vehicles.get(1).getsNumberPlate());
        assertEquals("motorbike", vehicles.get(1).getsType());

        shadowOf(home).clickMenuItem(R.id.menu_profile);
        ShadowLooper.idleMainLooper();
        // Deletes the first vehicle; after back only the motorbike remains, and the personal
        // fields are kept.
        vehicle(home, 0).findViewById(R.id.ib_delete_vehicle).performClick();
        ShadowLooper.idleMainLooper();
        back(home);
        vehicles = DataManager.loadUserProfile(home).getVehicles();
        assertEquals(1, vehicles.size());
        assertEquals("2-MOT-456", vehicles.get(0).getsNumberPlate());
        assertEquals("An", DataManager.loadUserProfile(home).getsFirstName());
    }

    @Test
    public void vehicleAddedFromTheTheftStepIsOfferedThereAfterBack() {
        ClaimTheft claim = new ClaimTheft();
        claim.setTheftType("2");
        // The step is set through the field directly; step "3" makes the picker resume at the
        // vehicle step.
        claim.step = "3";
        DataManager.saveClaimTheft(org.robolectric.RuntimeEnvironment.getApplication(), claim);
        CydadorHomeScreen home = start();
        // OtherButton opens the DeclarationOtherPicker, and row 0 resumes the saved theft.
        home.findViewById(R.id.OtherButton).performClick();
        ShadowLooper.idleMainLooper();
        DeclarationOtherPicker picker = (DeclarationOtherPicker) home.getSupportFragmentManager()
                .findFragmentByTag("DeclarationOtherPicker");
        ListView types = (ListView) picker.getView().findViewById(R.id.declarationOther);
        types.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        Spinner plates = (Spinner) home.findViewById(R.id.numberPlateSpinner);
        // The last entry is the add-vehicle item, which opens the profile for vehicles only, with
        // the personal section GONE.
        plates.setSelection(plates.getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.profilePersonal).getVisibility());
        home.findViewById(R.id.addCarButton).performClick();
        ShadowLooper.idleMainLooper();
        type(vehicle(home, 0), R.id.et_numberPlateField, "1-NEW-001");
        back(home);

        plates = (Spinner) home.findViewById(R.id.numberPlateSpinner);
        // After back, the new plate is at position 1, followed by the add-vehicle entry.
        assertEquals("1-NEW-001", plates.getItemAtPosition(1));
        assertEquals(home.getString(R.string.add_vehicle), plates.getItemAtPosition(2));
        // A null lookup shows the profile screen has left the view hierarchy.
        assertNull(home.findViewById(R.id.profilePersonal));
    }
}
