/*
 * Supplies image views for a Gallery from a list of image urls, each loaded through the
 * application's shared image loader with its shared display options. Every getView call creates a
 * new view that fills its cell, tags it with its url and records it in imageViews, where the
 * latest view for a url replaces the earlier ones. setData swaps the url list and notifies
 * observers so the gallery reloads.
 */
package com.qualeria.checkticket.customView.GigPicView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualeria.checkticket.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private List<String> mItems;
    int windowWidth;
    int windowHeight;
    private ArrayList<MyImageView> imageViews = new ArrayList<>();
    private final DisplayImageOptions op;
    private Context context;

    /**
     * A null list becomes an empty one, so getCount starts at 0.
     */
    public GalleryAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        if (list != null) {
            this.mItems = list;
        } else {
            this.mItems = new ArrayList<>();
        }
        // Screen size is read from the application's shared preferences and is 0 when nothing is
        // stored.
        windowWidth = MyApplication.sharepref.getInt("windowWidth",0);
        windowHeight = MyApplication.sharepref.getInt("windowHeight",0);
        op = MyApplication.getImageOptions();
    }

    public void setData(List<String> date){
        mItems = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        //返回的图片
        MyImageView imageView = new MyImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.center(true,true);
        String url = mItems.get(i);
        // A null url leaves an empty view that is neither loaded nor recorded.
        if (url!=null){
            MyApplication.imageLoader.displayImage(url,imageView,op);
            imageView.setTag(url);
            // One view is kept per url: the new view replaces the one made for it before.
            imageViews.removeIf(view -> url.equals(view.getTag()));
            if (!imageViews.contains(imageView)){
                imageViews.add(imageView);
            }
        }
        return imageView;
    }

}
