/*
 * Callback contract reporting compression progress as a percentage, success with input and output
 * paths plus elapsed time, or failure with a message.
 */
package com.calbedor.mobileediting.VideoCompressor.video;

public interface VideoCompressListener {

    void onProgress(int percent);

    void onSuccess(String inputPath, String outputPath, long totalTime);

    void onFail(String failMsg);
}
