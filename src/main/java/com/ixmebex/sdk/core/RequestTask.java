/*
 * Background task that sends one ad request, parses the JSON reply and reports the outcome to the
 * request's callback. doInBackground expects params to hold the Context, the AdRequestTask and its
 * AdRequestCallback, in that order. It packs a result code and payload into an array that
 * onPostExecute unpacks into onSuccess, onError or onException. When the server rejects the
 * session key, renewKeyAndRetry registers again synchronously and re-executes the task with the
 * same params, counting failures in errorCount.
 */
package com.ixmebex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixmebex.sdk.info.payload.AppRequest;
import com.ixmebex.sdk.info.payload.BaseResponse;
import com.ixmebex.sdk.info.payload.RequestFactory;
import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.AdRequestError;
import com.ixmebex.sdk.util.net.AdRequestTask;
import com.ixmebex.sdk.util.net.HttpClientHelper;
import com.ixmebex.sdk.util.net.RequestContext;
import com.ixmebex.sdk.util.net.parse.json.JsonParser;
import com.ixmebex.sdk.util.task.BaseTask;
import com.ixmebex.sdk.util.common.Logger;

import java.io.IOException;
import java.net.URISyntaxException;

class RequestTask<T extends BaseResponse> extends BaseTask {
  private int errorCount; // 错误的重试次数

  // Fetches a new key from the server and then runs the original request again.
  private synchronized void renewKeyAndRetry(Context context, Object... params) {
    // When SdkSettings reports the key as changed, the request is re-executed without registering
    // first.
    if (SdkSettings.getInstance().isKeyChanged()) {
      execute((String) null, params);
    } else if (errorCount > 3) {
      Logger.error(this, "：" + " Request the number of errors over limit ");
    } else {
      AdRequestTask request = new AdRequestTask();
      request.setRequest(RequestFactory.createAppRequest());
      try {
        // The registration is sent on the current background thread rather than through another
        // task.
        RequestContext context2 = HttpClientHelper.send(context, request.getUrl(), request);

        AppRequest app = JsonParser.parse(context2.getBody(), AppRequest.class);

        if (app.status.equals("success")) {
          errorCount = 0;
          ClientRegistrar.saveConfig(context, app);
          ((AdRequestTask) params[1]).setSessionKey(SdkSettings.getInstance().getSessionKey());
          execute((String) null, params);
        } else if (AdRequestError.fromCode(app.errcode) == AdRequestError.INVALID_PUBLIC_KEY) {
          Logger.error(this, "：" + "invalid PUBLIC_KEY");
          errorCount++;
          ClientRegistrar.handleInvalidKey(context, app);
          renewKeyAndRetry(context, params);
        } else {
          ClientRegistrar.handleResponse(context, context2);
          Log.e("error", "pk error");
        }
      } catch (Exception e) {
        Logger.error(this, "pk error");
        errorCount++;
        renewKeyAndRetry(context, params);
      }
    }
  }

  // The result array starts with a code: 1 success, 2 error response, 3 exception, 4 server failure.
  @Override
  public Object doInBackground(Object... params) {

    Context context = (Context) params[0];
    // Settings can be initialized here only from an Activity context; otherwise null is returned
    // and onPostExecute tells the callback nothing.
    if (!SdkSettings.getInstance().isInitialized()) {
      if (context instanceof Activity) {
        SdkSettings.getInstance().init(context);
      } else {
        Log.e("ADKIT-SAYS", "please init first");
        return null;
      }
    }

    AdRequestTask request = (AdRequestTask) params[1];
    AdRequestCallback<Object> callback = (AdRequestCallback<Object>) params[2];
    callback.onStart(context, request);
    try {
      RequestContext reqCtx;
      reqCtx = HttpClientHelper.send(context, request.getUrl(), request);
      T obj = null;
      // parse the response body to object of specific type.
      Logger.error(this, "response:" + reqCtx.getBody());
      obj = (T) JsonParser.parse(reqCtx.getBody(), callback.timeoutSeconds);
      // A reply without a status is treated like success; if the parser returns null, the
      // NullPointerException here is reported as code 3.
      if (obj.status == null) {
        Object obj1 = (Object) callback.onResponse(obj, reqCtx);
        return new Object[]{1, callback, obj, reqCtx, obj1};
      } else if (obj.status.equals("success")) {

        Object obj2 = (Object) callback.onResponse(obj, reqCtx);
        return new Object[]{1, callback, obj, reqCtx, obj2};
      } else {
        // Only INVALID_CLIENT_ID and INVALID_PK get special handling; any other error code reaches
        // the callback's onError as code 2.
        AdRequestError ade = AdRequestError.fromCode(obj.errcode);
        if (ade == AdRequestError.INVALID_CLIENT_ID) {
          Logger.error(this, "invalid ClinetID!");
          return new Object[]{4, callback, obj, reqCtx};
        } else if (ade == AdRequestError.INVALID_PK) {
          Log.e("ADKIT-SAYS", "INVALID_PK！");
          // A successful renewal re-executes the task, and this run then falls through to return
          // null, so only the new run reaches the callback. Once the retry limit is passed,
          // errorCount is reset and a generic failure is reported instead.
          SdkSettings.getInstance().resetSessionKey();
          renewKeyAndRetry(context, params);
          if (errorCount > 3) {
            errorCount = 0;
            return new Object[]{4, callback};
          }
        } else {
          return new Object[]{2, callback, obj, reqCtx};
        }

      }
    } catch (IOException e) {
      Logger.error(this, "网络无连接：", e.getMessage());
      return new Object[]{3, callback, e};
    } catch (NullPointerException e) {
      Logger.error(this, "网络无连接：", e.getMessage());
      return new Object[]{3, callback, e};
    } catch (URISyntaxException e) {
      Logger.error(this, "网络无连接：", e.getMessage());
      return new Object[]{3, callback, e};
    } catch (Exception e) {
      Logger.error(this, "网络无连接：", e.getMessage());
      return new Object[]{3, callback, e};
    }

    return null;
  }

  @Override
  public void onPostExecute(Object result, String tag) {
    if (result != null) {
      Object[] objs = (Object[]) result;
      // Codes 1 and 2 carry the parsed object and RequestContext. A code 4 array may hold only two
      // elements, so that branch uses just the callback and reports an exception with a fixed
      // message, even for INVALID_CLIENT_ID.
      int code = (Integer) objs[0];
      AdRequestCallback<Object> callback = (AdRequestCallback<Object>) objs[1];
      if (1 == code) {
        callback.onSuccess(((T) objs[2]), ((RequestContext) objs[3]), objs[4]);
      } else if (2 == code) {
        T t = (T) objs[2];
        callback.onError(t, (RequestContext) objs[3], AdRequestError.fromCode(t.errcode));
      } else if (3 == code) {
        callback.onException(((Exception) objs[2]));
      } else if (4 == code) {
        callback.onException(new Exception("服务器异常"));
      }
    }
  }
}
