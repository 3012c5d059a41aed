/*
 * Shares one TextToSpeech engine across the app: getInstance creates the singleton with the
 * application context, init starts the engine once, onInit switches it to Chinese on success, and
 * startSpeaking does nothing until init has been called.
 */
package com.fenlaren.driver.utils.naviutil;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统TextToSpeech）
 */
public class TTSController implements TextToSpeech.OnInitListener {

    private static TTSController ttsManager;
    private Context mContext;
    private TextToSpeech mTts;

    private TTSController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static TTSController getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }

    public void init() {
        if (mTts == null) {
            mTts = new TextToSpeech(mContext, this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            mTts.setLanguage(Locale.CHINA);
        }
    }

    /**
     * 播报文字
     */
    public void startSpeaking(String text) {
        if (mTts != null) {
            // QUEUE_FLUSH drops queued and current speech, so the newest text is heard at once.
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "cfw");
        }
    }
}
