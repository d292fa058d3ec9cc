/*
 * Mutes the music stream while the app should be silent and puts the earlier volume back when that
 * stops being true. The state is static and shared, and audioManager is only set in the
 * constructor, so a VolumeMuter must exist before any static method runs. The constructor mutes at
 * once if needed and registers a receiver for headset plug events.
 */
package com.jalmelia.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeMuter {
	
	private static AudioManager audioManager = null;
	private BroadcastReceiver headsetReceiver;
    static boolean headsetConnected = false;
    
    /**
     * volumeMuted marks that this class set the volume to 0, and savedVolume holds the level to
     * restore.
     */
    private static boolean volumeMuted = false;
    private static boolean restorePending = false;
    private static boolean forceSilent = false;
    private static int savedVolume = 0;
    
    public VolumeMuter() {

    	headsetReceiver = new HeadsetReceiver(this);
    	audioManager = (AudioManager) iXActivity.m_Activity.getSystemService(Context.AUDIO_SERVICE);
 	   try {
      	   if ( shouldMuteVolume() ) muteVolume();   
     	} catch ( Exception ex ) {}
                	
    	IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    	iXActivity.m_Activity.registerReceiver(headsetReceiver, filter);
    	
    }
    
    public static boolean shouldMuteVolume() {    	
    	// Mutes when the ringer is not normal and silent-mode audio is not allowed (unless
    	// forceSilent is set), when audio is muted in settings, or when no headset is connected
    	// and mute-without-headphones is on.
    	return ( ( !AppPreferences.isAudioAllowedInSilent() && (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) && !forceSilent) || AppPreferences.isAudioMuted() || (!headsetConnected && AppPreferences.isAudioMuteOnNoHeadphones()) );
    }
    
     private static void muteVolume() {
    	if ( !volumeMuted ) {
    		// The volume is saved only on the first mute, so repeated calls never overwrite it
    		// with 0.
    		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	 	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    		volumeMuted = true;
    	}
    }
    
    static void restoreVolume() {
    	if ( volumeMuted ) {
    		volumeMuted = false;

   	   		int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    		// If the user has manually changed the volume, don't unsilence the phone.
    		if ( newVolume == 0 ) {
    	    	// With 7 saved and the stream still at 0, 7 is restored; if the user raised it to
    	    	// 3, it stays at 3.
    	    	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    		}
    	}
    }
     
    /**
     * Reconciles the stream with shouldMuteVolume, so calling it again with no change in
     * conditions does nothing.
     */
    static void updateVolume() {

    	if ( volumeMuted ) {
    		if ( !shouldMuteVolume() ) {
    			restoreVolume();
    		}
    	} else if ( shouldMuteVolume() ) {
    		muteVolume();
    	}
    }
    
    void scheduleRestore() {
    	try {
    	    if ( volumeMuted && !restorePending ) {
    	        VolumeRestoreRunnable task = new VolumeRestoreRunnable(this);
    	        // The restore runs 1000 ms later on the calling thread's Looper, and only while
    	        // the stream is still muted.
    	        new Handler().postDelayed(task, 1000);
    	    }
    	} catch ( Exception ex ) {}
    	restorePending = false;
    }
    
    // Runs at destroy, so the headset receiver goes with the activity.
    void restoreNow() {
    	try {
    		if ( volumeMuted ) {
    			restoreVolume();
    		}
    		// Unregisters the receiver registered in the constructor; a second call would throw,
    		// and the empty catch absorbs that.
    		iXActivity.m_Activity.unregisterReceiver(headsetReceiver);
    	} catch ( Exception ex ) {}    	
    }

    void muteIfNeeded() {
    	try {
    		if ( !volumeMuted && shouldMuteVolume() ) {
    			muteVolume();
    		}
    	} catch ( Exception ex ) {}
    }
    
    /*
     * Stops a non-normal ringer mode from muting the music stream.
     */
    void forceSilentMode() {
    	// forceSilent is static and never reset here, so it affects every later check from any
    	// instance.
    	forceSilent = true;
    }
}
