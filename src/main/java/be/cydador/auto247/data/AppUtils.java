/*
 * makePhoneCall keeps no state, so callers create an AppUtils only to call it.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {

	/**
	 * Opens the dialer with the number filled in; unlike ACTION_CALL it does not dial straight away.
	 */
	public void makePhoneCall(Context context, String number) {
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// Needed when the context is not an Activity, since starting an activity from any other
		// context requires a new task.
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(callIntent);
	}
}
