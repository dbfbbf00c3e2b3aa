/*
 * Gathers the options for a push send, checks them against the member's points and posts them to
 * the server. The options are an ad from advList, a map location, a distance code, a recipient
 * count, a target sex and the message text. onCreate stores the activity in a static field and,
 * when a device id is present, binds the views and calls sendRequest with step 1. sendRequest
 * picks the endpoint by step number and hands the response to an OwlPushCallback built on this
 * activity. The dialog and result handlers write the selection fields, and step 4 reads them back;
 * pendingStep records the last step so onActivityResult can repeat it when request code 5431
 * returns RESULT_OK.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.ChargeDialogListener;
import app.listener.OwlPushCallback;

import model.AdItem;
import model.CategoryItem;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class OwlPushSend extends Activity {

    /**
     * Static reference set in onCreate; the listeners use it as the Context for intents, dialogs
     * and toasts, so it always points at the most recently created instance.
     */
    public static OwlPushSend instance;

    public MyApplication app;
    public ProgressDialog progressDialog;
    /**
     * Step number of the last request started through it; onActivityResult reads it again for
     * request code 5431 so the same request can be repeated.
     */
    public int pendingStep;

    public TextView pointChargeButton, clipOpenButton;
    public RelativeLayout advUidSpinner, locationSpinner, distanceSpinner, personSpinner, sexSpinner;
    public TextView advUidText, locationText, distanceText, personText, sexText, usePointText, myPointText;
    public EditText contentsEdit;
    public LinearLayout submitLayout;
    /**
     * textLimit is the limit shown in the counter, "80" or "500" depending on the current text
     * length; advUid is the uid of the chosen ad and stays empty until one is picked in the
     * dialog.
     */
    public String textLimit = "80", advUid = "";
    public CheckBox optionCheck;
    public TextView maxInfoText;
    public int textLength = 0;
    /**
     * Read by the ad picker; when it is empty the picker shows a toast instead of a dialog.
     */
    public final ArrayList<AdItem> advList = new ArrayList<>();
    /**
     * Chosen coordinates, set from the map screen's result and sent in steps 3 and 4; both start
     * at zero.
     */
    public double latitude = 0.0;
    public double longitude = .0;
    /**
     * Codes sent with step 4: distance is the uid of the chosen distance entry, person is the
     * count as a string such as "120", and sex is "", "M" or "F". All start empty.
     */
    public String distance = "", person = "", sex = "";
    /**
     * textLimitEnabled marks the long-text option that adds the base cost; pointEnough is
     * recomputed by updatePointDisplay and gates the final submit.
     */
    public boolean textLimitEnabled = false, pointEnough = false;
    public int sentCount = 0;

    /**
     * With an empty device id, clears the task and opens Intro instead of building the screen;
     * otherwise binds every view and starts step 1. setupClickListeners and setupContentsWatcher
     * dereference the bound view fields, so they can only run after the lookups in the else
     * branch.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_owlpush);
        // FLAG_SECURE blocks screenshots and keeps the window's content off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        app = (MyApplication)getApplication(); instance = this;
        progressDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());
        // Every request posts device_id, so with an empty id the activity leaves and restarts at
        // Intro rather than sending requests with a blank id.
        if(MyApplication.deviceId.equals("")) {
            // finishAffinity closes this activity and those below it in the same task before Intro
            // starts.
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Intro.class));
        } else {
            //리소스 연결
            pointChargeButton = findViewById(R.id.point_charge_btn);
            clipOpenButton = findViewById(R.id.clip_open_btn);
            contentsEdit = findViewById(R.id.push_contents_edit);
            advUidSpinner = findViewById(R.id.push_adv_uid_sp);
            advUidText = findViewById(R.id.push_adv_uid_sp_txt);
            locationSpinner = findViewById(R.id.push_sel_location_sp);
            locationText = findViewById(R.id.push_sel_location_sp_txt);
            distanceSpinner = findViewById(R.id.push_distance_sp);
            distanceText = findViewById(R.id.push_distance_sp_txt);
            personSpinner = findViewById(R.id.push_person_sp);
            personText = findViewById(R.id.push_person_sp_txt);
            sexSpinner = findViewById(R.id.push_sex_sp);
            sexText = findViewById(R.id.push_sex_sp_txt);
            usePointText = findViewById(R.id.use_point_txt);
            myPointText = findViewById(R.id.my_point_txt);
            submitLayout = findViewById(R.id.send_submit);
            maxInfoText = findViewById(R.id.text_max_info);
            optionCheck = findViewById(R.id.contents_edit_option_chk);
            //회원 포인트 조회
            pendingStep = 1;
            // Step 1 posts to /member/mem_point; the response goes to OwlPushCallback.
            sendRequest(pendingStep);
        }
    }


    /**
     * Wires each control's listener; it reads the bound views, so it must run after onCreate has
     * looked them up. The charge button is hidden when hidePointCharge is "Y" and shown for any
     * other value.
     */
    public final void setupClickListeners() {
        //이전 버튼 클릭 이벤트
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) { finish(); }
        });
        //충전 버튼 클릭 이벤트
        pointChargeButton.setVisibility(MyApplication.hidePointCharge.equals("Y") ? View.GONE : View.VISIBLE);
        pointChargeButton.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                Intent intent = new Intent(instance, PointCharge.class);
                // Request code 1231: on RESULT_OK, onActivityResult refreshes the point text and
                // the cost.
                startActivityForResult(intent, 1231);
            }
        });
        //클립보드 클릭 이벤트
        clipOpenButton.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                Intent intent = new Intent(instance, Clipboard.class);
                // Request code 3942 returns clip_contents, which replaces the message text.
                startActivityForResult(intent, 3942);
            }
        });
        //광고 선택 클릭 이벤트
        advUidSpinner.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                // The map keys are ad names and the values are uids. LinkedHashMap keeps insertion
                // order, so the dialog index `which` maps back to the same entry. A repeated name
                // keeps a single entry.
                if(advList.size() > 0) {
                    final LinkedHashMap<String, String> advs = new LinkedHashMap<>();
                    for(AdItem adItem : advList) { advs.put(adItem.title, adItem.advUid); }
                    new AlertDialog.Builder(instance, R.style.AlertDialogCustom)
                            .setTitle("푸시 광고 선택").setCancelable(true)
                            .setSingleChoiceItems(advs.keySet().toArray(new String[advs.size()]), -1, new DialogInterface.OnClickListener(){
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    String key = advs.keySet().toArray()[which].toString();
                                    // put overwrites the value but keeps the first position, so if
                                    // two ads share a title, the uid stored here is that of the
                                    // later ad in advList.
                                    advUid = advs.get(key);
                                    advUidText.setText(advs.keySet().toArray(new String[advs.size()])[which]);
                                }
                            })
                            .setPositiveButton("확인", new DialogInterface.OnClickListener(){
                                @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                            }).show();
                } else { Toast.makeText(instance, "등록된 광고가 없습니다.", Toast.LENGTH_SHORT).show(); }
            }
        });
        //위치 선택 클릭 이벤트
        locationSpinner.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                Intent intent = new Intent(instance, MapEtcActivity.class);
                intent.putExtra("view_type", "select");
                // Coordinates below 1.0, including the initial 0.0, count as unset, so the map
                // opens at the app's default point instead.
                intent.putExtra("lat", MyApplication.latitude < 1.0 ? MyApplication.defaultLatitude : MyApplication.latitude);
                intent.putExtra("lng", MyApplication.longitude < 1.0 ? MyApplication.defaultLongitude : MyApplication.longitude);
                // Request code 1244 returns lat and lng; onActivityResult stores them and runs
                // step 3.
                startActivityForResult(intent, 1244);
            }
        });
        //거리 선택 클릭 이벤트
        distanceSpinner.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                final LinkedHashMap<String, String> distances = new LinkedHashMap<>();
                // Keyed by name in insertion order, so `which` in the dialog indexes the same
                // order. Repeated names collapse into one entry.
                for(CategoryItem codes : MyApplication.pushDistanceItems) { distances.put(codes.name, codes.uid); }
                new AlertDialog.Builder(instance, R.style.AlertDialogCustom)
                        .setTitle("대상 거리 선택").setCancelable(true)
                        .setItems( distances.keySet().toArray(new String[distances.size()]), new DialogInterface.OnClickListener(){
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // selected and key hold the same name; the first fills the label,
                                // and the second looks up the uid stored in distance.
                                String selected = distances.keySet().toArray(new String[distances.size()])[which];
                                String key = distances.keySet().toArray()[which].toString();
                                distance = distances.get(key);
                                distanceText.setText(selected);
                            }
                        }).show();
            }
        });
        //수신인원 클릭 이벤트
        personSpinner.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                final CharSequence[] options = { "20명", "60명", "120명", "250명"};
                new AlertDialog.Builder(instance, R.style.AlertDialogCustom)
                        .setTitle("발송 인원 선택").setCancelable(true)
                        .setItems(options, new DialogInterface.OnClickListener(){
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // Index follows the options order, so 0 to 3 become "20", "60",
                                // "120" and "250", the numeric part of each label;
                                // updatePointDisplay later matches this string against the
                                // pushItems names.
                                switch(which) {
                                    case 0: person =  "20"; break; case 1: person =  "60"; break;
                                    case 2: person = "120"; break; case 3: person = "250"; break;
                                }
                                personText.setText(options[which]);
                                // Recomputes the cost because the pushItems price depends on the
                                // chosen count.
                                updatePointDisplay();
                            }
                        }).show();
            }
        });
        //성별 선택 클릭 이벤트
        sexSpinner.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                final CharSequence[] options = { "성별무관", "남성", "여성"};
                new AlertDialog.Builder(instance, R.style.AlertDialogCustom)
                        .setTitle("발송 대상 성별 선택").setCancelable(true)
                        .setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    // Index 0 (any sex) sends an empty code, but the label is
                                    // still filled, so the submit check on sexText passes.
                                    case 0: sex = ""; break; case 1: sex = "M"; break;
                                    case 2: sex = "F"; break;
                                }
                                sexText.setText(options[which]);
                            }
                        }).show();
            }
        });
        //발송 신청 클릭 이벤트
        submitLayout.setOnClickListener(new View.OnClickListener(){
            // Checks run in a fixed order and only the first failing one shows its toast. The
            // label texts are tested, not the code fields, so a selection counts once its label is
            // set.
            @Override public void onClick(View v) {
                final boolean enableFlag;
                if(FormHelpers.replacedTextEquals(contentsEdit, " ", "", "")) {  //내용이 적혀있지 않은경우
                    enableFlag = false;
                    Toast.makeText(instance, "내용을 작성해주세요.", Toast.LENGTH_SHORT).show();
                } else if(ClientHelpers.textEquals(advUidText, "")) { //광고를 선택하지 않은경우
                    enableFlag = false;
                    Toast.makeText(instance, "발송 광고를 선택해주세요.", Toast.LENGTH_SHORT).show();
                } else if(ClientHelpers.textEquals(locationText, "")) { //위치를 지정하지 않은경우
                    enableFlag = false;
                    Toast.makeText(instance, "발송 위치를 지정해주세요", Toast.LENGTH_SHORT).show();
                } else if(ClientHelpers.textEquals(distanceText, "")) { //거리를 지정하지 않은경우
                    enableFlag = false;
                    Toast.makeText(instance, "거리를 선택해주세요", Toast.LENGTH_SHORT).show();
                }  else if(ClientHelpers.textEquals(personText, "")) {  //발송인원을 지정하지 않은 경우
                    enableFlag = false;
                    Toast.makeText(instance, "발송 인원을 선택해주세요", Toast.LENGTH_SHORT).show();
                } else if(ClientHelpers.textEquals(sexText, "")) {  //성별을 지정하지 않은 경우
                    enableFlag = false;
                    Toast.makeText(instance, "발송 대상 성별을 선택해주세요", Toast.LENGTH_SHORT).show();
                } else {  //포인트 확인
                    boolean enough = true;
                    // pointEnough is only as current as the last updatePointDisplay call; when it
                    // is false the send is blocked on both branches.
                    if(!pointEnough) {
                        // Any value other than exactly "N" only shows a toast; "N" offers the
                        // charge dialog through ChargeDialogListener.
                        if(!MyApplication.hidePointCharge.equals("N")) {
                            enough = false;
                            Toast.makeText(instance, "포인트가 부족합니다.", Toast.LENGTH_SHORT).show();
                        } else { //충전 가능한 경우 포인트 부족 안내 대화상자표시
                            new AlertDialog.Builder(OwlPushSend.this, R.style.AlertDialogCustom)
                                    .setTitle("[포인트 부족]")
                                    .setMessage("해당 광고 등록을 위해 포인트가 부족합니다.\n포인트 중전으로 이동하시겠습니까?")
                                    .setCancelable(true)
                                    .setPositiveButton("포인트 충전", new ChargeDialogListener(OwlPushSend.this))
                                    .setNegativeButton("취소", null).show();
                            enough = false;
                        }

                    }
                    enableFlag = enough;
                }
                if(enableFlag) {   //최종적으로 신청
                    FormHelpers.describe(new AlertDialog.Builder(instance, R.style.AlertDialogCustom),
                            "[뻐꾸기 발송]", "선택한 조건으로 구직자에게 푸시알림을 발송하시겠습니까?", true)
                            .setPositiveButton("발송시작", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    // Step 4 is stored before sending so a 5431 result can repeat
                                    // the send.
                                    pendingStep = 4;
                                    sendRequest(pendingStep);
                                }
                            }).setNegativeButton("취소", null).show();
                }
            }
        });
    }


    /**
     * Routes results by request code; each branch acts only on RESULT_OK, so a cancelled child
     * screen leaves this one unchanged.
     */
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == 5431) {
            if(resultCode == RESULT_OK) {
                Log.e("LOGIN_REQ", "RESULT_OK");
                // Repeats whichever step was last recorded in pendingStep.
                sendRequest(pendingStep);
            }
        } else if(requestCode == 1231) {
            if(resultCode == RESULT_OK) {
                // The balance comes from the shared MyApplication.memberInfo, not from the intent,
                // so what shows here is whatever that object holds on return.
                myPointText.setText(MyApplication.formatNumber(MyApplication.memberInfo.point));
                updatePointDisplay();
            }
        } else if(requestCode == 3942) {
            if(resultCode == RESULT_OK) {
                // intent is only dereferenced inside RESULT_OK branches.
                String clipContent = intent.getStringExtra("clip_contents");
                contentsEdit.setText(clipContent);
            }
        } else if(requestCode == 1244) {
            if(resultCode == RESULT_OK) {
                // Missing extras fall back to the app's default coordinates.
                latitude = intent.getDoubleExtra("lat", MyApplication.defaultLatitude);
                longitude = intent.getDoubleExtra("lng", MyApplication.defaultLongitude);
                // Step 3 posts the new coordinates to /main/geoReverse.
                pendingStep = 3;
                sendRequest(pendingStep);
            }
        }
    }




    /**
     * Shows the balance, appends the long-text price to the checkbox label, and keeps the counter,
     * checkbox and cost in step with the text. It reads memberInfo and appState, so those must be
     * set first; a second call would append the price again and add a second watcher.
     */
    public final void setupContentsWatcher() {
        myPointText.setText(MyApplication.formatNumber(MyApplication.memberInfo.point));
        optionCheck.setText(optionCheck.getText().toString() + " (" + MyApplication.formatNumber(MyApplication.appState.pushTextLimit.point) + "P)");
        //작성중인 내용표시
        contentsEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                int allength = s.length();
                // A length of 81 or more switches the displayed limit to 500; 80 or fewer keeps
                // 80.
                if(allength > 80) { textLimit = "500"; } else {  textLimit = "80"; }
                textLength = allength;
            }
            @Override public void afterTextChanged(Editable s) {
                //80자를 넘으면 장문 옵션을 체크
                if(textLength > 80) {
                    textLimitEnabled = true;
                    optionCheck.setChecked(true);
                } else {
                    textLimitEnabled = false;
                    optionCheck.setChecked(false);
                }
                //글자수 정보 표시
                maxInfoText.setText(String.format("(%d / " + textLimit + ")", textLength));
                updatePointDisplay();
            }
        });
        //장문 옵션 체크 이벤트
        optionCheck.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View view) {
                // Unchecking the option cuts the text to its first 80 characters; that setText
                // fires the watcher, which recomputes the counter and cost.
                textLimitEnabled = optionCheck.isChecked();
                maxInfoText.setText(String.format("(%d / " + textLimit + ")", textLength));
                if(!textLimitEnabled) {
                    String contents = contentsEdit.getText().toString();
                    if(contents.length() > 80) {
                        contents = contents.substring(0, 80);
                        contentsEdit.setText(contents);
                    }
                }
                updatePointDisplay();
            }
        });
    }

    /**
     * Cost is the price of the pushItems entry whose name equals person (only if a count is
     * chosen), plus the long-text base price when textLimitEnabled. For example, a count price of
     * 300 with a base of 100 and the option on gives 400; a balance of 350 then turns the text red
     * and sets pointEnough false. Non-numeric point strings make Integer.parseInt throw
     * NumberFormatException.
     */
    public final void updatePointDisplay() {
        int useBasePoint = Integer.parseInt(MyApplication.appState.pushTextLimit.point);
        int useCostPoint = 0, myPoint = Integer.parseInt(MyApplication.memberInfo.point);
        //발송 인원별 포인트 산정
        if(!ClientHelpers.textEquals(personText, "")) {
            // Finds the category whose name equals the chosen count. With no match, a fresh
            // CategoryItem is used.
            CategoryItem person = new CategoryItem();
            for(CategoryItem item : MyApplication.appState.pushItems) {
                if(item.name.equals(this.person)) { person = item; break; }
            }
            // With no matching item, point comes from a new CategoryItem, so that default must
            // parse as an integer.
            useCostPoint = Integer.parseInt(person.point);
            usePointText.setText(MyApplication.formatNumber(person.point));
        }
        //텍스트 분량에 따른 포인트 산정
        if(textLimitEnabled) {
            useCostPoint += useBasePoint;
            usePointText.setText(MyApplication.formatNumber(String.valueOf(useCostPoint)));
        }
        //포인트가 충분한지 확인
        if(myPoint >= useCostPoint) {
            pointEnough = true;
            usePointText.setTextColor(getResources().getColor(R.color.white));
        } else {
            pointEnough = false;
            usePointText.setTextColor(getResources().getColor(R.color.red));
        }
        // The final setText always shows the total, replacing the interim texts set above.
        usePointText.setText(MyApplication.formatNumber(String.valueOf(useCostPoint)));
    }


    //서버와 통신
    public final void sendRequest(int step) {
        // The progress dialog is shown here and not dismissed in this method. Every request
        // carries device_id, app_version, is_postman and os_type; the step then picks the path and
        // adds its own fields.
        progressDialog.show();
        String servUrl = "";
        MultipartBody.Builder formBody = new MultipartBody.Builder();
        formBody.addFormDataPart("device_id", MyApplication.deviceId);
        formBody.addFormDataPart("app_version", "1.5");
        formBody.addFormDataPart("is_postman", MyApplication.isPostman);
        formBody.addFormDataPart("os_type", "aos");
        // A step outside 1 to 4 leaves servUrl empty.
        switch (step) {
            case 1:  //회원 포인트 조회
                servUrl = MyApplication.baseUrl + "/member/mem_point";
                formBody.setType(MultipartBody.FORM);
                // The build() calls inside the cases discard their result; only the build after
                // the switch produces the body that is sent.
                formBody.build();
                break;
            case 2:  //발송 가능한 광고 목록 조회
                servUrl = MyApplication.baseUrl + "/push/my_adv_list";
                formBody.setType(MultipartBody.FORM);
                formBody.build();
                break;
            case 3:  //선택한 좌표의 위치 조회
                servUrl = MyApplication.baseUrl + "/main/geoReverse";
                formBody.setType(MultipartBody.FORM);
                formBody.addFormDataPart("lat", String.valueOf(latitude));
                formBody.addFormDataPart("lng", String.valueOf(longitude));
                formBody.build();
                break;
            case 4:  //푸시 발송 신청
                servUrl = MyApplication.baseUrl + "/push/push_reg";
                formBody.setType(MultipartBody.FORM);
                // Step 4 sends the current text, Y or N for the long option, the ad uid, the
                // coordinates, the distance uid, the count and the sex code.
                RequestHelpers.addTextPart(contentsEdit, formBody, "push_contents");
                formBody.addFormDataPart("push_text_limit", textLimitEnabled ? "Y" : "N");
                formBody.addFormDataPart("push_adv_uid", advUid);
                formBody.addFormDataPart("push_lat", String.valueOf(latitude));
                formBody.addFormDataPart("push_lng", String.valueOf(longitude));
                formBody.addFormDataPart("push_distance", distance);
                formBody.addFormDataPart("push_person", person);
                formBody.addFormDataPart("push_sex", sex);
                formBody.build();
                break;
        }
        MultipartBody postData = formBody.build();
        Request.Builder reqBuilder = RequestHelpers.requestTo(servUrl);
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, authBuilder, reqBuilder, "Authorization");
        Request servRequest = FormHelpers.postWithToken(app, 2, reqBuilder, "refresh_token", postData);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // Creates an OkHttp RealCall directly; enqueue runs it asynchronously and delivers the
        // outcome to OwlPushCallback, which receives this activity.
        RealCall apiCall = new RealCall(client, servRequest, false);
        apiCall.enqueue(new OwlPushCallback(this));
    }



}
