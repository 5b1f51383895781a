package com.file.discoverer.uinew;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

/** The apps the user installed; a tap opens the app's system page (uninstall, storage). */
public class UserAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfile_act_user_apps);
        PackageManager pm = getPackageManager();
        List<String> packages = new ArrayList<>();
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(app.packageName);
                adapter.add(app.loadLabel(pm));
            }
        }
        ListView list = findViewById(R.id.user_app_list);
        list.setEmptyView(findViewById(R.id.user_app_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packages.get(position), null))));
    }
}
