/*
 * Callbacks for the page RegPresenter drives; the presenter calls showRegList, and only with
 * non-null data.
 */
package com.selvirel.bizcommon.reg.view;

import com.selvirel.sdk.reg.model.RegGetListModel;
import com.selvirel.sdk.reg.model.RegOpenModel;

public interface IRegView {

    void showRegList(RegGetListModel registrationModel);

    void onRegOpened(RegOpenModel registrationOpenModel);
}
