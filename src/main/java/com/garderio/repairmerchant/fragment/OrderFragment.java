/*
 * Shows a pull-to-refresh, paged list of this merchant's orders, filtered by an order state
 * derived from the type given to newInstance. mPagenum keeps the last loaded page for each state.
 * initData sets up the mapping, the adapter and two dialogs that make the activity window half
 * transparent while shown. Resuming, pulling to refresh and notifyUi all reset the page to 0 and
 * reload with isRefresh set, so getOrderList replaces the adapter contents; onLoadMore requests
 * the next page and its response is appended. A page of ten or more orders keeps load-more
 * enabled, and a shorter page ends it.
 */
package com.garderio.repairmerchant.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.OrderDetailActivity;
import com.garderio.repairmerchant.adapter.UserOrdersAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.base.BaseOrderFragment;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.UserOrder;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;
import com.garderio.repairmerchant.view.dialog.OrderDialog;
import com.garderio.repairmerchant.view.dialog.OrderSingeDialog;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderFragment extends BaseOrderFragment implements BaseRecyclerAdapter.onItemClickListener,
        RecyclerRefreshLayout.SuperRefreshLayoutListener{



    /**
     * Read from the "order_type" argument in initBundle, defaulting to ALL_ORDER; also handed to
     * the adapter.
     */
    private int mOrderType;
    /**
     * Types 1, 2 and 3 map to order_state "1", "2" and "3"; any other value maps to an empty state.
     */
    public static final int ALL_ORDER = 0;
    public static final int WAIT_ORDER = 1;
    public static final int ALREADY_ORDER = 2;
    private UserOrdersAdapter orderAdapter;
    private static final String TAG = OrderFragment.class.getSimpleName();
    /**
     * Last loaded page per state. The keys are "1", "2" and "3", and "first" when order_state is empty.
     */
    private HashMap<String,Integer> mPagenum = new HashMap<>();
    /**
     * True while a reload from page 0 is in flight, so getOrderList replaces the list instead of
     * appending. Every response and every failure sets it back to false.
     */
    private boolean isRefresh = true;
    /**
     * Overwritten in initData and notifyUi; the empty string is sent for any type other than 1, 2
     * or 3.
     */
    private String order_state = "0";
        /**
         * The type travels in the arguments bundle, so it is restored with the fragment and read
         * back in initBundle.
         */
        public static OrderFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt("order_type", orderType);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Looked up in initWidget; notifyUi checks it for null to tell whether the views exist yet.
     */
    RecyclerRefreshLayout mOrderRefresh;
    RecyclerView mOrderRecycler;

    /**
     * Holds only the orders from the latest response; the adapter keeps the accumulated list.
     */
    private List<UserOrder.OrderInfo> orderInfoList;

    private String userToken;
    private int userId;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mOrderType = bundle.getInt("order_type", ALL_ORDER);
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mOrderRefresh = root.findViewById(R.id.order_refresh);
        mOrderRecycler = root.findViewById(R.id.refresh_recycler);
    }

    //根据订单类型刷新列表
    public void notifyUi(int orderType) {
        // Switches the filter and reloads from page 0. For example, notifyUi(2) sets order_state
        // to "2", resets that key to 0 and requests page 0 with state "2".
        Log.d(TAG,orderType+"");
        if(orderType ==1){
            order_state ="1";
            mPagenum.put(order_state,0);
        }else if(orderType ==2){
            order_state = "2";
            mPagenum.put(order_state,0);
        }else if(orderType ==3){
            order_state = "3";
            mPagenum.put(order_state,0);
        }else {
            order_state = "";
            mPagenum.put("first",0);
        }
        // Before initWidget has run there is no refresh view, so only the new state and page are
        // recorded.
        if (mOrderRefresh == null) {
            return;
        }
        mOrderRefresh.setRefreshing(true);
        isRefresh = true;
        orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        // The page key is "first" when order_state is empty, matching the key getOrderList
        // advances.
        String mkey = TextUtils.isEmpty(order_state)?"first":order_state;
        mPagenum.put(mkey,0);
        getOrderList(userToken,userId,TextUtils.isEmpty(order_state)?mPagenum.get("first"):mPagenum.get(order_state));
    }

    @Override
    protected void initData() {
        super.initData();
        // Same type-to-state mapping as notifyUi, driven here by the fragment argument.
        if(mOrderType ==1){
            order_state ="1";
            mPagenum.put(order_state,0);
        }else if(mOrderType ==2){
            order_state = "2";
            mPagenum.put(order_state,0);
        }else if(mOrderType ==3){
            order_state = "3";
            mPagenum.put(order_state,0);
        }else {
            order_state = "";
            mPagenum.put("first",0);
        }
        //设置颜色
        mOrderRefresh.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2,
                R.color.swipe_color3, R.color.swipe_color4);
        //设置监听
        mOrderRefresh.setSuperRefreshLayoutListener(this);

        //服务接单dialog
        OrderSingeDialog orderSingeDialog = new OrderSingeDialog(getActivity());
        // While either dialog is showing, the activity window is drawn at half opacity; dismissing
        // it restores full opacity.
        orderSingeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

            }
        });
        orderSingeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        //分布师傅dialog
        OrderDialog orderDialog = new OrderDialog(getActivity());
        orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

            }
        });
        orderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        //设置布局展示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mOrderRecycler.setLayoutManager(linearLayoutManager);
        // The adapter is handed both dialogs along with the order type.
        orderAdapter = new UserOrdersAdapter(getActivity(),orderDialog,orderSingeDialog,mOrderType);
        mOrderRecycler.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this);
        // Read once here; the defaults are an empty token and id -1.
        userToken = AccountHelper.getToken(getActivity(),"");
        userId = AccountHelper.getUserId(getActivity(),-1);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0, so coming back from the detail screen shows fresh
        // data.
        isRefresh = true;
        orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        String mkey = TextUtils.isEmpty(order_state)?"first":order_state;
        mPagenum.put(mkey,0);
        getOrderList(userToken,userId,TextUtils.isEmpty(order_state)?mPagenum.get("first"):mPagenum.get(order_state));
    }
    /**
     * 获取订单列表的数据
     * @param userToken 用户标识
     * @param userId 用户id
     * @param pageNum 页码
     */
    private void getOrderList(String userToken, int userId,int pageNum) {
        // Requests the given page for the current order_state; the "1" and the trailing empty
        // string are the same on every call.
        APIClient.getInstance().getAPIService().getOrderList(userToken,String.valueOf(userId),"1",order_state,pageNum,"")
                .enqueue(new Callback<BaseBean<UserOrder>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<UserOrder>> call, @NonNull Response<BaseBean<UserOrder>> response) {
                        BaseBean<UserOrder> orderBean = response.body();
                        // On a null body or failed bean, an error toast is shown and the indicator
                        // stops, without touching the list or the page counter.
                        if(orderBean == null || !orderBean.isSuccess()){
                            ToastUtils.showErrorMessage(getActivity());
                            mOrderRefresh.onComplete();
                            isRefresh = false;
                            return;
                        }
                        if(orderInfoList !=null){
                            orderInfoList.clear();
                        }
                        // Success is expected to carry non-null data. A null orders list passes
                        // the size checks below as a short page.
                        orderInfoList = orderBean.getData().getOrders();
                        //每次刷新清空数据
                        if (isRefresh) {
                            orderAdapter.clear();
                            orderAdapter.addAll(orderInfoList);
                            // Ten orders count as a full page: ten or more enable load-more, fewer
                            // end it. A refresh does not advance the counter, so the first
                            // load-more asks for page 0 + 1 = 1.
                            if (orderInfoList != null && orderInfoList.size() >= 10) {
                                mOrderRefresh.setCanLoadMore(true);
                            } else {
                                orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                                mOrderRefresh.setCanLoadMore(false);
                            }
                        } else {
                            //添加一页的数据
                            orderAdapter.addAll(orderInfoList);
                            // After a full page is appended, the counter advances. For example, it
                            // goes from 0 to 1 when page 1 arrives, so the next load-more requests
                            // page 2. A short page shows the no-more footer, stops further loads
                            // and leaves the counter unchanged.
                            if (orderInfoList != null && orderInfoList.size() >= 10) {
                                if(TextUtils.isEmpty(order_state)){
                                    mPagenum.put("first",mPagenum.get("first")+1);
                                }else {
                                    mPagenum.put(order_state,mPagenum.get(order_state)+1);
                                }
                            } else {
                                orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                                mOrderRefresh.setCanLoadMore(false);
                            }
                        }
                        // Both branches end the refresh or load indicator and clear isRefresh.
                        mOrderRefresh.onComplete();
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<UserOrder>> call, @NonNull Throwable t) {
                        // On a network failure only the indicator and the flag are reset; the list
                        // and the counter stay as they were.
                        Log.d(TAG,t.toString());
                        mOrderRefresh.onComplete();
                        isRefresh = false;
                    }
                });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * 跳转到订单详情界面
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(int position, long id) {
        // The extras are read from the adapter item at the clicked position, so they match the row
        // that was tapped.
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        //订单号
        intent.putExtra("order_number", orderAdapter.getItem(position).getOrder_no());
        //订单分类
        intent.putExtra("order_type_name",orderAdapter.getItem(position).getType_name());
        //订单类型
        intent.putExtra("category",orderAdapter.getItem(position).getCategory());
        startActivity(intent);


    }

    @Override
    public void onRefreshing() {
        // Same page-0 reload as onResume and notifyUi.
        isRefresh = true;
        orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        String mkey = TextUtils.isEmpty(order_state)?"first":order_state;
        mPagenum.put(mkey,0);
        getOrderList(userToken,userId,TextUtils.isEmpty(order_state)?mPagenum.get("first"):mPagenum.get(order_state));
    }

    @Override
    public void onLoadMore() {
        // While a refresh is still in flight the footer stays hidden instead of showing a loading
        // state. The request for the stored page plus one is sent either way.
        orderAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE : BaseLoadRecyclerAdapter.STATE_LOADING, true);
        getOrderList(userToken,
                userId, TextUtils.isEmpty(order_state)?mPagenum.get("first")+1:mPagenum.get(order_state)+1);
    }
}
