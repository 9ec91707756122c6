/*
 * Drives AchievementActivity under Robolectric through its add, delete, next and skip buttons,
 * then checks the achievement document in the store, the screen opened next and the prefill on a
 * later launch. AppTestSupport.reset empties the store before each test.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchievementActivityTest {

    private AchievementActivity a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private TextView v(int id) {
        return a.findViewById(id);
    }

    @Test
    public void addedAchievementsAreSavedAndHobbyOpens() throws Exception {
        a = launch(AchievementActivity.class);
        v(achievement1ID).setText("Topper");
        v(achievement2ID).setText("Captain");
        // Adding from slot two reveals slot three with its buttons and hides slot two's buttons,
        // so only the last slot shown can add or delete.
        click(a, add2AchievementID);
        assertVisibility(a, VISIBLE, achievement3ID, button3LayoutID);
        assertVisibility(a, GONE, button2LayoutID);
        v(achievement3ID).setText("Debate");
        click(a, add3AchievementID);
        v(achievement4ID).setText("Quiz");
        // Deleting slot four hides it and hands the buttons back to slot three.
        click(a, delete4AchievementID);
        assertVisibility(a, GONE, achievement4ID, button4LayoutID);
        assertVisibility(a, VISIBLE, button3LayoutID);

        click(a, nextAchievementID);
        Map<?, ?> doc = stored("achievement");
        // Six fields are saved even though slot four was deleted; its value is stored as an empty
        // string.
        assertEquals(6, doc.size());
        assertEquals("Topper", doc.get("Achievement1"));
        assertEquals("Debate", doc.get("Achievement3"));
        assertEquals("", doc.get("Achievement4"));
        assertEquals("Your achievement details are saved with us", ShadowToast.getTextOfLatestToast());
        assertOpened(a, HobbyActivity.class);
        assertTrue(a.isFinishing());
        a = launch(AchievementActivity.class);
        assertEquals("Debate", v(achievement3ID).getText().toString());
    }

    @Test
    public void theFirstAchievementIsRequiredAndSkipSavesNothing() throws Exception {
        a = launch(AchievementActivity.class);
        v(achievement2ID).setText("Captain");
        // Slot two is filled but slot one is empty, so next only sets the error and starts
        // nothing.
        click(a, nextAchievementID);
        assertEquals("Enter your Achievement or Skip", v(achievement1ID).getError());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, skip2AchievementID);
        assertOpened(a, HobbyActivity.class);
        assertTrue(a.isFinishing());
        assertNull(stored("achievement"));
    }
}
