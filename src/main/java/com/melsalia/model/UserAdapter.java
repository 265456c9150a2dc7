/*
 * Backs a popup list of saved accounts. Each row shows a username with the visitor prefix swapped
 * for its display form. Tapping a name copies it into the shared username field and closes the
 * popup. Tapping the delete icon removes that account from the list and from UserSession storage.
 * Rows are recycled through a ViewHolder kept in the view tag. When the last account is deleted,
 * the popup closes, the field is cleared and the container switches to its no-record view.
 */
package com.melsalia.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtil;
import com.melsalia.utils.ViewContainer;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter {
	/**
	 * Shared with the caller and changed in place by the delete handler; every item must be an
	 * AFAccountEntity or the cast in getView fails.
	 */
	ArrayList mUserList;
	PopupWindow mPopWindow;
	TextView tvUsername;
	Context context;
	ImageView mLoginRecordListBt;
	ViewContainer mContainer;

	public UserAdapter(Context context, ArrayList userList,
			PopupWindow popWindow, TextView username,
			ImageView loginRecordListBt, ViewContainer container) {
		this.mUserList = userList;
		this.context = context;
		this.tvUsername = username;
		this.mPopWindow = popWindow;
		this.mLoginRecordListBt = loginRecordListBt;
		this.mContainer = container;
	}

	@Override
	public int getCount() {
		return mUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Layout and view ids are looked up by resource name at run time, and the row is
			// inflated without a parent.
			convertView = View.inflate(context,
					ResourceUtil.getLayoutId(context, "af_item_accountselect"),
					null);
			holder = new ViewHolder();
			holder.tvUsername = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "af_tv_username_accountlist"));
			holder.btnDelete = (ImageView) convertView.findViewById(ResourceUtil
					.getViewId(context, "af_iv_delete_accountlist"));
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AFAccountEntity entity = (AFAccountEntity) mUserList
				.get(position);
		holder.tvUsername
				.setText(entity.username.replace(AFAccountEntity.VISITOR_PRE,AFAccountEntity.VISITOR_REP));
		// Both listeners are set again on every bind, because a recycled row may now show a
		// different entity and position.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes by the position captured at bind time; notifyDataSetChanged rebinds the
				// remaining rows, so their listeners capture fresh positions before the next tap.
				mUserList.remove(position);
				notifyDataSetChanged();
				UserSession.getInstance().deleteAccount(entity.username);
				// With no accounts left, the arrow resets, the popup closes, the shared field is
				// emptied and the container shows its empty state.
				if(mUserList.size() == 0){
				    mLoginRecordListBt.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "af_login_list_down")));
                    mPopWindow.dismiss();
				    tvUsername.setText("");
				    mContainer.showLoginNoRecord();
				}else{
				    // Otherwise the field falls back to the first remaining account; deleting "a"
				    // from [a, b] shows "b".
				    tvUsername.setText(((AFAccountEntity)mUserList.get(0)).username
                            .replace(AFAccountEntity.VISITOR_PRE,AFAccountEntity.VISITOR_REP));
				}
			}
		});
		holder.tvUsername.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = entity.username
						.replace(AFAccountEntity.VISITOR_PRE,AFAccountEntity.VISITOR_REP);
				tvUsername.setText(username);
				// Resets the toggle arrow to the down drawable, the same icon the empty-list
				// branch sets.
				mLoginRecordListBt.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "af_login_list_down")));
				mPopWindow.dismiss();
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tvUsername;
		ImageView btnDelete;
	}

}
