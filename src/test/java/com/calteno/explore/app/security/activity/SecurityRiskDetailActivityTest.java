/*
 * Checks that a risk group's detail screen lists the group's apps and starts an uninstall from a
 * row. After a successful uninstall result, the app and its emptied group are removed from the
 * shared VirusAppViewModel live data. The groups are set before the activity is built, so it reads
 * them at creation.
 */
package com.calteno.explore.app.security.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.appmanager.AppManagerRequestCodes;
import com.calteno.explore.app.security.bean.SecurityAppItem;
import com.calteno.explore.app.security.bean.VirusAppGroup;
import com.calteno.explore.app.security.bean.VirusAppViewModel;
import com.calteno.mobile.file.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** A risk group's apps, opened from the security result for the group the user tapped. */
@RunWith(RobolectricTestRunner.class)
public class SecurityRiskDetailActivityTest {

    @Test
    public void aHarmfulAppIsUninstalledAndLeavesTheGroup() {
        SecurityAppItem app = new SecurityAppItem("Notes", "com.example.notes", "Trojan");
        List<VirusAppGroup> groups = new ArrayList<>();
        // The app list is mutable because uninstalling removes the app from it.
        groups.add(new VirusAppGroup(0, new ArrayList<>(List.of(app))));
        // A second group with a null app list stands beside the one under test.
        groups.add(new VirusAppGroup(2, null));
        VirusAppViewModel.getVirusAppInfoListData().setValue(groups);

        SecurityRiskDetailActivity activity = Robolectric.buildActivity(SecurityRiskDetailActivity.class,
                new Intent().putExtra(SecurityRiskDetailActivity.EXTRA_CLICK_SECURITY_POSITION, 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measure, layout and an idle bind row 0 so its views can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Notes", ((TextView) row.itemView.findViewById(R.id.ex)).getText().toString());
        assertEquals("Trojan", ((TextView) row.itemView.findViewById(R.id.f2)).getText().toString());

        // The a35 button starts the system uninstall prompt for result.
        row.itemView.findViewById(R.id.a35).performClick();
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, prompt.intent.getAction());
        // The package name is the scheme-specific part of the prompt's data URI.
        assertEquals("com.example.notes", prompt.intent.getData().getSchemeSpecificPart());

        // Returning RESULT_OK stands for a finished uninstall: the row disappears and the screen
        // sets its own RESULT_OK.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals(0, list.getAdapter().getItemCount());
        // the emptied group is gone; the ad row stays
        assertEquals(1, VirusAppViewModel.getVirusAppInfoListData().getValue().size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(AppManagerRequestCodes.REQUEST_UNINSTALL_APP, prompt.requestCode);
    }
}
