/*
 * Holds just the LoadingStatus enum; no code here acts on it.
 */
package com.selvirel.video.qkdbase.base;

/**
 * States of the list empty/loading view that BaseFragment shows.
 */
public class BaseAdapterUtil {

    public enum LoadingStatus {
        STATUS_LOADING, STATUS_LOAD_FAIL, STATUS_LOAD_NO_DATA
    }
}
