/*
 * Robolectric tests for PaymentActivity. start() builds it from an intent with eight job extras,
 * the same keys JobDetails passes on, and idles so stored user data can prefill the form. The
 * first test checks the shown job and applicant fields, then calls onPaymentSuccess directly. It
 * then checks the job_application document under the user id, the PaymentSuccessActivity message,
 * and the row posted to applications.tsv. The second test checks that an empty name blocks
 * checkout and that an unpaid checkout re-enables the button with an error toast.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private static PaymentActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("jobTitle", "Android Developer").putExtra("company", "Acme Software")
                .putExtra("jobId", "J101").putExtra("totalSalary", "600000").putExtra("jobLocation", "Pune")
                .putExtra("price", "199").putExtra("executiveName", "Ravi Kumar").putExtra("executiveId", "E11");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // Idling lets asynchronous work, such as reading the stored user profile, fill the fields
        // before a test reads them.
        AppTestSupport.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsJobPrefillsAndAPaidOrderIsRecordedPostedAndConfirmed() throws Exception {
        AppTestSupport.store("users", "FullName", "Asha Verma", "MobileNumber", "9876543210", "EmailId", "asha@example.com");
        PaymentActivity activity = start();
        // Joining nine fields with "|" compares them in one assertion. A mismatch shows the whole
        // line, and a missing field would shift every later value.
        assertEquals("Android Developer|Acme Software|J101|600000|Pune|199|Asha Verma|9876543210|asha@example.com",
                String.join("|", text(activity, R.id.jobTitleID), text(activity, R.id.companyNameID),
                        text(activity, R.id.uniqueJobID), text(activity, R.id.grossSalaryID),
                        text(activity, R.id.jobLocationID), text(activity, R.id.priceID),
                        text(activity, R.id.applicantNameID), text(activity, R.id.applicantNumberID),
                        text(activity, R.id.applicantEmailID)));

        activity.onPaymentSuccess("pay_1");
        // getResult is read without waiting, so the write from onPaymentSuccess must already be
        // visible here; an incomplete Task would throw.
        DocumentSnapshot application = FirebaseFirestore.getInstance().collection("job_application")
                .document(AppTestSupport.uid()).get().getResult();
        // Field names and expected values alternate. The loop steps by two, reading the name at i
        // and the value at i + 1; for example, i = 10 checks that Status is "Applied", a value not
        // passed in the intent.
        String[] expected = {"Position", "Android Developer", "Company", "Acme Software", "Salary", "600000",
                "City", "Pune", "Id", "J101", "Status", "Applied", "Email", "asha@example.com", "Mobile", "9876543210"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i + 1], application.getString(expected[i]));
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Building the success activity from the captured intent shows that jobTitle reaches its
        // message text.
        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class, next).setup().get();
        assertEquals("Your application for Android Developer is submitted successfully",
                text(success, R.id.successMessageID));

        // Tab-separated in the order name, mobile, email, job id, executive name and executive id,
        // the last three taken from the intent extras.
        String row = "Asha Verma\t9876543210\tasha@example.com\tJ101\tRavi Kumar\tE11";
        AppTestSupport.idleUntil(() -> "Your Application is Successfully delivered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.sheet("applications.tsv").contains(row));
    }

    @Test
    public void emptyNameOpensNoCheckoutAndAnUnpaidOrderBringsTheButtonBack() {
        PaymentActivity activity = start();
        Button pay = activity.findViewById(R.id.doPaymentID);
        EditText name = activity.findViewById(R.id.applicantNameID);
        pay.performClick();
        // idle gives any checkout the chance to run. None started, so the button stays enabled and
        // no toast exists.
        AppTestSupport.idle();
        assertEquals("Please Enter your Full Name", name.getError().toString());
        assertTrue(pay.isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());

        name.setText("Asha Verma");
        ((EditText) activity.findViewById(R.id.applicantNumberID)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.applicantEmailID)).setText("asha@example.com");
        pay.performClick();
        // The button is disabled while checkout runs. The checkout here ends unpaid, so after idle
        // the button is back and the error toast is shown.
        assertFalse(pay.isEnabled());
        AppTestSupport.idle();
        assertTrue(pay.isEnabled());
        assertEquals("Payment error please try again", ShadowToast.getTextOfLatestToast());
    }
}
