package com.misatia.prettydaily.view;

/**
 * Hears which tab of the author list's tab bar was chosen.
 */
public interface OnTabBtnListener {
	void onAllSelected();

	void onFollowingSelected();

	void onNotFollowingSelected();

	void onSearchSelected();
}
