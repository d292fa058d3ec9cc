package helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Thin calls on the package manager.
 */
public class PackageHelper {

	public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags) throws PackageManager.NameNotFoundException {
		return pm.getPackageInfo(packageName, flags);
	}

	public static ApplicationInfo getApplicationInfo(Context context) {
		return new ApplicationInfo(context.getApplicationInfo());
	}

	public static String getInstallerPackageName(PackageManager pm, String packageName) {
		return pm.getInstallerPackageName(packageName);
	}
}
