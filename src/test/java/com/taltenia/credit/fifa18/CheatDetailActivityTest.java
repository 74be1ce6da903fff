package com.taltenia.credit.fifa18;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheatDetailActivityTest {

    private ListView open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheatDetailActivity.class).putExtra("data", data);
        return Robolectric.buildActivity(CheatDetailActivity.class, intent).setup().get().findViewById(R.id.list_view);
    }

    @Test
    public void listsOnlyTheTickedEntries() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("GoldPack", true).commit();
        ListView list = open("{\"accs\":[{\"name\":\"Gold Pack\",\"banner\":\"b1\",\"inters\":\"i1\"},"
                + "{\"name\":\"Silver\",\"banner\":\"b2\",\"inters\":\"i2\"}]}");
        assertEquals(1, list.getCount());
        assertEquals("Gold Pack\nb1\ni1", list.getItemAtPosition(0));
    }

    @Test
    public void noDataGivesAnEmptyList() {
        assertEquals(0, open(null).getCount());
    }
}
