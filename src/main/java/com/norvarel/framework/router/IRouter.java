package com.norvarel.framework.router;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Builder returned by Router.build: extras, an optional request code and flags, then go.
 */
public interface IRouter {

    IRouter with(String key, Object value);

    IRouter requestCode(int requestCode);

    /** Intent flags added to the start, e.g. a task of the page's own. */
    IRouter flags(int flags);

    void go(Context context);

    void go(Fragment fragment);
}
