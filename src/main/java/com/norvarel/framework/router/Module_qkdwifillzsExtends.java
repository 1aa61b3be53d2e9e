/*
 * Each init call builds a new RouterComponent, calls init on it, and keeps no reference to it.
 */
package com.norvarel.framework.router;

import com.selvirel.swtj.router.RouterComponent;

public class Module_qkdwifillzsExtends {
    public static void init() {
        new RouterComponent().init();
    }
}
