/*
 * Lists 80 bundled raw ringtones in a one-column grid, plays a preview of the tapped row, and
 * opens RingtoneActivity for a chosen row, sometimes after an interstitial ad. Four per-position
 * lists (titles, raw resource ids, durations and colours) are built during onCreate and joined
 * into MenuModel rows by modelList. Durations come from a SharedPreferences cache keyed by the app
 * name, or on first run from LoadData, which reads each file's metadata in the background. One
 * MediaPlayer and mediaPlayerIndex are shared by the row handler, the lifecycle callbacks and
 * navigation, and a new play replaces the player. Banners and interstitials come from AppLovin MAX
 * through MaxManager, while the back button goes through a StartApp interstitial to an exit
 * confirmation.
 */
package com.belrelia.ringtones.nepalisong.mp3.nepaliringtone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

import lombok.SneakyThrows;

public class MainActivity extends AppCompatActivity {

    /**
     * The only player; ringtonePlayer releases it and replaces it with a new MediaPlayer.create
     * result, so other code must re-read this field rather than keep a reference.
     */
    private MediaPlayer mediaPlayer;
    private RecyclerView menuRecyclerView;
    private MenuAdapter menuAdapter;
    /**
     * The row whose ringtone the player last started; starts at 0.
     */
    private int mediaPlayerIndex = 0;
    /**
     * Rows shown by the adapter; row i describes ringtone i, and play state is kept in each row's
     * isPlaying flag.
     */
    private ArrayList<MenuModel> arrayList_menuModelList;
    /**
     * Titles, raw ids and durations are parallel lists indexed by ringtone position, so all three
     * must have the same length and order; the title and id lists each hold 80 entries.
     */
    private ArrayList<String> arrayList_ringtoneTitle;
    private ArrayList<Integer> arrayList_ringtone;
    /**
     * Filled either from the preferences cache or by getMp3Duration, and read by modelList and
     * transferActivity.
     */
    private ArrayList<String> arrayList_mp3Duration;
    /**
     * One colour per ringtone, picked at random on each launch and passed on to RingtoneActivity
     * so the detail screen matches its row.
     */
    private int[] randomAndroidColor;

    /**
     * Created in onCreate only on the uncached path, before LoadData runs, because LoadData shows
     * and dismisses it.
     */
    private ProgressDialog progress;
    private SharedPreferences prefs;
    /**
     * Used both as the preferences key for the cached duration list and as the test of whether
     * that cache exists.
     */
    private String APP_NAME;
    private String privacyPolicyURL = "https://privacy.example/";

    /**
     * Its SDK set-up and first ad request happen in onCreate, and transferActivityWithAds later
     * takes the interstitial from it.
     */
    private MaxManager maxManager;
    /**
     * Set from maxManager each time an ad is attempted, and kept so the listener can request the
     * next ad.
     */
    private MaxInterstitialAd maxInterstitialAd;

    private StartAppAd startAppAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the window
        // feature call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);

        maxManager = MaxManager.getInstance();
        maxManager.initializeMaxSdk(MainActivity.this);
        maxManager.createAd(this, MainActivity.this);

        APP_NAME = getString(R.string.app_name);

        // The adapter is attached later by initializeAdapter, either at once or after LoadData
        // finishes.
        menuRecyclerView = findViewById(R.id.idMenuRV);
        mediaPlayer = new MediaPlayer();
        arrayList_menuModelList = new ArrayList<>();


