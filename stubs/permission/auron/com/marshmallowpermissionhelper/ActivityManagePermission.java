// Stand-in for the marshmallow permission helper library: an AppCompatActivity that asks for runtime permissions and reports the outcome.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagePermission extends AppCompatActivity {

    private static final int KEY_PERMISSION = 200;

    private PermissionResult permissionResult;

    /**
     * Asks Android for the permissions not yet granted; when all are granted already, the
     * callback hears so at once.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionResult.permissionGranted();
            return;
        }
        this.permissionResult = permissionResult;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), KEY_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != KEY_PERMISSION || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        boolean granted = grantResults.length > 0;
        // an interrupted request (no results) counts as a plain denial
        boolean askAgain = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            result.permissionGranted();
        } else if (askAgain) {
            result.permissionDenied();
        } else {
            result.permissionForeverDenied();
        }
    }
}
