/*
 * Mutable EventBus payload with an int type, a success flag and two untyped values; the no-arg
 * constructor leaves type 0, success false and both values null.
 */
package com.selvirel.sdk.user;

/** EventBus event for user/coin results; type codes are listed in network.md. */
public class UserEvent {

    public int type;
    public boolean success;
    public Object data;
    public Object ext;

    public UserEvent() {
    }

    public UserEvent(int type, boolean success, Object data, Object ext) {
        this.type = type;
        this.success = success;
        this.data = data;
        this.ext = ext;
    }
}
