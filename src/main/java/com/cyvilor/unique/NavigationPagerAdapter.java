/*
 * Supplies a three-page intro pager. Each page inflates item_navigation and loads one background
 * drawable through Glide. Only the last page shows the experience button, and its clicks go to the
 * listener set with setOnExperienceBtnClickListener. Pages are added to and removed from the
 * container directly, and each page view also serves as its own key object.
 */
package com.cyvilor.unique;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

public class NavigationPagerAdapter extends PagerAdapter {
    private int[] mBgResIds = new int[]{R.drawable.bg_navigation01,
            R.drawable.bg_navigation02,
            R.drawable.bg_navigation03};

    private Context mContext;
    private LayoutInflater mInflater;
    private OnExperienceBtnClickListener mListener;

    public NavigationPagerAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.item_navigation,container,false);
        ImageView bgIv = view.findViewById(R.id.bg_iv);
        Button experienceBtn = view.findViewById(R.id.experience_btn);
        Glide.with(mContext).load(mBgResIds[position]).into(bgIv);
        // Index 2 is the last entry of mBgResIds, so with three backgrounds the button appears
        // only on the third page.
        if(position == 2){
            experienceBtn.setVisibility(View.VISIBLE);
        }else{
            experienceBtn.setVisibility(View.GONE);
        }
        experienceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after pages exist; while it
                // is null, clicks do nothing.
                if(mListener != null){
                    mListener.onExperienceBtnClick(v);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }


    @Override
    public int getCount() {
        return mBgResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view that instantiateItem returned, so identity comparison is
        // enough.
        return view == object;
    }

    public void setOnExperienceBtnClickListener(OnExperienceBtnClickListener listener){
        this.mListener = listener;
    }

    public interface OnExperienceBtnClickListener{
        void onExperienceBtnClick(View view);
    }
}
