/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: the error
 * type handed to SynthesizerListener.onCompleted (null when the line was spoken).
 */
package com.iflytek.cloud;

/**
 * The SDK's SpeechError carries an error code and a description; this stub has neither.
 */
public class SpeechError extends Exception {
}
