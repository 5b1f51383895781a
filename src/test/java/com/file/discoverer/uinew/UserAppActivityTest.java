package com.file.discoverer.uinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.ListView;

import com.calteno.mobile.file.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAppActivityTest {

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsAndOpensTheirSystemPage() {
        install("com.example.notes", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        UserAppActivity activity = Robolectric.buildActivity(UserAppActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.user_app_list);
        int notes = -1;
        for (int i = 0; i < list.getCount(); i++) {
            assertNotEquals("com.example.system", list.getItemAtPosition(i).toString());
            if ("com.example.notes".equals(list.getItemAtPosition(i).toString())) {
                notes = i;
            }
        }
        list.performItemClick(null, notes, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());
    }
}
