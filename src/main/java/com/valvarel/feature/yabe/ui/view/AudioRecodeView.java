/*
 * A full-screen popup that records a voice clip to an MP3 file and a parallel PCM file, shows the
 * elapsed time and an input-level icon, and reports each kept clip to a RecordFinishedListener.
 * show checks storage, displays the popup and starts both recorders. Two runnables on the shared
 * handler then refresh the duration each second and poll the level every 200 ms. Recording ends
 * through finishRecording, through the ticker at the 60 second limit, or through a recorder
 * callback. Each ending releases the recorders.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.valvarel.feature.yabe.utils.MP3Recorder;
import com.valvarel.feature.yabe.utils.PcmRecorder;
import com.valvarel.feature.yabe.utils.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AudioRecodeView extends PopupWindow implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private Context context;
    /**
     * Static, so a ceiling recalibrated by one instance carries over to later instances; the value
     * 2600 also marks that no recalibration has happened yet.
     */
    private static int maxAmplitude = 2600;

    private LayoutInflater inflater;
    private View contentRoot;
    private ImageView iconView;
    private TextView statusView;
    private TextView tipView;
    private String voicePath;

    private MP3Recorder mp3Recorder;
    private PcmRecorder pcmRecorder;
    private RecordFinishedListener listener;
    private View anchorView;
    private long startTime;
    private long stopTime;
    private long durationMs;
    /**
     * Duration is counted and shown in whole seconds, and the level poller runs at a fifth of this
     * interval, every 200 ms.
     */
    private final int tickMs = 1000;
    private AmplitudePoller amplitudePoller;
    private DurationTicker ticker;
    private boolean discard;
    private final int maxDurationMs = 60 * tickMs;
    private final int STATE_IDLE = 0;
    volatile int amplitude;
    private int displayedAmplitude;
    private final int STATE_RECORDING = 1;
    /**
     * While this is true, the poller sends no level messages and the ticker skips its duration
     * refresh; updateDurationText sets it back to false.
     */
    private volatile boolean cancelled = false;
    private final int STATE_START = 0X02;
    /**
     * One handler carries both runnables and the message kinds 0, 1 and 2; AudioRecodeHandler
     * receives the messages.
     */
    private Handler handler = new AudioRecodeHandler(this);
    private int state;
    private String extension = ".mp3";

    public AudioRecodeView(Context context) {
        super(context);
        discard = false;
        this.context = context;
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Sized to the whole display and later shown centred, so the overlay covers the screen.
        setHeight(displayMetrics.heightPixels);
        setWidth(displayMetrics.widthPixels);
        if (inflater == null) {
            this.inflater = LayoutInflater.from(this.context);
        }
        this.contentRoot = inflater.inflate(R.layout.audio_record_new, null);
        setContentView(contentRoot);
        this.iconView = (ImageView) contentRoot.findViewById(R.id.iv_icon);
        this.statusView = (TextView) contentRoot.findViewById(R.id.tv_recode_status);
        this.tipView = (TextView) contentRoot.findViewById(R.id.tv_action_remind);
        ticker = new DurationTicker();
        amplitudePoller = new AmplitudePoller();
        setOutsideTouchable(false);
        // Not touchable and without a background, so touches go to the window underneath while
        // recording.
        setTouchable(false);
        setBackgroundDrawable(null);
        applyTheme();
    }

    class AmplitudePoller implements Runnable {
        @Override
        public void run() {
            // Reads the current level, then asks the handler for a message 2 update unless
            // recording is cancelled.
            amplitude = (int) getNormalizedAmplitude();
            int stepMs = 30;
            if (!cancelled) {
                handler.sendEmptyMessage(2);
            }
            // When the level falls, the shown level is walked down one step per message, 30 ms
            // apart. Going from 4 to 1 sends levels 3, 2 and 1 after 30, 60 and 90 ms. A rising
            // level is shown at once.
            if (displayedAmplitude > amplitude) {
                int count = 1;

                // step the displayed level down one message at a time
                while (displayedAmplitude != amplitude) {
                    --displayedAmplitude;
                    // When cancelled, the loop still decrements so that it ends, but it sends
                    // nothing.
                    if (cancelled) {
                        continue;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = displayedAmplitude;
                    AudioRecodeView.this.handler.sendMessageDelayed(msg, (count++) * stepMs);
                }
            } else {
                displayedAmplitude = amplitude;
            }
            // Reposts itself every 200 ms until the ticker has counted the full minute.
            if (durationMs < maxDurationMs) {
                AudioRecodeView.this.handler.postDelayed(this, tickMs / 5);
            } else {
                AudioRecodeView.this.handler.removeCallbacks(this);
            }
        }
    }

    /**
     * Levels 0 to 5 pick the first six indicator images; any other value, including negatives and
     * levels above 5, shows the seventh.
     */
    private final void setVolumeIcon(int level) {
        switch (level) {
            case 0:
                iconView.setImageDrawable(
                        getContentView().getResources().getDrawable(R.drawable.recording_recording_indicator_voice_1));
                break;
            case 1:
                iconView.setImageDrawable(
                        getContentView().getResources().getDrawable(R.drawable.recording_recording_indicator_voice_2));
                break;
            case 2:
                iconView.setImageDrawable(
                        getContentView().getResources().getDrawable(R.drawable.recording_recording_indicator_voice_3));
                break;
            case 3:
                iconView.setImageDrawable(
                        getContentView().getResources().getDrawable(R.drawable.recording_recording_indicator_voice_4));
                break;
            case 4:
                iconView.setImageDrawable(
                        getContentView().getResources().getDrawable(R.drawable.recording_recording_indicator_voice_5));
                break;
            case 5:
                iconView.setImageDrawable(
                        getContentView().getResources().getDrawable(R.drawable.recording_recording_indicator_voice_6));
                break;
            default:
                iconView.setImageDrawable(
                        getContentView().getResources().getDrawable(R.drawable.recording_recording_indicator_voice_7));
                break;
        }
    }

    // lets the handler update the level icon
    static void showVolumeLevel(AudioRecodeView view, int level) {
        view.setVolumeIcon(level);
    }

    private void saveRecord(String voicePath, long durationMs) {
        // A save needs both a listener and a pending path. Clearing voicePath afterwards prevents
        // a second save of the same clip and makes the next startRecording create a new file name.
        if (listener != null && this.voicePath != null) {
            VoiceRecordInfo recordInfo = new VoiceRecordInfo();
            recordInfo.voicePath = voicePath;
            // Whole seconds, truncated: 4,999 ms is reported as 4.
            recordInfo.voiceDur = (int) (durationMs / 1000);
            listener.onRecordFinished(recordInfo);
            this.voicePath = null;
        }
    }

    class DurationTicker implements Runnable {

        @Override
        public void run() {
            long MS_MONITOR_AUDIO_DURATION = 1000;
            // The limit test runs before the update, so the tick that first reaches 60,000 ms only
            // records it; the following tick finishes and saves the clip.
            if (durationMs < maxDurationMs) {
                // Elapsed time is floored to whole seconds; for example, 2,730 ms becomes 2,000.
                durationMs = (System.currentTimeMillis() - startTime) / tickMs * tickMs;
                if (!cancelled) {
                    setState(state);
                }
                handler.postDelayed(this, MS_MONITOR_AUDIO_DURATION);
            } else {
                handler.removeCallbacks(this);
                // Clamped so the saved length is exactly 60 seconds even if the tick ran late.
                durationMs = maxDurationMs;
                releaseRecorders();
                saveRecord(voicePath, durationMs);
                setState(3);
            }
        }
    }

    public void setListener(RecordFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Both runnables are removed first, so no tick or level poll runs after the recorders are
     * released.
     */
    public void finishRecording(boolean isCancel) {
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(amplitudePoller);
        // A cancel dismisses the popup and releases the recorders without saving.
        if (isCancel) {
            setState(3);
            releaseRecorders();
        } else {
            stopTime = System.currentTimeMillis();
            durationMs = stopTime - startTime;
            // Under one second, the popup stays up showing the too-short message, and the state is
            // set directly to 3. A single message 0 is queued one second later, replacing any
            // pending one; show removes it if recording restarts first.
            if (durationMs < tickMs) {
                showTooShort();
                releaseRecorders();
                state = 3;
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                }
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessageDelayed(msg, (long) 1000);
            } else if (durationMs > ((long) maxDurationMs)) {
                setState(3);
                releaseRecorders();
            } else {
                setState(3);
                releaseRecorders();
                saveRecord(voicePath, durationMs);
            }
        }
    }

    /**
     * Only states 2, 3 and 4 have side effects: 2 refreshes the duration text, while 3 and 4
     * dismiss the popup. Other values are only stored.
     */
    private void setState(int state) {
        this.state = state;
        switch (this.state) {
            case 2:
                updateDurationText();
                break;
            case 3:
                dismissAfterStop();
                break;
            case 4:
                dismissAfterError();
                break;
        }
    }

    private void showToast(int text) {
        CommonUtils.showToast(this.context, text);
    }

    private void startRecording() {
        // A path left over from a clip that was not saved is reused; after a save the path is
        // null, so a new one is created.
        if (TextUtils.isEmpty(voicePath)) {
            voicePath = createOutputPath();
        }
        FileUtils.createFileIfMissing(new File(voicePath));
        if (mp3Recorder == null) {
            // Recorders are created lazily with the same path and the argument 16000; the PCM file
            // is the MP3 path with .pcm appended.
            mp3Recorder = new MP3Recorder(voicePath, 16000);
        }
        if (pcmRecorder == null) {
            pcmRecorder = new PcmRecorder(voicePath + ".pcm", 16000);
        }
        mp3Recorder.startRecording();
        pcmRecorder.startRecording();
        setState(2);
        startTime = System.currentTimeMillis();
        // Duration is reset before the ticker and poller are posted, since both read it on their
        // first run.
        durationMs = 0;
        handler.post(ticker);
        handler.post(amplitudePoller);
    }

    private void releaseRecorders() {
        if (mp3Recorder != null) {
            // Each recorder is stopped unless discard is set, then dropped so that the next
            // startRecording builds fresh ones.
            if (!discard) {
                mp3Recorder.stopRecording();
            }
            mp3Recorder.resumeRecording();
            mp3Recorder = null;
        }

        if (pcmRecorder != null) {
            if (!discard) {
                pcmRecorder.stopRecording();
            }
            pcmRecorder = null;
        }
    }

    public interface RecordFinishedListener {
        void onRecordFinished(VoiceRecordInfo recordInfo);
    }

    private String createOutputPath() {
        StringBuilder stringBuilder = new StringBuilder();
        // A .nomedia file in the audio folder keeps the media scanner from listing the clips; if
        // creating it fails, the error is only logged.
        File file =
                new File(AndroidUtils.getExternalStoragePath() + StoragePaths.rootDir + "audio/.nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Names the clip by the current time in milliseconds plus the .mp3 extension, inside the
        // same audio folder.
        stringBuilder.append(AndroidUtils.getExternalStoragePath()).append(StoragePaths.rootDir)
                .append("audio/").append(System.currentTimeMillis()).append(extension);
        return stringBuilder.toString();
    }

    private void showTooShort() {
        iconView.setImageDrawable(
                getContentView().getResources().getDrawable(R.drawable.recording_timer_indicator));
        statusView.setText(R.string.voice_speek_tooshort);
        tipView.setVisibility(View.GONE);
    }

    private void dismissAfterStop() {
        dismiss();
    }

    private void dismissAfterError() {
        dismiss();
    }

    private void applyTheme() {
        contentRoot.findViewById(R.id.ll_panel).setBackgroundDrawable(
                getContentView().getResources().getDrawable(R.drawable.recording_background));
        statusView.setTextColor(
                getContentView().getResources().getColor(R.color.recording_overlay_state_textcolor));
        tipView.setTextColor(
                getContentView().getResources().getColor(R.color.recording_overlay_tips_textcolor));
    }

    /**
     * Returns a level of at least 0, or 0 when no MP3 recorder is active.
     */
    public final double getNormalizedAmplitude() {
        double result = 0.0D;
        if (mp3Recorder != null) {
            int rawAmplitude = mp3Recorder.getStatus();
            // recalibrate the default ceiling once from the first usable sample
            if (rawAmplitude > 0 && rawAmplitude < maxAmplitude && rawAmplitude > 100 && maxAmplitude == 2600) {
                maxAmplitude = rawAmplitude * 10 / 7;
            }
            double ratio = (double) (rawAmplitude / maxAmplitude);
            if (!(ratio < 0.0D)) {
                result = ratio;
            }
        }
        return result;
    }

    public void show(View anchor) {
        // Recording needs mounted external storage and free space; otherwise only a toast is shown
        // and nothing starts.
        if (!FileUtils.isExternalStorageMounted()) {
            showToast(R.string.pls_insert_sdcard);
        } else if (!AndroidUtils.hasFreeSpace()) {
            showToast(R.string.have_no_enough_external_space);
        } else {
            // Drops any message 0 still pending from a too-short attempt before showing again.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            anchorView = anchor;
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
            // State 1 has no side effect in setState, and startRecording moves the state on to 2.
            if (state != STATE_RECORDING) {
                setState(STATE_RECORDING);
            }
            startRecording();
        }
    }

    public static class VoiceRecordInfo implements Serializable {
        public int voiceDur;
        public String url;
        private static final long serialVersionUID = -8097606079408831079L;
        public String voicePath;
    }

    public int getState() {
        return state;
    }

    public void updateDurationText() {
        cancelled = false;
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.move_here_to_cancel);
        // Elapsed milliseconds, capped at the 60 second limit.
        long currentMs = System.currentTimeMillis() - startTime;
        long seconds = currentMs;
        if (currentMs > maxDurationMs) {
            seconds = maxDurationMs;
        }
        final DateFormat dateFormat = new SimpleDateFormat("m:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The start time rounded down to a whole day is added. Because m:ss in UTC ignores whole
        // days, the text shows only the elapsed time; for example, 75,000 ms shows 1:15.
        final Date date = new Date(seconds + startTime / 24 / 1000 / 60 / 60 * 1000 * 60 * 60 * 24);
        final String duration = dateFormat.format(date);
        statusView.setText(duration);
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        this.showToast(R.string.voice_record_err);
        this.releaseRecorders();
        this.setState(4);
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Any info event also releases the recorders and dismisses the popup, with no toast and no
        // save.
        this.releaseRecorders();
        this.setState(4);
    }

    /**
     * Makes the content focusable so that AudioRecodeKeyListener can receive key events.
     */
    public void enableKeyInput() {
        contentRoot.setFocusable(true);
        tipView.setFocusable(true);
        statusView.setFocusable(true);
        contentRoot.setOnKeyListener(new AudioRecodeKeyListener(this));
    }
}
