/*
 * Shows one ringtone's title, duration and background colour from the launching intent's extras,
 * and toggles its sound with one button. Each start builds a fresh MediaPlayer for the raw id in
 * the ringtone extra. Each stop, and onDestroy, releases that player, so at most one player is
 * held at a time.
 */
package com.belrelia.ringtones.nepalisong.mp3.nepaliringtone;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RingtoneActivity extends AppCompatActivity {

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        // The keys and types are the ones MainActivity.transferActivity puts in the bundle.
        Bundle bundle = getIntent().getExtras();
        int ringtone = bundle.getInt("ringtone");
        findViewById(R.id.idRingtoneLayout).setBackgroundColor(bundle.getInt("color"));
        ((TextView) findViewById(R.id.idRingtoneTitle)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.idRingtoneDuration)).setText(bundle.getString("duration"));

        ImageButton playPause = findViewById(R.id.idRingtonePlayPause);
        playPause.setOnClickListener(v -> {
            // The check is isPlaying and not only null, so a player that has run to its end counts
            // as stopped, and the next tap restarts the sound from the beginning.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                releasePlayer();
                playPause.setImageResource(android.R.drawable.ic_media_play);
            } else {
                releasePlayer();
                // MediaPlayer.create prepares the player before it returns, which is why start can
                // follow at once.
                mediaPlayer = MediaPlayer.create(this, ringtone);
                mediaPlayer.start();
                playPause.setImageResource(android.R.drawable.ic_media_pause);
            }
        });
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
