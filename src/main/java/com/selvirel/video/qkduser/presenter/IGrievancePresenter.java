/*
 * Contract for sending one appeal; the three strings go on as given.
 */
package com.selvirel.video.qkduser.presenter;

public interface IGrievancePresenter {

    void submitGrievance(String content, String punishmentType, String influenceTime);
}
