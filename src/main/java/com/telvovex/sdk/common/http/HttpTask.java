/*
 * Background task that builds a request body, sends it through HttpUtil and turns the outcome into
 * a ResultHolder. Subclasses supply the body and the result construction. Send failures become
 * status codes instead of escaping, so onPostExecute still receives a result.
 */
package com.telvovex.sdk.common.http;

import android.content.Context;
import android.os.AsyncTask;

import com.telvovex.sdk.NoxStatus;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.common.result.ResultHolder;
import com.telvovex.sdk.utils.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class HttpTask extends AsyncTask<RequestParams, Integer, ResultHolder> {

    private String url;

    public HttpTask(Context context, String url, boolean format) {
        this.url = url;
    }


    @Override
    protected ResultHolder doInBackground(RequestParams... params) {
        return doRequest(params);
    }

    protected abstract String buildBody(RequestParams param);

    protected abstract ResultHolder buildResult(int statusCode, String message);

    private ResultHolder doRequest(RequestParams params[]) {

        int errorCode = 0;
        long startTime = System.currentTimeMillis();
        // Only the first RequestParams is used, so execute needs at least one argument. buildBody
        // runs outside the try, so its exceptions are not turned into codes.
        String body = buildBody(params[0]);

        String msg = "";
        try {
            String targetUrl = url;
            Logger.info("Task", targetUrl);
            // request and response bodies carry tokens and keys, so only their sizes are logged
            Logger.info("Task", "Content length:" + (body == null ? 0 : body.length()));
            msg = HttpUtil.send(targetUrl, body);
        } catch (SocketTimeoutException ste) {
            errorCode = NoxStatus.STATE_REQUEST_TIMEOUT;
        } catch (ConnectException ce) {
            errorCode = NoxStatus.STATE_NETWORK_ERROR;
        } catch (Exception e) {
            errorCode = NoxStatus.STATE_NETWORK_ERROR;
        }

        if (msg != null) {
            Logger.debug("httpclient", "response length:" + msg.length());
        }

        long endTime = System.currentTimeMillis();
        Logger.debug("httpclient", "used time:" + (endTime - startTime));

        // errorCode stays 0 when the send succeeds, which parseResponse implementations read as
        // transport success.
        return buildResult(errorCode, msg);
    }

}
