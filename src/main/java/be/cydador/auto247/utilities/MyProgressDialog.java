/*
 * Builds and shows, in one call, a title-less dialog whose only content is a ProgressBar sized to
 * wrap its content. It cannot be cancelled, so the caller must keep the returned dialog and
 * dismiss it itself.
 */
package be.cydador.auto247.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A bare spinning-wheel dialog shown while a screen loads.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		return dialog;
	}
}
