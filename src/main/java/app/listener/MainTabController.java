/*
 * Controller for the first main tab. The constructor inflates main_tab1, wires two sub-tab
 * buttons, and calls selectTab(0), which swaps a freshly built panel into add_panel. It also
 * builds one search BottomSheetDialog whose region, category, list-type, reset and submit controls
 * receive this controller. The static selection fields hold search conditions shared across
 * instances. SearchSubmitListener writes searchKeyword and reloads homeView when it exists.
 */
package app.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import app.dialog.ProgressDialog;

import model.CategoryItem;

import java.util.Iterator;

/**
 * 메인 첫 번째 탭 컨트롤러.
 * 하위 탭 버튼으로 homeView(AdsListPanel)와 listView(AdsListLoader)를 전환하고,
 * 지역, 업종, 목록 방식, 키워드를 고르는 검색 BottomSheet 를 구성한다.
 *
 * @see AdsListPanel
 * @see AdsListLoader
 */
public final class MainTabController {

    /** 선택된 지역 코드. */
    public static String selectedRegion = "";

    /** 선택된 업종. */
    public static String selectedCategory = "";

    /** 선택된 목록 방식. */
    public static String selectedListType = "";

    /** 검색 키워드. 검색 버튼에서 할당. */
    public static String searchKeyword = "";

    /** 현재 선택된 하위 탭. */
    public int currentTab;

    /** 0번 하위 탭 화면. */
    public AdsListPanel homeView;

    /** 1번 하위 탭 화면. */
    public AdsListLoader listView;

    /** 하위 탭 버튼. */
    public final LinearLayout[] tabButtons;

    /** 하위 탭 제목. */
    public final TextView[] tabTexts;

    /** 하위 탭 선택 표시 점. */
    public final View[] tabDots;

    /**
     * Taken from MainActivity.instance when the controller is constructed.
     */
    public final MyApplication app;

    /**
     * The MainActivity instance, used for colours, inflaters and the bottom sheet.
     */
    public final Context context;

    /** 탭 루트 레이아웃. */
    public final LinearLayout root;

    /** 하위 화면 배치용 LayoutParams. */
    public final LinearLayout.LayoutParams layoutParams;

    /** 하위 화면이 들어가는 add_panel 영역. */
    public final LinearLayout addPanel;

    /** 검색 조건 시트. */
    public BottomSheetDialog bottomSheet;

    /**
     * 선택한 하위 탭을 강조하고 해당 화면을 새로 만들어 add_panel 에 넣는다.
     *
     * @param index 선택할 탭 인덱스. 0=homeView, 1=listView.
     */
    public final void selectTab(final int index) {
        // index must be 0 or 1, because each tab array holds two entries.
        this.currentTab = index;
        // Every tab is first reset to the unselected colours with its dot hidden, then only the
        // chosen index is highlighted.
        for (int i = 0; i < this.tabButtons.length; i++) {
            this.tabTexts[i].setTextColor(this.context.getResources().getColor(R.color.hint_co));
            this.tabButtons[i].setBackgroundColor(this.context.getResources().getColor(R.color.bak3));
            this.tabDots[i].setVisibility(View.GONE);
        }
        this.tabTexts[index].setTextColor(this.context.getResources().getColor(R.color.main_color));
        this.tabButtons[index].setBackgroundColor(this.context.getResources().getColor(R.color.white));
        this.tabDots[index].setVisibility(View.VISIBLE);
        // A new AdsListPanel is created on each selection, so returning to tab 0 discards the
        // previous panel and its loaded items.
        if (index == 0) {
            LinearLayout.LayoutParams layoutParams = this.layoutParams;
            // The activity's find button is shown only while tab 0 is active.
            MainActivity.instance.findButton.setVisibility(View.VISIBLE);
            AdsListPanel adsListPanel = new AdsListPanel();
            this.homeView = adsListPanel;
            // removeAllViews runs before addView, so add_panel holds exactly one sub-screen.
            this.addPanel.removeAllViews();
            this.addPanel.addView(this.homeView.rootView, layoutParams);
            return;
        }
        // Tab 1 hides the find button and mounts a new AdsListLoader in the same way.
        if (index == 1) {
            LinearLayout.LayoutParams layoutParams2 = this.layoutParams;
            MainActivity.instance.findButton.setVisibility(View.GONE);
            AdsListLoader adsListView = new AdsListLoader();
            this.listView = adsListView;
            this.addPanel.removeAllViews();
            this.addPanel.addView(this.listView.root, layoutParams2);
        }
    }

