/*
 * Robolectric tests for the Home list inside LandingActivity, fed with the sample sheets through
 * AppTestSupport. start() builds the activity and then waits until the list has an adapter, since
 * the jobs arrive asynchronously. title() and titles() render rows through the adapter to read the
 * job title text. The tests cover newest-first order and search filtering, the premium and free
 * buttons swapping their backgrounds, a short sheet row ending the list, failed requests keeping
 * the shown list, and a response that lands after destroy.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so that a test can drive the lifecycle, as the last test does with destroy().
     */
    private ActivityController<LandingActivity> controller;
    private LandingActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(LandingActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.lv_item);
        // The adapter is set only once the request returns, and reading the list before that would
        // hit null.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
    }

    private String title(int row) {
        // Passing no convert view makes the adapter inflate a fresh row each time, so reading a
        // title never depends on recycled views.
        TextView title = list.getAdapter().getView(row, null, list).findViewById(R.id.jobTitleID);
        return title.getText().toString();
    }

    /**
     * Joins every row title with a trailing ";", so order and count are compared in one string.
     * For example, three rows give "Sales Executive;Accountant;Android Developer;".
     */
    private String titles() {
        String titles = "";
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            titles += title(row) + ";";
        }
        return titles;
    }

    /**
     * Returns the drawable resource id the button background was inflated from, which tells the
     * marked button from the other.
     */
    private int background(int button) {
        return shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId();
    }

    private void assertBackgrounds(int premium, int free) {
        assertEquals(premium, background(R.id.premiumButtonID));
        assertEquals(free, background(R.id.freeButtonID));
    }

    @Test
    public void premiumListShowsNewestFirstSearchFiltersAndATapOpensTheWholeRecord() throws Exception {
        start();
        assertEquals("Sales Executive;Accountant;Android Developer;", titles());

        ((EditText) activity.findViewById(R.id.et_search)).setText("Jaipur");
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Accountant", title(0));

        list.performItemClick(null, 0, 0);
        // The tap lands on position 0 of the filtered list, while the check is given premium.tsv
        // and 2. The opened record must therefore follow the filtered row, not position 0 of the
        // full list.
        AppTestSupport.assertOpensJobDetails(activity, "premium.tsv", 2);
    }

    @Test
    public void eachButtonLoadsItsListAndMarksItself() throws Exception {
        start();
        // At start the premium button carries menu_disable_background and the free button carries
        // menu_background. The active list's button is the one marked with the "disable" drawable.
        assertBackgrounds(R.drawable.menu_disable_background, R.drawable.menu_background);

        activity.findViewById(R.id.freeButtonID).performClick();
        AppTestSupport.idleUntil(() -> titles().equals("Data Entry Operator;Delivery Partner;"));
        assertBackgrounds(R.drawable.menu_background, R.drawable.menu_disable_background);

        activity.findViewById(R.id.premiumButtonID).performClick();
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Sales Executive", title(0));
        assertBackgrounds(R.drawable.menu_disable_background, R.drawable.menu_background);
    }

    @Test
    public void aRowMissingAKeyEndsTheListAndAFailedRequestKeepsItAndSaysSo() throws Exception {
        List<String> rows = AppTestSupport.sheet("premium.tsv");
        // Cuts sheet row 2 at its last tab, dropping its final field, and writes the sheet back.
        // The served sheet then has one row short of a key, so the list stops before it and shows
        // only "Sales Executive".
        rows.set(2, rows.get(2).substring(0, rows.get(2).lastIndexOf('\t')));
        Files.write(AppTestSupport.sheets.resolve("premium.tsv"), rows);
        start();
        assertEquals("Sales Executive;", titles());

        ListAdapter shown = list.getAdapter();
        // From here every request fails. Each click must show the error toast and dismiss the
        // dialog, and the adapter must stay the same instance, not just hold equal content.
        AppTestSupport.stopWebScript();
        for (int button : new int[]{R.id.freeButtonID, R.id.premiumButtonID}) {
            // Clears the previous toast so the wait for the second button cannot be satisfied by
            // the first button's message.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            AppTestSupport.idleUntil(() -> "Could not get the jobs, please try again".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertSame(shown, list.getAdapter());
        assertEquals("Sales Executive;", titles());
    }

    @Test
    public void aListArrivingAfterTheScreenIsClosedIsDropped() throws Exception {
        start();
        activity.findViewById(R.id.freeButtonID).performClick();
        controller.destroy();
        // There is no assertion: the test passes if handling the late response after destroy
        // throws nothing.
        AppTestSupport.idleFor(1000);
    }
}
