/*
 * Checks two shared widgets under Robolectric. ObservableScrollView must hand each scroll to its
 * registered callbacks as a change from the last position. SlidingTabLayout must build one
 * selectable tab per page title of a ViewPager and turn the page when a tab is tapped. Each test
 * starts from an empty database and the test context.
 */
package com.garmetix.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared views that the profile and tabbed screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Context context;

    /**
     * Runs before every test, so no test sees rows left by another.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        context = TestSupport.context();
    }

    @Test
    public void observableScrollViewReportsEachScrollToItsCallbacks() {
        ObservableScrollView scrollView = new ObservableScrollView(context);
        View content = new View(context);
        // 2000 px of content in a 640 px view leaves room to scroll up to 1360 px, so neither
        // scrollTo below is clamped.
        content.setMinimumHeight(2000);
        scrollView.addView(content);
        // Without measure and layout the view has no height and no scroll range, and both scrolls
        // would stay at 0.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 360, 640);
        List<String> heard = new ArrayList<>();
        ObservableScrollView.Callbacks callbacks = (dx, dy) -> heard.add(dx + "," + dy);
        scrollView.addCallbacks(callbacks);
        // The same callbacks are registered twice, yet the expected list below holds one report
        // per scroll.
        scrollView.addCallbacks(callbacks);

        scrollView.scrollTo(0, 300);
        scrollView.scrollTo(0, 200);
        // dy is the move since the last position, not the new position: 0 to 300 gives 300, then
        // 300 to 200 gives -100.
        assertEquals(List.of("0,300", "0,-100"), heard);
    }

    @Test
    public void slidingTabLayoutShowsThePagersTitlesAndATapTurnsThePage() {
        String[] titles = {"Info", "Visits", "Orders"};
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view is itself the key object, which is why isViewFromObject compares
                // by identity.
                View page = new View(context);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(context);
        tabs.setViewPager(pager);

        // The layout's first child is the strip holding one TextView per page title, in page
        // order.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertTrue(strip.getChildAt(0).isSelected());

        // Tapping the third tab must move the pager to index 2 and move the selected state from
        // the first tab to it.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
    }
}
