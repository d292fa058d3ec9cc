/*
 * Runs a native game engine inside one Android activity. The static block loads two native
 * libraries, and onCreate sets up the window, display metrics, license check and audio slots, then
 * starts the engine. After that, touch, key, sensor, orientation, surface and lifecycle events are
 * turned into native calls. Most state sits in static fields, so native code can reach it through
 * static methods such as SwapBuffers, MusicPlay, SoundPlaySample and the Analytics helpers, which
 * rely on m_Activity, assetManager and soundSamples having been filled by onCreate. InitEGL must
 * run before SwapBuffers, which builds the window surface lazily whenever a surface callback sets
 * needsRedraw.
 */
package com.jalmelia.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.analytics.agent.AnalyticsAgent;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.android.vending.licensing.a_2;
import com.crosspromo.session.PromoSession;
import com.facebook.android.Facebook;
import com.jalmelia.spirithd.iXInstallReceiver;
import com.jalmelia.spirithd.iXNetReceiver;
import com.jalmelia.spirithd.iXToolsActivity;

import java.io.FileDescriptor;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.CRC32;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity is its own SensorEventListener and SurfaceHolder.Callback, so accelerometer
 * readings and surface lifecycle events arrive here; the static paths register and unregister the
 * listener through m_Activity.
 */
public class iXActivity extends Activity implements SensorEventListener, SurfaceHolder.Callback
{
	public static final boolean m_fIsFreemium = false;
	public static final boolean m_fIsFreeToPlay = false;
	public static final boolean m_fInDev = false;
	/**
	 * The only non-final flag here: onCreate clears it below SDK 9, and it gates landscape
	 * handling in onCreate and onConfigurationChanged.
	 */
	public static boolean m_fSupportsNativeLandscape = false;
	public static final boolean m_fNoToolboxOnMenu = true;
	public static final boolean m_fUseGingerbread = false;
	public static final boolean m_fUsesIAP = false;
	public static final boolean m_fSupportsControllers = false;
	public static final boolean m_fSupportsAnalogControllers = false;

	//=============================================================================
	//static fields for the main activity
	//=============================================================================
	protected static iXOnline onlineService = null;
	private static FreemiumUnlocker freemiumService = null;
	static LicenseCheckerCallback licenseCallback = null;
	static LicenseChecker licenseChecker = null;
	private static GooglePlusRating googlePlusRating = null;
	private static boolean stereoRequested = false;

	/**
	 * Created in onCreate only on SDK 8 and above, so on older systems it stays null and GetDir,
	 * onPause and onConfigurationChanged check for that.
	 */
	static DisplayHelper displayHelper = null;
	static ImmersiveModeController immersiveModeController = null;
	static View contentView = null;

	private static iXActivity pendingActivity = null;
	/**
	 * When false, terminateApp ends by killing the app's own process.
	 */
	static boolean keepProcessAlive = false;
	private static AppPreferences settingsStore = null;
	private static VolumeMuter volumeMuter = null;

	private static EGL10 egl = null;
	private static EGLDisplay eglDisplay = null;
	private static EGLSurface eglSurface = null;
	private static EGLConfig eglConfig = null;
	private static EGLContext eglContext = null;

	private static SurfaceHolder surfaceHolder = null;
	private static SurfaceView surfaceView = null;
	/**
	 * Lets surfaceDestroyed make its native shutdown call only once; surfaceDestroyed clears it
	 * and surfaceCreated sets it again.
	 */
	private static boolean surfaceCreatedFlag = true;
	private static int requestedLandscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	private static int defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	static int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	static boolean pendingFlushed = false;

	public static iXActivity m_Activity = null;
	private static Context appContext = null;
	private static AssetManager assetManager = null;
	private static String filesPath = null;
	/**
	 * Collects EGL surface failure notes from rebuildEglSurface; AnalyticsStartSession reports
	 * them and resets the string to empty.
	 */
	private static String errorMessage = "";

	/**
	 * Zero means portrait and any other value means landscape; it selects the "orient" extra for
	 * child activities and adds 270 degrees in computeOrientation.
	 */
	static int landscapeMode = 0;
	private static boolean nativeLandscapeApplied = false;
	/**
	 * A rotation index that computeOrientation multiplies by 90: it comes from displayHelper on
	 * SDK 8 and above, and is set to 0 or 1 from the configuration below that.
	 */
	static int displayRotation = 0;

	private static PowerManager powerManager = null;

	private static CRC32 crc32 = null;

	// Salt for the license obfuscator
	private final static byte[] licenseSalt = new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	private static LicenseVerifier licenseVerifier = null;

	static MediaPlayer musicPlayer = null;
	private static MediaPlayer previousMusicPlayer = null;

	/**
	 * Holds 24 slots indexed by refIdx and stays null until onCreate's non-debuggable branch
	 * allocates it; callers must keep refIdx within 0..23, and only SoundIsSamplePlaying checks
	 * the range itself.
	 */
	private static AudioTrack[] soundSamples = null;

	private static int[] scratchBuffer = null;
	public static int m_BuildID = 6752;
	/**
	 * A copy of ApplicationInfo.flags taken in onCreate and tested in terminateApp.
	 */
	private static int appFlags = 0;

	/**
	 * Both start non-zero; they are set to zero on builds that use LicenseVerifier, and
	 * waitForConfirmation also zeroes licenseResult.
	 */
	static int licenseStatus = 2;
	static int licenseResult = 1;

	private static String deviceId = null;

	//sensors
	private static SensorManager sensorManager = null;

	//analytics
	static boolean analyticsEnabled = false;

	//app state
	static boolean engineRunning = false;
	static boolean quitRequested = false;

	/**
	 * Chooses 8-8-8 rather than 5-6-5 colour targets in chooseEglConfig, and 8888 window and
	 * holder formats in onCreate; onCreate clears it for weak or older devices.
	 */
	private static boolean use8888 = true;
	private static boolean isKindleFire = false;
	private static boolean isNexus7 = false;
	/**
	 * Placeholder sizes that onCreate overwrites with the real display metrics; ShowSoftKeyboard
	 * reads them.
	 */
	private static int screenWidth = 320;
	private static int screenHeight = 480;
	private static float xdpi = 163;
	private static float ydpi = 163;

	private static boolean sSoundMuted = false;
	static OrientationEventListener orientationListener = null;
	private static Calendar calendar = null;
	static int baseRotation = Surface.ROTATION_0;
	static int defaultRotation = 1;
	/**
	 * Subtracted from every touch y and from the surface height given to native code; touches
	 * above it are clamped to y = 0.
	 */
	private static int touchOffsetY = 0;

	private static String versionName = null;
	private static int versionCode = 0;

	static boolean softKeyboardActive = false;
	static boolean orientationEventsEnabled = false;
	private static boolean libraryLoadFailed = false;
	static String libraryLoadError = null;
	static String libraryLoadDetail = null;

	private static WindowManager windowManager = null;
	private static boolean windowFocused = true;
	/**
	 * onWindowFocusChanged treats a focus loss within 1000 ms of a volume key as the volume
	 * overlay rather than a real interruption.
	 */
	private static long lastVolumeKeyTime = 0;
	private static AlertDialog alertDialog = null;

	private static boolean musicWasPlayingOnPause = false;
	private static boolean paused = false;
	private static long pauseTime = 0;

	static boolean touchBelowOffset = false;
	/**
	 * Stamped on every touch; onKeyDown swallows Back when it arrives within 400 ms of this time.
	 */
	static long lastTouchTime = 0;

	/**
	 * Set while rebuildEglSurface recreates the surface, so the surface callbacks that its
	 * setFormat calls trigger are ignored.
	 */
	private static boolean surfaceRebuilding = false;
	/**
	 * Set by RequestQuit. Together with quitRequested, which a licensing result sets, it stops
	 * SwapBuffers and selects the shutdown path in surfaceDestroyed.
	 */
	private static boolean quitting = false;
	static int requestedOrientation = 0;

	//=========================================================================
	// music state
	//=========================================================================
	static boolean m_fInPlayMusic = false;
	static boolean musicLooping = false;
	private static boolean musicLoopingEnabled = true;
	/**
	 * Lets only one MusicPlay worker run at a time; playMusic clears it when it finishes, whether
	 * or not the track loaded.
	 */
	private static boolean musicStarting = false;
	/**
	 * When true, playMusic keeps the outgoing player in previousMusicPlayer so a return to that
	 * track can swap it back in instead of reloading it.
	 */
	static boolean dualMusicPlayers = false;
	static String currentMusicName = null;
	private static String previousMusicName = null;
	static float musicVolume = 1.0f;
	private static boolean musicPending = false;

	static boolean orientationActive = false;
	private static boolean accelerometerChecked = false;
	private static boolean accelerometerSupported = false;
	/**
	 * Stored by AccelerometerStart and AccelerometerSetUpdateInterval and passed back by
	 * restartAccelerometer; registration itself always requests SENSOR_DELAY_FASTEST.
	 */
	private static int accelerometerInterval = 16;

	/**
	 * waitForConfirmation sets this and polls until it turns false or 25 checks have passed;
	 * confirmResult is then returned.
	 */
	static boolean confirmPending = false;
	public static String m_sToastString = null;
	static boolean confirmResult = false;

	private static boolean accelerometerRegistered = false;
	/**
	 * onSensorChanged sends this field, not the event's own timestamp, with each reading.
	 */
	static long sensorTimestamp = 0;
	private static String analyticsSessionKey = null;

	/**
	 * Allows only one yes/no dialog at a time; it is cleared only when result code 3498 arrives in
	 * onActivityResult.
	 */
	private static boolean yesNoDialogShowing = false;
	private static Runnable positiveAction = null;
	private static Runnable negativeAction = null;

	static Facebook facebook = null;
	static String facebookAppId = null;
	static String facebookAppKey = null;
	/**
	 * Set when a feed post is queued; while it is true, FBConnectPostFeed ignores new requests.
	 */
	static boolean facebookPostPending = false;
	/**
	 * Set by surfaceCreated and surfaceChanged; the next SwapBuffers rebuilds the EGL window
	 * surface and clears it.
	 */
	static boolean needsRedraw = false;
	private static ExtraService extraService = null;

	/**
	 * Runs when the class is first used, before any onCreate; a load failure is recorded rather
	 * than thrown, so initActivity can show a dialog instead of crashing.
	 */
	static
	{
		loadNativeLibrary("OpenAL");
		loadNativeLibrary("SpiritHD");
	}

