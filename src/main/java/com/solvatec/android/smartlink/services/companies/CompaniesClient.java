/*
 * Sends a GET to the companies service with no query or body parameters and maps the response to
 * CompaniesResult.
 */
package com.solvatec.android.smartlink.services.companies;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;

public class CompaniesClient extends CompaniesManagerClient<CompaniesResult> {

    public CompaniesClient(Activity context) {
        super(context, CompaniesResult.class);
    }

    static String TAG = "CompaniesClient";

    @Override
    protected void onPreExecute(Object... params) {

    }

    @Override
    protected String getEndPoint() {
        // Empty endpoint makes the request URL the base address followed by "companies/".
        return "";
    }

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
