/*
 * Shows a timer-finished alert over the lock screen, vibrating and playing the default alarm sound
 * for about three seconds. onCreate sets up lock screen and screen-on behaviour and binds views,
 * then initProcess reads the message and id from the intent and calls playAlarmSound, which starts
 * vibration and playback and schedules stopAlarmProcess three seconds later. The shared
 * mMediaPlayer and audioManager are released and nulled by stopAlarmProcess, which OK, back,
 * destroy, the timer and onNewIntent all call, so it has to cope with a player that is already
 * gone.
 */
package br.com.cytavel.aa.activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.WindowManager;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.HomeActivity;
import br.com.cytavel.aa.utils.AppConstant;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

public class StopAlarmActivity extends Activity {
    /**
     * Key of the int extra holding the alarm id, read only when the message extra is present.
     */
    public static String ALARM_ID = "alarmID";
    private static String ALARM_MESSAGE = "message";
    private static String RUNNING_ALARMS_LIST = "RUNNING_ALARMS_LIST";
    @BindView(R.id.tv_timer_name)
    AppCompatTextView tv_timer_name;
    @BindView(R.id.btn_ok)
    AppCompatButton btn_ok;
    private int alarm_id = 0;
    MediaPlayer mMediaPlayer;

    private AudioManager audioManager;
    private Bundle extras;
    private Vibrator vibrator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // API 27 and later use the Activity methods; older versions fall back to the equivalent
        // window flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.stop_alarm_layout);
        ButterKnife.bind(this);
        // Touches outside the window do not close the alert, so only OK or back dismiss it.
        setFinishOnTouchOutside(false);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initProcess(getIntent());
    }

    private void initProcess(Intent intent) {
        extras = intent.getExtras();
        if(extras != null) {
            if (extras.containsKey(AppConstant.receiver_extras)) {
                String alarmMessage = extras.getString(AppConstant.receiver_extras);
                // Without the receiver_extras key the text keeps its layout value and alarm_id
                // keeps its previous value, 0 at first.
                tv_timer_name.setText(alarmMessage + " finished");
                alarm_id = extras.getInt(ALARM_ID);
            }
        }
        // The sound plays even when the intent carries no extras.
        playAlarmSound();
    }

    @OnClick(R.id.btn_ok)
    public void okClick() {
        // OK goes through onBackPressed so it gets the same stop and task-root handling.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping here releases the player even when the activity closes without OK or back.
        stopAlarmProcess();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        stopAlarmProcess();
        // When this is the only activity in its task, HomeActivity is opened in its place instead
        // of leaving an empty task.
        if(isTaskRoot()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The player is stopped while it is still playing, and released in any case.
     */
    private void stopAlarmProcess() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            // Nulling the player turns later calls into no-ops and makes playAlarmSound create a
            // fresh one.
            mMediaPlayer = null;
            audioManager = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void playAlarmSound() {
        if(vibrator != null) {
            // 3000 ms of vibration, matching the three-second playback window scheduled below.
            vibrator.vibrate(3000);
        }

        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // After stopAlarmProcess the player is null, so each run of initProcess gets a new
        // instance.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }

        try {
            // Data source failures are only logged; the prepare below then fails and is caught
            // there.
            mMediaPlayer.setDataSource(this, alert);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (audioManager != null) {
            try {
                // Raises the device alarm stream to its maximum without the feedback sound or
                // vibration; nothing here restores the earlier volume.
                final int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                // If the alarm volume still reads 0 after the change, the player is never prepared
                // or started.
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The stop timer is scheduled even when playback did not start.
        playSoundForXSeconds(3);
    }

    private void playSoundForXSeconds(int sec) {
        // Created on the UI thread, so the stop runs there; sec 3 gives a 3000 ms delay. If the
        // activity is gone by then, mMediaPlayer is null and the run does nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    stopAlarmProcess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, sec * 1000);
    }

    /**
     * A newly delivered intent reruns the setup with a new player, so its message shows and the
     * sound replays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        stopAlarmProcess();
        initProcess(intent);
    }
}
