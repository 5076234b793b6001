/*
 * Builds a collection cell from an inflated layout. Callers fill the picture and, while choosing,
 * show the check box and set its checked look.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mileno.christian_wallpaper_hd.R;

// a wallpaper of the collection: its picture and, while picking, its check box
public class CollectSelectItemView extends RelativeLayout {
	private ImageView image;
	private Button check;

	public CollectSelectItemView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_collect_select, this);
		image = (ImageView) view.findViewById(R.id.collectselect_itemImage);
		check = (Button) view.findViewById(R.id.collectselect_button1);
	}

	public ImageView getImageView() {
		return image;
	}

	public void isVisible(boolean isVis) {
		// GONE rather than INVISIBLE, so a hidden box takes no space in the layout.
		check.setVisibility(isVis ? View.VISIBLE : View.GONE);
	}

	public void isSelectImage(boolean isSel) {
		// Only the background changes; the box's visibility stays as isVisible last set it.
		check.setBackgroundResource(isSel ? R.drawable.checkbox_sel : R.drawable.checkbox_nosel);
	}
}
