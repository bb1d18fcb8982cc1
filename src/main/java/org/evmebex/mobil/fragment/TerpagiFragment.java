/*
 * Lists the earliest arrivals from the top-ten response in a RecyclerView. The list reloads on
 * swipe, on the retry button, and on each resume while the fragment is visible to the user.
 * onCreateView binds the views, attaches EarlyAdapter to the dataItem list kept since onCreate,
 * and gets the service from the host activity's token manager. reFresh and loadData both call
 * getTopTen and, after a 2000 ms delay, replace dataItem's contents with getEarliest before
 * notifying the adapter. reFresh ends by stopping the swipe spinner, loadData by hiding the
 * activity progress, and a failure in either shows the error panel with a message from
 * fetchErrorMessage.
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
import org.evmebex.mobil.adapter.EarlyAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.model.entity.EarlyAbsen;
import org.evmebex.mobil.model.respon.ResponTopten;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerpagiFragment extends Fragment {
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
     * Built in onCreateView from the activity's token manager. Both request paths use it.
     */
    private ConnectorService mService;
    /**
     * Created in onCreate and kept for the fragment's life. The adapter reads this list directly,
     * so loads change its contents and then call notifyDataSetChanged.
     */
    private ArrayList<EarlyAbsen> dataItem;
    private Context mContext;
    /**
     * Re-created with each view, over the same dataItem list.
     */
    private EarlyAdapter itemAdapter;

    public TerpagiFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created only when none exists yet, so the adapter's list object is never
        // swapped out.
        if (dataItem == null)
            dataItem = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A view the fragment still holds is reused; otherwise fragment_terpagi is inflated
        // without attaching it to the container.
        if (getView() != null) {
            view = getView();
        } else {
            view = inflater.inflate(
                    R.layout.fragment_terpagi, container, false);
        }
        // This fills the bound fields through TerpagiFragment_ViewBinding, which the code below
        // needs.
        ButterKnife.bind(this, view);
        mContext = getActivity();

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewList.setLayoutManager(recyclerLayoutManager);
        // The RecyclerView's size does not depend on adapter changes, so item updates can skip a
        // full re-layout.
        recyclerViewList.setHasFixedSize(true);
        itemAdapter = new EarlyAdapter(dataItem);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewList.setAdapter(itemAdapter);
        // The host must be an EvmebexActivity for this cast and the later progress and session
        // calls.
        mService = ConnectorUtils.getService(((EvmebexActivity) mContext).AppTokenManager());
        Drawable img = AppCompatResources.getDrawable(mContext, R.drawable.ic_autorenew_black_24dp);
        btnRetry.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry uses loadData, so the activity progress covers the request and is hidden
                // in every outcome.
                loadData();
            }
        });
        laySwipe.setColorSchemeColors(mContext.getResources().getColor(R.color.colorPrimary));
        laySwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe goes to reFresh, which only manages the swipe spinner.
                reFresh();
            }
        });
        return view;
    }

    /**
     * Swipe path. The delayed fill, every other answer and onFailure stop the swipe spinner here.
     */
    private void reFresh() {
        hideErrorView();
        // This is the same request as loadData. Only the earliest list of the response is used
        // here.
        final Call<ResponTopten> rTopCall = mService.getTopTen();
        rTopCall.enqueue(new Callback<ResponTopten>() {
            @Override
            public void onResponse(@NonNull Call<ResponTopten> call, @NonNull Response<ResponTopten> response) {
                if (response.isSuccessful()) {
                    final ResponTopten rTop = response.body();

                    if (rTop != null) {
                        if (rTop.getData() != null) {
                            // The rows change 2000 ms after the response on the thread where the
                            // Handler was created. Retrofit delivers callbacks on the Android main
                            // thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The contents are replaced in place so the adapter keeps its
                                    // reference. getEarliest must not return null, because addAll
                                    // throws on null.
                                    dataItem.clear();
                                    List<EarlyAbsen> earliest = rTop.getData().getEarliest();
                                    dataItem.addAll(earliest);
                                    itemAdapter.notifyDataSetChanged();

                                    // Swiperefresh stop
                                    laySwipe.setRefreshing(false);

                                }
                            }, 2000);
                        } else {
                            // When the body has no data, the rows already shown stay unchanged.
                            laySwipe.setRefreshing(false);
                        }
                    } else {
                        // When the body is null, the rows already shown stay unchanged.
                        laySwipe.setRefreshing(false);
                    }
                } else {
                    // HTTP 401 opens the session-expired dialog. Other codes only stop the spinner.
                    laySwipe.setRefreshing(false);
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponTopten> call, @NonNull Throwable throwable) {
                // Unlike onResponse in this method, onFailure also hides the in-layout progress
                // bar before showing the error panel.
                laySwipe.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                showErrorView(throwable);
            }
        });
    }

    /**
     * Shows the activity progress before clearing the error panel and sending the request. Each
     * onResponse branch calls HidePogress exactly once, the data branch only after the 2000 ms
     * delay, and onFailure hides it at once.
     */
    private void loadData() {
        ((EvmebexActivity) mContext).ShowPogress();
        hideErrorView();
        final Call<ResponTopten> rTopCall = mService.getTopTen();
        rTopCall.enqueue(new Callback<ResponTopten>() {
            @Override
            public void onResponse(@NonNull Call<ResponTopten> call, @NonNull Response<ResponTopten> response) {
                if (response.isSuccessful()) {
                    final ResponTopten rTop = response.body();
                    if (rTop != null) {
                        if (rTop.getData() != null) {
                            // HidePogress runs after the delayed fill, or at once for a null body,
                            // null data or an error code.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dataItem.clear();
                                    List<EarlyAbsen> earliest = rTop.getData().getEarliest();
                                    dataItem.addAll(earliest);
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
                    // A 401 also opens the session-expired dialog after the progress is hidden.
                    // Other error codes show nothing more.
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    }
                }
                // This runs after every onResponse branch and before the delayed fill, so the
                // in-layout bar is hidden whether or not data came back.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<ResponTopten> call, @NonNull Throwable throwable) {
                ((EvmebexActivity) mContext).HidePogress();
                // onFailure hides both indicators and then shows the error panel with the cause's
                // message.
                progressBar.setVisibility(View.GONE);
                showErrorView(throwable);
            }
        });
    }

    /**
     * The panel is only set when it is hidden, so repeated failures keep the first message until
     * hideErrorView clears it.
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
     * The list is made visible again only if showErrorView had hidden it.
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
     * No network takes priority over the throwable type. With a network, a SocketTimeoutException
     * gives the timeout text and anything else gives the unknown text.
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
        // For a page that is already resumed, becoming visible triggers the same reload as a
        // resume.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page the user cannot see does not send a request on resume.
        if (!getUserVisibleHint())
            return;

        // The old rows are cleared at once, so they do not remain during the delayed refill.
        dataItem.clear();
        itemAdapter.notifyDataSetChanged();
        loadData();
    }

}
