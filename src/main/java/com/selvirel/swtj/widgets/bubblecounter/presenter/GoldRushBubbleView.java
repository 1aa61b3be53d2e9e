/*
 * Callbacks the bubble presenter uses to show a login prompt and to deliver step-envelope,
 * cooling-break and bubble-reward results.
 */
package com.selvirel.swtj.widgets.bubblecounter.presenter;

import com.selvirel.sdk.goldrush.model.GoldRushBubbleCountRewardModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.swtj.view.ILoginEventView;

public interface GoldRushBubbleView extends ILoginEventView {
    void showLoginPrompt();

    void onStepEnvelopLoaded(GoldRushStepEnvelopModel data);

    void onCoolingBreakLoaded(GoldRushStepEnvelopModel data);

    /**
     * data is null when the request failed or returned no data.
     */
    void onBubbleRewardResult(GoldRushBubbleCountRewardModel data, int count, boolean animate);
}
