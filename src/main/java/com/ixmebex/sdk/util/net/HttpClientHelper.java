/*
 * Sends the SDK's HTTP through HttpURLConnection. open accepts only http and https URLs and
 * applies 15-second connect and read timeouts and the SDK's user agent. send posts a request's
 * parameters and wraps a 200 answer in a RequestContext, and requestStatusCode returns only the
 * status. fetchStream buffers a 200 body with its content type. Each of these three disconnects in
 * a finally block.
 */
package com.ixmebex.sdk.util.net;

import android.content.Context;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.net.StreamResult;
import com.ixmebex.sdk.util.AdUtils;

import org.apache.http.client.ClientProtocolException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * The SDK's HTTP: requests go out through HttpURLConnection with the SDK's user agent.
 */
public class HttpClientHelper {
    private static final int TIMEOUT_MILLIS = 15000;

    private static HttpURLConnection open(String url) throws IOException, URISyntaxException {
        URI uri = new URI(url);
        // A URL without a scheme has a null scheme and is rejected here too.
        // ClientProtocolException is an IOException, so callers catch a single type.
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            throw new ClientProtocolException("unsupported scheme: " + uri.getScheme());
        }
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestProperty("User-Agent", SdkConfig.getUserAgent());
        return connection;
    }

    /** Posts the task's parameters; an answer other than 200 is an IOException. */
    public static RequestContext send(Context context, String url, AdRequestTask task)
            throws IOException, URISyntaxException {
        HttpURLConnection connection = open(url);
        try {
            byte[] body;
            try {
                // The body is encoded before any output is opened. An IllegalAccessException from
                // reflection is wrapped so that send declares only IOException and
                // URISyntaxException.
                body = task.encode().getBytes("UTF-8");
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Reading the response code sends the request and waits for the answer within the read
            // timeout. Any status but 200, even 204, becomes an IOException.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status + " from " + url);
            return new RequestContext(status, AdUtils.readString(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    /** Requests a URL (a tracking pixel) and returns the HTTP status. */
    public static int requestStatusCode(Context context, String url)
            throws ClientProtocolException, IOException, URISyntaxException {
        HttpURLConnection connection = open(url);
        try {
            // No method is set, so this is a GET, and the body is never read.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** The body of a URL with its content type, or null when it cannot be had. */
    public static StreamResult fetchStream(String url) {
        try {
            HttpURLConnection connection = open(url);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                InputStream in = connection.getInputStream();
                // The whole body is read into memory before disconnecting, because the returned
                // stream has to outlive the connection.
                byte[] bytes = AdUtils.readBytes(in);
                in.close();
                return new StreamResult(new ByteArrayInputStream(bytes), connection.getContentType());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception, from a malformed URL to a timeout, returns null, as a non-200 status
            // does.
            return null;
        }
    }
}
