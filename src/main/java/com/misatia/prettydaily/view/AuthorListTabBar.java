/*
 * Horizontal tab bar for an author list with All, Following, Not following and Search buttons,
 * tagged 1 to 4. A click reads the tag and routes through selectTab, which restyles the chosen tab
 * and notifies the OnTabBtnListener. The Following and Not following tabs first require a
 * logged-in user and otherwise open the login dialog. Callers put counts into the tab labels and
 * can hide the search button.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.PrettyDailyApp;

public class AuthorListTabBar extends LinearLayout implements View.OnClickListener {
	private LinearLayout tabBar;
	private RelativeLayout allBtn;
	private RelativeLayout followingBtn;
	private RelativeLayout notFollowingBtn;
	private RelativeLayout searchBtn;
	private TextView allText;
	private TextView followingText;
	private TextView notFollowingText;
	private OnTabBtnListener tabListener;

	public AuthorListTabBar(Context context) {
		super(context);
		init();
	}

	public AuthorListTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AuthorListTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		inflate(getContext(), R.layout.widget_author_list_tabbar, this);

		tabBar = (LinearLayout) findViewById(R.id.widget_tabbar);
		allBtn = (RelativeLayout) findViewById(R.id.list_author_tab_all);
		followingBtn = (RelativeLayout) findViewById(R.id.list_author_tab_following);
		notFollowingBtn = (RelativeLayout) findViewById(R.id.list_author_tab_not_following);
		searchBtn = (RelativeLayout) findViewById(R.id.list_author_tab_search);

		allText = (TextView) findViewById(R.id.list_author_tab_all_text);
		followingText = (TextView) findViewById(R.id.list_author_tab_following_text);
		notFollowingText = (TextView) findViewById(R.id.list_author_tab_not_following_text);

		// These tags are the tab types that onClick passes to selectTab, so they must match its
		// case values.
		allBtn.setTag(1);
		followingBtn.setTag(2);
		notFollowingBtn.setTag(3);
		searchBtn.setTag(4);

		allBtn.setOnClickListener(this);
		followingBtn.setOnClickListener(this);
		notFollowingBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		// init
		allBtn.setSelected(true);
	}

	/**
	 * Unknown tab types match no case and do nothing. Tab 4 only notifies the listener and leaves
	 * the current selection as it is, since search is never marked selected.
	 */
	public void selectTab(int tabType) {
		switch (tabType) {
		case 1:
			resetTabs();
			allBtn.setSelected(true);
			allText.setTextAppearance(getContext(),
					R.style.TabButtonTextSelectedStyle);
			if (tabListener != null)
				tabListener.onAllSelected();
			break;
		case 2:
			// When logged out, the dialog is shown and the previously selected tab keeps its
			// selection and style; the listener is not called.
			if (!PrettyDailyApp.isLoggedIn()) {
				LoginDialog.create(getContext()).show();
				break;
			}
			resetTabs();
			followingBtn.setSelected(true);
			followingText.setTextAppearance(getContext(),
					R.style.TabButtonTextSelectedStyle);
			if (tabListener != null)
				tabListener.onFollowingSelected();
			break;
		case 3:
			if (!PrettyDailyApp.isLoggedIn()) {
				LoginDialog.create(getContext()).show();
				break;
			}
			resetTabs();
			notFollowingBtn.setSelected(true);
			notFollowingText.setTextAppearance(getContext(),
					R.style.TabButtonTextSelectedStyle);
			if (tabListener != null)
				tabListener.onNotFollowingSelected();
			break;
		case 4:
			if (tabListener != null)
				tabListener.onSearchSelected();
			break;
		}
	}

	/**
	 * Clears selection and the selected text style on the three list tabs; the search button is
	 * not touched.
	 */
	public void resetTabs() {
		allBtn.setSelected(false);
		followingBtn.setSelected(false);
		notFollowingBtn.setSelected(false);

		allText.setTextAppearance(getContext(), R.style.TabButtonTextStyle);
		followingText.setTextAppearance(getContext(),
				R.style.TabButtonTextStyle);
		notFollowingText.setTextAppearance(getContext(),
				R.style.TabButtonTextStyle);
	}

	public RelativeLayout getAllBtn() {
		return allBtn;
	}

	public RelativeLayout getFollowingBtn() {
		return followingBtn;
	}

	public RelativeLayout getNotFollowingBtn() {
		return notFollowingBtn;
	}

	/**
	 * Every button registered in init carries an Integer tag, so the cast holds for clicks coming
	 * from this bar.
	 */
	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	/**
	 * For a count of 12 the label reads 全部(12).
	 */
	public void setAllBtnText(int count) {
		allText.setText("全部(" + count + ")");
	}

	public void setFollowingBtnText(int count) {
		followingText.setText("已關注(" + count + ")");
	}

	public void setNotFollowingBtnText(int count) {
		notFollowingText.setText("未關注(" + count + ")");
	}

	public void setOnTabBtnListener(OnTabBtnListener listener) {
		tabListener = listener;
	}
	
	/**
	 * GONE also frees the button's space in the layout, unlike INVISIBLE.
	 */
	public void setShowSearchBtn(boolean show) {
		if (show) {
			searchBtn.setVisibility(VISIBLE);
		} else {
			searchBtn.setVisibility(GONE);
		}
	}
}
