/*
 * A QResponse whose payload, ExtraCoinModel, carries a single coin count.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.http.QResponse;

public class ExtraCoinResponse extends QResponse<ExtraCoinResponse.ExtraCoinModel> {

    /** Extra coins on offer. */
    public static class ExtraCoinModel {
        private int coin;
    }
}
