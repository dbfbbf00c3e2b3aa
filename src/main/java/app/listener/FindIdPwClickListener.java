package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.FindIdPw;

// Submit button: checks the inputs required for the current `viewType` ("id" or otherwise)
// and, if all are filled, starts the lookup.
public final class FindIdPwClickListener implements View.OnClickListener {
    public final FindIdPw pw;

    public FindIdPwClickListener(FindIdPw pw) {
        this.pw = pw;
    }

    @Override
    public void onClick(View v) {
        boolean ready;
        // In "id" mode, email and nickname are required. Any other viewType also requires the ID.
        // Checks stop at the first blank field, so only one toast is shown.
        if (pw.viewType.equals("id")) {
            // Only spaces are stripped, so a field holding just tabs or newlines passes.
            if (pw.emailInput.getText().toString().replace(" ", "").equals("")) {
                Toast.makeText(FindIdPw.instance, "이메일을 입력하세요", Toast.LENGTH_SHORT).show();
                ready = false;
            } else if (pw.nicknameInput.getText().toString().replace(" ", "").equals("")) {
                Toast.makeText(FindIdPw.instance, "닉네임을 입력하세요", Toast.LENGTH_SHORT).show();
                ready = false;
            } else {
                ready = true;
            }
        } else if (pw.emailInput.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(FindIdPw.instance, "이메일을 입력하세요", Toast.LENGTH_SHORT).show();
            ready = false;
        } else if (pw.nicknameInput.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(FindIdPw.instance, "닉네임을 입력하세요", Toast.LENGTH_SHORT).show();
            ready = false;
        } else if (pw.idInput.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(FindIdPw.instance, "아이디를 입력하세요", Toast.LENGTH_SHORT).show();
            ready = false;
        } else {
            ready = true;
        }

        if (!ready) {
            return;
        }

        // mode is set to the same value passed to sendFindRequest: 1 for the ID lookup, 2
        // otherwise. It is assigned before the request starts.
        if (pw.viewType.equals("id")) {
            pw.mode = 1;
            FindIdPw.sendFindRequest(pw, 1);
        } else {
            pw.mode = 2;
            FindIdPw.sendFindRequest(pw, 2);
        }
    }
}
