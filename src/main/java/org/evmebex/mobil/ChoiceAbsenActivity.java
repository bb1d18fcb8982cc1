/*
 * Lets the user choose between two follow-up screens. btnWFH opens AbsenTakePictureActivity with
 * work_location "WFH", and btnWFO opens TapAbsenActivity with "WFO". The title and type from the
 * launching intent are forwarded unchanged. This screen then finishes, so it is not left on the
 * back stack.
 */
package org.evmebex.mobil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChoiceAbsenActivity extends AppCompatActivity {

    public static final  String TAG = "ChoiceAbsenActivity";
    @BindView(R.id.header_title) TextView tv_header;
    @BindView(R.id.btnTapWfh) ImageView btnWFH;
    @BindView(R.id.btnTapWfo) ImageView btnWFO;

    @BindView(R.id.btn_back) Button btnBack;

    private String tipe_absen_data;
    private String titleT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_absen);

        ButterKnife.bind(this);

        // Overwritten below by the intent extra, whose own default is also "IN".
        tipe_absen_data = "IN";
        // Precondition: the launching intent must carry extras, since this bundle is used without
        // a null check; the defaults below only cover keys missing from a bundle that exists.
        Bundle extras    = this.getIntent().getExtras();
        // Example: a bundle holding only type_absen gives the header "Absen Pulang".
        titleT = extras.getString("title_absen", "Absen Pulang");
        tv_header.setText(titleT);
        tipe_absen_data = extras.getString("type_absen","IN");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnWFH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ChoiceAbsenActivity.this,AbsenTakePictureActivity.class);
                intent.putExtra("title_absen",titleT);
                intent.putExtra("type_absen",tipe_absen_data);
                intent.putExtra("work_location","WFH");
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                // Finishing here means back from the next screen skips this choice screen.
                finish();
            }
        });

        btnWFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ChoiceAbsenActivity.this,TapAbsenActivity.class);
                intent.putExtra("title_absen",titleT);
                intent.putExtra("type_absen",tipe_absen_data);
                intent.putExtra("work_location","WFO");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For the toolbar home button: if this activity runs outside its parent's task, the parent
        // stack is rebuilt; otherwise the app navigates up to the existing parent.
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
        }

        // Reached even after handling home, so the return value always comes from the base class.
        return super.onOptionsItemSelected(item);
    }

}
