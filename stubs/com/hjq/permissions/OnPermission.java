// Stand-in for XXPermissions (com.hjq.permissions, old API): the result callback of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all permissions granted; isAll when none was denied. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions denied; quick when one of them is denied for good (the system no longer asks). */
    void noPermission(List<String> denied, boolean quick);
}
