/*
 * Common response envelope filled by Gson; fields default to 0 and null, so a body with no code
 * field counts as success.
 */
package com.bridetra.dknet.bean;

/**
 * 接口返回的外层：code 为 0 表示成功
 */
public class BaseResult {
    public static final int SUCCESS = 0;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