    /**
     * Depends on MainActivity.instance being set, because the app, the context and findButton all
     * come from it.
     */
    public MainTabController() {
        this.homeView = null;
        this.listView = null;
        this.currentTab = 0;
        this.tabButtons = new LinearLayout[2];
        this.tabTexts = new TextView[2];
        this.tabDots = new View[2];
        LayoutInflater layoutInflater = MainActivity.instance.getLayoutInflater();
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService("layout_inflater");
        MainActivity mainActivity = MainActivity.instance;
        ProgressDialog progressDialog = mainActivity.loadingDialog;
        this.app = mainActivity.app;
        this.context = mainActivity;
        // Inflated with no parent. The root is later attached by whoever holds this controller.
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.main_tab1, null);
        this.root = rootLayout;
        // -1 is MATCH_PARENT for both width and height, so each sub-screen fills add_panel.
        this.layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.addPanel = rootLayout.findViewById(R.id.add_panel);
        LayoutInflater layoutInflater3 = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // The tab arrays must be filled before selectTab(0) runs below, because it indexes all
        // three arrays.
        this.tabButtons[0] = this.root.findViewById(R.id.sub_tab_btn1);
        this.tabButtons[1] = this.root.findViewById(R.id.sub_tab_btn2);
        this.tabTexts[0] = this.root.findViewById(R.id.sub_tab_txt1);
        this.tabTexts[1] = this.root.findViewById(R.id.sub_tab_txt2);
        this.tabDots[0] = this.root.findViewById(R.id.sub_tab_dot1);
        this.tabDots[1] = this.root.findViewById(R.id.sub_tab_dot2);
        // "999" 는 지역 미지정
        if (!MyApplication.initSido.equals("999")) {
            // With initSido "999", selectedRegion keeps its current static value, which starts as
            // "".
            selectedRegion = MyApplication.initSido;
        }
        // Tab 0 is shown first and becomes currentTab.
        selectTab(0);
        // Each tab button gets its own listener, and both receive this controller.
        this.tabButtons[0].setOnClickListener(new TabClickListener(this));
        this.tabButtons[1].setOnClickListener(new TabSwitchClick(this));
        // The sheet is inflated once per controller and reused each time it is shown, so values
        // typed into it persist between openings.
        final View sheetView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.bs_find_tab1, null, false);
        this.bottomSheet = new BottomSheetDialog(this.context);
        this.bottomSheet.setContentView(sheetView);
        final ImageView closeButton = sheetView.findViewById(R.id.bs_close_btn);
        final LinearLayout regionSpinner = sheetView.findViewById(R.id.bs_sido_gungu_sp);
        final TextView regionText = sheetView.findViewById(R.id.bs_sido_gungu_sp_txt);
        final LinearLayout categorySpinner = sheetView.findViewById(R.id.bs_category_sp);
        final TextView categoryText = sheetView.findViewById(R.id.bs_category_sp_txt);
        final LinearLayout listTypeSpinner = sheetView.findViewById(R.id.bs_list_type_sp);
        final TextView listTypeText = sheetView.findViewById(R.id.bs_list_type_sp_txt);
        final EditText keywordEdit = sheetView.findViewById(R.id.bs_key_word_edit);
        final LinearLayout resetButton = sheetView.findViewById(R.id.bs_find_reset_btn);
        final LinearLayout submitButton = sheetView.findViewById(R.id.bs_find_submit);
        if (!MyApplication.initSido.equals("999")) {
            // Repeats the assignment from above inside the same condition, alongside the label
            // lookup.
            MainTabController.selectedRegion = MyApplication.initSido;
            // 지역 코드에 맞는 이름을 찾고, 없으면 "전체"
            String regionName = "전체";
            // Region names are looked up by uid in MyApplication.sidoItems. The first match wins.
            Iterator<CategoryItem> it = MyApplication.sidoItems.iterator();
            while (it.hasNext()) {
                CategoryItem categoryItem = it.next();
                if (MyApplication.initSido.equals(categoryItem.uid)) {
                    // If no uid matches, regionName stays "전체".
                    regionName = categoryItem.name;
                    break;
                }
            }
            // When initSido is "999", this is skipped and the label keeps its layout text.
            regionText.setText(regionName);
        }
        closeButton.setOnClickListener(new DismissClick(this));
        regionSpinner.setOnClickListener(new RegionPickListener(this, regionText));
        categorySpinner.setOnClickListener(new JobPickListener(this, categoryText));
        listTypeSpinner.setOnClickListener(new SortOrderClickListener(this, listTypeText));
        // Reset receives the three label views and the keyword box, so it can clear them.
        resetButton.setOnClickListener(new ResetClickListener(this, regionText, categoryText, listTypeText, keywordEdit));
        // Submit reads keywordEdit into searchKeyword, dismisses the sheet, and restarts homeView
        // from a new PageInfo with its items cleared.
        submitButton.setOnClickListener(new SearchSubmitListener(this, keywordEdit));
    }
}
