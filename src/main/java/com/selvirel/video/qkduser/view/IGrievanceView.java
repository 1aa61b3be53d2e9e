/*
 * Receives the appeal result; a failure message may be null.
 */
package com.selvirel.video.qkduser.view;

public interface IGrievanceView {

    void onApplySuccess();

    void onApplyFailed(String msg);
}
