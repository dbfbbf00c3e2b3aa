/*
 * Runs the business-member sign-up screen. onCreate checks that a device id exists, reads the
 * sign-up kind and phone number from the launching intent, binds every form view to a public field
 * and attaches listener objects that are handed this activity. sendRequest then reads those fields
 * to build a multipart POST for one of three calls: an id duplicate check, a nickname duplicate
 * check or the full registration. The response goes to SignUpCallback. The address is the one
 * value that comes from another screen: onActivityResult copies it into addressData, and
 * sendRequest reads it from there, so the search must finish before registration sends anything
 * useful.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import app.dialog.ProgressDialog;
import app.listener.AddressSearchClickListener;
import app.listener.AgeDialogListener;
import app.listener.GenderCheckedListener;
import app.listener.IdCheckClick;
import app.listener.JobCategoryClickListener;
import app.listener.NicknameCheckClick;
import app.listener.OpenTermsListener;
import app.listener.LocationTermsClickListener;
import app.listener.SignUpType1PrivacyTermsListener;
import app.listener.SignUpCallback;
import app.listener.SignUpFinishClickListener;
import app.listener.SignUpIdInfoClickListener;
import app.listener.SignUpType1CheckAllListener;
import app.listener.SignUpType1ClickListener;
import app.listener.SignUpType1ImageClickListener;
import app.listener.SignUpTypeRadioListener;
import app.listener.SignUpValidator;
import model.AddressData;
import model.AdImage;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.gif.GifOptions;

public class SignUpType1 extends Activity {

    /**
     * Set to the newest instance in onCreate, which gives static access to the running screen.
     */
    public static SignUpType1 instance;
    public MyApplication app;
    public ProgressDialog progressDialog;

    /**
     * Read from the "sign_type" extra; the value "kakao" switches the form to a Kakao-linked
     * sign-up and changes which id field is sent.
     */
    public String signType = "";
    public String kakaoId = "";
    public String checkedId = "";
    public String checkedNickname = "";
    public int requestCode = 0;

    public LinearLayout kakaoIdPanel, idPanel, pwPanel;
    public TextView kakaoIdText, idCheckDueText,nicknameCheckDueText;
    public EditText idEdit,nicknameEdit, pwEdit, pwReEdit, emailEdit, nameEdit;
    public LinearLayout agePanel;
    public TextView ageText;
    public CheckBox hideAgeCheck;
    public RadioGroup sexRadioGroup;
    /**
     * Defaults to "F" and is sent as mem_sex unless the gender radio listener changes it.
     */
    public String sex = "F";

    public EditText businessNumEdit, businessNameEdit;

    public LinearLayout businessCategoryPanel;
    public TextView businessCategoryText;
    /**
     * Sent as mem_business_category; it stays empty until the category picker sets it.
     */
    public String businessCategory = "";

    public RadioGroup customerTypeGroup;
    public LinearLayout customerTypePanel;
    public TextView addImageTitle;
    public TextView addImageInfo;


    public RelativeLayout itemAddPanel;
    public RelativeLayout itemSelectImageButton;
    public ImageView itemImage, itemDeleteImageButton;

    /**
     * Defaults to "Y" and is sent as mem_business_type.
     */
    public String businessType = "Y";

    /**
     * Final, so its fields are changed in place by onActivityResult and never replaced;
     * sendRequest reads the same object.
     */
    public final AddressData addressData = new AddressData();
    public TextView addressFindButton;
    public TextView zipcodeText, addressText;
    public EditText addressDetailEdit;

    public CheckBox termAllCheck, term1Check, term2Check, term3Check, term4Check;
    public LinearLayout term1Button, term2Button, term3Button;
    public LinearLayout submitButton;

    // image
    public RequestOptions imageOptions;
    /**
     * Taken from the "mobile" extra and sent unchanged as mem_mobile.
     */
    public String mobile = "";


    /**
     * Its imageBytes become the business_file part of the registration request.
     */
    public AdImage uploadFile = new AdImage();


    /**
     * Without a device id, the screen closes and the intro screen opens. Otherwise it builds the
     * image options, binds the views, sets the panels for the sign-up kind and attaches the
     * listeners.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signup_type1);

        app = (MyApplication) getApplication();
        instance = this;
        progressDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());

        // An empty device id means startup setup has not run. finishAffinity closes this task's
        // activities and Intro opens again; the return skips all view binding below.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }

        Intent intent = getIntent();
        // The caller must supply "sign_type"; if it is missing, signType is null and the equals
        // call below throws.
        signType = intent.getStringExtra("sign_type");
        if ( signType.equals("kakao") ) {
            kakaoId = intent.getStringExtra("kakao_id");
        }
        intent.getStringExtra("mem_is_client");
        mobile = intent.getStringExtra("mobile");


        imageOptions = new RequestOptions();

        //이미지 라이브러리 옵션
        BaseRequestOptions imageOption = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop()))
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // GIF animation is turned off, so GIFs show as still frames like the other images.
        RequestOptions gifOffOptions = (RequestOptions) imageOption.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
        // lock() makes the options immutable, so code that shares imageOptions cannot change them.
        RequestOptions lockedOptions = gifOffOptions.lock();
        imageOptions = lockedOptions;
        
        

        // Layouts
        customerTypeGroup = findViewById(R.id.rg_cus_type);

        RadioButton cusType1 = findViewById(R.id.rb_cus_type1);
        RadioButton cusType2 = findViewById(R.id.rb_cus_type2);

        customerTypePanel = findViewById(R.id.cus_type_panel);
        addImageTitle = findViewById(R.id.img_add_title);
        addImageInfo = findViewById(R.id.img_add_info);


        addressFindButton = findViewById(R.id.view_address_find_btn);

        kakaoIdPanel = findViewById(R.id.kakao_id_panel);
        kakaoIdText = findViewById(R.id.kakao_id_txt);
        idPanel = findViewById(R.id.id_panel);
        pwPanel = findViewById(R.id.pw_panel);

        idEdit = findViewById(R.id.mem_id_edit);
        idCheckDueText = findViewById(R.id.chk_id_due);
        nicknameEdit = findViewById(R.id.mem_nickname_edit);
        nicknameCheckDueText = findViewById(R.id.chk_nick_due);
        pwEdit = findViewById(R.id.mem_pw_edit);
        pwReEdit = findViewById(R.id.mem_pw_re_edit);
        emailEdit = findViewById(R.id.mem_email_edit);
        nameEdit = findViewById(R.id.mem_name_edit);
        agePanel = findViewById(R.id.mem_age_sp);
        ageText = findViewById(R.id.mem_age_sp_txt);
        hideAgeCheck = findViewById(R.id.mem_age_hide_chk);
        sexRadioGroup = findViewById(R.id.rg_mem_sex);
        RadioButton sexWomanRadio = findViewById(R.id.rb_mem_sex_w);
        RadioButton sexManRadio = findViewById(R.id.rb_mem_sex_m);

        businessNumEdit = findViewById(R.id.mem_business_num_edit);
        businessNameEdit = findViewById(R.id.mem_business_name_edit);
        businessCategoryPanel = findViewById(R.id.mem_business_category_sp);
        businessCategoryText = findViewById(R.id.mem_business_category_sp_txt);

        itemSelectImageButton = findViewById(R.id.item_sel_img_btn);
        itemImage = findViewById(R.id.item_img);
        itemDeleteImageButton = findViewById(R.id.item_del_img_btn);
        itemAddPanel = findViewById(R.id.item_add_panel);

        zipcodeText = findViewById(R.id.view_zipcode);
        addressText = findViewById(R.id.view_addr1);
        addressDetailEdit = findViewById(R.id.addr2_edit);

        termAllCheck = findViewById(R.id.terms_all);
        term1Check = findViewById(R.id.terms_1);
        term2Check = findViewById(R.id.terms_2);
        term3Check = findViewById(R.id.terms_3);
        term4Check = findViewById(R.id.terms_4);
        term1Button = findViewById(R.id.terms_1_btn);
        term2Button = findViewById(R.id.terms_2_btn);
        term3Button = findViewById(R.id.terms_3_btn);
        submitButton = findViewById(R.id.signup_submit);

        ScrollView scrollView = findViewById(R.id.ScrollView);


        // 이벤트 및 기본 값 설정
        if ( signType.equals("kakao") ) {
            idPanel.setVisibility(View.GONE);
            pwPanel.setVisibility(View.GONE);
            kakaoIdPanel.setVisibility(View.VISIBLE);
            kakaoIdText.setText(kakaoId);
            kakaoIdPanel.setOnClickListener(new SignUpIdInfoClickListener(this));
        } else {
            idPanel.setVisibility(View.VISIBLE);
            pwPanel.setVisibility(View.VISIBLE);
            kakaoIdPanel.setVisibility(View.GONE);
        }

        // Only terms 1 to 3 get the highlighted required tag; term4 is the optional push opt-in
        // read as apn_flag.
        setRequiredLabel(term1Check, term1Check.getText().toString());
        setRequiredLabel(term2Check, term2Check.getText().toString());
        setRequiredLabel(term3Check, term3Check.getText().toString());

        // Header
        TextView title = findViewById(R.id.title);
        title.setText("회원가입(업체)");

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new SignUpFinishClickListener(this));

        // 이벤트 할당
        idCheckDueText.setOnClickListener(new IdCheckClick(this));
        nicknameCheckDueText.setOnClickListener(new NicknameCheckClick(this));
        agePanel.setOnClickListener(new AgeDialogListener(this));
        customerTypeGroup.setOnCheckedChangeListener(new SignUpTypeRadioListener(this));
        addressFindButton.setOnClickListener(new AddressSearchClickListener(this));
        sexRadioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        businessCategoryPanel.setOnClickListener(new JobCategoryClickListener(this));
        itemSelectImageButton.setOnClickListener(new SignUpType1ImageClickListener(this));
        itemDeleteImageButton.setOnClickListener(new SignUpType1ClickListener(this));
        termAllCheck.setOnCheckedChangeListener(new SignUpType1CheckAllListener(this));
        term1Button.setOnClickListener(new OpenTermsListener(this));
        term2Button.setOnClickListener(new SignUpType1PrivacyTermsListener(this));
        term3Button.setOnClickListener(new LocationTermsClickListener(this));
        // Submitting goes through SignUpValidator, which gets this activity like the other
        // listeners.
        submitButton.setOnClickListener(new SignUpValidator(this));
    }

    /**
     * Colors only the "[필수]" tag inside the checkbox label. For example, with "[필수] 이용약관 동의" the
     * start is 0 and the end is 4, so the four tag characters are colored main_color and the rest
     * stays plain. The label must contain the tag: without it, start is -1 and setSpan throws.
     */
    public final void setRequiredLabel(CheckBox checkBox, String title) {
        int start = title.indexOf("[필수]");
        int end = start + "[필수]".length();

        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        spannableString.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkBox.setText(spannableString);
    }

    /**
     * Index 1 checks the id, 2 the nickname and 3 registers the member; 0 throws at once. The four
     * common parts are added before the index check, and the same builder collects the
     * call-specific parts. The call runs asynchronously, so this returns before any response
     * arrives.
     */
    public static void sendRequest(SignUpType1 activity,int index) {

        MultipartBody.Builder formBuilder = new MultipartBody.Builder();

        // request 요청 시 필수값
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type", "aos");

        // index 0 is not a valid request type
        if (index == 0) {
            throw new NullPointerException();
        }

        // request body로 보낼 데이터 입력하는 부분
        String url = "";

        // Each case sets the URL from MyApplication.baseUrl plus its endpoint path and adds its
        // own form fields.
        switch (index) {
            case 1:
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/auth/chk_dup_id");

                formBuilder.setType(MultipartBody.FORM);

                formBuilder.addFormDataPart("mem_id", activity.idEdit.getText().toString());

                // This intermediate build is discarded; the builder keeps its parts, so the final
                // build below still contains them.
                formBuilder.build();
                break;
            case 2:
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/auth/chk_dup_nickname");

                formBuilder.setType(MultipartBody.FORM);

                formBuilder.addFormDataPart("mem_nickname", activity.nicknameEdit.getText().toString());

                formBuilder.build();
                break;
            case 3:
                // The progress dialog is shown only for registration, the one call that takes long
                // enough to need it.
                activity.progressDialog.show();
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/auth/reg_member");

                String connectSns = "N";
                String connectSnsType = "";
                // Only Kakao sign-ups are marked as SNS-linked, with "kakao" as the type; other
                // kinds send "N" and an empty type.
                if ( activity.signType.equals("kakao") ) {
                    connectSns = "Y";
                    connectSnsType = activity.signType;
                }

                String flagApn = "N";
                boolean apn = activity.term4Check.isChecked();
                // Ticking term4 turns event push on in the app object before the request is sent,
                // whatever the server replies, and also sends apn_flag "Y".
                if ( apn ) {
                    activity.app.setEvtPushEnabled(true);
                    flagApn = "Y";
                }

                // 회원가입 주요 데이터
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("mem_is_client", "Y");
                // Kakao sign-ups send the Kakao id shown on screen, because the typed id panel is
                // hidden for them.
                formBuilder.addFormDataPart("mem_id", (
                        activity.signType.equals("kakao")
                                ?
                                activity.kakaoIdText.getText().toString()
                                :
                                activity.idEdit.getText().toString()
                ));
                RequestHelpers.addTextPart(activity.nicknameEdit, formBuilder, "mem_nickname");
                RequestHelpers.addTextPart(activity.pwEdit, formBuilder, "mem_pw");
                RequestHelpers.addTextPart(activity.pwReEdit, formBuilder, "mem_pw2");
                formBuilder.addFormDataPart("mem_email", activity.emailEdit.getText().toString());
                formBuilder.addFormDataPart("show_name", "Y");
                RequestHelpers.addTextPart(activity.nameEdit, formBuilder, "mem_name");
                formBuilder.addFormDataPart("mem_sex", activity.sex);
                boolean isHideAge = activity.hideAgeCheck.isChecked();
                String showAge = "Y";
                // The checkbox hides the age, so checked becomes "N" and unchecked stays "Y".
                if ( isHideAge ) {
                    showAge = "N";
                }
                formBuilder.addFormDataPart("show_age", showAge);
                // The age is sent as the label text, exactly as the age dialog left it.
                formBuilder.addFormDataPart("mem_age", activity.ageText.getText().toString());
                formBuilder.addFormDataPart("mem_connect_sns", connectSns);
                formBuilder.addFormDataPart("mem_connect_sns_type", connectSnsType);
                formBuilder.addFormDataPart("mem_business_type", activity.businessType);
                RequestHelpers.addTextPart(activity.businessNumEdit, formBuilder, "mem_business_num");
                RequestHelpers.addTextPart(activity.businessNameEdit, formBuilder, "mem_business_name");
                formBuilder.addFormDataPart("mem_business_category", activity.businessCategory);

                // 주소 정보
                AddressData addressData = activity.addressData;
                formBuilder.addFormDataPart("mem_business_zonecode", addressData.zonecode);
                formBuilder.addFormDataPart("mem_business_postcode", addressData.postcode);
                formBuilder.addFormDataPart("mem_business_roadAddress", addressData.roadAddress);
                formBuilder.addFormDataPart("mem_business_jibunAddress", addressData.jibunAddress);
                formBuilder.addFormDataPart("mem_business_lnt", addressData.lnt);
                formBuilder.addFormDataPart("mem_business_lot", addressData.lot);
                RequestHelpers.addTextPart(activity.addressDetailEdit, formBuilder, "mem_business_address");

                // APN 설정
                formBuilder.addFormDataPart("apn_flag", flagApn);

                // 부가 정보
                formBuilder.addFormDataPart("mem_mobile", activity.mobile);
                formBuilder.build();

                // 파일 업로드
                formBuilder.addFormDataPart("business_file", "uploadedfile.jpg", RequestBody.create(activity.uploadFile.imageBytes, MultipartBody.FORM));
        }

        Request request;
        // The body built here holds the common parts plus those of the chosen case.
        MultipartBody body = formBuilder.build();
        Request.Builder req
                = new Request.Builder()
                .url(url)
                .addHeader("header_key", "header_value")
                .post(body);

        request = req.build();

        // http client setting
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The client is built by ClientHelpers from this builder with minute-based time units.
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, TimeUnit.MINUTES, TimeUnit.MINUTES, clientBuilder);

        RealCall call = new RealCall(client, request, false);
        // SignUpCallback gets the activity and handles the reply for all three request kinds.
        call.enqueue(new SignUpCallback(activity));
    }

    /**
     * Only results with RESULT_OK are handled, and of those only request code 4998, the address
     * search; other codes are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 콜백 resultCode 가 성공일시
        if( resultCode == RESULT_OK ){
            switch(requestCode) {

                case 4998:
                    // The result intent must carry all six extras. A missing roadAddress leaves
                    // null in addressData, and the equals call below would then throw.
                    String dataZonecode = data.getStringExtra("zonecode");
                    String dataPostcode = data.getStringExtra("postcode");
                    String dataRoadAddress = data.getStringExtra("roadAddress");
                    String dataJibunAddress = data.getStringExtra("jibunAddress");
                    String dataLnt = data.getStringExtra("lnt");
                    String dataLot = data.getStringExtra("lot");

                    addressData.zonecode = dataZonecode;
                    addressData.postcode = dataPostcode;
                    addressData.roadAddress = dataRoadAddress;
                    addressData.jibunAddress = dataJibunAddress;
                    addressData.lnt = dataLnt;
                    addressData.lot = dataLot;

                    zipcodeText.setText(addressData.zonecode);
                    // The road address is shown unless it is empty, in which case the lot-number
                    // (jibun) address is shown instead. For example, roadAddress "" with a
                    // non-empty jibunAddress displays the jibun one.
                    addressText.setText(addressData.roadAddress.equals("") ? addressData.jibunAddress : addressData.roadAddress);
                    Log.e("dataDaumAddress", addressData.toString());


            }
        }
    }

}
