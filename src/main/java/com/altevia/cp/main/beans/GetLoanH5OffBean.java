package com.altevia.cp.main.beans;

/** The loan tab's web page (kept in the preference "LOAN_H5_DATA"). */
public class GetLoanH5OffBean {
    private String loadUrl;

    public String getLoadUrl() {
        return loadUrl;
    }
}
