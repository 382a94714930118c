/*
 * Walks the Info tab: the news list refreshed from the StandIn server in the user's language, the
 * mark shown on the tab, the FAQ pages and the About link. startOnInfo opens the tab, and tap
 * clicks a view and idles the main looper. News loads also need StandIn's background work run
 * before their results can be read. mark reads the visibility of the tab_info_new view, which
 * stays visible while any news item is unread.
 */
package be.cydador.auto247.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import be.cydador.auto247.R;
import be.cydador.auto247.StandIn;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.home.CydadorHomeScreen;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Rule public StandIn standIn = new StandIn();

    CydadorHomeScreen home;

    /** Starts the app and taps the Info entry of the bottom bar. */
    void startOnInfo() {
        home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((View) home.findViewById(R.id.tab_info_new).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    void tap(int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    int mark() {
        return home.findViewById(R.id.tab_info_new).getVisibility();
    }

    List<String> newsTitles(RecyclerView news) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < news.getChildCount(); i++) {
            titles.add(((TextView) news.getChildAt(i).findViewById(R.id.newsTitle)).getText().toString());
        }
        return titles;
    }

    /** The page the news or FAQ item screen loaded. */
    String loadedUrl() {
        return shadowOf((WebView) home.findViewById(R.id.wvBrowser)).getLastLoadedUrl();
    }

    @Test
    public void newsOfTheUsersLanguageAreRefreshedReadAndUnmarked() throws Exception {
        UserProfile english = new UserProfile();
        // Language id 2 is the one for which the test expects English titles.
        english.setiIdLanguage(2);
        DataManager.saveUserProfile(RuntimeEnvironment.getApplication(), english);
        startOnInfo();
        tap(R.id.button2);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is open while the refresh waits in the background and is gone once
        // that work has run.
        assertTrue(loading.isShowing());
        standIn.runBackground();
        assertFalse(loading.isShowing());

        RecyclerView news = (RecyclerView) home.findViewById(R.id.rv_news);
        // Newest first; N-0002 is not published in English.
        assertEquals(Arrays.asList("New mobile app", "Winter tyres: don't wait"), newsTitles(news));
        // The first row's thumbnail must hold a bitmap once the refresh has finished.
        assertNotNull(((BitmapDrawable) ((ImageView) news.getChildAt(0).findViewById(R.id.newsThumbnail)).getDrawable())
                .getBitmap());
        assertEquals(View.VISIBLE, mark());
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back on the Info screen, the unread count covers both English items.
        assertEquals("2 new", ((TextView) home.findViewById(R.id.tv_new_news)).getText().toString());

        tap(R.id.button2);
        news = (RecyclerView) home.findViewById(R.id.rv_news);
        news.getChildAt(0).performClick();
        standIn.runBackground();
        assertEquals("New mobile app", home.getTitle().toString());
        String body = new String(Files.readAllBytes(Paths.get(loadedUrl().substring("file:///".length()))),
                StandardCharsets.UTF_8);
        assertTrue(body, body.contains("Our new app lets you report a claim in a few steps."));
        // One item is still unread, so the mark stays visible after the first is read.
        assertEquals(View.VISIBLE, mark());

        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        news = (RecyclerView) home.findViewById(R.id.rv_news);
        news.getChildAt(1).performClick();
        standIn.runBackground();
        assertEquals("Winter tyres: don't wait", home.getTitle().toString());
        // Reading the second and last unread item hides the mark.
        assertEquals(View.GONE, mark());
    }

    @Test
    public void faqListShowsTheResourceTitlesAndOpensAPage() {
        startOnInfo();
        tap(R.id.button1);
        ListView faq = (ListView) home.findViewById(R.id.lvFAQ);
        List<Object> titles = new ArrayList<>();
        // The adapter items are the FAQ titles themselves, compared in list order.
        for (int i = 0; i < faq.getAdapter().getCount(); i++) {
            titles.add(faq.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("How do I declare an accident?", "What do I do after a theft?",
                "How do I reach Cydador Assistance?"), titles);

        shadowOf(faq).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals("What do I do after a theft?", home.getTitle().toString());
        // Position 1 opens faq_2.html, so the raw page names count from 1 while positions count
        // from 0.
        assertEquals("file:///android_res/raw/faq_2.html", loadedUrl());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        startOnInfo();
        tap(R.id.button3);
        // About hands the aboutUrl string to another app as a view intent.
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(home.getString(R.string.aboutUrl), about.getDataString());
    }
}
