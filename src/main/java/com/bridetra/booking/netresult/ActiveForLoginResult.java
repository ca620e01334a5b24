/*
 * Read-only response holder that Gson fills by reflection, as no setters exist; BaseResult
 * supplies the status code and message, and result carries a description plus a package code.
 */
package com.bridetra.booking.netresult;

import com.bridetra.dknet.bean.BaseResult;

public class ActiveForLoginResult extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String successDesc;
        private String packageCode;

        public String getSuccessDesc() {
            return successDesc;
        }

        public String getPackageCode() {
            return packageCode;
        }
    }
}
