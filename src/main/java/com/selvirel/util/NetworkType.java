/*
 * Connection categories that NetworkUtil.getNetworkType maps the active network onto.
 */
package com.selvirel.util;

public enum NetworkType {
    NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
}
