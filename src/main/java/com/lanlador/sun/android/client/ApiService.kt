/*
 * Declares the remote calls as a Retrofit interface: each suspend method sends one form-encoded
 * POST to a path under PATH and returns the raw ResponseBody, leaving parsing to the caller.
 * Client.create builds the implementation. Every method takes the same kind of field map, which
 * Sign.getParams and Sign.emptyParams build from the fields jsonStr, accessId and signature. The
 * methods share no state and need no order of calls.
 */
package com.lanlador.sun.android.client

import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Because each method is suspend and returns ResponseBody directly, Retrofit throws HttpException
 * for a non-2xx reply instead of returning a body, and network failures reach the caller as
 * IOException.
 */
interface ApiService {

    /**
     * FieldMap only works together with FormUrlEncoded; Retrofit URL-encodes each map entry into
     * one name=value pair, so a map from Sign becomes three form fields.
     */
    @FormUrlEncoded
    @POST("${PATH}get_sms_code")
    suspend fun getCode(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}login")
    suspend fun login(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_user_info")
    suspend fun getUser(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}bind_dy_num")
    suspend fun bindDouyin(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}modify_mobile")
    suspend fun modifyMobile(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}home_banner")
    suspend fun getBanner(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}home_video_task")
    suspend fun homeTaskList(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}home_news_flash")
    suspend fun newsFlash(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}bi_trade_list")
    suspend fun baobiTradeList(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}trade_rec_list")
    suspend fun getBill(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_withdrawal_info")
    suspend fun cashConf(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_invitation_info")
    suspend fun inviteInfo(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_invitation_reward_info")
    suspend fun inviteRewardInfo(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_invitation_users")
    suspend fun inviteUserList(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_my_commit_task")
    suspend fun getMyReceiveTask(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_my_pub_task")
    suspend fun getMyPubTask(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}task_strategy")
    suspend fun getStrategy(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}get_pub_conf")
    suspend fun getPublishConf(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}pub_task")
    suspend fun publishTask(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}charge_back")
    suspend fun cancelOrder(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}sys_announcement")
    suspend fun getNotices(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}payment_process")
    suspend fun paymentProcess(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}commit_task")
    suspend fun commitTask(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}start_task")
    suspend fun startTask(@FieldMap params:Map<String,String>): ResponseBody


    /**
     * getMyTask posts to the same path as getMyPubTask, so for the same fields both get the same
     * reply.
     */
    @FormUrlEncoded
    @POST("${PATH}get_my_pub_task")
    suspend fun getMyTask(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}contact_service")
    suspend fun contactService(@FieldMap params:Map<String,String>): ResponseBody

    @FormUrlEncoded
    @POST("${PATH}FAQ")
    suspend fun getQuestion(@FieldMap params:Map<String,String>): ResponseBody



    /**
     * PATH must be a const val because annotation arguments must be compile-time constants. Its
     * leading slash makes Retrofit resolve every endpoint from the root of the base URL's host,
     * dropping any path the base URL carries.
     */
    companion object{
        const val PATH = "/api/"
    }
}
