/*
 * Read-only response that RouteUtils.gotoActiveActivity puts whole into an Intent extra, so both
 * levels implement Serializable.
 */
package com.bridetra.booking.netresult;

import com.bridetra.dknet.bean.BaseResult;

import java.io.Serializable;

/**
 * 活动信息，经 Intent 传给活动页
 */
public class ActiveResult extends BaseResult implements Serializable {
    /**
     * BaseResult is not Serializable, so only this field crosses the Intent; the copy that arrives
     * has code 0 and a null message.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Must stay Serializable as well, or writing the outer result into the Intent fails.
     */
    public static class ResultBean implements Serializable {
        private String imageUrl;
        private boolean finishFlag;

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isFinishFlag() {
            return finishFlag;
        }
    }
}
