/*
 * A JUnit rule that, before each test, makes AsyncTask run on a paused executor and starts a
 * SalesforceStandIn on the port of the app's auth endpoint, loaded from stubs/salesforce-data.txt.
 * After the test it stops the server and clears the app's database singleton. Tests run the queued
 * work only through runBackground, so each call marks where background results land.
 */
package be.cydador.auto247;

import android.content.Context;
import android.net.Uri;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;

import be.cydador.auto247.data.DbHelper;

import stubs.SalesforceStandIn;

/**
 * Runs the Salesforce stand-in on the app's endpoint setting, with the app's account, for one test; the app's
 * background tasks wait until runBackground() runs them, so that each test sees them in a fixed order.
 */
public class StandIn extends ExternalResource {
    public SalesforceStandIn server;
    /**
     * Set as AsyncTask's executor in before(). Tasks queue here until runAll.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final String password;

    public StandIn() {
        this(null);
    }

    /** A stand-in whose account has another password than the app's, so that it refuses the app. */
    public StandIn(String password) {
        this.password = password;
    }

    /** Runs the queued background tasks, and those they start, with the main looper between them. */
    public void runBackground() {
        // Idling first delivers what the main thread has posted, which may start tasks; runAll
        // then runs them, and their results may post more. The loop repeats until a pass runs no
        // task, and the closing idle runs anything posted meanwhile.
        do {
            ShadowLooper.idleMainLooper();
        } while (background.runAll() > 0);
        ShadowLooper.idleMainLooper();
    }

    @Override
    protected void before() throws Throwable {
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context c = RuntimeEnvironment.getApplication();
        // The server must listen where the app's endpoint string points, so only the port is taken
        // from that string.
        int port = Uri.parse(c.getString(R.string.sfdc_auth_endpoint)).getPort();
        // Up to 1201 attempts 100 ms apart, about two minutes in total, before the BindException
        // is rethrown.
        for (int tries = 0; server == null; tries++) {
            try {
                // A null password means the app's own, so the login succeeds. Any other password
                // makes the server refuse the app's credentials.
                server = SalesforceStandIn.start(port, c.getString(R.string.username),
                        password != null ? password : c.getString(R.string.password), Paths.get("stubs/salesforce-data.txt"));
            } catch (java.net.BindException e) {
                // Another test run on this machine has the port: wait for it.
                if (tries == 1200) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
        try {
            // The app keeps one database helper for the process; the next test gets a new database.
            java.lang.reflect.Field db = DbHelper.class.getDeclaredField("mInstance");
            db.setAccessible(true);
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
