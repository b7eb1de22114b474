/*
 * Stand-in for EasyPermissions' AppSettingsDialog (pub.devrel.easypermissions), not the real
 * library: written from its callers here. A dialog that opens this app's system settings screen
 * for a result on DEFAULT_SETTINGS_REQ_CODE.
 */
package pub.devrel.easypermissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Fragment mHost;

    private AppSettingsDialog(Fragment host) {
        mHost = host;
    }

    public void show() {
        // The title and message are fixed Chinese text here. The library takes them from its
        // string resources, and its Builder can set both.
        new AlertDialog.Builder(mHost.getContext())
                .setTitle("需要权限")
                .setMessage("缺少所需的权限，应用可能无法正常工作。是否打开设置修改权限？")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", mHost.getContext().getPackageName(), null));
                    mHost.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Fragment mHost;

        public Builder(Fragment host) {
            mHost = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mHost);
        }
    }
}
