/*
 * Exercises EducationalActivity under Robolectric: adding and deleting rows, the education
 * document saved on next, prefill and re-save on relaunch, and the checks on row one. Title
 * spinner positions map to stored text as asserted: 0 the prompt, 1 10th, 2 12th.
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
public class EducationalActivityTest {

    private EducationalActivity a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private TextView v(int id) {
        return a.findViewById(id);
    }

    /**
     * Fills every field of row one, the row that next validates.
     */
    private void fillRow1() {
        ((Spinner) a.findViewById(title1EducationID)).setSelection(1);
        v(school1EducationID).setText("DAV");
        v(board1EducationID).setText("CBSE");
        v(passing1EducationID).setText("2015");
        v(marks1EducationID).setText("88");
    }

    @Test
    public void addedRowsAreSavedAndExperienceOpens() throws Exception {
        a = launch(EducationalActivity.class);
        fillRow1();
        click(a, add1EducationID);
        assertVisibility(a, VISIBLE, educational2LayoutID, button2LayoutID, line1EducationID);
        // Row one's add button is hidden when row two appears and shown again once row two is
        // deleted.
        assertVisibility(a, GONE, add1EducationID);
        v(school2EducationID).setText("X");
        // Deleting row two clears its text, so re-adding it starts empty.
        click(a, delete2EducationID);
        assertEquals("", v(school2EducationID).getText().toString());
        assertVisibility(a, GONE, educational2LayoutID, button2LayoutID, line1EducationID);
        assertVisibility(a, VISIBLE, add1EducationID);
        click(a, add1EducationID);
        ((Spinner) a.findViewById(title2EducationID)).setSelection(2);
        v(school2EducationID).setText("KV");
        click(a, add2EducationID);
        ((Spinner) a.findViewById(title3EducationID)).setSelection(3);
        v(school3EducationID).setText("IIT");
        // Row three gets a title and a school but is deleted, so its title reverts to the prompt
        // and its school to empty in the saved document.
        click(a, delete3EducationID);
        assertVisibility(a, GONE, educational3LayoutID, button3LayoutID, line2EducationID);
        assertVisibility(a, VISIBLE, button2LayoutID);

        click(a, nextEducationID);
        Map<?, ?> doc = stored("education");
        // Twenty-five fields are saved, deleted row three included; row two holds only a title and
        // a school yet passes, so completeness is checked on row one.
        assertEquals(25, doc.size());
        assertEquals("10th", doc.get("Title1"));
        assertEquals("12th", doc.get("Title2"));
        assertEquals("KV", doc.get("School2"));
        assertEquals("Select the standard", doc.get("Title3"));
        assertEquals("", doc.get("School3"));
        assertEquals(ExperienceActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        a = launch(EducationalActivity.class);
        assertEquals("88", v(marks1EducationID).getText().toString());
        assertEquals("KV", v(school2EducationID).getText().toString());
        // Next right after relaunch re-saves the prefilled rows, Title2 included.
        click(a, nextEducationID);
        assertOpened(a, ExperienceActivity.class);
        assertEquals("12th", stored("education").get("Title2"));
    }

    @Test
    public void rowOneNeedsATitleAndEveryField() throws Exception {
        a = launch(EducationalActivity.class);
        fillRow1();
        ((Spinner) a.findViewById(title1EducationID)).setSelection(0);
        click(a, nextEducationID);
        // A title left at the prompt gives a toast rather than a field error.
        assertEquals("Select the Examination you Passed", ShadowToast.getTextOfLatestToast());

        fillRow1();
        v(board1EducationID).setText("");
        click(a, nextEducationID);
        assertEquals("Enter your examination Board/ University", v(board1EducationID).getError());
        // A failed check writes nothing and starts nothing.
        assertNull(stored("education"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
