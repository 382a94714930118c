/*
 * Maps a numeric status code string to a localized text by using it as an index into STATUS_TEXTS.
 * For example, "3" picks status_in_progress_new. "7", "x" or null throw inside the try, and the
 * code itself is returned instead.
 */
package be.cydador.auto247.utilities;

import android.content.Context;

import be.cydador.auto247.R;

/**
 * Turns a claim's SFDC status code ("0" to "5", see MyClaimsDetailAccidentFragment) into its text.
 */
public class SFDCStatus {

	private static final int[] STATUS_TEXTS = {
			R.string.status_creating, R.string.status_needs_sending, R.string.status_sent,
			R.string.status_in_progress_new, R.string.status_in_progress_processing, R.string.status_closed
	};

	public static String returnStatus(Context context, String statusCode) {
		try {
			return context.getString(STATUS_TEXTS[Integer.parseInt(statusCode)]);
		} catch (RuntimeException e) {
			// An unknown code is shown as it is.
			return statusCode;
		}
	}
}
