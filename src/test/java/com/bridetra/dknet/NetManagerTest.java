package com.bridetra.dknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridetra.booking.BookingTestBase;
import com.bridetra.booking.BuildConfig;
import com.bridetra.booking.netresult.ActiveForLoginResult;
import com.bridetra.booking.netresult.ActiveResult;
import com.bridetra.dknet.bean.BaseResult;
import com.bridetra.dknet.retrofit.DefaultSubscriber;

import org.junit.Test;

import java.net.ConnectException;

public class NetManagerTest extends BookingTestBase {
    private static final String PARAMS = "{\"bookingId\":10245,\"channel\":\"5510255\"}";

    /** Keeps what NetManager handed back on the main thread. */
    private static class Answer<T> extends DefaultSubscriber<T> {
        T result;
        Throwable error;
        /**
         * Stays null when no server body was parsed, as for a refused connection.
         */
        BaseResult errorResponse;

        @Override
        public void onSuccess(T t) {
            result = t;
        }

        @Override
        public void onError(Throwable e, BaseResult response) {
            error = e;
            errorResponse = response;
        }

        Answer<T> await() {
            // Idles until either callback has fired; returning this lets a test chain await() with
            // a field read.
            idleUntil(() -> result != null || error != null);
            return this;
        }
    }

    @Test
    public void successIsParsedIntoTheResultClass() {
        Answer<ActiveResult> answer = new Answer<>();
        NetManager.requestData(BuildConfig.SERVERHOST, "/api/booking/activity/home", PARAMS, answer, "",
                ActiveResult.class);
        assertEquals("http://img.booking.example/img/active.png", answer.await().result.getResult().getImageUrl());
    }

    @Test
    public void serverErrorCodeReachesOnErrorWithItsResult() {
        Answer<ActiveForLoginResult> answer = new Answer<>();
        // The award path needs a signed-in user; with no usable auth header the server answers
        // code 401 inside an HTTP 200 body, and NetManager must route that to onError.
        NetManager.requestData(BuildConfig.SERVERHOST, "/api/booking/login/receive/award", PARAMS, answer, "",
                ActiveForLoginResult.class);
        assertEquals(401, answer.await().errorResponse.getCode());
        assertEquals("请先登录", answer.errorResponse.getMessage());
        assertNull(answer.result);
    }

    @Test
    public void failedConnectionReachesOnErrorWithoutResult() {
        Answer<ActiveResult> answer = new Answer<>();
        // Port 1 on localhost normally has no listener, so the connect is refused and there is no
        // body for errorResponse.
        NetManager.requestData("http://localhost:1", "/api/booking/activity/home", PARAMS, answer, "",
                ActiveResult.class);
        assertTrue(answer.await().error instanceof ConnectException);
        assertNull(answer.errorResponse);
    }
}
