/*
 * Full-screen image pager. start puts the url list and start position into the intent. onCreate
 * builds a black ViewPager whose adapter creates one ImageView per url, loads the image with
 * Glide, and removes the view again when the pager drops that page. Tapping any picture closes the
 * activity, and a missing url list gives an empty pager.
 */
package com.hikvision.carservice.ui.photobrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: pages through the pictures of the "urls" extra, starting at "position"; a tap closes it.
 */
public class JBrowseImgActivity extends AppCompatActivity {

    /**
     * rects are the thumbnails' bounds on screen; this plain viewer opens without a zoom from them.
     */
    public static void start(Activity activity, ArrayList<String> urls, int position, List<Rect> rects) {
        Intent intent = new Intent(activity, JBrowseImgActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // A null extra becomes an empty list, so getCount returns 0 instead of throwing.
        List<String> images = urls == null ? new ArrayList<>() : urls;
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough to match a page to its view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page closes the whole activity on a tap, not just that page.
                image.setOnClickListener(v -> finish());
                // Glide is tied to this activity, so the loads follow its lifecycle.
                Glide.with(JBrowseImgActivity.this).load(images.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // object is the ImageView that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Called after the adapter is set so the index has pages to land on. ViewPager clamps an
        // out-of-range position to the first or last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
