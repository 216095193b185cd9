/*
 * Shows a lesson screen made of a notice line and four lists of lesson pictures loaded from the
 * server. initView shows a wait dialog and starts the request, and initData builds the empty
 * picture lists and the list layouts. The response callback sorts each lesson into a list by its
 * type and sets one adapter per list. A tap on a picture or on the notice opens a popup at the
 * bottom of the screen, and while either popup is showing the activity drops all touch events.
 */
package com.garderio.repairmerchant.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.adapter.KeTang1Adapter;
import com.garderio.repairmerchant.adapter.KeTang2Adapter;
import com.garderio.repairmerchant.adapter.KeTang3Adapter;
import com.garderio.repairmerchant.adapter.KeTang4Adapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.KeTangBean;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.KeTangWebWindow;
import com.garderio.repairmerchant.view.NegativePopWin;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeTangActivity extends BaseActivity implements KeTang1Adapter.ImgOnClick,KeTang2Adapter.ImgOnClick,KeTang3Adapter.ImgOnClick,KeTang4Adapter.ImgOnClick {
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler1)
    RecyclerView recycler1;
    @BindView(R.id.recycler2)
    RecyclerView recycler2;
    @BindView(R.id.recycler3)
    RecyclerView recycler3;
    @BindView(R.id.recycler4)
    RecyclerView recycler4;
    @BindView(R.id.tv_news)
    TextView tv_news;
    private KeTang1Adapter keTang1Adapter;
    private KeTang2Adapter keTang2Adapter;
    private KeTang3Adapter keTang3Adapter;
    private KeTang4Adapter keTang4Adapter;
    /**
     * class1 to class4 hold the picture values of lessons of type 0, 1, 2 and 3. They are created
     * in initData and filled by the response callback, so initData must have run before the
     * response arrives.
     */
    private List<String> class1;
    private List<String> class2;
    private List<String> class3;
    private List<String> class4;
    /**
     * Window for the tapped lesson; it is rebuilt on each tap and checked by dispatchTouchEvent.
     */
    private KeTangWebWindow mPopupWindow;
    /**
     * Full lesson list from the last response; the click handlers index it by the position an
     * adapter reports.
     */
    private List<KeTangBean.ClassesBean> keTangClassesBean;
    private KeTangBean.NoticeBean keTangNoticeBean;
    /**
     * Notice window; like mPopupWindow, it is recreated for each tap and checked in
     * dispatchTouchEvent.
     */
    private NegativePopWin mPopupWindowNegat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ketang;
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden again in both onResponse and onFailure.
        showWaitDialog("加载中...");
        sameTopTitle.setText("课堂");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getKeTangInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        keTangClassesBean = new ArrayList<>();
        class1 = new ArrayList<>();
        class2 = new ArrayList<>();
        class3 = new ArrayList<>();
        class4 = new ArrayList<>();
        // Fixed size tells each list its size does not depend on adapter content, and turning
        // nested scrolling off keeps these lists out of a parent's scrolling.
        recycler1.setHasFixedSize(true);
        recycler1.setNestedScrollingEnabled(false);
        recycler2.setHasFixedSize(true);
        recycler2.setNestedScrollingEnabled(false);
        recycler3.setHasFixedSize(true);
        recycler3.setNestedScrollingEnabled(false);
        recycler4.setHasFixedSize(true);
        recycler4.setNestedScrollingEnabled(false);
        setHorizontalLayout(recycler1);
        // Adds 7 pixels around every item; see SpacesItemDecoration.
        recycler1.addItemDecoration(new SpacesItemDecoration(7));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // Setting a layout manager replaces the one setHorizontalLayout installed, so the first
        // three lists show as vertical grids with two columns.
        recycler1.setLayoutManager(gridLayoutManager);


        setHorizontalLayout(recycler2);
        recycler2.addItemDecoration(new SpacesItemDecoration(7));
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 2);
        recycler2.setLayoutManager(gridLayoutManager2);

        setHorizontalLayout(recycler3);
        recycler3.addItemDecoration(new SpacesItemDecoration(7));
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(mContext, 2);
        recycler3.setLayoutManager(gridLayoutManager3);

        // Vertical scrolling is switched off, so this list never scrolls by its own gesture.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler4.setLayoutManager(linearLayoutManager);
        tv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a notice with non-blank content opens the popup; otherwise the tap does
                // nothing.
                if(keTangNoticeBean!=null&&!StringUtils.isBlank(keTangNoticeBean.getContent())){
                    // Clearing the field makes showCouponPopupWindowNegat build a new window
                    // holding this content and title, because it only constructs one while the
                    // field is null.
                    mPopupWindowNegat=null;
                    showCouponPopupWindowNegat(keTangNoticeBean.getContent(), keTangNoticeBean.getTitle(), tv_news);
                }
            }
        });
    }
    @Override
    public void click1(int position) {
        // The URL and mark reach the window only through its constructor, so clearing the field
        // gets a fresh window for each tap.
        mPopupWindow=null;
        showCouponPopupWindow(keTangClassesBean.get(position).getUrl(),keTangClassesBean.get(position).getMark(),recycler1);
    }
    @Override
    public void click2(int position) {
        mPopupWindow=null;
        showCouponPopupWindow(keTangClassesBean.get(position).getUrl(),keTangClassesBean.get(position).getMark(),recycler2);
    }
    @Override
    public void click3(int position) {
        mPopupWindow=null;
        showCouponPopupWindow(keTangClassesBean.get(position).getUrl(),keTangClassesBean.get(position).getMark(),recycler3);
    }
    @Override
    public void click4(int position) {
        mPopupWindow=null;
        showCouponPopupWindow(keTangClassesBean.get(position).getUrl(),keTangClassesBean.get(position).getMark(),recycler4);
    }

    private void setHorizontalLayout(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void getKeTangInfo() {
        // Retrofit runs the request off the main thread and delivers these callbacks on it, so the
        // views can be updated directly inside them.
        Call<BaseBean<KeTangBean>> call = APIClient.getInstance().getAPIService().getKeTangInfo();
        call.enqueue(new Callback<BaseBean<KeTangBean>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<KeTangBean>> call, @NonNull Response<BaseBean<KeTangBean>> response) {
                BaseBean<KeTangBean> baseBean = response.body();
                // Hiding first closes the dialog on every response, including the null-body path
                // below.
                hideWaitDialog();
                // Retrofit gives a null body for a non-2xx status; a toast reports it.
                if (baseBean == null) {
                    ToastUtils.showErrorMessage(KeTangActivity.this);
                    return;
                }
                // When isSuccess is false nothing is shown: there is no toast, the lists stay
                // empty and no adapters are set.
                if (baseBean.isSuccess()) {
                    KeTangBean keTangBean = baseBean.getData();
                    keTangNoticeBean=keTangBean.getNotice();
                    if(keTangNoticeBean==null){
                        tv_news.setText("暂无最新课堂消息");
                    }else {
                        // Falls back to the same placeholder text when the notice content is
                        // blank.
                        tv_news.setText(!StringUtils.isBlank(keTangBean.getNotice().getContent())?keTangBean.getNotice().getContent():"暂无最新课堂消息");
                    }
                    keTangClassesBean = keTangBean.getClasses();
                    // 按类型分到四个列表
                    for(int i=0;i<keTangClassesBean.size();i++){
                     // Types other than 0 to 3 go into no list and so are never shown, though they
                     // still take a slot in keTangClassesBean.
                     if(keTangClassesBean.get(i).getType()==0){
                         class1.add(keTangClassesBean.get(i).getPic());
                    }else if(keTangClassesBean.get(i).getType()==1){
                         class2.add(keTangClassesBean.get(i).getPic());
                     }else if(keTangClassesBean.get(i).getType()==2){
                         class3.add(keTangClassesBean.get(i).getPic());
                     }else if(keTangClassesBean.get(i).getType()==3) {
                         class4.add(keTangClassesBean.get(i).getPic());
                     }
                    }
                    keTang1Adapter = new KeTang1Adapter(mContext,class1,KeTangActivity.this);
                    recycler1.setAdapter(keTang1Adapter);
                    // Each later adapter gets the count of all earlier lists as an offset. With 3
                    // type-0, 2 type-1 and 4 type-2 lessons, adapters 2, 3 and 4 get 3, 5 and 9.
                    int initNum2=class1.size();
                    keTang2Adapter = new KeTang2Adapter(mContext,class2,KeTangActivity.this,initNum2);
                    recycler2.setAdapter(keTang2Adapter);
                    int initNum3=class1.size()+class2.size();
                    keTang3Adapter = new KeTang3Adapter(mContext,class3,KeTangActivity.this,initNum3);
                    recycler3.setAdapter(keTang3Adapter);
                    int initNum4=class1.size()+class2.size()+class3.size();
                    keTang4Adapter = new KeTang4Adapter(mContext,class4,KeTangActivity.this,initNum4);
                    recycler4.setAdapter(keTang4Adapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<KeTangBean>> call, @NonNull Throwable t) {
                hideWaitDialog();
                ToastUtils.showErrorMessage(KeTangActivity.this);
            }
        });
    }

    /**
     * Gives every item the same space in pixels on all four sides. Both branches set top to the
     * same value, so the first item gets no different treatment.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = space;
            }
        }

    }

    // 弹窗显示时屏蔽触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops the event, so nothing behind an open popup reacts. The popups are
        // non-focusable and ignore outside touches, so this check is what blocks the screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        }
        if (mPopupWindowNegat != null && mPopupWindowNegat.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the lesson window centred at the bottom of the screen, and the recycler view serves
     * only as the anchor passed to showAtLocation. onShow dims the whole activity window to half
     * opacity and onDismiss restores full opacity.
     */
    private void showCouponPopupWindow(String url, String mark, RecyclerView recyclerView) {
        if (mPopupWindow == null) {
            mPopupWindow = new KeTangWebWindow(this, new KeTangWebWindow.CouponCallback() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }

                @Override
                public void onShow() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
            }, url, mark);
        }
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    /**
     * Works like showCouponPopupWindow but for the notice, with the notice text view as the
     * anchor.
     */
    private void showCouponPopupWindowNegat(String content,String title, TextView textview) {
        if (mPopupWindowNegat == null) {
            mPopupWindowNegat = new NegativePopWin(this, new NegativePopWin.CouponCallback() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }

                @Override
                public void onShow() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
            }, content, title);
        }
        mPopupWindowNegat.setFocusable(false);
        mPopupWindowNegat.setOutsideTouchable(false);
        mPopupWindowNegat.showAtLocation(textview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
