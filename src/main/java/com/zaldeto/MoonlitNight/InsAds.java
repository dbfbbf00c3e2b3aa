/*
 * Screen for writing a new job ad (adType "ins") or editing one ("mod"). onCreate binds the view
 * fields and sends request 2 for member points or request 3 for the ad's details. sendRequest
 * builds one multipart POST per request kind and enqueues it with AdsNetCallback.
 * bindClickListeners wires the selectors, text generators, goods choice and submit button, and
 * setupViews fills the form and the image and option grids. onActivityResult takes the map,
 * point-charge, repeat-request and photo results. The static instance, selected codes,
 * coordinates, images, options and selectedGoods are shared with the listener classes and end up
 * in the request 4 submission.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CheckOptionAdapter;
import app.dialog.ProgressDialog;
import app.dialog.SelectedImageAdapter;
import app.dialog.SpacingDecoration;
import app.listener.AdsNetCallback;
import app.listener.PointChargeClick;
import model.AdImage;
import model.AdItem;
import model.AdOption;
import model.CategoryItem;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InsAds extends Activity {
    /**
     * View references are assigned in onCreate and stay null until it has run. The listener
     * classes read and write several of them directly, such as sidoText, gunguText, gunguSelector,
     * pricePanel and priceTypeText.
     */
    public EditText titleEdit;
    public RelativeLayout phonePrefixSelector;
    public TextView phonePrefixText;
    public EditText phoneMiddleEdit;
    public EditText phoneLastEdit;
    public LinearLayout categorySelector;
    public TextView categoryText;
    public LinearLayout sidoSelector;
    public TextView sidoText;
    public LinearLayout gunguSelector;
    public TextView gunguText;
    public EditText addressEdit;
    public LinearLayout locationSelector;
    public TextView locationText;
    public LinearLayout priceTypeSelector;
    public TextView priceTypeText;
    public EditText priceEdit;
    public LinearLayout pricePanel;
    public EditText summaryEdit;
    public TextView summaryAutoButton;
    public EditText contentsEdit;
    public TextView contentsAutoButton;
    public RadioGroup pointTypeGroup;
    public LinearLayout pointPanel;
    public TextView goodsTitleText;
    public LinearLayout discountPanel;
    public TextView discountText;
    public TextView goodsDayText;
    public TextView goodsAddDayText;
    public TextView goodsTotalDayText;
    public TextView discountTag;
    public TextView originalPointText;
    public TextView totalPointText;
    public TextView usePointText;
    public TextView myPointText;
    public TextView pointChargeButton;
    public LinearLayout submitButton;
    public TextView submitText;
    /**
     * Set to the running activity in onCreate and used as the Context for dialogs, toasts and
     * adapters, both here and in the listener classes.
     */
    public static InsAds instance = null;
    /**
     * Business options shown in the option grid. setupViews appends one AdOption per
     * MyApplication.businessOptionItems entry. The checked ones become adv_option[] parts and
     * option sentences in the generated introduction.
     */
    public final ArrayList<AdOption> options = new ArrayList<>();
    public MyApplication app;
    /**
     * Number of photos added through the pickers. maxImageCount minus this is the number still
     * allowed: with a count of 1, 3 - 1 = 2 lets the picker return two more.
     */
    public int imageCount = 0;
    public ProgressDialog loadingDialog;
    public RecyclerView imageList;
    public RecyclerView optionList;
    public CheckOptionAdapter optionAdapter = null;
    public SelectedImageAdapter imageAdapter;
    /**
     * Request codes matched in onActivityResult for the map screen and the point charge screen.
     */
    final int requestMapLocation = 1244;
    final int requestPointCharge = 1231;
    public final int maxImageCount = 3;
    /**
     * Adapter data for the image grid. An entry with an empty url and no imageBytes is treated as
     * the blank slot: setupViews appends one, and refreshImageList moves it to the end.
     */
    public final ArrayList<AdImage> images = new ArrayList<>();
    /**
     * Each entry is sent as a del_image[] part with request 4.
     */
    public final ArrayList<String> deletedImageUrls = new ArrayList<>();
    private static final int REQ_CODE_PICK_IMAGE = 1818;
    /**
     * adType comes from the ins_type extra. adUid is read from link_uid only when adType is "mod"
     * and is sent as adv_uid with requests 3 and 4, so it stays empty for a new ad.
     */
    public String adType = "", adUid = "";
    /**
     * Kind of the last request started: 1 reverse geocoding, 2 member points, 3 ad details, 4
     * register or update. onActivityResult resends this kind when request code 5431 returns OK.
     */
    public int requestType;
    /**
     * Holds the stored ad. setupViews reads it in "mod" mode to prefill the form and check its
     * options.
     */
    public final AdItem existingAd = new AdItem();
    /**
     * Server codes for the chosen category, sido and gungu, sent with request 4. The matching
     * names are only shown in the TextViews.
     */
    public String categoryCode = "", sidoCode = "", gunguCode = "";
    /**
     * Children of the chosen sido, used to build the gungu dialog. SidoClickListener resets it,
     * and SidoItemClickListener and setupViews replace it.
     */
    public ArrayList<CategoryItem> gunguList = new ArrayList<>();
    /**
     * 0 means no location chosen, and setupViews skips reverse geocoding when latitude is 0. Both
     * values are sent as adv_lat and adv_lng.
     */
    public double latitude = 0, longitude = 0;
    /**
     * Goods matching goodsUid in MyApplication.appState.advertiseTypes, and whether the member's
     * point balance covers its price. Both are recomputed by selectPointGoods, and the balance
     * blocks submission only for new ads.
     */
    public CategoryItem selectedGoods = new CategoryItem();
    public boolean hasEnoughPoints = true;
    /**
     * Uid of the chosen goods. "2" is the same value the third radio button selects, and it is
     * reapplied after a point charge.
     */
    public String goodsUid = "2";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_ads);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        app = (MyApplication) getApplication();
        // instance is set before any listener or dialog can use it as a Context.
        instance = this;

        loadingDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, loadingDialog.getWindow());

        // With an empty deviceId the whole task is closed and Intro is started. The return skips
        // view binding and the first request, which would otherwise go out with that empty
        // device_id.
        if(MyApplication.deviceId.equals("")) {
            finishAffinity();

            startActivity(new Intent(getApplicationContext(), Intro.class));

            return;
        }

        Intent intent = getIntent();
        adType = intent.getStringExtra("ins_type");

        if (adType.equals("mod")) {
            adUid = intent.getStringExtra("link_uid");
        }

        titleEdit = findViewById(R.id.adv_title_edit);
        phonePrefixSelector = findViewById(R.id.adv_mobile_1_sp);
        phonePrefixText = findViewById(R.id.adv_mobile_1_sp_txt);
        phoneMiddleEdit = findViewById(R.id.adv_mobile_2_edit);
        phoneLastEdit = findViewById(R.id.adv_mobile_3_edit);
        categorySelector = findViewById(R.id.adv_business_category_sp);
        categoryText = findViewById(R.id.adv_business_category_sp_txt);
        sidoSelector = findViewById(R.id.adv_sido_sp);
        sidoText = findViewById(R.id.adv_sido_sp_txt);
        gunguSelector = findViewById(R.id.adv_gungu_sp);
        gunguText = findViewById(R.id.adv_gungu_sp_txt);
        addressEdit = findViewById(R.id.adv_address_edit);
        locationSelector = findViewById(R.id.adv_location_map_sel);
        locationText = findViewById(R.id.adv_location_txt);
        priceTypeSelector = findViewById(R.id.adv_price_type_sp);
        priceTypeText = findViewById(R.id.adv_price_type_sp_txt);
        priceEdit = findViewById(R.id.adv_price_edit);
        pricePanel = findViewById(R.id.adv_price_edit_panel);
        summaryEdit = findViewById(R.id.adv_summary_edit);
        summaryAutoButton = findViewById(R.id.adv_summary_auto);
        contentsEdit = findViewById(R.id.adv_contents_edit);
        contentsAutoButton = findViewById(R.id.adv_contents_auto);
        pointTypeGroup = findViewById(R.id.advertise_type_point_uid_rg);
        RadioButton pointType1Button = findViewById(R.id.advertise_type_point_uid_rb1);
        RadioButton pointType2Button = findViewById(R.id.advertise_type_point_uid_rb2);
        RadioButton pointType3Button = findViewById(R.id.advertise_type_point_uid_rb3);
        RadioButton pointType4Button = findViewById(R.id.advertise_type_point_uid_rb4);
        pointPanel = findViewById(R.id.point_panel);
        goodsTitleText = findViewById(R.id.po_goods_title_txt);
        discountPanel = findViewById(R.id.po_goods_dc_panel);
        discountText = findViewById(R.id.po_goods_dc_txt);
        goodsDayText = findViewById(R.id.po_goods_day_txt);
        goodsAddDayText = findViewById(R.id.po_goods_add_day_txt);
        goodsTotalDayText = findViewById(R.id.po_goods_total_day_txt);
        discountTag = findViewById(R.id.po_goods_dc_tag);
        originalPointText = findViewById(R.id.po_goods_original_point_txt);
        totalPointText = findViewById(R.id.po_goods_total_point_txt);
        usePointText = findViewById(R.id.use_point_txt);
        myPointText = findViewById(R.id.my_point_txt);
        pointChargeButton = findViewById(R.id.point_charge_btn);
        submitButton = findViewById(R.id.save_submit);
        submitText = findViewById(R.id.save_submit_txt);
        optionList = findViewById(R.id.opt_list_view);
        imageList = findViewById(R.id.img_list_view);

        imageList.addItemDecoration(new SpacingDecoration(instance));

        // A new ad first loads the member's points (request 2). An edit, or any other adType,
        // loads the stored ad by adUid (request 3).
        if (adType.equals("ins")) {
            requestType = 2;

            sendRequest(requestType);
        } else {
            requestType = 3;

            sendRequest(requestType);
        }
    }

    /**
     * Attaches the handlers for the back button, phone prefix, category, sido, gungu, location,
     * price type, the two text generators, goods radio group, point charge and submit. It
     * dereferences the view fields, so it must run after onCreate has bound them.
     */
    public final void bindClickListeners() {
        // 뒤로가기
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 번호 앞자리 선택
        phonePrefixSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(instance, R.style.AlertDialogCustom);

                // Prefix choices come from the phone_arr resource. The chosen text is what request
                // 4 joins with the other two phone parts.
                final CharSequence[] phoneItems = getResources().getStringArray(R.array.phone_arr);
                builder.setTitle("앞자리 선택").setCancelable(true)
                        .setItems(phoneItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                phonePrefixText.setText(phoneItems[which]);
                            }
                        }).show();
            }
        });

        // 업종 선택
        categorySelector.setOnClickListener(new AdsCategoryClickListener(this));

        // 시도 선택
        sidoSelector.setOnClickListener(new SidoClickListener(this));

        // 군구 선택
        gunguSelector.setOnClickListener(new GunguClickListener(this));

        // 위치 선택
        locationSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, MapEtcActivity.class);
                intent.putExtra("view_type", "select");

                // An edit opens the map at the ad's stored coordinates, which are 0 when none were
                // stored. A new ad uses the app's current position and falls back to the defaults
                // when a value is below 1; an unknown latitude of 0, for example, becomes
                // defaultLatitude.
                double viewLatitude;
                if (adType.equals("mod"))
                    viewLatitude = latitude;
                else {
                    viewLatitude = MyApplication.latitude;
                    if (viewLatitude < 1)
                        viewLatitude = MyApplication.defaultLatitude;
                }
                intent.putExtra("lat", viewLatitude);

                double viewLongitude;
                if (adType.equals("mod"))
                    viewLongitude = longitude;
                else {
                    viewLongitude = MyApplication.longitude;
                    if (viewLongitude < 1)
                        viewLongitude = MyApplication.defaultLongitude;
                }
                intent.putExtra("lng", viewLongitude);

                // The chosen point comes back in onActivityResult under requestMapLocation.
                startActivityForResult(intent, requestMapLocation);
            }
        });

        // 금액 유형 선택
        priceTypeSelector.setOnClickListener(new PriceTypeClickListener(this));

        // 한마디 자동생성
        summaryAutoButton.setOnClickListener(new View.OnClickListener() {
            // Builds a three-line recruiting blurb from the title, sido and gungu text. Title "A",
            // sido "서울" and an empty gungu give "[A] 서울 에서 ...", with the gungu slot left blank.
            @Override
            public void onClick(View v) {
                // 한마디
                final TextView summaryView = summaryEdit;

                // 예외처리
                if (titleEdit.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(instance, "업체명 입력이 필요합니다.", Toast.LENGTH_SHORT).show();
                } else if (sidoText.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(instance, "지역을 선택이 필요합니다.", Toast.LENGTH_SHORT).show();
                } else if (categoryText.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(instance, "업종 선택이 필요합니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // update
                    summaryView.setText(
                        "[" + titleEdit.getText().toString() + "] " +
                        sidoText.getText().toString() + " " +
                        gunguText.getText().toString() + "에서 함께 일할 인재를 모집합니다.\n" +
                        "저희 " + titleEdit.getText().toString() + "에서는 열정과 끈기를 가진 인재를 찾고 있습니다.\n" +
                        "저희와 함께 성장하고 발전해 나갈 수 있는 " + titleEdit.getText().toString() + "의 일원이 되어 주세요♥"
                    );
                }
            }
        });

        // 가게 소개 자동생성
        contentsAutoButton.setOnClickListener(new View.OnClickListener() {
            // Builds the introduction from fixed sentences, one line per checked option, and a
            // closing block with the title, the dashed phone number and a manager name. It needs a
            // title and all three phone parts first.
            @Override
            public void onClick(View v) {
                // 가게 소개
                final TextView contentsView = contentsEdit;

                // 예외처리
                if (titleEdit.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(instance, "업체명 입력이 필요합니다.", Toast.LENGTH_SHORT).show();
                } else if (phonePrefixText.getText().toString().equals("") ||
                        phoneMiddleEdit.getText().toString().replace(" ", "").equals("") ||
                        phoneLastEdit.getText().toString().replace(" ", "").equals("")) {
                    // The prefix is compared as it is, while the middle and last parts are checked
                    // with spaces removed.
                    Toast.makeText(instance, "연락처 입력이 필요합니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // update
                    String adString = titleEdit.getText().toString() + "에서 최고의 대우를 약속드립니다!";
                    adString = adString + "\n\n저희는 항상 가족을 먼저 생각하는 업체입니다.";
                    adString = adString + "\n\n누구나 원하면 얼마든지 지원할 수 있습니다.";

                    // 선택된 옵션이 있는지 확인
                    boolean hasCheckedOption = false;
                    // Only finds whether any option is checked; the append loop below tests each
                    // item again.
                    for (AdOption item : options) {
                        if (item.checked) {
                            hasCheckedOption = true;
                            break;
                        }
                    }

                    if (hasCheckedOption) {
                        for (AdOption item : options) {
                            if (item.checked) {
                                // Option uids "0" to "8" map to fixed sentences appended in
                                // options order. Checked uids 1 and 3, for example, append the
                                // same-day pay line and then the free hours line. Any other number
                                // adds nothing, and a non-numeric uid throws
                                // NumberFormatException.
                                switch (Integer.parseInt(item.uid)) {
                                    case 0:
                                        // 처음하시는 분도 얼마든지 지원가능합니다.
                                        adString = adString + "[♥] 처음하시는 분도 얼마든지 지원 가능합니다.\n\n";
                                        break;
                                    case 1:
                                        // 당일 수익은 당일 지급이 원칙입니다. 바로바로 지급합니다.
                                        adString = adString + "[♥] 당일 수익은 당일 지급이 원칙입니다. 바로바로 지급합니다.\n\n";
                                        break;
                                    case 2:
                                        // 경력을 가지고 계신분은 더욱 우대 조건을 제공합니다.
                                        adString = adString + "[♥] 경력을 가지고 계신분은 더욱 우대 조건을 제공합니다.\n\n";
                                        break;
                                    case 3:
                                        // 저희 업체는 출근 및 퇴근이 자유입니다.
                                        adString = adString + "[♥] 저희 업체는 출근 및 퇴근이 자유입니다.\n\n";
                                        break;
                                    case 4:
                                        // 원하는 시간에 파트타임으로 일 하실 수 있습니다.
                                        adString = adString + "[♥] 원하는 시간에 파트타임으로 일 하실 수 있습니다.\n\n";
                                        break;
                                    case 5:
                                        adString = adString + "[♥] 퇴근 혹은 출근에 차비를 제공합니다.\n\n";
                                        break;
                                    case 6:
                                        adString = adString + "[♥] 숙식이 필요하시다면 협의 후 제공합니다.\n\n";
                                        break;
                                    case 7:
                                        adString = adString + "[♥] 원하시는 조건에 조정 가능합니다.\n\n";
                                        break;
                                    case 8:
                                        adString = adString + "[♥] 원하신다면 협의 후 선불 지급도 가능합니다.\n\n";
                                        break;
                                }
                            }
                        }
                    }
                    // The closing lines follow the option lines. Phone parts a, b and c give "연락처
                    // a-b-c", the same dashed form request 4 sends.
                    adString = adString + "\n\n" + titleEdit.getText().toString() + "에선 당신의 연락을 기다립니다!";
                    adString = adString + "\n\n연락처 " + phonePrefixText.getText().toString() + "-" + phoneMiddleEdit.getText().toString() + "-" + phoneLastEdit.getText().toString();
                    // The manager line uses MyApplication.memberInfo.memName.
                    adString = adString + "\n\n" + titleEdit.getText().toString() + " 담당자 " + MyApplication.memberInfo.memName;

                    contentsView.setText(adString);
                }
            }
        });

        // 상품 선택
        pointTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // 광고 상품 선택 버튼
                switch (checkedId) {
                    case R.id.advertise_type_point_uid_rb1:
                        selectPointGoods("0");
                        break;
                    case R.id.advertise_type_point_uid_rb2:
                        selectPointGoods("1");
                        break;
                    case R.id.advertise_type_point_uid_rb3:
                        selectPointGoods("2");
                        break;
                    case R.id.advertise_type_point_uid_rb4:
                        selectPointGoods("3");
                        break;
                }
            }
        });

        // 포인트 충전 버튼
        pointChargeButton.setVisibility(MyApplication.hidePointCharge.equals("Y") ? View.GONE : View.VISIBLE);
        pointChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, PointCharge.class);
                startActivityForResult(intent, requestPointCharge);
            }
        });

        // 등록 버튼
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in form order, and only the first problem is shown. In the
                // address check && binds tighter than ||, so it fails on an empty sido, or on an
                // empty gungu when the sido is not "세종". The price is required unless the type is
                // "협의".
                boolean isRegister = true;
                if (titleEdit.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(instance, "광고명을 입력하세요", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                } else if (phonePrefixText.getText().toString().equals("") ||
                        phoneMiddleEdit.getText().toString().replace(" ", "").equals("") ||
                        phoneLastEdit.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(instance, "구직자가 연락 할수 있는 번호를 입력하세요.", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                } else if (categoryText.getText().toString().equals("")) {
                    Toast.makeText(instance, "가게 업종을 선택하세요.", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                } else if (sidoText.getText().toString().equals("") || !sidoText.getText().toString().equals("세종") &&
                        gunguText.getText().toString().equals("")
                ) {
                    Toast.makeText(instance, "가게 주소를 입력해주세요.", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                } else if (priceTypeText.getText().toString().equals("")) {
                    Toast.makeText(instance, "지급 유형을 선택하세요.", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                } else if (!priceTypeText.getText().toString().equals("협의") && priceEdit.getText().toString().equals("")) {
                    Toast.makeText(instance, "지급 금액을 입력하세요.", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                } else if (summaryEdit.getText().toString().equals("")) {
                    Toast.makeText(instance, "간단 한마디를 입력해주세요.", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                } else
                if (contentsEdit.getText().toString().equals("")) {
                    Toast.makeText(instance, "가게 소개를 입력해주세요.", Toast.LENGTH_SHORT).show();
                    isRegister = false;
                }

                // Points are checked only for new ads, using hasEnoughPoints from the last
                // selectPointGoods call, so the balance is not fetched again here.
                if (isRegister) {
                    // 포인트 체크
                    if (adType.equals("ins")) {
                        if (!hasEnoughPoints) {
                            isRegister = false;

                            // The charge dialog appears only when hidePointCharge is exactly "N".
                            // Any other value, including "Y", just shows a toast.
                            if (MyApplication.hidePointCharge.equals("N")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        InsAds.this, R.style.AlertDialogCustom
                                );
                                // 포인트 부족
                                builder.setTitle("[포인트 부족]")
                                        .setMessage("해당 광고 등록을 위해 포인트가 부족합니다.\n포인트 중전으로 이동하시겠습니까?")
                                        .setCancelable(true)
                                        .setPositiveButton("포인트 충전", new PointChargeClick(InsAds.this))
                                        .setNegativeButton("취소", null).show();
                            } else {
                                Toast.makeText(instance, "포인트가 부족합니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                // A new ad asks for confirmation before sending request 4, while an edit sends it
                // at once. requestType is stored first, so a 5431 result repeats the submission.
                if (isRegister) {
                    if (adType.equals("ins")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(instance, R.style.AlertDialogCustom);

                        builder.setTitle("[광고 등록 확인]")
                                // 작성한 광고를 등록/게시 하시겠습니까?
                                .setMessage("작성한 광고를 등록/게시 하시겠습니까?")
                                .setCancelable(true)
                                .setPositiveButton("등록 게시", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        requestType = 4;

                                        sendRequest(requestType);
                                    }
                                })
                                .setNegativeButton("취소", null).show();
                    } else {
                        requestType = 4;

                        sendRequest(requestType);
                    }
                }
            }
        });
    }

    /**
     * Fills the form, the image grid and the option grid. For "mod" it copies existingAd into the
     * fields and recovers codes from names; otherwise it shows the point panel with the member's
     * balance and applies goodsUid. It ends by reverse-geocoding a stored location, so existingAd
     * must be filled before it runs.
     */
    public final void setupViews() {
        ((TextView) findViewById(R.id.title)).setText(adType.equals("ins") ? "구인광고 등록" : "구인광고 수정");
        submitText.setText(adType.equals("mod") ? "수정하기" : "등록하기");

        if (adType.equals("mod")) {
            // 포인트 헤더
            pointPanel.setVisibility(View.GONE);

            // 광고명
            titleEdit.setText(existingAd.title);

            // 번호 앞자리
            String[] phoneParts = existingAd.mobile.split("-");
            // existingAd.mobile must hold at least three dash-separated parts, the form request 4
            // sends; "a-b-c" gives prefix a, middle b and last c.
            phonePrefixText.setText(phoneParts[0]);
            // 번호 중앙
            phoneMiddleEdit.setText(phoneParts[1]);
            // 번호 뒷자리
            phoneLastEdit.setText(phoneParts[2]);

            // 업종 선택
            categoryCode = existingAd.category.uid;
            categoryText.setText(existingAd.category.name);

            // 시도
            CategoryItem selectedSido = null;

            // The ad stores sido and gungu as names, so codes are recovered by matching names in
            // sidoItems. selectedSido is set only if that sido has children, so a sido without
            // gungu leaves gunguCode "" and gunguList empty.
            for(int i = 0; i < MyApplication.sidoItems.size(); i++) {
                if (existingAd.sido.equals(MyApplication.sidoItems.get(i).name)) {
                    sidoCode = MyApplication.sidoItems.get(i).uid;

                    if (MyApplication.sidoItems.get(i).children.size() > 0)
                        selectedSido = MyApplication.sidoItems.get(i);

                    break;
                }
            }

            if (selectedSido != null) {
                // 군구
                for(int i = 0; i < selectedSido.children.size(); i++) {
                    // Only when the ad's gungu name matches a child do gunguCode and gunguList
                    // change. With no match both keep their earlier values.
                    if (existingAd.gungu.equals(selectedSido.children.get(i).name)){
                        gunguCode = selectedSido.children.get(i).uid;
                        gunguList = selectedSido.children;

                        break;
                    }
                }
            }

            Log.e("adv_sido_sp_sel_uid", "adv_sido_sp_sel_uid : " + sidoCode);
            Log.e("adv_gungu_sp_sel_uid", "adv_gungu_sp_sel_uid : " + gunguCode);

            // The names are shown as stored even when no code was matched.
            sidoText.setText(existingAd.sido);
            gunguText.setText(existingAd.gungu);

            // The address text is copied as is. Below, an empty lat or lng becomes 0, which marks
            // no stored location and skips the reverse geocoding at the end.
            addressEdit.setText(existingAd.address);

            // 위치 위도
            latitude = !existingAd.lat.equals("") ? Double.parseDouble(existingAd.lat) : 0;
            // 위치 경도
            longitude = !existingAd.lng.equals("") ? Double.parseDouble(existingAd.lng) : 0;

            Log.e("sel_lat", latitude + "");

            // 지급 유형
            priceTypeText.setText(existingAd.priceType);

            // 급여 유형
            if (!existingAd.priceType.equals("협의")) {
                // The price panel is shown for every type except "협義".
                pricePanel.setVisibility(View.VISIBLE);
                // 급여
                priceEdit.setText(existingAd.price);
            } else pricePanel.setVisibility(View.GONE);

            // 한마디
            summaryEdit.setText(existingAd.summary);

            // 가게 소개
            contentsEdit.setText(existingAd.contents);
        } else {
            // 포인트 헤더
            pointPanel.setVisibility(View.VISIBLE);

            // 나의 포인트
            myPointText.setText(MyApplication.formatNumber(MyApplication.memberInfo.point));

            // 광고 상품 선택
            selectPointGoods(goodsUid);
        }

        // 광고 이미지 목록
        if (images.size() < maxImageCount)
            images.add(new AdImage());
        // A blank AdImage was appended above when fewer than maxImageCount images exist, so an ad
        // with two images shows three cells. This adapter and refreshImageList share the images
        // list.
        imageAdapter = new SelectedImageAdapter(instance, images, "ads");
        imageAdapter.setHasStableIds(true);
        imageList.setNestedScrollingEnabled(false);
        imageList.setHasFixedSize(true);
        // With three columns, maxImageCount images fill exactly one row.
        imageList.setLayoutManager(new GridLayoutManager(instance, 3));
        imageList.setAdapter(imageAdapter);

        // Options are rebuilt from MyApplication.businessOptionItems on every call, all unchecked. For
        // edits, those whose uid appears in existingAd.options are then checked.
        for (int i = 0; i < MyApplication.businessOptionItems.size(); i++) {
            AdOption item = new AdOption();

            item.name = MyApplication.businessOptionItems.get(i).name;
            item.uid = MyApplication.businessOptionItems.get(i).uid;

            options.add(item);
        }

        if (adType.equals("mod")) {
            for(int i = 0; i < options.size(); i++) {
                for(int j = 0; j < existingAd.options.size(); j++) {
                    // Options are matched by uid, and the inner loop stops at the first match.
                    // Stored uids not offered by businessOptionItems are ignored.
                    if (options.get(i).uid.equals(existingAd.options.get(j).uid)) {
                        options.get(i).checked = true;
                        break;
                    }
                }
            }
        }

        optionAdapter = new CheckOptionAdapter(instance, options);
        optionAdapter.setHasStableIds(true);
        optionList.setNestedScrollingEnabled(false);
        optionList.setHasFixedSize(false);
        optionList.setLayoutManager(new GridLayoutManager(instance, 3));
        optionList.setItemAnimator(null);
        optionList.setAdapter(optionAdapter);

        // A stored location is sent to /main/geoReverse as request 1. Latitude 0 counts as no
        // location.
        if (adType.equals("mod") && latitude != 0) {
            requestType = 1;

            sendRequest(requestType);
        }
    }

    /**
     * Moves the blank slot to the end. It removes the first entry with an empty url and no
     * imageBytes, then appends a new blank when imageCount is below maxImageCount or the list is
     * empty. [blank, A, B] with imageCount 2 becomes [A, B, blank], while [blank, A, B, C] with
     * imageCount 3 becomes [A, B, C].
     */
    public final void refreshImageList() {
        final ArrayList<AdImage> list = new ArrayList<>();

        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).url.equals("") && images.get(i).imageBytes == null) {
                    images.remove(i);
                    Log.e("ReviewIns", "del : " + i);
                    // break removes at most one blank per call.
                    break;
                }
            }

            list.addAll(images);

            if (imageCount < maxImageCount || images.size() == 0) {
                images.add(new AdImage());
            }

            // notifyDataSetChanged redraws the whole grid, because an item moved and one may have
            // been added.
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds and enqueues one POST for the given kind. Every request carries device_id,
     * is_postman, app_version and os_type, and the switch picks the endpoint and adds its fields.
     * The call is asynchronous: this method returns before any response, which goes to
     * AdsNetCallback.
     */
    public final void sendRequest(int requestType) {
        String apiURL = "";
        MultipartBody.Builder mFormBody = new MultipartBody.Builder();
        mFormBody.addFormDataPart("device_id", MyApplication.deviceId);
        mFormBody.addFormDataPart("is_postman", MyApplication.isPostman);
        mFormBody.addFormDataPart("app_version", "1.5");
        mFormBody.addFormDataPart("os_type", "aos");

        // Kind 0 is rejected with a NullPointerException before anything is sent.
        if (requestType == 0) {
            throw new NullPointerException();
        }
        switch (requestType) {
            case 1:
                apiURL = MyApplication.baseUrl + "/main/geoReverse";
                // 위도
                mFormBody.setType(MultipartBody.FORM);
                mFormBody.addFormDataPart("lat", String.valueOf(latitude));

                // 경도
                mFormBody.addFormDataPart("lng", String.valueOf(longitude));
                // The body returned by this build() is discarded. Only the build after the switch
                // is sent, so parts added later in a case still reach the request.
                mFormBody.build();

                break;
            case 2:
                apiURL = MyApplication.baseUrl + "/member/mem_point";

                mFormBody.setType(MultipartBody.FORM);
                mFormBody.build();

                break;
            // Only kinds 3 and 4 show the loading dialog.
            case 3:
                // 광고 수정 첫 로딩
                loadingDialog.show();

                apiURL = MyApplication.baseUrl + "/advertise/adv_detail";

                mFormBody.setType(MultipartBody.FORM);
                // 광고 번호
                mFormBody.addFormDataPart("adv_uid", adUid);
                mFormBody.build();

                break;
            case 4:
                // 등록/수정요청
                loadingDialog.show();
                // Register and update both post to adv_reg, with adv_uid empty for a new ad and
                // set to the ad's uid for an edit.
                apiURL = MyApplication.baseUrl + "/advertise/adv_reg";

                // The phone is joined as prefix-middle-last, the form setupViews splits again when
                // editing.
                final String phone = phonePrefixText.getText().toString() + "-" + phoneMiddleEdit.getText().toString()
                        + "-" + phoneLastEdit.getText().toString();

                mFormBody.setType(MultipartBody.FORM);
                // 광고 uid
                mFormBody.addFormDataPart("adv_uid", adUid);
                // 광고명
                mFormBody.addFormDataPart("adv_title", titleEdit.getText().toString());
                // 업종 선택
                mFormBody.addFormDataPart("adv_business_category", categoryCode);
                // 시/도
                mFormBody.addFormDataPart("adv_sido", sidoCode);
                // 군/구
                mFormBody.addFormDataPart("adv_gungu", gunguCode);
                // 가게주소
                mFormBody.addFormDataPart("adv_address", addressEdit.getText().toString());
                // 위치 위도
                mFormBody.addFormDataPart("adv_lat", String.valueOf(latitude));
                // 위치 경도
                mFormBody.addFormDataPart("adv_lng", String.valueOf(longitude));
                // 구인광고 연락처
                mFormBody.addFormDataPart("adv_mobile", phone);
                // 지급 유형
                mFormBody.addFormDataPart("adv_price_type", priceTypeText.getText().toString());
                // 금액
                mFormBody.addFormDataPart("adv_price", priceEdit.getText().toString());
                // 한마디
                mFormBody.addFormDataPart("adv_summary", summaryEdit.getText().toString());
                // 가게소개
                mFormBody.addFormDataPart("adv_contents", contentsEdit.getText().toString());
                // 상품 정보
                mFormBody.addFormDataPart("advertise_type_point_uid", selectedGoods.uid);

                // As above, this build() result is unused and the builder stays open for the
                // option and image parts added next.
                mFormBody.build();

                // Each checked option becomes its own adv_option[] part, so the array has one
                // entry per checked option.
                for (AdOption item : options) {
                    if (item.checked) mFormBody.addFormDataPart("adv_option[]", item.uid);
                }

                int i;
                // Removed image URLs go out as repeated del_image[] parts.
                for (i = 0; i < deletedImageUrls.size(); i++) {
                    Log.e("del_imgs.get(i)", "del_imgs : " + deletedImageUrls.get(i));

                    mFormBody.setType(MultipartBody.FORM);
                    mFormBody.addFormDataPart("del_image[]", deletedImageUrls.get(i));
                }
                // Only entries with imageBytes, the photos added through the pickers, are
                // uploaded. Names follow the index in images, so new bytes at index 1 become
                // uploadedfile1.jpg; blank or url-only entries are skipped.
                for (i = 0; i < images.size(); i++) {
                    if (images.get(i).imageBytes != null) {
                        mFormBody.addFormDataPart(
                                "image[]",
                                "uploadedfile" + i + ".jpg",
                                RequestBody.create(images.get(i).imageBytes, MultipartBody.FORM)
                        );
                    }
                }

                break;
        }

        MultipartBody formBody = mFormBody.build();
        // ClientHelpers.addTokenHeader receives the app, a "Bearer " prefix and the Authorization
        // header name. FormHelpers.postWithToken receives the refresh_token name and the form body
        // and returns the request.
        Request.Builder requestBuilder = RequestHelpers.requestTo(apiURL);
        StringBuilder authorization = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, authorization, requestBuilder, "Authorization");
        Request httpRequest = FormHelpers.postWithToken(app, 2, requestBuilder, "refresh_token", formBody);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // TimeUnit.MINUTES is passed as both units given to ClientHelpers.buildClient.
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

        Call apiCall = client.newCall(httpRequest);
        // The callback is built with this activity and runs when the response or failure arrives.
        apiCall.enqueue(new AdsNetCallback(this));
    }

    /**
     * Routes results by request code. 5431 repeats the last request, and the map result stores the
     * point and reverse-geocodes it. The point charge result redraws the balance and goods, and
     * the photo picker result adds images.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5431) {
            if (resultCode == RESULT_OK) {
                Log.e("LOGIN_REQ", "RESULT_OK");

                // requestType still holds the kind last started, so the same request is sent
                // again.
                sendRequest(requestType);
            }
        } else
        if (requestCode == requestMapLocation) {
            if (resultCode == RESULT_OK) {
                // Missing extras fall back to defaultLatitude for lat, but to the current
                // MyApplication.longitude for lng.
                latitude = data.getDoubleExtra("lat", MyApplication.defaultLatitude);
                longitude = data.getDoubleExtra("lng", MyApplication.longitude);

                // 지도 선택 API 호출
                requestType = 1;
                // requestType is set to 1 as well, so a later 5431 result repeats the geocoding.
                sendRequest(1);
            }
        } else
        if (requestCode == requestPointCharge) {
            // The balance text and selectPointGoods are refreshed, so hasEnoughPoints is
            // recomputed from MyApplication.memberInfo.point.
            if (resultCode == RESULT_OK) {
                // 나의 포인트
                myPointText.setText(MyApplication.formatNumber(MyApplication.memberInfo.point));

                // 광고 상품 선택
                selectPointGoods(goodsUid);
            }
        } else
        if (requestCode == REQ_CODE_PICK_IMAGE) {
            // A cancelled pick ends here, before data is read.
            if (resultCode != RESULT_OK) {
                return;
            }

            // A multi-select result with no items is ignored.
            if (data.getClipData() != null && data.getClipData().getItemCount() == 0) {
                return;
            }

            try {
                // With more than one slot left, the result is read as multi-select ClipData when it
                // has one. Otherwise, as with one slot left (pickImages sets no max then), the
                // single URI comes from getData().
                int addImageCount = (maxImageCount - imageCount);
                if (addImageCount > 1 && data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();

                        AdImage imagesItem = new AdImage();
                        imagesItem.uri = imageUri;

                        // Each URI is copied to a file so ExifInterface can read its orientation.
                        // The bitmap is rotated by that angle and stored as JPEG at quality 50,
                        // and only those bytes are uploaded.
                        String imageFile = MyApplication.copyUriToFile(instance, imageUri);
                        ExifInterface exifReader = new ExifInterface(imageFile);
                        int exif = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int exifDegree = MyApplication.exifToDegrees(exif);

                        Bitmap bmPicture = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        Bitmap rotatedBmp = MyApplication.rotateBitmap(bmPicture, exifDegree);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        rotatedBmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        imagesItem.imageBytes = stream.toByteArray();

                        images.add(imagesItem);

                        imageCount++;
                    }
                } else {
                    Uri imageUri = data.getData();

                    AdImage imagesItem = new AdImage();
                    imagesItem.uri = imageUri;

                    String imageFile = MyApplication.copyUriToFile(instance, imageUri);
                    ExifInterface exifReader = new ExifInterface(imageFile);
                    int exif = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = MyApplication.exifToDegrees(exif);

                    Bitmap bmPicture = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    Bitmap rotatedBmp = MyApplication.rotateBitmap(bmPicture, exifDegree);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    rotatedBmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    imagesItem.imageBytes = stream.toByteArray();

                    images.add(imagesItem);

                    imageCount++;
                }

                // Moves the blank slot after the newly added images.
                refreshImageList();
            } catch (Exception exception) {
                // If one image fails, the images added before it stay, the list is refreshed to
                // show them, and the user is told.
                Log.e("add_img_er", exception.toString());
                refreshImageList();
                Toast.makeText(instance, "사진을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a multi-image picker limited to the slots left. On API 33 and up the system picker's
     * result comes back through onActivityResult. Below that, TedImagePicker's callback adds the
     * images itself.
     */
    public final void pickImages() {
        // 남은 선택 가능 이미지 숫자
        final int remainingImageCount = maxImageCount - imageCount;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);

            // EXTRA_PICK_IMAGES_MAX must be greater than 1. With one slot left the extra is
            // omitted, and the picker returns a single image.
            if (remainingImageCount > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, remainingImageCount);
            }

            startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
        } else {
            TedImagePicker.Builder pickerBuilder = TedImagePicker.with(instance);

            pickerBuilder.mediaType(gun0912.tedimagepicker.builder.type.MediaType.IMAGE);
            String maxCountMessage = "선택가능 갯수(" + remainingImageCount + ")";
            // The limit and the message both use the remaining count; imageCount 1 gives max 2 and
            // "선택가능 갯수(2)".
            pickerBuilder.max(remainingImageCount, maxCountMessage);
            OnMultiSelectedListener multiSelectedListener = new OnMultiSelectedListener() {
                @Override
                public final void onSelected(List<? extends Uri> list) {
                    try {
                        // An empty selection changes nothing.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                AdImage imagesItem = new AdImage();
                                imagesItem.uri = (Uri) list.get(i);

                                String imageFile = MyApplication.copyUriToFile(instance, (Uri) list.get(i));
                                ExifInterface exifReader = new ExifInterface(imageFile);
                                int exif = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                int exifDegree = MyApplication.exifToDegrees(exif);

                                Bitmap bmPicture = MediaStore.Images.Media.getBitmap(getContentResolver(), (Uri) list.get(i));
                                Bitmap rotatedBmp = MyApplication.rotateBitmap(bmPicture, exifDegree);

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                rotatedBmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                imagesItem.imageBytes = stream.toByteArray();

                                images.add(imagesItem);

                                imageCount++;
                            }

                            refreshImageList();
                        }
                    } catch (Exception exception) {
                        // Errors here are only logged.
                        Log.e("img_er", exception.toString());
                    }
                }
            };

            // 다중 이미지
            pickerBuilder.startMultiImage(multiSelectedListener);
        }
    }

    /**
     * Makes uid the current goods and redraws the point panel from the first matching
     * advertiseTypes entry; an unknown uid leaves a fresh CategoryItem. It also sets
     * hasEnoughPoints, which the submit button checks for new ads.
     */
    public final void selectPointGoods(String uid) {
        goodsUid = uid;
        selectedGoods = new CategoryItem();

        for (CategoryItem pItem : MyApplication.appState.advertiseTypes) {
            if (pItem.uid.equals(uid)) {
                selectedGoods = pItem;
                break;
            }
        }

        // 상품명
        goodsTitleText.setText(selectedGoods.name);

        // 할인률
        if (!selectedGoods.label.equals("")) {
            // A non-empty label shows the discount panel and tag and strikes through the original
            // price. An empty label hides both.
            discountPanel.setVisibility(View.VISIBLE);
            discountText.setText(selectedGoods.label);
            discountTag.setVisibility(View.VISIBLE);
            discountTag.setText(selectedGoods.label);
            originalPointText.setPaintFlags(originalPointText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discountPanel.setVisibility(View.GONE);
            discountText.setText("");
            discountTag.setVisibility(View.GONE);
            discountTag.setText("");
            // & ~STRIKE_THRU_TEXT_FLAG clears only that bit and keeps the other paint flags.
            originalPointText.setPaintFlags(originalPointText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // 기본일
        goodsDayText.setText(selectedGoods.day + "일");

        // 추가일
        goodsAddDayText.setText("+" + selectedGoods.addDay + "일");

        // 총 적용일
        int basicDay = Integer.parseInt(selectedGoods.day);
        // Days are strings parsed as ints, so day "30" and addDay "5" show "35일". A non-numeric
        // value throws NumberFormatException.
        int addDay = Integer.parseInt(selectedGoods.addDay);
        goodsTotalDayText.setText((basicDay + addDay) + "일");

        // 원래 가격
        originalPointText.setText(MyApplication.formatNumber(selectedGoods.originalPoint));

        // 포인트
        totalPointText.setText(MyApplication.formatNumber(selectedGoods.point));

        // 사용 포인트
        usePointText.setText("-" + MyApplication.formatNumber(selectedGoods.point));

        // The balance covers the goods when memberInfo.point is at least the goods point, so equal
        // values count as enough. A balance of 1000 against 1500 sets hasEnoughPoints false and
        // colors the used points red.
        int use_point = Integer.parseInt(selectedGoods.point);
        if (Integer.parseInt(MyApplication.memberInfo.point) >= use_point) {
            hasEnoughPoints = true;
            usePointText.setTextColor(getResources().getColor(R.color.white));
        } else {
            hasEnoughPoints = false;
            usePointText.setTextColor(getResources().getColor(R.color.red));
        }
    }
}
