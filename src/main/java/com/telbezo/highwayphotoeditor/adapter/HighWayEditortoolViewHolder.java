/*
 * Looks up the row's image and three buttons once per holder, so binding code can set them without
 * further findViewById calls.
 */
package com.telbezo.highwayphotoeditor.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.highwayphotoeditor.R;

/**
 * Photo row of the album grid: the image and its delete, share and wallpaper buttons.
 */
public class HighWayEditortoolViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivAlbumImage;
    public ImageButton ibDelete;
    public ImageButton ibShare;
    public ImageButton ibWallpaper;

    public HighWayEditortoolViewHolder(View view) {
        super(view);
        // Each lookup returns null if the row layout lacks that id.
        ivAlbumImage = view.findViewById(R.id.ivAlbumImage);
        ibDelete = view.findViewById(R.id.ibDelete);
        ibShare = view.findViewById(R.id.ibShare);
        ibWallpaper = view.findViewById(R.id.ibWallpaper);
    }
}
