package com.solvatec.android.smartlink.services.companies;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

/**
 * Service used to retrieve companies
 */
public class CompaniesTask extends ServiceTask<CompaniesResult> {

    /**
     * Constructor
     *
     * @param activity required for context
     */
    public CompaniesTask(Activity activity) {
        super(activity);
    }

    /**
     * Builds a new client on each call, so parameter lists and the retry counter start fresh every
     * time.
     */
    @Override
    protected CompaniesResult callWS(Object... params) {
        return new CompaniesClient(activity).execute(params);
    }

}
