/*
 * Holds one page's title as a string resource id, fixed at construction.
 */
package app.listener;

// One page of a PagerActivity: the string resource shown as the action bar subtitle.
public final class PageItem {
    public final int title;
    public PageItem(int title) { this.title = title; }
}
