/*
 * Each instance makes a single asynchronous call: the constructor fixes the context, callback,
 * request code and relative URL, and callService builds a Retrofit whose base comes from baseUrl,
 * then enqueues the GET. Results are posted to the main looper, so the optional progress dialog
 * can be dismissed and the callback can touch views. A failed call reaches only a toast, never the
 * callback, and every instance shares one OkHttpClient.
 */
package net.cytanix.personaltracker.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Sends one GET request to the tracker server and hands the reply to the caller's
 * onServiceResponse on the main thread, with the request code it was made with. The base URL
 * comes from Constant by request code; the system property "tracker.server" (for example
 * http://127.0.0.1:8080) replaces its scheme, host and port.
 */
public class Retrofit2 {
    public static final String SERVER_PROPERTY = "tracker.server";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    interface Service {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    private final Context context;
    private final RetrofitResponse callback;
    private final int reqCode;
    private final String url;

    public Retrofit2(Context context, RetrofitResponse callback, int reqCode, String url) {
        this.context = context;
        this.callback = callback;
        this.reqCode = reqCode;
        this.url = url;
    }

    /**
     * Only scheme, host and port are taken from the property; the base's path is kept, so requests
     * still land under the same API path on the other server.
     */
    static String baseUrl(int reqCode) {
        String base = reqCode == Constant.REQ_LOGIN ? Constant.BASE_URL_LOGIN
                : reqCode == Constant.REQ_ROUTE || reqCode == Constant.REQ_ROUTE_NEW ? Constant.BASE_URL_ROUTE
                : Constant.BASE_URL;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return base;
        }
        // HttpUrl.get throws IllegalArgumentException when the property is not a well-formed http
        // or https URL, and the call then never starts.
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(base).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public void callService(boolean showProgress) {
        final ProgressDialog dialog = showProgress ? ProgressDialog.show(context, null, "Please wait...") : null;
        Handler main = new Handler(Looper.getMainLooper());
        // Posting callbacks through the main-thread Handler is what makes dismissing the dialog
        // and updating views from onResponse legal; a new Retrofit is built per call, while the
        // HTTP client is reused.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl(reqCode)).client(CLIENT).callbackExecutor(main::post).build();
        retrofit.create(Service.class).get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Every HTTP response, error statuses such as 500 included, comes here, so the
                // callback has to check the status itself.
                callback.onServiceResponse(reqCode, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Network and connection failures end here without calling the callback, so a
                // screen waiting on this reply keeps whatever data it already had.
                Toast.makeText(context, "Server not reachable. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
