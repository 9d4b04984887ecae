/*
 * Fixes the service path segment for every companies client to "companies/", which JSONClient
 * appends to the base address; the final override keeps subclasses from changing it.
 */
package com.solvatec.android.smartlink.services.companies;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.SolvatecClient;
import com.solvatec.android.smartlink.services.core.WSResult;

public abstract class CompaniesManagerClient<R extends WSResult> extends SolvatecClient<R> {
    public CompaniesManagerClient(Activity context, Class<R> resultClass) {
        super(context, resultClass);
    }

    @Override
    public final String getService() {
        return "companies/";
    }
}
