/*
 * Singleton that builds the JSON body identifying a booking request: the booking id plus the app
 * id, channel and version code.
 */
package com.bridetra.booking.json;

import android.content.Context;

import com.bridetra.booking.BuildConfig;
import com.bridetra.booking.config.Constants;
import com.google.gson.JsonObject;

public class JSONBuilder {
    private static final JSONBuilder instance = new JSONBuilder();

    public static JSONBuilder getInstance() {
        return instance;
    }

    /**
     * Constants.CHANNEL is read on each call, so a channel changed at runtime appears in later
     * bodies.
     */
    public String buildBookingInfo(Context context, int bookingId) {
        JsonObject json = new JsonObject();
        json.addProperty("bookingId", bookingId);
        json.addProperty("appId", BuildConfig.APPID);
        json.addProperty("channel", Constants.CHANNEL);
        json.addProperty("versionCode", BuildConfig.VERSION_CODE);
        return json.toString();
    }
}
