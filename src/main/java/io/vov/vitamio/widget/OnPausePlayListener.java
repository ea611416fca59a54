/*
 * Callback that reports a pause or play change through one boolean.
 */
package io.vov.vitamio.widget;

/**
 * 暂停/播放接口
 */

public interface OnPausePlayListener {

    void PausePlay(boolean isPause);

}
