/*
 * Carries the sign-in change in a public, mutable int field.
 */
package com.selvirel.video.qkdbase.event;

/**
 * Posted on sign-in (type 0) and sign-out (type 1).
 */
public class LoginOrLogoutEvent {

    public int type;

    public LoginOrLogoutEvent(int type) {
        this.type = type;
    }
}
