/*
 * Checks which config chooseEglConfig in iXActivity picks from a list, by calling it through
 * reflection with an EGL10 that answers each attribute query from the config's own int array. KEYS
 * fixes the attribute order, so a Cfg's i-th value is the answer for KEYS[i], and any attribute
 * outside KEYS is refused. The test clears the private static use8888 and sets it back to true in
 * finally, because the flag is static and would otherwise carry into later tests in the same JVM.
 */
package com.jalmelia.billing;

import static javax.microedition.khronos.egl.EGL10.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.egl.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** chooseEglConfig's scoring; there is no GL here, so EGL answers from per-config attribute tables. */
@RunWith(RobolectricTestRunner.class)
public class EglConfigTest {
	/**
	 * The order every Cfg lists its values in, and the full set of attributes eglGetConfigAttrib
	 * will answer; the last entry is the one the test's comment calls attribute 12514.
	 */
	static final int[] KEYS = { EGL_DEPTH_SIZE, EGL_STENCIL_SIZE, EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, 12514 };

	/**
	 * A config that carries its own answers; v needs KEYS.length values, or a query for a later
	 * key throws ArrayIndexOutOfBoundsException.
	 */
	static final class Cfg extends EGLConfig {
		final int[] v;
		Cfg(int... v) { this.v = v; }
	}

	// Not a java.lang.reflect.Proxy: a proxy class initializes EGL10, whose constants load EGLImpl and
	// its native class init, which has no library here.
	static final class Egl implements EGL10 {
		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] out) {
			// Searches KEYS for attr and copies the value at the same index into out[0]; the cast
			// means any config not built as a Cfg throws ClassCastException.
			for (int i = 0; i < KEYS.length; i++) if (KEYS[i] == attr) { out[0] = ((Cfg) c).v[i]; return true; }
			// An attribute outside KEYS reports failure, as EGL does for a query it cannot answer.
			return false;
		}
		/**
		 * The remaining calls report failure with false or null, so any code that reaches them
		 * sees an unusable EGL rather than a crash.
		 */
		public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] o) { return false; }
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
		// As EGL does for a surface that is not valid (yet)
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw new IllegalArgumentException(); }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] o) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int w) { return null; }
		public EGLDisplay eglGetDisplay(Object n) { return null; }
		public int eglGetError() { return 0; }
		public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
		public String eglQueryString(EGLDisplay d, int n) { return null; }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglTerminate(EGLDisplay d) { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int e, Object b) { return false; }
	}

	// chooseEglConfig is private static: reflection is the only way to call it without GL.
	static EGLConfig choose(EGLConfig... configs) throws Exception {
		// Looked up by its exact parameter types, so a change to the signature fails here with
		// NoSuchMethodException rather than at an assertion.
		Method m = iXActivity.class.getDeclaredMethod("chooseEglConfig", EGL10.class, EGLDisplay.class, EGLConfig[].class);
		m.setAccessible(true);
		// The receiver is null because the method is static; the display is null because this EGL
		// never reads it.
		return (EGLConfig) m.invoke(null, new Egl(), null, configs);
	}

	@Test
	public void deepestDepthThenLowestScoreFirstOfEqualKept() throws Exception {
		// depth, stencil, R, G, B, A, attribute 12514
		Cfg rgba8 = new Cfg(16, 0, 8, 8, 8, 8, 1), rgb565 = new Cfg(16, 0, 5, 6, 5, 0, 1);
		Cfg stencil = new Cfg(16, 8, 5, 6, 5, 0, 1), deeper = new Cfg(24, 8, 5, 6, 5, 0, 1), nvd0 = new Cfg(16, 0, 5, 6, 5, 8, 0);
		// With use8888 still true, the 8/8/8/8 config wins even when listed second.
		assertSame(rgba8, choose(rgb565, rgba8));
		// use8888 is a private static set by onCreate from the device; the 5/6/5 target needs it false.
		Field use8888 = iXActivity.class.getDeclaredField("use8888");
		use8888.setAccessible(true);
		use8888.set(null, false);
		try {
			// rgba8 and rgb565 tie once use8888 is false, so whichever comes first is kept; the
			// stencil config loses to both.
			assertSame(rgba8, choose(rgba8, rgb565, stencil));
			assertSame(rgb565, choose(rgb565, rgba8, stencil));
			// A config with 8 stencil bits loses to one with none, even when listed first.
			assertSame(rgb565, choose(stencil, rgb565));
			// Depth 24 beats depth 16 whatever the colour and stencil sizes.
			assertSame(deeper, choose(rgba8, rgb565, deeper));
			// nvd0, with 0 for the seventh attribute and 8 alpha bits, loses to the stencil
			// config.
			assertSame(stencil, choose(nvd0, stencil));
			// A lone config with depth 8 gives null, and so does an empty list.
			assertNull(choose(new Cfg(8, 0, 5, 6, 5, 0, 1)));
			assertNull(choose());
		} finally {
			use8888.set(null, true);
		}
	}
}
