/*
 * Drives a home screen showing a greeting for the hour of day, the stored user and work location,
 * a clock that ticks forward from server time, today's IN and OUT entries, an info carousel and a
 * notification badge. Each visible resume shows the host's progress indicator and refreshes the
 * token. It then chains server time, then button states and info, then today's entries, and every
 * end of that chain hides the indicator; the notification count is fetched alongside. The IN and
 * OUT buttons first check AppUtils for mock settings or mock-permission apps, logging and refusing
 * when either is found, and otherwise open the next screen. The clock thread is shared through
 * clockThread between iniDt, which replaces it, and onDestroyView, which stops it.
 */
package org.evmebex.mobil.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.evmebex.mobil.AbsenTakePictureActivity;
import org.evmebex.mobil.ChoiceAbsenActivity;
import org.evmebex.mobil.EvmebexActivity;
import org.evmebex.mobil.NotifListActivity;
import org.evmebex.mobil.R;
import org.evmebex.mobil.TapAbsenActivity;
import org.evmebex.mobil.adapter.AbsenInAdapter;
import org.evmebex.mobil.adapter.AbsenOutAdapter;
import org.evmebex.mobil.adapter.NewsInfoAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.helper.CirclePagerIndicatorOneRowDecoration;
import org.evmebex.mobil.model.entity.ButtonStatus;
import org.evmebex.mobil.model.entity.InAbsen;
import org.evmebex.mobil.model.entity.InfoMessage;
import org.evmebex.mobil.model.entity.OutAbsen;
import org.evmebex.mobil.model.entity.PosDataMock;
import org.evmebex.mobil.model.entity.PostDataLog;
import org.evmebex.mobil.model.entity.ServerTime;
import org.evmebex.mobil.model.entity.User;
import org.evmebex.mobil.model.entity.WorkLocation;
import org.evmebex.mobil.model.respon.ResponAbsen;
import org.evmebex.mobil.model.respon.ResponAbsenInfo;
import org.evmebex.mobil.model.respon.ResponLockMock;
import org.evmebex.mobil.model.respon.ResponNotifyList;
import org.evmebex.mobil.model.respon.ResponServerTime;
import org.evmebex.mobil.pref.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be an EvmebexActivity, because mContext is cast to it for the service
 * token, the progress indicator and the session dialog, and cast to Activity for runOnUiThread.
 */
