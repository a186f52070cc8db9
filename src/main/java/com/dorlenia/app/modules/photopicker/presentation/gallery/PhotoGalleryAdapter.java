/*
 * Feeds a grid of square, center-cropped thumbnails from a list of photo paths that only grows,
 * one entry at a time, through add. Glide loads each cell from its path at bind time. A tap on a
 * cell hands that same path to the listener given at construction.
 */
package com.dorlenia.app.modules.photopicker.presentation.gallery;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.ViewHolder> {
    /**
     * Entries are only appended and never removed or reordered, so a position keeps its path once
     * added.
     */
    private List<String> mList = new LinkedList<>();
    private final Context context;
    private ItemClickListener itemClickListener;

    interface ItemClickListener {
        void itemClicked(final String photoUrl);
    }

    PhotoGalleryAdapter(Context cxt, ItemClickListener itemClickListener) {
        this.context = cxt;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ImageView view = new AppCompatImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Square cells: the height follows the width.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    void add(final String photoUrl) {
        mList.add(photoUrl);
        // The new entry is always last, so its index is the new size minus one; after the third
        // add it is 2.
        notifyItemInserted(mList.size() - 1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImageView;

        public ViewHolder(@NonNull ImageView view) {
            super(view);
            photoImageView = view;
        }

        public void bind(final int i) {
            Glide.with(context).load(mList.get(i)).into(photoImageView);
            // The path is looked up again by the bound position when the click happens, not when
            // the cell is bound.
            photoImageView.setOnClickListener(view -> itemClickListener.itemClicked(mList.get(i)));
        }
    }
}
