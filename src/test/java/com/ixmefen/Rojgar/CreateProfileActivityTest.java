/*
 * Checks that CreateProfileActivity prefills its views from users/{uid}, refuses to go on until a
 * gender is chosen, then saves the profile and opens EducationalActivity. The key and value list P
 * and the view ids F come from PersonalEditActivityTest, with F listing views in the order of P's
 * values.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void prefillsValidatesSavesProfileAndOpensEducational() {
        String[] p = PersonalEditActivityTest.P;
        int[] f = PersonalEditActivityTest.F;
        AppTestSupport.store("users", p);
        Activity a = AppTestSupport.launch(CreateProfileActivity.class);
        for (int i = 0; i < f.length; i++) {
            assertEquals(p[2 * i + 1], ((TextView) a.findViewById(f[i])).getText().toString());
        }
        a.findViewById(R.id.dobDetailID).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so this picks 9 January 2001, which the activity
        // stores as 01/09/01.
        picker.updateDate(2001, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        a.findViewById(R.id.nextDetailID).performClick();
        assertEquals("Select your gender from the list", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        // Gender is still unset, so the toast shows and no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        ((Spinner) a.findViewById(R.id.genderDetailID)).setSelection(1);
        ((Spinner) a.findViewById(R.id.stateDetailID)).setSelection(5);
        a.findViewById(R.id.nextDetailID).performClick();
        AppTestSupport.idle();
        for (int i = 0; i < p.length; i += 2) {
            // Index 8 of P is the key whose value is replaced by the picked date; every other key
            // must keep its value from P.
            assertEquals(i == 8 ? "01/09/01" : p[i + 1], PersonalEditActivityTest.stored().getString(p[i]));
        }
        assertEquals(EducationalActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
