/*
 * Handles the QnA registration response: on "OK" it toasts a confirmation, resets and re-requests
 * the open QnaList if there is one, then finishes InsQna. A missing result or a non-OK result ends
 * in a toast or in handleAuthError, and the screen stays open.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.InsQna;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.QnaList;

import model.PageInfo;
import org.json.JSONObject;

/*
 * QnA 등록 API 응답을 처리하는 Runnable 입니다.
 * 성공 시 QnaList 를 새로고침하고 현재 화면(InsQna)을 종료합니다.
 */
public final class QnaRegisterResponse implements Runnable {

    /**
     * Screen that sent the registration; its app, progressDialog and finish are used here.
     */
    public final InsQna qna;
    public final String json;

    public QnaRegisterResponse(InsQna qna, String json) {
        this.qna = qna;
        this.json = json;
    }

    @Override
    public final void run() {
        InsQna qna = this.qna;

        try {
            JSONObject response = new JSONObject(json);
            if (!response.has("result")) {
                Toast.makeText(InsQna.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String result = response.getString("result");
            if (!result.equals("OK")) {
                // app.handleAuthError 가 오류를 처리한 경우 true 를 반환합니다.
                if (qna.app.handleAuthError(InsQna.instance, result, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) return;

                Toast.makeText(InsQna.instance, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }

            // 응답 데이터 파싱 (결과는 사용하지 않음)
            if (response.has("data")) {
                // The data is decoded only as a check; if decryption or getJSONObject throws, the
                // catch runs and the screen is not finished.
                String isEnc = response.optString("is_enc", "Y");
                if (isEnc.equals("Y")) {
                    MyApplication.decryptToJson(response.optString("data", ""));
                } else {
                    response.getJSONObject("data");
                }
            }

            Toast.makeText(InsQna.instance, "등록 되었습니다.\n영업일 기준 3일 이내 답변드립니다.", Toast.LENGTH_SHORT).show();

            // 등록 완료 후 QnaList 를 처음부터 다시 로드합니다.
            QnaList list = QnaList.instance;
            // QnaList.instance is null when no list screen exists; then the screen only finishes.
            if (list != null) {
                // A new PageInfo and an emptied items list mean requestList rebuilds the list
                // rather than appending to old rows; requestType is set before the request.
                list.paging = new PageInfo();
                list.items.clear();
                list.setupList();
                list.setupList();

                list.requestType = 1;
                list.requestList();
            }
            // Reached only on the success path.
            qna.finish();
        } catch (Exception e) {
            e.printStackTrace();
            qna.progressDialog.dismiss();
        }
        qna.progressDialog.dismiss();
    }
}
