/*
 * Response of the companies call: Gson fills the list from the "companies" array, which stays null
 * if the body has no such field, and the getter returns it as is.
 */
package com.solvatec.android.smartlink.services.companies;

import com.google.gson.annotations.SerializedName;
import com.solvatec.android.smartlink.model.Company;
import com.solvatec.android.smartlink.services.core.WSResult;

import java.util.ArrayList;

public class CompaniesResult extends WSResult {

    @SerializedName("companies")
    ArrayList<Company> companies;

    public ArrayList<Company> getCompanyArrayList() {
        return companies;
    }
}
