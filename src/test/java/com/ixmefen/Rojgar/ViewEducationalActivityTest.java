package com.ixmefen.Rojgar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewEducationalActivityTest {

    static final String[] KEYS = {"Title", "School", "Board", "Passing", "Marks"};
    static final String[] VIEWS = {"stander", "schoolName", "boardName", "passingYear", "percentage"};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /** Stores five education rows, e.g. School3 = "School 3". */
    static void storeRows() {
        String[] kv = new String[50];
        for (int i = 0; i < 25; i++) {
            kv[2 * i] = KEYS[i % 5] + (i / 5 + 1);
            kv[2 * i + 1] = KEYS[i % 5] + " " + (i / 5 + 1);
        }
        AppTestSupport.store("education", kv);
    }

    /** Row n's views are stander{n}ID .. percentage{n}ID, except row 1's percentage1TextID. */
    static void assertRows(Activity a) {
        for (int i = 0; i < 25; i++) {
            int row = i / 5 + 1;
            String name = VIEWS[i % 5] + row + (i % 5 == 4 && row == 1 ? "TextID" : "ID");
            TextView v = a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
            assertEquals(KEYS[i % 5] + " " + row, v.getText().toString());
        }
    }

    @Test
    public void showsEachEducationRowAndTheName() {
        storeRows();
        AppTestSupport.store("users", "FullName", "Asha Rao");
        Activity a = Robolectric.buildActivity(ViewEducationalActivity.class).setup().get();
        AppTestSupport.idle();
        assertRows(a);
        assertEquals("Asha Rao", ((TextView) a.findViewById(R.id.nameID)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withoutProfileSaysSoAndOpensEducational() {
        Activity a = Robolectric.buildActivity(ViewEducationalActivity.class).setup().get();
        AppTestSupport.idle();
        assertEquals("No profile found, First create your profile", ShadowToast.getTextOfLatestToast());
        assertEquals(EducationalActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
