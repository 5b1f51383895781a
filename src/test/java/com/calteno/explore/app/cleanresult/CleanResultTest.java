package com.calteno.explore.app.cleanresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.android.optimize.go.activity.JMActivity;
import com.android.optimize.go.fragment.CLResultFragment;
import com.calteno.explore.app.appmanager.AppManagerActivity;
import com.calteno.explore.app.largefile.SFMLargeFileAct;
import com.calteno.explore.app.permissionguide.NotificationGuideActivity;
import com.calteno.explore.app.safePhoto.ui.PrivacyPhotoHomeActivity;
import com.calteno.explore.app.sp.ClResultActivityForGuide;
import com.calteno.explore.utils.ATDataViewModel;
import com.calteno.mobile.file.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The clean-result screen as a finished clean reaches it, and its cards. */
@RunWith(RobolectricTestRunner.class)
public class CleanResultTest {
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aFinishedJunkCleanReachesTheResultWhoseCardsOpenOtherJobs() throws Exception {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[3000]);

        JMActivity clean = Robolectric.buildActivity(JMActivity.class).setup().get();
        idleUntil(() -> clean.getSupportFragmentManager().findFragmentById(com.android.optimize.R.id.container) instanceof CLResultFragment
                && ((CLResultFragment) clean.getSupportFragmentManager().findFragmentById(com.android.optimize.R.id.container)).getTotalCleanSize() > 0
                && clean.findViewById(com.android.optimize.R.id.cl_btn).hasOnClickListeners()); // the list is shown, not only summed
        clean.findViewById(com.android.optimize.R.id.cl_btn).performClick();
        idleUntil(() -> shadowOf(clean).peekNextStartedActivity() != null);
        Intent result = shadowOf(clean).getNextStartedActivity();
        assertEquals(CRltActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(!apk.exists());

        CRltActivity screen = Robolectric.buildActivity(CRltActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView cards = screen.findViewById(R.id.recycler_view);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);

        // an ad slot first, then other jobs (the notification cleaner's card, which leads to its guide, only without
        // notification access)
        assertEquals(FeatureGuideAdapter.DATA_AD, cards.getAdapter().getItemViewType(0));
        Map<Integer, Class<?>> jobs = Map.of(5, NotificationGuideActivity.class, 8, PrivacyPhotoHomeActivity.class,
                9, SFMLargeFileAct.class, 12, AppManagerActivity.class);
        Set<Integer> shown = new HashSet<>();
        for (int i = 1; i < cards.getAdapter().getItemCount(); i++) {
            View action = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.abn);
            shown.add((Integer) action.getTag());
            action.performClick();
            assertEquals(jobs.get((Integer) action.getTag()).getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(shown.containsAll(Set.of(8, 9, 12)));
    }

    @Test
    public void anAttributedInstallSeesTheGuideResultThatLeavesOnBack() throws Exception {
        ((MutableLiveData<Boolean>) ATDataViewModel.getAtDataModel()).setValue(true);
        try {
            Intent result = new Intent(RuntimeEnvironment.getApplication(), CRltActivity.class).putExtra(CRltActivity.EXTRA_CL_MODE, 0);
            // it finishes in onCreate, so Android goes on to onDestroy
            CRltActivity screen = Robolectric.buildActivity(CRltActivity.class, result).create().get();
            assertTrue(screen.isFinishing());
            Intent guide = shadowOf(screen).getNextStartedActivity();
            assertEquals(ClResultActivityForGuide.class.getName(), guide.getComponent().getClassName());

            ClResultActivityForGuide page = Robolectric.buildActivity(ClResultActivityForGuide.class, guide).setup().get();
            // the recommended job (its name is hidden) is shown with its button
            idleUntil(() -> ((ImageView) page.findViewById(com.calteno.explore.R.id.guide_btn_iv)).getDrawable() != null);
            page.onBackPressed();
            idleUntil(page::isFinishing);
        } finally {
            ((MutableLiveData<Boolean>) ATDataViewModel.getAtDataModel()).setValue(false);
        }
    }
}
