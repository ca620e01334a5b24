/*
 * Build-time identifiers. The channel is not final, so other code can replace it at runtime, while
 * the booking id is fixed.
 */
package com.bridetra.booking.config;

import com.bridetra.booking.BuildConfig;

public class Constants {
    // 渠道号，APK 里带了渠道时以它为准
    public static String CHANNEL = BuildConfig.DKCHANNEL;
    public static final int BOOKING_ID = BuildConfig.BOOKINGID;
}
