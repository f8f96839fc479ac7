/* Stand-in for RxPermissions 3's Permission (com.tbruyelle.rxpermissions3), which no registry serves here:
   the combined result of one request; granted is true only when every asked permission is granted. */
package com.tbruyelle.rxpermissions3;

/**
 * Holds only granted; the library's Permission also carries the permission name and
 * shouldShowRequestPermissionRationale.
 */
public class Permission {
    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
