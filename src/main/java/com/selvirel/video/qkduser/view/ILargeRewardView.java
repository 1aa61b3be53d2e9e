/*
 * Receives the loaded large-reward package and news of a successful step withdrawal.
 */
package com.selvirel.video.qkduser.view;

import com.selvirel.sdk.user.model.BigPackageResponse;

public interface ILargeRewardView {

    void showPackage(BigPackageResponse.BigPackageModel model);

    void onWithdrawSuccess();
}
