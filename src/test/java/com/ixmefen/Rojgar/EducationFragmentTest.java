/*
 * Checks that the resume drawer destination lists the education rows stored by
 * ViewEducationalActivityTest's fixture, reusing that test's assertions.
 */
package com.ixmefen.Rojgar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        ViewEducationalActivityTest.assertRows(AppTestSupport.launchOn(R.id.resumeID));
    }
}
