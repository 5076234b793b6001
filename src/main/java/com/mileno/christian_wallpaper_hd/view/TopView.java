/*
 * A top bar that inflates its layout into itself and opens CategoryActivity or CollectActivity
 * when the matching image is tapped. Each launch happens only while that activity's static
 * instance field is null. The hosting screen calls onButton to adapt the bar: 1 shows the second
 * category image and hides the collect items, 2 swaps the collect icon and hides the category
 * items, and any other value changes nothing.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.CategoryActivity;
import com.mileno.christian_wallpaper_hd.CollectActivity;
import com.mileno.christian_wallpaper_hd.R;

public class TopView extends RelativeLayout {
	private View view;
	private ImageView category;
	private ImageView category2;
	private ImageView collect;
	private TextView categoryText;
	private TextView collectText;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the inflated layout to this view, so view refers to this
		// layout.
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_top,
				this);
		category = (ImageView) view.findViewById(R.id.imageView3);
		category2 = (ImageView) view.findViewById(R.id.imageView4);
		collect = (ImageView) view.findViewById(R.id.imageView2);
		categoryText = (TextView) view.findViewById(R.id.topview_textView1);
		collectText = (TextView) view.findViewById(R.id.topview_textView2);
		// One listener serves both images and tells them apart by view id; category2 gets no
		// listener.
		ImageViewListener listener = new ImageViewListener();
		category.setOnClickListener(listener);
		collect.setOnClickListener(listener);
	}

	public void onButton(int index) {
		switch (index) {
		case 1:
			category2.setVisibility(View.VISIBLE);
			// 8 is not a valid resource id, so the image is cleared
			category.setImageResource(8);
			collect.setVisibility(View.GONE);
			collectText.setVisibility(View.GONE);
			break;
		case 2:
			collect.setImageResource(R.drawable.favorite_download_03);
			category.setVisibility(View.GONE);
			categoryText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private class ImageViewListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView3:
				// No new activity is started while the static instance field is set.
				if (CategoryActivity.instance == null) {
					Intent intent = new Intent(getContext(), CategoryActivity.class);
					getContext().startActivity(intent);
				}
				break;
			case R.id.imageView2:
				if (CollectActivity.instance == null) {
					Intent intent = new Intent(getContext(), CollectActivity.class);
					getContext().startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	}
}
