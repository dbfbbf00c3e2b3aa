/*
 * Base activity for paged screens. A subclass passes in its page list, and this class sets the
 * pager layout and the action bar title with its up arrow. It restores currentPage from the "page"
 * key of saved state and writes the key back when the state is saved. On resume, an in-range page
 * sets the subtitle, shows or hides the arrows and calls onPageChanged. Any options item finishes
 * the activity.
 */
package app.listener;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zaldeto.MoonlitNight.R;

import java.util.List;

abstract public class PagerActivity extends FragmentActivity {
    public int currentPage;
    public final int titleRes;
    public final int layoutRes;
    public final List<PageItem> pages;

    public PagerActivity(List pages) {
        this.titleRes = R.string.pager_title;
        this.layoutRes = R.layout.view_pager;
        this.pages = pages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layoutRes);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(titleRes));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // currentPage changes only when the bundle holds "page"; on a first launch it stays at its
        // default of 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("page")) {
            this.currentPage = savedInstanceState.getInt("page");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow enabled in onCreate, simply finishes the
        // activity.
        this.finish();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The check keeps pages.get in range. With 3 pages, currentPage 0 to 2 passes; with an
        // empty list the bound is -1, so page 0 skips the subtitle, arrows and onPageChanged.
        if (this.currentPage <= this.pages.size() - 1) {
            final ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(this.pages.get(this.currentPage).title);
            }
            // hide the next arrow on the last page and the previous arrow on the first one
            this.findViewById(R.id.next).setVisibility((this.currentPage >= this.pages.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            this.findViewById(R.id.previous).setVisibility((this.currentPage > 0) ? View.VISIBLE : View.INVISIBLE);
            this.onPageChanged();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", this.currentPage);
    }

    /**
     * Hook run at the end of onResume, after the arrows are updated; it is empty unless a subclass
     * overrides it.
     */
    public void onPageChanged() {}
}
