/*
 * A QResponse whose payload is the list of withdraw amount options.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.http.QResponse;

import java.util.List;

public class WithdrawSkuResponse extends QResponse<List<WithdrawSkuModel>> {
}
