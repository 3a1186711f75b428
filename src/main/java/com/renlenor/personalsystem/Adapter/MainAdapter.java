/*
 * Feeds a grid where each tile takes the image resource and the title at the same index of two
 * parallel lists. The title list sets the tile count, so the image list needs at least as many
 * entries, and each item id is simply its position.
 */
package com.renlenor.personalsystem.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenor.personalsystem.R;

import java.util.List;

/**
 * 主界面九宫格：每格一个图标和一个标题
 */
public class MainAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> images;
	private List<String> title;

	public MainAdapter(Context context, List<Integer> images, List<String> title) {
		this.context = context;
		this.images = images;
		this.title = title;
	}

	@Override
	public int getCount() {
		return title.size();
	}

	@Override
	public Object getItem(int position) {
		return title.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new tile is inflated with no parent on every call, so each call returns its own view
		// and the recycled one is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.main_item, null);
		((ImageView) view.findViewById(R.id.iv_main_item)).setImageResource(images.get(position));
		((TextView) view.findViewById(R.id.gv_text)).setText(title.get(position));
		return view;
	}
}
