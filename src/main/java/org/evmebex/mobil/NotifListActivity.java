/*
 * Lists the user's notifications and opens a tapped one in NewsDetailActivity, asking it to mark
 * the item read. onCreate wires the list, retry button, swipe refresh, back button and service, in
 * that order. onResume calls loadData each time the screen comes to the front, including after
 * returning from the detail screen, so the list is refetched then. loadData hides the error and
 * empty views and shows progress. After a successful response it replaces the list contents 1000
 * ms later and toggles the empty view. A failure shows the error layout with a message from
 * fetchErrorMessage.
 */
package org.evmebex.mobil;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.net.SocketTimeoutException;

import org.evmebex.mobil.adapter.NotifListAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.helper.RecyclerTouchListener;
import org.evmebex.mobil.helper.TokenManager;
import org.evmebex.mobil.model.entity.DataNotifyList;
import org.evmebex.mobil.model.respon.ResponNotifyList;
import org.evmebex.mobil.pref.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifListActivity extends AppCompatActivity {

    @BindView(R.id.content_pogress_fragment)
    ProgressBar progressBar;

    @BindView(R.id.error_layout)
    LinearLayout errorLayout;

    @BindView(R.id.error_btn_retry)
    Button btnRetry;

    @BindView(R.id.error_txt_cause)
    TextView txtError;

    @BindView(R.id.swipeContainerNotif)
    SwipeRefreshLayout laySwipe;

    @BindView(R.id.no_record_text)
    TextView txtNorecord;

    @BindView(R.id.no_record_layout)
    RelativeLayout layOutNorecord;
    @BindView(R.id.button_news_back)
    TextView bt_home;

    @BindView(R.id.recycler_list_notif)
    RecyclerView recyclerViewList;
    /**
     * Assigned at the end of onCreate, before onResume first calls loadData; the retry and refresh
     * listeners also only fire after that.
     */
    private ConnectorService mService;

    LinearLayoutManager mlinearLayoutManager;
    /**
     * Backing list handed to the adapter; click positions are looked up in it.
     */
    private ArrayList<DataNotifyList> dataItem;
    private NotifListAdapter itemAdapter;
    /**
     * Carries the delayed list update; onDestroy empties it.
     */
    private Handler handlerList = new Handler();
    /**
     * Holds only the most recent request, so a new loadData replaces the reference. onDestroy
     * cancels that latest call.
     */
    private Call<ResponNotifyList> callList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_list);

        ButterKnife.bind(this);

        dataItem = new ArrayList<>();
        mlinearLayoutManager = new LinearLayoutManager(this);
        recyclerViewList.setLayoutManager(mlinearLayoutManager);
        // Tells RecyclerView its own size does not depend on the adapter contents, so data changes
        // skip a full relayout.
        recyclerViewList.setHasFixedSize(true);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider);
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        if (divider != null) {
            decoration.setDrawable(divider);
        }
        recyclerViewList.addItemDecoration(decoration);

        itemAdapter = new NotifListAdapter(dataItem, this);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewList.setAdapter(itemAdapter);

        recyclerViewList.addOnItemTouchListener(new RecyclerTouchListener(NotifListActivity.this,
                    recyclerViewList, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The click position indexes dataItem directly.
                        DataNotifyList data = dataItem.get(position);
                        if(data!=null){
                            // Only items with a positive id open the detail screen; a zero or
                            // negative id ignores the tap.
                            if(data.getId()>0) {
                                Intent intent = new Intent(NotifListActivity.this , NewsDetailActivity.class);
                                intent.putExtra("content_id", data.getId());
                                intent.putExtra("title", data.getTitle());
                                // The type picks the endpoint in NewsDetailActivity: "news"
                                // selects news, any other non-null value selects information, and
                                // null loads nothing.
                                intent.putExtra("selected_tipe", data.getType());
                                // Value 1 makes NewsDetailActivity report the item as read after
                                // its fetch.
                                intent.putExtra("is_update", 1);
                                startActivityForResult(intent, 99);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );

        Drawable icon_btn = AppCompatResources.getDrawable(this, R.drawable.ic_autorenew_black_24dp);
        btnRetry.setCompoundDrawablesWithIntrinsicBounds(null, icon_btn, null, null);
        btnRetry.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    // Retry refetches the list. loadData hides the error layout before the new
                    // request starts.
                    loadData();
                }
            }
        );

        laySwipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        laySwipe.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            }
        );

        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent upIntent = NavUtils.getParentActivityIntent(NotifListActivity.this);
                // Unlike NewsDetailActivity, this path has no null check on the parent intent.
                if (NavUtils.shouldUpRecreateTask(NotifListActivity.this, upIntent)) {
                    TaskStackBuilder.create(NotifListActivity.this)
                            .addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    NavUtils.navigateUpTo(NotifListActivity.this, upIntent);
                }
            }
        });

        mService = ConnectorUtils.getService(
            new TokenManager() {
                @Override
                public void clearToken() {
                    AppUtils.setToken(null, NotifListActivity.this);
                    AppController.getInstance().setToken(null);
                }
                @Override
                public void unauthorizedToken() {
                    startActivity(new Intent(NotifListActivity.this,SignInActivity.class));
                    finish();
                }
            }
        );


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so each visit triggers a fresh
        // request.
        loadData();
    }

    /**
     * Resets the error and empty views before each request, so every failure starts from a hidden
     * error layout and gets fresh text.
     */
    private void loadData() {
        hideErrorView();
        isNoRecordShow(false);
        progressBar.setVisibility(View.VISIBLE);

        callList = mService.getNotiflist();
        callList.enqueue(
        new Callback<ResponNotifyList>() {
            @Override
            public void onResponse(@NonNull Call<ResponNotifyList> call, @NonNull Response<ResponNotifyList> response) {
                if(response.isSuccessful()) {
                    final ResponNotifyList resp = response.body();

                    // A null body or null data leaves the previous list on screen with no message.
                    if (resp!=null && resp.getData() != null) {
                            // The update lands 1000 ms after the response; the progress bar and
                            // refresh spinner stop at once.
                            handlerList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first means the list shows exactly the server's
                                    // items. For example, 3 old items plus 2 returned gives 2
                                    // rows, and 0 returned shows the no-record text.
                                    dataItem.clear();
                                    List<DataNotifyList> data = resp.getData();
                                    dataItem.addAll(data);
                                    itemAdapter.notifyDataSetChanged();
                                    if(dataItem.size()==0) {
                                        isNoRecordShow(true);
                                    }else{
                                        isNoRecordShow(false);
                                    }
                                }
                            }, 1000);
                    }
                }

                // Reached for unsuccessful responses too, so the spinner always stops when a
                // response arrives.
                progressBar.setVisibility(View.GONE);
                laySwipe.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponNotifyList> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                showErrorView(t);
                laySwipe.setRefreshing(false);
        }});
    }

    private void showErrorView(Throwable t) {
        // Acts only while the error layout is hidden. It hides the list and the progress bar and
        // sets the message.
        if(errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(t));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request and list update are dropped with the screen.
        handlerList.removeCallbacksAndMessages(null);
        // Cancelling stops a request still in flight; its callbacks then report failure or are not
        // delivered after the screen is gone.
        if (callList != null) callList.cancel();
    }

    private void hideErrorView() {
        if(errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // The list is shown again only when the error view had hidden it.
            if(recyclerViewList.getVisibility()==View.GONE){
                recyclerViewList.setVisibility(View.VISIBLE);
            }
        }
    }

    private void isNoRecordShow(Boolean show) {
        if(show) {
            layOutNorecord.setVisibility(View.VISIBLE);
            txtNorecord.setText(R.string.belum_ada_notifikasi);
        }else{
            layOutNorecord.setVisibility(View.GONE);
        }
    }

    /**
     * Lack of connectivity takes priority over the exception type. Otherwise only
     * java.net.SocketTimeoutException gets its own message, and everything else gets the
     * unknown-error text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unknown);
        // Example: a SocketTimeoutException while the device is online gives the timeout text,
        // while any other exception while online gives the unknown-error text.
        if (!AppController.getInstance().isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }
        return errorMsg;
    }

}
