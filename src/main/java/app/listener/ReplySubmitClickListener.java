/*
 * Checks the reply box and, when it holds text, sets ReplyList to request type 2 and sends it.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.ReplyList;

public final class ReplySubmitClickListener implements View.OnClickListener {

    private final ReplyList list;

    public ReplySubmitClickListener(ReplyList list) {
        this.list = list;
    }

    public final void onClick(View v) {
        // Only the space character is stripped, so input of just newlines or tabs passes as
        // content.
        ReplyList replyList = this.list;
        // blank input (spaces only) counts as empty
        if (replyList.replyContent.getText().toString().replace(" ", "").equals("")) {
            // writeMode "ins" gets the new-reply prompt; any other mode gets the edit prompt.
            Toast.makeText(ReplyList.instance, replyList.writeMode.equals("ins") ? "댓글 내용을 입력하세요." : "수정 댓글 내용을 입력하네요.", Toast.LENGTH_SHORT).show();
        } else {
            replyList.requestType = 2;
            replyList.sendRequest(2);
        }
    }
}
