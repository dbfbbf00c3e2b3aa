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
        ReplyList l = this.list;
        // blank input (spaces only) counts as empty
        if (l.replyContent.getText().toString().replace(" ", "").equals("")) {
            // An "ins" sort type gets the new-comment prompt. Any other value gets the edit
            // prompt.
            Toast.makeText(ReplyList.instance, l.writeMode.equals("ins") ? "댓글 내용을 입력하세요." : "수정 댓글 내용을 입력하네요.", 0).show();
        } else {
            // Only spaces are stripped above, so text made only of tabs or newlines still reaches
            // this request.
            l.requestType = 2;
            l.sendRequest(2);
        }
    }
}
