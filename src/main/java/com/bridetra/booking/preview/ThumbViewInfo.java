package com.bridetra.booking.preview;

import java.io.Serializable;

/**
 * 图集里的一张图
 */
public class ThumbViewInfo implements Serializable {
    private final String url;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
