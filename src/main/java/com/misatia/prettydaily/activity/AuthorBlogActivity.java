/*
 * Shows one author's blog. onCreate rebuilds an Author from the launch extras or saved state, sets
 * the action bar title to the blog name, places a FollowButton in the action bar and adds a list
 * or blog fragment. Follow changes arrive as MenuItem2 events on the default EventBus and are
 * copied onto the button. The activity is registered on the bus in onCreate and unregistered in
 * onDestroy. Activity results go to the Facebook CallbackManager, and onSaveInstanceState writes
 * the author back so a recreated activity can rebuild it.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.fragment.blog.AuthorBlogFragment;
import com.misatia.prettydaily.activity.feed.masonry.list.AuthorBlogListFragment;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.view.FollowButton;

import de.greenrobot.event.EventBus;

public class AuthorBlogActivity extends android.support.v7.app.AppCompatActivity {

    private FollowButton followButton;
    private Author author;

    /**
     * Read once in onCreate. It drives both the button's special mode and the choice of fragment.
     */
    private boolean showSpecialFollow;

    private TextView titleView;
    private android.support.v7.app.ActionBar actionBar;

    /**
     * Created in onCreate and used by onActivityResult, so it must exist before any result is
     * delivered.
     */
    CallbackManager callbackManager;

    @Override
    public void finish() {
        PrettyDailyApp.touchLastActive();

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // LaunchActivity.destroyed is a static flag. When it is set, back restarts the app through
        // ActivityLauncher instead of popping this activity.
        if (LaunchActivity.destroyed) {
            ActivityLauncher.relaunch(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        // Launch extras win over saved state. Saved state is used only when there are no extras,
        // and if neither exists the app is relaunched and the rest of setup is skipped. For
        // example, after recreation with the original intent still present, the extras are read
        // and savedInstanceState is ignored.
        if (bundle == null && savedInstanceState != null) {
            bundle = savedInstanceState;
        } else if (bundle == null) {
            ActivityLauncher.relaunch(this);
            return;
        }

        author = Author.fromBundle(bundle);
        // Defaults to false when the key is missing, as it is when the bundle came from saved
        // state and author.toBundle did not write it.
        showSpecialFollow = bundle.getBoolean("is_show_special_follow_btn", false);

        callbackManager = CallbackManager.Factory.create();

        // Registering makes EventBus deliver MenuItem2 posts to onEvent. The matching unregister
        // in onDestroy stops delivery to a finished activity.
        EventBus.getDefault().register(this);

        actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_author_blog);
        actionBar.setDisplayShowCustomEnabled(true);

        titleView = (TextView) this.findViewById(R.id.action_bar_title);
        titleView.setText(author.getBlogName());

        View backButton = this.findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(new AuthorBlogBackClickListener(this));

        LinearLayout btnContainer = (LinearLayout) this.findViewById(R.id.action_bar_right_btn_container);

        followButton = new FollowButton(this);
        followButton.setShowSpecial(showSpecialFollow);

        followButton.setAuthor(author);

        btnContainer.addView(followButton);

        Fragment fragment;

        // The list fragment is used when PrettyDailyApp reports the default layout or when special
        // follow was requested. Otherwise the blog fragment is used.
        if (PrettyDailyApp.isDefaultLayout() || showSpecialFollow) {
            fragment = new AuthorBlogListFragment(author);
        } else {
            fragment= new AuthorBlogFragment(author);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);

        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * item.getPosition() serves as an action code. Codes 3 and 4 set following to true or false,
     * and code 5 also sets following and stores getIconUrl() as the author id. Code 1 sets the
     * button state to 3, the same as AuthorListAdapter.setFollowStateById, and code 2 recomputes
     * it, the same as clearAuthorStateById.
     */
    public void onEvent(MenuItem2 item) {
        switch (item.getPosition()) {
        case 1:
            author.setFollowBtnState(3);
            break;
        case 2:
            author.updateFollowBtnState();
            break;
        case 3:
            author.setFollowing(true);
            break;
        case 4:
            author.setFollowing(false);
            break;
        case 5:
            author.setFollowing(true);
            author.setAuthorId(item.getIconUrl());
            break;
        default:
            break;
        }

        // Runs for every code, including unknown ones, so the button always reflects the author's
        // current state.
        followButton.setState(author.getFollowBtnState());
    }

    @Override
    public void onPause() {
        super.onPause();

        PrettyDailyApp.touchLastActive();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports an app activation to Facebook app events on each resume.
        AppEventsLogger.activateApp(this);

        if (PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded()) {
            ActivityLauncher.relaunch(this);
        }

        PrettyDailyApp.touchLastActive();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so that onCreate can rebuild the author from this bundle when no
        // launch extras exist.
        outState.putAll(author.toBundle());

        super.onSaveInstanceState(outState);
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
