/*
 * Lazily created singleton that requests and releases transient audio focus on the music stream
 * through the system AudioManager. It passes itself as the listener, so both calls refer to the
 * same registration.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.media.AudioManager;

import com.veldelor.goods.app.AppApplication;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private static AudioFocusManager instance;
    private final AudioManager audioManager;

    private AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Built on the first call from the application context, so the instance holds no activity.
     */
    public static AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager(AppApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    public void requestFocus() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
