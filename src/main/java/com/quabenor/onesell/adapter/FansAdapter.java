/*
 * Shows a list of users, each row with name, telephone and avatar, and opens that user's purchase
 * history when the info area is tapped. getView binds rows through a cached holder, and each row's
 * click listener captures the TbUser bound at that moment. The list reference comes from the
 * caller and is mutated or swapped by addNewsItems and setCargoList. Neither notifies the view, so
 * the caller must call notifyDataSetChanged afterwards.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.UserBuyRecordsActivity;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.widget.diyview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的粉丝
 */

public class FansAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;

    private List<TbUser> tbUserBeans;
    private Context mContext;

    public FansAdapter(Context context, List<TbUser> tbUserBeans)
    {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.tbUserBeans = tbUserBeans;
    }

    public int getCount()
    {
        return this.tbUserBeans.size();
    }

    public Object getItem(int position)
    {
        return tbUserBeans.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder;
        if (convertView == null)
        {
            // Inflating against the parent with attachToRoot false applies the row's layout
            // parameters without adding it to the list yet; the list attaches the returned view
            // itself.
            convertView = mInflater.inflate(R.layout.list_item_fans, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.userHead = (RoundImageView) convertView.findViewById(R.id.userHead);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.userMobliePhone = (TextView) convertView.findViewById(R.id.userMobliePhone);
            viewHolder.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.user_info_layout);

            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TbUser tbUser = tbUserBeans.get(position);
        // Rows with a null name get the anonymous label instead.
        if (null != tbUser.getName())
        {
            viewHolder.userName.setText(tbUser.getName());
        } else
        {
            viewHolder.userName.setText("匿名用户");
        }

        viewHolder.userMobliePhone.setText(tbUser.getTelephone());
        // String.concat throws on null, so users without an avatar path get the empty picture, which
        // also cancels a recycled row's pending load.
        if (tbUser.getAvatarUrl() != null){
            ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbUser.getAvatarUrl()),viewHolder.userHead);
        } else {
            ImageLoader.getInstance().displayImage(null, viewHolder.userHead);
        }
        // The listener is replaced on every bind, so a recycled row opens the user it now shows
        // rather than the one it was first built for.
        viewHolder.userInfoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent prizeWinnerIntent = new Intent(mContext, UserBuyRecordsActivity.class);
                // The id is sent as a string built by concatenation, and the avatar extra carries
                // the raw path without the host prefix used for display; the name extra may be
                // null, as checked above.
                prizeWinnerIntent.putExtra("userId", tbUser.getId()+ "");
                prizeWinnerIntent.putExtra("userHeadPic",tbUser.getAvatarUrl());
                prizeWinnerIntent.putExtra("userName", tbUser.getName());
                mContext.startActivity(prizeWinnerIntent);
            }
        });
        return convertView;
    }

    private final class ViewHolder
    {
        RoundImageView userHead;
        TextView userName;
        TextView userMobliePhone;
        LinearLayout userInfoLayout;

    }

    public void addNewsItems(List<TbUser> newCargoList)
    {
        // Appends into the caller's list object, so the caller sees the new users too.
        this.tbUserBeans.addAll(newCargoList);
    }

    public void setCargoList(List<TbUser> cargoList)
    {
        // Replaces the reference only; later addNewsItems calls append to this new list.
        this.tbUserBeans = cargoList;
    }

}
