/*
 * Binds one carousel page for the banner library: createView makes the ImageView and UpdateUI
 * loads the banner's cover into it, so createView must run first.
 */
package cn.fennoto.service.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Banner;

/**
 * One page of the home banner: the banner's cover image.
 */
public class BannerHolderView implements Holder<Banner> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Banner banner) {
        // Without a cover image nothing is loaded and the view is left as it is.
        if (banner.getCoverImage() != null) {
            // The same drawable shows while loading and when the load fails.
            Picasso.with(context).load(banner.getCoverImage().getRelativePath())
                    .placeholder(R.mipmap.icoon_banner).error(R.mipmap.icoon_banner).into(imageView);
        }
    }
}
