/*
 * Holds the system AudioManager fetched at construction and reports the current volume index of
 * the stream in streamType, which starts as the music stream.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioVolumeHelper {

    private final String tag = "AudioMngHelper";
    private final boolean enabled = true;
    private AudioManager audioManager;
    private int streamType = AudioManager.STREAM_MUSIC;
    private int flags = 0;
    private int defaultMode = AudioManager.MODE_IN_CALL;

    public AudioVolumeHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(streamType);
    }
}
