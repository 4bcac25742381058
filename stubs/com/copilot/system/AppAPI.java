// Stand-in for the Copilot SDK (sign-in, things, analytics): app version status and password policy.
package com.copilot.system;

import android.content.Context;

import com.copilot.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.copilot.authentication.model.validation.PasswordRule;
import com.copilot.core.Store;
import com.copilot.core.network.Request;
import com.copilot.system.model.AppVersionStatusModel;
import com.copilot.system.model.AppVersionStatusModel.VersionStatus;
import com.copilot.system.model.enums.CheckAppVersionStatusError;

import java.util.Collections;
import java.util.List;

/**
 * Answers from the settings in the Store.
 */
public class AppAPI {

    private final Context context;
    private final Store store;

    public AppAPI(Context context, Store store) {
        this.context = context;
        this.store = store;
    }

    /**
     * Compares the installed versionName with the stored required and recommended versions.
     */
    public Request<AppVersionStatusModel, CheckAppVersionStatusError> checkAppVersionStatus() {
        // In this stub the status is worked out on the device from stored settings, whereas the
        // Copilot SDK asks its cloud service for it.
        return new Request<>(() -> {
            String installed = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            VersionStatus status = compare(installed, store.prefs.getString("required_version", "0")) < 0 ? VersionStatus.NotSupported
                    : compare(installed, store.prefs.getString("recommended_version", "0")) < 0 ? VersionStatus.NewVersionRecommended
                    : VersionStatus.UpToDate;
            return new AppVersionStatusModel(status);
        });
    }

    public Request<List<PasswordRule>, FetchPasswordRulesPolicyError> fetchPasswordPolicyConfiguration() {
        return new Request<>(() -> Collections.singletonList(new PasswordRule(store.prefs.getInt("password_min_length", 8))));
    }

    /**
     * Compares dotted versions number by number; non-digits are ignored, missing parts count 0.
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
