/*
 * Lifecycle component registered under the annotation's module key; its init hook is empty, so it
 * does no setup.
 */
package com.selvirel.swtj.router;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

/**
 * 注解路由组件
 */
@Component("module_qkdwifillzs")
public class RouterComponent extends AbsLifecycle {

    @Override
    public void init() {

    }
}
