/*
 * Tests the campaigns list, opened from entry 3 of the left menu, and the campaign detail page.
 * The list must show three campaigns with its end footer and send no second request on scroll. The
 * detail activity is built from the intent the list starts, and its WebView shadow records loads,
 * reloads and back steps. Progress bar visibility follows page start, refresh and full progress.
 */
package com.misatia.prettydaily.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.activity.QActivityDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignsTest {
    @Rule
    public TestSupport server = new TestSupport();

    @Test
    public void campaignsListAndARowOpensItsPageWithBackRefreshAndProgress() {
        ContentActivity main = TestSupport.startApp();
        ((ListView) main.findViewById(R.id.global_left_menu_list)).performItemClick(null, 3, 0);
        TestSupport.await(() -> true);
        ActivityListFragment campaigns = (ActivityListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // loading must be false as well as the count reaching 3, so the footer text is read after
        // the load ends.
        TestSupport.await(() -> campaigns.adapter.getCount() == 3 && !campaigns.loading);
        assertEquals("沒有更多活動了", campaigns.footerText.getText().toString());
        // With the list already at its end, a scroll must not send another activity/latest
        // request.
        campaigns.onScroll(campaigns.listView.getRefreshableView(), 1, 3, 5);
        TestSupport.await(() -> true);
        assertEquals(1, server.standIn.content.count("activity/latest"));

        campaigns.onItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        QActivityDetailActivity detail = Robolectric.buildActivity(QActivityDetailActivity.class, intent).setup().get();
        assertEquals("春季彩妝組送給你", ((TextView) detail.findViewById(R.id.action_bar_title)).getText().toString());
        WebView page = detail.findViewById(R.id.activity_detail_webview);
        // The detail page loads its address built from the campaign id.
        assertEquals("http://app.sampledaily.example/activity/detail.php?id=c1", shadowOf(page).getLastLoadedUrl());

        View progress = detail.findViewById(R.id.webview_progressbar);
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://app.sampledaily.example/activity/detail.php?id=c1", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Refresh during a load stops it and hides the progress bar; the second refresh, with
        // nothing loading, reloads once.
        detail.findViewById(R.id.webview_refresh_btn).performClick();
        assertEquals(View.GONE, progress.getVisibility());
        detail.findViewById(R.id.webview_refresh_btn).performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://app.sampledaily.example/activity/detail.php?id=c1", null);
        // Progress 100 hides the bar again.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());

        shadowOf(page).setCanGoBack(true);
        // With canGoBack true, both the back button and the system back press step the WebView
        // back, two calls in all.
        detail.findViewById(R.id.webview_prev_page_btn).performClick();
        detail.onBackPressed();
        assertEquals(2, shadowOf(page).getGoBackInvocations());
    }
}
