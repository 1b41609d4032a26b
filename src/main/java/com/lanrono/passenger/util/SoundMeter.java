/*
 * Records the microphone into an AMR narrowband file through at most one MediaRecorder, and reads
 * its level while recording. start builds the recorder and stop ends and releases it. Both
 * amplitude getters return 0 while no recorder exists, and mEMA keeps the smoothed level between
 * calls.
 */
package com.lanrono.passenger.util;

import android.media.MediaRecorder;

/**
 * 录音器：把麦克风录成 AMR 文件，录音中可读当前音量
 */
public class SoundMeter {

    /**
     * getMaxAmplitude 最大 32767，除以它得到 0 到约 12 的音量
     */
    private static final double EMA_FILTER = 0.6;
    /**
     * 32767 / 2700 is about 12.1, so a peak of 27000 reads as 10.0.
     */
    private static final double AMPLITUDE_SCALE = 2700.0;

    private MediaRecorder mRecorder = null;
    private double mEMA = 0.0;

    /**
     * 开始录音，写到 path（AMR 格式）
     */
    public void start(String path) {
        if (mRecorder != null) {
            return;
        }
        try {
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, file, prepare, start. On
            // any failure the recorder is released, so a later start can try again.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
            mEMA = 0.0;
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * 停止录音，文件写完
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                // stop throws when nothing has been recorded yet. release still runs afterwards,
                // so the recorder is freed either way.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            release();
        }
    }

    private void release() {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder = null;
        }
    }

    /**
     * 当前音量，约 0 到 12；没在录音时为 0
     */
    public double getAmplitude() {
        if (mRecorder != null) {
            try {
                return mRecorder.getMaxAmplitude() / AMPLITUDE_SCALE;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 平滑后的音量
     */
    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Weights the new reading 0.6 and the old value 0.4. Starting from 0, two readings of 5
        // give 3.0 and then 4.2.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
}
