/*
 * Pages through a post's images. Each page inflates a pager_image_item view and uses Picasso to
 * load the image's large URL into a DismissibleImageView. A page's root view is also its key
 * object, so isViewFromObject compares by identity and destroyItem removes that same view. With
 * more than one image each page takes 70% of the width, so the next image shows at the edge.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dmallcott.dismissibleimageview.DismissibleImageView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.model.PostImageBundle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ImagePagerAdapter extends PagerAdapter {

    // Context
    private Context mContext;

    // Array of images
    private ArrayList<PostImageBundle> postImages;

    public ImagePagerAdapter (Context _context, ArrayList<PostImageBundle> _images) {
        this.mContext = _context;
        // The list is kept by reference and must not be null, because getCount reads its size.
        this.postImages = _images;
    }

    @Override
    public int getCount() {
        return postImages.size();
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        return view == object;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.pager_image_item, container, false);
        DismissibleImageView imageView = itemView.findViewById(R.id.imagePost);

        Picasso.with(mContext).load(postImages.get(position).getLarge().getUrl()).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {

        // The cast expects the root of pager_image_item to be a LinearLayout, since
        // instantiateItem returns that root as the page's key.
        LinearLayout layout = (LinearLayout) object;

        container.removeView(layout);
    }

    public float getPageWidth(int position) {
        // Example: 3 images give 0.7, so each page fills 70% of the pager width, while a single
        // image gives 1, the full width.
        return getCount() > 1 ? 0.7f : 1;
    }
}
