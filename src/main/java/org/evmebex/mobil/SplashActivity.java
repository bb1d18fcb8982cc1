/*
 * Shows a fading logo and a version label, then after three seconds chooses the next screen. A
 * saved token loads into AppController and opens the main screen, while no token opens the login
 * screen. When the launch intent carries an id extra, the id, title and type extras are passed on
 * to the main screen. The splash always finishes itself afterwards.
 */
package org.evmebex.mobil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.evmebex.mobil.pref.AppUtils;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.imv_splashlogo)
    ImageView imvSplashlogo;
    @BindView(R.id.txt_version)
    TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The version label is a fixed string, not read from the package.
        txtVersion.setText("3.1.0");

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splashfade);
        imvSplashlogo.setAnimation(animation);
        // The delayed runnable runs on the main thread; a Handler created here uses that thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String tokenStore = AppUtils.getToken(SplashActivity.this);
                // Only null counts as logged out; any stored string, even an empty one, is loaded
                // as the session token.
                if (tokenStore != null) {
                    AppController.getInstance().setToken(tokenStore);

                    Intent intent = getIntent();
                    Intent in;

                    if (intent != null){
                        String id = intent.getStringExtra("id");
                        String title = intent.getStringExtra("title");
                        String type = intent.getStringExtra("type");

                        // The id extra decides whether to forward; title and type are copied even
                        // when they are null, and this branch skips the fade transition.
                        if (id != null){
                            in = new Intent(SplashActivity.this, EvmebexActivity.class);
                            in.putExtra("id", id);
                            in.putExtra("title", title);
                            in.putExtra("type", type);
                            startActivity(in);
                        } else {
                            in = new Intent(SplashActivity.this, EvmebexActivity.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } else {
                        in = new Intent(SplashActivity.this, EvmebexActivity.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    Intent intentSignIn = new Intent(SplashActivity.this, SignInActivity.class);
                    startActivity(intentSignIn);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                // Reached on every branch, so Back from the next screen never returns to the
                // splash.
                finish();
            }
        }, 3000);
    }
}