        showbannerAds();
        // Titles and raw ids must exist before initializeAdapter or LoadData runs, since both
        // index these lists.
        ringtoneTitle();
        ringtone();
        startappAdIntialize();


        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);


        // When the cache key exists, durations are read back as JSON and the list is shown
        // immediately; otherwise every file is measured first, behind a dialog that cannot be
        // dismissed.
        if (prefs.contains(APP_NAME)){
            arrayList_mp3Duration = getArrayList(APP_NAME);

            initializeAdapter();

        }else {
            progress = new ProgressDialog(MainActivity.this);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.setCancelable(false);

            new LoadData().execute();
        }


    }

    /**
     * Adds a full-width MAX banner to the ad_container view, with the height taken from the
     * banner_height dimension, and starts loading it.
     */
    private void showbannerAds() {

        MaxAdView adView = new MaxAdView( getString( R.string.max_banner_id ), this );

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, height ) );

        final ViewGroup viewGroup = findViewById(R.id.ad_container);
        viewGroup.addView(adView);

        adView.loadAd();
    }


    /**
     * Builds the rows and wires the two row callbacks; it needs the titles, raw ids and durations
     * already filled.
     */
    private void initializeAdapter() {
        int[] arrayColor = getResources().getIntArray(R.array.androidcolors);
        // The colours are chosen before modelList, because each MenuModel takes
        // randomAndroidColor[i].
        randomAndroidColor = new int[arrayList_ringtone.size()];
        for (int i = 0; i < arrayList_ringtone.size(); i++) {
            randomAndroidColor[i] = arrayColor[new Random().nextInt(arrayColor.length)];
        }

        modelList();

        menuAdapter = new MenuAdapter(this, arrayList_menuModelList);
        // A GridLayoutManager with span count 1 lays the rows out as a single column.
        RecyclerView.LayoutManager rcvLayoutManager = new GridLayoutManager(this, 1);
        menuRecyclerView.setLayoutManager(rcvLayoutManager);
        menuRecyclerView.setAdapter(menuAdapter);

        Random random = new Random();

        menuAdapter.setCardPlayPauseClickListner(model -> {
            ringtonePlayer(model.getRingtonePosition());
            // A full refresh is used because ringtonePlayer may have cleared the isPlaying flag on
            // every other row.
            menuAdapter.notifyDataSetChanged();
        });

        menuAdapter.setCardNextClickListener(model -> {

            // Interstitial is tried on two out of five openings
            int number = random.nextInt(5);
            // For example, a draw of 0 or 2 goes to transferActivityWithAds, while 1, 3 or 4 opens
            // the detail screen directly.
            if (number == 0 || number ==2){
                transferActivityWithAds( model.getRingtonePosition() );
            }else {
                transferActivity( model.getRingtonePosition() );
            }
        });


    }

    /**
     * Entry i is the title shown for raw resource i in the list built by ringtone, so the order of
     * the two lists must match.
     */
    private void ringtoneTitle() {
        arrayList_ringtoneTitle = new ArrayList<>();

        arrayList_ringtoneTitle.add("Doori Majboori");
        arrayList_ringtoneTitle.add("East Nepali Instrumental");
        arrayList_ringtoneTitle.add("Flute Nepali Ringtone");
        arrayList_ringtoneTitle.add("Gangaji Ko Paani");
        arrayList_ringtoneTitle.add("Good Morning Ringtone");
        arrayList_ringtoneTitle.add("Hukka Maro");
        arrayList_ringtoneTitle.add("Jhyamma Jhyamma Ringtone");
        arrayList_ringtoneTitle.add("Kantipur Tune");
        arrayList_ringtoneTitle.add("Kasari Kasari Nepali Dong");
        arrayList_ringtoneTitle.add("Kati Maya Ringtone");
        arrayList_ringtoneTitle.add("Kholi Bagar");
        arrayList_ringtoneTitle.add("Ko Hola Tyo");
        arrayList_ringtoneTitle.add("Lajjawati Jhar");
        arrayList_ringtoneTitle.add("Mero Sathi Nepti");
        arrayList_ringtoneTitle.add("Mutu Mutu Satna Paya");
        arrayList_ringtoneTitle.add("Aasarai Maina Ma");
        arrayList_ringtoneTitle.add("Airtel New Nepali");
        arrayList_ringtoneTitle.add("Child Melody Hello Ringtone");
        arrayList_ringtoneTitle.add("Din Dhalyo Ringtone");
        arrayList_ringtoneTitle.add("Ek Din Ringtone");
        arrayList_ringtoneTitle.add("Phone Aayo Ringtone");
        arrayList_ringtoneTitle.add("Phool Ko Thunga");
        arrayList_ringtoneTitle.add("Pramod Kharel Nepali Ringtone");
        arrayList_ringtoneTitle.add("Resham Firiri Ringtone");
        arrayList_ringtoneTitle.add("Sathi Ma Timro");
        arrayList_ringtoneTitle.add("Suna Vanna Na");
        arrayList_ringtoneTitle.add("Sunn Bhanan Ringtone");
        arrayList_ringtoneTitle.add("Timi Nai Mero Ringtone");
        arrayList_ringtoneTitle.add("Timreo Ek Muskan Kaficha");
        arrayList_ringtoneTitle.add("Timro Mayale Badhera");
        arrayList_ringtoneTitle.add("Yo Nepali Sir Uchali");
        arrayList_ringtoneTitle.add("Yo Mutuma Launa");
        arrayList_ringtoneTitle.add("Timi Parai ");
        arrayList_ringtoneTitle.add("Nice Music Rigntone");
        arrayList_ringtoneTitle.add("Nepali Sadai Ringtone");
        arrayList_ringtoneTitle.add("Nepali Love Ringtone");
        arrayList_ringtoneTitle.add("Nepali Lok Geet Rigntone");
        arrayList_ringtoneTitle.add("Nepali Adhunik Ringtone");
        arrayList_ringtoneTitle.add("Nepali Rashtriya Gana");
        arrayList_ringtoneTitle.add("Aadhi Khola Ringtone");
        arrayList_ringtoneTitle.add("Nepali Instrumental Song Ringtone");
        arrayList_ringtoneTitle.add("Chautari Ko Bara");
        arrayList_ringtoneTitle.add("Nepali Bells Classic Ringtone");
        arrayList_ringtoneTitle.add("Nepali Bansuri");
        arrayList_ringtoneTitle.add("Nepali Folk Ringtone");
        arrayList_ringtoneTitle.add("Nepali Bus Horn");
        arrayList_ringtoneTitle.add("Nepali Conch Ringtone");
        arrayList_ringtoneTitle.add("Cute Couple Love Song Ringtone");
        arrayList_ringtoneTitle.add("Nepali Meromannaiko");
        arrayList_ringtoneTitle.add("Nepali Metal Ringtone");
        arrayList_ringtoneTitle.add("Nepali Pan 20 Ringtone");
        arrayList_ringtoneTitle.add("Nepali Message Remix Ringtone");
        arrayList_ringtoneTitle.add("Nepali Song Prem Geet");
        arrayList_ringtoneTitle.add("Anxmus Nepali Music Ringtone");
        arrayList_ringtoneTitle.add("Nepali Sewa Ringtone");
        arrayList_ringtoneTitle.add("Nepali Classical Ringtone");
        arrayList_ringtoneTitle.add("Nepali Dashain Ringtone");
        arrayList_ringtoneTitle.add("Nepali Flute Ringtone");
        arrayList_ringtoneTitle.add("Nepali Instrument Ringtone");
        arrayList_ringtoneTitle.add("Nepali Funny Ringtone");
        arrayList_ringtoneTitle.add("Nepali Ho Ringtone");
        arrayList_ringtoneTitle.add("Nepali Instrumental Ringtone");
        arrayList_ringtoneTitle.add("Nepali Item Song");
        arrayList_ringtoneTitle.add("Nepali Meromannaiko Ringtone");
        arrayList_ringtoneTitle.add("Nepali Teej Song");
        arrayList_ringtoneTitle.add("Nepali Song Ringtone");
        arrayList_ringtoneTitle.add("Nepali Ringtone 1");
        arrayList_ringtoneTitle.add("Nepali Ringtone 2");
        arrayList_ringtoneTitle.add("Nepali Ringtone 3");
        arrayList_ringtoneTitle.add("Nepali Ringtone 4");
        arrayList_ringtoneTitle.add("Nepali Ringtone 5");
        arrayList_ringtoneTitle.add("Nepali Ringtone 6");
        arrayList_ringtoneTitle.add("Nepali Ringtone 7");
        arrayList_ringtoneTitle.add("Nepali Ringtone 8");
        arrayList_ringtoneTitle.add("Nepali Ringtone 9");
        arrayList_ringtoneTitle.add("Nepali Ringtone 10");
        arrayList_ringtoneTitle.add("Nepali Ringtone 11");
        arrayList_ringtoneTitle.add("Nepali Ringtone 12");
        arrayList_ringtoneTitle.add("Nepali Ringtone 13");
        arrayList_ringtoneTitle.add("Nepali Ringtone 14");

    }

    /**
     * Raw resource ids for the bundled audio; the position in this list is the ringtone position
     * used by every other method.
     */
    private void ringtone() {
        arrayList_ringtone = new ArrayList<>();

        arrayList_ringtone.add(R.raw.np1);
        arrayList_ringtone.add(R.raw.np2);
        arrayList_ringtone.add(R.raw.np3);
        arrayList_ringtone.add(R.raw.np4);
        arrayList_ringtone.add(R.raw.np5);
        arrayList_ringtone.add(R.raw.np6);
        arrayList_ringtone.add(R.raw.np7);
        arrayList_ringtone.add(R.raw.np8);
        arrayList_ringtone.add(R.raw.np9);
        arrayList_ringtone.add(R.raw.np10);
        arrayList_ringtone.add(R.raw.np11);
        arrayList_ringtone.add(R.raw.np12);
        arrayList_ringtone.add(R.raw.np13);
        arrayList_ringtone.add(R.raw.np14);
        arrayList_ringtone.add(R.raw.np15);
        arrayList_ringtone.add(R.raw.np16);
        arrayList_ringtone.add(R.raw.np17);
        arrayList_ringtone.add(R.raw.np18);
        arrayList_ringtone.add(R.raw.np19);
        arrayList_ringtone.add(R.raw.np20);
        arrayList_ringtone.add(R.raw.np21);
        arrayList_ringtone.add(R.raw.np22);
        arrayList_ringtone.add(R.raw.np23);
        arrayList_ringtone.add(R.raw.np24);
        arrayList_ringtone.add(R.raw.np25);
        arrayList_ringtone.add(R.raw.np26);
        arrayList_ringtone.add(R.raw.np27);
        arrayList_ringtone.add(R.raw.np28);
        arrayList_ringtone.add(R.raw.np29);
        arrayList_ringtone.add(R.raw.np30);
        arrayList_ringtone.add(R.raw.np31);
        arrayList_ringtone.add(R.raw.np32);
        arrayList_ringtone.add(R.raw.np33);
        arrayList_ringtone.add(R.raw.np34);
        arrayList_ringtone.add(R.raw.np35);
        arrayList_ringtone.add(R.raw.np36);
        arrayList_ringtone.add(R.raw.np37);
        arrayList_ringtone.add(R.raw.np38);
        arrayList_ringtone.add(R.raw.np39);
        arrayList_ringtone.add(R.raw.np40);
        arrayList_ringtone.add(R.raw.np41);
        arrayList_ringtone.add(R.raw.np42);
        arrayList_ringtone.add(R.raw.np43);
        arrayList_ringtone.add(R.raw.np44);
        arrayList_ringtone.add(R.raw.np45);
        arrayList_ringtone.add(R.raw.np46);
        arrayList_ringtone.add(R.raw.np47);
        arrayList_ringtone.add(R.raw.np48);
        arrayList_ringtone.add(R.raw.np49);
        arrayList_ringtone.add(R.raw.np50);
        arrayList_ringtone.add(R.raw.np51);
        arrayList_ringtone.add(R.raw.np52);
        arrayList_ringtone.add(R.raw.np53);
        arrayList_ringtone.add(R.raw.np54);
        arrayList_ringtone.add(R.raw.np55);
        arrayList_ringtone.add(R.raw.np56);
        arrayList_ringtone.add(R.raw.np57);
        arrayList_ringtone.add(R.raw.np58);
        arrayList_ringtone.add(R.raw.np59);
        arrayList_ringtone.add(R.raw.np60);
        arrayList_ringtone.add(R.raw.np61);
        arrayList_ringtone.add(R.raw.np62);
        arrayList_ringtone.add(R.raw.np63);
        arrayList_ringtone.add(R.raw.np64);
        arrayList_ringtone.add(R.raw.np65);
        arrayList_ringtone.add(R.raw.np66);
        arrayList_ringtone.add(R.raw.np67);
        arrayList_ringtone.add(R.raw.np68);
        arrayList_ringtone.add(R.raw.np69);
        arrayList_ringtone.add(R.raw.np70);
        arrayList_ringtone.add(R.raw.np71);
        arrayList_ringtone.add(R.raw.np72);
        arrayList_ringtone.add(R.raw.np73);
        arrayList_ringtone.add(R.raw.np74);
        arrayList_ringtone.add(R.raw.np75);
        arrayList_ringtone.add(R.raw.np76);
        arrayList_ringtone.add(R.raw.np77);
        arrayList_ringtone.add(R.raw.np78);
        arrayList_ringtone.add(R.raw.np79);
        arrayList_ringtone.add(R.raw.np80);

    }

    /**
     * Appends one row per ringtone and does not clear the list first, so it runs once per activity
     * instance; each row starts not playing, with its own position as the ringtone index.
     */
    private void modelList() {
        for (int i = 0; i < arrayList_ringtone.size(); i++) {
            arrayList_menuModelList.add(new MenuModel(arrayList_ringtoneTitle.get(i), false,
                    i, arrayList_mp3Duration.get(i),randomAndroidColor[i] ));
        }

    }

    /**
     * Clears the playing flag on every other row and then chooses among four cases using the last
     * played index and whether the player is running; the tapped row's own flag is left for the
     * adapter to set.
     */
    private void ringtonePlayer(int position) {
        for (int i=0; i<arrayList_menuModelList.size();i++){
            if (i != position){
                arrayList_menuModelList.get(i).setisPlaying(false);
            }
        }

        // The current player is released before a new one is created. Tapping the playing row
        // stops it, and the next tap on that row releases it and builds a fresh player. The first
        // tap after launch never takes the first branch, because the initial player was never
        // started.
        if (mediaPlayerIndex != position && mediaPlayer.isPlaying()) {
            // Case: another row is sounding, so the new index is recorded and that player is
            // stopped and freed before the tapped ringtone starts.
            mediaPlayerIndex = position;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, arrayList_ringtone.get(position));
            mediaPlayer.start();
        } else if (mediaPlayerIndex == position && mediaPlayer.isPlaying()) {

            // Case: same row and still playing, so this tap acts as stop; the player stays
            // allocated until the next tap on that row.
            mediaPlayer.stop();

        } else if (mediaPlayerIndex == position && !mediaPlayer.isPlaying()) {
            // Case: same row but not playing, after a stop, a pause or the clip ending, so the
            // clip restarts from its beginning in a new player.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, arrayList_ringtone.get(position));
            mediaPlayer.start();
        } else {
            // Case: a different row while nothing is sounding, for example the first tap on row 5
            // after launch, when the index is still 0.
            mediaPlayerIndex = position;
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, arrayList_ringtone.get(position));
            mediaPlayer.start();
        }

    }

    /**
     * Every row is shown as not playing when the screen returns, since onPause has paused any
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (arrayList_menuModelList !=null){
            for (int i = 0; i < arrayList_menuModelList.size(); i++) {
                arrayList_menuModelList.get(i).setisPlaying(false);
                menuAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Pausing leaves the player allocated; the next tap on the same row lands in the third case of
     * ringtonePlayer and builds a new player, so playback restarts rather than resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            arrayList_menuModelList.get(mediaPlayerIndex).setisPlaying(false);
            menuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is freed here because onPause only pauses it.
        mediaPlayer.release();
    }

    /**
     * Runs on LoadData's background thread and measures each raw file in list order, so entry i is
     * the duration of ringtone i; a list that ends up empty is not written to preferences.
     */
    private void getMp3Duration() {

        arrayList_mp3Duration = new ArrayList<>();
        for (int i = 0; i < arrayList_ringtone.size(); i++) {
            arrayList_mp3Duration.add(getRingtoneDuration(arrayList_ringtone.get(i))) ;
        }
        if (arrayList_mp3Duration.size()>0){
            saveArrayList(arrayList_mp3Duration, APP_NAME);
        }

    }

    /**
     * SneakyThrows lets checked exceptions from the metadata reader pass without a throws clause;
     * a missing duration makes Long.parseLong throw, and the exception goes to the caller.
     */
    @SneakyThrows
    private String getRingtoneDuration(int resourceId) {
        String timer = "";
        // An android.resource URI with a numeric path addresses the raw resource by its id.
        Uri uri = Uri
                .parse("android.resource://" + getPackageName() + "/raw/"+resourceId);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // The metadata key gives the duration in milliseconds as a decimal string.
        mmr.setDataSource(this, uri) ;
        timer = timerConversion(Long.parseLong(mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        mmr.release();
        return  timer;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the hours field when it is
     * zero. For example, 185000 gives 0 h, 3 min, 5 s, so "03:05"; 3725000 gives 1 h, 62 % 60 = 2
     * min, 5 s, so "01:02:05". The cast to int is exact only up to Integer.MAX_VALUE milliseconds.
     */
    public String timerConversion(long value) {
        String videoTime = "";
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = (dur % 60000 / 1000);

        if (hrs > 0) {
            videoTime = String.format("%02d:%02d:%02d", hrs, mns, scs);
        } else {
            videoTime = String.format("%02d:%02d", mns, scs);
        }
        return videoTime;
    }

    /**
     * Stores the list as one Gson JSON string under the given key; apply() writes to disk
     * asynchronously, but later reads of the same preferences object already see the new value.
     */
    public void saveArrayList(ArrayList<String> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Turns the JSON string back into an ArrayList of strings through a TypeToken, so the generic
     * type survives; Gson returns null when the key is absent, which is why onCreate checks
     * contains first.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Measures the durations away from the UI thread, then builds the list on the UI thread once
     * they are ready.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getMp3Duration();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();

            // The adapter can only be built after doInBackground has filled arrayList_mp3Duration,
            // because modelList reads one duration per row.
            initializeAdapter();
        }
    }

    /**
     * Stops any preview, then hands the row's title, raw id, duration and colour to
     * RingtoneActivity under the keys "index", "title", "ringtone", "duration" and "color".
     */
    private void transferActivity(int index) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            arrayList_menuModelList.get(index).setisPlaying(false);
            menuAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("title", arrayList_ringtoneTitle.get(index));
        bundle.putInt("ringtone", arrayList_ringtone.get(index));
        bundle.putString("duration", arrayList_mp3Duration.get(index));
        bundle.putInt("color", randomAndroidColor[index]);
        Intent intent = new Intent(MainActivity.this, RingtoneActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Shows the current MAX interstitial if one is loaded and navigates only when it closes or
     * fails to display; with no ready ad it navigates at once.
     */
    private void transferActivityWithAds(int index) {

        maxInterstitialAd = maxManager.getAd();

        if (maxInterstitialAd.isReady()){

            maxInterstitialAd.showAd();
            // The listener is set after showAd and keeps this tap's index. Navigation happens only
            // once the ad is closed or fails to show, and then a new ad is requested for a later
            // tap.
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                    // The index comes from the enclosing call, so closing the ad opens the row
                    // that was tapped.
                    transferActivity(index);

                    // The next interstitial is requested at once, so a later tap can find an ad
                    // ready.
                    maxInterstitialAd.loadAd();

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                    transferActivity(index);

                    maxInterstitialAd.loadAd();

                }
            });
        }else {
            transferActivity(index);
        }

    }

    /**
     * Opens a centred, full-width settings dialog that cannot be cancelled, with rate, share,
     * privacy and close buttons; each button dismisses the dialog after acting.
     */
    public void settingClicked(View view) {
        Dialog dialog = new Dialog(MainActivity.this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Starts from the window's current attributes so that only width, height, gravity and
        // animation are changed.
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        lp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(lp);

        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.setting_dialog, null);

        dialog.setContentView(dialogView);
        // Cancelling is switched off, so back and outside taps are ignored and only the four
        // buttons close the dialog.
        dialog.show();

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageButton imageButton_likeUs = dialog.findViewById(R.id.idLikeUs);
        ImageButton imageButton_shareUs = dialog.findViewById(R.id.idShareUs);
        ImageButton imageButton_privacy = dialog.findViewById(R.id.idPrivacyPolicy);

        ImageButton imageButtont_cancel = dialog.findViewById(R.id.idSettingCanecl);
        imageButtont_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imageButton_likeUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent marketIntent= new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id="+getPackageName()));
                startActivity(marketIntent);
                dialog.dismiss();
            }
        });

        imageButton_shareUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares the app's store page as plain text through the system chooser, titled
                // with the app name.
                ShareCompat.IntentBuilder.from(MainActivity.this)
                        .setType("text/plain")
                        .setChooserTitle(getString(R.string.app_name))
                        .setText("http://play.google.com/store/apps/details?id=" + getPackageName())
                        .startChooser();

                dialog.dismiss();

            }
        });

        imageButton_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent marketIntent= new Intent(Intent.ACTION_VIEW);
                // Opens the privacy policy address in any app that can view it, usually a browser.
                marketIntent.setData(Uri.parse(privacyPolicyURL));
                startActivity(marketIntent);
                dialog.dismiss();

            }
        });

    }


    /**
     * super is not called, so back never closes the screen directly; it always ends in the exit
     * dialog, after an ad if one is ready.
     */
    @Override
    public void onBackPressed() {

        showStartappInterstial();
    }

    /**
     * Finishes the activity only on "Yes"; "No" just closes the dialog and the user stays on the
     * list.
     */
    private void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.drawable.splashicon);
        builder.setMessage("Are you sure want to exit from app?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        MainActivity.this.finish();
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Sets up the StartApp SDK with the id from resources, turns off its splash screen, records
     * consent with the current time, and preloads one interstitial for the back button.
     */
    private void startappAdIntialize(){

        StartAppSDK.init(this, getString(R.string.startapp_Id));
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);

        startAppAd = new StartAppAd(this);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // After a failed load one more request is made, this time with no listener, so a
                // second failure is not retried.
                startAppAd.loadAd();
            }
        });

    }

    /**
     * Shows the preloaded StartApp interstitial when it is ready; the exit dialog follows when the
     * ad is hidden or not displayed, and appears at once when no ad is ready.
     */
    private void showStartappInterstial(){
        if (startAppAd.isReady()){
            startAppAd.showAd(new AdDisplayListener() {

                @Override
                public void adHidden(Ad ad) {
                    showExitDialog();
                }
                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    showExitDialog();
                }
            });

        }else {
            showExitDialog();
        }
    }
}
