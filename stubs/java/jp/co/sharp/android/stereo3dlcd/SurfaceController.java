// Stands in for Sharp's stereo 3D LCD surface controller (StereoDisplay only declares a field of it).
package jp.co.sharp.android.stereo3dlcd;

public class SurfaceController {
}
