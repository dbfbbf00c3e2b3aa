/*
 * Checks the find-ID / find-password form when its submit button is clicked, then starts the
 * lookup through FindIdPw.sendFindRequest. The screen's viewType string picks the required fields:
 * "id" needs email and nickname, and any other value also needs idInput. The first empty field
 * shows a toast and ends the click. When all fields are filled, mode is set to 1 or 2 and the same
 * number is passed to the request.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.FindIdPw;

// Submit button: checks the inputs required for the current `viewType` ("id" or otherwise)
// and, if all are filled, starts the lookup.
public final class FindIdPwClickListener implements View.OnClickListener {
    public final FindIdPw findIdPw;

    public FindIdPwClickListener(FindIdPw findIdPw) {
        this.findIdPw = findIdPw;
    }

    @Override
    public void onClick(View v) {
        boolean ready;
        if (findIdPw.viewType.equals("id")) {
            // A field counts as empty once space characters are removed, so "   " fails here, but
            // a tab or newline alone passes.
            if (findIdPw.emailInput.getText().toString().replace(" ", "").equals("")) {
                Toast.makeText(FindIdPw.instance, "이메일을 입력하세요", Toast.LENGTH_SHORT).show();
                ready = false;
            } else if (findIdPw.nicknameInput.getText().toString().replace(" ", "").equals("")) {
                Toast.makeText(FindIdPw.instance, "닉네임을 입력하세요", Toast.LENGTH_SHORT).show();
                ready = false;
            } else {
                ready = true;
            }
        } else if (findIdPw.emailInput.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(FindIdPw.instance, "이메일을 입력하세요", Toast.LENGTH_SHORT).show();
            ready = false;
        } else if (findIdPw.nicknameInput.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(FindIdPw.instance, "닉네임을 입력하세요", Toast.LENGTH_SHORT).show();
            ready = false;
        } else if (findIdPw.idInput.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(FindIdPw.instance, "아이디를 입력하세요", Toast.LENGTH_SHORT).show();
            ready = false;
        } else {
            ready = true;
        }

        if (!ready) {
            return;
        }

        // mode is stored on the screen before the request is sent, and it equals the number given
        // to sendFindRequest.
        if (findIdPw.viewType.equals("id")) {
            findIdPw.mode = 1;
            FindIdPw.sendFindRequest(findIdPw, 1);
        } else {
            findIdPw.mode = 2;
            FindIdPw.sendFindRequest(findIdPw, 2);
        }
    }
}
