package com.misatia.prettydaily.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Blog;
import com.misatia.prettydaily.model.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;

/**
 * Blogs page after page with their authors: a row each with title, cover, author and the new and
 * video marks. In the masonry view a blog is a card whose photo keeps its own proportions.
 * A tap on a row reports its position; a tap on the author goes to the author listener, with the
 * author as the view's tag.
 */
public class BlogListAdapter extends BaseAdapter implements View.OnClickListener {
	private final FragmentActivity activity;
	private final ArrayList<Blog> blogs = new ArrayList<Blog>();
	private final HashMap<String, Author> authors = new HashMap<String, Author>();
	private ImageLoader imageLoader;
	private View.OnClickListener authorClickListener;
	private OnItemClickListener itemClickListener;
	private boolean masonry = false;
	private Author feedAuthor;

	public BlogListAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setMasonry(boolean masonry) {
		this.masonry = masonry;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setAuthorClickListener(View.OnClickListener listener) {
		authorClickListener = listener;
	}

	public void setItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** Adds a page of blogs after those already shown. */
	public void setBlogs(ArrayList<Blog> page) {
		blogs.addAll(page);
	}

	/** Adds the authors of a page; a page may come without them. */
	public void setAuthors(HashMap<String, Author> page) {
		if (page != null) authors.putAll(page);
	}

	/** The author of a feed, rebuilt from a bundle, so without an avatar (Author.toBundle). */
	public void addAuthor(Author author) {
		authors.put(author.getAuthorId(), author);
		feedAuthor = author;
	}

	public Author findAuthor(String authorId) {
		return authors.get(authorId);
	}

	public void clear() {
		blogs.clear();
	}

	public void followAuthor(String authorId) {
		setFollowing(authorId, true);
	}

	public void unfollowAuthor(String authorId) {
		setFollowing(authorId, false);
	}

	private void setFollowing(String authorId, boolean following) {
		Author author = authors.get(authorId);
		if (author != null) author.setFollowing(following);
	}

	/** An author followed by its homepage has its new id now. */
	public void updateMenuItem(String homepage, String authorId) {
		for (Author author : authors.values()) {
			if (author.getHomepage().equals(homepage)) {
				authors.remove(author.getAuthorId());
				author.setAuthorId(authorId);
				author.setFollowing(true);
				authors.put(authorId, author);
				return;
			}
		}
	}

	@Override
	public int getCount() {
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return blogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = activity.getLayoutInflater().inflate(masonry ? R.layout.list_blog_card : R.layout.list_blog_row, parent, false);
			row.setOnClickListener(this);
		}
		Blog blog = blogs.get(position);
		row.setTag(position);
		((TextView) row.findViewById(R.id.blog_title)).setText(blog.getTitle());
		row.findViewById(R.id.blog_recent).setVisibility(blog.isRecent() ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.blog_video).setVisibility(blog.isVideo() ? View.VISIBLE : View.GONE);

		ImageView image = (ImageView) row.findViewById(R.id.blog_image);
		try {
			Image cover = blog.getFirstImage();
			if (masonry && cover.getWidth() > 0) {
				image.getLayoutParams().height = (PrettyDailyApp.screenSize[0] - PrettyDailyApp.dpToPx(12))
						* cover.getHeight() / cover.getWidth();
			}
			imageLoader.load(masonry ? cover.getNormalUrl() : cover.getSmallUrl(), image);
		} catch (NoSuchElementException e) {
			image.setImageResource(R.drawable.image_error);
		}

		View authorView = row.findViewById(R.id.blog_author);
		Author author = authors.get(blog.getAuthorId());
		authorView.setTag(author);
		authorView.setOnClickListener(author == null ? null : authorClickListener);
		((TextView) row.findViewById(R.id.blog_author_name)).setText(author == null ? "" : author.getNickname());
		ImageView avatar = (ImageView) row.findViewById(R.id.blog_author_avatar);
		if (author != null && author != feedAuthor) imageLoader.load(author.getAvatarUrl(1), avatar);
		return row;
	}

	@Override
	public void onClick(View row) {
		if (itemClickListener != null) itemClickListener.onItemClick((Integer) row.getTag());
	}
}
