/*
 * Holds static state for a stereoscopic display: an enable flag, two 3D surface controllers, the
 * surface holder, and mode and flag values, all unset by default.
 */
package com.jalmelia.billing;

import android.view.SurfaceHolder;

import com.lge.real3d.Real3D;

import jp.co.sharp.android.stereo3dlcd.SurfaceController;

public class StereoDisplay {
    private static boolean stereoEnabled = false;
    private static Real3D real3DController = null;
    private static SurfaceHolder surfaceHolder = null;
    private static SurfaceController stereoController = null;
    private static int displayMode = 0;
    private static int displayFlags = 0;
}
