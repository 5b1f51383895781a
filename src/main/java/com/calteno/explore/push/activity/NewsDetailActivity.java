package com.calteno.explore.push.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calteno.explore.push.PushHelper;
import com.calteno.mobile.file.master.R;

import unnamed.CachedPush;

/** The news that a push brought (kept by PushHelper): its title, and the page of its link. */
public class NewsDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CachedPush news = PushHelper.loadStoredConfig();
        if (news == null) {
            finish();
            return;
        }
        setContentView(R.layout.push_news_detail);
        Toolbar toolbar = findViewById(R.id.news_toolbar);
        toolbar.setTitle(news.title());
        PushHelper.openLink(this, news.deepLink());
        ((WebView) findViewById(R.id.news_web)).loadUrl(news.deepLink());
    }
}
