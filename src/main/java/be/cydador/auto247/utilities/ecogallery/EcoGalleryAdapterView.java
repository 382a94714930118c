/*
 * An abstract AdapterView that adds only its own selection-listener contract, whose callbacks
 * receive an EcoGalleryAdapterView rather than a plain AdapterView as parent. Subclasses supply
 * the abstract AdapterView methods.
 */
package be.cydador.auto247.utilities.ecogallery;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Holds the selection callback that the home carousel (InfiniteGallery, a Gallery) forwards to.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends AdapterView<T> {

	public EcoGalleryAdapterView(Context context) {
		super(context);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(EcoGalleryAdapterView<?> parent);
	}
}
