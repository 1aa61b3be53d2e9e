/*
 * Null-tolerant checks: a null collection counts as empty, and no index is valid in a null list.
 */
package com.selvirel.util;

import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isIndexValid(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }
}
