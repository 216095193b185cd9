/*
 * Declares each server endpoint as a Retrofit method. APIClient turns this interface into the
 * object every screen calls, and each call is queued with enqueue so its Callback runs on the main
 * thread. Almost all methods are form POSTs whose @Field strings become the body's keys: a Java
 * parameter may be renamed, but the string in @Field may not. The two upload methods are multipart
 * and send the token in the query string. upLoadPhoto's part name contains quote marks, so the
 * part's Content-Disposition header carries filename head.jpg as well as the name file.
 */
package com.garderio.repairmerchant.api;

import com.garderio.repairmerchant.account.AccountInfo;
import com.garderio.repairmerchant.account.UserInfo;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.AllTotal;
import com.garderio.repairmerchant.bean.AllType;
import com.garderio.repairmerchant.bean.Balance;
import com.garderio.repairmerchant.bean.CityAreaBean;
import com.garderio.repairmerchant.bean.CityBean;
import com.garderio.repairmerchant.bean.ExchangeRecord;
import com.garderio.repairmerchant.bean.FilterInfo;
import com.garderio.repairmerchant.bean.HelpMsgListBean;
import com.garderio.repairmerchant.bean.HomeData;
import com.garderio.repairmerchant.bean.JiangLiInfo;
import com.garderio.repairmerchant.bean.KeTangBean;
import com.garderio.repairmerchant.bean.MainInfoBean;
import com.garderio.repairmerchant.bean.MainMoreInfo;
import com.garderio.repairmerchant.bean.MerchantLoc;
import com.garderio.repairmerchant.bean.MessageInfo;
import com.garderio.repairmerchant.bean.MoneyInfo;
import com.garderio.repairmerchant.bean.OrderInfo;
import com.garderio.repairmerchant.bean.OrderReceive;
import com.garderio.repairmerchant.bean.RecommendInfo;
import com.garderio.repairmerchant.bean.TotalInfo;
import com.garderio.repairmerchant.bean.UserBalance;
import com.garderio.repairmerchant.bean.UserOrder;
import com.garderio.repairmerchant.bean.VersionInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The calls the app makes to its server. Every answer is a BaseBean; a null @Field is left out.
 */
public interface APIService {

    // ---- start ----

    @FormUrlEncoded
    @POST("app/version")
    Call<BaseBean<VersionInfo>> getVersionInfo(@Field("app_type") int appType);

    // ---- sign-in ----

    /**
     * data: the AES payload "{phone:...,login_type:1,mark:1}" (AesUtil with APIClient.PASS).
     */
    @FormUrlEncoded
    @POST("user/captchaLogin")
    Call<BaseBean<String>> getCaptchaLogin(@Field("data") String data);

    /**
     * Takes the same single data field as getCaptchaLogin, posted to user/captcha; the answer's
     * data is a plain string.
     */
    @FormUrlEncoded
    @POST("user/captcha")
    Call<BaseBean<String>> getCaptcha(@Field("data") String data);

    /**
     * All ten values are strings, so numeric-looking ones such as login_type are sent exactly as
     * the caller formats them, and a null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("user/loginAndroid")
    Call<BaseBean<UserInfo>> userLoginAndroid(@Field("phone") String phone,
                                              @Field("login_type") String loginType,
                                              @Field("code") String code,
                                              @Field("imei") String imei,
                                              @Field("app_version") String appVersion,
                                              @Field("phone_brand") String phoneBrand,
                                              @Field("push_mark") String pushMark,
                                              @Field("phone_model") String phoneModel,
                                              @Field("user_type") String userType,
                                              @Field("device_type") String deviceType);

    /**
     * Registration sends the phone, captcha and password together with the business scope, real
     * name, card id and the province, city and area codes.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<BaseBean<String>> userRegister(@Field("phone") String phone,
                                        @Field("captcha") String captcha,
                                        @Field("pwd") String pwd,
                                        @Field("business_scope") String businessScope,
                                        @Field("real_name") String realName,
                                        @Field("card_id") String cardId,
                                        @Field("province_code") String provinceCode,
                                        @Field("city_code") String cityCode,
                                        @Field("area_code") String areaCode);

    /**
     * Resets the password for a phone when given a captcha; the answer's data is a string.
     */
    @FormUrlEncoded
    @POST("user/retrieve")
    Call<BaseBean<String>> userRetrieve(@Field("phone") String phone,
                                        @Field("captcha") String captcha,
                                        @Field("pwd") String pwd);

