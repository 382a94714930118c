/*
 * Launches the home activity under Robolectric with native graphics and lets its start-up
 * background work finish against the server of the StandIn rule. It then draws the window into a
 * bitmap, saves it as a PNG and prints every visible non-empty text. The window's texts come
 * first, then those of a dialog if one is still showing.
 */
package be.cydador.auto247;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import be.cydador.auto247.home.CydadorHomeScreen;

/**
 * The app's start: runs the Salesforce stand-in, launches the launcher activity in Robolectric, saves a picture of
 * the screen to target/start-screen.png and prints the texts it shows. Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule public StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume with a layout pass, so the
        // decor view has a size before it is drawn.
        CydadorHomeScreen home = Robolectric.buildActivity(CydadorHomeScreen.class).setup().get();
        // Background tasks are held until this call. Drawing earlier would capture the screen
        // before their results arrive.
        standIn.runBackground();
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start-screen.png; it shows:");
        printTexts(screen);
        // getLatestDialog can return a dialog that was already dismissed, so isShowing decides
        // whether it is printed.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("and a dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped along with
     * its whole subtree, and empty TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
