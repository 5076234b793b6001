/*
 * Holds the collection screen's download and delete icons in one inflated layout. Both icons share
 * one click listener, and each can show an on or off drawable.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mileno.christian_wallpaper_hd.R;

// the collection's download and delete icons
public class CollectDownOrDelView extends RelativeLayout {
	private ImageView down;
	private ImageView delete;

	public CollectDownOrDelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_collect_downordel, this);
		down = (ImageView) view.findViewById(R.id.downordel_imageView1);
		delete = (ImageView) view.findViewById(R.id.downordel_imageView2);
	}

	public void setImageOnClickListener(View.OnClickListener listener) {
		// Both icons get the same listener, which must tell them apart by the clicked view.
		down.setOnClickListener(listener);
		delete.setOnClickListener(listener);
	}

	public void setDownImage(boolean isOn) {
		// true picks the _on drawable, false the plain one, and setDeleteImage follows the same
		// rule.
		down.setImageResource(isOn ? R.drawable.favorite_download_down_on : R.drawable.favorite_download_down);
	}

	public void setDeleteImage(boolean isOn) {
		delete.setImageResource(isOn ? R.drawable.favorite_download_delete_on : R.drawable.favorite_download_delete);
	}
}
