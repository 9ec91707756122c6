/*
 * Robolectric tests for PersonalEditActivity. With a stored users document, the nine text fields
 * are prefilled. The test then picks a new date, changes the city and both spinners, and saves;
 * all eleven keys must be written and LandingActivity started. With no document, Save checks in a
 * set order (full name, address, gender, state) and writes nothing. P holds key and value pairs,
 * and F holds view ids aligned so that F[i] shows P[2*i+1].
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditActivityTest {

    /** The nine text fields first, in the order of F, then the two spinners. */
    static final String[] P = {"FullName", "Asha Rao", "FatherName", "Ravi Rao", "MobileNumber", "9876543210",
            "EmailId", "asha@mail.in", "DoB", "03/05/98", "AddressLine1", "12 MG Road", "AddressLine2", "Indiranagar",
            "CityName", "Bengaluru", "PinCode", "560038", "Gender", "Male", "StateName", "Karnataka"};
    /**
     * F[i] pairs with P[2*i] and P[2*i+1]. For example, F[4], the date field, shows P[9],
     * "03/05/98".
     */
    static final int[] F = {R.id.fullNameDetailID, R.id.fathersNameDetailID, R.id.mobileNumberDetailID,
            R.id.emailDetailID, R.id.dobDetailID, R.id.addressLine1DetailID, R.id.addressLine2DetailID,
            R.id.cityDetailID, R.id.pinDetailID};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * getResult is read without waiting, so the read must be done by now. Tests use the result for
     * both its values and exists().
     */
    static DocumentSnapshot stored() {
        return FirebaseFirestore.getInstance().collection("users").document(AppTestSupport.uid()).get().getResult();
    }

    @Test
    public void prefillsPicksDateSavesAllKeysAndReturnsToLanding() {
        AppTestSupport.store("users", P);
        Activity a = Robolectric.buildActivity(PersonalEditActivity.class).setup().get();
        AppTestSupport.idle();
        assertEquals("Save", view(a, R.id.nextDetailID).getText().toString());
        for (int i = 0; i < F.length; i++) {
            assertEquals(P[2 * i + 1], view(a, F[i]).getText().toString());
        }
        a.findViewById(R.id.dobDetailID).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 11 is December. The field then reads
        // "12/31/99", which is month/day/two-digit year, as want[9] expects.
        picker.updateDate(1999, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        view(a, R.id.cityDetailID).setText("Mysuru");
        ((Spinner) a.findViewById(R.id.genderDetailID)).setSelection(2);
        ((Spinner) a.findViewById(R.id.stateDetailID)).setSelection(6);
        a.findViewById(R.id.nextDetailID).performClick();
        AppTestSupport.idle();

        // The clone keeps every key and unchanged value. Only the values for DoB (index 9),
        // CityName (15), Gender (19) and StateName (21) are replaced.
        String[] want = P.clone();
        want[9] = "12/31/99";
        want[15] = "Mysuru";
        want[19] = "Female";
        want[21] = "Kerala";
        for (int i = 0; i < want.length; i += 2) {
            assertEquals(want[i + 1], stored().getString(want[i]));
        }
        assertEquals(LandingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void checksRunInOrderAndBlockTheSave() {
        Activity a = Robolectric.buildActivity(PersonalEditActivity.class).setup().get();
        AppTestSupport.idle();
        Button save = a.findViewById(R.id.nextDetailID);
        save.performClick();
        assertEquals("Please enter you full name", String.valueOf(view(a, F[0]).getError()));

        for (int i = 0; i < F.length; i++) {
            // Fills every text field except indexes 5 and 6, the two address lines, so the next
            // Save stops at the address.
            view(a, F[i]).setText(i == 5 || i == 6 ? "" : P[2 * i + 1]);
        }
        save.performClick();
        assertEquals("Enter your address", String.valueOf(view(a, F[5]).getError()));

        // Only the second address line is filled, yet the next Save gets past the address check to
        // the gender check.
        view(a, F[6]).setText("Indiranagar");
        save.performClick();
        // Gender and state failures are reported as toasts, not as field errors.
        assertEquals("Select your gender from the list", ShadowToast.getTextOfLatestToast());

        ((Spinner) a.findViewById(R.id.genderDetailID)).setSelection(1);
        save.performClick();
        assertEquals("Select your state from the list", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        // After four refused saves, no users document exists and no activity was started.
        assertFalse(stored().exists());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
