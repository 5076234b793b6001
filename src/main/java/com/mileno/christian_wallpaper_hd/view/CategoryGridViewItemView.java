/*
 * Builds one category cell by inflating its layout into itself. Callers fill the picture through
 * getImageView and write the name with setText.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.R;

// a category of the category grid: its picture and name
public class CategoryGridViewItemView extends RelativeLayout {
	private ImageView image;
	private TextView text;

	public CategoryGridViewItemView(Context context) {
		super(context);
		// With this view as root, the layout's children are added to the cell itself, so the
		// lookups below search this cell.
		View view = LayoutInflater.from(context).inflate(R.layout.item_category_gridview, this);
		image = (ImageView) view.findViewById(R.id.itemcategorygridview_imageView1);
		text = (TextView) view.findViewById(R.id.itemcategorygridview_textView1);
	}

	public ImageView getImageView() {
		return image;
	}

	public void setText(String str) {
		text.setText(str);
	}
}
