/*
 * Opens a dialog listing the names in MyApplication.sidoItems and passes a name-to-uid map to
 * LocationSelectListener, which writes the tapped entry back into the MyPage held here.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;

import model.CategoryItem;

public final class LocationClickListener implements View.OnClickListener {
    public final MyPage page;

    public LocationClickListener(MyPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyPage.instance, R.style.AlertDialogCustom);
        // Insertion order keeps the key order equal to the dialog rows. A repeated name stays at
        // its first position and keeps the last uid.
        LinkedHashMap dataList = new LinkedHashMap();
        Iterator iterator;
        iterator = MyApplication.sidoItems.iterator();
        while (iterator.hasNext()) {
            CategoryItem item = (CategoryItem) iterator.next();
            dataList.put(item.name, item.uid);
        }
        builder.setTitle("희망 지역 선택").setCancelable(true).setItems((CharSequence[]) dataList.keySet()
                .toArray(new String[dataList.size()]), new LocationSelectListener(this, dataList))
                .show();
    }
}
