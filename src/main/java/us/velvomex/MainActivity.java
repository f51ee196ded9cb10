/*
 * Screen that raises the device's audio streams to their maximum volume. onCreate wires the
 * toolbar, the boost button and six stream switches, then requests an interstitial and a banner
 * and starts the promo check. Tapping the button while off opens a progress dialog. A background
 * thread then sets each stream whose switch is checked to its maximum, animates the progress and
 * dismisses the dialog. The dismiss listener swaps the button image and shows a toast, a rating
 * dialog and another interstitial. Tapping again only resets the image and the isOn flag.
 */
package us.velvomex;

import ad.handling.AdHandler;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import prom.SerAler;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private AdHandler adHandler;
    private Toolbar toolbar;

    ImageView boostButton;
    SwitchCompat swAlarm;
    SwitchCompat swMedia;
    SwitchCompat swRingtone;
    SwitchCompat swSystem;
    SwitchCompat swVoice;
    SwitchCompat swNotification;
    String originaltext;
    ProgressDialog progressDialog;
    String addtext = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_booster);

        toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);                   // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        boostButton = findViewById(R.id.imageButton1);
        boostButton.setOnClickListener(this);

        swAlarm = findViewById(R.id.switch_alarm);
        swMedia = findViewById(R.id.switch_media);
        swRingtone = findViewById(R.id.switch_ringtone);
        swSystem = findViewById(R.id.switch_system);
        swVoice = findViewById(R.id.switch_voice);
        swNotification = findViewById(R.id.switch_notification);


        // The interstitial is requested before the banner replaces the R.id.adView placeholder.
        // SerAler then runs its download synchronously on this thread, before onCreate returns.
        adHandler = new AdHandler(this);
        adHandler.showInterstitial();
        adHandler.showBanner(findViewById(R.id.adView));
        new SerAler().prepare(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_battery_booster, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            // The menu_settings item opens this app's own store page through a market: URI, the
            // same target the rating dialog uses.
            String url = "market://details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton1:
                // isOn is set true right after the thread starts, not when boosting ends, so a
                // second tap during a run takes the else branch.
                if (!isOn) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMax(100);
                    progressDialog.setProgress(0);
                    // Because the dialog cannot be cancelled, it closes only through dismiss() at
                    // the end of the worker thread, which is what triggers the listener below.
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Getting AudioManager");
                    progressDialog.show();
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            boostButton.setImageResource(R.drawable.button2);
                            Toast.makeText(MainActivity.this, "Volume boosted!", Toast.LENGTH_SHORT).show();

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
                            alertBuilder.setTitle("Rate this app!");
                            alertBuilder.setMessage("Support us and give this app 5 stars!");
                            alertBuilder.setPositiveButton("Give 5 stars", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url = "market://details?id=" + getPackageName();
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            });
                            AlertDialog alert = alertBuilder.create();
                            alert.show();

                            // Each completed boost requests another interstitial after the rating
                            // dialog is shown.
                            adHandler.showInterstitial();
                        }
                    });
                    new Thread(new Runnable() {
                        public void run() {
                            int i = 0;
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            // Stream numbers 0 to 6 are walked directly. Each of the six named
                            // stream constants is skipped when its switch is off, and any number
                            // in that range that matches none of them is raised without a check.
                            for(int stream=0;stream<7;stream+=1){
                                if (stream == AudioManager.STREAM_ALARM && !swAlarm.isChecked())
                                    continue;
                                else if (stream == AudioManager.STREAM_MUSIC && !swMedia.isChecked())
                                    continue;
                                else if (stream == AudioManager.STREAM_RING && !swRingtone.isChecked())
                                    continue;
                                else if (stream == AudioManager.STREAM_SYSTEM && !swSystem.isChecked())
                                    continue;
                                else if (stream == AudioManager.STREAM_VOICE_CALL && !swVoice.isChecked())
                                    continue;
                                else if (stream == AudioManager.STREAM_NOTIFICATION && !swNotification.isChecked())
                                    continue;
                                int maxVolume = audioManager.getStreamMaxVolume(stream);
                                // Flags value 0 sets the volume without showing the volume panel
                                // or playing a sound.
                                audioManager.setStreamVolume(stream, maxVolume,0);
                                System.out.println(audioManager.getStreamMaxVolume(stream));
                            }
                            // i steps by 2 from 2 up to 102, for 51 passes of about 50 ms each.
                            // With the extra 300 ms at 40 and 220 ms at 80, this comes to about
                            // 3.07 s. The last pass sets progress to 102, above the maximum of 100
                            // given to the dialog.
                            while (i <= 100) {
                                i+=2;
                                // At 40 the worker pauses and then switches the dialog message on
                                // the UI thread. At 80 it only pauses.
                                switch (i) {
                                    case 40:
                                        try {
                                            Thread.sleep(300);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.setMessage("Setting volumes");
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 80:
                                        try {
                                            Thread.sleep(220);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                }
                                progressDialog.setProgress(i);
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The loop always exits with i at 102, so this branch always runs. It
                            // closes the dialog about 2.1 s after the progress fills, which fires
                            // the dismiss listener.
                            if (i >= 100) {
                                try {
                                    Thread.sleep(2100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                progressDialog.dismiss();
                            }
                        }
                    }).start();

                    isOn = true;
                } else {
                    // Turning off only restores the image; the volumes stay where the worker set
                    // them.
                    boostButton.setImageResource(R.drawable.button1);
                    isOn = false;
                }
                break;
        }
    }

    /**
     * Starts false, so the first tap runs a boost.
     */
    boolean isOn;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
