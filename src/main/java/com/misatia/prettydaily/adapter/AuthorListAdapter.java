/*
 * Backs a list of author rows with follow buttons. addAuthors appends authors and records each
 * one's row index in two maps, one keyed by author id and one by homepage. The update methods use
 * these maps to find an author by key, change its following flag or button state, and redraw
 * through notifyDataSetChanged. getView binds rows through a cached AuthorViewHolder and loads
 * avatars with the ImageLoader supplied by setImageLoader.
 */
package com.misatia.prettydaily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.view.FollowButton;
import com.misatia.prettydaily.view.FollowStateListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorListAdapter extends BaseAdapter implements View.OnClickListener, FollowStateListener {

    private ArrayList<Author> authors;

    /**
     * Both maps point to indexes in authors. clear empties all three collections together so the
     * indexes never refer to removed rows.
     */
    private HashMap<String, Integer> indexById;
    private HashMap<String, Integer> indexByName;

    private ImageLoader imageLoader;

    private OnItemClickListener clickListener;

    public AuthorListAdapter() {
        this.authors = new ArrayList<Author>();
        this.indexById = new HashMap<String, Integer>();
        this.indexByName = new HashMap<String, Integer>();
    }

    public void clear() {
        this.authors.clear();
        this.indexById.clear();
        this.indexByName.clear();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Unknown ids are ignored. A match sets the button state to 3 and triggers a redraw.
     */
    public void setFollowStateById(String authorId) {
        if (this.indexById.containsKey(authorId)) {
            this.authors.get(this.indexById.get(authorId))
                .setFollowBtnState(3);

            this.notifyDataSetChanged();
        }
    }

    /**
     * indexByName is keyed by getHomepage(), so name here is matched against homepage values. A
     * match marks the author as followed with state 1 and replaces its author id.
     */
    public void updateAuthorByName(String name, String authorId) {
        if (this.indexByName.containsKey(name)) {
            Author author = this.authors.get(this.indexByName.get(name));
            author.setFollowing(true);
            author.setFollowBtnState(1);

            this.authors.get(this.indexByName.get(name)).setAuthorId(authorId);
            this.notifyDataSetChanged();
        }
    }

    public void addAuthors(ArrayList<Author> authors) {
        this.authors.addAll(authors);

        for (Author author : authors) {
            // Each index is the map's size before the put. Three new authors added to an empty
            // adapter get 0, 1 and 2, and a later batch of two continues with 3 and 4.
            this.indexById.put(author.getAuthorId(), this.indexById.size());
            this.indexByName.put(author.getHomepage(), this.indexByName.size());
        }
    }

    /**
     * Asks the author to recompute its own button state instead of setting a fixed one.
     */
    public void clearAuthorStateById(String downloadXID) {
        if (this.indexById.containsKey(downloadXID)) {
            this.authors.get(this.indexById.get(downloadXID))
                        .updateFollowBtnState();

            this.notifyDataSetChanged();
        }
    }

    public void markFollowedById(String downloadXID) {
        if (this.indexById.containsKey(downloadXID)) {
            Author author = this.authors.get(this.indexById.get(downloadXID));
            author.setFollowing(true);
            // Following true goes with state 1, and markUnfollowedById pairs following false with
            // state 2.
            author.setFollowBtnState(1);

            this.notifyDataSetChanged();
        }
    }

    public void markUnfollowedById(String downloadXID) {
        if (this.indexById.containsKey(downloadXID)) {
            Author author = this.authors.get(this.indexById.get(downloadXID));
            author.setFollowing(false);
            author.setFollowBtnState(2);

            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.authors.size();
    }

    @Override
    public Object getItem(int position) {
        return position > this.getCount() ? null : this.authors.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Author author = this.authors.get(position);

        AuthorViewHolder holder;

        // A null convertView means a new row is inflated and its views are looked up once. A
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_search_custom_author_row, null);

            holder = new AuthorViewHolder(this);

            holder.authorImage = (ImageView) convertView.findViewById(R.id.list_author_author_image);
            holder.blogName = (TextView) convertView.findViewById(R.id.list_author_blog_name);
            holder.homepage = (TextView) convertView.findViewById(R.id.list_author_homepage);
            holder.followButton = (FollowButton) convertView.findViewById(R.id.list_author_follow_btn);
            // Set only when the row is inflated. Recycled rows keep the setting through their
            // holder.
            holder.followButton.setShowSpecial(true);

            convertView.setTag(holder);
        } else {
            holder = (AuthorViewHolder) convertView.getTag();
        }

        holder.blogName.setText(author.getBlogName());
        holder.homepage.setText(author.getHomepage());

        holder.followButton.setAuthor(author);
        holder.followButton.setState(author.getFollowBtnState());

        // Refreshed on every bind because a recycled row may now show a different author, and
        // onClick reports this value.
        holder.position = position;

        // imageLoader is used without a null check, so setImageLoader must be called before any
        // row is drawn.
        imageLoader.load(author.getAvatarUrl(2),
                    holder.authorImage);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view to carry an AuthorViewHolder tag, as rows from getView do. With
        // no listener the click is dropped.
        AuthorViewHolder holder = (AuthorViewHolder) v.getTag();

        if (this.clickListener != null) {
            this.clickListener.onItemClick(holder.position);
        }
    }

}
