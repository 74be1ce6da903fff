/*
 * Reads the JSON "data" extra into CheatsActivity.DataSet with Gson and checks each entry's tick
 * in the default shared preferences, under the key CheatsActivity gives its checkbox. Each ticked
 * entry becomes one three-line row of a plain ArrayAdapter on list_view. Nothing is kept between
 * creations: the extra and the ticks are read again each time.
 */
package com.taltenia.credit.fifa18;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the entries of the "data" extra whose checkbox is ticked on the entries screen. With no
 * data, the list is empty.
 */
public class CheatDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ArrayList<String> rows = new ArrayList<>();
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            // The preferences are only fetched once there is data to match against them.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Gson maps the JSON fields onto DataSet by name, so the extra must hold the same
            // shape that CheatsActivity sends.
            CheatsActivity.DataSet dataSet = new Gson().fromJson(data, CheatsActivity.DataSet.class);
            for (CheatsActivity.DataSet.Acc acc : dataSet.accs) {
                // The checkbox key is the name without spaces, as CheatsActivity builds it; an entry
                // without a name has no checkbox.
                if (acc.name != null && preferences.getBoolean(acc.name.replace(" ", ""), false)) {
                    // Example: Silver with b2 and i2 gives the row "Silver\nb2\ni2", shown on
                    // three lines.
                    rows.add(acc.name + "\n" + acc.banner + "\n" + acc.inters);
                }
            }
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
