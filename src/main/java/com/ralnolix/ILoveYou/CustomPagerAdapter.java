/*
 * Shows a user's photos in a ViewPager, one page per entry of the photo number array taken from
 * ProfilActivity. Each page inflates pager_item, loads its image with Picasso from a URL built
 * from the email and photo number, and is removed again in destroyItem. The array and email are
 * read once, when the adapter is created.
 */
package com.ralnolix.ILoveYou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

class CustomPagerAdapter extends PagerAdapter {

    Context mContext;

    LayoutInflater mLayoutInflater;

    int[] photoNumbers = ProfilActivity.getPhotoNumbers();
    String email = ProfilActivity.getEmail();

    public CustomPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photoNumbers.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page object, so a page matches only
        // when it is that same view.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);

        // Random query parameter so the photo is not served from cache.
        double number = Math.random();
        // Example: email "a@b", photo number 3 and random 0.48 give ".../a@b-3.jpg?0.48".
        String str = "https://app.example/androidjdida/photos/" + email + "-" + photoNumbers[position] + ".jpg?" + number;
        // Width 400 px with height 0, so Picasso keeps the aspect ratio.
        Picasso.get().load(str).resize(400, 0).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
