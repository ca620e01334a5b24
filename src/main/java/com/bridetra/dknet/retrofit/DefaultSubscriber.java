/*
 * Two-outcome callback for NetManager, which calls one of these per request on the main thread.
 */
package com.bridetra.dknet.retrofit;

import com.bridetra.dknet.bean.BaseResult;

public abstract class DefaultSubscriber<T> {

    public abstract void onSuccess(T t);

    /**
     * errorResponse：服务器返回了失败的 code 时是那次的结果，否则为 null
     */
    public abstract void onError(Throwable e, BaseResult errorResponse);
}
