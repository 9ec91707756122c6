/*
 * Robolectric smoke test that lists every activity declared in the app manifest through the
 * PackageManager. It builds each one through setup by class name and checks that its content frame
 * holds exactly one child view. It also confirms that ViewProfileActivity and ConfirmActivity are
 * among the declared names.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityOpensAndShowsItsLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            names.add(info.name);
            // The cast relies on each manifest entry naming an Activity subclass, and
            // Class.forName throws if a declared name has no class.
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name)).setup().get();
            // Idling lets each activity's queued work run, so errors it throws fail the test under
            // that activity.
            AppTestSupport.idle();
            ViewGroup content = a.findViewById(android.R.id.content);
            // The activity name is the assertion message, so a failure names the activity that
            // lacks a single root view.
            assertEquals(info.name, 1, content.getChildCount());
        }
        assertTrue(names.contains(ViewProfileActivity.class.getName()));
        assertTrue(names.contains(ConfirmActivity.class.getName()));
    }
}
