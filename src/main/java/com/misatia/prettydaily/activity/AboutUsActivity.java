/*
 * Shows a fixed about page. onCreate installs a custom action bar with a fixed title and a back
 * button, then adds a WebViewFragment for a fixed page to the fragment container and logs the
 * visit with AnalyticsTracker. The lifecycle callbacks keep PrettyDailyApp's last-active marker
 * current. Each visible period is bracketed by an AnalyticsTracker session, started in onStart and
 * ended in onStop.
 */
package com.misatia.prettydaily.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.fragment.WebViewFragment;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

public class AboutUsActivity extends android.support.v7.app.AppCompatActivity {

    private TextView titleView;
    private android.support.v7.app.ActionBar actionBar;

    @Override
    public void finish() {
        PrettyDailyApp.touchLastActive();

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_general);
        // The custom view set on the line above is only displayed once this flag is enabled.
        actionBar.setDisplayShowCustomEnabled(true);

        titleView = (TextView) this.findViewById(R.id.action_bar_title);
        titleView.setText("關於我們");


        View backButton = this.findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(new AboutUsBackListener(this));

        WebViewFragment fragment = new WebViewFragment("http://app.sampledaily.example/about.php");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);

        // commit schedules the add, so the fragment is attached after this method returns, not at
        // this point.
        fragmentTransaction.commit();

        AnalyticsTracker.logAboutUs();
    }

    @Override
    public void onPause() {
        super.onPause();

        PrettyDailyApp.touchLastActive();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If PrettyDailyApp reports the app as both inactive and cache-loaded, the activity hands
        // off to ActivityLauncher.relaunch. Execution then continues, so touchLastActive below
        // still runs.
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
