/*
 * Feeds a GridView of search results from a list of ListInfo entries. Each cell shows the entry's
 * image, passed with its URL to one ImageLoader that all cells share, and the entry's download
 * count as text. The list is held by reference and read on every getCount and getView call.
 */
package com.mileno.christian_wallpaper_hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.R;
import com.mileno.christian_wallpaper_hd.pub.ImageLoader;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;

import java.util.List;

public class SearchresultGridviewAdapter extends BaseAdapter{
	private Context context;
	private List<ListInfo> list;
	private ImageLoader imageloader;
	private GridView gridview;
	
	public SearchresultGridviewAdapter(Context context, List<ListInfo> list,GridView gridview) {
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
		// The id is the position itself, so ids follow the list's order, not its entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell is inflated only when the grid offers no recycled one; a recycled cell
			// keeps its views and gets new contents below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_result_gridview, null);
		}
		// A position past the list's current end returns the cell unchanged rather than throwing.
		if(position < list.size()){
			ListInfo info=list.get(position);
			imageloader.DisplayImage(info.getUrl(), (ImageView) convertView.findViewById(R.id.itemImage));
			((TextView) convertView.findViewById(R.id.textView1)).setText(info.getDownNum());
		}
		return convertView;
	}

}