    /**
     * Has no form annotation because it sends no fields; the POST goes out with an empty body.
     */
    @POST("region/cities")
    Call<BaseBean<List<CityBean>>> getCityList();

    /**
     * Takes one city code and returns that city's areas; getProvinceCode below takes the same city
     * code.
     */
    @FormUrlEncoded
    @POST("region/areas")
    Call<BaseBean<List<CityAreaBean>>> getAreaList(@Field("city_code") String cityCode);

    /**
     * The province code comes back as the message.
     */
    @FormUrlEncoded
    @POST("region/provinceCode")
    Call<BaseBean<String>> getProvinceCode(@Field("city_code") String cityCode);

    /**
     * Types are filtered by province and city code, both sent as strings.
     */
    @FormUrlEncoded
    @POST("type/all")
    Call<BaseBean<List<AllType>>> getAllType(@Field("province_code") String provinceCode,
                                             @Field("city_code") String cityCode);

    // ---- dashboard, messages, help, rewards, classroom ----

    @FormUrlEncoded
    @POST("main/info")
    Call<BaseBean<MainInfoBean>> getMainInfo(@Field("token") String token, @Field("user_id") int userId);

    /**
     * type is a string filter and pagenum the page index; user_id is an int here, unlike in the
     * order calls below.
     */
    @FormUrlEncoded
    @POST("message/list")
    Call<BaseBean<List<MessageInfo>>> getMessageList(@Field("token") String token,
                                                     @Field("user_id") int userId,
                                                     @Field("type") String type,
                                                     @Field("pagenum") int pagenum);

    /**
     * Paged by pagenum alone; no filter field is sent.
     */
    @FormUrlEncoded
    @POST("help/list")
    Call<BaseBean<List<HelpMsgListBean>>> getHelpMsgList(@Field("token") String token,
                                                         @Field("user_id") int userId,
                                                         @Field("pagenum") int pagenum);

    /**
     * Sends the address and message text with the usual token and int user id.
     */
    @FormUrlEncoded
    @POST("help/submit")
    Call<BaseBean<String>> submitHelpInfo(@Field("token") String token,
                                          @Field("user_id") int userId,
                                          @Field("help_addr") String helpAddr,
                                          @Field("msg") String msg);

    /**
     * Unlike the other list calls, no user id is sent; the token, an int type and the page index
     * are the only fields.
     */
    @FormUrlEncoded
    @POST("reward/list")
    Call<BaseBean<List<JiangLiInfo>>> getJiangLiMsg(@Field("token") String token,
                                                    @Field("type") int type,
                                                    @Field("pagenum") int pagenum);

    /**
     * Takes no token and no fields at all.
     */
    @POST("classroom/info")
    Call<BaseBean<KeTangBean>> getKeTangInfo();

    // ---- profile ----

    @FormUrlEncoded
    @POST("user/info")
    Call<BaseBean<AccountInfo>> getUserInfo(@Field("token") String token, @Field("user_id") int userId);

    /**
     * Uses the same token and int user id pair as user/info, but returns MainMoreInfo.
     */
    @FormUrlEncoded
    @POST("user/more")
    Call<BaseBean<MainMoreInfo>> getMainMore(@Field("token") String token, @Field("user_id") int userId);

    /**
     * Because null fields are left out of the form, a caller can send only the fields it changes
     * by passing null for the rest.
     */
    @FormUrlEncoded
    @POST("user/modify")
    Call<BaseBean<String>> modifyUserInfo(@Field("token") String token,
                                          @Field("user_id") int userId,
                                          @Field("phone") String phone,
                                          @Field("pwd") String pwd,
                                          @Field("nick_name") String nickName,
                                          @Field("real_name") String realName,
                                          @Field("head") String head);

    /**
     * Changes user_type and business_scope together for the given user.
     */
    @FormUrlEncoded
    @POST("user/modifyServiceType")
    Call<BaseBean<String>> modifyServiceType(@Field("token") String token,
                                             @Field("user_id") int userId,
                                             @Field("user_type") String userType,
                                             @Field("business_scope") String businessScope);

