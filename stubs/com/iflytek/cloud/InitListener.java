// Stand-in for the iFlytek speech SDK (not served): recognizes the text set on SpeechRecognizer.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
