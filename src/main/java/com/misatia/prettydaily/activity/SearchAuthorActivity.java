/*
 * Runs a blog search as the reader types. Each text change in the action-bar box goes through
 * scheduleSearch, which keeps at most one delayed SearchAuthorDelayTask pending on the handler.
 * The results show in a SearchAuthorResultFragment. The lifecycle callbacks stamp the app's
 * last-active time, restart the app when it returns idle with its cache loaded, and open and close
 * an analytics session.
 */
package com.misatia.prettydaily.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.fragment.SearchAuthorResultFragment;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

/**
 * Searches the popular blogs by name as the reader types.
 */
public class SearchAuthorActivity extends android.support.v7.app.AppCompatActivity {
    SearchAuthorResultFragment resultFragment;
    EditText searchBox;
    private Handler handler;
    private Runnable pendingSearch;

    /** Searches once typing has paused for 800 ms. */
    public void scheduleSearch() {
        // Cancelling the previous task before posting a new one restarts the delay on each
        // keystroke: keys at 0, 300 and 500 ms leave only the task posted at 500 ms, which runs at
        // 1300 ms.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        pendingSearch = new SearchAuthorDelayTask(this);
        handler.postDelayed(pendingSearch, 800);
    }

    public void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }

    public void setSearchText(String text) {
        searchBox.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start without the server's cache loaded hands off to ActivityLauncher and
        // returns before the handler is made; pendingSearch then stays null, so finish() never
        // reaches the missing handler.
        if (savedInstanceState == null && !PrettyDailyApp.isCacheLoaded()) {
            ActivityLauncher.relaunch(this);
            return;
        }
        setContentView(R.layout.activity_fragment);
        handler = new Handler();

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_search);
        actionBar.setDisplayShowCustomEnabled(true);
        findViewById(R.id.action_bar_back).setOnClickListener(new SearchAuthorBackClickListener(this));
        searchBox = (EditText) findViewById(R.id.action_bar_search_box);
        searchBox.setHint("搜尋部落格");
        searchBox.setOnEditorActionListener(new SearchAuthorEditorListener(this));
        searchBox.setOnFocusChangeListener(new SearchAuthorFocusListener(this));
        searchBox.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                scheduleSearch();
            }
        });

        // After recreation the fragment manager already holds the result fragment, so a new one is
        // added only when none is found; otherwise two would stack in the container.
        resultFragment = (SearchAuthorResultFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (resultFragment == null) {
            resultFragment = new SearchAuthorResultFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, resultFragment).commit();
        }
    }

    @Override
    public void finish() {
        // Drops a search still waiting, so it cannot run after the screen has finished.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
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
        // Relaunches when more than 30 minutes have passed since the last stamp; the stamp is
        // renewed afterward either way.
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