	//=============================================================================
	// native entry points
	//=============================================================================
	static native void __iX$__APDaLwpMMEkbrVPr0ne6rA__(String s);
	private static native void __iX$__DOfQ80oZEmLwwdij3J5qKA__(char character);
	private static native void __iX$__HseSS8Zrx4v6bVm2YL4$_Wg__(int deviceID, int axis, float value);
	private static native void __iX$__Mbn8GU6Gj5Bbu6Uvwyt2pQ$ZcmjQLmmo(int w, int h, float xdpi, float ydpi);
	private static native int __iX$__MkOWv70xsvw_();
	private static native void __iX$__NSCwn497qkoUipQgoyz8$RX1vaGdYq$X(float axisX, float axisY, float axisZ, long mTimestamp);
	private static native int __iX$__Nnbu9s$_uip4_(String filesDir, String cacheDir, String externalCacheDir, String packageName, int sdkVersion, String source);
	static native void __iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc(int orientation, int isLandscape, int rotation);
	private static native void __iX$__QAheHj8SVSsNY3xvJx0lnKyCCATdBmSU(int config);
	private static native void __iX$__TnJ0OnQpXatabXHUrwfdTA__(int x, int y, int pointerIndex, long eventTime);
	private static native void __iX$__YPnFHxNKEutc9jxoS$_Zx1xubFCD$$UzN(int navHidden, int hardHidden);
	private static native void __iX$__hFquTGOMu4FoFtzWeA5d$w__(int command, int value);
	private static native void __iX$__lMZMNNDJSB08hQ4eWJ1Mbw__();
	private static native void __iX$__meW$_Ly15nvMxERfFDVgvVg__(int keyCode);
	private static native void __iX$__nYzjkzH2iag0kpgZljumDg__(int x, int y, int pointerIndex, long eventTime);
	private static native void __iX$__ofa4OByDGCnsWYd1aLRQDg__();
	private static native void __iX$__qzWbI6eNoU10mXr3cDcaWA__(int x, int y, int pointerIndex, long eventTime);
	private static native void __iX$__rFwkKun9YG8kZqG3OLmTHQ__(int keyCode);
	private static native void __iX$__rWx6OZ9uajE$_u3yWVYOwpA__(int command, String event);
	private static native void __iX$__xigHL$_PtK$Rj72NQN3Nhmw__(int flag);
	/**
	 * OpenAsset passes it the descriptor of the APK file together with the asset's start offset
	 * and declared length inside it.
	 */
	public static native void jniOpenFile(FileDescriptor fd, int startOff, int size);
	private static native void jniTouchCancel(int x, int y, int pointerIndex, long eventTime);

	/**
	 * Always returns 0 and changes nothing; surfaceChanged calls it with 1 when stereoRequested is
	 * set.
	 */
	public static int Stereo3DSetEnabled(int param)
	{
		return 0;
	}

	public static int Stereo3DAvailable()
	{
		return 0;
	}

	/**
	 * Returns false if either library failed to load. In that case it stores inst as m_Activity so
	 * the posted CorruptInstallDialog has an activity, and onCreate then calls only super.onCreate
	 * and returns.
	 */
	private static boolean initActivity(iXActivity inst) {
	  if (libraryLoadFailed == true)
	  {
	    m_Activity = inst;
	    inst.runOnUiThread(new CorruptInstallDialog(inst));
	  }
	  return !libraryLoadFailed;
	}

	/**
	 * Returns the lowercased text between the key and the next "&" or the end. For example, key
	 * "utm_medium=" in "utm_source=abc&utm_medium=Web" starts at 15, the value runs from 26 to the
	 * end, and the result is "web". It returns null when the key is absent or the input throws.
	 */
	private static String getUrlParameter(String content, String start) {
		int endPos = 0;
		try {
			if (content.contains(start)) {
				int startPos = content.indexOf(start);
				endPos = content.indexOf("&", startPos);
				if (endPos == -1) {
					endPos = content.length();
				}
				String result = content.substring(startPos + start.length(), endPos);
				return result.toLowerCase();
			}
		} catch(Exception ex) {}
		return null;
	}

	static void notifyNativeSurface(int nOption, int nValue)
	{
		__iX$__hFquTGOMu4FoFtzWeA5d$w__(nOption, nValue);
	}

	/**
	 * Each failure overwrites the stored name and error text, so only the last failing library is
	 * kept.
	 */
	static private void loadNativeLibrary(String name)
	{
		try
		{
			System.loadLibrary(name);
		}
		catch (UnsatisfiedLinkError e)
		{
			libraryLoadFailed = true;
			libraryLoadError = name;
			libraryLoadDetail = ""+e;
		}
	}

