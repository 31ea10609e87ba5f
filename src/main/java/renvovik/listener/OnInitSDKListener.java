/*
 * Reports whether SDK initialization succeeded or failed with an exception.
 */
package renvovik.listener;

/**
 * SDK初始化结果回调
 */
public interface OnInitSDKListener {
    void onInitialized();

    void onError(Exception exception);
}
