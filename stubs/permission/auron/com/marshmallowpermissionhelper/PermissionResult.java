// Stand-in for the marshmallow permission helper library: the answer to one askCompactPermissions call.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {

    /** Every asked permission is granted. */
    void permissionGranted();

    /** At least one permission was denied, and Android may still ask again. */
    void permissionDenied();

    /** At least one permission was denied with "don't ask again". */
    void permissionForeverDenied();
}
