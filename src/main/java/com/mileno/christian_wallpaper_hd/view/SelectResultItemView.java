package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mileno.christian_wallpaper_hd.R;

// a wallpaper of a category's grid: its thumbnail and the mark of a collected one
public class SelectResultItemView extends RelativeLayout {
	private ImageView image;
	private ImageView mark;

	public SelectResultItemView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.item_selectresult_gridview, this);
		image = (ImageView) view.findViewById(R.id.itemImage);
		mark = (ImageView) view.findViewById(R.id.itemselectresult_imageView1);
	}

	public ImageView getImageView() {
		return image;
	}

	// hides the collected mark
	public void changeGone(boolean isGone) {
		mark.setVisibility(isGone ? View.GONE : View.VISIBLE);
	}
}
