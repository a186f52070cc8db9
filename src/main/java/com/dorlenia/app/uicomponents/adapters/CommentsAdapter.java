/*
 * Keeps its own copy of the comment list: setData replaces it whole, and updateComment swaps one
 * row by id. Each bound row shows the comment's fields and sends author taps and like taps to the
 * callback. A row's like state changes only when the updated comment comes back through
 * updateComment or setData.
 */
package com.dorlenia.app.uicomponents.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a feed item: author, text and the comment's likes. Taps go to the callback.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    public interface CommentCallback {
        void likeComment(FeedItemComment comment);

        void unlikeComment(FeedItemComment comment);

        void viewAuthor(FeedItemComment comment);
    }

    private final CommentCallback callback;
    private final List<FeedItemComment> comments = new ArrayList<>();

    public CommentsAdapter(CommentCallback callback) {
        this.callback = callback;
    }

    public void setData(List<FeedItemComment> data) {
        // data must not be null. Its items are copied in, so later changes to the caller's list
        // don't reach the adapter.
        comments.clear();
        comments.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Redraws the row of the comment with the same id.
     */
    public void updateComment(FeedItemComment comment) {
        for (int i = 0; i < comments.size(); i++) {
            // A row whose id is null never matches. Only the first match is replaced, and an id
            // that isn't in the list changes nothing.
            if (comments.get(i).getId() != null && comments.get(i).getId().equals(comment.getId())) {
                comments.set(i, comment);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_view_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        FeedItemComment comment = comments.get(position);
        holder.authorTextView.setText(comment.getAuthorName());
        holder.messageTextView.setText(comment.getMessage());
        // A null liked flag counts as not liked, and on the next line a null like count shows as
        // "0".
        boolean liked = Boolean.TRUE.equals(comment.getLikedByUser());
        holder.likeCheckBox.setChecked(liked);
        holder.likeCountTextView.setText(String.valueOf(comment.getLikeCount() != null ? comment.getLikeCount() : 0));
        holder.authorTextView.setOnClickListener(v -> callback.viewAuthor(comment));
        ((View) holder.likeCheckBox.getParent()).setOnClickListener(v -> {
            if (liked) {
                callback.unlikeComment(comment);
            } else {
                callback.likeComment(comment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        final TextView authorTextView;
        final TextView messageTextView;
        final CheckBox likeCheckBox;
        final TextView likeCountTextView;

        CommentViewHolder(View itemView) {
            super(itemView);
            authorTextView = itemView.findViewById(R.id.comment_item_author_TextView);
            messageTextView = itemView.findViewById(R.id.comment_item_message_TextView);
            likeCheckBox = itemView.findViewById(R.id.comment_item_like_CheckBox);
            likeCountTextView = itemView.findViewById(R.id.comment_item_likes_count_TextView);
        }
    }
}
