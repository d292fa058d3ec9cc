/*
 * Exercises iXActivity's static calls for music, sound samples, assets, the accelerometer and the
 * music-stream mute. Music goes through Robolectric's MediaPlayer shadow, which can prepare only
 * data sources with known media info, and MusicPlay prepares on a thread it starts, so play waits
 * for new threads and then idles the looper. Samples run on AudioTrack, with PcmTrack filling in
 * the native calls and the test moving the playback position through the static head. resetShared
 * clears head and the cached preferences after each test.
 */
package com.jalmelia.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.KeyEvent;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Music, sound samples, assets, accelerometer and the music-stream mute. */
@Config(shadows = MediaTest.PcmTrack.class)
public class MediaTest extends GameTest {
	/**
	 * An asset; its offset and length identify it both for media info and in the OpenAsset check.
	 */
	static final String ASSET = "6752.txt";

	/** The native audio side Robolectric leaves out: 16-bit writes, the marker; the head is set by the test. */
	@Implements(AudioTrack.class)
	public static class PcmTrack extends ShadowAudioTrack {
		/**
		 * Static, so every track reports the same position, which the test sets directly.
		 */
		static int head;
		int marker;

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			// Reports every frame as written.
			return size;
		}

		@Implementation
		protected int native_set_marker_pos(int frames) {
			marker = frames;
			return 0;
		}

		@Implementation
		protected int native_get_marker_pos() {
			return marker;
		}

