/*
 * Robolectric tests for JobListActivity, which loads the premium list on its own. The first test
 * checks three rows, the first and last titles, and a "Jaipur" search narrowing the list to
 * Accountant. It also checks that a tap opens the matching record in JobDetails. The second test
 * stops the web script and expects the error toast and a dismissed dialog.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private static String title(ListView list, int row) {
        TextView title = list.getAdapter().getView(row, null, list).findViewById(R.id.jobTitleID);
        return title.getText().toString();
    }

    @Test
    public void premiumListShowsNewestFirstSearchFiltersAndATapOpensTheWholeRecord() throws Exception {
        JobListActivity activity = Robolectric.buildActivity(JobListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_item);
        // The adapter appears only after the asynchronous load, so the row count can be read only
        // after this wait.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Sales Executive", title(list, 0));
        assertEquals("Android Developer", title(list, 2));

        ((EditText) activity.findViewById(R.id.et_search)).setText("Jaipur");
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Accountant", title(list, 0));

        list.performItemClick(null, 0, 0);
        AppTestSupport.assertOpensJobDetails(activity, "premium.tsv", 2);
    }

    @Test
    public void aFailedRequestClosesTheDialogAndSaysSo() throws Exception {
        // Stopped before the activity is built, so the very first load fails.
        AppTestSupport.stopWebScript();
        Robolectric.buildActivity(JobListActivity.class).setup();
        AppTestSupport.idleUntil(() -> "Could not get the jobs, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must be dismissed after a failed load rather than left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
