/*
 * Shows a tapped subject name on the page and copies it into the contents box; the map's uid
 * values are not read.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SubjectSelectListener implements DialogInterface.OnClickListener {
    public final SubjectClickListener clickListener;
    public final Map map;

    public SubjectSelectListener(SubjectClickListener subjectClickListener, LinkedHashMap map) {
        super();
        this.clickListener = subjectClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        // pos indexes the key order, which matches the dialog rows because the map keeps insertion
        // order.
        this.clickListener.page.userSubjectText.setText(((String[])this.map.keySet()
                .toArray(new String[this.map.size()]))[pos]);
        // Copying overwrites whatever was typed in userContentsEdit, and step 4 sends that box as
        // mem_user_contents.
        this.clickListener.page.userContentsEdit.setText(this.clickListener.page.userSubjectText.getText().toString());
    }
}
