/*
 * Runs the member profile screen, with one layout and set of handlers for members whose
 * memIsClient flag is "Y" and another for everyone else. onCreate chooses the layout from that
 * flag, looks up the views and sends request step 1. requestApi builds a multipart form for the
 * step code it is given and enqueues it, with MyPageCallback as the receiver. Dialog listeners and
 * the address result write their choices into public fields such as userBusinessType,
 * userLocation, businessCategory and businessAddress, which step 4 reads back on save. The step
 * field keeps the last code sent so a 5431 activity result can repeat it.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.MyPageImagePickListener;
import app.listener.MyPageCallback;
import app.listener.ProfileImagePickCallback;
import gun0912.tedimagepicker.builder.TedImagePicker;
import model.AdImage;
import model.AddressData;
import model.CategoryItem;
import model.MemberInfo;

import java.util.concurrent.TimeUnit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.gif.GifOptions;
import android.graphics.drawable.Drawable;

public class MyPage extends Activity {
    /**
     * Application object cast in onCreate. requestApi hands it to the helpers that add the
     * Authorization header and build the request.
     */
    public MyApplication app;
    /**
     * Set in onCreate to the newest MyPage. Every AlertDialog, toast and Glide call here and in
     * the dialog listeners uses it as its Context, so none of them can run before onCreate reaches
     * that assignment.
     */
    public static MyPage instance;
    /**
     * Shown before steps 1, 3, 4 and 5 are sent. Step 2 calls the same endpoint as step 1 without
     * showing it.
     */
    public ProgressDialog loadingDialog;

    public RequestOptions profileImageOptions;
    public ImageView profileImage;
    public SwitchCompat passwordChangeSwitch;
    public LinearLayout passwordChangePanel;
    public TextView memberIdText;
    public EditText nicknameEdit;
    public TextView nicknameCheckText;
    public EditText newPasswordEdit;
    public EditText newPasswordConfirmEdit;
    public EditText emailEdit;
    public EditText nameEdit;
    public RadioButton femaleRadio, maleRadio;
    public TextView nameLabelText;
    public CheckBox nameHideCheck;
    public LinearLayout ageSpinner;
    public TextView ageText;
    public CheckBox ageHideCheck;
    public LinearLayout cusTypePanel;
    public TextView cusTypeText;
    public TextView imgAddTitle;
    public LinearLayout cusTypeChangeButton;
    public LinearLayout cusHelpText;
    public ImageView itemImage;
    public RequestOptions itemImageOptions;
    public RelativeLayout itemAddPanel;
    public RelativeLayout itemSelectImageButton;
    public EditText businessNameEdit;
    public EditText businessNumEdit;
    public LinearLayout businessCategorySpinner;
    public TextView businessCategoryText;
    public TextView addressFindButton;
    public TextView zipcodeText;
    public TextView addr1Text;
    public EditText addr2Edit;

    public LinearLayout userBusinessTypeSpinner;
    public TextView userBusinessTypeText;
    public LinearLayout userLocationSpinner;
    public TextView userLocationText;
    public LinearLayout userSubjectSpinner;
    public TextView userSubjectText;
    public EditText userContentsEdit;
    public LinearLayout saveSubmitButton;
    public LinearLayout leaveSubmitButton;
    /**
     * Code of the last request handed to requestApi, from 1 to 5. Handlers set it before calling,
     * and the 5431 result re-sends whatever it holds.
     */
    public int step;
    /**
     * imageBytes stays null until a picture is chosen. Step 4 attaches a file part only when it is
     * non-null.
     */
    public AdImage profileImageData = new AdImage();
    /**
     * Replaced by a fresh AdImage when a client switches to business mode, which drops any file
     * chosen before. The save check accepts either its url or new imageBytes.
     */
    public AdImage businessFileData = new AdImage();
    /**
     * Filled from the 4998 address result. bindMemberInfo reads it for display, and step 4 sends
     * its six fields.
     */
    public final AddressData businessAddress = new AddressData();
    public final MemberInfo memberInfo = new MemberInfo();
    /**
     * validateForm blocks saving while the nickname text differs from this string. The comparison
     * is exact, so even a trailing space counts as a change.
     */
    public String originalNickname = "";
    /**
     * Set to "Y" by the switch-to-business button. Step 4 sends only the business name and type
     * when the value is exactly "N", and the full business block for any other value, including
     * the empty start value.
     */
    public String businessType = "";
    public String businessCategory = "";

    /**
     * uids chosen in the business type and location dialogs. Step 4 sends both for non-client
     * members.
     */
    public String userBusinessType = "";
    public String userLocation = "";

    /**
     * Adds every handler for the screen. The branch on MyApplication.memberInfo.memIsClient
     * mirrors the one in onCreate, so client handlers only touch views such as cusTypeChangeButton
     * that onCreate looks up for clients, and the other branch only touches the user spinners
     * looked up for everyone else. Run it after onCreate has bound the views; before that,
     * nicknameCheckText and the other fields are still null.
     */
    public final void setupClickListeners()
    {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nicknameCheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FormHelpers check on the nickname box runs first, then the length rule. For
                // example, "ab" (2 characters) is rejected with a toast, while "abc" passes, so
                // step 5 is stored in step and the duplicate check is sent.
                if(FormHelpers.replacedTextEquals(nicknameEdit," ","","")) {
                    Toast.makeText(MyPage.instance,"닉네임를 입력하세요.",Toast.LENGTH_SHORT).show();
                }else if(nicknameEdit.getText().toString().length()<3) {
                    Toast.makeText(MyPage.instance,"닉네임은 최소 3자 이상으로 입력하세요.",Toast.LENGTH_SHORT).show();
                }else{
                    step=5;
                    requestApi(step);
                }
            }
        });
        // Only visibility changes here. validateForm and step 4 read isChecked themselves, so text
        // left in the hidden password boxes is ignored and mem_pw is sent empty while the switch
        // is off.
        passwordChangeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    passwordChangePanel.setVisibility(View.VISIBLE);
                }else{
                    passwordChangePanel.setVisibility(View.GONE);
                }
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits the picker to one image; MyPageImagePickListener receives what is chosen.
                TedImagePicker.Builder pickerBuilder = TedImagePicker.with(MyPage.this);
                pickerBuilder.mediaType(gun0912.tedimagepicker.builder.type.MediaType.IMAGE);
                pickerBuilder.max(1, "프로필 사진");
                pickerBuilder.start(new MyPageImagePickListener(MyPage.this));
            }
        });
        ageSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyPage.instance, R.style.AlertDialogCustom);
                // Rows come from the age string array. The tapped row's text goes straight into
                // ageText, which step 4 later sends as mem_age.
                final CharSequence[] ages = getResources().getStringArray(R.array.age);
                builder.setTitle("나이 선택")
                        .setCancelable(true)
                        .setItems(ages, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int pos) {
                                ageText.setText(ages[pos]);
                            }
                        })
                        .show();
            }
        });
        // Clients get the business form handlers, the file picker and the address search. Everyone
        // else gets the three selection dialogs and a shorter save check.
        if(MyApplication.memberInfo.memIsClient.equals("Y")) {
            cusTypeChangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to business mode sets businessType to "Y", which makes the save
                    // check demand number, category and address. It also replaces
                    // businessFileData, dropping any file picked earlier.
                    businessType = "Y";
                    cusTypePanel.setVisibility(View.VISIBLE);
                    cusTypeText.setText("사업자 전환");
                    imgAddTitle.setText("사업자 등록증");
                    cusTypeChangeButton.setVisibility(View.GONE);
                    cusHelpText.setVisibility(View.VISIBLE);
                    businessFileData = new AdImage();
                    itemAddPanel.setVisibility(View.VISIBLE);
                }
            });
            itemSelectImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TedImagePicker.Builder pickerBuilder = TedImagePicker.with(MyPage.this);
                    pickerBuilder.mediaType(gun0912.tedimagepicker.builder.type.MediaType.IMAGE);
                    // The picker title depends on businessType at the moment of the tap.
                    // ProfileImagePickCallback receives the chosen image.
                    String title = businessType.equals("Y")?"사업자등록증 첨부":"신분증 첨부";
                    pickerBuilder.max(1, title);
                    pickerBuilder.start(new ProfileImagePickCallback(MyPage.this));
                }
            });
            businessCategorySpinner.setOnClickListener(new MyPageCategoryClickListener(MyPage.this));
            addressFindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyPage.instance, WebViewDaumAddress.class);
                    // onActivityResult matches request code 4998 to copy the returned address into
                    // businessAddress.
                    startActivityForResult(intent, 4998);
                }
            });
            saveSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run as one chain, each with its own toast, and stop at the first
                    // failure. The chain is validateForm, then business name. With businessType
                    // "Y" it goes on to number, category text, zipcode, detail address and
                    // certificate image; with any other value it needs a stored file url or a
                    // newly picked image. Nothing is sent unless every check passed.
                    boolean validationCheck = validateForm();
                    if(validationCheck&&FormHelpers.replacedTextEquals(businessNameEdit," ","","")) {
                        Toast.makeText(MyPage.instance,"상호명을 입력하세요",Toast.LENGTH_SHORT).show();
                        validationCheck=false;
                    }else if(validationCheck&&businessType.equals("Y")) {
                        if(FormHelpers.replacedTextEquals(businessNumEdit," ","","")) {
                            Toast.makeText(MyPage.instance,"사업자등록번호를 입력하세요",Toast.LENGTH_SHORT).show();
                            validationCheck=false;
                        }else if(businessCategoryText.getText().toString().replace(" ","").equals("")) {
                            Toast.makeText(MyPage.instance,"업종을 선택하세요.",Toast.LENGTH_SHORT).show();
                            validationCheck=false;
                        }else if(zipcodeText.getText().toString().replace(" ","").equals("")) {
                            Toast.makeText(MyPage.instance,"업체 주소를 입력해주세요.",Toast.LENGTH_SHORT).show();
                            validationCheck=false;
                        }else if(FormHelpers.replacedTextEquals(addr2Edit," ","","")) {
                            Toast.makeText(MyPage.instance,"업체 나머지 주소를 입력해주세요.",Toast.LENGTH_SHORT).show();
                            validationCheck=false;
                        }else if(!businessType.equals(memberInfo.businessVerified)&&businessFileData.imageBytes==null) {
                            Toast.makeText(MyPage.instance,"사업자등록증 사본 이미지를 업로드 첨부해주세요.",Toast.LENGTH_SHORT).show();
                            validationCheck=false;
                        }
                    }else if(validationCheck) {
                        String fileName = businessFileData.url;
                        // A url counts only when it is not null and not all whitespace, so "  " is
                        // treated as no file.
                        if((fileName==null||fileName.trim().isEmpty())&&businessFileData.imageBytes==null) {
                            Toast.makeText(MyPage.instance,"신분증 혹은 담당자를 증명할 수 있는 자료를 업로드 해주세요",Toast.LENGTH_SHORT).show();
                            validationCheck=false;
                        }
                    }
                    if(validationCheck) {
                        step=4;
                        requestApi(step);
                    }
                }
            });
            leaveSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyPage.instance, R.style.AlertDialogCustom);
                    // Confirmation before leaving. Only the positive button stores step 3 and
                    // sends the leave request; the negative button just closes the dialog.
                    FormHelpers.describe(builder,
                            "[탈퇴하기]",
                            "주의\n" +
                                    "탈퇴 이후 계정 및 포인트는 복구 되지 않으며, 진행중인 광고 및 작성한 모든 대화방은 삭제 됩니다.\n"+
                                    "또한 삭제 이후 1주일간 가입이 통제됩니다.\n\n" +
                                    "탈퇴 하시겠습니까?",
                            true)
                            .setPositiveButton("탈퇴하기", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    step=3;
                                    requestApi(step);
                                }
                            })
                            .setNegativeButton("취소",null)
                            .show();
                }
            });
        }else{
            // Each of these opens a dialog listing names from a MyApplication list and writes the
            // tapped entry back into this page. Nothing is sent until save.
            userBusinessTypeSpinner.setOnClickListener(new BusinessTypeClickListener(MyPage.this));
            userLocationSpinner.setOnClickListener(new LocationClickListener(MyPage.this));
            userSubjectSpinner.setOnClickListener(new SubjectClickListener(MyPage.this));
            saveSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean validationCheck = validateForm();
                    if(validationCheck) {
                        step=4;
                        requestApi(step);
                    }
                }
            });
            leaveSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyPage.instance, R.style.AlertDialogCustom);
                    FormHelpers.describe(builder, "[탈퇴하기]",
                            "주의\n" +
                                    "탈퇴 이후 계정은 복구 되지 않으며, 진행중인 대화 및 작성한 모든 글들은 삭제 됩니다\n\n" +
                                    "탈퇴 하시겠습니까?",
                            true)
                            .setPositiveButton("탈퇴하기", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    step=3;
                                    requestApi(step);
                                }
                            })
                            .setNegativeButton("취소",null)
                            .show();
                }
            });
        }
    }
    /**
     * Shared form checks, tried in order and stopping at the first failure with a toast. The order
     * is: nickname filled in, nickname unchanged from originalNickname, the four password rules
     * (only while the switch is on), then email. The result is true only when none of them failed.
     */
    public final boolean validateForm()
    {
        boolean validationCheck = true;
        if(FormHelpers.replacedTextEquals(nicknameEdit," ","","")) {
            Toast.makeText(MyPage.instance,"닉네임을 입력해주세요.",Toast.LENGTH_SHORT).show();
            validationCheck=false;
        }else if(!originalNickname.equals(nicknameEdit.getText().toString())) {
            Toast.makeText(MyPage.instance,"닉네임 중복 확인이 필요합니다.",Toast.LENGTH_SHORT).show();
            validationCheck=false;
        }else if(passwordChangeSwitch.isChecked()&&FormHelpers.replacedTextEquals(newPasswordEdit," ","","")) {
            Toast.makeText(MyPage.instance,"변경 비밀번호를 입력하세요.",Toast.LENGTH_SHORT).show();
            validationCheck=false;
        }else if(passwordChangeSwitch.isChecked()&&newPasswordEdit.getText().toString().length()<10) {
            Toast.makeText(MyPage.instance,"비밀번호는 최소 10자 이상이어야 합니다.",Toast.LENGTH_SHORT).show();
            validationCheck=false;
        }else if(passwordChangeSwitch.isChecked()&&FormHelpers.replacedTextEquals(newPasswordConfirmEdit," ","","")) {
            Toast.makeText(MyPage.instance,"변경 비밀번호를 한번더 입력해주세요.",Toast.LENGTH_SHORT).show();
            validationCheck=false;
        }else if(passwordChangeSwitch.isChecked()&&!newPasswordEdit.getText().toString().equals(newPasswordConfirmEdit.getText().toString())) {
            Toast.makeText(MyPage.instance,"비밀번호와 확인이 일치하지 않습니다.",Toast.LENGTH_SHORT).show();
            validationCheck=false;
        }else if(FormHelpers.replacedTextEquals(emailEdit," ","","")) {
            Toast.makeText(MyPage.instance,"이메일을 입력해주세요.",Toast.LENGTH_SHORT).show();
            validationCheck=false;
        }
        return validationCheck;
    }
    /**
     * Copies member data into the views. The profile picture, the hide-age box and the branch test
     * read MyApplication.memberInfo; the other fields read this page's memberInfo; the address
     * lines read businessAddress. All of them need the loaded values before this runs.
     */
    public final void bindMemberInfo()
    {
        // An empty profile url falls back to a bundled picture: sex "F" picks profile_girl, and
        // any other value picks profile_boy.
        if(MyApplication.memberInfo.memProfile.equals("")) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(instance).load(MyApplication.memberInfo.memSex.equals("F")?R.drawable.profile_girl:R.drawable.profile_boy);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.apply(profileImageOptions).into(profileImage);
        }else{
            RequestBuilder<Drawable> requestBuilder = Glide.with(instance).load(MyApplication.memberInfo.memProfile);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.apply(profileImageOptions).into(profileImage);
        }

        memberIdText.setText(memberInfo.memId);
        nicknameEdit.setText(memberInfo.memNickname);
        emailEdit.setText(memberInfo.memEmail);
        nameEdit.setText(memberInfo.memName);
        // Hide boxes are checked when the show flag is "N". Step 4 uses the same mapping in
        // reverse, sending "N" for a checked box.
        nameHideCheck.setChecked(memberInfo.showName.equals("N"));
        // An age of "0" appears as blank text. Step 4 then sends mem_age as an empty string unless
        // a new age is picked.
        ageText.setText(memberInfo.memAge.equals("0")?"":memberInfo.memAge);
        ageHideCheck.setChecked(MyApplication.memberInfo.showAge.equals("N"));

        // Any sex value other than "F", including an empty one, selects the male radio.
        if(memberInfo.memSex.equals("F")) {
            femaleRadio.setChecked(true);
            maleRadio.setChecked(false);
        }else{
            femaleRadio.setChecked(false);
            maleRadio.setChecked(true);
        }

        if(!MyApplication.memberInfo.memIsClient.equals("Y")) {

            String userBusinessTypeName = "";

            // Each lookup keeps the first item whose uid matches and leaves the text blank when
            // none does. For example, an unknown memUserBusinessType shows as empty.
            for(CategoryItem item : MyApplication.categoryItems) {
                if(memberInfo.memUserBusinessType.equals(item.uid)) {
                    userBusinessTypeName = item.name;
                    break;
                }
            }

            String locationName = "";

            for(CategoryItem item : MyApplication.sidoItems) {
                if(memberInfo.memUserLocation.equals(item.uid)) {
                    locationName = item.name;
                    break;
                }
            }

            String subjectName = "";

            // Subjects are matched by name against memUserContents, so the subject text is filled
            // only when the saved contents equal a subject name exactly. Contents edited after
            // picking leave it blank.
            for(CategoryItem item : MyApplication.userSubjectItems) {
                if(memberInfo.memUserContents.equals(item.name)) {
                    subjectName = item.name;
                    break;
                }
            }
            userBusinessTypeText.setText(userBusinessTypeName);
            userLocationText.setText(locationName);
            userSubjectText.setText(subjectName);
            userContentsEdit.setText(memberInfo.memUserContents);
        }else{
            String categoryName;
            // With a stored business file, its image is loaded and the add panel hidden. With an
            // empty url, the add panel is shown instead.
            if(!memberInfo.businessFileUrl.equals("")) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(instance).load(memberInfo.businessFileUrl);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.apply(itemImageOptions).into(itemImage);
                itemAddPanel.setVisibility(View.GONE);
            }else{
                itemAddPanel.setVisibility(View.VISIBLE);
            }
            businessNameEdit.setText(memberInfo.memBusinessName);
            // Number, category and address are filled only when businessVerified is "Y". The
            // category name is found by matching bannerCode against the uids in categoryItems.
            if(memberInfo.businessVerified.equals("Y")) {
                businessNumEdit.setText(memberInfo.memBusinessNum);
                categoryName = "";

                for(CategoryItem item : MyApplication.categoryItems) {
                    if(item.uid.equals(memberInfo.bannerCode)) {
                        categoryName = item.name;
                        break;
                    }
                }
                businessCategoryText.setText(categoryName);

                // Both address lines come from businessAddress rather than memberInfo. The road
                // address is preferred, and the jibun address is shown when the road address is
                // empty.
                zipcodeText.setText(businessAddress.zonecode);
                addr1Text.setText(businessAddress.roadAddress.equals("")?businessAddress.jibunAddress:businessAddress.roadAddress);
                addr2Edit.setText(memberInfo.memBusinessAddress);
            }
        }
    }
    // 1, 2: load my info, 3: leave, 4: update my info, 5: nickname duplicate check
    public final void requestApi(int stepIndex)
    {
        // Every request starts with the same four fields; the switch then sets the URL and adds
        // the step's own parts. A code outside 1 to 5 matches no case and leaves requestUrl empty.
        MultipartBody.Builder formParamBuilder = new MultipartBody.Builder();
        formParamBuilder.addFormDataPart("device_id",MyApplication.deviceId);
        formParamBuilder.addFormDataPart("app_version","1.5");
        formParamBuilder.addFormDataPart("is_postman",MyApplication.isPostman);
        formParamBuilder.addFormDataPart("os_type","aos");

        String requestUrl="";
        switch(stepIndex) {
            case 1:
                // Step 1 shows the loading dialog; step 2 below calls the same endpoint without
                // it.
                loadingDialog.show();
                requestUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/member/get_my_info");
                formParamBuilder.setType(MultipartBody.FORM);
                formParamBuilder.build();
                break;
            case 2:
                requestUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/member/get_my_info");
                formParamBuilder.setType(MultipartBody.FORM);
                formParamBuilder.build();
                break;
            case 3:
                loadingDialog.show();
                requestUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/auth/leave");
                formParamBuilder.setType(MultipartBody.FORM);
                formParamBuilder.build();

                break;

            // Step 4 sends the whole form from the current views. mem_pw is empty unless the
            // password switch is on; each hide box maps checked to "N" and unchecked to "Y";
            // mem_sex is "F" only when the female radio is checked, "M" otherwise.
            case 4:
                loadingDialog.show();
                requestUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/member/update");
                MediaType formType = MultipartBody.FORM;
                formParamBuilder.setType(formType);

                formParamBuilder.addFormDataPart("mem_pw",passwordChangeSwitch.isChecked()?newPasswordEdit.getText().toString():"");
                RequestHelpers.addTextPart(nicknameEdit, formParamBuilder, "mem_nickname");
                RequestHelpers.addTextPart(emailEdit, formParamBuilder, "mem_email");
                formParamBuilder.addFormDataPart("show_name",nameHideCheck.isChecked()?"N":"Y");
                RequestHelpers.addTextPart(nameEdit, formParamBuilder, "mem_name");
                formParamBuilder.addFormDataPart("mem_sex",femaleRadio.isChecked()?"F":"M");
                formParamBuilder.addFormDataPart("show_age",ageHideCheck.isChecked()?"N":"Y");
                formParamBuilder.addFormDataPart("mem_age",ageText.getText().toString());

                // Clients add the business name. When businessType is "N" they add only
                // mem_business_type; otherwise they also add the category uid, number, the six
                // businessAddress fields and the detail address typed in addr2Edit.
                if(MyApplication.memberInfo.memIsClient.equals("Y")) {
                    formParamBuilder.setType(formType);
                    RequestHelpers.addTextPart(businessNameEdit, formParamBuilder, "mem_business_name");

                    if(businessType.equals("N")) {
                        formParamBuilder.setType(formType);
                        formParamBuilder.addFormDataPart("mem_business_type",businessType);
                        formParamBuilder.build();
                    }else{
                        formParamBuilder.setType(formType);
                        formParamBuilder.addFormDataPart("mem_business_type",businessType);
                        formParamBuilder.addFormDataPart("mem_business_category",businessCategory);
                        RequestHelpers.addTextPart(businessNumEdit, formParamBuilder, "mem_business_num");

                        formParamBuilder.addFormDataPart("mem_business_zonecode",businessAddress.zonecode);
                        formParamBuilder.addFormDataPart("mem_business_postcode",businessAddress.postcode);
                        formParamBuilder.addFormDataPart("mem_business_roadAddress",businessAddress.roadAddress);
                        formParamBuilder.addFormDataPart("mem_business_jibunAddress",businessAddress.jibunAddress);
                        formParamBuilder.addFormDataPart("mem_business_lnt",businessAddress.lnt);
                        formParamBuilder.addFormDataPart("mem_business_lot",businessAddress.lot);
                        formParamBuilder.addFormDataPart("mem_business_address",addr2Edit.getText().toString());
                        formParamBuilder.build();
                    }

                    // Image parts are added only when bytes were picked. Both are named
                    // uploadedfile.jpg and use the form media type as their content type.
                    if(businessFileData.imageBytes!=null) {
                        formParamBuilder.addFormDataPart("business_file","uploadedfile.jpg",RequestBody.create(businessFileData.imageBytes,formType));
                    }
                }else{
                    formParamBuilder.setType(formType);
                    formParamBuilder.addFormDataPart("mem_user_business_type",userBusinessType);
                    formParamBuilder.addFormDataPart("mem_user_location",userLocation);
                    formParamBuilder.addFormDataPart("mem_user_contents",userContentsEdit.getText().toString());
                    formParamBuilder.build();
                }

                if(profileImageData.imageBytes!=null) {
                    formParamBuilder.addFormDataPart("profile","uploadedfile.jpg",RequestBody.create(profileImageData.imageBytes,formType));
                }
                break;

            case 5:
                loadingDialog.show();
                requestUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/auth/chk_dup_nickname");
                formParamBuilder.setType(MultipartBody.FORM);
                formParamBuilder.addFormDataPart("mem_nickname",nicknameEdit.getText().toString());
                formParamBuilder.build();
                break;
        }

        // This is the body actually sent, built after every part for the step has been added.
        MultipartBody formBody = formParamBuilder.build();

        // The Authorization header starts from "Bearer " and is completed by ClientHelpers.
        // FormHelpers then turns the builder into the request using formBody and the refresh_token
        // name; both helpers are given app.
        Request.Builder requestBuilder = RequestHelpers.requestTo(requestUrl);
        StringBuilder authorization = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, authorization, requestBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(app, 2, requestBuilder, "refresh_token", formBody);

        // A new OkHttpClient is built for every call, with TimeUnit.MINUTES passed to
        // ClientHelpers for both unit arguments.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

        // enqueue runs the call on OkHttp's own threads, so requestApi returns at once and
        // MyPageCallback handles the response or failure later.
        Call apiCall = client.newCall(request);
        apiCall.enqueue(new MyPageCallback(MyPage.this));
    }
    /**
     * Handles two request codes. 5431 re-sends the last step when the result is RESULT_OK; 4998
     * copies the address search result into businessAddress and the address views. Other codes and
     * non-OK results are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5431:
                if(requestCode==5431) {
                    if(resultCode== Activity.RESULT_OK){
                        Log.e("LOGIN_REQ","RESULT_OK");
                        // Uses the stored step, so after a save the update (4) is sent again, and
                        // after a nickname check step 5 is.
                        requestApi(step);
                    }
                }
                break;
            case 4998:
                if (resultCode == RESULT_OK) {
                    // Each field is read from the intent's string extras. The road address is
                    // shown when not empty, otherwise the jibun address.
                    businessAddress.zonecode = data.getStringExtra("zonecode");
                    businessAddress.postcode = data.getStringExtra("postcode");
                    businessAddress.roadAddress = data.getStringExtra("roadAddress");
                    businessAddress.jibunAddress = data.getStringExtra("jibunAddress");
                    businessAddress.lnt = data.getStringExtra("lnt");
                    businessAddress.lot = data.getStringExtra("lot");

                    zipcodeText.setText(businessAddress.zonecode);
                    addr1Text.setText(businessAddress.roadAddress.equals("")?businessAddress.jibunAddress:businessAddress.roadAddress);
                    Log.e("dataDaumAddress",businessAddress.toString());
                }
                break;
        }
    }
    /**
     * Without a deviceId, the screen goes back to Intro. Otherwise it picks my_page_type1 for
     * clients and my_page_type2 for others, builds the Glide options, looks up the views for that
     * layout and starts loading with step 1.
     */
    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(MyApplication.deviceId.equals("")) {
            // finishAffinity closes this activity and those below it with the same affinity before
            // Intro starts. Nothing else here runs, so instance, the views and loadingDialog stay
            // unset.
            finishAffinity();
            startActivity(new Intent(getApplicationContext(),Intro.class));
        }else{
            if(MyApplication.memberInfo.memIsClient.equals("Y")) {
                setContentView(R.layout.my_page_type1);
            }else{
                setContentView(R.layout.my_page_type2);
            }
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            app = (MyApplication)getApplication();
            instance = this;

            loadingDialog = new ProgressDialog(this);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            profileImageOptions = new RequestOptions();
            // Profile pictures are center-cropped, then clipped to a circle, with the transformed
            // result cached and loading_img_ shown while they load.
            profileImageOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.loading_img_).transform(new CenterCrop(),new CircleCrop());

            itemImageOptions = new RequestOptions();
            // Business file images use a center crop and Integer.MIN_VALUE for both sizes, which
            // Glide reads as original size. They also use every disk cache level and have GIF
            // animation off; lock() stops the shared options from being changed later.
            RequestOptions itemOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop())).override(Integer.MIN_VALUE,Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.ALL);
            itemImageOptions = itemOptions.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).lock();

            profileImage = findViewById(R.id.pro_img);
            passwordChangeSwitch = findViewById(R.id.pw_change_sw);
            passwordChangePanel = findViewById(R.id.pw_change_panel);
            memberIdText = findViewById(R.id.mem_id_txt);
            nicknameEdit = findViewById(R.id.mem_nickname_edit);
            nicknameCheckText = findViewById(R.id.chk_nick_due);
            newPasswordEdit = findViewById(R.id.change_pw_edit);
            newPasswordConfirmEdit = findViewById(R.id.change_pw_re_edit);
            emailEdit = findViewById(R.id.mem_email_edit);
            nameEdit = findViewById(R.id.mem_name_edit);
            RadioGroup sexGroup = findViewById(R.id.rg_mem_sex);
            femaleRadio = findViewById(R.id.rb_mem_sex_w);
            maleRadio = findViewById(R.id.rb_mem_sex_m);
            nameLabelText = findViewById(R.id.mem_name_edit_txt);
            nameHideCheck = findViewById(R.id.mem_name_hide_chk);
            ageSpinner = findViewById(R.id.mem_age_sp);
            ageText = findViewById(R.id.mem_age_sp_txt);
            ageHideCheck = findViewById(R.id.mem_age_hide_chk);
            itemImage = findViewById(R.id.item_img);
            itemAddPanel = findViewById(R.id.item_add_panel);
            itemSelectImageButton = findViewById(R.id.item_sel_img_btn);

            businessNameEdit = findViewById(R.id.mem_business_name_edit);
            businessNumEdit = findViewById(R.id.mem_business_num_edit);
            businessCategorySpinner = findViewById(R.id.mem_business_category_sp);
            businessCategoryText = findViewById(R.id.mem_business_category_sp_txt);
            addressFindButton = findViewById(R.id.view_address_find_btn);
            zipcodeText = findViewById(R.id.view_zipcode);
            addr1Text = findViewById(R.id.view_addr1);
            addr2Edit = findViewById(R.id.addr2_edit);

            saveSubmitButton = findViewById(R.id.save_submit);
            leaveSubmitButton = findViewById(R.id.leave_submit);

            // Client layout: the name label changes. businessVerified "N" shows the
            // not-yet-business state with the switch button; any other value shows the business
            // state with the panel and help text.
            if(MyApplication.memberInfo.memIsClient.equals("Y")) {
                nameLabelText.setText("담당자 성함");
                cusTypePanel = findViewById(R.id.cus_type_panel);
                cusTypeChangeButton = findViewById(R.id.cus_type_change_btn);
                imgAddTitle = findViewById(R.id.img_add_title);
                TextView imgAddInfo = findViewById(R.id.img_add_info);
                cusTypeText = findViewById(R.id.cus_type_txt);
                cusHelpText = findViewById(R.id.cus_help_txt);

                if(MyApplication.memberInfo.businessVerified.equals("N")) {
                    cusTypePanel.setVisibility(View.GONE);
                    cusTypeText.setText("비사업자(예비)");
                    imgAddTitle.setText("신분증(주민 혹은 운전 면허증)");
                    cusTypeChangeButton.setVisibility(View.VISIBLE);
                    cusHelpText.setVisibility(View.GONE);
                }else{
                    cusTypePanel.setVisibility(View.VISIBLE);
                    cusTypeText.setText("사업자");
                    imgAddTitle.setText("사업자 등록증");
                    cusTypeChangeButton.setVisibility(View.GONE);
                    cusHelpText.setVisibility(View.VISIBLE);
                }
            }else{
                // Looked up only for non-clients. For clients these fields stay null, so
                // setupClickListeners and bindMemberInfo touch them only in their non-client
                // branches.
                nameLabelText.setText("이름");
                userBusinessTypeSpinner = findViewById(R.id.mem_user_business_type_sp);
                userBusinessTypeText = findViewById(R.id.mem_user_business_type_sp_txt);
                userLocationSpinner = findViewById(R.id.mem_user_location_sp);
                userLocationText = findViewById(R.id.mem_user_location_sp_txt);
                userSubjectSpinner = findViewById(R.id.mem_user_subject_sp);
                userSubjectText = findViewById(R.id.mem_user_subject_sp_txt);
                userContentsEdit = findViewById(R.id.mem_user_contents_edit);
            }
            step=1;
            requestApi(step);
        }
    }
}
