/*
 * Builds LandingActivity against the sample sheets and prints the action bar title. It then prints
 * each Home row's title, company, location and gross salary, joined by " | ". It asserts nothing,
 * so it fails only if startup, the wait or a view lookup throws.
 */
package com.ixmefen.Rojgar;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: LandingActivity under Robolectric, the web script serving the sample sheets; prints the Home list. */
@RunWith(RobolectricTestRunner.class)
public class LandingStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.reset();
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_item);
        // The adapter is set only after the asynchronous load, so getAdapter would be null without
        // this wait.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        System.out.println("Home (" + activity.getSupportActionBar().getTitle() + "):");
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Each row is inflated fresh through the adapter, with no convert view, just to read
            // its four text views.
            android.view.View view = list.getAdapter().getView(row, null, list);
            System.out.println("  " + ((TextView) view.findViewById(R.id.jobTitleID)).getText()
                    + " | " + ((TextView) view.findViewById(R.id.companyNameID)).getText()
                    + " | " + ((TextView) view.findViewById(R.id.jobLocationID)).getText()
                    + " | " + ((TextView) view.findViewById(R.id.grossSalaryID)).getText());
        }
    }
}
