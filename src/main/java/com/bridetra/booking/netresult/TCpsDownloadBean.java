/*
 * Read-only response, filled by Gson, giving a game's package name and download URL inside result,
 * around BaseResult's code and message.
 */
package com.bridetra.booking.netresult;

import com.bridetra.dknet.bean.BaseResult;

public class TCpsDownloadBean extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String gamePackageName;
        private String gameDownloadUrl;

        public String getGamePackageName() {
            return gamePackageName;
        }

        public String getGameDownloadUrl() {
            return gameDownloadUrl;
        }
    }
}
