package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.InsQna;

import androidx.fragment.app.ClientHelpers;
import androidx.appcompat.view.menu.FormHelpers;

/**
 * 문의 등록 버튼 클릭 리스너.
 * 유형, 제목, 내용 순으로 빈칸을 검사한 뒤 {@code InsQna#submitPost} 를 호출한다.
 *
 * @see InsQna#submitPost
 */
public final class InquiryClickListener implements View.OnClickListener {

    /** 상위 액티비티. 입력값 확인과 등록에 사용. */
    public final InsQna insQna;

    public InquiryClickListener(InsQna insQna) {
        this.insQna = insQna;
    }

    /**
     * 첫 번째로 비어 있는 항목에 대한 안내만 띄우고, 모두 채워졌으면 등록한다.
     */
    @Override
    public final void onClick(View view) {
        InsQna insQna = this.insQna;
        boolean isValid = false;
        // Checks run in type, title, content order, so only the first empty field gets a message.
        if (ClientHelpers.textEquals(insQna.categoryText, "")) {
            insQna.app.getClass();
            Toast.makeText(InsQna.instance, "문의 유형을 선택하세요.", Toast.LENGTH_SHORT).show();
        } else if (FormHelpers.replacedTextEquals(insQna.titleInput, " ", "", "")) {
            insQna.app.getClass();
            Toast.makeText(InsQna.instance, "문의 제목을 입력하세요.", Toast.LENGTH_SHORT).show();
        } else if (FormHelpers.replacedTextEquals(insQna.contentInput, " ", "", "")) {
            insQna.app.getClass();
            Toast.makeText(InsQna.instance, "문의 내용을 입력하세요.", Toast.LENGTH_SHORT).show();
        } else {
            // isValid becomes true only when all three checks pass.
            isValid = true;
        }
        if (isValid) {
            // Submission happens only after validation.
            insQna.submitPost();
        }
    }
}