	/**
	 * Records the time of volume keys so onWindowFocusChanged can tell the volume overlay apart
	 * from a real focus loss; the event still reaches super, so the volume change itself happens.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int code = event.getKeyCode();
		if (code == KeyEvent.KEYCODE_VOLUME_DOWN || code == KeyEvent.KEYCODE_VOLUME_UP)
		{
			lastVolumeKeyTime = System.currentTimeMillis();
			if (volumeMuter != null)
				volumeMuter.forceSilentMode();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Loops over every pointer, but each pass reads the same event action, so down and up reach
	 * native code once, from pass 0, while moves send every pointer with its history. It always
	 * consumes the event and swallows exceptions.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent)
	{
		try
		{
			lastTouchTime = System.currentTimeMillis();
			int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
			long time = motionEvent.getEventTime();
			int px = 0;
			int py = 0;
			int id = 0;
			int iact = 0;
			int actionIndex = 0;
			int ptrs = motionEvent.getPointerCount();

			for (int i=0; i<ptrs; i++)
			{
				id = motionEvent.getPointerId(i); //fetch the pointer id at this index
				iact = motionEvent.getAction() & MotionEvent.ACTION_MASK;
				px = (int)motionEvent.getX(i);
				py = (int)motionEvent.getY(i);
				if (iact == MotionEvent.ACTION_POINTER_DOWN || iact == MotionEvent.ACTION_POINTER_UP)
				{
					// secondary pointers report the pointer that changed
					actionIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
					id = motionEvent.getPointerId(actionIndex);
					px = (int)motionEvent.getX(actionIndex);
					py = (int)motionEvent.getY(actionIndex);
				}

				switch (iact)
				{
				// Actions not listed fall into the move branch, but its body runs for them only
				// once quitRequested is set.
				default:
				case MotionEvent.ACTION_MOVE:
					if (quitRequested || iact == MotionEvent.ACTION_MOVE)
					{
						if (py >= touchOffsetY)
						{
							if (!quitRequested)
							{
								int hist = motionEvent.getHistorySize();
								for (int h = 0; h < hist; h++)
								{
									// Historical samples are sent first, oldest first, each with
									// its own time, so the current position arrives last.
									__iX$__qzWbI6eNoU10mXr3cDcaWA__((int)motionEvent.getHistoricalX(i, h), (int)motionEvent.getHistoricalY(i, h) - touchOffsetY, id, motionEvent.getHistoricalEventTime(h));
								}
								__iX$__qzWbI6eNoU10mXr3cDcaWA__(px, py - touchOffsetY, id, time);
							}
							else
								surfaceDestroyed(null);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_CANCEL:
					// terminateApp can kill the process here, in which case the native up call
					// below never runs.
					if (quitRequested)
						terminateApp();
					if (i == 0)
					{
						if (py >= touchOffsetY)
							__iX$__TnJ0OnQpXatabXHUrwfdTA__(px, py - touchOffsetY, id, time);
						else
							__iX$__TnJ0OnQpXatabXHUrwfdTA__(px, 0, id, time);
					}
					break;
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					if (i == 0)
					{
						// Despite its name, this becomes true when the press lands at a y smaller
						// than touchOffsetY; that press is then sent to native code with y = 0.
						touchBelowOffset = false;
						if (py >= touchOffsetY)
							__iX$__nYzjkzH2iag0kpgZljumDg__(px, py - touchOffsetY, id, time);
						else {
							touchBelowOffset = true;
							__iX$__nYzjkzH2iag0kpgZljumDg__(px, 0, id, time);
						}
					}
					break;
				}
			}
		}
		catch(Exception e) {}

		return true;
	}

	//=========================================================================
	// trigger an update of native-level command/event handlers
	//=========================================================================
	private void resetNativeState()
	{
		__iX$__rWx6OZ9uajE$_u3yWVYOwpA__(0, null);
		__iX$__hFquTGOMu4FoFtzWeA5d$w__(0,0);
	}

	/**
	 * A null config or a failed query yields defaultValue, so the final logging in chooseEglConfig
	 * still works when no config was picked.
	 */
	private static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib, int defaultValue)
	{
		int[] result = new int[1];
		if (config != null && egl.eglGetConfigAttrib(display, config, attrib, result))
			return result[0];
		else
			return defaultValue;
	}

	/**
	 * Uses two passes: the first finds the largest depth (at least 16), and the second scores only
	 * configs with that depth. The score is the colour distance from the target plus the alpha
	 * distance from 8 plus the stencil bits, and 100 is added when attribute 12514 reads 0. For
	 * example, with use8888 and depth 24, R8G8B8A8S8 scores 8, while R5G6B5A0S0 scores 3+2+3+8 =
	 * 16, so the first wins. Ties keep the earlier config, and null is returned if nothing scores
	 * under 1000.
	 */
	private static EGLConfig chooseEglConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig bestConfig = null;
		int bestScore = 1000;
		int minD = 16;

		int r = 5;
		int g = 6;
		int b = 5;
		if (use8888)
		{
			g = 8;
			b = 8;
			r = 8;
		}

		// Our minimum is 16 bit depth. Find the biggest depth value available.
		int maxD = minD;
		for( EGLConfig checkConfig : configs) {
			int d = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_DEPTH_SIZE, 0);
			if (d > maxD) {
				maxD = d;
			}
		}

		for( EGLConfig checkConfig : configs) {
			int d = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_STENCIL_SIZE, 0);
			if ((d >= maxD) && (s >= 0)) {
				int r2 = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_RED_SIZE, 0);
				int g2 = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_GREEN_SIZE, 0);
				int b2 = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_BLUE_SIZE, 0);
				int a2 = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_ALPHA_SIZE, 0);
				int c2 = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_CONFIG_CAVEAT, 0);
				int NR2 = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_NATIVE_RENDERABLE, 0);
				int VID2 = getConfigAttrib(egl, display, checkConfig, EGL10.EGL_NATIVE_VISUAL_ID, 0);
				int NVD = getConfigAttrib(egl, display, checkConfig, 12514, 0);
				Log.i("iX", "Considering config: " + "R=" + r2 +" G=" + g2 +" B= " + b2 + " A=" + a2 + " D="+d+" S="+s + " C="+c2+" VID="+VID2+" NR="+NR2 + " NVD="+NVD);

				int distance = Math.abs(r2 - r) + Math.abs(g2 - g) + Math.abs(b2 - b);
				int score = distance + Math.abs(d - maxD) + Math.abs(s - 0) + Math.abs(a2 - 8);
				if (NVD == 0) score += 100;

				if (score < bestScore) {
					bestScore = score;
					bestConfig = checkConfig;
				}
			}
		}
		EGLConfig config = bestConfig;
		int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
		int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
		int r2 = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
		int g2 = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
		int b2 = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
		int a2 = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
		int c2 = getConfigAttrib(egl, display, config, EGL10.EGL_CONFIG_CAVEAT, 0);
		int NR2 = getConfigAttrib(egl, display, config, EGL10.EGL_NATIVE_RENDERABLE, 0);
		int VID2 = getConfigAttrib(egl, display, config, EGL10.EGL_NATIVE_VISUAL_ID, 0);
		int NVD = getConfigAttrib(egl, display, config, 12514, 0);
		Log.i("iX", "Choosing config: " + "R=" + r2 +" G=" + g2 +" B= " + b2 + " A=" + a2 + " D="+d+" S="+s + " C="+c2+" VID="+VID2+" NR="+NR2 + " NVD="+NVD);

		if (analyticsEnabled && !AppPreferences.isAnalyticsBasicDisabled())
		{
			HashMap<String,String> chooseInfoMap = new HashMap<String, String>();
			chooseInfoMap.put("Device", Build.DEVICE);
			chooseInfoMap.put("Manufacturer", Build.MANUFACTURER);
			// Joins the four sizes with no separator, for example "8888" or "5650".
			chooseInfoMap.put("RGBA", ""+r2+g2+b2+a2);
			chooseInfoMap.put("Depth", ""+d);
			chooseInfoMap.put("Stencil", ""+s);
			String exts = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
			chooseInfoMap.put("Ext", exts);
			AnalyticsAgent.logEvent("EGL", chooseInfoMap);
		}
		return bestConfig;
	}

	/**
	 * Forwards navigation and hardware keyboard visibility to native code only for models whose
	 * name starts with "R800"; it runs at creation and on every configuration change.
	 */
	private void handleDeviceConfig(Configuration config) {
		if(Build.MODEL.startsWith("R800")) {
			__iX$__YPnFHxNKEutc9jxoS$_Zx1xubFCD$$UzN(config.navigationHidden, config.hardKeyboardHidden);
		}
	}

	/**
	 * The first eglChooseConfig call, with a null array, only counts the matching configs, and the
	 * second fills an array of that size. The context gets no attribute list, and a failed
	 * creation is only reported to analytics, so eglContext can stay null or EGL_NO_CONTEXT. Every
	 * exception is swallowed.
	 */
	public static void InitEGL()
	{
		try
		{
			egl = (EGL10)EGLContext.getEGL();
			eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			egl.eglInitialize(eglDisplay, version);
			Log.i("iX", "EGL Version: " + egl.eglQueryString(eglDisplay, EGL10.EGL_VERSION));

			int[] num_config = new int[1];
			int[] configAttrs = {EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE, EGL10.EGL_NONE};
			int[] windowConfigAttrs = {EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};

			egl.eglChooseConfig(eglDisplay, configAttrs, null, 0, num_config);

			int configSize = num_config[0];

			Log.i("iX", "There are " + configSize + " configs available");

			EGLConfig[] configs = new EGLConfig[configSize];
			egl.eglChooseConfig(eglDisplay, configAttrs, configs, configSize, num_config);
			eglConfig = chooseEglConfig(egl, eglDisplay, configs);

			eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, null);
			if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT)
			{
				AnalyticsTrack0("CreateContextFailed");
			}
			// the window surface is created later, once the surface exists
			eglSurface = null;
			System.gc();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * When a quit is pending, it makes the same native call that surfaceDestroyed uses on
	 * shutdown. It resumes the engine only if the window already has focus, because otherwise
	 * onWindowFocusChanged does it. iXBM resumes after super.onResume.
	 */
	@Override
	protected void onResume()
	{
		try
		{
			if (quitRequested)
			{
				__iX$__ofa4OByDGCnsWYd1aLRQDg__();
			}

			if (windowFocused == true)
				resumeEngine();

			if (volumeMuter != null)
				volumeMuter.muteIfNeeded();
		}
		catch (Exception e) {}
		super.onResume();

		try
		{
			if (iXBM.instance != null)
			{
				iXBM.Resume();
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Returns 1 until terminateApp clears m_Activity.
	 */
	public static int IsAlive()
	{
		return (m_Activity != null) ? 1 : 0;
	}

	/**
	 * Pauses audio and the engine through pauseEngine(true) before super.onPause, then pauses iXBM
	 * afterwards; backup data is flagged unless the preference disables it.
	 */
	@Override
	protected void onPause()
	{
		try
		{
			pauseEngine(true);

			if (volumeMuter != null)
				volumeMuter.scheduleRestore();

			if(displayHelper != null && !AppPreferences.isBackupRestoreDisabled()) {
				displayHelper.notifyBackupDataChanged(appContext);
			}
		}
		catch (Exception e) {}

		super.onPause();
		try
		{
			if(iXBM.instance != null) {
				iXBM.Pause();
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Ending and then restarting closes the current analytics session and opens a new one; the
	 * restart does nothing unless a session key has been set and basic analytics is allowed.
	 */
	@Override
	protected void onStop()
	{
		AnalyticsEndSession();
		AnalyticsRestartSession();
		super.onStop();
	}

	/**
	 * Volume is restored first because terminateApp may kill the process before super.onDestroy
	 * runs.
	 */
	@Override
	protected void onDestroy()
	{
		if (volumeMuter != null)
			volumeMuter.restoreNow();
		try
		{
			AnalyticsTrack0("onDestroy");
			AnalyticsEndSession();
			if (scratchBuffer != null)
				scratchBuffer = null;
			if (licenseChecker != null)
			{
				licenseChecker.onDestroy();
				licenseChecker = null;
			}
		}
		catch (Exception e) {}
		terminateApp();
		super.onDestroy();
	}

	/**
	 * On SDK 11 and above, a focus loss within 1000 ms of a volume key pauses the engine with
	 * withEvent false, leaving music and samples playing under the volume overlay.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		try
		{
			if (quitRequested && hasFocus)
				__iX$__ofa4OByDGCnsWYd1aLRQDg__();
			windowFocused = hasFocus;
			if (hasFocus)
				resumeEngine();
			else if (Build.VERSION.SDK_INT >= 11 && System.currentTimeMillis() - lastVolumeKeyTime < 1000)
				pauseEngine(false); // focus lost to the volume overlay
			else
				pauseEngine(true);
			super.onWindowFocusChanged(hasFocus);
		}
		catch (Exception e) {}
	}

	/**
	 * With withEvent true it pauses the music and every playing sample and reports musicHalted = 1
	 * to native code. The sensor, orientation and online pause runs only on the first call of a
	 * pause cycle, guarded by paused. The native notice is sent on each call while the engine runs
	 * and the activity is not finishing.
	 */
	private void pauseEngine(boolean withEvent)
	{
		boolean musicHalted = false;

		if (withEvent)
		{
			//pause the music player
			try
			{
				if (musicPlayer != null && musicPlayer.isPlaying())
				{
					musicPlayer.pause();
					musicWasPlayingOnPause = true;
				}
			}
			catch (Exception e) {}

			// Each slot has its own try, so a null array or a failing track does not stop the
			// other slots from being paused.
			for (int i = 0; i < 24; i++)
			{
				try
				{
					if (soundSamples[i] != null && soundSamples[i].getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
						soundSamples[i].pause();
				}
				catch (Exception e) {}
			}

			musicHalted = true;
		}

		if (!paused)
		{
			paused = true;
			pauseTime = System.currentTimeMillis();

			try
			{
				unregisterSensors();

				if(orientationActive && orientationListener != null)
					orientationListener.disable();

				if (onlineService != null)
					iXOnline.pause();
			}
			catch (Exception e) {}
		}

		try
		{
			if (!isFinishing() && engineRunning)
				__iX$__xigHL$_PtK$Rj72NQN3Nhmw__(musicHalted ? 1 : 0);
		}
		catch (Exception e){}
	}

	/**
	 * Does nothing unless paused was set. Native code is resumed first, then orientation, the
	 * accelerometer, music and online services, and finally the paused samples.
	 */
	private void resumeEngine()
	{
		if (paused)
		{
			paused = false;

			try
			{
				if (!isFinishing() && engineRunning)
					__iX$__lMZMNNDJSB08hQ4eWJ1Mbw__();
			}
			catch (Exception e){}

			try
			{
				if(orientationActive && orientationListener != null)
					orientationListener.enable();

				restartAccelerometer();

				//resume the music player
				if (musicPlayer != null && musicWasPlayingOnPause == true)
					musicPlayer.start();

				if (onlineService != null)
					iXOnline.resume();
			}
			catch (Exception e) {}

			//resume any paused sounds
			musicWasPlayingOnPause = false;

			// The index only advances inside the try, so an exception, such as from a null array,
			// returns from the method and leaves the later slots paused.
			for (int i = 0; i < 24; )
			{
				try
				{
					if (soundSamples[i] != null && soundSamples[i].getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
						soundSamples[i].play();
					i++;
				}
				catch (Exception e) { return; }
			}
		}
	}

	/**
	 * Leaves accelerometerRegistered set on purpose, so restartAccelerometer registers again on
	 * resume.
	 */
	private static void unregisterSensors()
	{
		try
		{
			if (accelerometerRegistered && sensorManager != null)
				sensorManager.unregisterListener(m_Activity);
		}
		catch (Exception e) {}
	}

	/**
	 * All cleanup shares one try, so an exception at any step skips the rest of it. The process is
	 * then killed unless keepProcessAlive is set. Clearing m_Activity makes the static helpers
	 * that use it fail from here on.
	 */
	private void terminateApp()
	{
		try
		{
			AnalyticsTrack0("Terminate");
			AnalyticsEndSession();

			if (musicPlayer != null)
			{
				musicPlayer.stop();
				musicPlayer.release();
				musicPlayer = null;
			}

			if (displayHelper != null && !AppPreferences.isBackupRestoreDisabled()) {
				displayHelper.notifyBackupDataChanged(appContext);
			}

			// if the debuggable flag is set, clear the views too
			if ((appFlags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) setContentView(null);

			surfaceView = null;
			powerManager = null;
			if (assetManager != null) assetManager.close();
			assetManager = null;
			appContext = null;
			m_Activity = null;

			if (sensorManager != null)
			{
				sensorManager.unregisterListener(this);
				sensorManager = null;
			}

			//flush any cached sound buffers
			for (int i = 0; i < 24; i++)
			{
				if (soundSamples[i] != null)
				{
					soundSamples[i].stop();
					soundSamples[i].release();
					soundSamples[i] = null;
				}
			}

			if (softKeyboardActive)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
		}
		catch (Exception e) {}

		try
		{
			int pid = android.os.Process.myPid();
			if (!keepProcessAlive) android.os.Process.killProcess(pid);
		}
		catch (Exception e) {}
	}

	/**
	 * Sets quitting before posting the finisher, so SwapBuffers stops at once; if m_Activity is
	 * already null, the exception is swallowed.
	 */
	public static void RequestQuit()
	{
		quitting = true;
		try
		{
			m_Activity.runOnUiThread(new ActivityFinisher());
		}
		catch (Exception e) {}
	}

	/**
	 * Unbinds and destroys the surface while the context stays current, then unbinds and destroys
	 * the context, then terminates the display; each handle is nulled, so a second call does
	 * nothing.
	 */
	public static void TerminateEGL()
	{
		try
		{
			if (eglSurface != null)
			{
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, eglContext);
				egl.eglDestroySurface(eglDisplay, eglSurface);
				eglSurface = null;
			}

			if (eglContext != null)
			{
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroyContext(eglDisplay, eglContext);
				eglContext = null;
			}

			if (eglDisplay != null)
			{
				egl.eglTerminate(eglDisplay);
				eglDisplay = null;
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Runs from SwapBuffers on the thread that draws. The loop makes at most two attempts: the
	 * first failure to create the surface or make it current switches the holder to RGBA_8888 and
	 * retries, and a second failure only appends to errorMessage, so eglSurface can be left as
	 * EGL_NO_SURFACE.
	 */
	private static void rebuildEglSurface()
	{
		try
		{
			if (eglSurface != null)
			{
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(eglDisplay, eglSurface);
				eglSurface = null;
			}

			SurfaceHolder holder = surfaceView.getHolder();
			surfaceRebuilding = true;

			// on failure, retry once with an RGBA_8888 surface format
			boolean altFormatTried = false;
			boolean surfRequired = true;
			while (surfRequired)
			{
				eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, holder, null);
				if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE)
				{
					errorMessage = errorMessage.concat("eCWS Failed ");
					if (!altFormatTried)
					{
						holder.setFormat(PixelFormat.RGBA_8888);
						altFormatTried = true;
						continue;
					}
					else
					{
						errorMessage = errorMessage.concat("CWS Failed ");
					}
				}

				if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext))
				{
					errorMessage = errorMessage.concat("eMC Failed ");
					if (!altFormatTried)
					{
						holder.setFormat(PixelFormat.RGBA_8888);
						altFormatTried = true;
						continue;
					}
					else
					{
						errorMessage = errorMessage.concat("eMC2 Failed ");
					}
				}
				surfRequired = false;
			}

			surfaceRebuilding = false;

			// These GL strings can be read only because the context was made current just above.
			GL10 glOut = (GL10)eglContext.getGL();
			Log.i("iX", "gl Vendor: " + glOut.glGetString(GL10.GL_VENDOR));
			Log.i("iX", "gl Version: " + glOut.glGetString(GL10.GL_VERSION));
			Log.i("iX", "gl Renderer: " + glOut.glGetString(GL10.GL_RENDERER));
			Log.i("iX", "gl Extensions: " + glOut.glGetString(GL10.GL_EXTENSIONS));

			if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST)
			{
				AnalyticsTrack0("EGLContextLostinUpdate");
			}

			System.gc();
		}
		catch (Exception e)
		{
			surfaceRebuilding = false;
		}
	}

	/**
	 * Rebuilds the surface first if a surface callback asked for it, and skips the swap while
	 * there is no usable surface; it does nothing at all once quitting or quitRequested is set.
	 */
	public static void SwapBuffers()
	{
		try
		{
			if (!quitRequested && !quitting)
			{
				if (needsRedraw)
				{
					rebuildEglSurface();
					needsRedraw = false;
				}

				if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE)
				{
					egl.eglSwapBuffers(eglDisplay, eglSurface);
				}

				if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST)
				{
					AnalyticsTrack0("EGLContextLostinSwap");
				}
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Keeps the view so onCreate can apply immersive mode to it after super.onCreate.
	 */
	@Override
	public void setContentView(View view)
	{
		contentView = view;
		super.setContentView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		return false; // no menus needed for this game.
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		return false; // no menus needed for this game.
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent motionEvent)
	{
		return true; // ignore trackball input
	}

	/**
	 * Menu, and every key before the engine runs, goes straight to super. Keys are swallowed while
	 * the soft keyboard is up, and Back is swallowed within 400 ms of a touch, for example at 300
	 * ms. Back with scan code 0x131 is sent as 101. Other Back presses go to native code, and only
	 * a result of 1 from __iX$__MkOWv70xsvw_ lets super handle them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU || !engineRunning) return super.onKeyDown(keyCode, keyEvent);
		// swallow keys while the soft keyboard is up, and Back right after a touch
		if (softKeyboardActive || (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis()-lastTouchTime<=400)) return true;
		if (keyCode != KeyEvent.KEYCODE_BACK) __iX$__rFwkKun9YG8kZqG3OLmTHQ__(keyCode);

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyEvent.getScanCode() == 0x131)
			{
				__iX$__rFwkKun9YG8kZqG3OLmTHQ__(101);
				return true;
			}
			__iX$__rFwkKun9YG8kZqG3OLmTHQ__(keyCode);
			if (__iX$__MkOWv70xsvw_() != 1)
			{
				return true;
			}
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * When the soft keyboard is up, a key with a label is sent as one character and the method
	 * returns without a key-up. Labels A to Z (65 to 90) without shift are moved by 32, so 'Q'
	 * (81) becomes 'q' (113). Delete or Back becomes 8, Enter 13 and Space 32, and these still
	 * fall through to the key-up call below.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
	{
		if (!engineRunning) return super.onKeyUp(keyCode, keyEvent);
		if (keyCode == KeyEvent.KEYCODE_MENU) return super.onKeyUp(keyCode, keyEvent);

		if (softKeyboardActive)
		{
			int dispChar = keyEvent.getDisplayLabel();
			if (dispChar != 0)
			{
				if (dispChar >= 65 && dispChar <= 90 && !keyEvent.isShiftPressed())
				{
					//downshift an uppercase character
					dispChar = dispChar + 32;
					dispChar = (char)dispChar;
				}
				__iX$__DOfQ80oZEmLwwdij3J5qKA__((char)dispChar);
				return true;
			}
			else
			{
				switch (keyCode)
				{
				case KeyEvent.KEYCODE_DEL:
				case KeyEvent.KEYCODE_BACK:
					dispChar = 8;
					break;
				case KeyEvent.KEYCODE_ENTER:
					dispChar = 13;
					break;
				case KeyEvent.KEYCODE_SPACE:
					dispChar = 32;
					break;
				default:
					break;
				}
				if (dispChar != 0)
					__iX$__DOfQ80oZEmLwwdij3J5qKA__((char)dispChar);
			}
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getScanCode() == 0x131)
			__iX$__meW$_Ly15nvMxERfFDVgvVg__(101);
		else
			__iX$__meW$_Ly15nvMxERfFDVgvVg__(keyCode);

		return super.onKeyUp(keyCode, keyEvent);
	}

	/**
	 * Code 4576 comes from the licensing preferences screen and quits the app. Code 3498 is the
	 * yes/no dialog: it runs the stored action on the UI thread and then drops both actions. Code
	 * 8762 is passed on to GooglePlusRating.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 4576)
		{
			quitRequested = true;
			RequestQuit();
		}
		else if (requestCode == 3498)
		{
			yesNoDialogShowing = false;
			if (resultCode == RESULT_OK && positiveAction != null)
				m_Activity.runOnUiThread(positiveAction);
			else if (resultCode == RESULT_CANCELED && negativeAction != null)
				m_Activity.runOnUiThread(negativeAction);
			positiveAction = null;
			negativeAction = null;
		}
		else if (requestCode == 8762 && googlePlusRating != null)
		{
			GooglePlusRating.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Does nothing while a dialog is showing. The two runnables are kept until result 3498
	 * arrives, and only the one that matches RESULT_OK or RESULT_CANCELED runs.
	 */
	protected static void showYesNoDialog(String title, String message, String positiveText, String negativeText, Runnable onPositive, Runnable onNegative)
	{
		if (yesNoDialogShowing)
			return;
		else
		{
			yesNoDialogShowing = true;
			positiveAction = onPositive;
			negativeAction = onNegative;

			Bundle params = new Bundle();
			params.putString("command", "yesnodialog");
			params.putString("title", title);
			params.putString("message", message);
			params.putString("positivebutton", positiveText);
			params.putString("negativebutton", negativeText);
			if (landscapeMode != 0)
				params.putString("orient", "landscape");
			else
				params.putString("orient", "portrait");

			Intent intent = new Intent();
			intent.setClassName(m_Activity.getPackageName(), m_Activity.getPackageName()+".iXOrientableActivity");
			intent.putExtras(params);
			m_Activity.startActivityForResult(intent, 3498);
		}
	}

	/**
	 * Adds an "orient" extra that matches landscapeMode and starts the child activity without
	 * asking for a result.
	 */
	private static void launchOrientableActivity(Bundle params)
	{
		if (landscapeMode != 0)
			params.putString("orient", "landscape");
		else
			params.putString("orient", "portrait");

		Intent intent = new Intent();
		intent.setClassName(m_Activity.getPackageName(), m_Activity.getPackageName()+".iXOrientableActivity");
		intent.putExtras(params);
		m_Activity.startActivity(intent);
	}

	public static void F001(String title, String message)
	{
		Bundle params = new Bundle();
		params.putString("command", "okdialog");
		params.putString("title", title);
		params.putString("message", message);
		launchOrientableActivity(params);
	}

	/**
	 * The dialog cannot be cancelled, so Ok, handled by TextInputConfirmListener with the
	 * EditText, is the only way out.
	 */
	public void showTextInputDialog(String title, String hint)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		input.setHint(hint);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setView(input);
		alert.setPositiveButton("Ok", new TextInputConfirmListener(this, input));
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * Blocks the calling thread for at most 25 × 500 ms = 12.5 s while the dialog runs on the UI
	 * thread, so calling it from the UI thread would keep the dialog from being answered. It
	 * returns false on timeout.
	 */
	static boolean waitForConfirmation(String message)
	{
		confirmResult = false;
		confirmPending = true;
		m_Activity.runOnUiThread(new LicenseErrorDialog());
		int tries = 0;
		// wait up to 25 * 500ms for the dialog to answer
		while (confirmPending && tries < 25)
		{
			try
			{
				Thread.sleep(500);
				licenseResult = 0;
				tries++;
			}
			catch (Exception e) {}
		}
		licenseResult = 0;
		return confirmResult;
	}

	/**
	 * Adds 90 × displayRotation, the offset, and 270 in landscape, subtracts 360 once, and maps
	 * the angle to a quadrant. For example, rotation 1 in landscape gives 90 + 270 = 360, then 0,
	 * so portrait; rotation 0 in portrait with offset 90 gives reverse landscape. Sums of 720 or
	 * more stay at 360 or above after the one subtraction and fall into the final branch.
	 */
	static int computeOrientation(int lonOffset)
	{
		int diff = 0;
		diff += displayRotation*90;
		diff += lonOffset;
		if (landscapeMode != 0)
			diff += 270;
		if (diff >= 360)
			diff -= 360;

		if (diff < 45) //0 to 45
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		else if (diff < 135) //45 to 135
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		else if (diff < 225) //135 to 225
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		else if (diff < 315) //225 to 315
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		else //315 to 360
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * With licensing it uses request code 4576, whose result quits the app, and posts
	 * EnableFlagRunnable after 2000 ms; otherwise it uses 1689, which onActivityResult ignores.
	 * Native code is told the request code, with value 1, before the screen starts.
	 */
	final void showPreferences(boolean licensing)
	{
		int requestCode = 1689;
		Bundle params = new Bundle();
		params.putString("command", "launch");
		if (licensing)
		{
			params.putString("goto", "licensing");
			requestCode = 4576;
			EnableFlagRunnable efr = new EnableFlagRunnable(this);
			Handler h = new Handler();
			h.postDelayed(efr, 2000);
		}

		if (landscapeMode != 0)
			params.putString("orient", "landscape");
		else
			params.putString("orient", "portrait");
		params.putByteArray("lcs", licenseSalt);
		params.putString("lck", "YOUR_BASE64_PUBLIC_KEY");
		__iX$__hFquTGOMu4FoFtzWeA5d$w__(requestCode, 1);
		Intent intent = new Intent();
		intent.setClassName(m_Activity.getPackageName(), m_Activity.getPackageName()+".iXPreferencesActivity");
		intent.putExtras(params);
		m_Activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * While paused, only super handles the change. Otherwise native code hears the new orientation
	 * first, and then one of three branches recomputes rotation and, in the native-landscape case,
	 * the screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.i("iX", "Config Changed " + config);
		if (paused) {
			super.onConfigurationChanged(config);
			return;
		}

		AnalyticsTrack("onConfigChanged", "Config", ""+config);

		handleDeviceConfig(config);

		super.onConfigurationChanged(config);
		__iX$__QAheHj8SVSsNY3xvJx0lnKyCCATdBmSU(config.orientation);

		if (m_fSupportsNativeLandscape && Build.VERSION.SDK_INT >= 8)
		{
			int iDisplayRotation = displayHelper.getDisplayRotation(getWindowManager().getDefaultDisplay());
			// A device that reports landscape at rotation 0 while portrait is requested is treated
			// as one whose natural orientation is landscape: landscapeMode becomes 1 and the
			// landscape orientation is requested.
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE &&
					iDisplayRotation == Surface.ROTATION_0 &&
					getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			{
				landscapeMode = 1;
				Log.i("iX", "Setting Device into Landscape mode");
				displayRotation = displayHelper.getDisplayRotation(getWindowManager().getDefaultDisplay());
				setRequestedOrientation(requestedLandscapeOrientation);
			}
			else
			{
				displayRotation = iDisplayRotation;
			}

			//recompute Width and Height variables
			DisplayMetrics m = new DisplayMetrics ();
			getWindowManager().getDefaultDisplay().getMetrics(m);
			int Width = m.widthPixels;
			int Height = m.heightPixels;

			//Override Height for Kindle Fire if needed
			if (isKindleFire && ((Width == 600 && Height == 1024) || (Width == 1024 && Height == 600)))
			{
				if (landscapeMode!=0)
				{
					Height = Height-20;
				}
				else
				{
					Height = Height-20;
				}
			}

			__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc(computeOrientation(baseRotation), landscapeMode, displayRotation);
			__iX$__Mbn8GU6Gj5Bbu6Uvwyt2pQ$ZcmjQLmmo(Width, Height, xdpi, ydpi);
		}
		else if (displayHelper != null)
		{
			int iDisplayRotation = displayHelper.getDisplayRotation(getWindowManager().getDefaultDisplay());
			if (iDisplayRotation!=displayRotation)
			{
				displayRotation = iDisplayRotation;
				__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc(computeOrientation(baseRotation), landscapeMode, displayRotation);
			}
		}
		else if (Build.VERSION.SDK_INT < 8)
		{
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				displayRotation = 1;
			}
			else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				displayRotation = 0;
			}
			__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc(computeOrientation(baseRotation), landscapeMode, displayRotation);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		PackageManager pkgManager = getPackageManager();
		// The network receiver is switched off each time the activity is created; the install
		// receiver is handled near the end of onCreate.
		pkgManager.setComponentEnabledSetting(new ComponentName(this, iXNetReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		iXToolsActivity.mainActivityStarted = true;

		if (!initActivity(this))
		{
			try
			{
				super.onCreate(savedInstanceState);
			}
			catch (Exception e){}
			return;
		}

		// Only the first instance sets up the engine; if m_Activity is still set, a recreated
		// activity skips all of this and only calls super and applies window settings.
		if (m_Activity == null)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Below SDK 9, native landscape support is turned off and portrait is forced.
			if (Build.VERSION.SDK_INT < 9) {
				m_fSupportsNativeLandscape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			if (m_fSupportsNativeLandscape == false
					&& getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			AnalyticsAgent.setLogEnabled(false);
			AnalyticsAgent.setReportLocation(false);

			m_Activity = this;

			settingsStore = new AppPreferences();
			settingsStore.initialize();

			PromoSession promo = PromoSession.getInstance(this);
			promo.setAppId("YOUR_APP_ID");
			promo.setAppSignature("YOUR_APP_SIGNATURE");
			promo.startSession();

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			volumeMuter = new VolumeMuter();

			calendar = Calendar.getInstance();

			Calendar expiration = Calendar.getInstance();
			expiration.set(2012, 11, 7); //months are 0-11, 11=Dec.
			// ExpiryCheckRunnable is posted only while the current time is before the fixed date
			// set just above.
			if (calendar.before(expiration))
			{
				runOnUiThread(new ExpiryCheckRunnable(this));
			}

			KeepActivitiesChecker.warnIfDontKeepActivities();

			googlePlusRating = new GooglePlusRating();

			//cache version name and code for startup
			PackageInfo pInfo = null;
			try
			{
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionName = pInfo.versionName;
				versionCode = pInfo.versionCode;
			}
			catch (Exception ex) {}

			OrientationEvents(1);
			orientationEventsEnabled = true;
			orientationActive = false;

			String deviceModel = Build.MODEL;
			String lowerDeviceModel = deviceModel == null? "Unknown" : deviceModel.toLowerCase();

			if (Build.MODEL.equals("Kindle Fire"))
				isKindleFire = true;

			if (Build.MODEL.equals("Nexus 7"))
				isNexus7 = true;

			// A saved "landscape" surface preference applies landscape now and marks it applied,
			// so the later orientation check leaves it alone.
			if (m_fSupportsNativeLandscape && AppPreferences.getSurfaceOrientation().equals("landscape"))
			{
				nativeLandscapeApplied = true;
				setRequestedOrientation(requestedLandscapeOrientation);
				landscapeMode = 1;
			}

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			Display localDisplay = this.getWindowManager().getDefaultDisplay();
			displayRotation = 0;

			//check dpi
			int Width = displayMetrics.widthPixels;
			int Height = displayMetrics.heightPixels;
			xdpi = displayMetrics.xdpi;
			ydpi = displayMetrics.ydpi;

			// Below SDK 9, reported dpi values under 100 are replaced with 264.
			if ((xdpi < 100 || ydpi < 100) && Build.VERSION.SDK_INT < 9) {
				xdpi = 264;
				ydpi = 264;
			}

			// fall back to a fixed dpi when the reported values give an implausible
			// aspect ratio (> 2.0) or dpi ratio (> 1.7 or < .588)
			float hInches = (float)Width / xdpi;
			float vInches = (float)Height / ydpi;
			if (vInches > hInches) {
				float tmp = hInches;
				hInches = vInches;
				vInches = tmp;
			}
			// For example, 800×480 at 240 dpi gives 3.33 by 2.0 inches, a ratio of 1.67, which is
			// kept; 1280×720 with xdpi 160 and ydpi 320 has a dpi ratio of 0.5, below 0.588, so
			// both values become 326.
			float aspectRatio = hInches / vInches;
			float dpiRatio = xdpi / ydpi;
			if (aspectRatio > 2.0 || dpiRatio > 1.7 || dpiRatio < .588) {
				xdpi = 326;
				ydpi = 326;
			}

			screenWidth = Width;
			screenHeight = Height;

			int pixelFormat = localDisplay.getPixelFormat();
			Log.i("iX", "Width = " + Width + " Height = " + Height + " xdpi = " + (xdpi) + " ydpi = " + (ydpi) + " format = " + pixelFormat);

			// Falls back to 16-bit colour for three named models, for SDK below 9, for any side of
			// 320 pixels or less, and for pixel formats other than the three allowed ones.
			if (lowerDeviceModel.equals("milestone") ||
					lowerDeviceModel.equals("droid") ||
					lowerDeviceModel.equals("supersonic") ||
					Build.VERSION.SDK_INT < 9 ||
					displayMetrics.widthPixels <= 320 || displayMetrics.heightPixels <= 320 ||
					(pixelFormat != PixelFormat.RGBA_8888 &&
					 pixelFormat != PixelFormat.RGBX_8888 &&
					 pixelFormat != 5))
			{
				use8888 = false;
			}

			if(getPackageName().contains("com.jalmelia.mixt")) musicLoopingEnabled = false;

			Log.i("iX", "Version: "+Build.VERSION.SDK_INT+" (" + Build.VERSION.RELEASE + ")" +
					" Device: " + deviceModel +
					"(" + Build.DEVICE + ")" +
					" Manufacturer:" + Build.MANUFACTURER +
					" ABI: " + Build.CPU_ABI +
					" W = " + localDisplay.getWidth() +
					" H = " + localDisplay.getHeight() +
					" FORMAT= " + localDisplay.getPixelFormat() +
					" Use888 = " + use8888);

			String brd = Build.VERSION.SDK_INT >= 8 ? Build.HARDWARE : "";
			Log.i("iX", "Board: "+Build.BOARD+
					" Brand: " + Build.BRAND +
					" Product: " + Build.PRODUCT +
					" Tags: " + Build.TAGS +
					" Type: " + Build.TYPE +
					" User: " + Build.USER +
					" Fingerprint: " + Build.FINGERPRINT +
					" Hardware: " + brd +
					" Display: " + Build.DISPLAY);

			// set up a local folder for saving data
			try
			{
				// If the files directory cannot be read, a low-space message is shown and the path
				// is built from the data directory instead.
				filesPath = getApplicationContext().getFilesDir().toString();
			}
			catch (Exception ex)
			{
				AnalyticsTrack0("LowSpace");
				runOnUiThread(new LowSpaceRunnable(this));
				filesPath = getApplicationInfo().dataDir + "/files";
			}

			// temporary buffer, released at the end of onCreate
			if (displayMetrics.widthPixels <= 320 && displayMetrics.heightPixels <= 480)
				scratchBuffer = new int[0x80000];
			else
				scratchBuffer = new int[0x100000];

			// only continue when the app is not debuggable
			if (m_Activity != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
			{
				if (use8888)
					getWindow().setFormat(PixelFormat.RGBA_8888);
				appContext = getApplicationContext();
				assetManager = getAssets();
				soundSamples = new AudioTrack[24];
				crc32 = new CRC32();

				appFlags = getApplicationInfo().flags;

				ReleaseNotes.showReleaseNotes(versionName, versionCode);

				System.gc();

				sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

				surfaceView = new SurfaceView(this);
				surfaceView.setWillNotDraw(true);
				SurfaceHolder sh = surfaceView.getHolder();

				sh.setType(SurfaceHolder.SURFACE_TYPE_GPU);
				// The holder asks for RGBX_8888, while the window format above is RGBA_8888.
				if (use8888) sh.setFormat(PixelFormat.RGBX_8888);
				sh.addCallback(this);

				setContentView(surfaceView);

				deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				boolean testPass = false;

				licenseCallback = new LicenseCallback(this);

				// Packages ending in the three listed suffixes use LicenseVerifier and start only
				// if it passes. All others run LicenseChecker, whose answer comes later through
				// licenseCallback, so testPass is true at once.
				if (!getPackageName().endsWith("vzw") && !getPackageName().endsWith("zsa") && !getPackageName().endsWith("getjar"))
				{
					licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(
							this, new a_2(licenseSalt, getPackageName(), deviceId +
							AppPreferences.getUniqueUserId(), AppPreferences.getRandomInstanceId())),
							"YOUR_BASE64_PUBLIC_KEY");
					licenseChecker.checkAccess(licenseCallback);
					testPass = true;
				}
				else
				{
					licenseStatus = 0;
					licenseResult = 0;
					licenseVerifier = new LicenseVerifier();
					testPass = licenseVerifier.isLicensed(licenseCallback);
				}

				String externalCachePath = null;
				String cachePath = null;
				try
				{
					if (Build.VERSION.SDK_INT >= 8)
					{
						if (displayHelper == null)
							displayHelper = new DisplayHelper();
						displayRotation = displayHelper.getDisplayRotation(localDisplay);
						externalCachePath = displayHelper.getExternalCachePath(appContext);
					}
					cachePath = getApplicationContext().getCacheDir().toString();
				}
				catch (Exception ex) {}

				int orientationVal = getResources().getConfiguration().orientation;

				// Picks landscape when the configuration says landscape at rotation 0, and
				// portrait otherwise; the rotation is read again after each request.
				if (m_fSupportsNativeLandscape == true && Build.VERSION.SDK_INT >= 8 && !nativeLandscapeApplied)
				{
					if (orientationVal == Configuration.ORIENTATION_LANDSCAPE && displayRotation == Surface.ROTATION_0) {
						landscapeMode = 1;
						displayRotation = displayHelper.getDisplayRotation(getWindowManager().getDefaultDisplay());
						setRequestedOrientation(requestedLandscapeOrientation);
					} else {
						landscapeMode = 0;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						displayRotation = displayHelper.getDisplayRotation(getWindowManager().getDefaultDisplay());
					}
				}
				else if (m_fSupportsNativeLandscape == true && Build.VERSION.SDK_INT < 8)
				{
					if (orientationVal == Configuration.ORIENTATION_LANDSCAPE)
					{
						displayRotation = 1;
					}
					else if (orientationVal == Configuration.ORIENTATION_PORTRAIT)
					{
						displayRotation = 0;
					}
				}

				int VW = Width;
				int VH = Height;

				if (isKindleFire && ((Width == 600 && Height == 1024) || (Width == 1024 && Height == 600)))
				{
					if (landscapeMode!=0)
					{
						VH = VH-20;
					}
					else
					{
						VH = VH-20;
					}
				}

				// Native code receives orientation and then size before the init call below.
				__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc(computeOrientation(baseRotation), landscapeMode, displayRotation);
				__iX$__Mbn8GU6Gj5Bbu6Uvwyt2pQ$ZcmjQLmmo(VW, VH, xdpi, ydpi);

				if (testPass)
				{
					// A result of 0 from init kills the process; otherwise engineRunning lets key,
					// pause and resume handling reach native code.
					int initResult = __iX$__Nnbu9s$_uip4_(filesPath, cachePath, externalCachePath, getPackageName(), Build.VERSION.SDK_INT, getApplicationInfo().sourceDir);
					if (initResult == 0)
					{
						try
						{
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						catch (Exception e) {}
					}

					engineRunning = true;
				}
			}
		}

		super.onCreate(savedInstanceState);

		// Applied only when a content view was set, which happens only in the full startup path.
		if (contentView != null && Build.VERSION.SDK_INT >= 11)
		{
			if (immersiveModeController == null)
				immersiveModeController = new ImmersiveModeController();
			immersiveModeController.enableImmersiveMode(contentView);
		}

		handleDeviceConfig(getResources().getConfiguration());

		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setAttributes(params);

		long firstTimeInstaller = AppPreferences.getLongPref("StatsRC");
		// Once the stored "StatsRC" count exceeds 1, the install receiver is switched off.
		if (firstTimeInstaller > 1) {
			PackageManager pm = getPackageManager();
			pm.setComponentEnabledSetting(new ComponentName(this, iXInstallReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}

		scratchBuffer = null;
		System.gc();

		// The same call with 0 and null that resetNativeState makes first.
		__iX$__rWx6OZ9uajE$_u3yWVYOwpA__(0, null);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		try
		{
			// Sends the three axes from event.values with the shared sensorTimestamp field.
			__iX$__NSCwn497qkoUipQgoyz8$RX1vaGdYq$X(event.values[0], event.values[1], event.values[2], sensorTimestamp);
		}
		catch (Exception e) {}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/**
	 * Runs on the worker thread started by MusicPlay. On first use a player is created. With dual
	 * players, asking for the previous track swaps the two and reuses the loaded data; otherwise
	 * the current player becomes the previous one. With a single player, the player is reset.
	 * prepareAsync is needed in each case because a stopped player must be prepared again.
	 */
	static void playMusic(String sound)
	{
		String name = sound;
		boolean reusing = false;

		try
		{
			AnalyticsTrack("MusicPlay", "Name", sound);
			if (musicPlayer == null)
			{
				musicPlayer = new MediaPlayer();
				reusing = false;
			}
			else
			{
				if (musicPlayer.isPlaying())
					musicPlayer.stop();

				if (dualMusicPlayers)
				{
					if (sound.equals(previousMusicName)) //track we're already playing, let's use it instead
					{
						// For example, with current "a" and previous "b", playing "b" makes the
						// old "b" player current and records "a" as previous.
						MediaPlayer swap = musicPlayer;
						musicPlayer = previousMusicPlayer;
						previousMusicPlayer = swap;
						previousMusicPlayer.stop();
						previousMusicName = currentMusicName;
						reusing = true;
					}
					else
					{
						previousMusicPlayer = musicPlayer;
						previousMusicPlayer.stop();
						previousMusicName = currentMusicName;
						musicPlayer = new MediaPlayer();
						reusing = false;
					}
				}
				else
				{
					musicPlayer.reset();
					reusing = false;
				}
			}
		}
		catch (Exception e) {}

		currentMusicName = sound;

		try
		{
			AssetFileDescriptor fileDesc = null;
			if (reusing == false)
				fileDesc = assetManager.openFd(name);

			if (fileDesc != null || reusing)
			{
				if (reusing == false)
				{
					FileDescriptor fd = fileDesc.getFileDescriptor();
					long offset = fileDesc.getStartOffset();
					long length = fileDesc.getLength();

					musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					musicPlayer.setDataSource(fd, offset, length);
					fileDesc.close();
				}
				musicPlayer.setOnPreparedListener(new MusicPrepareListener());
				musicPlayer.setOnCompletionListener(new MusicCompletionListener());
				musicPlayer.prepareAsync();
			}
		}
		catch (Exception e) {}
		musicStarting = false;
	}

	//=========================================================================
	// asset playing functions. right now, just Music.
	//=========================================================================
	public static void MusicPlay(String sound)
	{
		if (!sSoundMuted && !musicStarting)
		{
			musicStarting = true;
			Thread t = new Thread (new MusicPlayRunnable(sound));
			t.start();
		}
	}

	public static void MusicPause()
	{
		try
		{
			if (musicPlayer != null && musicPlayer.isPlaying())
				musicPlayer.pause();
		}
		catch (Exception e) {}
	}

	public static void MusicResume()
	{
		try
		{
			if (musicPlayer != null)
				musicPlayer.start();
		}
		catch (Exception e) {}
	}

	public static void MusicSetVol(int globalVolume)
	{
		// Maps 0..255 to 0..1, so 128 gives about 0.502; the value is stored even when no player
		// exists yet.
		musicVolume = ((float)globalVolume) / 255.0f;
		if (musicPlayer != null)
			musicPlayer.setVolume(musicVolume, musicVolume);
	}

	public static int MusicIsPlaying()
	{
		try
		{
			if (musicPlayer != null && musicPlayer.isPlaying() == true)
				return 1;
		}
		catch (Exception e) {}
		return 0;
	}

	public static void MusicStop()
	{
		try
		{
			if (musicPlayer != null && musicPlayer.isPlaying() == true)
				musicPlayer.stop();
		}
		catch (Exception e) {}
	}

	public static void MusicSetLooping(int loops)
	{
		try
		{
			//-1 == loop forever
			//anything else == play once
			musicLooping = (loops < 0);
			if (musicLoopingEnabled && musicPlayer != null)
				musicPlayer.setLooping(loops < 0);
		}
		catch (Exception e) {}
	}

	//=========================================================================
	// asset functions.
	//=========================================================================
	public static void OpenAsset(String path)
	{
		// Opens a path when ".plist" is absent (-1) or at index 0; "data.plist" (index 4) is
		// skipped, while ".plist" itself is opened.
		int plistTest = path.indexOf(".plist");

		if (plistTest <= 0)
		{
			try
			{
				AssetFileDescriptor myFD = assetManager.openFd(path);
				if (myFD != null) {
					jniOpenFile(myFD.getFileDescriptor(), (int)myFD.getStartOffset(), (int)myFD.getDeclaredLength());
					myFD.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	public static void LaunchEmail(String recipient, String subject, String body)
	{
		try
		{
			// Version, OS and device details are appended to the subject in brackets, for both the
			// analytics event and the email.
			String add = "v." + versionName + " Android " + Build.VERSION.RELEASE + " Device: " + Build.MODEL + "(" + Build.DEVICE
					+ ") Manufacturer:" + Build.MANUFACTURER + " Firmware: " + Build.DISPLAY;
			AnalyticsTrack2("LaunchEmail", "To", recipient, "subject", subject + " [" + add + "]");

			Bundle params = new Bundle();
			params.putString("command", "email");
			params.putString("to", recipient);
			params.putString("subject", subject + " [" + add + "]");
			params.putString("body", body);
			if (landscapeMode != 0)
			{
				params.putString("orient", "landscape");
			}
			else
			{
				params.putString("orient", "portrait");
			}

			Intent intent = new Intent();
			intent.setClassName(m_Activity.getPackageName(), m_Activity.getPackageName()+".iXOrientableActivity");
			intent.putExtras(params);
			m_Activity.startActivity(intent);
		}
		catch (Exception e) {}
	}

	/**
	 * Market links open directly. Packages ending in "amazon" turn them into a web store link that
	 * uses the id after "?id=", with "amazon" added for ids that contain a fixed prefix. Other
	 * packages add a referrer whose campaign is the last package segment, so "a.b.game" gives
	 * "game". Any other URL goes through the orientable activity.
	 */
	public static void LaunchURL(String url, String action)
	{
		try
		{
			AnalyticsTrack2("LaunchURL", "URL", url, "Action", action);

			AnalyticsEndSession();
			AnalyticsRestartSession();

			if (url.startsWith("market://details"))
			{
				Intent intent = new Intent(action);
				if (m_Activity.getPackageName().endsWith("amazon"))
				{
					url = "http://www.amazon.com/gp/mas/dl/android?p=" + url.substring(url.lastIndexOf("?id=") + 4);
					if (url.contains("com.jalmelia"))
						url += "amazon";
					intent.setData(Uri.parse(url));
				}
				else
				{
					intent.setData(Uri.parse(url + "&referrer=utm_source%3Dinapp%26utm_medium%3Dlaunchurl%26utm_campaign%3D" + m_Activity.getPackageName().substring(m_Activity.getPackageName().lastIndexOf(".") + 1)));
				}
				m_Activity.startActivity(intent);
			}
			else
			{
				Bundle params = new Bundle();
				params.putString("command", "launch");
				params.putString("url", url);
				params.putString("action", action);
				if (landscapeMode != 0)
				{
					params.putString("orient", "landscape");
				}
				else
				{
					params.putString("orient", "portrait");
				}

				Intent intent = new Intent();
				intent.setClassName(m_Activity.getPackageName(), m_Activity.getPackageName()+".iXOrientableActivity");
				intent.putExtras(params);
				m_Activity.startActivity(intent);
			}
		}
		catch (Exception e) {}
	}

	//=========================================================================
	// analytics
	//=========================================================================
	public static void AnalyticsStartSession(String apiKey)
	{
		analyticsSessionKey = apiKey;

		if (AppPreferences.isAnalyticsBasicDisabled())
			return;

		AnalyticsRestartSession();
		if (analyticsEnabled == false) return;

		try
		{
			HashMap<String,String> eventMap = new HashMap<String, String>();
			String deviceID = Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			String pkgName = m_Activity.getPackageName();
			eventMap.put("Name", pkgName);
			if (deviceID != null)
				eventMap.put("DeviceID", deviceID);
			eventMap.put("Device", Build.DEVICE);
			eventMap.put("Manufacturer", Build.MANUFACTURER);
			eventMap.put("Model", Build.MODEL);
			eventMap.put("Firmware", Build.VERSION.RELEASE);
			eventMap.put("SDK", "" + Build.VERSION.SDK_INT);
			Display display = m_Activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			String dispInfo = "" + display.getWidth() + "x" + display.getHeight() +
					" (" + dm.widthPixels + "x" + dm.heightPixels + ")" +
					" dpi=" + xdpi + 'x' + ydpi + " (" + dm.xdpi + 'x' + dm.ydpi + ")" +
					" PixelFormat=" + display.getPixelFormat() + " Use8888=" + use8888;
			eventMap.put("Screen", dispInfo);

			PackageManager pm = m_Activity.getPackageManager();
			String installer = pm.getInstallerPackageName(pkgName);
			if (installer != null)
				eventMap.put("Installer", installer);

			AnalyticsAgent.logEvent("onCreate", eventMap);

			if (errorMessage != null && !TextUtils.isEmpty(errorMessage))
			{
				eventMap.put("Error", errorMessage);
				AnalyticsAgent.logEvent("InitErrors", eventMap);
				errorMessage = "";
			}

			HashMap<String, String> extMap = new HashMap<String, String>();
			GL10 glOut = (GL10)eglContext.getGL();
			extMap.put("Device", Build.DEVICE);
			extMap.put("Manufacturer", Build.MANUFACTURER);
			extMap.put("Model", Build.MODEL);
			extMap.put("Vendor", glOut.glGetString(GL10.GL_VENDOR));
			extMap.put("Version", glOut.glGetString(GL10.GL_VERSION));
			extMap.put("Renderer", glOut.glGetString(GL10.GL_RENDERER));
			AnalyticsAgent.logEvent("GL", extMap);
		}
		catch (Exception ex)
		{
			AnalyticsAgent.logError("onCreateE", "Exception", ex.getMessage());
		}

		try
		{
			SharedPreferences prefs = m_Activity.getSharedPreferences("iX", Context.MODE_PRIVATE);
			boolean pending = prefs.getInt("PendingMarketInstall", 0) != 0;

			if (pending)
			{
				HashMap<String,String> marketMap = new HashMap<String,String>();
				String rfrr = prefs.getString("Referrer", null);
				if (rfrr != null)
					marketMap.put("Referrer", rfrr);
				int isFirstInstall = prefs.getInt("IsFirstInstallPending", 0);
				marketMap.put("FirstInstall", ""+isFirstInstall);
				if (isFirstInstall != 0)
				{
					String credit = prefs.getString("Credit", null);
					if (credit != null)
						marketMap.put("Credit", credit);
				}
				String installInfo = prefs.getString("InstallInfo", null);
				if (installInfo != null)
					marketMap.put("InstallInfo", installInfo);

				String deviceID = Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (deviceID != null)
					marketMap.put("DeviceID", deviceID);
				if (rfrr != null)
				{
					String source = getUrlParameter(rfrr, "utm_source=");
					String medium = getUrlParameter(rfrr, "utm_medium=");
					String campaign = getUrlParameter(rfrr, "utm_campaign=");
					String term = getUrlParameter(rfrr, "utm_term=");
					String content = getUrlParameter(rfrr, "utm_content=");
					if (source != null)
						marketMap.put("utm_source", source);
					if (medium != null)
						marketMap.put("utm_medium", medium);
					if (campaign != null)
						marketMap.put("utm_campaign", campaign);
					if (term != null)
						marketMap.put("utm_term", term);
					if (content != null)
						marketMap.put("utm_content", content);
				}

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("PendingMarketInstall", 0);
				editor.putInt("IsFirstInstallPending", 0);
				editor.commit();

				AnalyticsAgent.logEvent("MarketInstall", marketMap);
			}
		}
		catch (Exception ex)
		{
			AnalyticsAgent.logError("MIE", "Exception", ex.getMessage());
		}
	}

	public static void AnalyticsRestartSession()
	{
		// Opens a session only if none is open and a key has been stored, an activity exists, and
		// basic analytics is allowed.
		if (analyticsEnabled == false && analyticsSessionKey != null && m_Activity != null && !AppPreferences.isAnalyticsBasicDisabled())
		{
			AnalyticsAgent.startSession(m_Activity, analyticsSessionKey);
			analyticsEnabled = true;
		}
	}

	public static void AnalyticsEndSession()
	{
		if (analyticsEnabled && !AppPreferences.isAnalyticsBasicDisabled())
		{
			analyticsEnabled = false;
			AnalyticsAgent.endSession(m_Activity);
		}
	}

	public static void AnalyticsTrackPageView()
	{
		if (analyticsEnabled && !AppPreferences.isAnalyticsDisabled()){
			try
			{
				AnalyticsAgent.logPageView();
			}
			catch (Exception e) {}
		}
	}

	public static void AnalyticsTrack0(String event)
	{
		AnalyticsTrack2(event, null, null, null, null);
	}

	public static void AnalyticsTrack(String event, String field, String value)
	{
		AnalyticsTrack2(event, field, value, null, null);
	}

	/**
	 * Adds the device id when known, and adds each field pair only when both its name and value
	 * are non-null; nothing is sent unless both analytics preferences allow it.
	 */
	public static void AnalyticsTrack2(String event, String field1, String value1, String field2, String value2)
	{
		if (analyticsEnabled && !AppPreferences.isAnalyticsBasicDisabled() && !AppPreferences.isAnalyticsDisabled())
		{
			try
			{
				HashMap<String,String> values = new HashMap<String,String>();

				if (deviceId != null)
					values.put("DeviceID", deviceId);

				if (field1 != null && value1 != null)
					values.put(field1, value1);

				if (field2 != null && value2 != null)
					values.put(field2, value2);

				AnalyticsAgent.logEvent(event, values);
			}
			catch (Exception ex) {}
		}
	}

	public static void AnalyticsTrackStartTimed(String name)
	{
		if (analyticsEnabled && !AppPreferences.isAnalyticsDisabled()){
			try
			{
				HashMap<String,String> eventMap = new HashMap<String, String>();
				if (deviceId != null)
					eventMap.put("DeviceID", deviceId);
				AnalyticsAgent.logTimedEvent(name, eventMap, true);
			}
			catch (Exception e) {}
		}
	}

	public static void AnalyticsTrackEndTimed(String name)
	{
		if (analyticsEnabled && !AppPreferences.isAnalyticsDisabled()){
			try
			{
				AnalyticsAgent.endTimedEvent(name);
			}
			catch (Exception e) {}
		}
	}

	public static void AnalyticsTrackError(String event, String description)
	{
		if (analyticsEnabled && !AppPreferences.isAnalyticsBasicDisabled()){
			try
			{
				AnalyticsAgent.logError(event, "Desc", description);
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Like AnalyticsTrack2, but it needs only basic analytics to be allowed, and adds the
	 * first-install age and the installer details.
	 */
	public static void AnalyticsTrackDiag(String event, String field1, String value1, String field2, String value2)
	{
		if (analyticsEnabled && !AppPreferences.isAnalyticsBasicDisabled()){
			try
			{
				HashMap<String,String> eventMap = new HashMap<String, String>();
				if (deviceId != null)
					eventMap.put("DeviceID", deviceId);
				if (field1 != null && value1 != null)
					eventMap.put(field1, value1);
				if (field2 != null && value2 != null)
					eventMap.put(field2, value2);

				eventMap.put("TSFI", "" + String.valueOf(AppPreferences.getFirstInstallAge()));
				eventMap.put("I", "IPN=" + AppPreferences.getInstallerPackage() + " RIPN=" + AppPreferences.getInstallSource());
				AnalyticsAgent.logEvent(event, eventMap);
			}
			catch (Exception e) {}
		}
	}

	public static int AnalyticsGetUserCohort()
	{
		return CohortManager.getBuildRevision();
	}

	//=========================================================================
	// settings
	//=========================================================================
	public static void SetOption(int option, int value)
	{
		AppPreferences.updateSurfaceOption(option, value);
	}

	public static boolean GetBoolSetting(String name)
	{
		return AppPreferences.getBoolPref(name);
	}

	public static int SaveBoolSetting(String name, boolean value)
	{
		return AppPreferences.putBooleanPref(name, value);
	}

	//=========================================================================
	// surface callbacks
	//=========================================================================
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		surfaceHolder = holder;
		if (stereoRequested)
		{
			Stereo3DSetEnabled(1);
		}
		if (!surfaceRebuilding)
		{
			try
			{
				if (isKindleFire && ((width == 600 && height == 1024) || (width == 1024 && height == 600)))
				{
					if (landscapeMode!=0)
					{
						height = height-20;
					}
					else
					{
						height = height-20;
					}
				}

				__iX$__Mbn8GU6Gj5Bbu6Uvwyt2pQ$ZcmjQLmmo(width, height-touchOffsetY, 0, 0);

				needsRedraw = true;
			}
			catch (Exception e) {}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		AnalyticsTrack0("sCreate");
		surfaceHolder = holder;
		needsRedraw = true;
		surfaceCreatedFlag = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		surfaceHolder = null;
		if (surfaceRebuilding == true && quitRequested == false)
			return;

		if (quitting || quitRequested || isFinishing())
		{
			try
			{
				String isN = holder == null ? "Y" : "N";
				AnalyticsTrack2("sDestroy", "isF", "" + isFinishing(), "isN", isN);
				AnalyticsEndSession();

				if (musicPlayer != null)
				{
					musicPlayer.stop();
					musicPlayer.release();
					musicPlayer = null;
				}

				if (sensorManager != null)
				{
					sensorManager.unregisterListener(m_Activity);
					sensorManager = null;
				}

				//flush any cached sound buffers
				for (int i = 0; i < 24; i++)
				{
					if (soundSamples[i] != null)
					{
						soundSamples[i].stop();
						soundSamples[i].release();
						soundSamples[i] = null;
					}
				}

				Thread.sleep(250);

				if (surfaceCreatedFlag)
				{
					__iX$__ofa4OByDGCnsWYd1aLRQDg__();
					surfaceCreatedFlag = false;
					if (!isFinishing()) terminateApp();
				}
			}
			catch(Exception e) { }
		}
	}

	//=========================================================================
	// accelerometer
	//=========================================================================
	private static void restartAccelerometer() {
		// Registers again only if a registration existed before the pause, using the stored
		// interval.
		if (accelerometerRegistered)
			AccelerometerStart(accelerometerInterval);
	}

	public static void AccelerometerSetUpdateInterval(int ms) {
		accelerometerInterval = ms;
	}

	/**
	 * Caches the answer once sensorManager exists; before that it returns false without caching,
	 * so a later call can still find a sensor.
	 */
	public static boolean AccelerometerIsSupported() {
		try
		{
			if (accelerometerChecked == false)
			{
				if (sensorManager != null)
				{
					accelerometerSupported = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
					accelerometerChecked = true;
				}
			}
		}
		catch (Exception e) {}

		return accelerometerSupported;
	}

	/**
	 * Registers the first accelerometer, and records success in accelerometerRegistered, which
	 * pause and resume rely on.
	 */
	public static void AccelerometerStart(int ms) {
		try
		{
			accelerometerInterval = ms;

			if (sensorManager != null)
			{
				List<Sensor> accelerometerSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

				if (accelerometerSensors.size() > 0)
				{
					accelerometerRegistered = sensorManager.registerListener(m_Activity, accelerometerSensors.get(0), SensorManager.SENSOR_DELAY_FASTEST);
				}
			}
		}
		catch (Exception e) {}
	}

	public static void AccelerometerStop() {
		try
		{
			if (accelerometerRegistered)
			{
				if (sensorManager != null)
					sensorManager.unregisterListener(m_Activity);

				accelerometerRegistered = false;
			}
		}
		catch (Exception e) {}
	}

	public static void Vibrate(int ms)
	{
		VibrateRunnable VR = new VibrateRunnable(ms);
		m_Activity.runOnUiThread(VR);
	}

	/**
	 * Returns 0 and does nothing for the "HTC" manufacturer or screens of at most 240×320, and 1
	 * otherwise. While orientation events are active, showing the keyboard unlocks rotation to the
	 * sensor, and hiding it locks the current landscape or portrait again.
	 */
	public static int ShowSoftKeyboard(int showHide)
	{
		if (Build.MANUFACTURER.equals("HTC") ||
				(screenWidth <= 240 && screenHeight <= 320))
		{
			return 0;
		}

		if (orientationActive)
		{
			if (showHide != 0)
			{
				m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			else
			{
				if (landscapeMode != 0)
					m_Activity.setRequestedOrientation(requestedLandscapeOrientation);
				else
					m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		m_Activity.runOnUiThread(new SoftInputToggle(showHide));
		return 1;
	}

	public static long NanoTime() {
		return System.nanoTime();
	}

	/**
	 * Sets the priority of the calling thread; it returns 0 whether or not the call succeeded.
	 */
	public static int SetThreadPriority(int Priority)
	{
		try
		{
			android.os.Process.setThreadPriority(Priority);
		}
		catch (Exception e) {}
		return 0;
	}

	public static void DoShare(String msg, int sMode)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			intent.setType("text/plain");

			m_Activity.startActivity(Intent.createChooser(intent, "Share using..."));
		}
		catch (Exception e) {}
	}

	/**
	 * Opens preferences without licensing, under request code 1689.
	 */
	public static void F002()
	{
		m_Activity.showPreferences(false);
	}

	public static void F003(String title, String message, String url)
	{
		Bundle params = new Bundle();
		params.putString("command", "linkdialog");
		params.putString("title", title);
		params.putString("message", message);
		params.putString("url", url);
		launchOrientableActivity(params);
	}

	public static void F004()
	{
		Bundle params = new Bundle();
		params.putString("command", "null");
		launchOrientableActivity(params);
	}

	public static void IAPDoPurchase(String ID)
	{
		AnalyticsTrack("IAPPurchase", "ID", ID);
	}

	/**
	 * Resets the native command state and always reports that in-app purchase is unavailable.
	 */
	public static boolean IAPIsSupported()
	{
		m_Activity.resetNativeState();
		return false;
	}

	public static boolean IsGooglePlayBuild()
	{
		return !m_Activity.getPackageName().endsWith("amazon");
	}

	public static void IAPNotify(int message, String payload)
	{
		__iX$__rWx6OZ9uajE$_u3yWVYOwpA__(message, payload);
	}

	public static void GetString(final String p, final String s)
	{
		m_Activity.runOnUiThread(new StringResultRunnable(p,s));
	}

	public static void SetUIHint(int hint)
	{
		m_Activity.runOnUiThread(new LicenseResultRunnable(hint));
	}

	/**
	 * Returns null below SDK 8, where displayHelper is never created.
	 */
	public static String GetDir(int dirID)
	{
		return displayHelper != null ? displayHelper.getPublicStoragePath(dirID) : null;
	}

	public static void KeepScreenOn()
	{
		if (m_Activity != null)
			m_Activity.runOnUiThread(new KeepScreenOnRunnable());
	}

	public static void UnKeepScreenOn()
	{
		if(m_Activity != null)
			m_Activity.runOnUiThread(new UnKeepScreenOnRunnable());
	}

	//=========================================================================
	// sound samples
	//=========================================================================
	public static void SoundStopSample(int refIdx)
	{
		try
		{
			if (soundSamples[refIdx] != null)
			{
				soundSamples[refIdx].stop();
				soundSamples[refIdx].release();
				soundSamples[refIdx] = null;
			}
		}
		catch (Exception e) {}
	}

	/**
	 * The slot lookup sits outside the try, so callers must pass 0..23 and soundSamples must
	 * already exist.
	 */
	public static void SoundPauseSample(int refIdx)
	{
		if (soundSamples[refIdx] != null)
		{
			try
			{
				soundSamples[refIdx].pause();
			}
			catch (Exception e) {}
		}
	}

	public static void SoundResumeSample(int refIdx)
	{
		if (soundSamples[refIdx] != null)
		{
			try
			{
				soundSamples[refIdx].play();
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Loop mode 0 loops from 0 to sampleLength endlessly and sets the marker to 0, which
	 * SoundIsSamplePlaying reads as "always playing"; other modes set the marker to sampleLength
	 * so the end can be detected. Only sampleOffset 0 calls reloadStaticData before play.
	 */
	public static void SoundPlaySample(int refIdx, int sampleOffset, int sampleLength, int loopMode, int sampleRate, float volume)
	{
		if (sSoundMuted) return;
		try
		{
			if (soundSamples[refIdx] == null)
			{
				Log.i("iX", "SoundPlaySample Invalid SoundBank " + refIdx);
				return;
			}
			else
			{
				//set volume
				soundSamples[refIdx].setStereoVolume(volume, volume);
				//set sample rate
				soundSamples[refIdx].setPlaybackRate(sampleRate);
				//set loop points if needed
				if (loopMode == 0)
				{
					soundSamples[refIdx].setLoopPoints(0, sampleLength, -1);
				}
				//start playback
				if (sampleOffset == 0)
				{
					soundSamples[refIdx].reloadStaticData();
				}
				soundSamples[refIdx].play();
				if (loopMode == 0)
					soundSamples[refIdx].setNotificationMarkerPosition(0);
				else
					soundSamples[refIdx].setNotificationMarkerPosition(sampleLength);
			}
		}
		catch (Exception e) {}
	}

	public static void SoundUploadSample(int refIdx, short[] buffer, int length)
	{
		if (sSoundMuted) return;
		try
		{
			if (soundSamples[refIdx] != null)
			{
				if (soundSamples[refIdx].getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
					soundSamples[refIdx].stop();
				soundSamples[refIdx].release();
				soundSamples[refIdx] = null;
			}

			// A static 22050 Hz mono track; its buffer is length × 2 bytes because each 16-bit
			// sample takes two, so 22050 samples fill 44100 bytes, one second.
			soundSamples[refIdx] = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, length * 2, AudioTrack.MODE_STATIC);

			soundSamples[refIdx].write(buffer, 0, length);
		}
		catch (Exception e) {}
	}

	/**
	 * Folds the ever-growing play head back into the marker range. With marker 1000 and head 2500,
	 * folding gives 500, so the sample is still playing; with head 2000, folding gives 1000, equal
	 * to the marker, so the track is stopped and 0 returned.
	 */
	public static int SoundIsSamplePlaying(int refIdx)
	{
		boolean result = false;

		if (refIdx < 0 || refIdx >= 24) return 0;

		try
		{
			//check if the sample is uninstantiated
			if (soundSamples[refIdx] == null)
				return 0;

			if (soundSamples[refIdx].getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
				return 0;

			int markerPos = soundSamples[refIdx].getNotificationMarkerPosition();
			int playHead = 0;

			//early out for samples without a marker
			if (markerPos == 0)
			{
				result = true;
			}
			else
			{
				//the play head keeps counting, so fold it back into the marker range
				playHead = soundSamples[refIdx].getPlaybackHeadPosition();

				while (playHead > markerPos)
				{
					playHead -= markerPos;
				}
				//check if we hit the marker
				if (playHead == markerPos)
				{
					soundSamples[refIdx].stop();
				}
				if (soundSamples[refIdx].getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				{
					result = playHead < markerPos;
				}
				else
					result = false;
			}
		}
		catch (Exception e) { return 0; }

		return (result ? 1 : 0);
	}

	/**
	 * Sets bit i for each playing slot, so slots 0 and 3 give 1 + 8 = 9.
	 */
	public static int SoundGetChannelStatus()
	{
		int status = 0;

		for (int i = 0; i < 24; i++)
		{
			if (soundSamples[i] != null && iXActivity.SoundIsSamplePlaying(i) != 0)
				status |= (1 << i);
		}

		return status;
	}

	//=========================================================================
	// orientation
	//=========================================================================
	public static void OrientationEvents(int i)
	{
		orientationEventsEnabled = false;
		if (i != 0) {
			int isRotationSettingEnabled = 1;

			try {
				isRotationSettingEnabled = Integer.parseInt(Settings.System.getString(m_Activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
			}
			catch (Exception e) {
			}

			// the Nexus 7 gets orientation events regardless of its rotation setting
			if (isRotationSettingEnabled != 0 || isNexus7)
			{
				if (orientationListener == null)
					orientationListener = new OrientationListener(m_Activity, 3);
				if (orientationListener != null) {
					orientationListener.enable();
					orientationActive = true;
				}
			}
		}
		else
		{
			if(orientationListener != null) {
				orientationListener.disable();
				orientationActive = false;
			}
		}
	}

	/**
	 * Only stores the value.
	 */
	public static void SetOrientation(int Orientation)
	{
		requestedOrientation = Orientation;
	}

	//=========================================================================
	// facebook
	//=========================================================================
	public static void FBConnectPostFeed(String name, String caption, String source, String link)
	{
		// Ignores calls while a post is pending; the post itself runs on the UI thread.
		if (!facebookPostPending)
		{
			AnalyticsTrack2("FBPostFeed", "Name", name, "Caption", caption);
			facebookPostPending = true;
			try
			{
				m_Activity.runOnUiThread(new FacebookPostRunnable(name, caption, source, link));
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Must be called before the first post, since authorizeFacebookFeed builds the Facebook
	 * instance from facebookAppId.
	 */
	public static void FBConnectSetApp(String appId, String appKey)
	{
		facebookAppId = appId;
		facebookAppKey = appKey;
	}

	/**
	 * The first call creates the instance and authorizes it, with FacebookAuthListener carrying
	 * the feed fields; later calls post directly.
	 */
	final void authorizeFacebookFeed(String name, String caption, String source, String link)
	{
		//authorize first when the facebook instance isn't yet defined
		try{
			if (facebook == null)
			{
				facebook = new Facebook(facebookAppId);
				facebook.authorize(this, new FacebookAuthListener(this, name, caption, source, link));
			}
			else
			{
				postFacebookFeed(name, caption, source, link);
			}
		} catch(Exception e){}
	}

	/**
	 * Needs facebook to be set, which authorizeFacebookFeed does before any post reaches here.
	 */
	public void postFacebookFeed(String name, String caption, String feedSource, String feedLink)
	{
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("source", feedSource);
		params.putString("link", feedLink);

		facebook.dialog(this, "feed", params, new FacebookDialogListener(this));
	}
}
