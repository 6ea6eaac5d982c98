/*
 * Clickable icon that toggles the app-wide layout view type kept in PrettyDailyApp and then tells
 * a ChangeLayoutListener. The icon shows the waterfall image while the default layout is active
 * and the list image otherwise.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.PrettyDailyApp;

public class ChangeLayoutButton extends RelativeLayout implements View.OnClickListener {
	protected ImageView icon;
	protected ChangeLayoutListener listener;
	
	public ChangeLayoutButton(Context context) {
		super(context);
		init();
	}
	public ChangeLayoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChangeLayoutButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init () {
		inflate(getContext(), R.layout.widget_button_change_layout, this);
		
		icon = (ImageView)findViewById(R.id.widget_button_change_layout_icon);
		
		setClickable(true);
		setOnClickListener(this);
		
		updateIcon();
	}
	
	public void updateIcon() {
		if (PrettyDailyApp.isDefaultLayout()) {
			icon.setImageResource(R.drawable.ic_view_waterfall);
		} else {
			icon.setImageResource(R.drawable.ic_view_list);
		}
	}
	
	@Override
	public void onClick(View v) {
		// From the default layout it switches to type 1, otherwise to type 2.
		if (PrettyDailyApp.isDefaultLayout()) {
			PrettyDailyApp.setLayoutViewType(1);
		} else {
			PrettyDailyApp.setLayoutViewType(2);
		}
		
		updateIcon();
		
		if (listener != null) {
			listener.onLayoutChanged();
		}
	}
	
	
	/**
	 * An overload, not an override: init's setOnClickListener(this) still installs the view's own
	 * handler, and this method only stores the layout listener.
	 */
	public void setOnClickListener(ChangeLayoutListener l) {
		this.listener = l;
	}
}
