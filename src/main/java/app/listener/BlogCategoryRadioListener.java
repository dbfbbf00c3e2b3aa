/*
 * Maps the checked radio id of the blog tab's category group to the tab's category string. Only
 * the field is set here; nothing is reloaded.
 */
package app.listener;

import android.widget.RadioGroup;

import com.zaldeto.MoonlitNight.BlogTab;

public final class BlogCategoryRadioListener implements RadioGroup.OnCheckedChangeListener
{
    public final BlogTab tab;
    /**
     * Holds the tab whose category field every check change overwrites.
     */
    public BlogCategoryRadioListener(final BlogTab tab) {this.tab = tab;}

    /**
     * Radio ids are treated as numbers. Id 0 means no category, and any other id n becomes the
     * string of n-1, so 3 gives "2".
     */
    public final void onCheckedChanged(final RadioGroup group, int checkedId)
    {
        BlogTab blogTab = tab;
        // 먼저 어떤 버튼이 클릭 되었는지 확인해줍니다.
        switch(checkedId)
        {
            case 0:
                blogTab.category = "";
                break;
            default:
                // A cleared group reports -1, which gives "-2".
                blogTab.category = String.valueOf(checkedId - 1);
                break;
        }
    }
}
