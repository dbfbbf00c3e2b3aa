/*
 * Shows a cancelable dialog listing the category names when its view is clicked, and passes the
 * name-to-code map built here to CategorySelectListener, which handles the tap. The dialog is
 * built on MyPage.instance rather than on page, so that screen must already exist when a click
 * arrives.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;

import model.CategoryItem;

public final class MyPageCategoryClickListener implements View.OnClickListener {
    public final MyPage page;

    public MyPageCategoryClickListener(MyPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyPage.instance, R.style.AlertDialogCustom);
        // Uses the same list as the personal business type picker. LinkedHashMap keeps list order
        // for positions, and entries sharing a name collapse into one holding the last code.
        LinkedHashMap dataList = new LinkedHashMap();
        Iterator iterator;
        iterator = MyApplication.categoryItems.iterator();
        while (iterator.hasNext()) {
            CategoryItem item = (CategoryItem) iterator.next();
            dataList.put(item.name, item.uid);
        }
        // The row order is the map's key order. For example, three categories that share one name
        // twice give two rows.
        builder.setTitle("희망 업종 선택").setCancelable(true).setItems((CharSequence[]) dataList.keySet()
                .toArray(new String[dataList.size()]), new CategorySelectListener(this, dataList))
                .show();
    }
}