    /**
     * Uploads one picture (the part "file"); the answer's data is its path on the server.
     */
    @Multipart
    @POST("upload/photo")
    Call<BaseBean<String>> upLoadPhoto(@Query("token") String token,
                                       @Part("file\"; filename=\"head.jpg") RequestBody file);

    /**
     * Log-out identifies the account by token and phone, not by user id.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Call<BaseBean<String>> userLoginout(@Field("token") String token, @Field("phone") String phone);

    /**
     * Returns a single RecommendInfo for the token and int user id.
     */
    @FormUrlEncoded
    @POST("user/recommend")
    Call<BaseBean<RecommendInfo>> getRecommendInfo(@Field("token") String token, @Field("user_id") int userId);

    /**
     * Binding needs a captcha for the phone, plus user_type and the ali_number to bind.
     */
    @FormUrlEncoded
    @POST("user/bindAli")
    Call<BaseBean<String>> bindAliNumber(@Field("token") String token,
                                         @Field("phone") String phone,
                                         @Field("captcha") String captcha,
                                         @Field("user_type") String userType,
                                         @Field("ali_number") String aliNumber);

    // ---- orders and charge sheet ----

    @FormUrlEncoded
    @POST("order/receive")
    Call<BaseBean<List<OrderReceive>>> getOrderReceive(@Field("token") String token,
                                                       @Field("user_id") String userId,
                                                       @Field("pagenum") int pagenum);

    /**
     * user_id is a String here, as in order/receive and order/list, so an int id must be converted
     * before the call.
     */
    @FormUrlEncoded
    @POST("order/info")
    Call<BaseBean<OrderInfo>> getUserOrderInfo(@Field("token") String token,
                                               @Field("order_no") String orderNo,
                                               @Field("user_id") String userId,
                                               @Field("user_type") String userType);

    /**
     * Taking an order sends user_id as an int, unlike order/info just above.
     */
    @FormUrlEncoded
    @POST("order/take")
    Call<BaseBean<String>> merchantOrder(@Field("token") String token,
                                         @Field("user_id") int userId,
                                         @Field("order_no") String orderNo);

    /**
     * UserOrderActivity calls this with user_type "1", order_state "1" or empty, and an empty
     * keyword, and its callback treats fewer than 10 orders as the last page. The answer is a
     * single UserOrder whose getOrders holds the page, not a list like the other paged calls.
     */
    @FormUrlEncoded
    @POST("order/list")
    Call<BaseBean<UserOrder>> getOrderList(@Field("token") String token,
                                           @Field("user_id") String userId,
                                           @Field("user_type") String userType,
                                           @Field("order_state") String orderState,
                                           @Field("pagenum") int pagenum,
                                           @Field("keyword") String keyword);

    /**
     * Completes an order.
     */
    @FormUrlEncoded
    @POST("order/confirm")
    Call<BaseBean<String>> confirmOrder(@Field("token") String token,
                                        @Field("user_id") int userId,
                                        @Field("order_no") String orderNo,
                                        @Field("user_type") String userType);

    /**
     * Submits the charge sheet (new, or isUpdate for an edit); pics is the comma-joined list of
     * uploaded picture paths. With all sheet fields empty it completes the order.
     */
    @FormUrlEncoded
    @POST("order/confirmSheet")
    Call<BaseBean<String>> confirmOrder(@Field("token") String token,
                                        @Field("user_id") int userId,
                                        @Field("order_no") String orderNo,
                                        @Field("user_type") String userType,
                                        @Field("time_price") String timePrice,
                                        @Field("material_price") String materialPrice,
                                        @Field("desc") String desc,
                                        @Field("pics") String pics,
                                        @Field("is_update") String isUpdate);

    /**
     * Deleting takes the same four fields as the four-argument confirmOrder. That overload and the
     * nine-argument one share a name, so the argument count alone decides whether order/confirm or
     * order/confirmSheet is posted.
     */
    @FormUrlEncoded
    @POST("order/delete")
    Call<BaseBean<String>> deleteOrder(@Field("token") String token,
                                       @Field("user_id") int userId,
                                       @Field("order_no") String orderNo,
                                       @Field("user_type") String userType);

