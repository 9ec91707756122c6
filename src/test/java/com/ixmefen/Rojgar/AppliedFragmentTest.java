/*
 * Checks how the applied destination of LandingActivity's drawer renders job_application/{uid}: a
 * toast and the second layout when the document is absent, each stored field in its view when
 * present, and no failure when the read answers after the activity is gone.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppliedFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void withNoApplicationSaysSo() {
        LandingActivity activity = AppTestSupport.launchOn(R.id.appliedID);
        assertEquals("You have not applied for any job", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondLayoutID).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutID).getVisibility());
    }

    @Test
    public void showsTheStoredApplication() {
        // Uses the same keys that PaymentActivity.onPaymentSuccess writes.
        AppTestSupport.store("job_application", "Position", "Android Developer", "Company", "Acme Software",
                "Salary", "600000", "City", "Pune", "Id", "J101", "Status", "Applied",
                "Email", "asha@example.com", "Mobile", "9876543210");
        LandingActivity activity = AppTestSupport.launchOn(R.id.appliedID);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutID).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.secondLayoutID).getVisibility());
        int[] ids = {R.id.jobTitleID, R.id.companyNameID, R.id.netSalaryID, R.id.jobLocationID, R.id.jobID,
                R.id.jobStatusID, R.id.emailID, R.id.mobileID};
        // Joining the texts with a bar checks every view and their order in one assertion.
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(((TextView) activity.findViewById(id)).getText()).append('|');
        }
        assertEquals("Android Developer|Acme Software|600000|Pune|J101|Applied|asha@example.com|9876543210|",
                shown.toString());
    }

    @Test
    public void aReadArrivingAfterTheScreenIsClosedIsDropped() {
        // Passes if destroying LandingActivity before the pending read completes throws nothing;
        // there is no explicit assertion.
        AppTestSupport.openAndLeave(R.id.appliedID);
    }
}
