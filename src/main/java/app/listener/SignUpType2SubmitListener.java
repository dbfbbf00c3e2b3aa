package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpType2;

public final class SignUpType2SubmitListener implements View.OnClickListener {
	public final SignUpType2 signUp;

	public SignUpType2SubmitListener(SignUpType2 signUp) {
		this.signUp = signUp;
	}

	@Override
	public void onClick(View v) {
		// 아이디 입력 검사
		if (signUp.idEdit.getText().toString().replace(" ", "").equals("")) {
			Toast.makeText(SignUpType2.instance, "아이디를 입력하세요.", Toast.LENGTH_SHORT).show();
		} else {
			// This length check counts spaces, unlike the blank check above. A 4-character id is
			// the shortest that passes.
			if (signUp.idEdit.getText().toString().length() < 4) {
				Toast.makeText(SignUpType2.instance, "아이디는 최소 4자 이상으로 입력하세요.", Toast.LENGTH_SHORT).show();
			} else {
				// For this id submission, step and the request code are both 1.
				signUp.step = 1;
				SignUpType2.sendRequest(signUp, 1);
			}
		}
	}
}
