/*
 * Shows the in and out attendance records for one date in two lists, and a CalendarView picks the
 * date. initData requests the records for a yyyy-MM-dd string and, 2 seconds after a response with
 * data, replaces both lists and refreshes their adapters. Each response and failure path hides the
 * progress dialog that initData shows. onResume loads today's records when the fragment is visible
 * to the user, and setUserVisibleHint calls onResume when the fragment becomes visible while
 * already resumed.
 */
package org.evmebex.mobil.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.evmebex.mobil.EvmebexActivity;
import org.evmebex.mobil.R;
import org.evmebex.mobil.adapter.AbsenInAdapter;
import org.evmebex.mobil.adapter.AbsenOutAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.model.entity.InAbsen;
import org.evmebex.mobil.model.entity.OutAbsen;
import org.evmebex.mobil.model.respon.ResponAbsen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatFragment extends Fragment {

    @BindView(R.id.calendarView)
    CalendarView calendarFilter;

    @BindView(R.id.list_in)
    RecyclerView recyclerViewIn;

    @BindView(R.id.list_out)
    RecyclerView recyclerViewOut;

    private ConnectorService mService;
    private Context mContext;
    /**
     * Shared with AbsenInAdapter, so it is filled in place and then notified; dataOut works the
     * same way with AbsenOutAdapter.
     */
    private ArrayList<InAbsen> dataIn;
    private AbsenInAdapter itemInAdapter;

    private ArrayList<OutAbsen> dataOut;
    private AbsenOutAdapter itemOutAdapter;

    /**
     * The lists are created only when null, so they survive a rebuilt view on the same instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (dataIn == null) {
            dataIn = new ArrayList<>();
        }

        if (dataOut == null) {
            dataOut = new ArrayList<>();
        }
    }


    /**
     * Reuses the existing view when present, and the bind call refreshes the three view fields.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getView() != null) {
            view = getView();
        } else {
            view = inflater.inflate(R.layout.fragment_riwayat, container, false);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * mService is assigned before the date listener is registered, so a date pick always has a
     * service to call.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        LinearLayoutManager layoutIn = new LinearLayoutManager(getContext());
        recyclerViewIn.setLayoutManager(layoutIn);
        recyclerViewIn.setHasFixedSize(true);
        itemInAdapter = new AbsenInAdapter(dataIn);
        recyclerViewIn.setItemAnimator(new DefaultItemAnimator());
        recyclerViewIn.setAdapter(itemInAdapter);

        LinearLayoutManager layoutOut = new LinearLayoutManager(getContext());
        recyclerViewOut.setLayoutManager(layoutOut);
        recyclerViewOut.setHasFixedSize(true);
        itemOutAdapter = new AbsenOutAdapter(dataOut);
        recyclerViewOut.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOut.setAdapter(itemOutAdapter);

        mService = ConnectorUtils.getService(((EvmebexActivity) mContext).AppTokenManager());

        calendarFilter.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months start at 0, hence month + 1. The parts are zero-padded like
                // onResume's: month index 2 and day 5 give "-03-05".
                String date = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                initData(date);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this happens, onResume reloads today's records and replaces any date picked on the
        // calendar.
        if (isVisibleToUser && isResumed()) {
            //Only manually call onResume if fragment is already resumed
            //Otherwise allow natural fragment lifecycle to call onResume
            onResume();
        }
    }

    /**
     * Expects the date as zero-padded year, month and day joined by hyphens, the form both callers
     * build.
     */
    private void initData(String date) {
        ((EvmebexActivity) mContext).ShowPogress();
        Call<ResponAbsen> call = mService.getAbsenDate(date);
        call.enqueue(new Callback<ResponAbsen>() {
            @Override
            public void onResponse(@NonNull Call<ResponAbsen> call, @NonNull Response<ResponAbsen> response) {
                if (response.isSuccessful()) {
                    final ResponAbsen mAbsen = response.body();
                    // With an empty body or no data, only the progress dialog is hidden and the
                    // lists keep their rows.
                    if (mAbsen != null) {
                        if(mAbsen.getData() != null) {
                            // Both lists are cleared inside the delayed task, so the previous rows
                            // stay visible until the new ones arrive.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dataOut.clear();
                                    dataIn.clear();

                                    List<InAbsen> results = mAbsen.getData().getIn();
                                    List<OutAbsen> rows = mAbsen.getData().getOut();
                                    dataIn.addAll(results);
                                    dataOut.addAll(rows);
                                    itemInAdapter.notifyDataSetChanged();
                                    itemOutAdapter.notifyDataSetChanged();
                                    ((EvmebexActivity) mContext).HidePogress();
                                }
                            }, 2000);
                        } else {
                            ((EvmebexActivity) mContext).HidePogress();
                        }
                    } else {
                        ((EvmebexActivity) mContext).HidePogress();
                    }
                } else {
                    ((EvmebexActivity) mContext).HidePogress();
                    // A 401 opens the session dialog; any other error code only hides the
                    // progress, and the lists keep their rows.
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            // Only hides the progress: no message is shown and the lists keep their rows.
            @Override
            public void onFailure(@NonNull Call<ResponAbsen> call, @NonNull Throwable t) {
                ((EvmebexActivity) mContext).HidePogress();
            }
        });
    }

    /**
     * Does nothing while the fragment is not visible to the user; otherwise it loads today's
     * records.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }

        Date todayDate = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII whatever the device locale, which matches the date
        // listener's format.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = formatter.format(todayDate);
        initData(today);
    }
}
