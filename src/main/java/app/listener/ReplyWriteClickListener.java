/*
 * Puts ReplyList back into new-reply mode: writeMode "ins", no commentUid, cancel hidden, submit
 * labelled 게시 and an empty input.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.ReplyList;

public final class ReplyWriteClickListener implements View.OnClickListener {

    private final ReplyList list;

    public ReplyWriteClickListener(ReplyList list) {
        this.list = list;
    }

    public final void onClick(View v) {
        ReplyList replyList = this.list;
        replyList.writeMode = "ins";
        replyList.commentUid = "";
        replyList.cancelButton.setVisibility(View.GONE);
        replyList.submitText.setText("게시");
        replyList.replyContent.setText("");
    }
}
