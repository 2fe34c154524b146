package in.galtebex.pelrino;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the splash only once READ_PHONE_STATE is granted.
 */
public class SplashActivity extends Activity {

    public final int READ_PHONE_STATE = 1;
    private Bundle savedInstanceState = null;

    /**
     * Only a grant goes on to splashActivity(). A denial sets no content.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    splashActivity();
                    Log.v("ICTPermission","onRequestPermissionsResult True");
                } else {
                    Log.v("ICTPermission","onRequestPermissionsResult False");
                }
                return;
            }
        }
    }


    public void permissions() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Only the second branch sends a request. Its answer arrives in
            // onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)) {
                Log.v("ICTPermission","True...");
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},READ_PHONE_STATE);
                Log.v("ICTPermission","False...");
            }
            Log.v("ICTPermission","Out...");
        }

        // This covers the case where permission was already granted. A request sent just above is
        // still pending here, so the splash starts from the result callback instead.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            splashActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, which happens later in splashActivity().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        this.savedInstanceState = savedInstanceState;
        permissions();
    }

    public void splashActivity() {

        setContentView(R.layout.activity_splash);


        final TextView splashMsg = (TextView) findViewById(R.id.splashMsg);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF2A2A, PorterDuff.Mode.SRC_ATOP);

        final String uniqueId = Helper.getUniqueId(this.getApplicationContext());

        splashMsg.setText("Loading...");

        // Helper.target is reassigned only for launches not marked with type "push".
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("type") != null && getIntent().getExtras().getString("type").equals("push")) {

        } else {
            Helper.target = new Intent(this, MainActivity.class);
        }

        // This branch starts no activity itself.
        if(Helper.isInternetOn(this.getApplicationContext())) {
            Log.v("ICT", "Delta: " + Helper.getDelta(this.getApplicationContext(), "news").getTimestamp());
            splashMsg.setText("Network Connection Detected.");

            Helper.syncCategories(this.getApplicationContext(), this, uniqueId);
            Helper.syncNews(this.getApplicationContext(), this, uniqueId);


        } else {
            splashMsg.setText("No Network Connection Detected.");
            // Offline, after one second it opens MainActivity directly, not Helper.target. onTick
            // is empty because the interval equals the total.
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

}
