// Stand-in for the iFlytek speech SDK (not served): recognizes the text set on SpeechRecognizer.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
