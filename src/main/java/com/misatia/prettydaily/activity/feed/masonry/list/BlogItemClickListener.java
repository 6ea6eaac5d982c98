/*
 * Opens a tapped blog in BlogWebViewActivity. The blog's URLs, its bookmark state, and its
 * author's identity and follow state go in as intent extras. The author is looked up in the
 * owner's adapter by the blog's author id. The blog is then marked read and the list is redrawn.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import android.content.Intent;
import android.os.Bundle;

import com.misatia.prettydaily.adapter.OnItemClickListener;
import com.misatia.prettydaily.activity.BlogWebViewActivity;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Blog;

class BlogItemClickListener implements OnItemClickListener
{
    final MasonryListFragment owner;

    BlogItemClickListener(MasonryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position)
    {
        // Positions at or beyond the adapter's count are ignored. When the count is 0, every tap
        // does nothing.
        if (position < owner.adapter.getCount())
        {
            Blog blog = (Blog) owner.adapter.getItem(position);
            Author author = owner.adapter.findAuthor(blog.getAuthorId());

            Bundle data = new Bundle();
            data.putString("url", blog.getUrl());
            data.putString("custom_url", blog.getCustomUrl());
            data.putString("desktop_url", blog.getDesktopUrl());
            data.putString("share_url", blog.getShareUrl());
            data.putBoolean("is_bookmark", blog.isBookmarked());
            data.putString("blog_id", blog.getBlogId());
            data.putString("author_id", author.getAuthorId());
            data.putString("author_name", author.getNickname());
            data.putBoolean("is_following", author.isFollowing());
            // putAll runs last, so any key that author.toBundle() shares with the keys above
            // replaces the earlier value.
            data.putAll(author.toBundle());

            Intent intent = new Intent(owner.getActivity(), BlogWebViewActivity.class);
            intent.putExtras(data);
            owner.startActivity(intent);

            // The read mark is recorded after the activity starts. notifyDataSetChanged then
            // redraws the rows.
            PrettyDailyApp.markBlogRead(blog.getBlogId());
            owner.adapter.notifyDataSetChanged();
        }
    }
}
