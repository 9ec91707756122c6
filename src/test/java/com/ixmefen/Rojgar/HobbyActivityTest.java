/*
 * Robolectric tests for HobbyActivity. The first test fills two skills and one hobby, clicks next,
 * and checks three things: the stored "hobby" document, the toast, and the start of
 * LastResumeActivity. It then relaunches to see the saved hobby prefilled. The second test leaves
 * the first skill empty and checks that nothing is stored or started. Each test begins from
 * AppTestSupport.reset(), so data stored by an earlier test cannot leak in.
 */
package com.ixmefen.Rojgar;

import static com.ixmefen.Rojgar.AppTestSupport.*;
import static com.ixmefen.Rojgar.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HobbyActivityTest {

    /**
     * The activity under test, which v() reads from, so a test must assign it through launch
     * before calling v or fillAndSave.
     */
    private HobbyActivity a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private TextView v(int id) {
        return a.findViewById(id);
    }

    /**
     * The second hobby field is never touched, which is why the saved document holds an empty
     * Hobby2. idle() lets queued main-thread work finish before any assertion.
     */
    private void fillAndSave(String skill1) {
        v(skill1ID).setText(skill1);
        v(skill2ID).setText("Java");
        v(hobby1ID).setText("Chess");
        v(nextHobbyID).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void savesHobbiesAndOpensLastResume() throws Exception {
        a = launch(HobbyActivity.class);
        fillAndSave("Typing");
        Map<?, ?> doc = stored("hobby");
        // Exactly four keys are expected (Skill1, Skill2, Hobby1, Hobby2), so an extra or missing
        // key fails here.
        assertEquals(4, doc.size());
        assertEquals("Typing", doc.get("Skill1"));
        assertEquals("Java", doc.get("Skill2"));
        assertEquals("Chess", doc.get("Hobby1"));
        assertEquals("", doc.get("Hobby2"));
        assertEquals("Your hobby details are saved with us", ShadowToast.getTextOfLatestToast());
        assertEquals(LastResumeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Relaunching reads back what was just saved, which shows that the save outlived the
        // finished activity.
        a = launch(HobbyActivity.class);
        assertEquals("Chess", v(hobby1ID).getText().toString());
    }

    @Test
    public void anEmptyRequiredFieldStopsTheSave() throws Exception {
        a = launch(HobbyActivity.class);
        fillAndSave("");
        assertEquals("Enter at lest one general skill that you have", v(skill1ID).getError());
        // The error on the first skill comes with no stored document and no next activity, so
        // validation runs before any write.
        assertNull(stored("hobby"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
