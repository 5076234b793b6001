/*
 * Backs the collection grid: each cell shows a ListInfo wallpaper and, in selection mode, a mark
 * that follows the GridView's checked state for that position. The image comes from a saved file
 * under Pub.SAVE_PATH when one exists; otherwise ImageLoader.DisplayImage2 fetches it from the
 * entry's URL. isVisible only stores the mode flag, and cells pick it up the next time getView
 * runs for them.
 */
package com.mileno.christian_wallpaper_hd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mileno.christian_wallpaper_hd.pub.ImageLoader;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.view.CollectSelectItemView;

import java.io.File;
import java.util.List;

public class CollectGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<ListInfo> list;
	private ImageLoader imageloader;
	private boolean isVis;
	private GridView gridview;
	/**
	 * Holds the cell that getView handled most recently and is overwritten on each call.
	 */
	CollectSelectItemView itemView;

	public CollectGridViewAdapter(Context context, List<ListInfo> list,
			GridView gridview) {
		this.list = list;
		this.gridview = gridview;
		this.context = context;

		imageloader = new ImageLoader(context);
	}

	public void isVisible(boolean isVis) {
		this.isVis = isVis;
	}

	public boolean getIsVis() {
		return isVis;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			itemView = new CollectSelectItemView(context);
			convertView = itemView;
			convertView.setTag(itemView);
		} else {
			itemView = (CollectSelectItemView) convertView.getTag();
		}
		
		// prefer the locally saved copy of the wallpaper if it exists
		File filedir=new File(Pub.SAVE_PATH+"/"+list.get(position).getName()+"_"+list.get(position).getTags()+".jpg");
		if(filedir.exists()){
			itemView.getImageView().setImageURI(Uri.fromFile(filedir));
		}else{
			imageloader.DisplayImage2(list.get(position).getUrl(),
					itemView.getImageView());
		}
		
		itemView.isVisible(isVis);

		// The mark is only updated in selection mode, where it is read from the grid's checked
		// state so a recycled cell does not keep another position's mark.
		if (isVis) {
			if (gridview.isItemChecked(position)) {
				itemView.isSelectImage(true);
			} else {
				itemView.isSelectImage(false);
			}
		}

		return convertView;
	}

}
