/*
 * Holds per-user state in memory: a user name that defaults to no_user, a company list, an index
 * into that list and a UserTac record, with getSelectedCompany combining the list and the index.
 */
package com.solvatec.android.smartlink.model;

import java.util.ArrayList;

public class Session {

    ArrayList<Company> companyList;

    String userName = "no_user";

    /**
     * Defaults to 0, which points at the first company once a list is set.
     */
    int selectedCompanyIndex;

    private UserTac userTac;

    public Session() {

    }

    public ArrayList<Company> getCompanyList() {
        return companyList;
    }

    /**
     * Looks the company up by the stored index, so setCompanyList must have been called with a
     * list whose size exceeds the index; otherwise this throws a NullPointerException or an
     * IndexOutOfBoundsException.
     */
    public Company getSelectedCompany() {
        return companyList.get(selectedCompanyIndex);
    }

    public int getSelectedCompanyIndex() {
        return selectedCompanyIndex;
    }

    public String getUserName() {
        return userName;
    }

    public UserTac getUserTac() {
        return userTac;
    }

    public void setCompanyList(ArrayList<Company> companyList) {
        this.companyList = companyList;
    }

    public void setSelectedCompanyIndex(int selectedCompanyIndex) {
        this.selectedCompanyIndex = selectedCompanyIndex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTac(UserTac userTac) {
        this.userTac = userTac;
    }
}
