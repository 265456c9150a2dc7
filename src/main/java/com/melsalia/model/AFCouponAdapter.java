/*
 * Binds a list of coupon entities to the rows of a selectable coupon list. getView reuses recycled
 * row views through a ViewHolder tag. It then fills in the name, the validity interval, the
 * minimum-spend text and a countdown label from each entity, and picks the select icon and divider
 * from selection, availability and row position.
 */
package com.melsalia.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AFCouponAdapter extends BaseAdapter {

	/**
	 * Raw list, so every element must be an AFCouponEntity, because getView casts each element to
	 * that type.
	 */
	private ArrayList mCouponList;
	private Context context;

	/**
	 * The products stay within int range before widening to long; four days is 345,600,000 ms.
	 */
	private final long FOUR_DAY_IN_MILLSECONDS = 4 * 24 * 60 * 60 * 1000;

	private final long ONE_DAY_IN_MILLSECONDS = 24 * 60 * 60 * 1000;

	private final long AN_HOUR_IN_MILLSECONDS = 60 * 60 * 1000;

	private final long ONE_MINUTE_IN_MILLSECONDS = 60 * 1000;

	public AFCouponAdapter(Context context, ArrayList mCouponList) {
		this.context = context;
		this.mCouponList = mCouponList;
	}

	public int getCount() {
		return mCouponList.size();
	}

	public Object getItem(int position) {
		return mCouponList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated only when no recycled view is passed in. A fresh ViewHolder is built on
	 * every call, but on reuse it is replaced by the one stored in the view's tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// 判断缓存的布局是否为空
		if (convertView == null) {
			convertView = View.inflate(context,
					ResourceUtil.getLayoutId(context, "af_item_couponselect"), null);
			// 获取布局中的相应控件
			holder.tvCouponName = (TextView) convertView.findViewById(ResourceUtil.getViewId(context, "af_select_coupon_item_name"));
			holder.tvCouponExpireDate = (TextView) convertView.findViewById(ResourceUtil.getViewId(context, "af_select_coupon_item_expire_date"));
			holder.tvCouponValidDate = (TextView) convertView.findViewById(ResourceUtil.getViewId(context, "af_select_coupon_item_valid_date"));
			holder.tvConditionalAmount = (TextView) convertView.findViewById(ResourceUtil.getViewId(context, "af_select_coupon_item_conditional_amount"));
			holder.ivSelectCouponButton = (ImageView) convertView.findViewById(ResourceUtil.getViewId(context, "af_select_coupon_item_select_button"));
			holder.divider = convertView.findViewById(ResourceUtil.getViewId(context, "af_select_coupon_item_divider"));
			holder.lastDivider = convertView.findViewById(ResourceUtil.getViewId(context, "af_select_coupon_item_last_divider"));
			// 设置 标记
			convertView.setTag(holder);
		} else {
			// 已经缓存过了。所以，直接去使用之前设置好的标记。
			holder = (ViewHolder) convertView.getTag();
		}

		AFCouponEntity entity = (AFCouponEntity) mCouponList.get(position);

		// 填充数据
		holder.tvCouponName.setText(entity.getName());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String couponValidateInterval = sdf.format(entity.getValidDate())
				+ "-" + sdf.format(entity.getInvalidDate());
		holder.tvCouponValidDate.setText(couponValidateInterval);
		// 设置优惠券选择图标
		if (entity.isSelected()) {
			holder.ivSelectCouponButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "af_coupon_select_press"));
		} else {
			holder.ivSelectCouponButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "af_coupon_select_normal"));
		}
		// Runs after the selection icon is set, so an unavailable coupon shows the unavailable
		// icon even when it is selected.
		if (!entity.isAvailable()) {
			holder.ivSelectCouponButton.setBackgroundResource(ResourceUtil.getDrawableId(
							context, "af_coupon_select_unavailable"));
		}
		
		// Countdown bands by remaining milliseconds. Over one day and under four days shows whole
		// days (2.5 days gives 2). From just over 23 hours up to exactly 24 hours shows the
		// 24-hour text. From one to 23 hours shows floored hours, and from one minute to under an
		// hour shows floored minutes. Under a minute but positive shows the under-a-minute text.
		// Four days or more, zero, or a negative value leaves the label empty.
		if (entity.getRemainingTime() < FOUR_DAY_IN_MILLSECONDS
				&& entity.getRemainingTime() > ONE_DAY_IN_MILLSECONDS) {
			long days = entity.getRemainingTime() / ONE_DAY_IN_MILLSECONDS;
			holder.tvCouponExpireDate.setText(days + "天后过期");

		} else if (entity.getRemainingTime() <= ONE_DAY_IN_MILLSECONDS
				&& entity.getRemainingTime() > (ONE_DAY_IN_MILLSECONDS - AN_HOUR_IN_MILLSECONDS)) {
			holder.tvCouponExpireDate.setText("24小时后过期");

		} else if (entity.getRemainingTime() <= (ONE_DAY_IN_MILLSECONDS - AN_HOUR_IN_MILLSECONDS)
				&& entity.getRemainingTime() >= AN_HOUR_IN_MILLSECONDS) {
			long hours = entity.getRemainingTime() / AN_HOUR_IN_MILLSECONDS;
			holder.tvCouponExpireDate.setText(hours + "小时后过期");

		} else if (entity.getRemainingTime() < AN_HOUR_IN_MILLSECONDS
				&& entity.getRemainingTime() >= ONE_MINUTE_IN_MILLSECONDS) {
			int minutes = (int) (entity.getRemainingTime() / ONE_MINUTE_IN_MILLSECONDS);
			holder.tvCouponExpireDate.setText(minutes + "分钟后过期");

		} else if (entity.getRemainingTime() < ONE_MINUTE_IN_MILLSECONDS
				&& entity.getRemainingTime() > 0) {
			holder.tvCouponExpireDate.setText("1分钟内过期");
		} else {
			holder.tvCouponExpireDate.setText("");
		}
		holder.tvConditionalAmount.setText("满" + entity.getConditionalAmount() + "元可用");

		//显示最后一条的分割线
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
			holder.lastDivider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.lastDivider.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvCouponName;
		TextView tvCouponExpireDate;
		TextView tvCouponValidDate;
		TextView tvConditionalAmount;
		ImageView ivSelectCouponButton;
		View divider;
		View lastDivider;
	}

}
