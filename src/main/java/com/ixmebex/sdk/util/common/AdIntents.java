/*
 * Builds the intents behind an ad's actions, and shows a page's JavaScript alerts. The SMS and
 * mail builders take URL strings and turn them into SENDTO intents: the recipient goes in the data
 * URI and the text goes in extras. The Uri overloads only wrap the URI they are given. openBrowser
 * starts the SDK's browser activity with the URL and click id as extras.
 */
package com.ixmebex.sdk.util.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ixmebex.sdk.view.AdBrowserView;

/**
 * The intents an ad's actions open: dial, SMS, mail, a page, the in-app browser.
 */
public class AdIntents {
    public static Intent callIntent(Uri uri) {
        return new Intent(Intent.ACTION_DIAL, uri);
    }

    /** "sms:number?body=text"; throws on anything else. */
    public static Intent smsIntent(String url) {
        Uri uri = Uri.parse(url);
        // The scheme check ignores case, so "SMS:..." passes. A string with no scheme at all also
        // throws here.
        if (!"sms".equalsIgnoreCase(uri.getScheme())) throw new IllegalArgumentException(url);
        String part = uri.getSchemeSpecificPart();
        // For "sms:555?body=hi" the scheme-specific part is "555?body=hi", and the recipient is
        // the text before '?', giving "smsto:555".
        int query = part.indexOf('?');
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (query < 0 ? part : part.substring(0, query))));
        if (query >= 0) {
            intent.putExtra("sms_body", Uri.parse("sms://x" + part.substring(query)).getQueryParameter("body"));
        }
        return intent;
    }

    public static Intent smsIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent mailIntent(String url) {
        MailTo mail = MailTo.parse(url);
        // Only the recipients, subject and body of the mailto URL are carried into the intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail.getTo()));
        intent.putExtra(Intent.EXTRA_SUBJECT, mail.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, mail.getBody());
        return intent;
    }

    public static Intent viewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /** Opens the URL in the SDK's in-app browser. */
    public static void openBrowser(Context context, String url, String clickId) {
        Intent intent = new Intent(context, AdBrowserView.class);
        intent.putExtra("url", url);
        intent.putExtra("clickId", clickId);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /** A page's alert(): the result is confirmed when the dialog goes, however it goes. */
    public static void showAlert(Context context, String message, final JsResult result) {
        // The OK button has no listener of its own. Pressing it dismisses the dialog, as back and
        // outside touches do, and every way out reaches the dismiss listener that releases the
        // page's script.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        result.confirm();
                    }
                }).show();
    }
}
