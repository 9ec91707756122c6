/*
 * Robolectric test that builds JobDetails from the first premium.tsv record, passed as intent
 * extras keyed by the header row. It checks that each of sixteen text views shows its field. It
 * then checks that Apply disables itself, swaps its background, finishes the activity, and starts
 * PaymentActivity with eight of the extras carried over.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobDetailsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void showsEveryFieldAndApplyOpensPaymentWithTheJob() throws Exception {
        String[] keys = AppTestSupport.sheet("premium.tsv").get(0).split("\t");
        String[] record = AppTestSupport.sheet("premium.tsv").get(1).split("\t");
        Intent intent = new Intent();
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], record[i]);
        }
        JobDetails activity = Robolectric.buildActivity(JobDetails.class, intent).setup().get();

        // Listed in the sheet's column order, because views[i] is compared with record[i];
        // reordering either array breaks the check.
        int[] views = {R.id.jobTitleID, R.id.postingDateID, R.id.companyNameID, R.id.uniqueJobID,
                R.id.grossSalaryID, R.id.inHandSalaryID, R.id.jobLocationID, R.id.jobExID, R.id.eligibility1ID,
                R.id.eligibility2ID, R.id.eligibility3ID, R.id.eligibility4ID, R.id.eligibility5ID,
                R.id.description1ID, R.id.description2ID, R.id.priceID};
        for (int i = 0; i < views.length; i++) {
            String shown = ((TextView) activity.findViewById(views[i])).getText().toString();
            // Index 3 is the unique job id view, which wraps its value in parentheses, so J101
            // would show as "(J101)". The key serves as the assertion message, which names a
            // failing field.
            assertEquals(keys[i], i == 3 ? "(" + record[i] + ")" : record[i], shown);
        }

        Button apply = activity.findViewById(R.id.applyButtonID);
        apply.performClick();
        assertEquals(R.drawable.disable_background, shadowOf(apply.getBackground()).getCreatedFromResId());
        assertFalse(apply.isEnabled());
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // Expected values are read back from the extras the test put, so each key here must be a
        // header key of the sheet.
        String[] passed = {"jobTitle", "company", "jobId", "totalSalary", "jobLocation", "price", "executiveName", "executiveId"};
        for (String key : passed) {
            assertEquals(key, intent.getStringExtra(key), payment.getStringExtra(key));
        }
        assertTrue(activity.isFinishing());
    }
}
