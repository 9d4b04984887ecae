/*
 * Wraps JSONClient's call in a retry loop of up to three attempts. A WSException with code 502 or
 * a SocketTimeoutException counts as an attempt and the call is repeated; any other failure ends
 * the loop at once and is rethrown. Each attempt goes through run to JSONClient.execute, which
 * clears the parameters and calls onPreExecute again.
 */
package com.solvatec.android.smartlink.services.core;

import android.app.Activity;

import java.net.SocketTimeoutException;

/**
 * Base class which implements a generic retry around the call.
 *
 * @param <R> result type
 */
public abstract class SolvatecClient<R extends WSResult> extends JSONClient<R> {
    final Activity mActivity;
    private int retries;

    /**
     * Constructor
     *
     * @param context     context
     * @param resultClass result class type
     */
    public SolvatecClient(Activity context, Class<R> resultClass) {
        super(context, resultClass);
        mActivity = context;
        retries = 0;
    }

    @Override
    public R execute(Object... params) {
        retries = 0;
        Exception exception = null;
        // Example: three timeouts in a row raise retries to 1, 2 and 3, the loop ends, and the
        // third timeout is rethrown.
        while (retries < 3) {
            try {
                return run(params);
            } catch (Exception e) {
                exception = e;
                if (exception instanceof WSException) {
                    int responseCode = ((WSException) exception).getErrorCode();
                    if (responseCode == 502) {
                        retries++;
                        continue;
                    }
                }

                if (exception instanceof SocketTimeoutException) {
                    retries++;
                    continue;
                }

                // Forces the loop to end so a non-retryable failure is thrown after a single
                // attempt.
                retries = 3;
            }
        }

        throw sneakyThrow(exception);
    }

    /**
     * Separate hook for each attempt; it calls JSONClient.execute directly so the retry loop does
     * not call itself.
     */
    protected R run(Object... params) {
        return super.execute(params);
    }

    /**
     * Throws the given throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
