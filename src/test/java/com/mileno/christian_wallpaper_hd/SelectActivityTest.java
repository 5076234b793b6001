/*
 * Robolectric tests of the category screen SelectActivity, opened with a "name" and a "cgid" extra
 * for category 2. Its ViewPager holds two grids, and the tests read both through ids. They switch
 * pages from the tab buttons and from the pager itself, and check the mark on a wallpaper
 * collected earlier from its own screen. They also check that two failing loads raise a single
 * reconnect dialog whose yes button reloads.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SelectActivityTest extends ScreenTestBase {

	private static SelectActivity openCategory(String cgid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class)
				.putExtra("name", "Bible").putExtra("cgid", cgid);
		return Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
	}

	private static String ids(GridView grid) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			sb.append(((ListInfo) grid.getItemAtPosition(i)).getId()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void tabsShowTheNewestAndTheMostDownloadedAndFollowThePager() {
		SelectActivity activity = openCategory("2");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The pager's first and second children are read as the grids of the first and second tab.
		GridView newest = (GridView) pager.getChildAt(0);
		GridView downloads = (GridView) pager.getChildAt(1);
		waitFor(() -> newest.getCount() == 4 && downloads.getCount() == 4);
		assertEquals("11 8 4 3", ids(newest));
		// The downloads tab holds the same four wallpapers as the newest tab, in another order.
		assertEquals("3 4 8 11", ids(downloads));

		Button tab1 = (Button) activity.findViewById(R.id.select_tab1);
		Button tab2 = (Button) activity.findViewById(R.id.select_tab2);
		int selected = activity.getResources().getColor(R.color.tabtextselect);
		tab2.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(selected, tab2.getCurrentTextColor());
		// Turning the pager directly must also recolour the first tab, so the tabs follow the
		// pager and not only their own clicks.
		pager.setCurrentItem(0);
		assertEquals(selected, tab1.getCurrentTextColor());
	}

	@Test
	public void collectedWallpapersCarryAMarkAndATapOpensOne() {
		// Button 3 on wallpaper 4's screen collects it before the category screen is opened.
		openWallpaper("4").findViewById(R.id.downButtonView3).performClick();
		SelectActivity activity = openCategory("2");
		GridView newest = (GridView) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
		// The marks are views inside the cells, so all four cells must be laid out, not merely
		// counted.
		waitFor(() -> newest.getChildCount() == 4);
		// In the order "11 8 4 3", position 2 holds wallpaper 4, which shows the mark, while
		// position 1 holds wallpaper 8, which was not collected.
		assertEquals(View.VISIBLE, newest.getChildAt(2).findViewById(R.id.itemselectresult_imageView1).getVisibility());
		assertEquals(View.GONE, newest.getChildAt(1).findViewById(R.id.itemselectresult_imageView1).getVisibility());

		newest.performItemClick(newest.getChildAt(2), 2, 2);
		assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
		activity.findViewById(R.id.select_button1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedLoadShowsOneReconnectDialogWhoseYesLoadsAgain() throws Exception {
		apiDown();
		SelectActivity activity = openCategory("2");
		waitFor(() -> dialog() != null);
		// both tabs' loads fail, and only one dialog is shown
		joinAppThreads();
		waitFor(() -> true);
		// getShownDialogs lists every dialog shown during the test, not only the one that is open.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(R.string.E_connection_fail), shadowOf(dialog()).getTitle().toString());

		apiUp();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The downloads grid filling after yes shows that the reload covers the second tab.
		GridView downloads = (GridView) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(1);
		waitFor(() -> downloads.getCount() == 4);
	}
}
