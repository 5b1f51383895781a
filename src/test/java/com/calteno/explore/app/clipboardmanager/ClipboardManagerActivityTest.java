package com.calteno.explore.app.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.data.db.clipboard.ClipboardData;
import com.calteno.mobile.file.master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ClipboardManagerActivityTest {
    private Application app;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        clipboard = app.getSystemService(ClipboardManager.class);
    }

    private void copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    private RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.ace)).getText().toString();
    }

    @Test
    public void copiedTextsAreListedNewestFirstAndSelectedOnesDeleted() throws Exception {
        copy("first");
        Thread.sleep(5);
        copy("second");
        Thread.sleep(5);
        copy("third");
        ClipboardManagerActivity activity = Robolectric.buildActivity(ClipboardManagerActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("third", text(list, 0));

        list.getChildAt(1).findViewById(R.id.vf).performClick();
        assertEquals(String.format(activity.getString(R.string.c_), 1), ((TextView) activity.findViewById(R.id.ju)).getText().toString());
        activity.findViewById(R.id.hz).performClick();

        list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("first", text(list, 1));
        assertEquals(2, DataSupport.findAll(ClipboardData.class).size());
    }

    @Test
    public void theDetailScreenDeletesTheTextItShows() {
        copy("first");
        copy("second");
        ActivityController<ClipboardManagerActivity> controller = Robolectric.buildActivity(ClipboardManagerActivity.class).setup();
        RecyclerView list = list(controller.get());

        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        ClipboardDetailActivity detail = Robolectric.buildActivity(ClipboardDetailActivity.class, detailIntent).setup().get();
        String shown = ((TextView) detail.findViewById(R.id.ack)).getText().toString();
        detail.findViewById(R.id.hz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(controller.get()).receiveResult(detailIntent, Activity.RESULT_OK, null);

        assertEquals(1, DataSupport.findAll(ClipboardData.class).size());
        assertEquals(shown.equals("second") ? "first" : "second", DataSupport.findAll(ClipboardData.class).get(0).getData());
    }

    @Test
    public void theDetailScreenDeletesTheTextItShowsAfterTheListIsRecreated() throws Exception {
        copy("first");
        Thread.sleep(5);
        copy("second");
        ActivityController<ClipboardManagerActivity> controller = Robolectric.buildActivity(ClipboardManagerActivity.class).setup();
        RecyclerView list = list(controller.get());
        assertEquals("first", text(list, 1));

        list.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        controller.recreate(); // e.g. the phone is turned while the detail screen is open
        shadowOf(controller.get()).receiveResult(detailIntent, Activity.RESULT_OK, null);

        assertEquals(1, DataSupport.findAll(ClipboardData.class).size());
        assertEquals("second", DataSupport.findAll(ClipboardData.class).get(0).getData());
    }

    @Test
    public void withHistoryOffNothingIsKeptAndTheScreenSaysSo() {
        Preferences.getInstance().setEnabled(false);
        copy("secret");

        ClipboardManagerActivity activity = Robolectric.buildActivity(ClipboardManagerActivity.class).setup().get();

        assertEquals(0, DataSupport.findAll(ClipboardData.class).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nd).getVisibility());
        assertEquals(activity.getString(R.string.f1), ((TextView) activity.findViewById(R.id.acf)).getText().toString());
    }
}
