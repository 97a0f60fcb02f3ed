/*
 * Lists 246 sticker thumbnails in a RecyclerView and returns the position of the tapped one to the
 * calling activity. Views are inflated from a square card layout; each bind loads the drawable at
 * its position and installs a listener. A tap places that position in an int extra named "result",
 * sets RESULT_OK and finishes the host. Only the index leaves this class, so whatever reads it
 * must map positions with the same array order used here.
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

public class StickerThumbAdapter extends RecyclerView.Adapter<StickerThumbAdapter.StickerThumbHolder> {

    /**
     * The picker activity that receives the result and is closed on a tap; the index only reaches
     * a caller that started it for a result.
     */
    private FragmentActivity host;
    /**
     * Positions follow the listing order, not the drawable names. cap_1..cap_45 take 0..44,
     * d_sticker_31..59 take 45..73, and d_sticker_1..30 take 74..103. The first run of new
     * stickers 1..7 takes 104..110, and the run from 3 to 28 takes 111..136. thumb_stickers_1..79
     * take 137..215, smily 1..7 take 216..222, and thumb_sticker_3..25 take 223..245. For example,
     * tapping d_sticker_1 returns 74, not 0, and thumb_sticker_3 returns 223. Adding or moving any
     * entry shifts every index after it.
     */
    private Integer[] stickerIds = {
            R.drawable.cap_1,
            R.drawable.cap_2,
            R.drawable.cap_3,
            R.drawable.cap_4,
            R.drawable.cap_5,
            R.drawable.cap_6,
            R.drawable.cap_7,
            R.drawable.cap_8,
            R.drawable.cap_9,
            R.drawable.cap_10,
            R.drawable.cap_11,
            R.drawable.cap_12,
            R.drawable.cap_13,
            R.drawable.cap_14,
            R.drawable.cap_15,
            R.drawable.cap_16,
            R.drawable.cap_17,
            R.drawable.cap_18,
            R.drawable.cap_19,
            R.drawable.cap_20,
            R.drawable.cap_21,
            R.drawable.cap_22,
            R.drawable.cap_23,
            R.drawable.cap_24,
            R.drawable.cap_25,
            R.drawable.cap_26,
            R.drawable.cap_27,
            R.drawable.cap_28,
            R.drawable.cap_29,
            R.drawable.cap_30,
            R.drawable.cap_31,
            R.drawable.cap_32,
            R.drawable.cap_33,
            R.drawable.cap_34,
            R.drawable.cap_35,
            R.drawable.cap_36,
            R.drawable.cap_37,
            R.drawable.cap_38,
            R.drawable.cap_39,
            R.drawable.cap_40,
            R.drawable.cap_41,
            R.drawable.cap_42,
            R.drawable.cap_43,
            R.drawable.cap_44,
            R.drawable.cap_45,

            R.drawable.d_sticker_31,
            R.drawable.d_sticker_32,
            R.drawable.d_sticker_33,
            R.drawable.d_sticker_34,
            R.drawable.d_sticker_35,
            R.drawable.d_sticker_36,
            R.drawable.d_sticker_37,
            R.drawable.d_sticker_38,
            R.drawable.d_sticker_39,
            R.drawable.d_sticker_40,
            R.drawable.d_sticker_41,
            R.drawable.d_sticker_42,
            R.drawable.d_sticker_43,
            R.drawable.d_sticker_44,
            R.drawable.d_sticker_45,
            R.drawable.d_sticker_46,
            R.drawable.d_sticker_47,
            R.drawable.d_sticker_48,
            R.drawable.d_sticker_49,
            R.drawable.d_sticker_50,
            R.drawable.d_sticker_51,
            R.drawable.d_sticker_52,
            R.drawable.d_sticker_53,
            R.drawable.d_sticker_54,
            R.drawable.d_sticker_55,
            R.drawable.d_sticker_56,
            R.drawable.d_sticker_57,
            R.drawable.d_sticker_58,
            R.drawable.d_sticker_59,

            R.drawable.d_sticker_1,
            R.drawable.d_sticker_2,
            R.drawable.d_sticker_3,
            R.drawable.d_sticker_4,
            R.drawable.d_sticker_5,
            R.drawable.d_sticker_6,
            R.drawable.d_sticker_7,
            R.drawable.d_sticker_8,
            R.drawable.d_sticker_9,
            R.drawable.d_sticker_10,
            R.drawable.d_sticker_11,
            R.drawable.d_sticker_12,
            R.drawable.d_sticker_13,
            R.drawable.d_sticker_14,
            R.drawable.d_sticker_15,
            R.drawable.d_sticker_16,
            R.drawable.d_sticker_17,
            R.drawable.d_sticker_18,
            R.drawable.d_sticker_19,
            R.drawable.d_sticker_20,
            R.drawable.d_sticker_21,
            R.drawable.d_sticker_22,
            R.drawable.d_sticker_23,
            R.drawable.d_sticker_24,
            R.drawable.d_sticker_25,
            R.drawable.d_sticker_26,
            R.drawable.d_sticker_27,
            R.drawable.d_sticker_28,
            R.drawable.d_sticker_29,
            R.drawable.d_sticker_30,

            R.drawable.thumb_new_stickers_1,
            R.drawable.thumb_new_stickers_2,
            R.drawable.thumb_new_stickers_3,
            R.drawable.thumb_new_stickers_4,
            R.drawable.thumb_new_stickers_5,
            R.drawable.thumb_new_stickers_6,
            R.drawable.thumb_new_stickers_7,
            // entries 3 to 7 appear a second time
            R.drawable.thumb_new_stickers_3,
            R.drawable.thumb_new_stickers_4,
            R.drawable.thumb_new_stickers_5,
            R.drawable.thumb_new_stickers_6,
            R.drawable.thumb_new_stickers_7,
            R.drawable.thumb_new_stickers_8,
            R.drawable.thumb_new_stickers_9,
            R.drawable.thumb_new_stickers_10,
            R.drawable.thumb_new_stickers_11,
            R.drawable.thumb_new_stickers_12,
            R.drawable.thumb_new_stickers_13,
            R.drawable.thumb_new_stickers_14,
            R.drawable.thumb_new_stickers_15,
            R.drawable.thumb_new_stickers_16,
            R.drawable.thumb_new_stickers_17,
            R.drawable.thumb_new_stickers_18,
            R.drawable.thumb_new_stickers_19,
            R.drawable.thumb_new_stickers_20,
            R.drawable.thumb_new_stickers_21,
            R.drawable.thumb_new_stickers_22,
            R.drawable.thumb_new_stickers_23,
            R.drawable.thumb_new_stickers_24,
            R.drawable.thumb_new_stickers_25,
            R.drawable.thumb_new_stickers_26,
            R.drawable.thumb_new_stickers_27,
            R.drawable.thumb_new_stickers_28,

            R.drawable.thumb_stickers_1,
            R.drawable.thumb_stickers_2,
            R.drawable.thumb_stickers_3,
            R.drawable.thumb_stickers_4,
            R.drawable.thumb_stickers_5,
            R.drawable.thumb_stickers_6,
            R.drawable.thumb_stickers_7,
            R.drawable.thumb_stickers_8,
            R.drawable.thumb_stickers_9,
            R.drawable.thumb_stickers_10,
            R.drawable.thumb_stickers_11,
            R.drawable.thumb_stickers_12,
            R.drawable.thumb_stickers_13,
            R.drawable.thumb_stickers_14,
            R.drawable.thumb_stickers_15,
            R.drawable.thumb_stickers_16,
            R.drawable.thumb_stickers_17,
            R.drawable.thumb_stickers_18,
            R.drawable.thumb_stickers_19,
            R.drawable.thumb_stickers_20,
            R.drawable.thumb_stickers_21,
            R.drawable.thumb_stickers_22,
            R.drawable.thumb_stickers_23,
            R.drawable.thumb_stickers_24,
            R.drawable.thumb_stickers_25,
            R.drawable.thumb_stickers_26,
            R.drawable.thumb_stickers_27,
            R.drawable.thumb_stickers_28,
            R.drawable.thumb_stickers_29,
            R.drawable.thumb_stickers_30,
            R.drawable.thumb_stickers_31,
            R.drawable.thumb_stickers_32,
            R.drawable.thumb_stickers_33,
            R.drawable.thumb_stickers_34,
            R.drawable.thumb_stickers_35,
            R.drawable.thumb_stickers_36,
            R.drawable.thumb_stickers_37,
            R.drawable.thumb_stickers_38,
            R.drawable.thumb_stickers_39,
            R.drawable.thumb_stickers_40,
            R.drawable.thumb_stickers_41,
            R.drawable.thumb_stickers_42,
            R.drawable.thumb_stickers_43,
            R.drawable.thumb_stickers_44,
            R.drawable.thumb_stickers_45,
            R.drawable.thumb_stickers_46,
            R.drawable.thumb_stickers_47,
            R.drawable.thumb_stickers_48,
            R.drawable.thumb_stickers_49,
            R.drawable.thumb_stickers_50,
            R.drawable.thumb_stickers_51,
            R.drawable.thumb_stickers_52,
            R.drawable.thumb_stickers_53,
            R.drawable.thumb_stickers_54,
            R.drawable.thumb_stickers_55,
            R.drawable.thumb_stickers_56,
            R.drawable.thumb_stickers_57,
            R.drawable.thumb_stickers_58,
            R.drawable.thumb_stickers_59,
            R.drawable.thumb_stickers_60,
            R.drawable.thumb_stickers_61,
            R.drawable.thumb_stickers_62,
            R.drawable.thumb_stickers_63,
            R.drawable.thumb_stickers_64,
            R.drawable.thumb_stickers_65,
            R.drawable.thumb_stickers_66,
            R.drawable.thumb_stickers_67,
            R.drawable.thumb_stickers_68,
            R.drawable.thumb_stickers_69,
            R.drawable.thumb_stickers_70,
            R.drawable.thumb_stickers_71,
            R.drawable.thumb_stickers_72,
            R.drawable.thumb_stickers_73,
            R.drawable.thumb_stickers_74,
            R.drawable.thumb_stickers_75,
            R.drawable.thumb_stickers_76,
            R.drawable.thumb_stickers_77,
            R.drawable.thumb_stickers_78,
            R.drawable.thumb_stickers_79,

            R.drawable.thumb_smily_1,
            R.drawable.thumb_smily_2,
            R.drawable.thumb_smily_3,
            R.drawable.thumb_smily_4,
            R.drawable.thumb_smily_5,
            R.drawable.thumb_smily_6,
            R.drawable.thumb_smily_7,

            R.drawable.thumb_sticker_3,
            R.drawable.thumb_sticker_4,
            R.drawable.thumb_sticker_5,
            R.drawable.thumb_sticker_6,
            R.drawable.thumb_sticker_7,
            R.drawable.thumb_sticker_8,
            R.drawable.thumb_sticker_9,
            R.drawable.thumb_sticker_10,
            R.drawable.thumb_sticker_11,
            R.drawable.thumb_sticker_12,
            R.drawable.thumb_sticker_13,
            R.drawable.thumb_sticker_14,
            R.drawable.thumb_sticker_15,
            R.drawable.thumb_sticker_16,
            R.drawable.thumb_sticker_17,
            R.drawable.thumb_sticker_18,
            R.drawable.thumb_sticker_19,
            R.drawable.thumb_sticker_20,
            R.drawable.thumb_sticker_21,
            R.drawable.thumb_sticker_22,
            R.drawable.thumb_sticker_23,
            R.drawable.thumb_sticker_24,
            R.drawable.thumb_sticker_25
    };


    public StickerThumbAdapter(FragmentActivity host) {
        this.host = host;
    }

    @Override
    public void onBindViewHolder( StickerThumbHolder holder, final int position) {
        // The position lies in 0..245 because getItemCount reports the array length.
        holder.image.setImageResource(stickerIds[position]);
        // Re-binding replaces the listener, so a recycled holder reports its current row. Because
        // the position is returned, not the drawable, the two copies of thumb_new_stickers_3
        // return 106 and 111, and the caller tells them apart only by index.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the chosen index back to the calling activity
                Intent intent = new Intent();
                // The value is the adapter position as captured at bind time. With a fixed array
                // that never changes, it stays equal to the row's index.
                intent.putExtra("result", position);
                // setResult must come before finish so the result travels with the closing
                // activity; the Intent carries nothing but this int.
                host.setResult(Activity.RESULT_OK, intent);
                host.finish();
            }
        });
    }

    @Override
    public StickerThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself. The square card
        // layout must provide thumb_img for the holder lookup.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_thumbnail_cardview, parent, false);
        return new StickerThumbHolder(v);
    }

    public class StickerThumbHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public StickerThumbHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder and reused across every row that holder
            // is bound to.
            image = itemView.findViewById(R.id.thumb_img);
        }
    }

    @Override
    public int getItemCount() {
        // This length fixes the valid position range that onBindViewHolder and the returned result
        // rely on.
        return stickerIds.length;
    }


}
