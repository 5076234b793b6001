/*
 * Supplies a wallpaper grid whose cells show a ListInfo's image, loaded by ImageLoader from its
 * URL, with its download count as the cell text.
 */
package com.mileno.christian_wallpaper_hd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mileno.christian_wallpaper_hd.pub.ImageLoader;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.view.GridViewItemView;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	private Context context;
	private List<ListInfo> list;
	private ImageLoader imageloader;
	private GridView gridview;
	
	public GridViewAdapter(Context context, List<ListInfo> list,GridView gridview) {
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
		GridViewItemView textview;
		// A new cell is stored as its own tag, so a recycled convertView yields the same
		// GridViewItemView through getTag.
		if (convertView == null) {
			textview = new GridViewItemView(context);
			convertView=textview;
			convertView.setTag(textview);
		}else {
			textview=(GridViewItemView) convertView.getTag();
		}
		// If the list has shrunk below the requested position, no entry is read and the cell is
		// returned with whatever content it already had.
		if(position < list.size()){
			ListInfo info=list.get(position);
			imageloader.DisplayImage(info.getUrl(), textview.getImageView());
			
			textview.setText(info.getDownNum());
		}
		
		
		return convertView;
	}

}
