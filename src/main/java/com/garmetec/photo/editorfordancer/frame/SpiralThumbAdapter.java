/*
 * Shows the spiral thumbnails in a RecyclerView and returns the tapped row's position to the
 * calling activity. Views come from a square card layout, each bind sets the drawable for its
 * position and installs a listener, and a tap puts the position in an int extra "result", sets
 * RESULT_OK and finishes the host.
 */
package com.garmetec.photo.editorfordancer.frame;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.photo.editorfordancer.R;

public class SpiralThumbAdapter extends RecyclerView.Adapter<SpiralThumbAdapter.SpiralThumbHolder> {

    private FragmentActivity host;
    /**
     * Position equals the numeric suffix here because the list starts at thumb_spiral_0: tapping
     * thumb_spiral_7 returns 7, and the last row returns 18. The caller depends on this order.
     */
    private Integer[] spiralIds = {
            R.drawable.thumb_spiral_0,
            R.drawable.thumb_spiral_1,
            R.drawable.thumb_spiral_2,
            R.drawable.thumb_spiral_3,
            R.drawable.thumb_spiral_4,
            R.drawable.thumb_spiral_5,
            R.drawable.thumb_spiral_6,
            R.drawable.thumb_spiral_7,
            R.drawable.thumb_spiral_8,
            R.drawable.thumb_spiral_9,
            R.drawable.thumb_spiral_10,
            R.drawable.thumb_spiral_11,
            R.drawable.thumb_spiral_12,
            R.drawable.thumb_spiral_13,
            R.drawable.thumb_spiral_14,
            R.drawable.thumb_spiral_15,
            R.drawable.thumb_spiral_16,
            R.drawable.thumb_spiral_17,
            R.drawable.thumb_spiral_18,
    };


    public SpiralThumbAdapter(FragmentActivity host) {
        this.host = host;
    }

    @Override
    public void onBindViewHolder( SpiralThumbHolder holder, final int position) {
        // getItemCount bounds the position to 0..18, so this array read stays in range.
        holder.image.setImageResource(spiralIds[position]);
        // A fresh listener on each bind overwrites the one from the holder's previous row, so the
        // captured final position always matches the image shown.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the chosen index back to the calling activity
                Intent intent = new Intent();
                intent.putExtra("result", position);
                // The result must be set before finish for the caller to receive it.
                host.setResult(Activity.RESULT_OK, intent);
                host.finish();
            }
        });
    }

    @Override
    public SpiralThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the square card layout, unlike the poster picker; it must still provide
        // thumb_img.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_thumbnail_cardview, parent, false);
        return new SpiralThumbHolder(v);
    }

    public class SpiralThumbHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public SpiralThumbHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.thumb_img);
        }
    }

    @Override
    public int getItemCount() {
        return spiralIds.length;
    }


}
