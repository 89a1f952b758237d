/*
 * Receives iFlytek speech recognition callbacks for SubmitPostActivity. Only onResult acts: it
 * appends each recognized piece of text to contentEditText and ends voice input on the last piece.
 * Errors and the other events are ignored, so finishVoiceInput is not called after an error.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;

import com.valvarel.feature.yabe.utils.SpeechResultParser;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SubmitPostVoiceRecognizerListener implements RecognizerListener {
    final SubmitPostActivity activity;

    SubmitPostVoiceRecognizerListener(SubmitPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(SpeechError error) {

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        String text = SpeechResultParser.extractText(result
                .getResultString());
        // Partial results arrive in order and are appended, not replaced, so the text builds up
        // piece by piece.
        activity.contentEditText.append(text);
        if (isLast) {
            activity.finishVoiceInput();
        }
    }

    @Override
    public void onVolumeChanged(int value) {

    }
}
