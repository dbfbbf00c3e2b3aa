/*
 * Clears the chosen sign-up image so a new one can be picked, and switches the panel back to its
 * add state.
 */
package app.listener;

import android.view.View;

import model.AdImage;

import com.zaldeto.MoonlitNight.SignUpType1;

public final class SignUpType1ClickListener implements View.OnClickListener {
	public final SignUpType1 signUp;

	public SignUpType1ClickListener(final SignUpType1 signUp) {
		this.signUp = signUp;
	}

	// 파일이 있으면 새 인스턴스로 비우고, 추가 패널을 보이고 삭제 버튼을 숨긴다.
	@Override
	public void onClick(View v) {
		// An AdImage whose imageBytes is null is already empty, so it is kept. `uploadFile` itself
		// must be non-null, or this line throws.
		if (signUp.uploadFile.imageBytes != null) {
			signUp.uploadFile = new AdImage();
		}

		signUp.itemAddPanel.setVisibility(View.VISIBLE);
		signUp.itemDeleteImageButton.setVisibility(View.GONE);
	}
}
