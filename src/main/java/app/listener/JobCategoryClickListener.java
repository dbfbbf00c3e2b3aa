/*
 * Click listener for the desired-business-category field on SignUpType1. It builds an ordered
 * name-to-uid map from MyApplication.categoryItems, shows the names in an AlertDialog list, and on
 * selection writes the chosen uid into businessCategory and the chosen name into
 * businessCategoryText. The map is rebuilt on every click, so the list reflects the category items
 * at that moment.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType1;

import model.CategoryItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 희망 업종 선택 다이얼로그.
 * 업종 이름 목록을 보여주고, 선택한 업종의 코드와 이름을 가입 화면에 반영한다.
 *
 * @see SignUpType1#businessCategory
 */
public final class JobCategoryClickListener implements View.OnClickListener {

    public final SignUpType1 signUpType1;

    public JobCategoryClickListener(SignUpType1 signUpType1) {
        this.signUpType1 = signUpType1;
    }

    /**
     * 이름 → 코드 순서 맵을 만들어 목록 다이얼로그를 띄운다.
     */
    @Override
    public final void onClick(View view) {
        // LinkedHashMap keeps insertion order, so the key array shown in the dialog and the key
        // array indexed on selection line up. If two items share a name, the name appears once, at
        // its first position, carrying the later uid.
        final LinkedHashMap choices = new LinkedHashMap();
        // The choices come from MyApplication.categoryItems.
        Iterator<CategoryItem> it = MyApplication.categoryItems.iterator();
        while (it.hasNext()) {
            CategoryItem next = it.next();
            choices.put(next.name, next.uid);
        }
        // The item labels are the map's keys in order. An empty categoryItems list shows a dialog
        // with a title and no entries.
        new AlertDialog.Builder(SignUpType1.instance, R.style.AlertDialogCustom).setTitle("희망 업종 선택").setCancelable(true).setItems((CharSequence[]) choices.keySet().toArray(new String[choices.size()]), new DialogInterface.OnClickListener() {

            // Holds the same map instance as choices for use inside the selection callback.
            final Map categories;

            {
                this.categories = choices;
            }

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                JobCategoryClickListener listener = JobCategoryClickListener.this;
                SignUpType1 signUpType1 = listener.signUpType1;
                Map map = this.categories;
                // which is the tapped row's index. It picks the key at that position, then stores
                // that key's uid. For example, tapping row 2 of [A, B, C] stores the uid mapped to
                // "C".
                signUpType1.businessCategory = (String) map.get(map.keySet().toArray()[which]);
                // The key array is built again in the same order, so the label shown matches the
                // uid stored just above.
                listener.signUpType1.businessCategoryText.setText(((String[]) map.keySet().toArray(new String[map.size()]))[which]);
            }
        }).show();
    }
}
