/*
 * Drives CheatsActivity against a loopback script server that serves CSV sheets from a temporary
 * folder made anew for each test, and points the app at it through the script.url property. Each
 * test writes the sheet it needs and pumps the main looper until the progress view goes. It then
 * checks the checkboxes built from the answer, the error and late-answer cases, the rate dialog
 * and Play's hand-off to CheatDetailActivity.
 */
package com.taltenia.credit.fifa18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import scriptserver.ScriptServer;

@RunWith(RobolectricTestRunner.class)
public class CheatsActivityTest {

    /**
     * A new folder per test, so no sheet leaks between tests; the 404 test relies on it being
     * empty.
     */
    @Rule
    public TemporaryFolder sheets = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // As on a device, so that Retrofit calls back on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        server = ScriptServer.start(sheets.getRoot());
        // Ends in a slash, as a Retrofit base URL must.
        System.setProperty("script.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so the URL does not reach later test classes in the same JVM.
        System.clearProperty("script.url");
    }

    /** Writes the accs sheet with two entries; nameColumn heads the column of their names. */
    private void writeAccs(String nameColumn) throws Exception {
        // With nameColumn "name" this gives two named rows; any other header leaves both entries
        // without a name.
        Files.write(new File(sheets.getRoot(), "accs.csv").toPath(),
                (nameColumn + ",banner,inters\nGold Pack,b1,i1\nSilver,b2,i2\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the screen and lets the main looper run until the progress view goes, 2 s at most. */
    private CheatsActivity startAndWait() throws Exception {
        CheatsActivity activity = Robolectric.setupActivity(CheatsActivity.class);
        View progress = activity.findViewById(R.id.progress);
        // Up to 100 rounds of 20 ms. The reply arrives off the main thread, so real time must pass
        // before idle() can run the callback it posts.
        for (int i = 0; i < 100 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private PreferenceCategory entries(CheatsActivity activity) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.frag_view);
        return (PreferenceCategory) fragment.findPreference("acc");
    }

    @Test
    public void entriesBecomeCheckboxes() throws Exception {
        writeAccs("name");
        CheatsActivity activity = startAndWait();
        PreferenceCategory category = entries(activity);
        assertEquals(2, category.getPreferenceCount());
        Preference first = category.getPreference(0);
        // The key is the title without its space; CheatDetailActivity builds the same key to read
        // the tick.
        assertEquals("GoldPack", first.getKey());
        assertEquals("Gold Pack", first.getTitle().toString());
        // In the summary, banner and inters are joined by CR LF, while the detail rows use a plain
        // LF.
        assertEquals("b1\r\ni1", first.getSummary().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void errorStatusShowsNoEntriesAndKeepsProgress() throws Exception {
        // With no accs sheet the server answers 404.
        CheatsActivity activity = startAndWait();
        assertEquals(0, entries(activity).getPreferenceCount());
        // Here the wait loop runs its full 2 s, since the progress view stays visible after an
        // error status.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void entriesWithoutANameAreSkipped() throws Exception {
        writeAccs("title");
        CheatsActivity activity = startAndWait();
        // The column is headed title, so every name is null and both entries are left out.
        assertEquals(0, entries(activity).getPreferenceCount());
    }

    @Test
    public void answerAfterTheScreenClosedIsDropped() throws Exception {
        writeAccs("name");
        // create() sends the request, and destroy() ends the screen before any reply is handled.
        ActivityController<CheatsActivity> controller = Robolectric.buildActivity(CheatsActivity.class).create().destroy();
        // The answer comes after the screen is gone: run the ads' calls, wait for it, run it.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 2 s while the queue is empty, for the reply to be posted.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Still visible, because the reply did nothing to the destroyed screen.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void rateDialogOpensTheStoreOrJustCloses() {
        CheatsActivity activity = Robolectric.setupActivity(CheatsActivity.class);
        // The rate dialog shows at every creation, which the second setupActivity below relies on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_rate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.taltenia.credit.fifa18", intent.getDataString());
        // Rate opens the store page with ACTION_VIEW and closes the dialog; Yes below only closes
        // it.
        assertFalse(dialog.isShowing());

        Robolectric.setupActivity(CheatsActivity.class);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playOpensTheDetailWithTheTickedEntries() throws Exception {
        writeAccs("name");
        CheatsActivity activity = startAndWait();
        ((CheckBoxPreference) entries(activity).getPreference(1)).setChecked(true);
        int count = ClickCounter.clickCount;
        activity.findViewById(R.id.btn_play).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheatDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Counted relative to the value before the tap, since the static counter carries over from
        // earlier tests in this process.
        assertEquals(count + 1, ClickCounter.clickCount);
        // The started intent is replayed into a real detail screen, which carries the data extra
        // and reads the same preferences.
        ListView detail = Robolectric.buildActivity(CheatDetailActivity.class, intent).setup().get().findViewById(R.id.list_view);
        assertEquals(1, detail.getCount());
        assertEquals("Silver\nb2\ni2", detail.getItemAtPosition(0));
    }
}
