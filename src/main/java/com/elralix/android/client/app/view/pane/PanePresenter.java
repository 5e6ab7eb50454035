/*
 * Operations a drawer pane exposes for setup, reset, refresh, showing and visibility checks.
 */
package com.elralix.android.client.app.view.pane;

public interface PanePresenter {
    void setUpPane();
    void resetPane();
    void refreshPane();
    void showPane(boolean fastTransition);
    boolean isPaneShown();
}
