package com.misatia.prettydaily.view;

/**
 * Hears that the user has logged in or out.
 */
public interface LoginStateListener {
	void onLoginStateChanged();
}
