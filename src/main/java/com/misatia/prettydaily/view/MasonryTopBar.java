/*
 * Lays out a left icon, a horizontally scrolling row of tab views that takes the remaining width,
 * and a right icon. addTab only records a title and tag; the TextViews are built on the first
 * selection, so tabs added after that are not shown. Selecting a tab restyles the previous and new
 * tabs and passes the new view to the tab listener.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.prettydaily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs between two icons. Tabs are added first and built together; selecting a
 * tab, by a tap or by the code, hands it to the tab listener, which reads the tab's tag.
 */
public class MasonryTopBar extends LinearLayout implements View.OnClickListener {
	protected ImageView leftIcon;
	protected ImageView rightIcon;
	private LinearLayout tabs;
	private final List<String[]> addedTabs = new ArrayList<String[]>();
	/**
	 * The index that commitTabs selects. If it is out of range, nothing is selected.
	 */
	private int defaultSelectedIndex = 0;
	/**
	 * Stays -1 until a tab has been selected.
	 */
	private int selectedIndex = -1;
	private View.OnClickListener tabListener;

	public MasonryTopBar(Context context) {
		super(context);
		init();
	}

	public MasonryTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.color.white);
		leftIcon = new ImageView(getContext());
		rightIcon = new ImageView(getContext());
		HorizontalScrollView scroller = new HorizontalScrollView(getContext());
		scroller.setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(getContext());
		scroller.addView(tabs);
		addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// A width of 0 with weight 1 gives the scroller whatever space the two wrapping icons
		// leave.
		addView(scroller, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void addTab(String title, String tag) {
		addedTabs.add(new String[]{title, tag});
	}

	public void setDefaultSelectedIndex(int index) {
		defaultSelectedIndex = index;
	}

	public int getDefaultSelectedIndex() {
		return defaultSelectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setTabOnClickListener(View.OnClickListener listener) {
		tabListener = listener;
	}

	/** Builds the added tabs and selects the default one. */
	public void commitTabs() {
		setSelectedTab(defaultSelectedIndex);
	}

	public void setSelectedTab(int index) {
		// Builds the views only once; tabs added with addTab after that never become views.
		if (tabs.getChildCount() == 0) buildTabs();
		// Out-of-range indexes do nothing. A valid index goes through onClick, so selecting from
		// code also notifies the listener.
		if (index >= 0 && index < tabs.getChildCount()) onClick(tabs.getChildAt(index));
	}

	private void buildTabs() {
		// 14 dp converted to pixels, for example 28 px at density 2.
		int padding = (int) (14 * getResources().getDisplayMetrics().density);
		for (String[] tab : addedTabs) {
			TextView view = new TextView(getContext());
			view.setText(tab[0]);
			view.setTag(tab[1]);
			view.setGravity(Gravity.CENTER);
			view.setPadding(padding, 0, padding, 0);
			view.setTextAppearance(getContext(), R.style.TabButtonTextStyle);
			view.setOnClickListener(this);
			tabs.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onClick(View tab) {
		// Guards the first selection, when selectedIndex is still -1.
		if (selectedIndex >= 0 && selectedIndex < tabs.getChildCount()) {
			((TextView) tabs.getChildAt(selectedIndex)).setTextAppearance(getContext(), R.style.TabButtonTextStyle);
		}
		// Selecting the tab that is already selected still restyles it and notifies the listener.
		selectedIndex = tabs.indexOfChild(tab);
		((TextView) tab).setTextAppearance(getContext(), R.style.TabButtonTextSelectedStyle);
		if (tabListener != null) tabListener.onClick(tab);
	}
}
