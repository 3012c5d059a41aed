/*
 * Popup contract: supply the full popup view and the inner view that animations act on.
 */
package com.fenlaren.driver.popup;

import android.view.View;

public interface BasePopup {

	public View getPopupView();

	public View getAnimaView();
}
