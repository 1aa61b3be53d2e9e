/*
 * Receives the updated progress model each time WithdrawTaskManager refreshes the bound step's
 * count.
 */
package com.selvirel.video.qkdbase.manager.withdraw;

import com.selvirel.sdk.user.model.TaskProgressModel;

/**
 * Progress of the withdraw unlock task.
 */
public interface TaskProgressListener {

    void onProgress(TaskProgressModel model);
}
