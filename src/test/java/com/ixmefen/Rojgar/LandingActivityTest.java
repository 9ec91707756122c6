/*
 * Robolectric test of LandingActivity navigation. It checks that the activity opens on the home
 * destination and that each drawer menu item moves the NavController to that destination. It also
 * checks that the toolbar home button opens the drawer and that back closes it without finishing
 * the activity.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Drawer opening and closing are animated. The loop steps the main looper 60 times by 16 ms,
     * 960 ms in all, and calls computeScroll after each step so the drawer reaches its final
     * position before isDrawerOpen is read.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void startsOnHomeAndTheDrawerReachesEachDestination() {
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.guestMainHostID);
        DrawerLayout drawer = activity.findViewById(R.id.guestMAinDrawerID);
        NavigationView menu = activity.findViewById(R.id.guestMainNavigationViewID);
        assertEquals(R.id.homeID, nav.getCurrentDestination().getId());

        // Ends with homeID, so the loop also checks the way back to the start destination.
        int[] destinations = {R.id.viewProfileID, R.id.resumeID, R.id.appliedID, R.id.supportID, R.id.homeID};
        for (int destination : destinations) {
            // Triggers the menu item as the drawer would, then idles so the navigation is done
            // before the current destination is read.
            menu.getMenu().performIdentifierAction(destination, 0);
            AppTestSupport.idle();
            assertEquals(destination, nav.getCurrentDestination().getId());
        }

        // android.R.id.home is the toolbar's home button, which opens the drawer here.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back must close only the drawer, which is why isFinishing stays
        // false.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
    }
}
