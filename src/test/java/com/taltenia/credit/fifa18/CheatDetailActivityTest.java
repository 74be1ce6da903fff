/*
 * Checks that the detail screen opened with no data extra shows no rows. Without the extra it
 * reads no preferences and parses nothing.
 */
package com.taltenia.credit.fifa18;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ticked entries are tested through CheatsActivity's Play button. */
@RunWith(RobolectricTestRunner.class)
public class CheatDetailActivityTest {

    @Test
    public void noDataGivesAnEmptyList() {
        // Play tapped before the answer came: no data extra.
        ListView list = Robolectric.setupActivity(CheatDetailActivity.class).findViewById(R.id.list_view);
        assertEquals(0, list.getCount());
    }
}
