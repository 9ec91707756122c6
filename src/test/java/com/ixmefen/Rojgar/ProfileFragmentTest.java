/*
 * Robolectric tests for the profile destination of LandingActivity, opened with
 * launchOn(R.id.viewProfileID). With a stored users document, each of eleven views shows its
 * value, and the photo background follows Gender. The edit and educational links start their
 * activities. With no document, a toast appears and PersonalEditActivity starts right away. The
 * last test leaves the screen while the read is pending.
 */
package com.ixmefen.Rojgar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Pairs ordered to match IDS, so IDS[i] shows P[2*i+1]. The order differs from
     * PersonalEditActivityTest.P: here Gender follows DoB.
     */
    static final String[] P = {"FullName", "Asha Rao", "FatherName", "Ravi Rao", "MobileNumber", "9876543210",
            "EmailId", "asha@mail.in", "DoB", "03/05/98", "Gender", "Male", "AddressLine1", "12 MG Road",
            "AddressLine2", "Indiranagar", "CityName", "Bengaluru", "StateName", "Karnataka", "PinCode", "560038"};
    static final int[] IDS = {R.id.nameID, R.id.fatherNameID, R.id.mobileNumberID, R.id.emailID, R.id.dobID,
            R.id.genderID, R.id.address1ID, R.id.address2ID, R.id.cityID, R.id.stateID, R.id.pinID};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the drawable resource id the photo background was inflated from, which tells the
     * male icon from the female one.
     */
    private static int icon(Activity a) {
        return shadowOf(a.findViewById(R.id.photoID).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsProfileWithGenderIconAndItsLinksOpenEditAndEducational() {
        AppTestSupport.store("users", P);
        Activity a = AppTestSupport.launchOn(R.id.viewProfileID);
        for (int i = 0; i < IDS.length; i++) {
            assertEquals(P[2 * i + 1], ((TextView) a.findViewById(IDS[i])).getText().toString());
        }
        assertEquals(R.drawable.male_icon, icon(a));
        // When a profile exists, nothing starts until a link is clicked.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.personalEditID).performClick();
        assertEquals(PersonalEditActivity.class.getName(), started(a));
        a.findViewById(R.id.viewEducationalID).performClick();
        assertEquals(ViewEducationalActivity.class.getName(), started(a));

        String[] female = P.clone();
        // Index 11 holds the Gender value. Storing "Female" and relaunching must switch the photo
        // to female_icon.
        female[11] = "Female";
        AppTestSupport.store("users", female);
        assertEquals(R.drawable.female_icon, icon(AppTestSupport.launchOn(R.id.viewProfileID)));
    }

    @Test
    public void withoutProfileSaysSoAndOpensEdit() {
        Activity a = AppTestSupport.launchOn(R.id.viewProfileID);
        assertEquals("No profile found, First create your profile", ShadowToast.getTextOfLatestToast());
        assertEquals(PersonalEditActivity.class.getName(), started(a));
    }

    @Test
    public void aReadArrivingAfterTheScreenIsClosedIsDropped() {
        // This test has no assertion of its own and passes unless openAndLeave throws.
        AppTestSupport.openAndLeave(R.id.viewProfileID);
    }
}
