/*
 * QResponse typed to CoinAddModel, so getData returns the grant directly.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.http.QResponse;

public class CoinAddResponse extends QResponse<CoinAddModel> {
}
