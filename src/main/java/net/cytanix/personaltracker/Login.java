/*
 * Signs a user in. The login button checks that both fields are filled, hashes the password and
 * sends it with the user name to the BlackBoxLoginnew service through Retrofit2. The reply comes
 * to onServiceResponse. It stores the returned CustId under "custId", then either opens Dashboard
 * and closes this screen or shows an alert. Back presses are ignored, so back cannot close this
 * screen.
 */
package net.cytanix.personaltracker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Login extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {
    private TextView tv_title;
    private EditText etUsername,etPassword;
    private ImageView ivHome,ivCharging;
    private Button btLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initviews();
    }

    private void initviews() {
        tv_title=findViewById(R.id.tv_title);
        ivHome= findViewById(R.id.ivHome);
        ivCharging =findViewById(R.id.ivCharging);
        ivCharging.setVisibility(View.GONE);
        ivHome.setVisibility(View.GONE);
        tv_title.setText("Login");
        etUsername=findViewById(R.id.etUsername);
        etPassword=findViewById(R.id.etPassword);
        btLogin=findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);

    }

    /**
     * Hashes the UTF-8 bytes of the password with SHA-1 and returns the 20-byte digest as 40
     * uppercase hex characters through HexCoder.
     */
    public static String encrptPassword(String password){
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] sha1 = md.digest(password.getBytes("UTF-8"));
            return HexCoder.toHex(sha1);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return password;
    }

    @Override
    public void onBackPressed() {
        // Ignoring back keeps the user on the login screen.
        return;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                // No request is sent unless validation passes, and validation shows an alert for
                // the first empty field.
                if (validation()){
                    loginService();
                }

                break;
        }
    }
    /**
     * The user name is checked before the password, so with both empty only the user name alert
     * appears. Text made only of spaces counts as filled.
     */
    private boolean validation() {
        boolean ret = false;
        if (etUsername.getText().toString().equals("")) {
            Constant.alertDialog(Login.this, getResources().getString(R.string.enter_username));

        } else if (etPassword.getText().toString().equals("")) {
            Constant.alertDialog(Login.this,getResources().getString(R.string.enetr_password));

        } else {
            ret = true;
        }
        return ret;
    }


    private void loginService() {

        String encrptedPassword=encrptPassword(etPassword.getText().toString());
        // The user name is URI-encoded so characters such as & or spaces do not break the query.
        // The hex hash needs no encoding.
        new Retrofit2(Login.this, Login.this, Constant.REQ_LOGIN,
                "appapi/BlackBoxLoginnew?userID="+Uri.encode(etUsername.getText().toString())+"&password="+encrptedPassword+"&deviceType=Android&DeviceId=YOUR_DEVICE_ID&token=YOUR_PUSH_TOKEN").callService(true);
    }

    @Override
    public void onServiceResponse(int api_code, Response<ResponseBody> response) {

        if (api_code == Constant.REQ_LOGIN) {
            if (response.isSuccessful()) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // CustId is saved under "custId" whatever its value, and LiveStatus reads this
                    // key to build its requests.
                    PreferenceFile.getInstance().saveData(Login.this, "custId", jsonObject.getString("CustId"));
                    // A CustId equal to the text null, in any letter case, is treated as rejected
                    // credentials.
                    if (jsonObject.getString("CustId").equalsIgnoreCase("null")){
                        Constant.alertDialog(Login.this,"Please check your Username and Password.");
                    }else {
                        Toast.makeText(Login.this, "Login Successful", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(Login.this, Dashboard.class));
                        // finish removes the login screen, so pressing back in Dashboard does not
                        // return here.
                        finish();
                    }

                } catch (JSONException e) {
                    // A body that is not a JSON object, or one without CustId, ends here and shows
                    // the failure alert. An IOException while reading the body is only logged.
                    e.printStackTrace();
                    Constant.alertDialog(Login.this,"Login Failed!");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {

                // A non-2xx reply shows the same failure alert.
                Constant.alertDialog(Login.this,"Login Failed!");

            }
        }
    }
}
