package com.calteno.explore.app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUITest {
    private final List<List<String>> results = new ArrayList<>();

    @Test
    public void asksForTheMissingPermissionsAndReportsGrantedAndDenied() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionUI.requestPermissions(Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class),
                Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO), (granted, denied, flag) -> {
            results.add(granted);
            results.add(denied);
        });
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO),
                ask.getStringArrayListExtra(PermissionUI.EXTRA_PERMISSIONS));

        PermissionUI screen = Robolectric.buildActivity(PermissionUI.class, ask).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO};
        screen.onRequestPermissionsResult(291, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), results.get(0));
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), results.get(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void whenAllAreGrantedItAnswersAtOnceWithoutTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        PermissionUI.requestPermissions(Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class),
                Arrays.asList(Manifest.permission.CAMERA), (granted, denied, flag) -> results.add(denied));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void whenTheScreenCannotStartNothingIsReportedGranted() {
        Application app = RuntimeEnvironment.getApplication(); // not an activity: starting a screen needs a new task
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        PermissionUI.requestPermissions(app, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS),
                (granted, denied, flag) -> {
            results.add(granted);
            results.add(denied);
        });

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, results.size());
        assertNull(results.get(0));
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), results.get(1));
    }
}
