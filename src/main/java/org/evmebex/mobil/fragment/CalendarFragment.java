/*
 * Shows a month calendar together with one day's clock-in and clock-out records and the month's
 * summary lines, all fetched through ConnectorService. onViewCreated wires three lists to adapters
 * and embeds a CaldroidFragment. onResume runs only while the page is visible; it colors weekends,
 * fetches the month's holiday and perdin flags and loads today's records. Picking a date re-marks
 * the selection and loads that date's records, and swiping months reloads flags and weekend
 * colors. Every request shows the host activity's progress indicator, hides it on each exit path,
 * and turns a 401 into a session-expired dialog.
 */
package org.evmebex.mobil.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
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
import org.evmebex.mobil.adapter.CalendarInfoAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.model.entity.Calendarday;
import org.evmebex.mobil.model.entity.InAbsen;
import org.evmebex.mobil.model.entity.OutAbsen;
import org.evmebex.mobil.model.entity.SummariesDayInfo;
import org.evmebex.mobil.model.respon.ResponAbsen;
import org.evmebex.mobil.model.respon.ResponCalendarday;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarFragment extends Fragment {

    @BindView(R.id.selectedDate)
    TextView dateChoosen;
    @BindView(R.id.list_in)
    RecyclerView recyclerViewIn;
    @BindView(R.id.list_out)
    RecyclerView recyclerViewOut;
    @BindView(R.id.list_calendar_info)
    RecyclerView recyclerCalendarInfo;

    private ConnectorService mService;
    private Context mContext;
    private View mView;

    /**
     * Last date picked in the calendar, null until the first pick; reBuildCalendar uses it to
     * reset the old date's background.
     */
    private Date selectedDate = null;
    /**
     * These lists are the adapters' own backing lists, so they are cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<InAbsen> dataIn;
    private ArrayList<OutAbsen> dataOut;
    private ArrayList<SummariesDayInfo> dayInfoSum;

    private AbsenInAdapter itemInAdapter;
    private AbsenOutAdapter itemOutAdapter;
    private CalendarInfoAdapter summCalendarAdapter;
    private CaldroidFragment caldroidFragment;

    private List<Calendarday> listCalendar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The hosting activity must be an EvmebexActivity; otherwise this cast throws
        // ClassCastException.
        mService = ConnectorUtils.getService(((EvmebexActivity) mContext).AppTokenManager());

        // Kept if it already exists, so records survive a repeated onCreate on this instance;
        // dayInfoSum and listCalendar below are always replaced.
        if (dataIn == null) dataIn = new ArrayList<>();
        if (dataOut == null) dataOut = new ArrayList<>();

        dayInfoSum = new ArrayList<>();
        listCalendar = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment's existing view when there is one. Otherwise it inflates without
        // attaching, because the fragment manager adds the returned view to the container itself.
        mView = getView() != null ? getView() : inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot
        // serve two RecyclerViews at once.
        RecyclerView.LayoutManager layoutMgr = new LinearLayoutManager(getContext());
        recyclerViewIn.setLayoutManager(layoutMgr);
        recyclerViewIn.setHasFixedSize(true);
        // The adapter keeps dataIn itself, so a clear and addAll followed by notifyDataSetChanged
        // is enough to redraw.
        itemInAdapter = new AbsenInAdapter(dataIn);
        recyclerViewIn.setItemAnimator(new DefaultItemAnimator());
        recyclerViewIn.setAdapter(itemInAdapter);

        RecyclerView.LayoutManager layoutMgr2 = new LinearLayoutManager(getContext());
        recyclerViewOut.setLayoutManager(layoutMgr2);
        recyclerViewOut.setHasFixedSize(true);
        itemOutAdapter = new AbsenOutAdapter(dataOut);
        recyclerViewOut.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOut.setAdapter(itemOutAdapter);

        RecyclerView.LayoutManager layoutMgr3 = new LinearLayoutManager(getContext());
        recyclerCalendarInfo.setLayoutManager(layoutMgr3);
        recyclerCalendarInfo.setHasFixedSize(true);
        summCalendarAdapter = new CalendarInfoAdapter(mContext,dayInfoSum);
        recyclerCalendarInfo.setItemAnimator(new DefaultItemAnimator());
        recyclerCalendarInfo.setAdapter(summCalendarAdapter);

        final Calendar calendar = Calendar.getInstance();
        caldroidFragment = new CaldroidFragment();

        Bundle args = new Bundle();

        // Calendar.MONTH is zero-based while Caldroid takes 1 to 12, so March (2) becomes 3;
        // loadHoliday and loadCalendar take the month in this 1-based form too.
        int month = calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);

        args.putInt(CaldroidFragment.MONTH, month);
        args.putInt(CaldroidFragment.YEAR, year);
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
        args.putBoolean(CaldroidFragment.SELECTED_DATES, true);
        args.putBoolean(CaldroidFragment.SQUARE_TEXT_VIEW_CELL, true);
        caldroidFragment.setArguments(args);

        // commit runs asynchronously, so the styling calls below act on the fragment object before
        // its view exists.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        // Today gets the bg_day_now background and white text; reBuildCalendar re-applies the same
        // pair after every pick.
        caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.bg_day_now),
                calendar.getTime());
        caldroidFragment.setTextColorForDate(R.color.white,
                calendar.getTime());

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(date);

                reBuildCalendar(date);
                // Zero-padded like the "yyyy-MM-dd" string used in onResume, so the 5th of March
                // becomes "...-03-05".
                initData(String.format(Locale.US, "%d-%02d-%02d", mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH)+1, mCalendar.get(Calendar.DAY_OF_MONTH)));
            }

            @Override
            public void onChangeMonth(int month, int year) {
                super.onChangeMonth(month, year);
                // Both take the 1-based month. loadHoliday does not redraw, so its weekend colors
                // appear at the next refreshView, such as the one made when loadCalendar's
                // response arrives.
                loadCalendar(year,month);
                loadHoliday(year,month);
            }
        };
        caldroidFragment.setCaldroidListener(listener);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible while already resumed, onResume runs again so the data
        // loads; onResume itself skips loading while the hint is false.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Colors every Saturday and Sunday of month mM (1 to 12) of year mY red. It never calls
     * refreshView, so the colors show up only at the next refresh.
     */
    private void loadHoliday(int mY, int mM){

        //check current month days

        Calendar mCa = Calendar.getInstance();
        // Setting day 1 of the zero-based month makes getActualMaximum return that month's length,
        // e.g. 30 for April or 29 for a leap-year February.
        mCa.set(mY,mM-1,1);
        int mAdm = mCa.getActualMaximum(Calendar.DATE);
        for (int day = 1; day <= mAdm; day++) {

            Calendar didate = Calendar.getInstance();
            didate.set(mY,mM-1, day);

            int mWeek = didate.get(Calendar.DAY_OF_WEEK);

            if (mWeek == Calendar.SUNDAY || mWeek == Calendar.SATURDAY){
                caldroidFragment.setTextColorForDate(R.color.colorRed,
                        didate.getTime());
            }
        }


    }

    /**
     * Fetches one month's day flags and summaries (month 1-based) and paints them onto the
     * calendar. Retrofit on Android delivers these callbacks on the main thread, so the views can
     * be touched directly.
     */
    private void loadCalendar(int year, int month) {

        ((EvmebexActivity) mContext).ShowPogress();

        Call<ResponCalendarday> call = mService.getCalendarDay(year,month);

        call.enqueue(new Callback<ResponCalendarday>() {
            @Override
            public void onResponse(@NonNull Call<ResponCalendarday> call, @NonNull Response<ResponCalendarday> response) {
                if (response.isSuccessful()) {

                    ResponCalendarday mResponCalendarday = response.body();
                    if (mResponCalendarday != null) {

                        // listCalendar now refers to the response's list; each entry gives a
                        // "yyyy-MM-dd" date plus holiday and perdin flags that count as set when
                        // equal to "t".
                        listCalendar = mResponCalendarday.getData().getCalendars();

                        for (int a = 0; a < listCalendar.size(); a++) {

                            String mDate = listCalendar.get(a).getDate();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                            Date myDate;

                            try {

                                myDate = sdf.parse(mDate);

                                // The holiday flag wins, so a date flagged both ways is red rather
                                // than warmBlue; any value other than "t" leaves the date's color
                                // unchanged.
                                if (listCalendar.get(a).getHolidayFlag().equals("t")) {
                                    caldroidFragment.setTextColorForDate(R.color.colorRed,
                                            myDate);
                                }else if (listCalendar.get(a).getPerdinFlag().equals("t")){
                                    caldroidFragment.setTextColorForDate(R.color.warmBlue,
                                            myDate);
                                }

                                // Redraws after every parsed entry, so a month with 5 entries
                                // refreshes the calendar 5 times.
                                caldroidFragment.refreshView();


                                ((EvmebexActivity) mContext).HidePogress();
                            } catch (ParseException e) {
                                // An unparsable date skips only that entry, and the loop goes on
                                // with the next one.
                                e.printStackTrace();
                                ((EvmebexActivity) mContext).HidePogress();
                            }
                        }
                        ((EvmebexActivity) mContext).HidePogress();

                        // Summaries are cleared before the null check, so a response without
                        // summaries empties the list instead of leaving the previous month's
                        // lines.
                        dayInfoSum.clear();
                        summCalendarAdapter.notifyDataSetChanged();
                        List<SummariesDayInfo> mSums = mResponCalendarday.getData().getSummaries();

                        if(mSums != null){
                            dayInfoSum.addAll(mSums);
                            summCalendarAdapter.notifyDataSetChanged();
                        }

                    }else {
                        ((EvmebexActivity) mContext).HidePogress();
                    }

                } else {

                    ((EvmebexActivity) mContext).HidePogress();
                    // Any unsuccessful status hides the progress indicator; only a 401 also shows
                    // the session-expired dialog.
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            // Network or conversion errors only hide the progress indicator; nothing is shown to
            // the user.
            @Override
            public void onFailure(@NonNull Call<ResponCalendarday> call, @NonNull Throwable t) {
                ((EvmebexActivity) mContext).HidePogress();
            }
        });
    }

    /**
     * Marks choosenDate as selected, resets a previous selection of another date to the normal
     * background, then re-applies today's marker. Because today is re-applied last, it keeps its
     * own look even when selected.
     */
    private void reBuildCalendar(Date choosenDate){
        caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.bg_selected_date),
                choosenDate);
        if (selectedDate != null && !selectedDate.equals(choosenDate)) {

            caldroidFragment.clearBackgroundDrawableForDate(selectedDate);
            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.bg_day_normal),
                    selectedDate);
        }

        selectedDate = choosenDate;

        Calendar now = Calendar.getInstance();
        caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.bg_day_now),
                now.getTime());
        caldroidFragment.setTextColorForDate(R.color.white,
                now.getTime());

        caldroidFragment.refreshView();
    }

    /**
     * Loads the clock-in and clock-out records for day, a "yyyy-MM-dd" string, into the two lists.
     */
    private void initData(final String day) {

        ((EvmebexActivity) mContext).ShowPogress();

        Call<ResponAbsen> call = mService.getAbsenDate(day);

        call.enqueue(new Callback<ResponAbsen>() {
            @Override
            public void onResponse(@NonNull Call<ResponAbsen> call, @NonNull Response<ResponAbsen> response) {
                if (response.isSuccessful()) {

                    final ResponAbsen mAbsen = response.body();
                    // A missing body or missing data only hides the progress indicator and leaves
                    // the previously shown records in place.
                    if (mAbsen != null) {
                        if (mAbsen.getData() != null) {
                            // The lists are refilled 2000 ms after the response arrives, on the
                            // looper of the thread this callback runs on, and the progress
                            // indicator stays up until then. Each response waits its own 2000 ms,
                            // so if two dates are picked quickly, the lists end up showing
                            // whichever response arrived last.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            // Both lists are emptied first, so the previous date's
                                            // records never mix with the new ones.
                                            dataOut.clear();
                                            dataIn.clear();

                                            List<InAbsen> mDataIn =  mAbsen.getData().getIn();
                                            List<OutAbsen> mDataOut =  mAbsen.getData().getOut();

                                            dataIn.addAll(mDataIn);
                                            dataOut.addAll(mDataOut);

                                            itemInAdapter.notifyDataSetChanged();
                                            itemOutAdapter.notifyDataSetChanged();

                                            ((EvmebexActivity) mContext).HidePogress();
                                        }
                                    },
                                    2000);
                        } else {
                            ((EvmebexActivity) mContext).HidePogress();
                        }
                    } else {
                        ((EvmebexActivity) mContext).HidePogress();
                    }
                } else {
                    ((EvmebexActivity) mContext).HidePogress();
                    if(response.code() == 401){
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

    @Override
    public void onResume() {
        super.onResume();
        // A hidden page loads nothing here; setUserVisibleHint calls onResume again once the page
        // is shown.
        if(!getUserVisibleHint()){
            return;
        }
        // One Calendar supplies the month, year and today's date: on the 5th of March this gives
        // loadHoliday(year, 3) and initData("...-03-05").
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);

        loadHoliday(year,month);
        loadCalendar(year,month);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDateandTime = sdf.format(calendar.getTime());
        initData(currentDateandTime);
    }

}
