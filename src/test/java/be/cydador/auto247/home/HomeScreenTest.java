/*
 * Checks the home screen's first state and its navigation. It covers which submenu follows the
 * carousel position, the title after returning from the profile, and the emergency call. Each test
 * starts the activity and idles the main looper, so posted setup work has run before views are
 * read.
 */
package be.cydador.auto247.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.carousel.InfiniteGallery;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Rule public StandIn standIn = new StandIn();

    static CydadorHomeScreen start() {
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    static int shown(CydadorHomeScreen home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void startsOnClaimsAndFollowsTheCarousel() {
        CydadorHomeScreen home = start();
        InfiniteGallery gallery = (InfiniteGallery) home.findViewById(R.id.galleryOne);
        // Positions are read modulo 6, so the start item is the one at index 2 of each cycle,
        // where the claims submenu shows.
        assertEquals(2, gallery.getSelectedItemPosition() % 6);
        assertEquals(View.VISIBLE, shown(home, R.id.claimsSubmenu));
        assertEquals(View.GONE, shown(home, R.id.productsSubmenu));

        // 302 + 2 is 304, which modulo 6 is 4. That item shows the products submenu and hides both
        // the claims submenu and page7.
        gallery.setSelection(302 + 2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, shown(home, R.id.productsSubmenu));
        assertEquals(View.GONE, shown(home, R.id.claimsSubmenu));
        assertEquals(View.GONE, shown(home, R.id.page7));
    }

    @Test
    public void homeIsTitledAgainAfterBackFromTheProfile() {
        CydadorHomeScreen home = start();
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.profile), home.getTitle().toString());
        // Going back from the profile must set the home title again rather than leave the profile
        // title in place.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.tab_home), home.getTitle().toString());
    }

    @Test
    public void emergencyButtonDialsTheEmergencyNumber() {
        CydadorHomeScreen home = start();
        home.findViewById(R.id.callEmergencyNumberButton).performClick();
        // The emergency button starts a dial intent for the number resource, not a direct call.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + home.getString(R.string.EmergencyPhoneNumber), call.getDataString());
    }
}
