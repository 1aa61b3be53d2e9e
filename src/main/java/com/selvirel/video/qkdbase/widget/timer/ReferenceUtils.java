/*
 * A static check on a java.lang.ref Reference; the answer holds only at the moment of the call.
 */
package com.selvirel.video.qkdbase.widget.timer;

import java.lang.ref.Reference;

public class ReferenceUtils {

    /** True when the reference or what it points to is gone. */
    public static boolean checkNull(Reference<?> reference) {
        return reference == null || reference.get() == null;
    }
}
