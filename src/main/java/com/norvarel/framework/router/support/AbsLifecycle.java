package com.norvarel.framework.router.support;

/**
 * A module's start-up hook, run once the route tables are loaded.
 */
public abstract class AbsLifecycle {

    public AbsLifecycle() {
    }

    public abstract void init();
}
