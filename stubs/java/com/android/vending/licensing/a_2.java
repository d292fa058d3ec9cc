// Stands in for the licence data obfuscator of Google's licensing library.
package com.android.vending.licensing;

public class a_2 {

	final byte[] salt;
	final String packageName;
	final String deviceId;
	final int instanceId;

	public a_2(byte[] salt, String packageName, String deviceId, int instanceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
		this.instanceId = instanceId;
	}
}
