/*
 * Shows a fixed set of poster background thumbnails in a RecyclerView and lets one tap pick a
 * poster. onCreateViewHolder inflates a card holding one ImageView. onBindViewHolder loads the
 * drawable at the row's position and attaches a click listener. The click returns that position as
 * an int extra named "result" with RESULT_OK, then finishes the host activity. The caller
 * therefore gets an index into posterIds, not a drawable id, so it must rely on the same order.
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

public class PosterThumbAdapter extends RecyclerView.Adapter<PosterThumbAdapter.PosterThumbHolder> {

    /**
     * Activity that is given the result and closed on a tap; the index only reaches a caller that
     * launched this activity for a result.
     */
    private FragmentActivity host;
    /**
     * Order is the contract with the caller: position 0 is poster_1 and position 28 is poster_29,
     * so tapping poster N returns N - 1. Inserting or reordering entries shifts every returned
     * index after the change.
     */
    private Integer[] posterIds = {
            R.drawable.thumb_background_poster_1,
            R.drawable.thumb_background_poster_2,
            R.drawable.thumb_background_poster_3,
            R.drawable.thumb_background_poster_4,
            R.drawable.thumb_background_poster_5,
            R.drawable.thumb_background_poster_6,
            R.drawable.thumb_background_poster_7,
            R.drawable.thumb_background_poster_8,
            R.drawable.thumb_background_poster_9,
            R.drawable.thumb_background_poster_10,
            R.drawable.thumb_background_poster_11,
            R.drawable.thumb_background_poster_12,
            R.drawable.thumb_background_poster_13,
            R.drawable.thumb_background_poster_14,
            R.drawable.thumb_background_poster_15,
            R.drawable.thumb_background_poster_16,
            R.drawable.thumb_background_poster_17,
            R.drawable.thumb_background_poster_18,
            R.drawable.thumb_background_poster_19,
            R.drawable.thumb_background_poster_20,
            R.drawable.thumb_background_poster_21,
            R.drawable.thumb_background_poster_22,
            R.drawable.thumb_background_poster_23,
            R.drawable.thumb_background_poster_24,
            R.drawable.thumb_background_poster_25,
            R.drawable.thumb_background_poster_26,
            R.drawable.thumb_background_poster_27,
            R.drawable.thumb_background_poster_28,
            R.drawable.thumb_background_poster_29
    };


    public PosterThumbAdapter(FragmentActivity host) {
        this.host = host;
    }

    @Override
    public void onBindViewHolder( PosterThumbHolder holder, final int position) {
        // The position stays within 0..28 because getItemCount limits it to the array length; the
        // Integer is unboxed for setImageResource.
        holder.image.setImageResource(posterIds[position]);
        // The listener is replaced on every bind, so a recycled holder never reports the position
        // of the row it showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the chosen index back to the calling activity
                Intent intent = new Intent();
                intent.putExtra("result", position);
                // setResult has to run before finish so the result is attached to the activity as
                // it closes.
                host.setResult(Activity.RESULT_OK, intent);
                host.finish();
            }
        });
    }

    @Override
    public PosterThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself, while the parent
        // still supplies its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_cardview, parent, false);
        return new PosterThumbHolder(v);
    }

    public class PosterThumbHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PosterThumbHolder(View itemView) {
            super(itemView);
            // The inflated card layout must contain a view with id thumb_img, or every later bind
            // fails on a null image.
            image = itemView.findViewById(R.id.thumb_img);
        }
    }

    @Override
    public int getItemCount() {
        return posterIds.length;
    }


}
