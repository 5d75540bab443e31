/*
 * Binds each image URL of a row of three into its item view, giving the first and third cells a
 * 3dp inner margin so the images sit apart, then hands the URL and the image view to GlideUtils to
 * load.
 */
package com.data.xxttaz.ui.main.home;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.data.xxttaz.R;
import com.data.xxttaz.util.DensityUtils;
import com.data.xxttaz.util.GlideUtils;
import com.data.xxttaz.view.CommonBaseAdapter;
import com.data.xxttaz.view.CommonViewHolder;

public class ThreeImageAdapter extends CommonBaseAdapter<String> {
    public ThreeImageAdapter() {
        super(R.layout.three_image_item);
    }

    @Override
    protected void convert(CommonViewHolder holder, String imageUrl) {
        ImageView imageView = holder.getView(R.id.three_image);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Both margins are set in every case because item views are reused across positions;
        // position 0 gets only a right gap, 2 only a left one, and every other position none, so a
        // middle cell is spaced by its neighbours.
        switch (holder.getAdapterPosition()) {
            case 0:
                layoutParams.rightMargin = (int) DensityUtils.dip2px(getContext(), 3);
                layoutParams.leftMargin = 0;
                break;
            case 2:
                layoutParams.leftMargin = (int) DensityUtils.dip2px(getContext(), 3);
                layoutParams.rightMargin = 0;
                break;
            default:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                break;
        }
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadImage(getContext(), imageUrl, imageView);
    }
}
