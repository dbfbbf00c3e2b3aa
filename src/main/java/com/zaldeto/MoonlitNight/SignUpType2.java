/*
 * Builds the job-seeker sign-up screen, connects each field and button to a listener object that
 * receives this activity, and posts form data to the server. onCreate first leaves for Intro when
 * MyApplication.deviceId is empty. Otherwise it reads the sign-up kind from the launching intent
 * and shows either the Kakao ID row or the ID and password rows. The public view fields and the
 * string fields such as sex, businessType and location are the state that the static sendRequest
 * reads. sendRequest picks one of three endpoints by its step argument and hands the reply to a
 * SignUpTypeCallback tied to the activity.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.AgeDialogClickListener;
import app.listener.CheckAllListener;
import app.listener.GenderChangeListener;
import app.listener.JobTypePickerListener;
import app.listener.PrivacyTermsClickListener;
import app.listener.SignUpRegionPickerListener;
import app.listener.ResumePickClickListener;
import app.listener.SignUpNicknameListener;
import app.listener.SignUpType2CloseListener;
import app.listener.SignUpType2IdInfoClickListener;
import app.listener.SignUpType2SubmitListener;
import app.listener.SignUpTypeCallback;
import app.listener.SignUpValidateClickListener;
import app.listener.TermsClickListener;
import app.listener.TermsLinkListener;

import java.util.concurrent.TimeUnit;

public class SignUpType2 extends Activity
{
    public MyApplication app;
    public ProgressDialog loadingDialog;

    /**
     * Static reference to the most recently created screen, set in onCreate; each later onCreate
     * replaces it.
     */
    public static SignUpType2 instance;

    public LinearLayout kakaoIdPanel;
    public LinearLayout idPanel;
    public LinearLayout pwPanel;
    public TextView kakaoIdText; // 카카오 아이디
    public EditText idEdit; // 아이디 입력폼
    public TextView idCheckText; // 아이디 중복체크 버튼
    public EditText nicknameEdit; // 닉네임 입력폼
    public TextView nickCheckText; // 닉네임 중복체크 버튼
    public EditText pwEdit; // 비밀번호 입력폼
    public EditText pwConfirmEdit; // 비밀번호 재확인 입력폼
    public EditText emailEdit; // 이메일 입력폼
    public EditText nameEdit; // 성명 입력폼
    public CheckBox nameHideCheck; // 성명 비공개 버튼
    public LinearLayout agePanel;
    public TextView ageText; // 선택한 연령대 Text
    public CheckBox ageHideCheck; // 연령대 비공개 버튼
    public RadioGroup sexGroup; // 성별 Radion Group
    public LinearLayout businessTypePanel; // 업무 분야 spinner 버튼
    public TextView businessTypeText; // 업무분야 spinner Text
    public LinearLayout locationPanel; // 지역 spinner 버튼
    public TextView locationText; // 지역 spinner Text
    public LinearLayout subjectPanel; // 관심주제 spinner 버튼
    public TextView subjectText; // 관심주제 spinner Text
    public EditText contentsEdit; // 내용 입력폼
    public CheckBox termsAllCheck; // 약관 전체 동의 체크버튼
    public CheckBox termsCheck1; // 약관 1 동의 체크버튼
    public CheckBox termsCheck2; // 약관 2 동의 체크버튼
    public CheckBox termsCheck3; // 약관 3 동의 체크버튼
    public CheckBox pushAgreeCheck;// 푸쉬알림 수신 동의 체크버튼
    public LinearLayout terms1Button;// 약관 1 보기 버튼
    public LinearLayout terms2Button;// 약광 2 보기 버튼
    public LinearLayout terms3Button; // 약관 3 보기 버튼
    public LinearLayout submitButton; // 회원가입 버튼

    /**
     * Read from the "sign_type" extra in onCreate. Only the value "kakao" switches the form to the
     * Kakao ID layout and makes sendRequest mark the sign-up as an SNS one.
     */
    public String signType = ""; // sns 회원가입 여부
    public String kakaoId = ""; // 카카오 아이디
    public String checkedId = ""; // 체크된 아이디
    public String checkedNickname = ""; // 체크된 닉네임
    /**
     * sendRequest sends this value as mem_sex exactly as it stands, so it stays "F" unless another
     * object assigns it.
     */
    public String sex = "F"; // 성별
    /**
     * This class never assigns businessType or location beyond their empty defaults, so they are
     * sent empty as mem_user_business_type and mem_user_location unless set from outside.
     */
    public String businessType = ""; // 업무분야
    public String location = ""; // 지역
    /**
     * Copied from the "mobile" extra in onCreate and sent unchanged as mem_mobile during
     * registration.
     */
    public String mobile = ""; // 핸드폰 번호

    public int step;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_type2);

        app = (MyApplication) getApplication();
        instance = this;

        loadingDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, loadingDialog.getWindow());

        // An empty device ID ends the whole task and restarts from Intro. The return leaves every
        // view field unset, so none of the setup below runs in that case.
        if(MyApplication.deviceId.equals("")) // 기기 고유번호 없을 때
        {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }

        Intent intent = getIntent();

        signType = intent.getStringExtra("sign_type");

        // kakaoId is read only for Kakao sign-ups; for any other kind it keeps its empty default.
        if(signType.equals("kakao")) {
            kakaoId = intent.getStringExtra("kakao_id");
        }

        intent.getStringExtra("mem_is_client");
        mobile = intent.getStringExtra("mobile");

        // 초기화
        kakaoIdPanel = findViewById(R.id.kakao_id_panel);
        idPanel =  findViewById(R.id.id_panel);
        pwPanel =  findViewById(R.id.pw_panel);

        kakaoIdText = findViewById(R.id.kakao_id_txt);
        idEdit = findViewById(R.id.mem_id_edit);
        idCheckText = findViewById(R.id.chk_id_due);
        nicknameEdit = findViewById(R.id.mem_nickname_edit);
        nickCheckText = findViewById(R.id.chk_nick_due);
        pwEdit = findViewById(R.id.mem_pw_edit);
        pwConfirmEdit = findViewById(R.id.mem_pw_re_edit);
        emailEdit = findViewById(R.id.mem_email_edit);
        nameEdit = findViewById(R.id.mem_name_edit);
        nameHideCheck = findViewById(R.id.mem_name_hide_chk);

        agePanel = findViewById(R.id.mem_age_sp); // 연령대 선택
        ageText = findViewById(R.id.mem_age_sp_txt);
        ageHideCheck = findViewById(R.id.mem_age_hide_chk); // 연령대 비공개 버튼

        sexGroup = findViewById(R.id.rg_mem_sex); // 성별 선택
        RadioButton sexWomanButton = findViewById(R.id.rb_mem_sex_w);
        RadioButton sexManButton = findViewById(R.id.rb_mem_sex_m);

        businessTypePanel = findViewById(R.id.mem_user_business_type_sp); // 업무분야 선택
        businessTypeText = findViewById(R.id.mem_user_business_type_sp_txt);
        locationPanel = findViewById(R.id.mem_user_location_sp); // 지역 선택
        locationText = findViewById(R.id.mem_user_location_sp_txt);
        subjectPanel = findViewById(R.id.mem_user_subject_sp); // 관심주제 선택
        subjectText = findViewById(R.id.mem_user_subject_sp_txt);

        contentsEdit = findViewById(R.id.mem_user_contents_edit);

        termsAllCheck = findViewById(R.id.terms_all);
        termsCheck1 = findViewById(R.id.terms_1);
        termsCheck2 = findViewById(R.id.terms_2);
        termsCheck3 = findViewById(R.id.terms_3);
        pushAgreeCheck = findViewById(R.id.terms_4);
        terms1Button = findViewById(R.id.terms_1_btn);
        terms2Button = findViewById(R.id.terms_2_btn);
        terms3Button = findViewById(R.id.terms_3_btn);
        submitButton = findViewById(R.id.signup_submit);

        ScrollView scrollView = findViewById(R.id.ScrollView);

         // sns 회원가입시
        if(signType.equals("kakao"))
        {
            // Kakao sign-ups hide the ID and password rows and show the Kakao ID as plain text. In
            // this mode sendRequest takes mem_id from kakaoIdText instead of idEdit, so that text
            // must keep the ID as received.
            idPanel.setVisibility(View.GONE);
            pwPanel.setVisibility(View.GONE);
            kakaoIdPanel.setVisibility(View.VISIBLE);

            kakaoIdText.setText(kakaoId);

            kakaoIdPanel.setOnClickListener(new SignUpType2IdInfoClickListener(this));
        }
        else {
            // Regular sign-ups get the editable ID and password rows and no Kakao row.
            idPanel.setVisibility(View.VISIBLE);
            pwPanel.setVisibility(View.VISIBLE);
            kakaoIdPanel.setVisibility(View.GONE);
        }

        // 필수값 색 처리
        String terms1String = termsCheck1.getText().toString();
        // Each of the three terms checkboxes gets its "[필수]" marker colored. The push-consent box
        // is left with its plain label.
        markRequiredText(termsCheck1, terms1String);
        String terms2String = termsCheck2.getText().toString();
        markRequiredText(termsCheck2, terms2String);
        String terms3String = termsCheck3.getText().toString();
        markRequiredText(termsCheck3, terms3String);

        // 타이틀바
        TextView title = findViewById(R.id.title); // 타이틀
        title.setText("회원가입(구직자)");

        // 뒤로가기
        ImageView backBtn = findViewById(R.id.back_btn); // 타이틀바 뒤로가기 버튼
        backBtn.setOnClickListener(new SignUpType2CloseListener(this));

        // 아이디, 닉네임 중복체크
        idCheckText.setOnClickListener(new SignUpType2SubmitListener(this));
        nickCheckText.setOnClickListener(new SignUpNicknameListener(this));

        // 연령대 선택시
        agePanel.setOnClickListener(new AgeDialogClickListener(this));

        // 성별 선택시
        sexGroup.setOnCheckedChangeListener(new GenderChangeListener(this));

        // 업무분야 선택시
        businessTypePanel.setOnClickListener(new JobTypePickerListener(this));

        // 지역 선택시
        locationPanel.setOnClickListener(new SignUpRegionPickerListener(this));

        // 관심주제 선택시
        subjectPanel.setOnClickListener(new ResumePickClickListener(this));

        // 약관동의 체크시
        termsAllCheck.setOnCheckedChangeListener(new CheckAllListener(this));

        // 이용약과 버튼 클릭시
        terms1Button.setOnClickListener(new TermsClickListener(this));

        // 회원약관 버튼 클릭 시
        terms2Button.setOnClickListener(new PrivacyTermsClickListener(this));

        // 회원가입 약관 클릭 시
        terms3Button.setOnClickListener(new TermsLinkListener(this));

        // 회원가입 신청 버튼 클릭시
        submitButton.setOnClickListener(new SignUpValidateClickListener(this));
    }

    // 필수값 색 처리
    public final void markRequiredText(CheckBox textView, String text) {
        // Colors only the first "[필수]" in the text. For the text "[필수] 이용약관", indexOf gives 0 and
        // end is 0 + 4 = 4, so characters 0 to 3 get main_color. The label must contain the
        // marker, because start is used directly as a span position.
        SpannableString spannable = new SpannableString(text);

        int start = text.indexOf("[필수]");
        int end = start + "[필수]".length();

        // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the marker from taking on
        // the color.
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        textView.setText(spannable);
    }

    /* 서버로 데이터 보내기 */
    public static void sendRequest(SignUpType2 activity, int step) {
        // 기본 Form Data parameter
        String url = "";
        OkHttpClient client;
        String baseUrl = MyApplication.baseUrl;
        // Every request starts with the same four common fields. The fields for each step are
        // appended after them, in the order they are added below.
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.addFormDataPart("device_id", MyApplication.deviceId);
        body.addFormDataPart("app_version", "1.5");
        body.addFormDataPart("is_postman", MyApplication.isPostman);
        body.addFormDataPart("os_type", "aos");

        // step chooses the endpoint and extra fields: 1 checks the ID, 2 checks the nickname and 3
        // registers the member. Any other value leaves url empty, and Request.Builder.url then
        // throws IllegalArgumentException because it cannot parse an empty string as an HTTP URL.
        switch (step) {
            case 1:  // 아이디 중복체크
                url = baseUrl + "/auth/chk_dup_id";
                // FORM makes the body multipart/form-data instead of the builder's default
                // multipart/mixed. Each case sets it separately.
                body.setType(MultipartBody.FORM);
                // The raw edit text is sent as is; nothing here trims it or checks that it is
                // non-empty.
                body.addFormDataPart("mem_id", activity.idEdit.getText().toString());
                body.build();
                break;
            case 2: // 닉네임 중복 체크
                url = baseUrl + "/auth/chk_dup_nickname";
                body.setType(MultipartBody.FORM);
                body.addFormDataPart("mem_nickname", activity.nicknameEdit.getText().toString());
                body.build();
                break;
            case 3: // 회원가입

                // Only registration shows the loading dialog; the ID and nickname checks run
                // without it. Nothing in this method dismisses it.
                activity.loadingDialog.show();

                url = baseUrl + "/auth/reg_member";

                // Defaults for a non-SNS sign-up. A Kakao sign-up turns these into mem_connect_sns
                // "Y" and mem_connect_sns_type "kakao".
                String signType = "N";
                String snsType = "";

                if(activity.signType.equals("kakao")) {
                    signType = "Y";
                    snsType = activity.signType;
                }


                // 푸쉬알림 수신 동의시 앱에서 푸시알람 ON 처리
                if(activity.pushAgreeCheck.isChecked()) {
                    activity.app.setEvtPushEnabled(true);
                }

                body.setType(MultipartBody.FORM);
                // mem_is_client is fixed to "N" for this form.
                body.addFormDataPart("mem_is_client", "N"); // 고객여부
                body.addFormDataPart("mem_id", activity.signType.equals("kakao") ? activity.kakaoIdText.getText().toString() : activity.idEdit.getText().toString()); // 아이디
                body.addFormDataPart("mem_nickname", activity.nicknameEdit.getText().toString()); // 닉네임
                // Both password fields are sent in every mode, including Kakao mode, where their
                // rows are hidden.
                body.addFormDataPart("mem_pw", activity.pwEdit.getText().toString()); // 비밀번호
                body.addFormDataPart("mem_pw2", activity.pwConfirmEdit.getText().toString()); // 비밀번호 확인
                body.addFormDataPart("mem_email", activity.emailEdit.getText().toString()); // 이메일
                // The hide checkboxes are inverted into show flags: a checked box sends "N", and
                // an unchecked one sends "Y".
                body.addFormDataPart("show_name", activity.nameHideCheck.isChecked() ? "N" : "Y"); // 성명 비공개 체크
                body.addFormDataPart("mem_name", activity.nameEdit.getText().toString()); // 성명
                body.addFormDataPart("mem_sex", activity.sex); // 성별
                body.addFormDataPart("show_age", activity.ageHideCheck.isChecked() ? "N" : "Y"); // 연령대 비공개 체크
                // mem_age is the age text exactly as displayed, so it carries whatever string was
                // last put into ageText.
                body.addFormDataPart("mem_age", activity.ageText.getText().toString()); // 연령대
                body.addFormDataPart("mem_connect_sns", signType); // SNS 연동 여부
                body.addFormDataPart("mem_connect_sns_type", snsType); // SNS 구분
                body.addFormDataPart("mem_user_business_type", activity.businessType); // 업무분야
                body.addFormDataPart("mem_user_location", activity.location); // 지역
                body.addFormDataPart("mem_user_contents", activity.contentsEdit.getText().toString()); // 내용
                // apn_flag follows the same checkbox that enabled event pushes above, so the
                // server and the app record the same choice.
                body.addFormDataPart("apn_flag", activity.pushAgreeCheck.isChecked() ? "Y" : "N"); // 푸쉬 수신동의 체크
                body.addFormDataPart("mem_mobile", activity.mobile); // 핸드폰 번호
                body.build();
                break;
        }

        // 폼데이터 생성
        MultipartBody param = body.build();

        // HTTP Request 생성
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url); // url
        requestBuilder.addHeader("header_key", "header_value");
        requestBuilder.post(param); // body
        Request request = requestBuilder.build();

        // HTTP Client 생성
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        // A new builder and client are created on every call; this method never reuses a client
        // between requests.
        client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

        // request
        Call call = client.newCall(request);

        // 응답받기
        SignUpTypeCallback callback = new SignUpTypeCallback(activity);

        // enqueue returns at once and runs the call on OkHttp's dispatcher thread, so
        // SignUpTypeCallback receives the reply off the UI thread.
        call.enqueue(callback);
    }
}
