package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Sales Executive", title(list, 0));
        assertEquals("Android Developer", title(list, 2));

        ((EditText) activity.findViewById(R.id.et_search)).setText("Jaipur");
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Accountant", title(list, 0));

        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobDetails.class.getName(), details.getComponent().getClassName());
        String[] keys = AppTestSupport.sheet("premium.tsv").get(0).split("\t");
        String[] record = AppTestSupport.sheet("premium.tsv").get(2).split("\t");
        assertEquals(18, keys.length);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], record[i], details.getStringExtra(keys[i]));
        }
    }
}
