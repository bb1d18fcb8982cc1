/*
 * Shows a screen with a web view and a close button, and finishes the activity when the button is
 * tapped.
 */
package org.evmebex.mobil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AnnoucementNotifActivity extends AppCompatActivity {

    @BindView(R.id.button_close) Button bt_close;
    @BindView(R.id.webViewContent) WebView webViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annoucement_notif);
        // Binding has to follow setContentView so the annotated views can be found; until it runs,
        // bt_close is null.
        ButterKnife.bind(this);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
