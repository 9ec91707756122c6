package com.ixmefen.Rojgar;

import android.app.Activity;
import androidx.navigation.Navigation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EducationFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void resumeShowsEachStoredEducationRow() {
        ViewEducationalActivityTest.storeRows();
        Activity a = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Navigation.findNavController(a, R.id.guestMainHostID).navigate(R.id.resumeID);
        AppTestSupport.idle();
        ViewEducationalActivityTest.assertRows(a);
    }
}
