package com.norvarel.framework.router;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Builder returned by Router.build: extras, an optional request code, then go.
 */
public interface IRouter {

    IRouter with(String key, Object value);

    IRouter requestCode(int requestCode);

    void go(Context context);

    void go(Fragment fragment);
}
