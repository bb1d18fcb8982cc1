/*
 * Shows the late-arrival entries from the top-ten response in a RecyclerView, with
 * swipe-to-refresh and a retry button. onCreateView binds the views, attaches LateAdapter to the
 * dataItem list created in onCreate, and builds the service from the host activity's token
 * manager. The list loads in onResume, and in setUserVisibleHint once the fragment is resumed;
 * both clear the list and call loadData. loadData and reFresh both call getTopTen and, after a
 * 2000 ms delay, refill dataItem from getLatest and notify the adapter; loadData drives the
 * activity's progress indicator, while reFresh drives the swipe spinner. A failure shows
 * errorLayout with a message from fetchErrorMessage, and the next load hides it again.
 */
package org.evmebex.mobil.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.net.SocketTimeoutException;

import org.evmebex.mobil.AppController;
import org.evmebex.mobil.EvmebexActivity;
import org.evmebex.mobil.R;
import org.evmebex.mobil.adapter.LateAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.model.entity.LatestAbsen;
import org.evmebex.mobil.model.respon.ResponTopten;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerlambatFragment extends Fragment {
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout laySwipe;
    @BindView(R.id.content_pogress_fragment)
    ProgressBar progressBar;
    @BindView(R.id.error_txt_cause)
    TextView txtError;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerViewList;
    @BindView(R.id.error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.error_btn_retry)
    Button btnRetry;

    /**
     * Set in onCreateView. reFresh and loadData both send their requests through it, so neither
     * can run before the view has been created.
     */
    private ConnectorService mService;
    /**
     * Created once in onCreate and kept when the view is re-created. The adapter holds this same
     * list object, so loads clear and refill it in place and then call notifyDataSetChanged.
     */
    private ArrayList<LatestAbsen> dataItem;
    /**
     * The host activity. It is cast to EvmebexActivity for the token manager, the progress calls
     * and the session dialog.
     */
    private Context mContext;
    private LateAdapter itemAdapter;

    public TerlambatFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created only when none exists yet, so an existing list and its entries are
        // never replaced by a new object.
        if (dataItem == null)
            dataItem = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // If the fragment still holds a view, that view is reused; otherwise the layout is
        // inflated. attachToRoot is false because the framework adds the returned view to the
        // container.
        if (getView() != null) {
            view = getView();
        } else {
            view = inflater.inflate(
                    R.layout.fragment_terlambat, container, false);
        }
        // This fills the @BindView fields through TerlambatFragment_ViewBinding. Every statement
        // below uses those fields, so binding must happen first.
        ButterKnife.bind(this, view);
        mContext = getActivity();

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewList.setLayoutManager(recyclerLayoutManager);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full re-layout when items change.
        recyclerViewList.setHasFixedSize(true);
        // A new adapter is built on every view creation, but it always wraps the same dataItem
        // list.
        itemAdapter = new LateAdapter(dataItem);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewList.setAdapter(itemAdapter);
        // The hosting activity must be an EvmebexActivity; the cast throws otherwise. Its token
        // manager is passed to the service.
        mService = ConnectorUtils.getService(((EvmebexActivity) mContext).AppTokenManager());
        Drawable img = AppCompatResources.getDrawable(mContext, R.drawable.ic_autorenew_black_24dp);
        btnRetry.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // Retry takes the full loadData path, so the activity progress is shown while the
                // request runs.
                loadData();
            }
        });

        laySwipe.setColorSchemeColors(mContext.getResources().getColor(R.color.colorPrimary));
        laySwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe goes to reFresh, which shows the swipe spinner rather than the activity
                // progress.
                reFresh();
            }
        });
        return view;
    }

    private void reFresh() {
        hideErrorView();
        // This fetches the same response as loadData. This fragment reads only its latest list.
        final Call<ResponTopten> rTopCall = mService.getTopTen();
        rTopCall.enqueue(new Callback<ResponTopten>() {
            @Override
            public void onResponse(@NonNull Call<ResponTopten> call, @NonNull Response<ResponTopten> response) {
                // The in-layout progress bar is hidden at once in every onResponse branch, before
                // the delayed fill runs.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    final ResponTopten rTop = response.body();
                    if (rTop != null) {
                        if (rTop.getData() != null) {
                            // The no-argument Handler posts to the current thread's looper.
                            // Retrofit delivers callbacks on the Android main thread, so the
                            // delayed run also touches the views on that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing and then adding keeps the list reference the
                                    // adapter holds. getLatest must return a non-null list,
                                    // because addAll throws on null.
                                    dataItem.clear();
                                    List<LatestAbsen> latest = rTop.getData().getLatest();
                                    dataItem.addAll(latest);
                                    itemAdapter.notifyDataSetChanged();
                                    // Swiperefresh stop

                                    laySwipe.setRefreshing(false);


                                }
                            }, 2000);
                        } else {
                            // When the body has no data, the current rows stay on screen and only
                            // the spinner stops.
                            laySwipe.setRefreshing(false);
                        }
                    } else {
                        // When the body is null, the current rows stay on screen and only the
                        // spinner stops.
                        laySwipe.setRefreshing(false);
                    }
                } else {
                    // HTTP 401 is treated as an expired session and opens the session dialog.
                    // Other failure codes only hide progressBar and stop the spinner.
                    laySwipe.setRefreshing(false);
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponTopten> call, @NonNull Throwable throwable) {
                // Failures that reach onFailure, such as no connection or a timeout, stop the
                // spinner and show the error panel in place of the list.
                laySwipe.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                showErrorView(throwable);
            }
        });
    }

    /**
     * Full load used by retry and onResume. It shows the activity progress before the request and
     * hides it after the delayed fill, at once for any other answer, or on failure.
     */
    private void loadData() {
        // The error panel is hidden first, so a retry from that panel brings the list area back
        // before the request is sent.
        hideErrorView();
        ((EvmebexActivity) mContext).ShowPogress();
        final Call<ResponTopten> rTopCall = mService.getTopTen();
        rTopCall.enqueue(new Callback<ResponTopten>() {
            @Override
            public void onResponse(@NonNull Call<ResponTopten> call, @NonNull Response<ResponTopten> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    final ResponTopten rTop = response.body();
                    if (rTop != null) {
                        if (rTop.getData() != null) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dataItem.clear();
                                    List<LatestAbsen> latest = rTop.getData().getLatest();
                                    dataItem.addAll(latest);
                                    itemAdapter.notifyDataSetChanged();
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
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponTopten> call, @NonNull Throwable throwable) {
                ((EvmebexActivity) mContext).HidePogress();
                progressBar.setVisibility(View.GONE);
                showErrorView(throwable);
            }
        });
    }

    /**
     * This acts only while the panel is hidden, so a second failure keeps the first message. For
     * example, a timeout followed by an offline failure still shows the timeout text until
     * hideErrorView runs.
     */
    private void showErrorView(Throwable throwable) {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * This undoes showErrorView, but only when the panel is visible. The list is made visible
     * again only if it had been hidden.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (recyclerViewList.getVisibility() == View.GONE) {
                recyclerViewList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Connectivity is checked first, so with no network the no-internet text is used even for a
     * SocketTimeoutException. With a network, a timeout gives the timeout text and any other
     * throwable gives the unknown text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = mContext.getResources().getString(R.string.error_msg_unknown);

        if (!AppController.getInstance().isNetworkConnected()) {
            errorMsg = mContext.getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = mContext.getResources().getString(R.string.error_msg_timeout);
        }

        return errorMsg;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager, the hint can change without a lifecycle event. Calling onResume when the
        // fragment is already resumed reloads the page as soon as it becomes visible.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages the user cannot see skip the load. The support Fragment's hint defaults to true,
        // so outside a pager this fragment loads on every resume.
        if (!getUserVisibleHint())
            return;

        // The list is emptied before the request, so old rows do not show during the 2000 ms delay
        // before the new rows arrive.
        dataItem.clear();
        itemAdapter.notifyDataSetChanged();
        loadData();
    }

}
