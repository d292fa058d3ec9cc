package installer;

import android.content.pm.PackageManager;

public class InstallerUtils {

	/**
	 * The package that installed packageName, as the package manager reports it.
	 */
	public static String getInstallSource(PackageManager pm, String packageName) {
		return pm.getInstallerPackageName(packageName);
	}
}
