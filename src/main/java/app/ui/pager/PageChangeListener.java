/*
 * Marker type that adds nothing to ViewPager's page change callbacks.
 */
package app.ui.pager;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
