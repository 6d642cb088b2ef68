/*
 * Shows a fixed grid of seven menu entries, each an icon and a label, and turns taps into
 * navigation. The constructor fills the entry list once. getView reuses cells through a
 * ViewHolder, binds the entry at that position and attaches a click listener. The listener first
 * checks the application's current user, then chooses its action by position. The order in which
 * the constructor adds entries must therefore match the switch cases in the listener.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.AboutUsActivity;
import com.quabenor.onesell.activity.HelpActivity;
import com.quabenor.onesell.activity.LoginActivity;
import com.quabenor.onesell.activity.RechargeActivity;
import com.quabenor.onesell.activity.SendIdealActivity;
import com.quabenor.onesell.activity.SettingMoreActivity;
import com.quabenor.onesell.activity.SignActivity;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * Never changes after the constructor, so an entry's index is both its grid position and the
	 * case number that decides what a tap on it does.
	 */
	private List<MineItem> mineOption = new ArrayList<MineItem>();
	private Context mContext;

	public MineAdapter(Context context) {
		super();

		mInflater = LayoutInflater.from(context);
		mContext = context;

		// Index 0 here is case 0 in the click switch and index 6 below is case 6, so inserting or
		// reordering entries also requires renumbering the switch.
		mineOption.add(new MineItem(R.mipmap.mine_00, "账户充值"));
		mineOption.add(new MineItem(R.mipmap.mine_01, "免费赚灵购币"));
		mineOption.add(new MineItem(R.mipmap.mine_02, "夺宝攻略"));
		mineOption.add(new MineItem(R.mipmap.mine_03, "每日签到"));
		mineOption.add(new MineItem(R.mipmap.mine_04, "关于我们"));
		mineOption.add(new MineItem(R.mipmap.mine_05, "意见反馈"));
		mineOption.add(new MineItem(R.mipmap.mine_06, "更多设置"));
	}

	public int getCount() {
		return mineOption.size();
	}

	public Object getItem(int position) {
		return mineOption.get(position);
	}

	/**
	 * Positions are stable because the list is fixed, so the position itself serves as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the cell take layout params from the
			// grid without being added to it, since the grid adds the returned view itself.
			convertView = mInflater.inflate(R.layout.item_grid_mine, parent,
					false);
			holder = new ViewHolder();

			holder.imageview = (ImageView) convertView
					.findViewById(R.id.imageview);
			holder.textview = (TextView) convertView
					.findViewById(R.id.textview);
			holder.linearlayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout);

			// The holder is stored in the tag so that a recycled cell skips the findViewById
			// lookups in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageview.setBackgroundResource(mineOption.get(position)
				.getIcon());
		holder.textview.setText(mineOption.get(position).getTitle());
		// A recycled cell gets a new listener on every bind, replacing the old one, so the
		// captured final position always matches the entry shown.
		holder.linearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every entry, including help and about, is gated on a logged-in user; without one
				// the code falls to the login branch below.
				if(OnesellApplication.getInstance().getCurrentUser()!=null){
					 switch (position) {
			            case 0:
			            	mContext.startActivity(new Intent(mContext,RechargeActivity.class));
			            	break;
			            case 1:

			            	// Position 1 opens no activity: it switches the application's host tab
			            	// to the one tagged "make" and broadcasts an action carrying page 3
			            	// for a receiver to handle.
			            	OnesellApplication.getInstance().th.setCurrentTabByTag("make");
			                Intent firstpageservice = new Intent("android.intent.action.firstpageservice");
			                firstpageservice.putExtra("page", 3);
			                mContext.sendBroadcast(firstpageservice);
			                break;
			            case 2:
			            	mContext.startActivity(new Intent(mContext,HelpActivity.class));
			                break;
			            case 3:
			            	mContext.startActivity(new Intent(mContext,SignActivity.class));
			                break;
			            case 4:
			            	mContext.startActivity(new Intent(mContext,AboutUsActivity.class));
			                break;
			            case 5:
			            	mContext.startActivity(new Intent(mContext,SendIdealActivity.class));
			                break;
			            case 6:
			            	mContext.startActivity(new Intent(mContext,SettingMoreActivity.class));
			                break;
			        }
				}else{
					// With no current user, a short toast is shown and the login screen is opened,
					// whatever entry was tapped.
					Toast.makeText(mContext, "您还没有登陆", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
	    		}
			}
		});

		return convertView;
	}

	private final class ViewHolder {
		ImageView imageview;
		TextView textview;
		LinearLayout linearlayout;
	}

	/**
	 * icon holds a drawable resource id that getView applies as the image view's background, not
	 * as its image source.
	 */
	class MineItem {
		int icon;
		String title;

		public MineItem(int icon, String title) {
			super();
			this.icon = icon;
			this.title = title;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

}
