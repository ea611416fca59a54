/*
 * Adapts share-channel maps to rows with an icon and a name. A row is inflated only when no view
 * is recycled, and both views are set again on every call, so reused rows never show stale
 * content. getItem and getView read the list directly. The ListView calls them only for positions
 * below getCount(), which is 0 while the list is null. "pic" must hold an Integer resource id and
 * "name" a String.
 */
package com.jaltero.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng_social_sdk_res_lib.R;

import java.util.List;
import java.util.Map;

/**
 * 分享渠道列表适配器：每项显示 "pic"（图标资源 id）与 "name"
 */
public class SocialLitemAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public SocialLitemAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is null until ShareManager.init has run.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jaltero_social_item, parent, false);
		}
		Map<String, Object> item = list.get(position);
		ImageView pic = (ImageView) convertView.findViewById(R.id.jaltero_social_item_pic);
		TextView name = (TextView) convertView.findViewById(R.id.jaltero_social_item_name);
		pic.setImageResource((Integer) item.get("pic"));
		name.setText((String) item.get("name"));
		return convertView;
	}
}