public class HomeFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate and used for every later cast, resource lookup and
     * AppUtils call, so it must not be read before onCreate.
     */
    private Context mContext;

    @BindView(R.id.txt_date) TextView txtDate;
    @BindView(R.id.txt_hour) TextView txtHour;
    @BindView(R.id.txt_nip) TextView txtNip;
    @BindView(R.id.txt_name_pegawai) TextView txtNama;
    @BindView(R.id.txt_location_name) TextView txtLocationName;
    @BindView(R.id.txt_welcome_message) TextView txtWelcome;
    @BindView(R.id.lbl_absen_masuk) TextView lblAbsenMasuk;
    @BindView(R.id.lbl_absen_pulang) TextView lblAbsenPulang;
    @BindView(R.id.text_absen_masuk) TextView txtAbsenMasuk;
    @BindView(R.id.text_absen_pulang) TextView txtAbsenPulang;
    @BindView(R.id.btntapIn) ImageView btnIn;
    @BindView(R.id.btntapOut) ImageView btnOut;
    @BindView(R.id.list_out) RecyclerView recyclerViewOut;
    @BindView(R.id.list_in) RecyclerView recyclerViewIn;
    @BindView(R.id.news_recycler) RecyclerView recyclerInfo;
    @BindView(R.id.button_notif) Button button_notif;
    @BindView(R.id.badge_notif_count) TextView txtNotifCount;

    /**
     * dataIn and dataOut are handed to their adapters by reference; loadDataAbsen clears and
     * refills these same list objects, so the adapters must never be given copies.
     */
    private AbsenInAdapter itemInAdapter;
    /**
     * Created only when null, so the same list survives a fresh view and is handed to the new
     * adapter in onViewCreated.
     */
    private ArrayList<InAbsen> dataIn;
    private AbsenOutAdapter itemOutAdapter;
    private ArrayList<OutAbsen> dataOut;

    /**
     * Recreated in every onViewCreated together with its adapter, so the carousel starts empty
     * until loadInfo fills it.
     */
    private ArrayList<InfoMessage> dataInfo;
    private NewsInfoAdapter infoAdapter;

    private ConnectorService mService;
    /**
     * Last known count of notifications; when the request fails or the server answers with an
     * error, NotifCounting shows this old value again instead of clearing the badge.
     */
    private int jmlNotif;
    /**
     * Only one clock should run: iniDt interrupts the previous thread before starting a new one,
     * and onDestroyView interrupts the current one.
     */
    private Thread clockThread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        if (dataIn == null){
            dataIn = new ArrayList<>();
        }

        if (dataOut == null){
           dataOut = new ArrayList<>();
        }

        // Starting at 0 means the badge stays hidden when the first count request fails.
        jmlNotif = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Reuses an existing root view when getView() already returns one, and inflates a fresh
        // one otherwise; binding runs on whichever view is returned.
        if (getView() == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }else {
            rootView = getView();
        }

        // Bind this with ButterKnife
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // HOUR_OF_DAY is always 0 to 23, so one of the four ranges always replaces this default.
        // Hours 0–11 give selamat_pagi, 12–15 selamat_siang, 16–20 selamat_sore and 21–23
        // selamat_malam; for example 15:59 falls in the second range and 16:00 in the third.
        String salam = getResources().getString(R.string.selamat_datang);
        Calendar c = Calendar.getInstance();
        // Uses the device clock, not the server time that iniDt later shows, so the greeting and
        // the clock can disagree when the two differ.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            salam = getResources().getString(R.string.selamat_pagi);
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            salam = getResources().getString(R.string.selamat_siang);
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            salam = getResources().getString(R.string.selamat_sore);
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            salam = getResources().getString(R.string.selamat_malam);
        }
        txtWelcome.setText(salam);

        // When no user or work location is stored, those text views keep whatever the layout gives
        // them.
        User user = AppUtils.getUser(mContext);
        if (user != null){
            txtNama.setText(user.getName());
            txtNip.setText(String.valueOf(user.getNip()));
        }

        WorkLocation workLocation = AppUtils.getWorkLocation(mContext);
        if (workLocation != null){
            txtLocationName.setText(workLocation.getName());
        }

        // Both entry lists use a vertical LinearLayoutManager with a fixed size and the default
        // item animator; each adapter wraps the fragment's own list.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        recyclerViewIn.setLayoutManager(layoutManager1);
        recyclerViewIn.setHasFixedSize(true);
        itemInAdapter = new AbsenInAdapter(dataIn);
        recyclerViewIn.setItemAnimator(new DefaultItemAnimator());
        recyclerViewIn.setAdapter(itemInAdapter);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        recyclerViewOut.setLayoutManager(layoutManager2);
        recyclerViewOut.setHasFixedSize(true);
        itemOutAdapter = new AbsenOutAdapter(dataOut);
        recyclerViewOut.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOut.setAdapter(itemOutAdapter);


        // The info list scrolls horizontally, and the LinearSnapHelper settles each fling on the
        // nearest item.
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerInfo.setLayoutManager(layoutManager3);
        recyclerInfo.setHasFixedSize(true);
        // Nested scrolling is turned off for the carousel.
        ViewCompat.setNestedScrollingEnabled(recyclerInfo, false);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerInfo);
        recyclerInfo.addItemDecoration(new CirclePagerIndicatorOneRowDecoration());

        // The fresh list is given to the adapter before any request starts, so loadInfo only has
        // to clear, add and notify.
        dataInfo = new ArrayList<>();
        infoAdapter = new NewsInfoAdapter(mContext, dataInfo);
        recyclerInfo.setAdapter(infoAdapter);

        // Service API
        mService = ConnectorUtils.getService(((EvmebexActivity) mContext).AppTokenManager());

        // mService is built just above from the host's token manager; reNew only runs from
        // onResume, which comes after onViewCreated, so every request method finds mService set.
        btnIn.setOnClickListener(btnInClick);
        btnOut.setOnClickListener(btnOutClick);

        // notif
        txtNotifCount.setVisibility(View.GONE);
        // The badge stays hidden until NotifCounting has a count of at least one.
        txtNotifCount.setText("");
        button_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the notification list
                Intent i = new Intent(getActivity(), NotifListActivity.class);
                // Starts the notification list for a result with request code 99.
                startActivityForResult(i, 99);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(isResumed()) {
                onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }
        reNew();
    }

    /**
     * The clock thread writes to this view, so it ends with it; the next visible resume starts one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (clockThread != null) {
            clockThread.interrupt();
        }
    }

    /**
     * Parses the stored server datetime with the pattern yyyy-MM-dd'T'HH:mm:ssZ, so the string
     * needs a numeric offset such as +0000. The parsed Date is then shown as dd MMM yyyy and HH:mm
     * in the device's default zone; for example a time part of 01:00:00+0000 shows as 08:00 on a
     * device set to UTC+7.
     */
    private void iniDt(){

        // Reads back the ServerTime that loadServerTime stored with AppUtils.setServerTime just
        // before calling this method.
        String dateTime = AppUtils.geServerTime(mContext).getDatetime();

        SimpleDateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date date;

        try {
            inputDf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = inputDf.parse(dateTime);

            // output format
            inputDf.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat outputDtDf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            String date_ = outputDtDf.format(date);
            txtDate.setText(date_);

            // Final so the clock's UI runnable can reuse the same formatter on every tick.
            final SimpleDateFormat dfHours = new SimpleDateFormat("HH:mm", Locale.US);
            String waktu_ = dfHours.format(date);
            txtHour.setText(waktu_);

            // Once per second, on the UI thread, it adds one second to its own copy of the server
            // time and shows it. A new server time stops the previous clock thread.
            if (clockThread != null) {
                // Stops the clock started by the previous call; because this happens only after a
                // successful parse, a parse failure leaves the old clock running with its own
                // time.
                clockThread.interrupt();
            }
            // The thread keeps its own copy of the time in now, which is read and replaced only
            // inside the runnable posted to the UI thread, so the UI thread alone touches it.
            clockThread = new Thread() {
                private Date now = date;

                @Override
                public void run() {
                    try {
                        // The shown time comes from counting ticks, not from reading the device
                        // clock, so changing the device clock has no effect on it. Because of the
                        // HH:mm format, the text changes only when a minute rolls over: 08:59:59
                        // becomes 09:00:00 on the next tick, and the text moves from 08:59 to
                        // 09:00.
                        while (!this.isInterrupted()) {
                            Thread.sleep(1000);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    now = increaseDate(now);
                                    txtHour.setText(dfHours.format(now));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };

            clockThread.start();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * When mock settings are on or a mock-permission app is found, this reports the package list
     * to the server and shows a refusal dialog. Otherwise it opens ChoiceAbsenActivity for an IN
     * entry, with the resolved title string.
     */
    private View.OnClickListener btnInClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Boolean mockPermissionApps = AppUtils.areThereMockPermissionApps(mContext);
            Boolean mockSettingsOn = AppUtils.isMockSettingsON(mContext);

            // Either signal alone is enough to refuse; the settings flag is also recorded in the
            // log payload.
            if (mockSettingsOn || mockPermissionApps) {
                List<PostDataLog> mockListApp = AppUtils.listPackageMock(mContext);
                PosDataMock data = new PosDataMock();
                data.setEnableMock(mockSettingsOn);
                data.setDataMock(mockListApp);

                String pesan_mock =  "Anda tidak dapat \n" +
                        "melakukan absen, karena \n"+
                        "terdeteksi menggunakan\n"+
                        "mock location :\n";

                // Entries whose type equals the literal text "ApplicationInfo.FLAG_SYSTEM" are
                // left out of the dialog but still sent in the log; for example one such entry
                // plus a package x gives a single line "- x".
                for (int i =0 ; i < mockListApp.size(); i++) {
                    if (mockListApp.get(i).getTipePackage().equals("ApplicationInfo.FLAG_SYSTEM")) {

                    }else {
                        pesan_mock += "- "+ mockListApp.get(i).getPackageName()+"\n";
                    }
                }

                pesan_mock += "\nSilahkan uninstall \n" +
                        "aplikasi tersebut atau \n"+
                        "menghubungi pihak \n"+
                        "kepegawaian" ;

                // The log request runs in the background and its result is only written to Logcat,
                // so the dialog appears whether or not it succeeds.
                sendLogMock(data);
                AppUtils.ShowSimpleDialog(getContext(), pesan_mock, R.drawable.ic_error_outline_orange_red_24dp);
            }else{
                // Redirect
                Intent i = new Intent(getActivity(), ChoiceAbsenActivity.class);
                // title_absen carries the resolved String here, and type_absen tells the next
                // screen this is an IN entry.
                i.putExtra("title_absen", getResources().getString(R.string.absen_masuk));
                i.putExtra("type_absen", "IN");
                startActivity(i);

                // The slide animation is applied only when the host is an AppCompatActivity.
                if (mContext instanceof AppCompatActivity) {
                    ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            }

        }
    };

    /**
     * Applies the same mock check and dialog as btnInClick; when that passes, the stored work type
     * from AppUtils picks the screen.
     */
    private View.OnClickListener btnOutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Boolean mockPermissionApps = AppUtils.areThereMockPermissionApps(mContext);
            Boolean mockSettingsOn = AppUtils.isMockSettingsON(mContext);

            if (mockSettingsOn || mockPermissionApps) {
                List<PostDataLog> mockListApp = AppUtils.listPackageMock(mContext);
                PosDataMock data = new PosDataMock();
                data.setEnableMock(mockSettingsOn);
                data.setDataMock(mockListApp);

                String pesan_mock =  "Anda tidak dapat \n" +
                        "melakukan absen, karena \n"+
                        "terdeteksi menggunakan\n"+
                        "mock location :\n";

                for (int i =0 ; i < mockListApp.size(); i++) {
                    if (mockListApp.get(i).getTipePackage().equals("ApplicationInfo.FLAG_SYSTEM")) {

                    }else {
                        pesan_mock += "- "+ mockListApp.get(i).getPackageName()+"\n";
                    }
                }

                pesan_mock += "\nSilahkan uninstall \n" +
                        "aplikasi tersebut atau \n"+
                        "menghubungi pihak \n"+
                        "kepegawaian" ;

                sendLogMock(data);
                AppUtils.ShowSimpleDialog(getContext(), pesan_mock, R.drawable.ic_error_outline_orange_red_24dp);
            }else{
                // Redirect to Choose Tap or take picture
                String location = AppUtils.getAbsenWorkTipe(mContext);
                Log.d("HISTORY ABEN", "onClick: "+location);
                if (location != null) {

                    // The null check above makes this equals call safe to make; the comparison is
                    // exact and case-sensitive.
                    if(location.equals("WFO")){
                        Intent i = new Intent(getActivity(), TapAbsenActivity.class);
                        // Here title_absen holds the int resource id, whereas btnInClick passes
                        // the resolved String, so the receiving screen gets an int under this key
                        // for OUT.
                        i.putExtra("title_absen", R.string.absen_pulang);
                        i.putExtra("type_absen", "OUT");
                        // The work type is passed on so the next screen knows which path was
                        // chosen.
                        i.putExtra("work_location", location);
                        startActivity(i);

                        if (mContext instanceof AppCompatActivity) {
                            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }else{
                        Intent i = new Intent(getActivity(), AbsenTakePictureActivity.class);
                        i.putExtra("title_absen", R.string.absen_pulang);
                        i.putExtra("type_absen", "OUT");
                        i.putExtra("work_location", location);
                        startActivity(i);

                        if (mContext instanceof AppCompatActivity) {
                            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }

                }else {
                    // With no stored work type the user chooses the method, as for IN, but without
                    // a work_location extra.
                    Intent i = new Intent(getActivity(), ChoiceAbsenActivity.class);
                    i.putExtra("title_absen", R.string.absen_pulang);
                    i.putExtra("type_absen", "OUT");
                    startActivity(i);

                    if (mContext instanceof AppCompatActivity) {
                        ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                }

            }

        }
    };

    /**
     * Works through Calendar so minute, hour and day rollovers are handled; for example 23:59:59
     * becomes 00:00:00 of the next day. The input Date is left unchanged and a new one is
     * returned.
     */
    public static Date increaseDate(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.SECOND,1);
        return cal.getTime();
    }

    /**
     * Last step of the chain started in reNew; every path through its callbacks hides the progress
     * indicator.
     */
    private void loadDataAbsen() {
        Calendar c = Calendar.getInstance();
        Date currentDt = c.getTime();
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The day is taken from the device clock in the device zone as yyyy-MM-dd, not from the
        // server time stored by loadServerTime.
        String today = spf.format(currentDt);

        mService.getAbsenDate(today).enqueue(new Callback<ResponAbsen>() {
            @Override
            public void onResponse(@NonNull Call<ResponAbsen> call, @NonNull Response<ResponAbsen> response) {
                if (response.isSuccessful()) {
                    final ResponAbsen mAbsen = response.body();
                    if (mAbsen != null) {
                        if (mAbsen.getData() != null) {
                            // The refill waits 2000 ms; the progress indicator stays up during
                            // that wait and is hidden only after both adapters have been notified.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing and refilling the shared lists in place keeps the
                                    // adapters pointing at the same objects.
                                    dataOut.clear();
                                    dataIn.clear();
                                    List<InAbsen> mInabsen = mAbsen.getData().getIn();
                                    List<OutAbsen> mOutabsen = mAbsen.getData().getOut();

                                    dataIn.addAll(mInabsen);
                                    dataOut.addAll(mOutabsen);

                                    itemInAdapter.notifyDataSetChanged();
                                    itemOutAdapter.notifyDataSetChanged();

                                    ((EvmebexActivity) mContext).HidePogress();
                                }
                            }, 2000);

                        }else {
                            ((EvmebexActivity) mContext).HidePogress();
                        }

                    }else {
                        ((EvmebexActivity) mContext).HidePogress();
                    }

                }else {
                    ((EvmebexActivity) mContext).HidePogress();
                    // A 401 means the session has expired and the host shows its session dialog;
                    // any other error code only hides the progress indicator.
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponAbsen> call, @NonNull Throwable t) {
                ((EvmebexActivity) mContext).HidePogress();
            }
        });
    }

    /**
     * Sets both buttons and the info carousel from one response, then hands on to loadDataAbsen.
     * The progress indicator stays up through this step and is hidden only by loadDataAbsen or by
     * an error here.
     */
    private void loadInfo() {
        mService.getInfoAbsen().enqueue(new Callback<ResponAbsenInfo>() {
            @Override
            public void onResponse(@NonNull Call<ResponAbsenInfo> call, @NonNull Response<ResponAbsenInfo> response) {
                if (response.isSuccessful()) {
                    ResponAbsenInfo mAbsen = response.body();
                    if (mAbsen != null) {
                        // Cek Button
                        ButtonStatus btnstatus = mAbsen.getData().getButton();
                        // An enabled button gets its own fingerprint icon and black text; a
                        // disabled one gets the shared disabled icon and the disabled colour for
                        // its label and time text.
                        if(btnstatus.getIn()){
                            btnIn.setEnabled(true);
                            btnIn.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_fingerprint_in_68dp));
                            lblAbsenMasuk.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                            txtAbsenMasuk.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        }else{
                            btnIn.setEnabled(false);
                            btnIn.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_fingerprint_disable_68dp));
                            lblAbsenMasuk.setTextColor(mContext.getResources().getColor(R.color.colorDisableButton));
                            txtAbsenMasuk.setTextColor(mContext.getResources().getColor(R.color.colorDisableButton));
                        }

                        if(btnstatus.getOut()){
                            btnOut.setEnabled(true);
                            btnOut.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_fingerprint_out_64dp));
                            lblAbsenPulang.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                            txtAbsenPulang.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        }else{
                            btnOut.setEnabled(false);
                            btnOut.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_fingerprint_disable_68dp));
                            lblAbsenPulang.setTextColor(mContext.getResources().getColor(R.color.colorDisableButton));
                            txtAbsenPulang.setTextColor(mContext.getResources().getColor(R.color.colorDisableButton));
                        }

                        // load info
                        dataInfo.clear();
                        List<InfoMessage> infoMessages = mAbsen.getData().getInfo();
                        dataInfo.addAll(infoMessages);
                        infoAdapter.notifyDataSetChanged();

                    }
                    // Called whenever the HTTP status is successful, even with an empty body, so
                    // today's entries still load.
                    loadDataAbsen();
                }else {
                    ((EvmebexActivity) mContext).HidePogress();
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponAbsenInfo> call, @NonNull Throwable t) {
                ((EvmebexActivity) mContext).HidePogress();
            }
        });
    }

    /**
     * First request of the chain: it stores the server time, starts the clock through iniDt, and
     * then calls loadInfo.
     */
    private void loadServerTime() {

        mService.getServerTime().enqueue(new Callback<ResponServerTime>() {
            @Override
            public void onResponse(@NonNull Call<ResponServerTime> call, @NonNull Response<ResponServerTime> response) {
                if (response.isSuccessful()) {
                    ResponServerTime tempData = response.body();
                    if (tempData != null) {
                        ServerTime mData = tempData.getData();
                        if (mData != null) {
                            // Storing comes first because iniDt reads the time back through
                            // AppUtils rather than taking it as a parameter.
                            AppUtils.setServerTime(mData, mContext);
                            iniDt();
                        }
                    }

                    // Runs even when the body or its data is null, in which case the clock keeps
                    // showing its earlier time.
                    loadInfo();

                }else {
                    ((EvmebexActivity) mContext).HidePogress();
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponServerTime> call, @NonNull Throwable t) {
                ((EvmebexActivity) mContext).HidePogress();
            }
        });
    }

    /**
     * The progress indicator shown here is hidden by the end of the loadServerTime chain;
     * NotifCounting runs alongside the chain and does not touch the indicator.
     */
    private void reNew() {
        ((EvmebexActivity) mContext).ShowPogress();
        ((EvmebexActivity) mContext).reNewToken(new EvmebexActivity.RefreshTokenListener() {
            @Override
            public void onRefreshTokenDone() {
                // Both requests start only after the host reports that the token refresh is done,
                // so they use the refreshed token.
                loadServerTime();
                NotifCounting();
            }
        });
    }

    /**
     * Serialises the mock report to JSON with Gson and posts it; the outcome is only logged, and
     * callers do not wait for it.
     */
    public void sendLogMock(PosDataMock param){

        Gson gson = new Gson();
        String json = gson.toJson(param);

        mService.postLockMock(json).enqueue(new Callback<ResponLockMock>() {
            @Override
            public void onResponse(@NonNull Call<ResponLockMock> call, @NonNull Response<ResponLockMock> response) {
                if (response.isSuccessful()) {
                    Log.d("HomeFragment", "send log success");
                }else {
                    Log.d("HomeFragment", "send log faile");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponLockMock> call, @NonNull Throwable t) {
                Log.d("HomeFragment", "send log onFailure");
            }
        });
    }


    /**
     * Sets the badge from the size of the returned list: one or more shows the number, and zero
     * hides the badge.
     */
    private void NotifCounting() {
        mService.getNotiflist().enqueue(new Callback<ResponNotifyList>() {
            @Override
            public void onResponse(@NonNull Call<ResponNotifyList> call, @NonNull Response<ResponNotifyList> response) {
                if (response.isSuccessful()) {
                    ResponNotifyList dataNotif = response.body();
                    if (dataNotif != null) {

                        // A successful response with a null body or null data leaves both jmlNotif
                        // and the badge unchanged.
                        if (dataNotif.getData() != null) {
                            jmlNotif = dataNotif.getData().size();
                            if (jmlNotif >= 1) {
                                txtNotifCount.setVisibility(View.VISIBLE);
                                txtNotifCount.setText(String.valueOf(jmlNotif));
                            }else{
                                txtNotifCount.setVisibility(View.GONE);
                                txtNotifCount.setText("");
                            }
                        }

                    }
                }else{

                    // On an error status the badge shows the last known count again; for example
                    // after an earlier count of 3 it still reads "3".
                    if (jmlNotif >= 1) {
                        txtNotifCount.setVisibility(View.VISIBLE);
                        txtNotifCount.setText(String.valueOf(jmlNotif));
                    }else{
                        txtNotifCount.setVisibility(View.GONE);
                        txtNotifCount.setText("");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponNotifyList> call, @NonNull Throwable t) {

                // A network failure is treated like an error status, so the badge keeps the
                // previous count or stays hidden when that count is 0.
                if (jmlNotif >= 1) {
                    txtNotifCount.setVisibility(View.VISIBLE);
                    txtNotifCount.setText(String.valueOf(jmlNotif));
                }else{
                    txtNotifCount.setVisibility(View.GONE);
                    txtNotifCount.setText("");
                }

            }
        });
    }

}
