/*
 * Robolectric tests of declarations started from the home's claims submenu. One test takes a goods
 * theft from the picker through every step and checks both the Case sent to the server and the
 * local claim row that records it. Others check which overview rows exist for each theft type,
 * that picker row 3 starts an accident of type "2", and that the breakage screen shows the policy
 * and dials. saveProfile stores a profile with one car so the vehicle step needs no input, and
 * declareUpToStep5 drives the screens by clicks, each click followed by idling the looper.
 */
package be.cydador.auto247.theft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.accident.AccidentQuestsStep1;
import be.cydador.auto247.breakage.ClaimsBreakage;
import be.cydador.auto247.data.Claim;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class TheftDeclarationTest {
    @Rule public StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /** A complete profile with one car (brand index 2 = Audi), so that step 3 needs no typing. */
    static void saveProfile() {
        Context app = RuntimeEnvironment.getApplication();
        Vehicle car = new Vehicle();
        car.setsType("car");
        car.setsNumberPlate("1-ABC-123");
        car.setsBrand("2");
        car.setsPolicyNumber("POL-9");
        ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
        vehicles.add(car);
        UserProfile profile = new UserProfile();
        profile.setsFirstName("Ann");
        profile.setsLastName("Peeters");
        profile.setsPostal("1000");
        profile.setsPhoneNumber("0470123456");
        profile.setsEmail("ann@example.be");
        profile.setVehicles(vehicles);
        // Saved before the activity starts, so the steps read this profile.
        DataManager.saveUserProfile(app, profile);
    }

    static CydadorHomeScreen start() {
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    static Fragment shown(CydadorHomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.carousel_fragment);
    }

    static void click(CydadorHomeScreen home, int id) {
        home.findViewById(id).performClick();
        // Idling commits the fragment change a click causes before the next lookup.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the other-declaration picker from the home's claims submenu and picks a row. */
    static void pickOther(CydadorHomeScreen home, int row) {
        click(home, R.id.OtherButton);
        Fragment picker = home.getSupportFragmentManager().findFragmentByTag("DeclarationOtherPicker");
        ListView rows = (ListView) picker.getView().findViewById(R.id.declarationOther);
        // The item click passes a null view, with position and id both equal to the row, so the
        // picker's listener must rely on the position alone.
        rows.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /** Goods theft of the profile's car on 14/03/2024 with police report PV-77, from the picker to step 5. */
    static CydadorHomeScreen declareUpToStep5() {
        saveProfile();
        CydadorHomeScreen home = start();
        pickOther(home, 0);
        // R.id.second picks the theft type that is sent as the goodsTheft string in Type__c.
        click(home, R.id.second);
        ((EditText) home.findViewById(R.id.circumstancesField)).setText("Radio stolen");
        click(home, R.id.buttonNext);

        click(home, R.id.DateField);
        // The DateField click opens a DatePickerDialog; the latest dialog is that one.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is zero-based, as updateDate expects, and the Case date is later checked
        // to start with the ISO form of the same day.
        date.updateDate(2024, Calendar.MARCH, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the police report box ticked, the number typed next is sent as
        // Police_report_number__c, and Police_report__c is "true".
        click(home, R.id.policeReportChekcbox);
        ((EditText) home.findViewById(R.id.policeReportNumberFieldTheft)).setText("PV-77");
        click(home, R.id.buttonNextStep2);

        // Step 3 passes with no typing because the profile's only car fills it.
        click(home, R.id.buttonNextStep3);
        assertTrue(shown(home) instanceof TheftOverviewStep4);
        click(home, R.id.buttonNextStep5);
        return home;
    }

    @Test
    public void theftFromThePickerIsSentAsACase() {
        CydadorHomeScreen home = declareUpToStep5();
        // The send is queued and reaches the server only when runBackground runs.
        click(home, R.id.sendCydadorButton);
        standIn.runBackground();

        assertTrue(shown(home) instanceof TheftThankYouStep6);
        List<Map<String, String>> cases = standIn.server.records("Case");
        // The last Case record is the one made by this send.
        Map<String, String> sent = cases.get(cases.size() - 1);
        assertEquals(app.getString(R.string.goodsTheft), sent.get("Type__c"));
        // The date value is the failure message, so a mismatch shows what was sent.
        assertTrue(sent.get("Date__c"), sent.get("Date__c").startsWith("2024-03-14"));
        assertEquals("true", sent.get("Police_report__c"));
        assertEquals("PV-77", sent.get("Police_report_number__c"));
        assertEquals("1-ABC-123", sent.get("License_plate__c"));
        assertEquals("Audi", sent.get("Car_brand__c"));

        Cursor claims = Claim.getClaimsFromDB(app);
        assertTrue(claims.moveToFirst());
        assertEquals("Theft", claims.getString(claims.getColumnIndex("claimType")));
        assertEquals("3", claims.getString(claims.getColumnIndex("statusSFDC")));
        // The local row is marked Theft with status "3", and its sfdcID is the server's Id for the
        // new Case, linking the two.
        assertEquals(sent.get("Id"), claims.getString(claims.getColumnIndex("sfdcID")));
    }

    /** Resumes a saved theft claim at the overview through the picker. */
    private TableLayout overviewOf(String theftType) {
        // A claim saved at step "4" makes picker row 0 resume directly at the overview.
        ClaimTheft claim = new ClaimTheft();
        claim.setTheftType(theftType);
        claim.setBrand("2");
        claim.setStep("4");
        DataManager.saveClaimTheft(app, claim);
        CydadorHomeScreen home = start();
        pickOther(home, 0);
        assertTrue(shown(home) instanceof TheftOverviewStep4);
        return (TableLayout) home.findViewById(R.id.tableView1);
    }

    @Test
    public void carTheftOverviewHasNoRepairerRows() {
        TableLayout whole = overviewOf("1");
        // For type "1" the repairer rows are absent from the layout (findViewById returns null),
        // not just hidden, while type "2" keeps them.
        assertNull(whole.findViewById(R.id.TVMyClaimsRepairerVal));
        assertNull(whole.findViewById(R.id.TVMyClaimsRepairerStreetVal));
        assertNotNull(whole.findViewById(R.id.TVMyClaimsInsuranceNrVal));
        assertNotNull(whole.findViewById(R.id.TVMyClaimsIncidentTypeVal));

        TableLayout parts = overviewOf("2");
        assertNotNull(parts.findViewById(R.id.TVMyClaimsRepairerVal));
        assertNotNull(parts.findViewById(R.id.TVMyClaimsRepairerStreetVal));
    }

    @Test
    public void fireStartsAnAccidentOfTypeTwo() {
        CydadorHomeScreen home = start();
        // Picker row 3 starts the accident flow and stores accident type "2" in the saved accident
        // claim.
        pickOther(home, 3);
        assertTrue(shown(home) instanceof AccidentQuestsStep1);
        assertEquals("2", DataManager.loadClaimsAccident(app).getAccidentType());
    }

    @Test
    public void breakageShowsThePolicyAndCallsCarglass() {
        saveProfile();
        CydadorHomeScreen home = start();
        click(home, R.id.BreakageButton);
        assertTrue(shown(home) instanceof ClaimsBreakage);
        // The breakage screen shows the policy number of the profile's car.
        assertEquals("POL-9", ((TextView) home.findViewById(R.id.policyNumber)).getText().toString());

        // On this screen myClaimsButton starts a dial intent to the carglass_phone_number string.
        click(home, R.id.myClaimsButton);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + app.getString(R.string.carglass_phone_number), call.getDataString());
    }
}
