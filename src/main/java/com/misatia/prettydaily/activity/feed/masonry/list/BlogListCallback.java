/*
 * Receives the result of one page request started by MasonryListFragment.loadNextPage. It applies
 * that result to the owner's adapter, pull-to-refresh view, footer and loading flags. Both
 * outcomes first call setDone(true), which lets loadNextPage issue the next request. The
 * loadingMore and reloading flags are cleared on failure and after a successful update.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Blog;

import java.util.ArrayList;
import java.util.HashMap;

class BlogListCallback extends ResponseCallback
{
    final MasonryListFragment owner;

    BlogListCallback(MasonryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage)
    {
        setDone(true);

        if (owner == null) return;

        owner.listView.onRefreshComplete();

        // Code 9999 and any unlisted code show the message as a toast. Code 100 shows the empty
        // message only when a reload left the adapter with 0 items; otherwise it shows nothing.
        switch (errorCode)
        {
            case 9999:
                PrettyDailyApp.showToast(errorMessage);
                break;
            case 100:
                if (owner.reloading && owner.adapter.getCount() == 0)
                {
                    owner.showEmptyMessage(errorMessage);
                }
                break;
            default:
                PrettyDailyApp.showToast(errorMessage);
                break;
        }

        owner.loadingMore = false;
        owner.reloading = false;
    }

    @Override
    public void onSuccess(Object data)
    {
        setDone(true);

        // A fragment that is being removed gets no view updates.
        if (owner == null || owner.isRemoving()) return;

        owner.loadingMore = false;
        HashMap<String, Object> response = (HashMap<String, Object>) data;
        ArrayList<Blog> blogs = (ArrayList<Blog>) response.get("blog_list");
        HashMap<String, Author> authors = (HashMap<String, Author>) response.get("author_map");

        // Only a reload's page feeds each blog's create time to updateLastBlogCreate. Pages loaded
        // by scrolling do not.
        if (owner.reloading)
        {
            for (int i = 0; i < blogs.size(); i++)
            {
                PrettyDailyApp.updateLastBlogCreate(blogs.get(i).getCreateTime());
            }
        }

        owner.adapter.setBlogs(blogs);
        owner.adapter.setAuthors(authors);
        owner.adapter.notifyDataSetChanged();
        owner.listView.onRefreshComplete();

        // The footer shows the end-of-list text once the request reports no more pages, and the
        // loading spinner otherwise.
        if (!owner.blogRequest.hasMorePages())
        {
            owner.showNoMoreFooter();
        }
        else
        {
            owner.showLoadingFooter();
        }

        owner.reloading = false;
    }
}
