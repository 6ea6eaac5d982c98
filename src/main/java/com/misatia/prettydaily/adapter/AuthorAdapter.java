package com.misatia.prettydaily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.view.FollowButton;

/**
 * The popular blogs list: author rows with a plain follow button. The follow state is kept as in
 * the author search results; a tap on a row reports its list position (after the pull-to-refresh
 * header), which getItem takes.
 */
public class AuthorAdapter extends AuthorListAdapter {
	private ImageLoader imageLoader;
	private OnItemClickListener rowClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		rowClickListener = listener;
	}

	@Override
	public void setImageLoader(ImageLoader imageLoader) {
		super.setImageLoader(imageLoader);
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_author_row, parent, false);
			row.setOnClickListener(this);
		}
		Author author = (Author) getItem(position + 1);
		row.setTag(position + 1);
		((TextView) row.findViewById(R.id.list_author_blog_name)).setText(author.getBlogName());
		((TextView) row.findViewById(R.id.list_author_homepage)).setText(author.getNickname() + " · "
				+ author.getTotalBlogText(true) + " 篇文章");
		FollowButton follow = (FollowButton) row.findViewById(R.id.list_author_follow_btn);
		follow.setAuthor(author);
		imageLoader.load(author.getAvatarUrl(2), (ImageView) row.findViewById(R.id.list_author_author_image));
		return row;
	}

	@Override
	public void onClick(View row) {
		if (rowClickListener != null) rowClickListener.onItemClick((Integer) row.getTag());
	}
}
