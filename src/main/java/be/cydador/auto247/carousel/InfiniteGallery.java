/*
 * Gallery subclass whose setResourceImages installs an InfiniteGalleryResourceAdapter built from
 * matching arrays of image and name resources, and which accepts an EcoGalleryAdapterView listener
 * by wrapping it.
 */
package be.cydador.auto247.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import be.cydador.auto247.utilities.ecogallery.EcoGalleryAdapterView;

/**
 * The home carousel: a Gallery showing InfiniteGalleryResourceAdapter, whose items repeat endlessly.
 */
public class InfiniteGallery extends Gallery {

	public InfiniteGallery(Context context) {
		super(context);
	}

	public InfiniteGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfiniteGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setResourceImages(int[] images, int[] names) {
		setAdapter(new InfiniteGalleryResourceAdapter(getContext(), images, names));
	}

	/**
	 * The argument type differs from Gallery's own setter, so the inner call goes to the
	 * AdapterView version and does not recurse; the wrapped listener always receives null as its
	 * parent.
	 */
	public void setOnItemSelectedListener(final EcoGalleryAdapterView.OnItemSelectedListener listener) {
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemSelected(null, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(null);
			}
		});
	}
}
