/*
 * Binds each news row through SimpleCursorAdapter's own column-to-view mapping, then reworks the
 * bound views: it rewrites the date text into day-first order and loads a thumbnail image. The
 * thumbnail path comes from DbHelper, looked up with the text already bound into the thumbnailPath
 * and newsId views. Those views must therefore be in the row layout and mapped in the from/to
 * arrays.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.cydador.auto247.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class NewsCursorAdapter extends SimpleCursorAdapter {

	SimpleDateFormat sdf;

	private Context context;
	Cursor cur;

	/**
	 * Keeps the context for the DbHelper lookup in getView and a reference to the cursor beside
	 * the one the superclass manages.
	 */
	public NewsCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		cur = c;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass has already copied this row's cursor columns into the views, so the text
		// read below is this row's data.
		View view = super.getView(position, convertView, parent);
		ImageView newsThumbnail = (ImageView) view.findViewById(R.id.newsThumbnail);
		TextView thumbnailPath = (TextView) view.findViewById(R.id.thumbnailPath);
		TextView nId = (TextView) view.findViewById(R.id.newsId);
		TextView newsDate = (TextView) view.findViewById(R.id.newsDate);
		// reformat the bound date from yyyy-MM-dd to dd-MM-yyyy
		SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat formatTo = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		// Both formats use the same zone, so parsing and formatting a bare date only reorders the
		// day, month and year fields and never shifts the day.
		formatFrom.setTimeZone(TimeZone.getTimeZone("CET"));
		formatTo.setTimeZone(TimeZone.getTimeZone("CET"));
		try {
			newsDate.setText(formatTo.format(formatFrom.parse((String)newsDate.getText())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String pathToTh = DbHelper.getInstance(context).getThumbnailPath(thumbnailPath.getText().toString(), nId.getText().toString());
		System.out.println("PATH ====" + pathToTh);
		System.out.println("PATH ID ====" + nId.getText().toString());
		File f_thumb = new File(pathToTh);
		// When no file exists at the path, the image is cleared so that a recycled row does not
		// keep another item's picture.
		if (f_thumb.exists()) {
			Bitmap bmFout = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bmFout = BitmapFactory.decodeFile(pathToTh, options);
			// extractThumbnail scales and centre-crops the decoded bitmap to exactly 60 by 60
			// pixels.
			newsThumbnail.setImageBitmap(ThumbnailUtils.extractThumbnail(bmFout, 60, 60));

		} else {
			newsThumbnail.setImageBitmap(null);
		}
		return view;
	}

}
