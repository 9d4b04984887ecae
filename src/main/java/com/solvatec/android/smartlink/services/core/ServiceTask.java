/*
 * Runs a web service call on an AsyncTask and routes its result to the calling screen.
 * onPreExecute marks the task running and shows the loader, doInBackground calls the subclass's
 * callWS and turns any exception into a null result, and onPostExecute classifies the result into
 * a status number that picks the callback or a BaseActivity failure handler. The activity must be
 * a BaseActivity, and the callback and client name must be set before the task starts for routing
 * to use them. After a post-execution pass the task releases its activity reference.
 */
package com.solvatec.android.smartlink.services.core;

import android.app.Activity;
import android.os.AsyncTask;

import com.solvatec.android.smartlink.uicontrollers.activities.BaseActivity;

import unnamed.EventLogger;
import unnamed.TaskCallback;

/**
 * Abstracts the details of using an AsyncTask to call service/ws
 *
 * @param <C> Class that extends the WSResult class
 */
public abstract class ServiceTask<C extends WSResult> extends AsyncTask<Object, Void, C> {

    private static final String TAG = "ServiceTask";

    /**
     * Read in onPreExecute, so it must be set before the task starts.
     */
    public boolean showLoader = true;
    /**
     * Compared with client class names in serviceResponseStatus to choose a per-client failure
     * handler; the empty default matches none.
     */
    public String client = "";

    /**
     * Flag marking this task running
     */
    boolean running = false;

    /**
     * Caller's activity
     */
    protected Activity activity;

    /**
     * Caller's callback
     */
    protected TaskCallback<C> callback;

    /**
     * Constructor
     *
     * @param activity activity calling the service for onPreExecute options
     */
    public ServiceTask(Activity activity) {
        this.activity = activity;
        this.callback = null;
    }

    /**
     * Calls a WS method returning a WSResult
     *
     * @param params parameters for the WS
     * @return WS result of type implementation
     */
    protected abstract C callWS(Object... params);

    /**
     * Maps a result to a status: 1 success, 3 expired token, 4 to 7 a failure of a specific
     * client, 2 any other failure. The checks run in this order, so e.g. a null result with client
     * "EventsClient" gives 6, and a 401 "invalid_token" gives 3 whatever the client.
     */
    private int serviceResponseStatus(C result) {
        if (result != null && (result.responseCode == 200 || result.responseCode == 201 || result.responseCode == 204)) {
            EventLogger.logEvent(activity.getClass().getSimpleName(), "service_success");
            return 1;
        } else if (result != null && result.responseCode == 401 && result.errorName != null && result.errorName.equals("invalid_token")) {
            return 3;
        } else if (getClient().equals("RealTimeClient")) {
            return 4;
        } else if (getClient().equals("UseDetailsClient")) {
            return 5;
        } else if (getClient().equals("EventsClient")) {
            return 6;
        } else if (getClient().equals("TrackingClient")) {
            return 7;
        } else {
            EventLogger.logEvent(activity.getClass().getSimpleName(), "service_failed");
            return 2;
        }
    }

    public String getClient() {
        return client;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A cancelled task skips onPostExecute, so the loader must be hidden and the flag cleared
     * here.
     */
    @Override
    protected void onCancelled() {
        ((BaseActivity) activity).hideLoader();
        setRunning(false);
    }

    @Override
    protected void onPreExecute() {
        setRunning(true);
        //show loader
        if (showLoader)
            ((BaseActivity) activity).showLoader();
    }

    /**
     * Sets a callback to execute onPostExecute
     *
     * @param callback caller's callback
     */
    public void setCallback(TaskCallback<C> callback) {
        this.callback = callback;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    protected C doInBackground(Object... params) {
        // Timeouts and WSExceptions thrown by the client after SolvatecClient's retries are caught
        // here, and the null result is then classified as a failure.
        C result = null;
        try {
            result = callWS(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(C result) {
        try {
            // The loader is hidden here only for statuses 1 and 2; statuses 3 to 7 leave it as it
            // is.
            int status = serviceResponseStatus(result);
            //handle loaders before callbacks
            if (status == 1 || status == 2)
                ((BaseActivity) activity).hideLoader();

            //handle callbacks
            if (callback != null) {
                switch (status) {
                    case 1:
                        callback.onResult(result);
                        break;
                    case 3:
                        ((BaseActivity) activity).refreshTokenIfIdle();
                        break;
                    case 4:
                        ((BaseActivity) activity).onRealTimeFailed(result);
                        break;
                    case 5:
                        ((BaseActivity) activity).onUseDetailsFailed(result);
                        break;
                    case 6:
                        ((BaseActivity) activity).onEventsFailed(result);
                        break;
                    case 7:
                        ((BaseActivity) activity).onTrackingFailed(result);
                        break;
                    default:
                        ((BaseActivity) activity).handleServiceError(result);
                        break;
                }
            }

            setRunning(false);
            // Releases the activity so the finished task no longer holds it; running this pass
            // again would fail on the null activity and end in the catch below.
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
