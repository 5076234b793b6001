/*
 * Supplies a grid with one cell per CategoryListInfo: each cell shows the entry's image, loaded by
 * an ImageLoader from its URL, with the entry's name as its text.
 */
package com.mileno.christian_wallpaper_hd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mileno.christian_wallpaper_hd.pub.CategoryListInfo;
import com.mileno.christian_wallpaper_hd.pub.ImageLoader;
import com.mileno.christian_wallpaper_hd.view.CategoryGridViewItemView;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter{
	private Context context;
	private List<CategoryListInfo> list;
	private ImageLoader imageloader;
	
	private GridView gridview;
	public CategoryGridViewAdapter(Context context, List<CategoryListInfo> list,GridView gridview) {
		this.list=list;
		this.gridview=gridview;
		this.context=context;
		
		imageloader = new ImageLoader(context);
		
	}

	@Override
	public int getCount() {
		return list.size();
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
		CategoryGridViewItemView textview;
		// A new cell stores itself as its own tag, so when the grid hands back a recycled
		// convertView, getTag returns the same item view and no new one is built.
		if (convertView == null) {
			textview = new CategoryGridViewItemView(context);
			convertView=textview;
			convertView.setTag(textview);
		}else {
			textview=(CategoryGridViewItemView) convertView.getTag();
		}
		
		// Image and name are set on every call, recycled cells included, so a reused cell never
		// keeps the previous position's picture or text.
		imageloader.DisplayImage(list.get(position).getUrl(), textview.getImageView());
		
		textview.setText(list.get(position).getName());
		
		return convertView;
	}

}
