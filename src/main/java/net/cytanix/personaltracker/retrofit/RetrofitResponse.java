/*
 * Callback interface that receives a request code together with the raw Retrofit response body.
 */
package net.cytanix.personaltracker.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RetrofitResponse {

       void onServiceResponse(int reqCode, Response<ResponseBody> response);
}
