/*
 * Lets the user pick a Q&A inquiry category from a dialog built from
 * MyApplication.qnaCategoryItems, then writes the chosen uid into InsQna.category and its name
 * into categoryText. Picking the 결제/환불 category fills the content box with a template of payment
 * fields to complete. Any other pick empties the box.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.InsQna;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InquiryTypeClickListener implements View.OnClickListener {

    private final InsQna qna;

    public InquiryTypeClickListener(InsQna qna) {
        this.qna = qna;
    }

    /**
     * Categories are keyed by name in qnaCategoryItems order, and the dialog index follows that order. A
     * duplicate name keeps only the last uid.
     */
    public final void onClick(View v) {
        Map<String, String> items = new LinkedHashMap<>();
        for (CategoryItem etcItem : MyApplication.qnaCategoryItems) {
            items.put(etcItem.name, etcItem.uid);
        }

        new AlertDialog.Builder(InsQna.instance, R.style.AlertDialogCustom)
            .setTitle("문의글 유형 선택").setCancelable(true).setItems(items.keySet().toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface d, int which) {
                    // which indexes the key order, so keySet().toArray()[which] is the tapped name
                    // and the map returns its uid; with names [A, B], which 1 gives B's uid.
                    qna.category = items.get(items.keySet().toArray()[which]);
                    qna.categoryText.setText(items.keySet().toArray(new String[items.size()])[which]);
                    // The check reads back the text just set, so the template appears only when
                    // qnaCategoryItems holds that exact name.
                    if (qna.categoryText.getText().toString().equals("결제/환불")) {
                        qna.contentInput.setText(
                            "충전 금액 : \n" +
                            "결제 방법 : \n" +
                            "포인트 사용 유무 : \n" +
                            "입금 은행 : \n" +
                            "입금자 명 : \n" +
                            "결제&입금 일시 : \n" +
                            "현금영수증&세금계산서 여부 : \n" +
                            "환불 사유 : \n\n" +
                            "다음 내용을 꼼꼼히 작성해 주시면 관리자가 확인후 답변 및 처리 해드리겠습니다.");
                    } else {
                        // Any other category empties the content, dropping whatever the user
                        // typed, including an earlier template.
                        qna.contentInput.setText("");
                    }
                }
            }).show();
    }
}
