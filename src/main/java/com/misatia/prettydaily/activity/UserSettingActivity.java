/*
 * Settings screen built from the preferences XML, with one click handler for every row that
 * dispatches on the row's key. onCreate reads the notify status and version info from the app
 * cache, so both must be cached before the screen opens. The notify checkbox state is sent through
 * NotifyStatusApi, and the upgrade row compares the fixed 1.81 with the cached latest version. The
 * remaining rows open the store, clear image caches, compose a mail or open the about screen.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.api.request.NotifyStatusApi;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.imageloader.ImageCache;

import java.util.HashMap;

/**
 * 使用者設定頁
 *
 */
public class UserSettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    private CheckBoxPreference notifyPreference;
    private Preference rateAppPreference;
    private Preference upgradePreference;
    private Preference cacheClearPreference;
    private Preference contactPreference;
    private Preference aboutPreference;
    /**
     * Set in onCreate by the version comparison. It decides whether the upgrade row opens the
     * update link or only shows a toast.
     */
    private boolean upToDate;

    @Override
    public void finish() {
        PrettyDailyApp.touchLastActive();
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        toolbar.setTitle("設定");
        // The toolbar's navigation control gets a close listener bound to this activity.
        toolbar.setNavigationOnClickListener(new UserSettingCloseListener(this));
        addPreferencesFromResource(R.xml.preferences);
        // The cast requires the notify_status key to be a checkbox preference in the XML.
        notifyPreference = (CheckBoxPreference) findPreference("notify_status");
        notifyPreference.setOnPreferenceClickListener(this);
        HashMap notifyStatus = (HashMap) PrettyDailyApp.getCache("notify");
        // The cached notify map must hold a Boolean under status; a null there fails when unboxed.
        notifyPreference.setChecked((Boolean) notifyStatus.get("status"));
        rateAppPreference = findPreference("rate_app");
        rateAppPreference.setOnPreferenceClickListener(this);
        upgradePreference = findPreference("upgrade_app");
        upgradePreference.setOnPreferenceClickListener(this);

        // The cached version map must hold latest_app_version as a numeric string.
        float latestVersion = Float.parseFloat(((HashMap<String,String>) PrettyDailyApp.getCache("version"))
                .get("latest_app_version"));
        float version = Float.parseFloat("1.81");
        // A cached "1.9" gives 1.81 < 1.9, so an update is offered. A cached "1.81" is equal and
        // counts as up to date.
        if (version < latestVersion) {
            upToDate = false;
            upgradePreference.setSummary("當前版本 v1.81");
        } else {
            upgradePreference.setSummary("當前版本 v1.81 (已是最新版本)");
            upToDate = true;
        }

        cacheClearPreference = findPreference("delete_img_cache");
        cacheClearPreference.setOnPreferenceClickListener(this);
        contactPreference = findPreference("contact_us");
        contactPreference.setOnPreferenceClickListener(this);
        aboutPreference = findPreference("about_us");
        aboutPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PrettyDailyApp.touchLastActive();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys here must match those in the preferences XML; an unknown key falls through to
        // return false.
        if (preference.getKey().equals("notify_status")) {
            NotifyStatusApi notifyStatusUpdater = new NotifyStatusApi(this);
            // The checkbox has already toggled when this listener runs, so isChecked() sends the
            // new state.
            notifyStatusUpdater.updateStatus(notifyPreference.isChecked(),
                    new UserSettingEmptyCallback(this));
        } else if (preference.getKey().equals("rate_app")) {
            AnalyticsTracker.logRateAppDialog("rate_from_setting", this);
            // Opens the store listing through the market scheme.
            Uri uri = Uri.parse("market://details?id=com.misatia.prettydaily");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } else if (preference.getKey().equals("upgrade_app")) {
            if (!upToDate) {
                AnalyticsTracker.logNewUpdateDialog("setting_direct");
                HashMap<String,String> version = (HashMap<String, String>) PrettyDailyApp.getCache("version");
                // The update link comes from the url entry of the same cached version map.
                Uri uri = Uri.parse(version.get("url"));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } else {
                PrettyDailyApp.showToast(":) 已經是最新版本");
            }
        } else if (preference.getKey().equals("delete_img_cache")) {
            // Each image cache is null-checked on its own, so either one may be missing.
            ImageCache globalCache = PrettyDailyApp.getGlobalImageCache();
            if (globalCache != null) {
                globalCache.clear();
            }
            ImageCache pagerCache = PrettyDailyApp.getPagerImageCache();
            if (pagerCache != null) {
                pagerCache.clear();
            }
            PrettyDailyApp.showToast("圖片緩存已被清除");
        } else if (preference.getKey().equals("contact_us")) {
            // ACTION_SENDTO with a mailto URI aims at mail apps. The body is prefilled starting
            // with the device signature.
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "app@mail.example", null));
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, "我有意見提供!");
            String mailBody = "查詢號碼: " + PrettyDailyApp.getDeviceSignature() + "(請勿刪除)\n\n";
            mailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
            startActivity(Intent.createChooser(mailIntent, "撰寫郵件"));
        } else if (preference.getKey().equals("about_us")) {
            // The about screen is started as a new activity on top of this one.
            Intent info = new Intent(this, AboutUsActivity.class);
            startActivity(info);
        }
        // Returns false for every row, reporting the click as unhandled.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same inactivity relaunch check as the other screens, followed by a refresh of the
        // last-active time.
        if (PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded()) {
            ActivityLauncher.relaunch(this);
        }
        PrettyDailyApp.touchLastActive();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop.
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }

}
