/*
 * Read-only response listing award entries, each with a name, package code and success
 * description, filled by Gson around BaseResult's code and message.
 */
package com.bridetra.booking.netresult;

import com.bridetra.dknet.bean.BaseResult;

import java.util.List;

public class AwardResult extends BaseResult {
    /**
     * Gson leaves this null when the JSON lacks the field, so readers must handle null as well as
     * an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String packageCode;
        private String successDesc;

        public String getName() {
            return name;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public String getSuccessDesc() {
            return successDesc;
        }
    }
}
