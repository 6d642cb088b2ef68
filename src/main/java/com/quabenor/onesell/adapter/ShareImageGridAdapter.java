/*
 * Grid adapter that shows each TbBaskOrderPicture of a share post as a square, center-cropped
 * image that ImageLoader fetches from a fixed server prefix joined with the picture's relative
 * path.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quabenor.onesell.bean.TbBaskOrderPicture;
import com.quabenor.onesell.widget.diyview.SquareImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单图片：每张图片一个方形格子
 */
public class ShareImageGridAdapter extends BaseAdapter
{
    private Context context;
    /**
     * The adapter's own list: the constructor copies the caller's elements, so later changes to
     * the caller's list do not reach the grid.
     */
    private List<TbBaskOrderPicture> pictures = new ArrayList<TbBaskOrderPicture>();

    public ShareImageGridAdapter(Context context, List<TbBaskOrderPicture> pictures)
    {
        this.context = context;
        // 没有图片时为空列表
        if (pictures != null)
        {
            this.pictures.addAll(pictures);
        }
    }

    public int getCount()
    {
        return pictures.size();
    }

    public Object getItem(int position)
    {
        return pictures.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused as is and only gets a new image, so the cast expects
        // convertView to be one this adapter created.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null)
        {
            imageView = new SquareImageView(context, null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(pictures.get(position).getPicUrl()), imageView);
        return imageView;
    }
}
