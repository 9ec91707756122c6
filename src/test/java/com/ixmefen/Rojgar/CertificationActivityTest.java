/*
 * Exercises CertificationActivity under Robolectric: adding and deleting entries, the certificate
 * document saved on next, the prefill and re-save on a later launch, the required-field checks on
 * entry one, and skip. Spinner positions map to stored text as the assertions show: 0 is the
 * prompt, 1 Online Course, 3 Professional Certification.
 */
package com.ixmefen.Rojgar;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.ixmefen.Rojgar.AppTestSupport.*;
import static com.ixmefen.Rojgar.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

    private CertificationActivity a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private TextView v(int id) {
        return a.findViewById(id);
    }

    /**
     * Fills every field of entry one, which validation requires before next saves.
     */
    private void fillEntry1() {
        ((Spinner) a.findViewById(program1CertificationID)).setSelection(1);
        v(certificate1ID).setText("Java");
        v(institute1ID).setText("NIIT");
        v(from1CertificationID).setText("2019");
        v(to1CertificationID).setText("2020");
    }

    @Test
    public void addedEntriesAreSavedAndAchievementOpens() throws Exception {
        a = launch(CertificationActivity.class);
        fillEntry1();
        click(a, add1CertificationID);
        assertVisibility(a, VISIBLE, certification2LayoutID, button2LayoutID, line1CertificateID);
        assertVisibility(a, GONE, button1LayoutID);
        ((Spinner) a.findViewById(program2CertificationID)).setSelection(3);
        v(certificate2ID).setText("AWS");
        // Entry two holds only a program and a certificate yet the later save succeeds, so the
        // field checks apply to entry one.
        click(a, add2CertificationID);
        ((Spinner) a.findViewById(program3CertificationID)).setSelection(2);
        v(institute3ID).setText("British Council");
        // Deleting entry three resets its spinner to the prompt and clears its text, as Program3
        // and Institution3 in the saved document show.
        click(a, delete3CertificateID);
        assertVisibility(a, GONE, certification3LayoutID, button3LayoutID, line2CertificateID);
        assertVisibility(a, VISIBLE, button2LayoutID);

        click(a, nextCertificateID);
        Map<?, ?> doc = stored("certificate");
        // Twenty fields are stored, deleted entry three included.
        assertEquals(20, doc.size());
        assertEquals("Online Course", doc.get("Program1"));
        assertEquals("2020", doc.get("To1"));
        assertEquals("Professional Certification", doc.get("Program2"));
        assertEquals("AWS", doc.get("Certification2"));
        assertEquals("Select the Certification Program", doc.get("Program3"));
        assertEquals("", doc.get("Institution3"));
        assertEquals("Your certification details are saved with us", ShadowToast.getTextOfLatestToast());
        assertOpened(a, AchievementActivity.class);
        assertTrue(a.isFinishing());
        a = launch(CertificationActivity.class);
        assertEquals("2020", v(to1CertificationID).getText().toString());
        assertEquals("AWS", v(certificate2ID).getText().toString());
        // After relaunch the edit to certificate one must survive clicking add on entry one, and
        // saving again keeps entry two's prefilled spinner value.
        v(certificate1ID).setText("Advanced Java");
        click(a, add1CertificationID);
        assertEquals("Advanced Java", v(certificate1ID).getText().toString());
        click(a, nextCertificateID);
        assertOpened(a, AchievementActivity.class);
        assertEquals("Professional Certification", stored("certificate").get("Program2"));
    }

    @Test
    public void entryOneNeedsAProgramAndEveryFieldAndSkipSavesNothing() throws Exception {
        a = launch(CertificationActivity.class);
        fillEntry1();
        ((Spinner) a.findViewById(program1CertificationID)).setSelection(0);
        // Position 0 is the prompt, so next shows a toast instead of a field error.
        click(a, nextCertificateID);
        assertEquals("Enter the certification program or skip", ShadowToast.getTextOfLatestToast());

        fillEntry1();
        v(institute1ID).setText("");
        click(a, nextCertificateID);
        // With the program chosen, the empty institute gets the error and nothing starts.
        assertEquals("Enter the institute name", v(institute1ID).getError());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, skip1CertificateID);
        assertOpened(a, AchievementActivity.class);
        assertNull(stored("certificate"));
    }
}
