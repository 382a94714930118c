/*
 * Gallery of product pages that installs its adapters, reports selection even when the position
 * does not change, and splits touch gestures by direction. A touch down records the start point,
 * and on the next move a mainly vertical drag is left to the child views while a horizontal one is
 * intercepted so the gallery scrolls. Flinging does not move it, and dragging does nothing while
 * item 6 or 7 is selected.
 */
package be.cydador.auto247.products;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Gallery;

import be.cydador.auto247.OnProductItemSelected;

public class ProductsMotoGallery extends Gallery {
	private boolean sendEmail = true;
	AdapterView.OnItemSelectedListener listener;
	
	public ProductsMotoGallery(Context context) {
		super(context);
		init();
	}
	
	public ProductsMotoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ProductsMotoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setSpacing(10);
		setHorizontalFadingEdgeEnabled(false);
	}
	
	public void setCachedImages(String[] imageUrls) {
		setAdapter(new ProductsGalleryCachedAdapter(getContext(), imageUrls));
	}
	
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// The listener is called with null views and id 0 on every call, even when position equals
		// the current selection.
		if (listener != null) {
			listener.onItemSelected(null, null, position, 0);
		}
	}
	
	public void setOnItemSelectedEvenIfUnchangedListener(
	        AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}
	
	public void setResourceImages(int[] VIEW_IDS, int[] productsLayouts, OnProductItemSelected lis) {
		setAdapter(new ProductsMotoGalleryResourceAdapter(getContext(), VIEW_IDS, productsLayouts, lis));
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	        float velocityY) {
		// Returning false turns off fling handling, so the gallery does not fling from item to
		// item.
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	        float distanceY) {
		boolean value = false;
		// While item 6 or 7 is selected, scroll events are dropped and the gallery stays where it
		// is.
		if (getSelectedItemPosition() != 6 && getSelectedItemPosition() != 7) {
			// Only the first scroll after each ACTION_DOWN is zeroed; clearing the flag lets later
			// steps scroll by their real distance.
			if (mNeedToRebase) {
				mNeedToRebase = false;
				distanceX = 0;
			}
			value = super.onScroll(e1, e2, distanceX, distanceY);
		}
		return value;
	}
	
	private float mInitialX;
	private float mInitialY;
	private boolean mNeedToRebase;
	private boolean mIgnore;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIgnore = false;
			mNeedToRebase = true;
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			// Remember where the gesture starts; the first scroll step
			// after it is rebased so the gallery does not jump.
			break;
		
		case MotionEvent.ACTION_MOVE:
			if (!mIgnore) {
				float dx = Math.abs(ev.getX() - mInitialX);
				float dy = Math.abs(ev.getY() - mInitialY);
				// Ties count as horizontal: dx 10 and dy 10 give mIgnore false, so the gallery
				// intercepts, while dx 5 and dy 20 leave the gesture to the children and skip
				// later move checks.
				mIgnore = dx < dy;
				intercept = !mIgnore;
			}
			break;
		
		default:
			// Up, cancel and other actions get Gallery's default interception.
			intercept = super.onInterceptTouchEvent(ev);
			break;
		}
		return intercept;
	}
	
}
