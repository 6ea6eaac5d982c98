/*
 * Keeps campaigns in one list that addItems appends to and clearItems empties, and binds each
 * campaign to a recycled row whose tag carries the position reported to the click listener. The
 * image loader must be set before the first row is drawn.
 */
package com.misatia.prettydaily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.model.Campaign;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Campaigns, a row each with picture, title and closing date. Positions are those of the list,
 * whose first row is the pull-to-refresh header: a tap reports the row's list position and
 * getItem takes one.
 */
public class ActivityAdapter extends BaseAdapter implements View.OnClickListener {
	private final ArrayList<Campaign> campaigns = new ArrayList<Campaign>();
	private ImageLoader imageLoader;
	private OnItemClickListener clickListener;

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public void clearItems() {
		campaigns.clear();
	}

	public void addItems(ArrayList<Campaign> items) {
		campaigns.addAll(items);
	}

	@Override
	public int getCount() {
		return campaigns.size();
	}

	@Override
	public Object getItem(int position) {
		// Takes a list position, one past the campaign index: getItem(1) returns the first
		// campaign, and with three campaigns getItem(3) returns the last while getItem(4) returns
		// null.
		return position > getCount() ? null : campaigns.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_activity_row, parent, false);
			// The listener is attached once, when the row is inflated; a recycled row keeps it,
			// and only its tag changes.
			row.setOnClickListener(this);
		}
		Campaign campaign = campaigns.get(position);
		// The tag stores the list position, not the index, so the value passed to onItemClick can
		// go straight to getItem.
		row.setTag(position + 1);
		((TextView) row.findViewById(R.id.activity_title)).setText(campaign.getTitle());
		((TextView) row.findViewById(R.id.activity_end_time)).setText("活動截止："
				+ new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN).format(campaign.getEndTime().getTime()));
		imageLoader.load(campaign.getThumbUrl(), (ImageView) row.findViewById(R.id.activity_thumb));
		return row;
	}

	@Override
	public void onClick(View row) {
		if (clickListener != null) clickListener.onItemClick((Integer) row.getTag());
	}
}
