/*
 * Exposes the privileged phone-state permission name as a constant.
 */
package com.bridetra.booking;

public final class Manifest {
  public static final class permission {
    public static final String READ_PRIVILEGED_PHONE_STATE="android.permission.READ_PRIVILEGED_PHONE_STATE";
  }
}
