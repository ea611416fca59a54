/*
 * Callback with a single no-argument method for the share action.
 */
package io.vov.vitamio.widget;

/**
 * 点击分享相应业务逻辑
 */

public interface OnShareListener {

    void onShare();
}
