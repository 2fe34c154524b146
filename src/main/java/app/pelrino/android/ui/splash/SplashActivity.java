/*
 * Makes the app's start wait for the READ_PHONE_STATE permission, then shows a splash screen that
 * hands off to MainActivity. onCreate calls permissions(). That call either sends a request, whose
 * answer comes back through onRequestPermissionsResult, or goes straight to showSplash() when the
 * permission is already held. showSplash picks its path from connectivity: online it waits for the
 * view model's finish event, and offline it waits one second. On both paths the activity finishes
 * itself and starts MainActivity.
 */
package app.pelrino.android.ui.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.activity.ComponentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.pelrino.android.MainActivity;
import app.pelrino.android.R;

public class SplashActivity extends ComponentActivity {

    /**
     * Request code 1, sent with the request and matched again in onRequestPermissionsResult.
     */
    public final int READ_PHONE_STATE = 1;
    private Bundle savedInstanceState = null;

    /**
     * Only a grant goes on to showSplash(). A denial closes the app, which asks again on its
     * next start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Any other request code matches no case and is ignored.
        switch (requestCode) {
            case READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSplash();
                    Log.v("ICTPermission","onRequestPermissionsResult True");
                } else {
                    Log.v("ICTPermission","onRequestPermissionsResult False");
                    finish();
                }
                return;
            }
        }
    }


    public void permissions() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Both branches send a request. Its answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},READ_PHONE_STATE);
                Log.v("ICTPermission","True...");
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},READ_PHONE_STATE);
                Log.v("ICTPermission","False...");
            }
            Log.v("ICTPermission","Out...");
        }

        // requestPermissions is asynchronous, so just after a request this check still fails and
        // the callback alone calls showSplash. When the permission was already held, the block
        // above is skipped and the splash shows at once.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            showSplash();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, which happens later in showSplash().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        this.savedInstanceState = savedInstanceState;
        permissions();
    }

    public void showSplash() {

        setContentView(R.layout.activity_splash);


        final TextView splashMsg = findViewById(R.id.splashMsg);
        ProgressBar progressBar = findViewById(R.id.progressBar1);
        // Tints the indeterminate spinner red. SRC_ATOP keeps the drawable's own alpha shape.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF2A2A, PorterDuff.Mode.SRC_ATOP);

        splashMsg.setText("Loading...");

        // Online, SplashViewModel syncs categories and posts; its finish event opens MainActivity.
        if(isInternetOn()) {
            splashMsg.setText("Network Connection Detected.");

            // The provider is scoped to this activity, and the factory hands the Application to
            // SplashViewModel.
            SplashViewModel viewModel = new ViewModelProvider(this, new SplashViewModel.Factory(getApplication())).get(SplashViewModel.class);
            viewModel.getEvent().observe(this, event -> {
                // Events are pairs. Only first "on" with second "finish" leaves the splash, and
                // any other pair is ignored.
                if (event.getFirst().equals("on") && event.getSecond().equals("finish")) {
                    // Finishing removes the splash from the back stack, so Back in MainActivity
                    // does not return here.
                    finish();
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
            });

        } else {
            splashMsg.setText("No Network Connection Detected.");
            // Offline, after one second it opens MainActivity directly. onTick is empty because the
            // interval equals the total.
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {}
                public void onFinish() {
                    splashMsg.setText("Starting App.");
                    finish();
                    Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(myIntent);
                }
            }.start();

        }
    }

    private boolean isInternetOn() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null. A connection still being set up counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
