/*
 * Horizontal Gallery that decides, for each gesture, whether it or its child views get the touch
 * stream, and that refuses to scroll while item 6 or 7 is selected. onInterceptTouchEvent stores
 * the touch-down point and sets the rebase flag that onScroll clears, so both methods share
 * gesture state that each ACTION_DOWN resets. setResourceImages installs
 * ProductsAssistanceGalleryResourceAdapter to supply the pages.
 */
package be.cydador.auto247.products;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Gallery;

import be.cydador.auto247.OnProductItemSelected;

public class ProductsAssistanceGallery extends Gallery{

	private boolean sendEmail = true;
	private boolean mNeedToRebase;
	private boolean mIgnore;
	private float mInitialX;
	private float mInitialY;
	AdapterView.OnItemSelectedListener listener;

	public ProductsAssistanceGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProductsAssistanceGallery(Context context) {
		super(context);
		init();
	}

	public ProductsAssistanceGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSpacing(10);
		setHorizontalFadingEdgeEnabled(false);
	}

	public void setCachedImages(String[] filenames) {
		ProductsGalleryCachedAdapter adapter = new ProductsGalleryCachedAdapter(
				getContext(), filenames);
		setAdapter(adapter);
	}

	/**
	 * Notifies the listener on every call, including a repeat of the current position; it receives
	 * a null parent and view and an id of 0.
	 */
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		if (listener != null) {
			listener.onItemSelected(null, null, position, 0);
		}
	}

	public void setOnItemSelectedEvenIfUnchangedListener(
			OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setResourceImages(int [] imageIDs, int[] productsLayouts, OnProductItemSelected callback) {
		setAdapter(new ProductsAssistanceGalleryResourceAdapter(getContext(), imageIDs, productsLayouts, callback));
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// While position 6 or 7 is selected, every scroll is refused with false, so the strip
		// cannot be dragged away from those items.
		if(!(getSelectedItemPosition() == 6 || getSelectedItemPosition() == 7 )) {      
			// If we're in a new movement, eat 0 events, to rebase
			if (mNeedToRebase) {
				// Only the first scroll after ACTION_DOWN loses its horizontal step; later scrolls
				// pass through unchanged.
				mNeedToRebase = false;
				distanceX = 0;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		return false;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Resets the flags and records the start point that later moves are measured from.
			mIgnore = false;
			mNeedToRebase = true;
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			if (mIgnore) {
				return false;
			}

			// A mostly vertical movement raises the ignore flag so that
			// the rest of the gesture is left to the children.
			float dX = Math.abs(ev.getX() - mInitialX);
			float dY = Math.abs(ev.getY() - mInitialY);
			// Ties count as horizontal: from (0,0), a move to (5,5) is intercepted, while a move
			// to (3,10) gives dX 3 < dY 10 and is left alone.
			mIgnore = dX < dY;
			if (mIgnore) {
				return false;
			}
			// Any horizontal move, however small, claims the rest of the gesture for the gallery.
			result = true;
			break;

		default:
			result = super.onInterceptTouchEvent(ev);
			break;
		}

		return result;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
		// Flinging is disabled
		return false;
	}
}
