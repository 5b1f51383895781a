package com.calteno.explore.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.optimize.go.activity.JMActivity;
import com.calteno.explore.app.filemanager.fragments.FileMgrFragment;
import com.calteno.explore.app.fragment.ToolBoxFragment;
import com.calteno.explore.app.sp.HomeFragment;
import com.calteno.explore.utils.ATDataViewModel;
import com.file.discoverer.TestFiles;
import com.calteno.mobile.file.master.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import unnamed.ToolItem;
import unnamed.ToolListProvider;

/** The main screen's tabs and the tiles that lead to the jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @After
    public void noAttribution() {
        ((MutableLiveData<Boolean>) ATDataViewModel.getAtDataModel()).setValue(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <V extends View> V layOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    @Test
    public void eachToolOfTheToolboxOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.gx)).getChildAt(1).performClick();
        idle();
        ToolBoxFragment toolbox = (ToolBoxFragment) main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView grid = layOut((RecyclerView) toolbox.requireView().findViewById(R.id.recyclerView));

        List<ToolItem> tools = ToolListProvider.getInstance().getToolItems(main);
        assertEquals(tools.size(), grid.getAdapter().getItemCount());
        for (int i = 0; i < tools.size(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(tools.get(i).getTitle(), ((TextView) tile.findViewById(R.id.title)).getText().toString());
            tile.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(tools.get(i).getTitle(), tools.get(i).getActivityClasses()[0].getName(), started.getComponent().getClassName());
        }
        // the registry opens a tool by its tag; the code's own tags are hidden ("") and name none of them
        ToolListProvider.getInstance().openTool(main, tools.get(1).getTag());
        assertEquals(tools.get(1).getActivityClasses()[0].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities();
        ToolListProvider.getInstance().openTool(main, "");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAttributedInstallOpensOnTheHomeWhoseTilesLeadToTheCleaner() throws Exception {
        ((MutableLiveData<Boolean>) ATDataViewModel.getAtDataModel()).setValue(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.adz)).getAdapter().getCount());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        View page = home.requireView();
        TextView ram = page.findViewById(R.id.tv_ram_percent);
        for (int i = 0; i < 100 && ram.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(ram.getText().toString().matches("\\d+%"));
        assertTrue(((TextView) page.findViewById(R.id.tv_storage_percent)).getText().toString().matches("\\d+%"));

        // the tiles' tool names are hidden (""): each click reaches its branch, and all name the junk clean
        for (int tile : new int[] {R.id.action_jc, R.id.main_anim, R.id.action_bst, R.id.action_bs, R.id.action_security}) {
            page.findViewById(tile).performClick();
            assertEquals(JMActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theHomeAndFilesPagesFillTheirFiguresAgainOnANewView() throws Exception {
        ((MutableLiveData<Boolean>) ATDataViewModel.getAtDataModel()).setValue(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        FragmentManager fragments = main.getSupportFragmentManager();
        HomeFragment home = (HomeFragment) fragments.getFragments().get(0);
        FileMgrFragment files = (FileMgrFragment) fragments.getFragments().get(2);
        fragments.beginTransaction().detach(home).detach(files).commitNow();
        fragments.beginTransaction().attach(home).attach(files).commitNow();

        TextView storage = home.requireView().findViewById(R.id.tv_storage_percent);
        TextView used = files.requireView().findViewById(R.id.storage_percent);
        TestFiles.waitFor(() -> storage.getText().length() > 0 && used.getText().length() > 0);
        assertTrue("home storage: " + storage.getText(), storage.getText().toString().matches("\\d+%"));
        assertTrue("files storage: " + used.getText(), used.getText().toString().matches("\\d+%"));
    }
}
