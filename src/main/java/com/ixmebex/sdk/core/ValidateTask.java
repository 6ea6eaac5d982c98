/*
 * Checks a url in the background by its HTTP status and reports the outcome to a callback without
 * any response data. doInBackground maps status 200 to 1; protocol, URI and null-pointer errors to
 * 4; and I/O errors, other exceptions and any other status to 3. onPostExecute turns 1 into
 * onSuccess, 4 into onError and 3 into onException, passing nulls throughout.
 */
package com.ixmebex.sdk.core;

import android.content.Context;

import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.HttpClientHelper;
import com.ixmebex.sdk.util.task.BaseTask;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

class ValidateTask extends BaseTask {
  final AdLoaderHelper owner;
  final Context context;
  final String url;
  final AdRequestCallback<?> callback;

  ValidateTask(AdLoaderHelper owner, Context ctx, String url, AdRequestCallback<?> callback) {
    this.owner = owner;
    this.context = ctx;
    this.url = url;
    this.callback = callback;
  }

  @Override
  public Object doInBackground(Object... params) {
    try {
      int status = HttpClientHelper.requestStatusCode(context, url);
      if (status == 200) {
        return 1;
      }
    } catch (ClientProtocolException e) {
      e.printStackTrace();
      return 4;
    } catch (NullPointerException e) {
      e.printStackTrace();
      return 4;
    } catch (IOException e) {
      e.printStackTrace();
      return 3;
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return 4;
    } catch (Exception e) {
      return 3;
    }

    // Reached for any status other than 200, such as 404, which the callback then sees as an
    // exception.
    return 3;
  }

  @Override
  public void onPostExecute(Object result, String tag) {
    if (result != null) {
      int code = (Integer) result;
      if (1 == code) {
        callback.onSuccess(null, null, null);
      } else if (4 == code) {
        callback.onError(null, null, null);
      } else if (3 == code) {
        callback.onException(null);
      }
    }
  }
}
