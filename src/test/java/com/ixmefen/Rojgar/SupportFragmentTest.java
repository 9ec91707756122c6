package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.Navigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    private static final int[] ANSWERS = {R.id.answer1ID, R.id.answer2ID, R.id.answer3ID, R.id.answer4ID,
            R.id.answer5ID, R.id.answer6ID};
    private static final int[] CONTACT = {R.id.fullNameID, R.id.mobileNumberID, R.id.emailID};

    private ActivityController<LandingActivity> controller;
    private LandingActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private void open() {
        controller = Robolectric.buildActivity(LandingActivity.class).setup();
        activity = controller.get();
        Navigation.findNavController(activity, R.id.guestMainHostID).navigate(R.id.supportID);
        AppTestSupport.idle();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    /** Which answers are open, e.g. "010000". */
    private String answers(int... clicks) {
        for (int id : clicks) {
            view(id).performClick();
        }
        StringBuilder shown = new StringBuilder();
        for (int id : ANSWERS) {
            shown.append(view(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    private void chooseQueryType(int position) {
        ((Spinner) activity.findViewById(R.id.queryID)).setSelection(position);
        AppTestSupport.idle();
    }

    @Test
    public void questionsOpenOneAnswerAtATime() {
        open();
        assertEquals("100000", answers(R.id.question1ID));
        assertEquals("000001", answers(R.id.question6ID));
        assertEquals("000000", answers(R.id.answer6ID));
    }

    @Test
    public void aQueryTypeShowsThePrefilledContactAndSubmitPostsTheQuery() throws Exception {
        AppTestSupport.store("users", "FullName", "Asha Verma", "MobileNumber", "9876543210", "EmailId", "asha@example.com");
        open();
        assertEquals(View.GONE, view(R.id.fullNameID).getVisibility());
        chooseQueryType(2);
        for (int id : CONTACT) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        assertEquals("Asha Verma|9876543210|asha@example.com", String.join("|", view(R.id.fullNameID).getText(),
                view(R.id.mobileNumberID).getText(), view(R.id.emailID).getText()));

        ((EditText) view(R.id.yourQueryID)).setText("Refund not received");
        view(R.id.submitlID).performClick();
        AppTestSupport.idleUntil(() -> "Your Query is Submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha Verma\t9876543210\tasha@example.com\tPayment\tRefund not received",
                AppTestSupport.sheet("queries.tsv").get(1));
    }

    @Test
    public void withNoProfileAnEmptyContactFieldSaysToCreateIt() {
        open();
        chooseQueryType(1);
        for (int id : CONTACT) {
            view(id).performClick();
            assertEquals("For submitting the query, first create your profile", view(id).getError().toString());
        }
    }

    @Test
    public void anUnreachableServerSaysTheSubmissionFailed() throws Exception {
        open();
        AppTestSupport.stopWebScript();
        view(R.id.submitlID).performClick();
        AppTestSupport.idleUntil(() -> "Query submission unsuccessful".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theQueryIsSentWhenTheScreenIsClosedBeforeTheAnswer() throws Exception {
        open();
        java.io.File queries = AppTestSupport.sheets.resolve("queries.tsv").toFile();
        long sent = queries.length();
        view(R.id.submitlID).performClick();
        controller.destroy();
        AppTestSupport.idleUntil(() -> queries.length() > sent);
        AppTestSupport.idleFor(500);
    }
}
