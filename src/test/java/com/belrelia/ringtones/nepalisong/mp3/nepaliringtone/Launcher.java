/*
 * Boots MainActivity under Robolectric and prints every card's title and duration, and supplies
 * the media data that Robolectric's players lack. prepareHost makes AsyncTask work run inline. It
 * then reads each raw resource's duration from its WAV header and registers that duration with
 * both the MediaPlayer and MediaMetadataRetriever shadows. MainActivityTest calls prepareHost
 * before each test.
 */
package com.belrelia.ringtones.nepalisong.mp3.nepaliringtone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=Launcher`. The host's part,
 * which a device does for real, is {@link #prepareHost()}; the tests use it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Gives Robolectric's media stand-ins each raw ringtone's duration, read from its WAV header. */
    public static void prepareHost() throws Exception {
        // With Runnable::run as the executor, a background task's work runs on the calling thread,
        // so loading finishes inside the launch call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // Each field of R.raw holds a resource id, so every bundled sound is registered without a
        // list to keep in step.
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            int durationMs;
            try (InputStream in = context.getResources().openRawResource(id)) {
                durationMs = wavDurationMs(in);
            }
            String base = "android.resource://" + context.getPackageName() + "/";
            // The key is the android.resource URI with the bare id, the form MediaPlayer.create
            // uses. MediaInfo's second argument, 0, is the preparation delay in milliseconds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + id),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
            // The retriever uses a second key form, with raw/ before the id, and takes the
            // duration as a string of milliseconds.
            ShadowMediaMetadataRetriever.addMetadata(base + "raw/" + id,
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        }
    }

    /** Walks the RIFF chunks: the data chunk's size over the fmt chunk's byte rate. */
    private static int wavDurationMs(InputStream stream) throws Exception {
        DataInputStream in = new DataInputStream(stream);
        in.skipBytes(12);
        long byteRate = 0;
        while (true) {
            byte[] id = new byte[4];
            in.readFully(id);
            // RIFF fields are little-endian while DataInputStream reads big-endian, hence
            // reverseBytes.
            int size = Integer.reverseBytes(in.readInt());
            String name = new String(id, "US-ASCII");
            if (name.equals("data")) {
                // For example, 229,320 data bytes at a byte rate of 88,200 give 229320 * 1000 /
                // 88200 = 2600 ms; the long multiply keeps this from overflowing int. The fmt
                // chunk must come before data, or byteRate is still 0 here.
                return (int) (size * 1000L / byteRate);
            }
            if (name.equals("fmt ")) {
                // Skips the audio format, channel count and sample rate (2 + 2 + 4 bytes) to reach
                // the byte rate; the 12 bytes read are taken off size so that the skip below lands
                // on the next chunk.
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt());
                size -= 12;
            }
            // Chunks are padded to an even length, so an odd size skips one extra byte.
            in.skipBytes(size + (size & 1));
        }
    }

    @Test
    public void start() throws Exception {
        prepareHost();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.idMenuRV);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for each row binds every position, not only the rows the RecyclerView
            // has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            System.out.println(((TextView) holder.itemView.findViewById(R.id.idTitle)).getText() + "  "
                    + ((TextView) holder.itemView.findViewById(R.id.idDuration)).getText());
        }
        System.out.println(adapter.getItemCount() + " cards");
    }
}
