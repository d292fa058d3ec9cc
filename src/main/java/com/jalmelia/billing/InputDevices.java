/*
 * Scans the input device ids in the order the platform returns them and stops at the first device
 * that has joystick or gamepad sources.
 */
package com.jalmelia.billing;

import android.view.InputDevice;

public class InputDevices {

	/**
	 * The name of the first joystick or gamepad attached, or null when there is none.
	 */
	public static String findJoystickName() {
		for (int id : InputDevice.getDeviceIds()) {
			InputDevice device = InputDevice.getDevice(id);
			// getDevice returns null for an id it no longer knows; such ids are skipped.
			if (device == null) continue;
			int sources = device.getSources();
			// Each test needs every bit of the constant, not just one, before the device counts.
			if ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
					|| (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
				return device.getName();
			}
		}
		return null;
	}
}
