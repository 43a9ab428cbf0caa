/*
 * Lets the Parcel framework rebuild CirclePageIndicator.SavedState objects and allocate arrays of
 * that type when view state is restored.
 */
package app.ui.pager;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvevia.view.ViewPager.CirclePageIndicator;

public final class IndicatorStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new CirclePageIndicator.SavedState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