    /**
     * star is an int and content is the text. user_id comes after order_no in this signature; only
     * the form keys, not the parameter order, reach the server.
     */
    @FormUrlEncoded
    @POST("order/evaluate")
    Call<BaseBean<String>> userEvaluate(@Field("token") String token,
                                        @Field("order_no") String orderNo,
                                        @Field("user_id") int userId,
                                        @Field("content") String content,
                                        @Field("star") int star);

    /**
     * Uploads pictures (parts named "file"); the answer's data is their paths on the server.
     */
    @Multipart
    @POST("upload/photos")
    Call<BaseBean<List<String>>> upLoadPhotoMore(@Query("token") String token,
                                                 @Part List<MultipartBody.Part> parts);

    /**
     * lat and lng are sent as strings, so their precision is whatever the caller's formatting
     * gives.
     */
    @FormUrlEncoded
    @POST("order/merchantLoc")
    Call<BaseBean<List<MerchantLoc>>> getMerchantLoc(@Field("token") String token,
                                                     @Field("user_id") int userId,
                                                     @Field("lat") String lat,
                                                     @Field("lng") String lng);

    /**
     * Returns HomeData, the type whose nested HomeBanner HomePagerAdapter displays, chosen by
     * province and city code.
     */
    @FormUrlEncoded
    @POST("home/data")
    Call<BaseBean<HomeData>> getHomeData(@Field("token") String token,
                                         @Field("province_code") String provinceCode,
                                         @Field("city_code") String cityCode);

    // ---- money ----

    @FormUrlEncoded
    @POST("money/balanceMonths")
    Call<BaseBean<List<Balance>>> getBalanceMonthList(@Field("token") String token,
                                                      @Field("user_id") int userId,
                                                      @Field("pagenum") int pagenum);

    /**
     * Paged withdrawal records, fetched by UserBalanceActivity's getPage with the page index it is
     * given.
     */
    @FormUrlEncoded
    @POST("money/withdrawals")
    Call<BaseBean<List<UserBalance>>> getUserBalanceList(@Field("token") String token,
                                                         @Field("user_id") int userId,
                                                         @Field("pagenum") int pagenum);

    /**
     * Takes only the token and user id and returns a single FilterInfo rather than a list.
     */
    @FormUrlEncoded
    @POST("money/filter")
    Call<BaseBean<FilterInfo>> filterBalance(@Field("token") String token, @Field("user_id") int userId);

    /**
     * money and withdraw_money are both strings, so amounts reach the server exactly as the caller
     * formats them.
     */
    @FormUrlEncoded
    @POST("money/withdraw")
    Call<BaseBean<String>> userWithdraw(@Field("token") String token,
                                        @Field("user_id") int userId,
                                        @Field("money") String money,
                                        @Field("withdraw_money") String withdrawMoney);

    // ---- points ----

    @FormUrlEncoded
    @POST("points/coupons")
    Call<BaseBean<MoneyInfo>> getMoneyInfo(@Field("token") String token, @Field("user_type") String userType);

    /**
     * Exchanges number coupons of the ticket tic_id; all three numeric fields are ints.
     */
    @FormUrlEncoded
    @POST("points/exchange")
    Call<BaseBean<String>> exchangeCoupon(@Field("token") String token,
                                          @Field("user_id") int userId,
                                          @Field("tic_id") int ticId,
                                          @Field("user_type") String userType,
                                          @Field("number") int number);

    /**
     * pagenum comes before user_type in this signature; only the form keys matter to the server.
     */
    @FormUrlEncoded
    @POST("points/exchangeRecords")
    Call<BaseBean<List<ExchangeRecord>>> getExchangeRecord(@Field("token") String token,
                                                           @Field("user_id") int userId,
                                                           @Field("pagenum") int pagenum,
                                                           @Field("user_type") String userType);

    /**
     * Not paged: returns the whole list for the user and user_type in one answer.
     */
    @FormUrlEncoded
    @POST("points/myCoupons")
    Call<BaseBean<List<TotalInfo>>> getUserTotal(@Field("token") String token,
                                                 @Field("user_id") int userId,
                                                 @Field("user_type") String userType);

    /**
     * Paged like the other lists, but sends no user_type field.
     */
    @FormUrlEncoded
    @POST("points/details")
    Call<BaseBean<List<AllTotal>>> getAllTotalList(@Field("token") String token,
                                                   @Field("user_id") int userId,
                                                   @Field("pagenum") int pagenum);
}
