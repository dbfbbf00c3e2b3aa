package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType1;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.type.MediaType;

/** 신분증/사업자등록증 사진 선택 버튼 */
public final class SignUpType1ImageClickListener implements View.OnClickListener {

    public final SignUpType1 signUp;

    public SignUpType1ImageClickListener(SignUpType1 signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void onClick(View v) {
        TedImagePicker.Builder builder = TedImagePicker.with(signUp);
        builder.mediaType(MediaType.IMAGE);
        // 사업자 여부에 따라 선택 화면 제목만 달라짐
        String title = signUp.businessType.equals("Y")
                ? "사업자등록증 첨부" : "신분증 첨부";
        builder.max(1, title);
        // The settings above are made before start() is called; the picked image goes to
        // SignUpImagePickListener bound to this sign-up screen.
        builder.start(new SignUpImagePickListener(signUp));
    }
}
