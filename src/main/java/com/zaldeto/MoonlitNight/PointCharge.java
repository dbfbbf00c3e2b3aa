/*
 * Runs the point top-up screen. onCreate looks up the views and calls submitPayment(1) to fetch
 * the member's points. refreshView fills six item slots, the bank details and the pay-type buttons
 * from static data in MyApplication. selectChargeItem and selectPayType keep selectedItem and
 * payType in step with the highlighted buttons, while the radio group, the receipt-type dialog and
 * resetReceiptInputs keep billType, cashType and the receipt inputs consistent. On submit, payType
 * 0 checks the receipt fields and posts a bank request through submitPayment(2), and payType 1
 * opens WebViewCharge and passes its result on; both posts hand their response to
 * ChargeResponseCallback.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.ChargeResponseCallback;
import model.CategoryItem;

import java.util.concurrent.TimeUnit;

public class PointCharge extends Activity
{

    /**
     * Set to the newest instance in onCreate and used as the Context for toasts here and for the
     * receipt-type dialog in ReceiptTypeClickListener.
     */
    public static PointCharge activeInstance;
    public MyApplication app;
    public ProgressDialog loadingDialog;

    public TextView memPointText;
    /**
     * Six fixed slots, filled by position from MyApplication.paymentItems. That list must hold at
     * most six entries, or refreshView indexes past these arrays.
     */
    public final LinearLayout[] chargeItemButtons = new LinearLayout[6];
    public final TextView[] chargeItemNameTexts = new TextView[6];
    public final TextView[] chargeItemBonusTexts = new TextView[6];
    public final TextView[] chargeItemKrwTexts = new TextView[6];
    public final TextView[] chargeItemPointTexts = new TextView[6];

    public RadioGroup billTypeGroup;
    public RadioButton billTypeRadio1;
    public LinearLayout billType2Panel;
    public LinearLayout billType3Panel;
    public final LinearLayout[] payTypeButtons = new LinearLayout[2];
    public final TextView[] payTypeTexts = new TextView[2];

    public LinearLayout receiptTypePanel;
    public EditText businessNameEdit;
    public EditText businessCeoEdit;
    public EditText businessNumEdit;
    public EditText businessAddrEdit;
    public EditText businessOccupationEdit;
    public EditText businessTypeEdit;
    public EditText businessManagerEdit;
    public EditText businessMobileEdit;
    public EditText businessEmailEdit;

    public LinearLayout receiptTypeSpinner;
    public TextView receiptTypeText;
    public TextView cashNumberLabel;
    public EditText cashNumberEdit;
    public EditText cashEmailEdit;
    public TextView bankNameText;
    public TextView bankOwnerText;
    public TextView bankAccountText;
    public TextView copyAccountButton;
    public TextView addPointText;
    public TextView bonusPointText;
    public TextView totalKrwText;
    public LinearLayout submitButton;
    public EditText receiptNameEdit;

    /**
     * Starts as an empty CategoryItem so it isn't null before selectChargeItem runs;
     * selectChargeItem replaces it with the list entry whose uid is later posted as payment_uid.
     */
    public CategoryItem selectedItem = new CategoryItem();
    /**
     * 0 means bank transfer with receipt options, checked on submit and posted through
     * submitPayment(2); 1 opens WebViewCharge instead. In this code only selectPayType sets it.
     */
    public int payType = 0;
    /**
     * Step of the last request sent, so a RESULT_OK for request 5431 resends that same request.
     */
    public int requestStep;
    /**
     * Receipt kind "0", "1" or "2", set by the radio group listener. It is sent as
     * sel_receipt_type and picks which extra fields submit checks and posts.
     */
    public String billType = "0";
    /**
     * Cash receipt kind "0" or "1", set by ReceiptTypeDialogListener and reset to "0" by
     * resetReceiptInputs(1). It decides whether cashNumberEdit is posted as a mobile number or as
     * a business number.
     */
    public String cashType = "0";




    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_charge);
        // FLAG_SECURE blocks screenshots of this window and its display on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        this.app = (MyApplication) this.getApplication();
        activeInstance = this;

        this.loadingDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, this.loadingDialog.getWindow());
        // With no device id the task's activities close and Intro starts; returning here leaves
        // every view field null, so nothing below may run in that case.
        if (MyApplication.deviceId.equals(""))
        {
            this.finishAffinity();
            this.startActivity(new Intent(this.getApplicationContext(), Intro.class));
            return;
        }
        this.memPointText = findViewById(R.id.mem_point_txt);
        this.chargeItemButtons[0] = findViewById(R.id.charge_item1_btn);
        this.chargeItemButtons[1] = findViewById(R.id.charge_item2_btn);
        this.chargeItemButtons[2] = findViewById(R.id.charge_item3_btn);
        this.chargeItemButtons[3] = findViewById(R.id.charge_item4_btn);
        this.chargeItemButtons[4] = findViewById(R.id.charge_item5_btn);
        this.chargeItemButtons[5] = findViewById(R.id.charge_item6_btn);
        this.chargeItemNameTexts[0] = findViewById(R.id.charge_item1_text);
        this.chargeItemNameTexts[1] = findViewById(R.id.charge_item2_text);
        this.chargeItemNameTexts[2] = findViewById(R.id.charge_item3_text);
        this.chargeItemNameTexts[3] = findViewById(R.id.charge_item4_text);
        this.chargeItemNameTexts[4] = findViewById(R.id.charge_item5_text);
        this.chargeItemNameTexts[5] = findViewById(R.id.charge_item6_text);
        this.chargeItemBonusTexts[0] = findViewById(R.id.charge_item1_b_text);
        this.chargeItemBonusTexts[1] = findViewById(R.id.charge_item2_b_text);
        this.chargeItemBonusTexts[2] = findViewById(R.id.charge_item3_b_text);
        this.chargeItemBonusTexts[3] = findViewById(R.id.charge_item4_b_text);
        this.chargeItemBonusTexts[4] = findViewById(R.id.charge_item5_b_text);
        this.chargeItemBonusTexts[5] = findViewById(R.id.charge_item6_b_text);
        this.chargeItemKrwTexts[0] = findViewById(R.id.charge_item1_krw_text);
        this.chargeItemKrwTexts[1] = findViewById(R.id.charge_item2_krw_text);
        this.chargeItemKrwTexts[2] = findViewById(R.id.charge_item3_krw_text);
        this.chargeItemKrwTexts[3] = findViewById(R.id.charge_item4_krw_text);
        this.chargeItemKrwTexts[4] = findViewById(R.id.charge_item5_krw_text);
        this.chargeItemKrwTexts[5] = findViewById(R.id.charge_item6_krw_text);
        this.chargeItemPointTexts[0] = findViewById(R.id.charge_item1_p_text);
        this.chargeItemPointTexts[1] = findViewById(R.id.charge_item2_p_text);
        this.chargeItemPointTexts[2] = findViewById(R.id.charge_item3_p_text);
        this.chargeItemPointTexts[3] = findViewById(R.id.charge_item4_p_text);
        this.chargeItemPointTexts[4] = findViewById(R.id.charge_item5_p_text);
        this.chargeItemPointTexts[5] = findViewById(R.id.charge_item6_p_text);
        this.billTypeGroup = findViewById(R.id.rg_bill_type);
        this.billTypeRadio1 = findViewById(R.id.rb_bill_type_btn1);
        RadioButton billTypeRadio2 = findViewById(R.id.rb_bill_type_btn2);
        RadioButton billTypeRadio3 = findViewById(R.id.rb_bill_type_btn3);
        this.billType2Panel = findViewById(R.id.bill_type2_panel);
        this.billType3Panel = findViewById(R.id.bill_type3_panel);
        this.payTypeButtons[0] = findViewById(R.id.charge_type1_btn);
        this.payTypeButtons[1] = findViewById(R.id.charge_type2_btn);
        this.payTypeTexts[0] = findViewById(R.id.charge_type1_btn_txt);
        this.payTypeTexts[1] = findViewById(R.id.charge_type2_btn_txt);
        this.receiptTypePanel = findViewById(R.id.charge_type1_panel);
        this.businessNameEdit = findViewById(R.id.receipt_business_name_edit);
        this.businessCeoEdit = findViewById(R.id.receipt_business_ceo_edit);
        this.businessNumEdit = findViewById(R.id.receipt_business_num_edit);
        this.businessAddrEdit = findViewById(R.id.receipt_business_addr_edit);
        this.businessOccupationEdit = findViewById(R.id.receipt_business_occupation_edit);
        this.businessTypeEdit = findViewById(R.id.receipt_business_type_edit);
        this.businessManagerEdit = findViewById(R.id.receipt_business_manager_edit);
        this.businessMobileEdit = findViewById(R.id.receipt_business_mobile_edit);
        this.businessEmailEdit = findViewById(R.id.receipt_business_email_edit);
        this.receiptTypeSpinner = findViewById(R.id.tax_cash_bil_type_sp);
        this.receiptTypeText = findViewById(R.id.tax_cash_bil_type_sp_txt);
        this.cashNumberLabel = findViewById(R.id.tax_cash_bil_phone_cus_no_txt);
        this.cashNumberEdit = findViewById(R.id.tax_cash_bil_phone_cus_no_edit);
        this.cashEmailEdit = findViewById(R.id.receipt_cash_email_edit);
        this.bankNameText = findViewById(R.id.bank_info_name_txt);
        this.bankOwnerText = findViewById(R.id.bank_info_owner_txt);
        this.bankAccountText = findViewById(R.id.bank_info_account_txt);
        this.copyAccountButton = findViewById(R.id.bank_copy_btn);
        this.addPointText = findViewById(R.id.add_point_txt);
        this.bonusPointText = findViewById(R.id.bonus_point_txt);
        this.totalKrwText = findViewById(R.id.total_krw_txt);
        this.submitButton = findViewById(R.id.charge_submit);
        this.receiptNameEdit = findViewById(R.id.receipt_name_edit);
        // requestStep is recorded before the call so a 5431 result retries the point lookup. This
        // method doesn't call bindListeners or refreshView.
        this.requestStep = 1;
        this.submitPayment(1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Result of the WebViewCharge screen started on submit: its outcome is passed on to
            // this activity's caller, and the screen closes either way.
            case 1231:
                if (resultCode == RESULT_OK)
                {
                    this.setResult(RESULT_OK);
                } else
                {
                    this.setResult(RESULT_CANCELED);
                }
                this.finish();
                break;
            // Any other result code for 5431 leaves the screen as it is, with no retry.
            case 5431:
                if (resultCode == RESULT_OK)
                {
                    Log.e("LOGIN_REQ", "RESULT_OK");
                    this.submitPayment(this.requestStep);
                }
        }

    }

    @Override
    public final void onBackPressed()
    {
        // Back always reports RESULT_CANCELED, the same as the back button bound in bindListeners.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * Maps the ids of the six item buttons to slots 0 to 5; any other id does nothing.
     */
    public void onClickChargeItem(View view)
    {
        switch (view.getId())
        {
            case R.id.charge_item1_btn:
                this.selectChargeItem(0);
                break;
            case R.id.charge_item2_btn:
                this.selectChargeItem(1);
                break;
            case R.id.charge_item3_btn:
                this.selectChargeItem(2);
                break;
            case R.id.charge_item4_btn:
                this.selectChargeItem(3);
                break;
            case R.id.charge_item5_btn:
                this.selectChargeItem(4);
                break;
            case R.id.charge_item6_btn:
                this.selectChargeItem(5);
                break;
        }
    }

    /**
     * Maps the two pay-type buttons to payType 0 and 1; any other id does nothing.
     */
    public void selChargePayType(View v)
    {
        switch (v.getId())
        {
            case R.id.charge_type1_btn:
                this.selectPayType(0);
                break;
            case R.id.charge_type2_btn:
                this.selectPayType(1);
                break;
        }
    }

    /**
     * Must run after onCreate has looked up the views, since every listener here reads those
     * fields.
     */
    public final void bindListeners()
    {

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PointCharge.this.setResult(RESULT_CANCELED);
                PointCharge.this.finish();
            }
        });


        this.copyAccountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Copies only the displayed account number, not the bank name or the owner, as
                // plain text.
                ClipboardManager clipboardManager = (ClipboardManager) PointCharge.this.getSystemService("clipboard");
                clipboardManager.setPrimaryClip(ClipData.newPlainText("달밤알바 계좌정보", bankAccountText.getText().toString()));
                Toast.makeText(PointCharge.activeInstance, "복사되었습니다.", Toast.LENGTH_SHORT).show();
            }
        });

        this.billTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            @SuppressLint("NonConstantResourceId")
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // Each choice shows only its own panel and clears the inputs of the hidden one:
                // resetReceiptInputs(0) clears the business fields and resetReceiptInputs(1) the
                // cash receipt fields. For example, choosing "2" clears the business fields but
                // keeps any cash receipt entries.
                switch (checkedId)
                {
                    case R.id.rb_bill_type_btn1:
                        billType = "0";
                        billType2Panel.setVisibility(View.GONE);
                        billType3Panel.setVisibility(View.GONE);
                        resetReceiptInputs(0);
                        resetReceiptInputs(1);
                        break;
                    case R.id.rb_bill_type_btn2:
                        billType = "1";
                        billType2Panel.setVisibility(View.VISIBLE);
                        billType3Panel.setVisibility(View.GONE);
                        resetReceiptInputs(1);
                        break;
                    case R.id.rb_bill_type_btn3:
                        billType = "2";
                        billType2Panel.setVisibility(View.GONE);
                        billType3Panel.setVisibility(View.VISIBLE);
                        resetReceiptInputs(0);
                        break;
                }
            }
        });

        this.receiptTypeSpinner.setOnClickListener(new ReceiptTypeClickListener(this));

        this.submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run top-down and stop at the first failure, so a tap shows at most one
                // toast.
                boolean allow = true;
                if (PointCharge.this.selectedItem == null)
                {
                    allow = false;
                    Toast.makeText(PointCharge.activeInstance, "결제 금액을 선택하세요.", Toast.LENGTH_SHORT).show();
                } else
                {
                    if (PointCharge.this.payType == 0)
                    {
                        // Blank here means empty after removing plain spaces only, so tabs or line
                        // breaks count as content. payType 1 skips every field check.
                        if (PointCharge.this.receiptNameEdit.getText().toString().replace(" ", "").equals(""))
                        {
                            allow = false;
                            Toast.makeText(PointCharge.activeInstance, "입금자 명을 입력하세요.", Toast.LENGTH_SHORT).show();
                        } else
                        {
                            if (PointCharge.this.billType.equals("1"))
                            {
                                if (PointCharge.this.businessNameEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "상호를 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessCeoEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "대표자 성함을 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessNumEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "사업자 등록번호를 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessAddrEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "사업자 주소를 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessOccupationEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "업태를 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessTypeEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "업종을 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessManagerEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "담당자 성함을 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessMobileEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "담당자 연락처를 입력하세요.", Toast.LENGTH_SHORT).show();
                                } else if (PointCharge.this.businessEmailEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "세금계산서 받을 이메일을 입력하세요.", Toast.LENGTH_SHORT).show();
                                }
                            } else if (PointCharge.this.billType.equals("2"))
                            {
                                // Both cash kinds check the same edit field, each with its own
                                // message; the email is checked only once the number passes.
                                if (PointCharge.this.cashType.equals("0"))
                                {
                                    if (PointCharge.this.cashNumberEdit.getText().toString().replace(" ", "").equals(""))
                                    {
                                        allow = false;
                                        Toast.makeText(PointCharge.activeInstance, "휴대폰 번호를 입력하세요.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (PointCharge.this.cashNumberEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "사업자 등록번호를 입력하세요.", Toast.LENGTH_SHORT).show();
                                }

                                if (allow && PointCharge.this.cashEmailEdit.getText().toString().replace(" ", "").equals(""))
                                {
                                    allow = false;
                                    Toast.makeText(PointCharge.activeInstance, "이메일을 입력하세요.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }

                if (allow)
                {
                    if (PointCharge.this.payType == 0)
                    {
                        // requestStep is set before sending so a 5431 result repeats the bank
                        // request, not the point lookup.
                        PointCharge.this.requestStep = 2;
                        PointCharge.this.submitPayment(2);
                    } else
                    {
                        // Card payment goes to WebViewCharge with the item uid and the member uid;
                        // its result comes back as request 1231.
                        Intent intent = new Intent(PointCharge.activeInstance, WebViewCharge.class);
                        intent.putExtra("payment_uid", PointCharge.this.selectedItem.uid);
                        intent.putExtra("mem_uid", MyApplication.memberInfo.memUid);
                        PointCharge.this.startActivityForResult(intent, 1231);
                    }
                }

            }
        });
    }


    /**
     * Fills the screen from MyApplication's static member, item and bank data, then selects slot 0
     * and pay type 0. That checks the first bill-type radio and clears the receipt inputs.
     * paymentItems must not be empty, because selectChargeItem(0) reads its first entry.
     */
    public final void refreshView()
    {
        this.memPointText.setText(this.app.formatNumber(MyApplication.memberInfo.point));

        int index;
        for (index = 0; index < MyApplication.paymentItems.size(); ++index)
        {
            this.chargeItemNameTexts[index].setText(MyApplication.paymentItems.get(index).name);

            // A bonus of "0" or "" counts as no bonus.
            if (!MyApplication.paymentItems.get(index).bonus.equals("0") && !MyApplication.paymentItems.get(index).bonus.equals(""))
            {
                this.chargeItemBonusTexts[index].setText("보너스 있음");
                this.chargeItemBonusTexts[index].setTextColor(this.getResources().getColor(R.color.main_color));
            } else
            {
                this.chargeItemBonusTexts[index].setText("보너스 없음");
                this.chargeItemBonusTexts[index].setTextColor(this.getResources().getColor(R.color.text_co));
            }

            this.chargeItemKrwTexts[index].setText(this.app.formatNumber(MyApplication.paymentItems.get(index).krw) + "원");
            // point must parse as int here, or NumberFormatException is thrown; an empty bonus
            // counts as 0, and any other bonus must parse as int too.
            // Example: point "10000" and bonus "1000" give "=" + formatNumber("11000") + "P".
            Integer totalPoint = Integer.parseInt(MyApplication.paymentItems.get(index).point) + (MyApplication.paymentItems.get(index).bonus.equals("") ? 0 : Integer.parseInt(MyApplication.paymentItems.get(index).bonus));
            this.chargeItemPointTexts[index].setText("=" + this.app.formatNumber(String.valueOf(totalPoint)) + "P");
        }

        this.bankNameText.setText(MyApplication.bankInfo.name);
        this.bankOwnerText.setText(MyApplication.bankInfo.owner);
        this.bankAccountText.setText(MyApplication.bankInfo.account);
        // Only the exact value "N" hides the second pay-type button; selectPayType(0) runs just
        // below, so the hidden button can't stay selected.
        if (MyApplication.paymentCardUse.equals("N"))
        {
            this.payTypeButtons[1].setVisibility(View.GONE);
        }

        this.selectChargeItem(0);
        this.selectPayType(0);
    }

    /**
     * type 0 clears the nine business fields; type 1 resets the cash receipt form to its first
     * option with cashType "0"; any other value does nothing.
     */
    public final void resetReceiptInputs(int type)
    {
        if (type == 0)
        {
            this.businessNameEdit.setText("");
            this.businessCeoEdit.setText("");
            this.businessNumEdit.setText("");
            this.businessAddrEdit.setText("");
            this.businessOccupationEdit.setText("");
            this.businessTypeEdit.setText("");
            this.businessManagerEdit.setText("");
            this.businessMobileEdit.setText("");
            this.businessEmailEdit.setText("");
        }

        if (type == 1)
        {
            // Same label text, cashType and number label that choosing the first dialog item sets,
            // so the display and cashType agree after a reset.
            this.receiptTypeText.setText("소득 공제용");
            this.cashType = "0";
            this.cashNumberLabel.setText("휴대폰 번호");
            this.cashNumberEdit.setText("");
            this.cashEmailEdit.setText("");
        }
    }

    /**
     * index must be below both paymentItems.size() and 6. All six slots are first drawn unselected
     * (line3), including slots with no item, then the chosen one gets line4.
     */
    public final void selectChargeItem(int index)
    {
        this.selectedItem = MyApplication.paymentItems.get(index);

        for (int i = 0; i < this.chargeItemButtons.length; ++i)
        {
            this.chargeItemButtons[i].setBackgroundResource(R.drawable.line3);
            this.chargeItemNameTexts[i].setTextColor(this.getResources().getColor(R.color.black));
        }

        this.chargeItemButtons[index].setBackgroundResource(R.drawable.line4);
        this.chargeItemNameTexts[index].setTextColor(this.getResources().getColor(R.color.main_color));
        // With point "10000" and bonus "1000", the screen shows formatNumber("10000") and " (+보너스
        // " + formatNumber("1000") + ")". The point text leaves out the bonus, unlike the slot
        // total in refreshView.
        if (!this.selectedItem.bonus.equals("0") && !this.selectedItem.bonus.equals(""))
        {
            this.addPointText.setText(this.app.formatNumber(this.selectedItem.point));
            this.bonusPointText.setText(" (+보너스 " + this.app.formatNumber(this.selectedItem.bonus) + ")");
            this.bonusPointText.setVisibility(View.VISIBLE);
        } else
        {
            this.addPointText.setText(this.app.formatNumber(this.selectedItem.point));
            this.bonusPointText.setVisibility(View.GONE);
        }

        this.totalKrwText.setText(this.app.formatNumber(this.selectedItem.krw) + "원");
    }

    /**
     * type must be 0 or 1, the indices of payTypeButtons.
     */
    public final void selectPayType(int type)
    {
        this.payType = type;

        int i;
        for (i = 0; i < this.payTypeButtons.length; ++i)
        {
            this.payTypeButtons[i].setBackgroundResource(R.drawable.line3);
            this.payTypeTexts[i].setTextColor(this.getResources().getColor(R.color.black));
        }

        this.payTypeButtons[type].setBackgroundResource(R.drawable.line4);
        this.payTypeTexts[type].setTextColor(this.getResources().getColor(R.color.main_color));
        if (this.payType == 0)
        {
            // Checking the first radio fires the group listener when the check changes, which sets
            // billType to "0" and hides both panels.
            this.billTypeRadio1.setChecked(true);
            this.receiptTypePanel.setVisibility(View.VISIBLE);
        } else
        {
            this.receiptTypePanel.setVisibility(View.GONE);
        }

        // Both receipt input groups are cleared on every pay-type change, whichever type is
        // chosen.
        for (i = 0; i < 2; ++i)
        {
            this.resetReceiptInputs(i);
        }

    }

    // 1: 보유 포인트 조회, 2: 무통장 입금 충전 요청
    public final void submitPayment(int step)
    {
        // The loading dialog is shown before the request is built; nothing in this method
        // dismisses it.
        this.loadingDialog.show();

        // Every request carries these four parts, so the body always has at least one part and
        // build() doesn't throw for lack of parts.
        MultipartBody.Builder form = new MultipartBody.Builder();
        form.addFormDataPart("device_id", MyApplication.deviceId);
        form.addFormDataPart("app_version", "1.5");
        form.addFormDataPart("is_postman", MyApplication.isPostman);
        form.addFormDataPart("os_type", "aos");

        String url;

        switch (step)
        {
            // Any step other than 1 or 2 gets an empty url and no setType call, so the body keeps
            // OkHttp's default multipart/mixed type.
            default:
                url = "";
                break;
            // Posts the selected item and the receipt choice; the extra fields depend on billType,
            // and billType "0" adds none.
            case 2:
                url = MyApplication.baseUrl+"/point/request_point";
                form.setType(MultipartBody.FORM);
                form.addFormDataPart("payment_type", "bank");
                form.addFormDataPart("payment_uid", this.selectedItem.uid);
                form.addFormDataPart("receipt_name", this.receiptNameEdit.getText().toString());
                form.addFormDataPart("sel_receipt_type", this.billType);
                form.build();
                if (this.billType.equals("1"))
                {
                    form.setType(MultipartBody.FORM);
                    form.addFormDataPart("receipt_business_name", this.businessNameEdit.getText().toString());
                    form.addFormDataPart("receipt_business_ceo", this.businessCeoEdit.getText().toString());
                    form.addFormDataPart("receipt_business_num", this.businessNumEdit.getText().toString());
                    form.addFormDataPart("receipt_business_addr", this.businessAddrEdit.getText().toString());
                    form.addFormDataPart("receipt_business_occupation", this.businessOccupationEdit.getText().toString());
                    form.addFormDataPart("receipt_business_type", this.businessTypeEdit.getText().toString());
                    form.addFormDataPart("receipt_business_manager", this.businessManagerEdit.getText().toString());
                    form.addFormDataPart("receipt_business_mobile", this.businessMobileEdit.getText().toString());
                    form.addFormDataPart("receipt_business_email", this.businessEmailEdit.getText().toString());
                    form.build();
                } else if (this.billType.equals("2"))
                {
                    // cashType "0" sends the number as receipt_cash_mobile; any other value sends
                    // it as receipt_cash_business_num.
                    if (this.cashType.equals("0"))
                    {
                        form.setType(MultipartBody.FORM);
                        form.addFormDataPart("receipt_cash_type", this.cashType);
                        form.addFormDataPart("receipt_cash_mobile", this.cashNumberEdit.getText().toString());
                        form.addFormDataPart("receipt_cash_email", this.cashEmailEdit.getText().toString());
                    } else
                    {
                        form.setType(MultipartBody.FORM);
                        form.addFormDataPart("receipt_cash_type", this.cashType);
                        form.addFormDataPart("receipt_cash_business_num", this.cashNumberEdit.getText().toString());
                        form.addFormDataPart("receipt_cash_email", this.cashEmailEdit.getText().toString());
                    }
                }
                break;
            // The point lookup sends only the four common parts.
            case 1:
                 url = MyApplication.baseUrl+"/member/mem_point";
                form.setType(MultipartBody.FORM);
                form.build();
        }

        MultipartBody body = form.build();
        Request.Builder requestBuilder = RequestHelpers.requestTo(url);
        StringBuilder authorization = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(this.app, 1, authorization, requestBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(this.app, 2, requestBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // enqueue returns at once; OkHttp calls ChargeResponseCallback on a background thread, not
        // the UI thread.
        client.newCall(request).enqueue(new ChargeResponseCallback(this));
    }
}
