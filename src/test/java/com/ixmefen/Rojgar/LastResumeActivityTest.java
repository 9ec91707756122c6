/*
 * Robolectric tests for LastResumeActivity. With a stored users document, the applicant fields are
 * prefilled, and onPaymentSuccess starts PaymentSuccessActivity with a fixed resume message and
 * posts a row to applications.tsv. With an empty form, the pay button checks name, mobile and
 * email one at a time. A complete form disables the button until the checkout ends unpaid, which
 * re-enables it and shows an error toast.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LastResumeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void prefillsAndAPaidOrderOpensSuccessAndIsPosted() throws Exception {
        // store takes its arguments as alternating key and value pairs after the collection name.
        AppTestSupport.store("users", "FullName", "Asha Verma", "MobileNumber", "9876543210", "EmailId", "asha@example.com");
        LastResumeActivity activity = AppTestSupport.launch(LastResumeActivity.class);
        assertEquals("Asha Verma", ((EditText) activity.findViewById(R.id.applicantNameID)).getText().toString());
        assertEquals("9876543210", ((EditText) activity.findViewById(R.id.applicantNumberID)).getText().toString());
        assertEquals("asha@example.com", ((EditText) activity.findViewById(R.id.applicantEmailID)).getText().toString());

        // Calls the payment callback directly, so no checkout runs before the success path.
        activity.onPaymentSuccess("pay_1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your application for Professional Resume Making is submitted successfully",
                next.getStringExtra("jobTitle"));
        // Tab-separated fields: name, mobile, email, then "Resume Application" in the job id
        // column, and two empty fields where PaymentActivity's row carries the executive name and
        // id.
        String row = "Asha Verma\t9876543210\tasha@example.com\tResume Application\t\t";
        // Posting is asynchronous, and the success toast marks its end, so the sheet is read only
        // after it appears.
        AppTestSupport.idleUntil(() -> "Your Application is Successfully delivered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.sheet("applications.tsv").contains(row));
    }

    @Test
    public void checksInOrderThenAnUnpaidOrderBringsTheButtonBack() {
        LastResumeActivity activity = AppTestSupport.launch(LastResumeActivity.class);
        Button pay = activity.findViewById(R.id.doPaymentID);
        EditText name = activity.findViewById(R.id.applicantNameID);
        EditText number = activity.findViewById(R.id.applicantNumberID);
        EditText email = activity.findViewById(R.id.applicantEmailID);
        pay.performClick();
        assertEquals("Please Enter your Full Name", name.getError().toString());
        // Checking stops at the first empty field: the name has an error, while the mobile field
        // has none yet.
        assertNull(number.getError());
        name.setText("Asha Verma");
        pay.performClick();
        assertEquals("Please Enter your Mobile Number", number.getError().toString());
        assertNull(email.getError());
        number.setText("9876543210");
        pay.performClick();
        assertEquals("Please Enter your Email Id", email.getError().toString());
        // After the last failed check, the button is still enabled and no toast exists, so a
        // failed check never starts a checkout.
        AppTestSupport.idle();
        assertTrue(pay.isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());

        email.setText("asha@example.com");
        pay.performClick();
        // A complete form disables the button at once. Once idle, the checkout has ended unpaid,
        // so the button is enabled again and the payment error toast is shown.
        assertFalse(pay.isEnabled());
        AppTestSupport.idle();
        assertTrue(pay.isEnabled());
        assertEquals("Payment error please try again", ShadowToast.getTextOfLatestToast());
    }
}
