/*
 * Click handler on the login screen that shows a cancelable dialog with two choices, find ID and
 * find password. It opens FindIdPw with a view_type telling it which one was picked.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.FindIdPw;
import com.zaldeto.MoonlitNight.Login;
import com.zaldeto.MoonlitNight.R;

public final class LoginMenuClick implements View.OnClickListener {
    public final Login login;

    public LoginMenuClick(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Login.instance, R.style.AlertDialogCustom);
        CharSequence[] items = {"아이디 찾기", "비밀번호 찾기"};
        dialog.setTitle("메뉴를 선택하세요.")
                .setCancelable(true)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(Login.instance, FindIdPw.class);
                        // which is the tapped row's index in items: row 0 (find ID) sends
                        // view_type id and row 1 (find password) sends pw.
                        switch (which) {
                            case 0:
                                intent.putExtra("view_type", "id");
                                break;
                            case 1:
                                intent.putExtra("view_type", "pw");
                                break;
                        }
                        // Started from the login activity, which is not finished and stays open
                        // beneath FindIdPw.
                        login.startActivity(intent);
                    }
                }).show();
    }
}
