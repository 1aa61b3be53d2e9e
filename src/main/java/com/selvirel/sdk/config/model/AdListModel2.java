/*
 * Pairs a usable flag with the plot's ad sources; both are fixed by the constructor, and the
 * getter returns the same list reference that was passed in.
 */
package com.selvirel.sdk.config.model;

import java.util.List;

/**
 * The ads configured for one plot.
 */
public class AdListModel2 {
    private boolean adUseable;
    private List<AdItemModel2> adList;

    public AdListModel2(boolean adUseable, List<AdItemModel2> adList) {
        this.adUseable = adUseable;
        this.adList = adList;
    }

    public boolean isAdUseable() {
        return adUseable;
    }

    public List<AdItemModel2> getAdList() {
        return adList;
    }
}
