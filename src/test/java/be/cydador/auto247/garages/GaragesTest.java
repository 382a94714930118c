/*
 * Exercises garage lookup in two places. The search screen reached from the home carousel filters
 * garages by postal code and brand, and opens dial and navigation screens from a row. The garage
 * field of a theft declaration's third step takes a garage from the list, or one typed in, and
 * stores it in the ClaimTheft draft. search runs the background work after each query, so the list
 * shows that query's result; shownGarages forces a layout so the RecyclerView creates its rows.
 * openTheftStep3 saves a draft at step 3 before opening the declaration picker, so the picker
 * continues that draft.
 */
package be.cydador.auto247.garages;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.carousel.InfiniteGallery;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.home.CydadorHomeScreen;
import be.cydador.auto247.theft.TheftInfoStep3;

@RunWith(RobolectricTestRunner.class)
public class GaragesTest {
    @Rule public StandIn standIn = new StandIn();

    CydadorHomeScreen home;

    void start() {
        home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    void search(String postalCode, String brand) {
        ((EditText) home.findViewById(R.id.ePostalCode)).setText(postalCode);
        Spinner brands = (Spinner) home.findViewById(R.id.sBrand);
        // getPosition gives -1 for a brand label the spinner does not hold.
        brands.setSelection(((ArrayAdapter<String>) brands.getAdapter()).getPosition(brand));
        home.findViewById(R.id.searchButton).performClick();
        standIn.runBackground();
    }

    List<String> shownGarages() {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.allGarages);
        // Without a measure and layout pass the RecyclerView attaches no rows; only rows that fit
        // in the 2000 pixel height are read, so a long result would be cut short.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.nameGarage));
        }
        return names;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.carousel_fragment);
    }

    @Test
    public void searchListsTheGaragesTheRefreshStored() {
        start();
        ((InfiniteGallery) home.findViewById(R.id.galleryOne)).setSelection(300 + 5);
        ShadowLooper.idleMainLooper();
        search("2000", "Audi");
        assertEquals(asList("Carrosserie Schelde"), shownGarages());

        // The all-brands entry drops the brand filter, so every garage with the postal code is
        // listed.
        search("2000", home.getString(R.string.all_brands));
        assertEquals(asList("Carrosserie Schelde", "Garage Van Dyck"), shownGarages());
        // A garage that repairs all brands matches any brand.
        search("1000", "Peugeot");
        assertEquals(asList("Carrosserie L'Etoile", "Garage Lemaire"), shownGarages());

        // Index 1 is the second garage listed by the last search.
        View row = ((RecyclerView) home.findViewById(R.id.allGarages)).getChildAt(1);
        row.findViewById(R.id.phoneNumber).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02 512 33 44", call.getDataString());
        row.findViewById(R.id.garageAddress).performClick();
        Intent route = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The navigation URI is built from the address text shown in the row.
        assertEquals("google.navigation:q=" + text(row, R.id.garageAddress), route.getDataString());
    }

    /** Opens the third step of a theft declaration, with its garage field. */
    void openTheftStep3() {
        ClaimTheft saved = new ClaimTheft();
        saved.setStep("3");
        // The draft is saved before the picker opens, and picking item 0 then continues the draft
        // at step 3.
        saved.setTheftType("2");
        DataManager.saveClaimTheft(RuntimeEnvironment.getApplication(), saved);
        home.findViewById(R.id.OtherButton).performClick();
        ShadowLooper.idleMainLooper();
        ListView types = (ListView) ((ViewGroup) home.getSupportFragmentManager()
                .findFragmentByTag("DeclarationOtherPicker").getView()).findViewById(R.id.declarationOther);
        types.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void garageListsLeftBeforeTheirRefreshEndsStillGetIt() {
        start();
        ((InfiniteGallery) home.findViewById(R.id.galleryOne)).setSelection(300 + 5);
        ShadowLooper.idleMainLooper();
        // The search is started and left with only the main looper idled, so its refresh is still
        // pending when the test moves on to the theft step.
        home.findViewById(R.id.searchButton).performClick();
        ShadowLooper.idleMainLooper();
        home.onBackPressed();
        openTheftStep3();
        home.findViewById(R.id.garageNameField).performClick();
        ShadowLooper.idleMainLooper();
        home.onBackPressed();
        standIn.runBackground();
        // The garage list of step 3 is left as well, and only then does the pending refresh run;
        // step 3 must stay shown and the update date must still be recorded.
        assertEquals(TheftInfoStep3.class, shown().getClass());
        assertNotNull(DataManager.getGaragesLastUpdateDate(home));
    }

    @Test
    public void theftClaimTakesAListedOrTypedInGarage() {
        start();
        openTheftStep3();
        home.findViewById(R.id.garageNameField).performClick();
        standIn.runBackground();
        ListView garages = (ListView) home.findViewById(R.id.allGarages);
        // The garage list here is a ListView with a plain ArrayAdapter of names, unlike the
        // RecyclerView of the search screen.
        int vanDyck = ((ArrayAdapter<String>) garages.getAdapter()).getPosition("Garage Van Dyck");
        garages.performItemClick(null, vanDyck, 0);
        ShadowLooper.idleMainLooper();
        ClaimTheft claim = DataManager.loadClaimTheft(home);
        assertEquals("Garage Van Dyck", claim.getGarage());
        // Picking a listed garage stores its server id along with its name.
        assertEquals("001580000000002AAA", claim.getGarageId());
        assertEquals("Garage Van Dyck", ((TextView) home.findViewById(R.id.garageNameField)).getText().toString());

        home.findViewById(R.id.garageNameField).performClick();
        standIn.runBackground();
        home.findViewById(R.id.addOwnRepair).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) home.findViewById(R.id.garageNameField)).setText("Garage Martin");
        ((EditText) home.findViewById(R.id.streetField)).setText("Veldstraat");
        ((EditText) home.findViewById(R.id.houseNumberField)).setText("7");
        ((EditText) home.findViewById(R.id.postalField)).setText("9000");
        ((EditText) home.findViewById(R.id.cityField)).setText("Gent");
        Fragment manual = shown();
        MenuBuilder menu = new MenuBuilder(home);
        manual.onCreateOptionsMenu(menu, home.getMenuInflater());
        // Item 0 of the manual garage screen's menu confirms what was typed.
        manual.onOptionsItemSelected(menu.getItem(0));
        ShadowLooper.idleMainLooper();
        claim = DataManager.loadClaimTheft(home);
        // The typed name fills both the garage and the manual-name fields, and the address parts
        // are kept one by one; the id of the garage picked earlier is cleared.
        assertEquals(asList("Garage Martin", "Garage Martin", "Veldstraat", "7", "9000", "Gent"),
                asList(claim.getGarage(), claim.getGarageManualName(), claim.getGarageStreet(),
                        claim.getGarageNumber(), claim.getGaragePostcode(), claim.getGarageCity()));
        assertNull(claim.getGarageId());
        assertEquals("Garage Martin", ((TextView) home.findViewById(R.id.garageNameField)).getText().toString());
    }
}
