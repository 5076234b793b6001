/*
 * Builds one main-grid cell by inflating its layout into itself. Callers load the thumbnail
 * through getImageView and write the download count with setText.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.R;

// a wallpaper of the main grid: its thumbnail and download count
public class GridViewItemView extends RelativeLayout {
	private ImageView image;
	private TextView text;

	public GridViewItemView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.item_gridview, this);
		image = (ImageView) view.findViewById(R.id.itemImage);
		// These are the same ids that the search-result adapter looks up in its own cell layout.
		text = (TextView) view.findViewById(R.id.textView1);
	}

	public ImageView getImageView() {
		return image;
	}

	public void setText(String str) {
		text.setText(str);
	}
}
