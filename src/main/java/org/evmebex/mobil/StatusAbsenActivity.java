/*
 * Shows the result of an absen request on one screen, chosen by the extras of the starting intent.
 * onCreate binds the views, calls showPorgress to put the screen in its waiting state, then reads
 * type_absen, status and a serialized TapIn or TapOut. For each pair of type and status it fills
 * and reveals a different set of views, mostly by calling hidePorgress and then hiding what that
 * case does not use. Both helpers only toggle visibility on the shared view fields, so a branch's
 * own setVisibility calls must come after hidePorgress or they would be undone.
 */
package org.evmebex.mobil;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.evmebex.mobil.model.entity.TapIn;
import org.evmebex.mobil.model.entity.TapOut;

public class StatusAbsenActivity extends AppCompatActivity {

    public static final String TAG = "TapAbsenActivity";


    /**
     * Every bound field below is filled by ButterKnife.bind in onCreate, so each is null before
     * that call and must not be touched earlier.
     */
    @BindView(R.id.pogress_absen)
    ProgressBar mPogressAbsen;

    @BindView(R.id.txt_location_update)
    TextView textUpdateLcation;
    @BindView(R.id.img_status_absen)
    ImageView mImgStatus;
    @BindView(R.id.title_absen)
    TextView txtTitle;
    @BindView(R.id.txt_status_absen)
    TextView txtStatusAbsen;
    @BindView(R.id.txt_absen_hour)
    TextView txtAbsenHour;
    @BindView(R.id.txt_note_absen)
    TextView txtNoteAbsen;
    @BindView(R.id.txt_hour_absen)
    TextView txtTotalHour;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.txt_info)
    TextView txtInfoAbsen;
    @BindView(R.id.txt_absen_hour_2)
    TextView txtAbsenHour2;
    @BindView(R.id.layout_hour_1)
    LinearLayout lyHour1;
    @BindView(R.id.layout_hour_2)
    LinearLayout lyHour2;
    @BindView(R.id.in_masuk)
    TextView lblMasuk;
    @BindView(R.id.in_pulang)
    TextView lblPulang;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_absen);
        // Must follow setContentView so the ids resolve; showPorgress below already needs the
        // bound fields.
        ButterKnife.bind(this);

        // The starting intent must carry an extras bundle; the defaults below only cover keys that
        // are missing from it.
        Bundle bundle = getIntent().getExtras();
        // Starts every run in the waiting state; a branch whose data object is null leaves it
        // unchanged, so the spinner and location text stay on screen.
        showPorgress();
        // With no keys at all, type is IN and status is GAGAL, which leads to the IN failure
        // branch.
        String typeAbsen    =  bundle.getString("type_absen", "IN");
        String titleAbsen   =  bundle.getString("title_absen", "Absen Pulang");
        String status       =  bundle.getString("status", "GAGAL");
        // getSerializable returns null when the key is absent, which is why every success and
        // failure branch checks the object before use.
        TapIn tapIn         =  (TapIn) bundle.getSerializable("in_data");
        TapOut tapOut       =  (TapOut) bundle.getSerializable("out_data");
        txtTitle.setText(titleAbsen);

        // A type other than IN or OUT skips both branches, so only the title and the back button
        // are set.
        if (typeAbsen.equals("IN")) {
            // BERHASIL is success, OUTSIDE is the location case, and any other status, including
            // the default GAGAL, is treated as failure.
            if (status.equals("BERHASIL"))  {
                if (tapIn != null) {
                    hidePorgress();
                    mImgStatus.setImageResource(R.drawable.ic_check_circle_dodger_blue_24dp);
                    txtStatusAbsen.setText(R.string.absen_masuk_berhasil);
                    txtAbsenHour.setText(tapIn.getIn());
                    // A late tap in shows its note in red; otherwise the note is made INVISIBLE so
                    // it still keeps its space in the layout.
                    if (tapIn.getIslate()) {
                        txtNoteAbsen.setText(tapIn.getNote());
                        txtNoteAbsen.setTextColor(getResources().getColor(R.color.colorRed));
                    }
                    else {
                        txtNoteAbsen.setVisibility(View.INVISIBLE);
                    }

                    // A tap in has only one time, so the second hour row is removed with GONE
                    // while total, info and both labels stay INVISIBLE.
                    lyHour2.setVisibility(View.GONE);
                    txtTotalHour.setVisibility(View.INVISIBLE);
                    txtInfoAbsen.setVisibility(View.INVISIBLE);

                    lblMasuk.setVisibility(View.INVISIBLE);
                    lblPulang.setVisibility(View.INVISIBLE);

                }
            } else if (status.equals("OUTSIDE")){
                // Does not call hidePorgress and needs no tapIn: it reuses the location text for
                // the distance message and swaps the spinner for the icon itself, leaving status,
                // note and labels as showPorgress set them.
                textUpdateLcation.setText(R.string.out_location_distance);
                mImgStatus.setImageResource(R.drawable.ic_error_outline_orange_red_24dp);
                mPogressAbsen.setVisibility(View.GONE);
                mImgStatus.setVisibility(View.VISIBLE);

                lyHour1.setVisibility(View.GONE);
                lyHour2.setVisibility(View.GONE);
            }
            else {
                // Failure is only drawn when tapIn is present.
                if (tapIn != null){
                    hidePorgress();
                    mImgStatus.setImageResource(R.drawable.ic_cancel_red_24dp);
                    txtStatusAbsen.setText(R.string.absen_masuk_gagal);
                    // The hour rows stay INVISIBLE so the layout keeps their space, while the info
                    // text is GONE and gives its space up.
                    lyHour1.setVisibility(View.INVISIBLE);
                    lyHour2.setVisibility(View.INVISIBLE);
                    txtNoteAbsen.setVisibility(View.INVISIBLE);
                    txtTotalHour.setVisibility(View.INVISIBLE);
                    txtInfoAbsen.setVisibility(View.GONE);

                    lblMasuk.setVisibility(View.INVISIBLE);
                    lblPulang.setVisibility(View.INVISIBLE);
                }
            }
        } else if (typeAbsen.equals("OUT")) {
            // A successful tap out shows both times from the one TapOut object, since it carries
            // the in time as well as the out time.
            if (status.equals("BERHASIL"))  {
                if (tapOut != null) {
                    hidePorgress();
                    mImgStatus.setImageResource(R.drawable.ic_check_circle_dodger_blue_24dp);
                    txtStatusAbsen.setText(R.string.absen_pulang_berhasil);
                    txtAbsenHour.setText(tapOut.getIn());
                    txtAbsenHour2.setText(tapOut.getOut());

                    // The note line is reused as a fixed label for the total time, in black rather
                    // than the red used for a late tap in.
                    txtNoteAbsen.setText(R.string.time_work);
                    txtNoteAbsen.setTextColor(getResources().getColor(R.color.colorBlack));
                    txtTotalHour.setText(tapOut.getTotal_time());

                    lyHour1.setVisibility(View.VISIBLE);
                    lyHour2.setVisibility(View.VISIBLE);

                    txtInfoAbsen.setVisibility(View.VISIBLE);
                    lblMasuk.setVisibility(View.VISIBLE);
                    lblPulang.setVisibility(View.VISIBLE);
                    Drawable img = AppCompatResources.getDrawable(this, R.drawable.ic_keyboard_arrow_left_white_24dp);
                    btnBack.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

                }
            } else if (status.equals("OUTSIDE")){
                // Same handling as the IN location case; the type only changes which branch is
                // reached.
                textUpdateLcation.setText(R.string.out_location_distance);
                mImgStatus.setImageResource(R.drawable.ic_error_outline_orange_red_24dp);
                mPogressAbsen.setVisibility(View.GONE);
                mImgStatus.setVisibility(View.VISIBLE);

                lyHour1.setVisibility(View.GONE);
                lyHour2.setVisibility(View.GONE);
            }
            else {
                // As with tap in, failure is only drawn when tapOut is present.
                if (tapOut !=null){
                    hidePorgress();
                    mImgStatus.setImageResource(R.drawable.ic_cancel_red_24dp);
                    txtStatusAbsen.setText(R.string.absen_pulang_gagal);
                    lyHour1.setVisibility(View.INVISIBLE);
                    lyHour2.setVisibility(View.INVISIBLE);
                    txtNoteAbsen.setVisibility(View.INVISIBLE);
                    txtTotalHour.setVisibility(View.INVISIBLE);
                    txtInfoAbsen.setVisibility(View.GONE);

                    lblMasuk.setVisibility(View.INVISIBLE);
                    lblPulang.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Runs on every path; AppCompatResources loads the arrow so vector drawables also work on
        // older platforms.
        Drawable img = AppCompatResources.getDrawable(this, R.drawable.ic_keyboard_arrow_left_white_24dp);
        btnBack.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen through the normal back handling; no result is set for the
                // caller.
                onBackPressed();
            }
        });


    }


    /**
     * Waiting state: the status icon and note are GONE, while the other rows are INVISIBLE so the
     * layout keeps its shape while the spinner shows.
     */
    private void showPorgress() {
        mPogressAbsen.setVisibility(View.VISIBLE);
        textUpdateLcation.setVisibility(View.VISIBLE);
        mImgStatus.setVisibility(View.GONE);
        txtStatusAbsen.setVisibility(View.INVISIBLE);
        lyHour1.setVisibility(View.INVISIBLE);
        lyHour2.setVisibility(View.INVISIBLE);
        txtNoteAbsen.setVisibility(View.GONE);
        txtTotalHour.setVisibility(View.INVISIBLE);
        txtInfoAbsen.setVisibility(View.INVISIBLE);

        lblMasuk.setVisibility(View.INVISIBLE);
        lblPulang.setVisibility(View.INVISIBLE);
    }

    /**
     * Reveals every result view; callers then hide the parts their case does not use, so this must
     * be called before those calls.
     */
    private void hidePorgress() {
        mPogressAbsen.setVisibility(View.GONE);
        textUpdateLcation.setVisibility(View.GONE);
        mImgStatus.setVisibility(View.VISIBLE);
        txtStatusAbsen.setVisibility(View.VISIBLE);
        lyHour1.setVisibility(View.VISIBLE);
        lyHour2.setVisibility(View.VISIBLE);
        txtNoteAbsen.setVisibility(View.VISIBLE);
        txtTotalHour.setVisibility(View.VISIBLE);
        txtInfoAbsen.setVisibility(View.VISIBLE);

        lblMasuk.setVisibility(View.VISIBLE);
        lblPulang.setVisibility(View.VISIBLE);



    }
}
