/*
 * Follow toggle for one Author, driven by an int state: 1 means followed, 3 means a request is in
 * flight, and any other value, 2 after init, means not followed. A click checks login, posts a
 * MenuItem2 event and sends the matching FavoriteApi request. The state stays 3 until a callback
 * built with this button updates it. refreshView maps the state to background, text and progress
 * dots, with an icon-only look for the not-followed state when showSpecial is set.
 */
package com.misatia.prettydaily.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.system.FavoriteApi;

import de.greenrobot.event.EventBus;

public class FollowButton extends LinearLayout implements View.OnClickListener {
	protected LinearLayout background;
	protected DotProgressTextView text;
	protected ImageView icon;
	protected FollowStateListener listener;
	protected FavoriteApi followApi;
	protected Author author;
	protected int state;
	protected boolean showSpecial;
	
	public FollowButton(Context context) {
		super(context);
		init();
	}
	public FollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FollowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Called from onClick when state is 1; it logs and sends an unfollow request for the author's
	 * id.
	 */
	private void follow() {
		// Follow 後變成 Unfollow
		String authorId = author.getAuthorId();
		AnalyticsTracker.logUnfollowAuthor(authorId, this.getContext());
		setState(3);
		this.followApi.unfollow(authorId, new UnfollowCallback(this, authorId));
	}
	
	/**
	 * Called when not followed; an author id of "-1" is followed by homepage instead of by id.
	 */
	private void unfollow() {
		// Unfollow 後變成 Follow
		if (author.getAuthorId().equals("-1")) {
			followAuthorById();
		} else {
			String authorId = author.getAuthorId();
			AnalyticsTracker.logFollowAuthor(authorId, this.getContext());
			// State 3 shows the progress dots and makes onClick ignore further taps until the
			// request's callback changes it.
			setState(3);
			this.followApi.follow(author.getAuthorId(), new FollowCallback(this, authorId));
		}
	}
	
	private void followAuthorById() {
		Author author = this.author;
		AnalyticsTracker.logFollowUrl(author.getHomepage(), this.getContext());
		setState(3);
		this.followApi.followById(author.getHomepage(), new FollowByIdCallback(this, author));
	}
	
	public void init() {
		inflate(getContext(), R.layout.widget_button_follow, this);
		background = (LinearLayout) findViewById(R.id.follow_btn_bg);
		text = (DotProgressTextView) findViewById(R.id.follow_btn_text);
		icon = (ImageView)findViewById(R.id.follow_btn_image);
		
		// The context must be an Activity for this cast to succeed.
		followApi = new FavoriteApi((Activity) getContext());
		
		this.setClickable(true);
		this.setOnClickListener(this);
		
		state = 2;
		showSpecial = false;
		
	}
	
	public void refreshView() {
		// In special mode the not-followed look is a red background with only the add icon, while
		// followed and pending hide the icon and show text.
		if (showSpecial) {
			icon.setImageResource(R.drawable.ic_add_w);
			switch(state) {
			case 1:
				background.setBackgroundResource(R.drawable.button_grey);
				text.stop();
				icon.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
				text.setText("已關注");
				text.setTextColor(0xFF999999);
				break;
			case 3:
				background.setBackgroundResource(R.drawable.button_grey);
				text.setVisibility(View.VISIBLE);
				icon.setVisibility(View.GONE);
				text.setTextColor(0xFF666666);
				text.start();
				break;
			default:
				background.setBackgroundResource(R.drawable.button_red);
				text.stop();
				text.setVisibility(View.GONE);
				icon.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			switch(state) {
			case 1:
				background.setBackgroundResource(R.drawable.button_grey);
				text.stop();
				text.setText("已關注");
				text.setTextColor(0xFF999999);
				break;
			case 3:
				background.setBackgroundResource(R.drawable.button_grey);
				text.setTextColor(0xFF666666);
				text.start();
				break;
			default:
				background.setBackgroundResource(R.drawable.button_red);
				text.stop();
				text.setText("關注");
				text.setTextColor(0xFFFFFFFF);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// A pending request swallows clicks, so one tap cannot send a second request.
		if (state == 3) {
			return;
		}
		
		if (!PrettyDailyApp.isLoggedIn()) {
			LoginDialog.create(getContext()).show();
			return ;
		}
		
		if (state == 1) {
			// 取消關注
			EventBus.getDefault().post(new MenuItem2(author.getAuthorId(), 1));
			follow();
		} else {
			// 關注
			EventBus.getDefault().post(new MenuItem2(author.getAuthorId(), 1));
			unfollow();
		}
	}
	
	/**
	 * author must not be null; its own follow state decides the first look.
	 */
	public void setAuthor(Author author) {
		this.author = author;
		this.state = author.getFollowBtnState();
		
		refreshView();
	}
	
	public void setBtnListener(FollowStateListener l) {
		this.listener = l;
	}
	
	/**
	 * Does not redraw; the new look shows on the next setAuthor or setState.
	 */
	public void setShowSpecial(boolean show) {
		this.showSpecial = show;
	}
	
	public void setState(int newState) {
		this.state = newState;
		refreshView();
	}
}
