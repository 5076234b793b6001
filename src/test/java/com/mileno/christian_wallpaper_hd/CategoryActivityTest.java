/*
 * Drives the category screen against the test API server that ScreenTestBase starts. One test
 * checks that the three categories load in the API's order and that a tap opens that category's
 * wallpaper list. The other checks that a failed load raises the reconnect dialog and that its yes
 * button fetches again once the server answers.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.pub.CategoryListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends ScreenTestBase {

	@Test
	public void showsTheCategoriesInTheirOrderAndOpensOne() {
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		// Waits until all three cells exist and the last one shows its loaded 120-pixel-wide
		// bitmap, so the checks below read finished cells rather than placeholders.
		waitFor(() -> grid.getChildCount() == 3 && ((BitmapDrawable) ((ImageView) grid.getChildAt(2)
				.findViewById(R.id.itemcategorygridview_imageView1)).getDrawable()).getBitmap().getWidth() == 120);
		assertEquals("Cross", ((CategoryListInfo) grid.getItemAtPosition(1)).getName());
		assertEquals("Bible", ((TextView) grid.getChildAt(0).findViewById(R.id.itemcategorygridview_textView1))
				.getText().toString());
		assertEquals("Nature", ((CategoryListInfo) grid.getItemAtPosition(2)).getName());

		// Position 1 is "Cross", so the started intent must carry its id "1" and its name for the
		// next screen.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("cgid"));
		assertEquals("Cross", next.getStringExtra("name"));

		activity.findViewById(R.id.searchButton1).performClick();
		assertEquals(Search1Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadShowsTheReconnectDialogWhoseYesLoadsAgain() throws Exception {
		apiDown();
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		waitFor(() -> dialog() != null);
		assertEquals(activity.getString(R.string.E_connection_fail), shadowOf(dialog()).getTitle().toString());

		// The proxy port is switched back before the yes button is pressed, so the retry reaches
		// the working server.
		apiUp();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		waitFor(() -> grid.getCount() == 3);
	}
}
