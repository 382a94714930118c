/*
 * Adapter that turns an array of image file paths into ImageViews. getCount and getItem read the
 * array, and getView decodes the file at that position on every call.
 */
package be.cydador.auto247.products;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows product images that were saved to files, one a gallery item.
 */
public class ProductsGalleryCachedAdapter extends BaseAdapter {
	private final Context mContext;
	private final String[] fileNames;

	public ProductsGalleryCachedAdapter(Context context, String[] fileNames) {
		mContext = context;
		this.fileNames = fileNames;
	}

	@Override
	public int getCount() {
		return fileNames.length;
	}

	@Override
	public Object getItem(int position) {
		return fileNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled ImageView is reused; any other view, or none, gets a new one.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		// The file is decoded at full size on each bind; decodeFile returns null for a missing or
		// unreadable file, which leaves the view blank.
		imageView.setImageBitmap(BitmapFactory.decodeFile(fileNames[position]));
		return imageView;
	}
}
