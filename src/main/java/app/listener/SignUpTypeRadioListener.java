/*
 * Radio-group handler on the sign-up screen that switches between the two customer types. It shows
 * or hides customerTypePanel, retitles the image attachment prompt and its notice, and sets
 * businessType.
 */
package app.listener;

import android.view.View;
import android.widget.RadioGroup;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType1;

public final class SignUpTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final SignUpType1 signUp;

    public SignUpTypeRadioListener(SignUpType1 signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        SignUpType1 activity = this.signUp;
        switch (id) {
            // Business-owner option: shows the panel, asks for a business registration photo and
            // sets businessType "Y".
            case R.id.rb_cus_type1:
                activity.customerTypePanel.setVisibility(View.VISIBLE);
                activity.addImageTitle.setText("사업자등록증 사진 첨부");
                activity.addImageInfo.setText("사업주 확인 및 허위 광고 피해를 막기 위해 확인 용도로 사용되며, 채용공고에는 노출되지 않습니다.");
                activity.businessType = "Y";
                break;
            // Second option: hides the panel, asks for a resident ID or driver's license photo and
            // sets businessType "N". Any other id changes nothing.
            case R.id.rb_cus_type2:
                activity.customerTypePanel.setVisibility(View.GONE);
                activity.addImageTitle.setText("신분증 사진 첨부(주민 혹은 운전 면허증)");
                activity.addImageInfo.setText("신원 확인 및 허위 광고 피해를 막기 위해 확인 용도로 사용되며, 채용공고에는 노출되지 않습니다.");
                activity.businessType = "N";
                break;
        }
    }
}
