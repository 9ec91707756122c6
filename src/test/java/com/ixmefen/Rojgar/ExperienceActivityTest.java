/*
 * Exercises ExperienceActivity under Robolectric, launched fresh in setUp after the store is
 * emptied: adding and deleting slots, the experience document saved on next, prefill on relaunch,
 * and slot one's checks and skip.
 */
package com.ixmefen.Rojgar;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.ixmefen.Rojgar.AppTestSupport.*;
import static com.ixmefen.Rojgar.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ExperienceActivityTest {

    private ExperienceActivity a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        a = launch(ExperienceActivity.class);
    }

    private TextView v(int id) {
        return a.findViewById(id);
    }

    @Test
    public void addedSlotsAreSavedAndCertificationOpens() throws Exception {
        v(position1ExperienceID).setText("Clerk");
        v(company1ExperienceID).setText("SBI");
        v(doj1ExperienceID).setText("01/06/2019");
        v(lwd1ExperienceID).setText("31/05/2021");
        // Adding from slot one reveals slot two with its buttons and line and hides slot one's
        // buttons.
        click(a, add1ExperienceID);
        assertVisibility(a, VISIBLE, experience2LayoutID, button2LayoutID, line1ExperienceID);
        assertVisibility(a, GONE, button1LayoutID);
        v(position2ExperienceID).setText("Cashier");
        click(a, add2ExperienceID);
        v(position3ExperienceID).setText("Manager");
        // Slot three is deleted after getting a position, so Position3 is stored empty.
        click(a, delete3ExperienceID);
        assertVisibility(a, GONE, experience3LayoutID, button3LayoutID, line2ExperienceID);
        assertVisibility(a, VISIBLE, button2LayoutID);

        click(a, nextExperienceID);
        Map<?, ?> doc = stored("experience");
        // Twenty fields are stored; slot two with only a position still saves, so the field checks
        // cover slot one.
        assertEquals(20, doc.size());
        assertEquals("Clerk", doc.get("Position1"));
        // The leaving date sits under lowercase lwd1 while the position uses Position1, and keys
        // are case-sensitive.
        assertEquals("31/05/2021", doc.get("lwd1"));
        assertEquals("Cashier", doc.get("Position2"));
        assertEquals("", doc.get("Position3"));
        assertOpened(a, CertificationActivity.class);
        assertTrue(a.isFinishing());
        a = launch(ExperienceActivity.class);
        assertEquals("31/05/2021", v(lwd1ExperienceID).getText().toString());
        assertEquals("Cashier", v(position2ExperienceID).getText().toString());
    }

    @Test
    public void slotOneNeedsEveryFieldAndSkipSavesNothing() throws Exception {
        v(position1ExperienceID).setText("Clerk");
        click(a, nextExperienceID);
        // Company is the first empty field after the position, so it gets the error and nothing is
        // started.
        assertEquals("Enter your Company Name", v(company1ExperienceID).getError());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, skip1ExperienceID);
        assertOpened(a, CertificationActivity.class);
        assertNull(stored("experience"));
    }
}
