/*
 * Holds one permission name as a compile-time string constant.
 */
package com.quaratec.peiliao;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String peiliao = "getui.permission.GetuiService.com.shipin.peiliao";
    }
}
