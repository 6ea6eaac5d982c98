/*
 * Opens a blog search from the launching intent's extras: a tag search when "tag_id" is present,
 * otherwise a keyword search, started on a new SearchListFragment before it is added. The back
 * button and the box's editor action go to their own listeners, and the lifecycle callbacks keep
 * the idle stamp and analytics session as SearchAuthorActivity does.
 */
package com.misatia.prettydaily.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.feed.masonry.list.SearchListFragment;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

/**
 * Blogs found by a keyword ("keywords") or a tag ("tag_id", "tag_name"); another keyword typed in
 * the box searches again.
 */
public class SearchBlogActivity extends android.support.v7.app.AppCompatActivity {
    SearchListFragment resultFragment;
    EditText searchBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With nothing to search, a fresh start without extras relaunches the app and stops here;
        // a recreated screen passes even with no extras.
        if (extras == null && savedInstanceState == null) {
            ActivityLauncher.relaunch(this);
            return;
        }
        setContentView(R.layout.activity_fragment);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_search);
        actionBar.setDisplayShowCustomEnabled(true);
        findViewById(R.id.action_bar_back).setOnClickListener(new SearchBlogBackClickListener(this));
        searchBox = (EditText) findViewById(R.id.action_bar_search_box);
        searchBox.setOnEditorActionListener(new SearchBlogEditorListener(this));

        // A restored fragment is reused and keeps its own search; the extras are read only when a
        // new one is made.
        resultFragment = (SearchListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (resultFragment == null) {
            resultFragment = new SearchListFragment();
            // A tag search leaves the box empty and shows "#" plus the tag name as its hint, for
            // example "#travel"; a keyword search puts the keyword itself in the box.
            if (extras.containsKey("tag_id")) {
                searchBox.setHint("#" + extras.getString("tag_name"));
                resultFragment.searchTag(extras.getString("tag_id"), extras.getString("tag_name"));
            } else {
                searchBox.setText(extras.getString("keywords"));
                resultFragment.searchKeyword(extras.getString("keywords"));
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, resultFragment).commit();
        }
    }

    @Override
    public void finish() {
        PrettyDailyApp.touchLastActive();
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        PrettyDailyApp.touchLastActive();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded()) {
            ActivityLauncher.relaunch(this);
        }
        PrettyDailyApp.touchLastActive();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }
}
