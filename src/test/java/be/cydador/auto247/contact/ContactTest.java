/*
 * Exercises the contact tab of the home screen: the email form that becomes a Case record, the
 * office list by region, closing days that mark an office closed, a favourite office shown on the
 * home carousel, and the closing comment on the phone screen. Each test saves a profile in
 * profile(), and startOnContact then opens the tab. click, select and menu each run the background
 * work after acting, so data fetched from the server is in place before the next assertion. Tests
 * that need more server data create it through connect() before the app starts; they copy the
 * fields of an existing record and change only what the case needs. listedOfficeIds reads office
 * ids back from the list, and openOffice finds an office's row by that id.
 */
package be.cydador.auto247.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.carousel.InfiniteGallery;
import be.cydador.auto247.contact.offices.OfficeDetailedScreen;
import be.cydador.auto247.contact.offices.OfficesFragment;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.home.CydadorHomeScreen;
import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Rule public StandIn standIn = new StandIn();

    CydadorHomeScreen home;

    /**
     * JUnit runs this before each test, so the profile is saved before that test's activity is
     * built.
     */
    @Before
    public void profile() {
        UserProfile profile = new UserProfile();
        profile.setsFirstName("An");
        profile.setsLastName("Peeters");
        profile.setsPostal("9000");
        profile.setsPhoneNumber("0470 11 22 33");
        profile.setsEmail("an@example.be");
        DataManager.saveUserProfile(RuntimeEnvironment.getApplication(), profile);
    }

    /** Starts the app, runs its start-up refresh, and opens the Contact entry of the bottom bar. */
    void startOnContact() {
        home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        standIn.runBackground();
        // The Contact entry is found by its label text, so this only works while the tab_contact
        // string matches the label on screen.
        click(findText(home.getWindow().getDecorView(), home.getString(R.string.tab_contact)));
    }

    void click(View v) {
        v.performClick();
        standIn.runBackground();
    }

    View view(int id) {
        return home.findViewById(id);
    }

    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.carousel_fragment);
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given one, or null
     * when none does; a null passed on to click fails with a NullPointerException.
     */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        standIn.runBackground();
    }

    /** Picks an item of the fragment's action-bar menu, as the action bar would. */
    void menu(Fragment fragment, int itemId) {
        MenuBuilder menu = new MenuBuilder(home);
        // onCreateOptionsMenu fills the menu from the fragment's own menu resource, so findItem
        // only finds ids that this resource declares; a missing id hands null to
        // onOptionsItemSelected.
        fragment.onCreateOptionsMenu(menu, home.getMenuInflater());
        fragment.onOptionsItemSelected(menu.findItem(itemId));
        standIn.runBackground();
    }

    List<String> listedOfficeIds() {
        ListView list = (ListView) view(R.id.officesListView);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Column 0 of each adapter row is read as the office id, the same id that openOffice
            // looks up.
            ids.add(((Cursor) list.getAdapter().getItem(i)).getString(0));
        }
        return ids;
    }

    void openOffice(String officeId) {
        ListView list = (ListView) view(R.id.officesListView);
        // indexOf gives -1 when the office is not in the list.
        int position = listedOfficeIds().indexOf(officeId);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        standIn.runBackground();
    }

    @Test
    public void emailWithSubjectsBecomesACaseAndShowsThanks() {
        startOnContact();
        click(view(R.id.button2));
        // Positions 4 and 2 are the entries whose labels the sent case carries in its two subject
        // fields.
        select((Spinner) view(R.id.subject1), 4);
        select((Spinner) view(R.id.subject2), 2);
        ((EditText) view(R.id.emailContentField)).setText("Does my car insurance cover a rental car?");
        click(view(R.id.sendEmail));

        Map<String, String> sent = standIn.server.records("Case").get(0);
        assertEquals("Our products", sent.get("Subject_1__c"));
        assertEquals("Motorbike insurance", sent.get("Subject_2__c"));
        assertEquals("Does my car insurance cover a rental car?", sent.get("Description"));
        assertEquals(home.getString(R.string.email_sent), ((TextView) view(R.id.tvThankyouMessage)).getText().toString());
    }

    @Test
    public void aSubSubjectOfAnEarlierMainSubjectIsNotSent() {
        startOnContact();
        click(view(R.id.button2));
        select((Spinner) view(R.id.subject1), 4);
        select((Spinner) view(R.id.subject2), 2);
        // Changing the main subject after a sub-subject was picked must clear that sub-subject, so
        // the case is sent without the second subject field.
        select((Spinner) view(R.id.subject1), 1);
        ((EditText) view(R.id.emailContentField)).setText("Where do I send my green card?");
        click(view(R.id.sendEmail));

        assertNull(standIn.server.records("Case").get(0).get("Subject_2__c"));
    }

    @Test
    public void officesOpenedBeforeTheirRefreshShowTheOfficesItBrings() throws Exception {
        SObject bruges = new SObject();
        bruges.setType("CydadorOffice__c");
        // The new office copies every field of the record at index 2 and changes only its Name to
        // a new id, so it is listed under the same filter as that record.
        standIn.server.records("CydadorOffice__c").get(2).forEach(bruges::setField);
        bruges.setField("Name", "106");
        connect().create(new SObject[] { bruges });

        home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        // The tab and the offices screen are opened with only the main looper idled, so the
        // offices screen is on display while its refresh is still waiting.
        findText(home.getWindow().getDecorView(), home.getString(R.string.tab_contact)).performClick();
        ShadowLooper.idleMainLooper();
        view(R.id.button3).performClick();
        ShadowLooper.idleMainLooper();
        standIn.runBackground();
        // The refresh ends after the list was first shown; the new id at the end of the list
        // proves the screen reloads from what the refresh brought.
        assertEquals(List.of("102", "101", "103", "106"), listedOfficeIds());
    }

    @Test
    public void officesLeftBeforeTheirRefreshEndsStillGetIt() {
        startOnContact();
        view(R.id.button3).performClick();
        ShadowLooper.idleMainLooper();
        // The screen is left before runBackground, yet the refresh must still finish and record
        // its update date.
        home.onBackPressed();
        standIn.runBackground();
        assertNotNull(DataManager.getOfficesLastUpdateDate(home));
    }

    @Test
    public void anOfficeIsClosedByAnyOfTodaysClosingDaysThatConcernIt() throws Exception {
        SimpleDateFormat cet = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Today's date is formatted in CET, so the record's date is the current day as counted in
        // that zone, even when the test machine runs in another zone.
        cet.setTimeZone(TimeZone.getTimeZone("CET"));
        SObject shortDay = new SObject(), flemishDay = new SObject();
        for (SObject day : new SObject[] { shortDay, flemishDay }) {
            day.setType("Closing_Day_Offices__c");
            standIn.server.records("Closing_Day_Offices__c").get(4).forEach(day::setField);
            day.setField("Closing_Day_Date__c", cet.format(new Date()));
        }
        // The first day closes all offices but gives opening hours from 00 to 23:59, so on its own
        // it would leave an office open at nearly any time the test runs.
        shortDay.setField("Only_Brussels_Offices__c", "false");
        shortDay.setField("All_Offices_Closed__c", "true");
        shortDay.setField("Open_From_Hour__c", "00");
        shortDay.setField("Open_Till_Hour__c", "23");
        shortDay.setField("Open_Till_Minutes__c", "59");
        // The second day only concerns offices with the NL flag and closes them all day; office
        // 102 must still end up red, which the first day alone would not give.
        flemishDay.setField("Only_Brussels_Offices__c", "false");
        flemishDay.setField("Only_NL_Offices__c", "true");
        flemishDay.setField("All_Day_Closed__c", "true");
        connect().create(new SObject[] { shortDay, flemishDay });

        startOnContact();
        click(view(R.id.button3));
        ListView list = (ListView) view(R.id.officesListView);
        View antwerp = list.getAdapter().getView(listedOfficeIds().indexOf("102"), null, list);
        // The bullet's drawable is compared by the resource it was created from, which
        // Robolectric's shadow records.
        assertEquals(R.drawable.contact_offices_bullet_red,
                shadowOf(((ImageView) antwerp.findViewById(R.id.openClosedBullet)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void officesByRegionAndRefreshedFromTheStandIn() {
        startOnContact();
        click(view(R.id.button3));
        OfficesFragment offices = (OfficesFragment) shown();
        menu(offices, R.id.menu_french);
        // The French filter keeps 101, 104 and 105; 101 is also in the Dutch list, so one office
        // can belong to both.
        assertEquals(List.of("101", "104", "105"), listedOfficeIds());
        openOffice("104");
        assertEquals("Boulevard d'Avroy 52", ((TextView) view(R.id.streetField)).getText().toString());
        // Going back returns to the same OfficesFragment instance, so the next menu call acts on
        // the list that is shown.
        home.onBackPressed();
        standIn.runBackground();
        menu(offices, R.id.menu_dutch);
        assertEquals(List.of("102", "101", "103"), listedOfficeIds());

        // Ghent's Saturday hours exist only in the stand-in.
        openOffice("103");
        assertEquals(View.VISIBLE, view(R.id.satLayout).getVisibility());
    }

    @Test
    public void favouriteOfficeGoesOnTheHomeCarouselAndAppointmentIsACase() {
        startOnContact();
        click(view(R.id.button3));
        openOffice("102");
        click(view(R.id.makeAppointmentLayout));
        // The appointment case links the office by its server record id, not by the office id 102.
        assertEquals("a0Bw000000CyOf2EAF", standIn.server.records("Case").get(0).get("Cydador_Office__c"));

        // menu_fav_office marks the open office as favourite; after going back, menu_favorite on
        // the list opens that favourite's detail screen.
        menu(shown(), R.id.menu_fav_office);
        home.onBackPressed();
        standIn.runBackground();
        menu(shown(), R.id.menu_favorite);
        assertEquals("102", ((OfficeDetailedScreen) shown()).getOfficeId());
        assertEquals("Antwerpen", home.getTitle().toString());
        click(findText(home.getWindow().getDecorView(), home.getString(R.string.tab_home)));
        assertEquals(View.VISIBLE, view(R.id.page7).getVisibility());
        ((InfiniteGallery) view(R.id.galleryOne)).setSelection(303 + 4);
        standIn.runBackground();
        assertEquals(home.getString(R.string.office) + " Antwerpen", ((TextView) view(R.id.officeName)).getText().toString());
        click(view(R.id.callFavOffice));
        // The call button starts an activity with a tel: URI built from the office's phone number.
        assertEquals("tel:03 232 45 60", shadowOf(home).getNextStartedActivity().getDataString());
        click(view(R.id.detailedFavOffice));
        assertEquals("102", ((OfficeDetailedScreen) shown()).getOfficeId());
    }

    static PartnerConnection connect() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectorConfig config = new ConnectorConfig();
        config.setUsername(app.getString(R.string.username));
        config.setPassword(app.getString(R.string.password));
        config.setAuthEndpoint(app.getString(R.string.sfdc_auth_endpoint));
        // Opens a partner connection with the user name, password and login endpoint from the
        // app's string resources; tests call create on it before the app starts.
        return Connector.newConnection(config);
    }

    @Test
    public void phoneScreenShowsClosedOnAClosingDayFromTheStandIn() throws Exception {
        SimpleDateFormat cet = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        cet.setTimeZone(TimeZone.getTimeZone("CET"));
        SObject today = new SObject();
        today.setType("Closing_Day_Name__c");
        today.setField("Closing_Day_Date__c", cet.format(new Date()));
        today.setField("All_day_closed__c", "true");
        today.setField("Remark_Dutch__c", "Vandaag gesloten, morgen 's ochtends open");
        today.setField("Remark_French__c", "Fermé aujourd'hui");
        today.setField("Remark_English__c", "Closed today");
        connect().create(new SObject[] { today });

        startOnContact();
        click(view(R.id.button1));
        // The first line joins today's date and the all-day-closed text with a colon; the remark
        // expected on the second line is the Dutch one.
        assertEquals(cet.format(new Date()) + ": " + home.getString(R.string.all_day_closed),
                ((TextView) view(R.id.commentText)).getText().toString());
        assertEquals("Vandaag gesloten, morgen 's ochtends open", ((TextView) view(R.id.commentText2)).getText().toString());
    }
}
