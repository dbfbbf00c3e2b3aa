/*
 * Processes the server reply to a message send, run as a Runnable that holds the raw JSON text. It
 * dismisses the progress dialog, stops on a missing or non-OK result, and reads "data", decrypting
 * it when is_enc is "Y". The mode of the send screen then picks a branch. Mode 0 either moves a
 * member without ad use to the ad list, or shows their point balance and the send cost. Mode 1
 * confirms the send, reloads the chat list and closes the screen.
 */
package app.listener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WindowMsgSend;

import org.json.JSONObject;

import util.Ordinals;

/** 쪽지 보내기 서버 응답 처리 - 성공/실패/포인트 사용 등 분기 */
public final class MessageSendResultHandler implements Runnable {

    public final WindowMsgSend send;
    public final String json;

    public MessageSendResultHandler(WindowMsgSend send, String json) {
        this.send = send;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            // Dismissed first so the dialog closes even when a later check returns early.
            send.dialog.dismiss();

            JSONObject response = new JSONObject(json);
            if (!response.has("result")) {
                Toast.makeText(WindowMsgSend.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String result = response.getString("result");
            if (!result.equals("OK")) {
                String msg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                // When the application treats the result as an auth error it handles the reply
                // itself, so no toast follows.
                if (send.app.handleAuthError(WindowMsgSend.instance, result, msg)) return;
                Toast.makeText(WindowMsgSend.instance, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject data = null;
            if (response.has("data")) {
                // is_enc가 Y이면 data를 복호화해서 사용
                String isEnc = response.optString("is_enc", "Y");
                if (isEnc.equals("Y")) {
                    String encData = response.optString("data", "");
                    data = MyApplication.decryptToJson(encData);
                } else {
                    data = response.getJSONObject("data");
                }
                Log.e("data", "data : " + data.toString());
            }

            // 화면 모드별 분기
            switch (Ordinals.ordinal(send.mode)) {
                case 0:
                    // 광고를 사용하지 않는 회원은 내 광고 목록 화면으로 이동
                    String advUse = data.optString("adv_use", "N");
                    // adv_use defaults to "N", so a reply without that key also leads to the ad
                    // list.
                    if (advUse.equals("N")) {
                        Toast.makeText(WindowMsgSend.instance,
                                "광고 등록 혹은 광고 진행중일때 사용이 가능합니다.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WindowMsgSend.instance, MyAdsList.class);
                        send.startActivity(intent);
                        send.finish();
                        break;
                    }
                    // 광고 사용 중이면 포인트 영역 표시
                    MyApplication.memberInfo.point = data.optString("mem_point", "0");
                    send.myPoint.setText(MyApplication.formatNumber(MyApplication.memberInfo.point));
                    send.chatFirstUsePointText.setText("보내기(-"+MyApplication.appState.chatItem.point+"P)");
                    send.pointViewPanel.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Toast.makeText(WindowMsgSend.instance, "쪽지가 전송되었습니다. 채팅 목록에서 확인 가능합니다.", Toast.LENGTH_SHORT).show();
                    // The null checks skip the reload when the main screen or its chat tab does
                    // not exist.
                    if (MainActivity.instance != null && MainActivity.instance.chatListTab != null)
                        MainActivity.instance.chatListTab.reload();
                    send.finish();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            send.dialog.dismiss();
        }
    }
}
