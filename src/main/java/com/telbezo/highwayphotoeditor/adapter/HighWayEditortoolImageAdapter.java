/*
 * Binds drawable ids from the given array to inflated tiles and forwards each tap to the listener
 * as a position, which indexes that same array.
 */
package com.telbezo.highwayphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.highwayphotoeditor.R;

/**
 * The horizontal strip of the add-to-image screen: one tile per drawable, a tap reports the tile's position.
 */
public class HighWayEditortoolImageAdapter extends RecyclerView.Adapter<HighWayEditortoolImageAdapter.Holder> {
    private Context context;
    private int[] drawables;
    private Onitemclicklistner listener;

    public HighWayEditortoolImageAdapter(Context context, int[] drawables, Onitemclicklistner listener) {
        this.context = context;
        // The array is kept as passed, not copied, so later changes to it show on rebind.
        this.drawables = drawables;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.roadeditortoolitem_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.image.setImageResource(drawables[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than the bound position, so it
                // stays right after moves; it is -1 if the tile is being removed.
                listener.onAdapterItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    public interface Onitemclicklistner {
        /**
         * Returns the Void type, so implementations must end with return null.
         */
        Void onAdapterItemClicked(int pos);
    }
}
