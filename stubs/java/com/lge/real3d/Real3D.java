// Stands in for LG's stereo 3D display controller (StereoDisplay only declares a field of it).
package com.lge.real3d;

public class Real3D {
}
