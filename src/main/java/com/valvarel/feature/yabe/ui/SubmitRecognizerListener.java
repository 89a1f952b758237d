/*
 * Receives speech recognition results for SubmitActivity. Each partial or final result string is
 * turned into text by SpeechResultParser and appended to the content field, and the final result
 * also calls finishRecognition. Volume, event, error and begin or end of speech callbacks are
 * ignored, so a recognition error never reaches finishRecognition from here.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;

import com.valvarel.feature.yabe.utils.SpeechResultParser;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * SubmitActivity 中 RecognizerListener，将识别结果追加到输入框
 */
class SubmitRecognizerListener implements RecognizerListener {

    final SubmitActivity activity;

    SubmitRecognizerListener(SubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech()
    {
    }

    @Override
    public void onEndOfSpeech()
    {
    }

    @Override
    public void onError(SpeechError error)
    {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle msg)
    {
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast)
    {
        String text = SpeechResultParser.extractText(results.getResultString());
        // Appending keeps the earlier text, so successive results add up in order rather than
        // replacing each other.
        activity.contentEdit.append(text);

        // last result: recognition is done
        if (isLast) {
            activity.finishRecognition();
        }
    }

    @Override
    public void onVolumeChanged(int volume)
    {
    }
}
