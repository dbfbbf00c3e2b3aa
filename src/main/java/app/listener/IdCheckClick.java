package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpType1;

import androidx.fragment.app.ClientHelpers;
import androidx.appcompat.view.menu.FormHelpers;

public final class IdCheckClick implements View.OnClickListener
{
    public final SignUpType1 signUp;
    public IdCheckClick(final SignUpType1 signUp) {this.signUp = signUp;}

    public final void onClick(View v)
    {
        SignUpType1 activity = signUp;

		// Checks run in order. Empty input comes first, then the 4-character minimum on the
		// untrimmed text.
		if(FormHelpers.replacedTextEquals(activity.idEdit, " ", "", "")) {
            ClientHelpers.toast(activity.app, SignUpType1.instance, "아이디를 입력하세요.", Toast.LENGTH_SHORT);
		} else if (activity.idEdit.getText().toString().length() < 4) {
            ClientHelpers.toast(activity.app, SignUpType1.instance, "아이디는 최소 4자 이상으로 입력하세요.", Toast.LENGTH_SHORT);
		} else {
            // requestCode 1 marks this as an id check, and nickname checks use 2. It is stored on
            // the screen so the response handling can tell them apart.
            activity.requestCode = 1;
            SignUpType1.sendRequest(activity, activity.requestCode);
		}
    }
}
