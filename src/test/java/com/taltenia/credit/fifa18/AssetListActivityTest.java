/*
 * Checks under Robolectric that the asset list puts an ad row, a null item, at each multiple of
 * activity.step, with the bundled pages between, and hides its progress bar. It also checks that
 * tapping a page starts WebViewActivity with the page's asset URL and a click count, while tapping
 * an ad row starts nothing.
 */
package com.taltenia.credit.fifa18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetListActivityTest {

    @Test
    public void listsEachPageBetweenAdRows() {
        AssetListActivity activity = Robolectric.setupActivity(AssetListActivity.class);
        ListView list = activity.findViewById(R.id.list_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            DataAsset item = (DataAsset) list.getItemAtPosition(i);
            // If step were 3, positions 0, 3 and 6 must hold null and positions 1, 2, 4 and 5 a
            // DataAsset.
            assertEquals("ad row at " + i, i % activity.step == 0, item == null);
            if (item != null) titles.add(item.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("tips") && titles.contains("Basics"));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void pageRowOpensThePageAndAdRowNothing() {
        AssetListActivity activity = Robolectric.setupActivity(AssetListActivity.class);
        ListView list = activity.findViewById(R.id.list_view);

        // Position 0 is always an ad row, since 0 % step is 0 for any step.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String title = ((DataAsset) list.getItemAtPosition(1)).getTitle();
        // Compared ignoring case, because the file may end in .HTML or any other case while the
        // title has dropped that ending.
        assertTrue(intent.getStringExtra("url").equalsIgnoreCase("file:///android_asset/" + title + ".html"));
        assertTrue(intent.hasExtra("clickCount"));
    }
}
