/*
 * Shows search result wallpapers in a grid whose cells carry the image, loaded by ImageLoader, and
 * a marker driven by whether that image id is stored in CollectDB.
 */
package com.mileno.christian_wallpaper_hd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mileno.christian_wallpaper_hd.db.CollectDB;
import com.mileno.christian_wallpaper_hd.pub.ImageLoader;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.view.SelectResultItemView;

import java.util.List;

public class SelectGridViewAdapter extends BaseAdapter{
	private Context context;
	private GridView gridview;
	private List<ListInfo> list;
	private ImageLoader imageloader;
	private CollectDB collectDB;
	
	public SelectGridViewAdapter(Context context, List<ListInfo> list) {
		this.list=list;
		this.context=context;
		
		imageloader = new ImageLoader(context);
		collectDB=new CollectDB(context);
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
		SelectResultItemView itemView;
		if (convertView == null) {
			itemView = new SelectResultItemView(context);
			convertView=itemView;
			convertView.setTag(itemView);
		}else {
			itemView=(SelectResultItemView) convertView.getTag();
		}
		// When the position lies past the end of the list, the recycled cell is returned
		// unchanged.
		if(position < list.size()){
			ListInfo info=list.get(position);
			imageloader.DisplayImage(info.getUrl(), itemView.getImageView());
			// Each call queries CollectDB afresh, so the marker matches the stored collection at
			// draw time: a count of 0 passes true to changeGone, and any stored row passes false.
			if(collectDB.getImageCount(info.getId()) == 0){
				itemView.changeGone(true);
			}else{
				itemView.changeGone(false);
			}
		}
		
		
		return convertView;
	}

}
