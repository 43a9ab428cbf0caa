/*
 * A View that keeps a current page number across state save and restore: onSaveInstanceState wraps
 * the superclass state in a SavedState that also holds the page, and onRestoreInstanceState
 * unwraps it and hands the inner state back to View.
 */
package com.dorvevia.view.ViewPager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import app.ui.pager.IndicatorStateCreator;

/**
 * Page indicator view; its current page survives through SavedState.
 */
public class CirclePageIndicator extends View {

    public int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPage = currentPage;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast throws ClassCastException for any Parcelable that is not this class's
        // SavedState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
    }

    public static class SavedState extends BaseSavedState {
        /**
         * Android rebuilds a Parcelable through its static CREATOR; LibraryPiecesTest checks that
         * this one builds a SavedState from a Parcel and makes SavedState[] arrays.
         */
        public static final Parcelable.Creator CREATOR = new IndicatorStateCreator();

        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel writes, superclass state first and then the page
            // int.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
