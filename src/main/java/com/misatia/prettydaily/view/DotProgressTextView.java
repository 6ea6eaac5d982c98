/*
 * Text view that animates a row of dotCount dots, drawing filled ones as ● and empty ones as ○,
 * and re-renders every 500 ms on a Handler. The running flag gates tick, and start and stop toggle
 * it. Visibility changes and detaching cancel the pending post.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.misatia.prettydaily.R;

public class DotProgressTextView extends TextView {

	private int dotStart, dotEnd, dotCount;
	private boolean running;
	private Handler handler;
	private Runnable dotRunnable;
	
	public DotProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotProgressTextView);
		
		if (ta.hasValue(0)) {
			// The count attribute is read as a string, so a non-numeric value makes parseInt
			// throw.
			dotCount = Integer.parseInt(ta.getString(0));
		} else {
			dotCount = 5;
		}
		if (ta.hasValue(1)) {
			running = ta.getBoolean(1, true);
		} else {
			running = true;
		}
		init();
	}
	public DotProgressTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotProgressTextView, defStyle, 0);
		
		if (ta.hasValue(0)) {
			dotCount = Integer.parseInt(ta.getString(0));
		} else {
			dotCount = 5;
		}
		if (ta.hasValue(1)) {
			running = ta.getBoolean(1, true);
		} else {
			running = true;
		}
		init();
	}

	/**
	 * Created from code, running stays false, so no dots appear until start is called.
	 */
	public DotProgressTextView(Context context) {
		super(context);
		dotCount = 5;
		init();
	}
	
	public void init() {
		dotStart = 0;
		dotEnd = 0;
		handler = new Handler() ;
		dotRunnable = new DotRunnable(this);
	}
	
	/**
	 * Renders the current [dotStart, dotEnd) range as filled, then advances it. With dotCount 3
	 * the frames run ○○○, ●○○, ●●○, ●●●, ○●●, ○○●, ○○○, and then restart at ●○○ because dotStart
	 * wraps to 0 with dotEnd 1.
	 */
	public void tick() {
		if (!running) {
			return;
		}
		
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < dotCount; i++) {
			if (i >= dotStart && i < dotEnd) {
				builder.append("● ");
			} else {
				builder.append("○ ");
			}
		}
		
		if (dotStart == dotCount) {
			dotStart = 0;
			dotEnd = 1;
		} else {
			if (dotEnd == dotCount) {
				dotStart++;
			} else {
				dotEnd++;
			}
		}
		
		this.setText(builder.toString().trim());
		
		handler.postDelayed(dotRunnable, 500);
	}
	
	public void start() {
		if (!running) {
			dotStart = 0;
			dotEnd = 0;
			running = true;
			tick();
		}
	}
	
	public void stop() {
		running = false;
		handler.removeCallbacks(dotRunnable);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(dotRunnable);
	}
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		switch (visibility) {
		case VISIBLE:
			tick();
			break;
		default:
			handler.removeCallbacks(dotRunnable);
			break;
		}
	}
}
