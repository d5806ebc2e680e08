/*
 * Retrofit interface for a payment service, with every call sent as a form-encoded POST and
 * returning a Call that the caller must execute or enqueue. The pay-request and verify-payment
 * endpoints each have an overload that also sends an email field. verify-payment also carries
 * device and environment details with the pay code. trans-info looks up the last purchase for a
 * SKU and device, and support-info needs only the SKU. Endpoint paths are relative, so they
 * resolve against the base URL given to the Retrofit builder.
 */
package ir.sollevia.hamrahpay;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, so each field name must match the
 * server's parameter name exactly.
 */
public interface ApiInterface {

    //PAY
    @FormUrlEncoded
    @POST("pay-request")
    Call<PayRequest> PayRequest (@Field("sku") String sku, @Field("device_id") String deviceId);

    //PAY DETAIL
    @FormUrlEncoded
    @POST("pay-request")
    Call<PayRequest> PayRequest (@Field("sku") String sku, @Field("device_id") String deviceId, @Field("email") String email);

    //REQUEST VERIFY
    @FormUrlEncoded
    @POST("verify-payment")
    Call<Verification> VerifyRequest (@Field("sku") String sku, @Field("device_id") String deviceId, @Field("pay_code") String payCode, @Field("verification_type") String verificationType, @Field("android_version_num") String androidVersionNum, @Field("android_version_name") String androidVersionName, @Field("app_version") String appVersion, @Field("operator_name") String operatorName, @Field("network_type_name") String networkTypeName, @Field("device_manufacturer") String deviceManufacturer);

    //REQUEST VERIFY DETAIL
    @FormUrlEncoded
    @POST("verify-payment")
    Call<Verification> VerifyRequest (@Field("sku") String sku, @Field("device_id") String deviceId, @Field("pay_code") String payCode, @Field("email") String email, @Field("verification_type") String verificationType, @Field("android_version_num") String androidVersionNum, @Field("android_version_name") String androidVersionName, @Field("app_version") String appVersion, @Field("operator_name") String operatorName, @Field("network_type_name") String networkTypeName, @Field("device_manufacturer") String deviceManufacturer);

    //GET LAST PURCHASE
    @FormUrlEncoded
    @POST("trans-info")
    Call<LastPurchase> getLastPurchase (@Field("sku") String sku, @Field("device_id") String deviceId);

    //GET SUPPORT INFO
    @FormUrlEncoded
    @POST("support-info")
    Call<SupportInfo> getSupportInfo (@Field("sku") String sku);
}
