/*
 * Robolectric tests of the search screen and the results screen, driven through their views.
 * openSearch and openResults build an activity, wait for its list or grid to fill, then give focus
 * to the search box. ids turns a result grid into a string of ids that each test compares with a
 * fixed expectation. The tests follow a started intent from a tapped word or a typed word into the
 * results screen, search again there, open a wallpaper, and recover from a failed load through the
 * reconnect dialog.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchTest extends ScreenTestBase {

	private static Search1Activity openSearch() {
		Search1Activity activity = Robolectric.buildActivity(Search1Activity.class).setup().get();
		ListView words = (ListView) activity.findViewById(R.id.listView1);
		// The tests click rows through their views, so all three rows must be laid out first;
		// before that, getChildAt gives null.
		waitFor(() -> words.getChildCount() == 3);
		// Robolectric's activity tells the focus it is given: the box, as on a phone
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.searchview_editText1));
		return activity;
	}

	private static SearchresultActivity openResults(Intent intent) {
		SearchresultActivity activity = Robolectric.buildActivity(SearchresultActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.searchresult_gridView1);
		// Only the first laid-out cell is waited for, not every result.
		waitFor(() -> grid.getChildCount() > 0);
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.searchview_editText1));
		return activity;
	}

	/**
	 * Reads the adapter's items rather than the laid-out cells, so cells not yet drawn still
	 * count; each id is followed by a space and the last one is trimmed, so four items give "11 8
	 * 4 3" and an empty grid gives "".
	 */
	private static String ids(SearchresultActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.searchresult_gridView1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			sb.append(((ListInfo) grid.getItemAtPosition(i)).getId()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void popularWordsAreListedAndATappedWordShowsItsResults() {
		Search1Activity activity = openSearch();
		ListView words = (ListView) activity.findViewById(R.id.listView1);
		assertEquals("verse", words.getItemAtPosition(0));
		// Position and id 1 pick the second word, which must reach the results screen as "easter"
		// in the "edit" extra.
		words.performItemClick(words.getChildAt(1), 1, 1);

		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
		// next start, or null once none is left.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("easter", next.getStringExtra("edit"));
		assertEquals("10 7", ids(openResults(next)));
	}

	@Test
	public void aTypedWordIsSearchedAndAnEmptyBoxSearchesNothing() {
		Search1Activity activity = openSearch();
		activity.findViewById(R.id.searchview_button1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		EditText box = (EditText) activity.findViewById(R.id.searchview_editText1);
		box.setText("HILL");
		// The keyboard's search key is a second way to search besides the button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchresultActivity.class.getName(), next.getComponent().getClassName());
		// name or tags, ignoring case
		assertEquals("9 1", ids(openResults(next)));
	}

	@Test
	public void theResultsScreenSearchesAgainFromItsOwnBoxAndOpensAWallpaper() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchresultActivity.class)
				.putExtra("edit", "verse");
		SearchresultActivity activity = openResults(intent);
		assertEquals("11 8 4 3", ids(activity));
		EditText box = (EditText) activity.findViewById(R.id.searchview_editText1);
		assertEquals("verse", box.getText().toString());

		box.setText("wood");
		activity.findViewById(R.id.searchview_button1).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.searchresult_gridView1);
		// The count falling from four to one shows that the new search replaces the earlier
		// results.
		waitFor(() -> grid.getCount() == 1);
		assertEquals("2", ids(activity));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void failedLoadShowsTheReconnectDialogWhoseYesLoadsAgain() throws Exception {
		apiDown();
		// Built directly because openSearch would wait for three rows that never arrive while the
		// service is down.
		Search1Activity activity = Robolectric.buildActivity(Search1Activity.class).setup().get();
		waitFor(() -> dialog() != null);
		assertEquals(activity.getString(R.string.E_connection_fail), shadowOf(dialog()).getTitle().toString());

		// The service comes back before yes is pressed, so the reload that button starts can fill
		// the list.
		apiUp();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView words = (ListView) activity.findViewById(R.id.listView1);
		waitFor(() -> words.getCount() == 3);
	}
}