		@Implementation
		@Override
		protected int getPlaybackHeadPosition() {
			return head;
		}
	}

	@After
	public void resetShared() {
		PcmTrack.head = 0;
		AppPreferences.invalidatePrefs(); // the next start reloads its own (empty) preferences
	}

	/** Media info for the asset's own bytes, so only that data source can be prepared. */
	void knowAsset(int ms) throws Exception {
		// Descriptors are keyed by offset, so the key built here matches the one a later openFd of
		// the same asset produces.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		try (AssetFileDescriptor afd = activity.getAssets().openFd(ASSET)) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()), new MediaInfo(ms, 0));
		}
	}

	/** MusicPlay, a bounded wait for the thread it starts, then the queued preparation. */
	static void play(String name) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		iXActivity.MusicPlay(name);
		// Each new thread gets up to 5 s; a thread still running after that is left behind.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(5000);
		idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void musicPlaysAnAssetByName() throws Exception {
		knowAsset(60000);
		// 51 of 255 gives the 0.2 volume checked below.
		iXActivity.MusicSetVol(51);
		play(ASSET);
		assertEquals(1, iXActivity.MusicIsPlaying());
		assertEquals(0.2f, shadowOf(iXActivity.musicPlayer).getLeftVolume(), 1e-6f);
		iXActivity.MusicSetLooping(-1);
		assertTrue(iXActivity.musicPlayer.isLooping());
		iXActivity.MusicPause();
		assertEquals(0, iXActivity.MusicIsPlaying());
		iXActivity.MusicResume();
		assertEquals(1, iXActivity.MusicIsPlaying());
		iXActivity.MusicStop();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(iXActivity.musicPlayer).getState());
		iXActivity.MusicSetLooping(0);
		// Puts back no looping and full volume for later tests.
		iXActivity.MusicSetVol(255);
	}

	@Test
	public void failedPlayDoesNotBlockTheNextAndCompletionDropsThePlayer() throws Exception {
		knowAsset(1000);
		// The missing name plays nothing, and the next play still works.
		play("missing.ogg");
		assertEquals(0, iXActivity.MusicIsPlaying());
		play(ASSET);
		assertEquals(1, iXActivity.MusicIsPlaying());
		// The 1000 ms track completes, and completion sets musicPlayer to null.
		idleFor(1000);
		assertNull(iXActivity.musicPlayer);
	}

	@Test
	public void aLoopingTrackThatCompletesIsPlayedAgain() throws Exception {
		knowAsset(1000);
		LifecycleTest.setPrivate("musicLoopingEnabled", false); // as in com.jalmelia.mixt: the player itself does not loop
		try {
			play(ASSET);
			iXActivity.MusicSetLooping(-1);
			idleFor(1000); // completes; the replay is due 10 ms later
			assertEquals(0, iXActivity.MusicIsPlaying());
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			// The replay starts a new preparing thread, which is joined like those in play.
			idleFor(10);
			for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(5000);
			idle();
			assertEquals(1, iXActivity.MusicIsPlaying());
		} finally {
			LifecycleTest.setPrivate("musicLoopingEnabled", true);
			iXActivity.MusicStop();
			iXActivity.MusicSetLooping(0);
		}
	}

	@Test
	public void samplesPlayAndReportTheirChannels() {
		short[] pcm = new short[100];
		// Channels 0 and 3 each take a 100-frame sample.
		iXActivity.SoundUploadSample(0, pcm, 100);
		iXActivity.SoundUploadSample(3, pcm, 100);
		iXActivity.SoundPlaySample(0, 0, 100, 0, 22050, 1f); // loops
		iXActivity.SoundPlaySample(3, 0, 100, 1, 44100, .5f); // once: marker at 100
		PcmTrack.head = 250; // folds to 50
		// Status is a bit per playing channel: 1 << 0 | 1 << 3 = 9.
		assertEquals(9, iXActivity.SoundGetChannelStatus());
		iXActivity.SoundPauseSample(3);
		assertEquals(0, iXActivity.SoundIsSamplePlaying(3));
		iXActivity.SoundResumeSample(3);
		assertEquals(1, iXActivity.SoundIsSamplePlaying(3));
		PcmTrack.head = 200; // folds onto the marker: the one-shot ends
		// Only channel 0, the looping one, is left: 1 << 0 = 1.
		assertEquals(1, iXActivity.SoundGetChannelStatus());
		iXActivity.SoundStopSample(0);
		assertEquals(0, iXActivity.SoundGetChannelStatus());
	}

	@Test
	public void emptyOrOutOfBankSlotsAreIgnoredAndUploadReplacesATrack() {
		short[] pcm = new short[10];
		// Slot 5 has no sample, so playing it is ignored; slots 24 and -1 report not playing.
		iXActivity.SoundPlaySample(5, 0, 10, 0, 22050, 1f);
		iXActivity.SoundUploadSample(24, pcm, 10);
		assertEquals(0, iXActivity.SoundIsSamplePlaying(24));
		assertEquals(0, iXActivity.SoundIsSamplePlaying(-1));
		iXActivity.SoundUploadSample(2, pcm, 10);
		iXActivity.SoundPlaySample(2, 0, 10, 0, 22050, 1f);
		// Channel 2 alone gives 1 << 2 = 4; uploading again to that slot stops it, giving 0.
		assertEquals(4, iXActivity.SoundGetChannelStatus());
		iXActivity.SoundUploadSample(2, pcm, 10);
		assertEquals(0, iXActivity.SoundGetChannelStatus());
	}

	@Test
	public void openAssetHandsItsDescriptorToTheEngine() throws Exception {
		String expected;
		try (AssetFileDescriptor afd = activity.getAssets().openFd(ASSET)) {
			// The expected offset and declared length of the asset.
			expected = afd.getStartOffset() + " " + afd.getDeclaredLength();
		}
		int from = Engine.mark();
		iXActivity.OpenAsset(ASSET);
		iXActivity.OpenAsset("missing.bin");
		// The missing file adds no line; the one line holds a descriptor above 0, then the offset
		// and the length.
		List<String> lines = Engine.calls(from, "jniOpenFile");
		assertEquals(1, lines.size());
		String[] w = lines.get(0).split(" ");
		assertTrue(Integer.parseInt(w[1]) > 0);
		assertEquals(expected, w[2] + " " + w[3]);
	}

	@Test
	public void accelerometerEventsReachTheEngineWhileStarted() throws Exception {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		assertTrue(iXActivity.AccelerometerIsSupported());
		int from = Engine.mark();
		iXActivity.AccelerometerStart(20);
		// The three values are logged as 1.5 -2 9.75, followed by more fields.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {1.5f, -2f, 9.75f}).build());
		assertTrue(Engine.calls(from, "__iX$__NSCwn497qkoUipQgoyz8$RX1vaGdYq$X").get(0).startsWith("__iX$__NSCwn497qkoUipQgoyz8$RX1vaGdYq$X 1.5 -2 9.75 "));
		// After the interval changes, pause removes the listener and resume adds it back; once
		// stopped, a resume adds nothing.
		iXActivity.AccelerometerSetUpdateInterval(50);
		controller.pause();
		assertFalse(shadowOf(sm).hasListener(activity));
		controller.resume();
		assertTrue(shadowOf(sm).hasListener(activity));
		iXActivity.AccelerometerStop();
		controller.pause().resume();
		assertFalse(shadowOf(sm).hasListener(activity));
	}

	AudioManager audio() {
		return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	int volume() {
		return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	void pref(String key, boolean on) {
		activity.getSharedPreferences("iX", 0).edit().putBoolean(key, on).commit();
	}

	void headset(int state) {
		activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		idle();
	}

	// The only test that uses the ringer: a volume key leaves VolumeMuter's forceSilent set for good.
	@Test
	public void silentRingerMutesMusicUntilPausedOrAVolumeKey() {
		// The music volume is set to 5 with the ringer silent; AudioAllowInSilent on keeps 5, and
		// off mutes to 0 on resume.
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
		pref("AudioAllowInSilent", true);
		controller.pause().resume();
		assertEquals(5, volume());
		pref("AudioAllowInSilent", false);
		controller.pause().resume();
		assertEquals(0, volume());
		// After pause the mute holds for 999 ms and the volume comes back at 1000.
		controller.pause();
		idleFor(999);
		assertEquals(0, volume());
		idleFor(1);
		assertEquals(5, volume());
		controller.resume();
		assertEquals(0, volume());
		// After a volume key, the pause, wait and resume leave the volume at 5.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		controller.pause();
		idleFor(1000);
		controller.resume();
		assertEquals(5, volume());
	}

	@Test
	public void headsetAndPreferencesDecideTheMute() {
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// With AudioMuteOnNoHeadphones, an unplug mutes and a plug restores 5.
		pref("AudioMuteOnNoHeadphones", true);
		headset(0);
		assertEquals(0, volume());
		headset(1);
		assertEquals(5, volume());
		// AudioMute mutes even with a headset plugged in.
		pref("AudioMute", true);
		headset(1);
		assertEquals(0, volume());
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0); // the user's own change is kept
		pref("AudioMute", false);
		headset(1);
		assertEquals(3, volume());
		pref("AudioMuteOnNoHeadphones", false);
		headset(0);
	}
}
