/*
 * Builds an ordered name-to-uid map from MyApplication.blogCategoryItems, leaving out the entry
 * named "나의글". It shows the names in a list dialog and gives the same map to
 * CategoryItemClickListener, which resolves the tapped row.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens the category picker for InsBamStar, using MyApplication.blogCategoryItems.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final InsBamStar activity;

    public CategoryClickListener(InsBamStar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // Insertion order is kept, so dialog row N is map key N, which CategoryItemClickListener
        // relies on when it indexes by `which`.
        LinkedHashMap categoryMap = new LinkedHashMap();
        final Map allCategories = categoryMap;
        for (CategoryItem item : MyApplication.blogCategoryItems) {
            if (!item.name.equals("나의글")) {
                // A repeated name replaces the earlier uid but keeps the earlier position.
                allCategories.put(item.name, item.uid);
            }
        }

        new AlertDialog.Builder(InsBamStar.instance, R.style.AlertDialogCustom)
                .setTitle("카테고리 선택")
                .setCancelable(true)
                .setItems(
                        (String[]) allCategories.keySet().toArray(new String[allCategories.size()]),
                        new CategoryItemClickListener(this, categoryMap)
                )
                .show();
    }
}
