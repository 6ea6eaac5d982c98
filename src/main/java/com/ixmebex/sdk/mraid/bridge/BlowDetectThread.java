/*
 * Samples the microphone on its own thread and reports a rough loudness figure to the ad's page as
 * blow events. The constructor sizes and creates the AudioRecord. run records until stopDetect
 * clears the flag, then stops and releases the recorder.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class BlowDetectThread extends Thread {
    private int bufferSize = 100;
    private int sampleRate = 8000;
    private AudioRecord recorder;
    private int frameCount = 1;
    private boolean recording = false;
    final MraidController host;


    public BlowDetectThread(MraidController host) {
        super();
        this.host = host;
        // The buffer takes the platform minimum for 8000 Hz mono 16-bit PCM, replacing the default
        // of 100.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
    }

    void stopDetect() {
        recording = false;
    }

    @Override
    public void run() {
        try {
            recorder.startRecording();

            recording = true;
            byte[] buffer = new byte[bufferSize];

            // stopDetect only clears this flag, so the loop ends after the current 20 ms sleep and
            // read have finished.
            while (recording) {
                frameCount++;
                sleep(20);
                int r = recorder.read(buffer, 0, bufferSize);
                int v = 0;
                for (int j = 0; j < buffer.length; j++) {
                    v += (buffer[j] * buffer[j]);
                }
                // summed square of the samples divided by the read count, reported as blow strength
                host.lastAccuracy = v / (r + 1);

                // Events are posted only while the controller has a handler set.
                if (host.handler != null) {
                    String hxStr = "javascript:if (typeof sdkDeviceInfo != 'undefined') {sdkDeviceInfo.fireEvent('blow',{ \"type\":\"blow\",value:\""
                            + host.lastAccuracy + "\"})}";
                    host.postMessage(hxStr);
                }
            }


            recorder.stop();
            recorder.release();
            bufferSize = 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
