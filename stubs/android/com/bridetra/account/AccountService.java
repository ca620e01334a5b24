/*
 * Stand-in for the sign-in service (an account SDK, which is not rebuilt here): it signs in at once,
 * without a screen, as a new guest account, and gives back that account's uid and a fresh token.
 */
package com.bridetra.account;

import java.util.UUID;

public class AccountService {
    private static int nextUid = 10001;

    /** 返回 {uid, token} */
    public static synchronized String[] signIn() {
        return new String[]{String.valueOf(nextUid++), UUID.randomUUID().toString()};
    }
}
