/*
 * Shows one news or information item whose id and kind arrive as intent extras, and can report it
 * as read. onCreate binds the views and builds the service with token hooks. It then reads the
 * extras and starts exactly one of two fetches, which differ only in the endpoint they call. Each
 * successful response posts a delayed runnable on handlerDetail that fills the title, date,
 * source, feature image and HTML body. onDestroy clears that handler so a late runnable cannot
 * touch a destroyed screen. A bottom button and the action bar Up item both navigate to the
 * declared parent activity.
 */
package org.evmebex.mobil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.helper.TokenManager;
import org.evmebex.mobil.model.entity.News;
import org.evmebex.mobil.model.respon.ResponNews;
import org.evmebex.mobil.model.respon.ResponNotifyUpdate;
import org.evmebex.mobil.pref.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends AppCompatActivity {

    @BindView(R.id.ct_image_content)
    ImageView imgContent;

    @BindView(R.id.cv_tv_title_news)
    TextView tv_title_news;

    @BindView(R.id.header_title)
    TextView tv_header;

    @BindView(R.id.cv_tv_source_news)
    TextView tv_source_news;

    @BindView(R.id.cv_tv_date_news)
    TextView tv_dt_news;

    @BindView(R.id.webViewContent)
    WebView webViewContent;

    @BindView(R.id.button_news_back)
    TextView bt_home;

    private ConnectorService mService;
    /**
     * Item id read from the extras. It is used both for the fetch and for the mark-as-read call.
     */
    int content_id;
    /**
     * Set to 1 by NotifListActivity when it opens an item. Only the value 1 triggers
     * updateNotifyIsRead after a response.
     */
    int is_update;
    /**
     * Built when the activity is constructed, so it posts to the main looper. Both loaders share
     * it, and onDestroy empties it.
     */
    private Handler handlerDetail = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // Must run before any field view is used; until then tv_header and the other views are
        // null.
        ButterKnife.bind(this);

        // clearToken wipes the stored token in preferences and in AppController. unauthorizedToken
        // opens SignInActivity and closes this screen.
        mService = ConnectorUtils.getService(
                new TokenManager() {
                    @Override
                    public void clearToken() {
                        AppUtils.setToken(null, NewsDetailActivity.this);
                        AppController.getInstance().setToken(null);
                    }
                    @Override
                    public void unauthorizedToken() {
                        startActivity(new Intent(NewsDetailActivity.this,SignInActivity.class));
                        finish();
                    }
                }
        );

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Bundle.getInt returns 0 when the key is absent, so a missing id requests item 0.
            content_id = extras.getInt("content_id");
            String selectedType = extras.getString("selected_tipe");
            // Defaults to 0, so callers that omit the extra never mark anything as read.
            is_update   = extras.getInt("is_update", 0);
            // With no type extra, no request is made and the screen keeps its layout defaults.
            if (selectedType != null) {
                // The match is exact and case-sensitive: "news" loads a news item, while any other
                // non-null value, for example "info", loads an information item.
                if (selectedType.equals("news")) {
                    tv_header.setText(R.string.berita);
                    initDetailNews(content_id);
                } else {
                    initDetailInformation(content_id);
                    tv_header.setText(R.string.informasi);
                }
            }
        }

        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns null when the manifest declares no parent activity; the screen then just
                // finishes.
                Intent upIntent = NavUtils.getParentActivityIntent(NewsDetailActivity.this);
                if (upIntent == null) {
                    finish();
                } else if (NavUtils.shouldUpRecreateTask(NewsDetailActivity.this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(NewsDetailActivity.this)
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    NavUtils.navigateUpTo(NewsDetailActivity.this, upIntent);
                }
            }
        });
    }

    /**
     * Fetches a news item by id. On a successful response carrying data, the views are filled 2000
     * ms later. The item is then marked read if is_update is 1.
     */
    private void initDetailNews(int contentId) {
        mService.getNews(contentId).enqueue(
            new Callback<ResponNews>() {
                @Override
                public void onResponse(@NonNull Call<ResponNews> call, @NonNull Response<ResponNews> response) {
                    // An unsuccessful response or one without data leaves the views as laid out;
                    // no error is shown.
                    if (response.isSuccessful()) {
                        final ResponNews mNews= response.body();
                        if(mNews.getData()!=null) {
                            // The views are filled 2000 ms after the response arrives, on the
                            // thread that received the callback, unless the screen is destroyed
                            // first.
                            handlerDetail.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        News news = mNews.getData().getNews();
                                        tv_title_news.setText(news.getTitle());
                                        tv_dt_news.setText(news.getPublishDate());
                                        tv_source_news.setText(news.getSource());

                                        // A null URL leaves the image view unchanged.
                                        String FeatureImageUrl = news.getFeatureImageUrl();
                                        if (FeatureImageUrl != null) {
                                            // Glide caches both the original and the resized image
                                            // on disk. It decodes the image to 600x400 pixels and
                                            // center-crops to fill that box.
                                            GlideApp.with(NewsDetailActivity.this)
                                                    .load(FeatureImageUrl)
                                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(600, 400))
                                                    .into(imgContent);
                                        }
                                        if (news.getContent() != null) {
                                            String mime = "text/html";
                                            String encoding = "utf-8";
                                            String html = news.getContent();
                                            // A null base URL makes WebView use about:blank, and
                                            // the string is read as UTF-8 HTML.
                                            webViewContent.loadDataWithBaseURL(null, html, mime, encoding, null);
                                        }
                                    }
                                }, 2000);
                        }
                    }
                    // Runs at once for any response reaching onResponse, successful or not, not
                    // after the 2000 ms delay. It is skipped when the request fails outright.
                    // content_id holds the same value as contentId.
                    if(is_update==1) updateNotifyIsRead(content_id);
                }

            // A network failure shows nothing and skips the mark-as-read call.
            @Override
            public void onFailure(@NonNull Call<ResponNews> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Same flow as initDetailNews, but against the information endpoint; it fills the same views
     * with the same 2000 ms delay.
     */
    private void initDetailInformation(Integer contentid) {
        mService.getInformation(contentid).enqueue(new Callback<ResponNews>() {
            @Override
            public void onResponse(@NonNull Call<ResponNews> call, @NonNull Response<ResponNews> response) {
                if (response.isSuccessful()) {
                    final ResponNews mNews= response.body();
                    if(mNews.getData()!=null) {
                        handlerDetail.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    News news = mNews.getData().getNews();
                                    tv_title_news.setText(news.getTitle());
                                    tv_dt_news.setText(news.getPublishDate());
                                    tv_source_news.setText(news.getSource());

                                    String FeatureImageUrl = news.getFeatureImageUrl();
                                    if (FeatureImageUrl != null) {
                                        GlideApp.with(NewsDetailActivity.this)
                                                .load(FeatureImageUrl)
                                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(600, 400))
                                                .into(imgContent);
                                    }
                                    if (news.getContent() != null) {
                                        String mime = "text/html";
                                        String encoding = "utf-8";
                                        String html = news.getContent();
                                        webViewContent.loadDataWithBaseURL(null, html, mime, encoding, null);
                                    }
                                }
                            }, 2000);
                    }
                }

                // Like the news path, this runs for every response that arrives, whatever its
                // status.
                if(is_update==1) updateNotifyIsRead(content_id);
            }
            @Override
            public void onFailure(@NonNull Call<ResponNews> call, @NonNull Throwable t) {
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every message, so any pending 2000 ms view fill is dropped with the
        // screen.
        handlerDetail.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar's Up button; other items fall through to the
        // superclass.
        if (id == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                        .startActivities();
            } else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
        // Returns the superclass result even when Up was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both callbacks are empty, so the result is ignored and a failure is not retried.
     */
    private void updateNotifyIsRead(int notifId) {
        mService.UpdateNotifRead(notifId).enqueue(new Callback<ResponNotifyUpdate>() {
            @Override
            public void onResponse(@NonNull Call<ResponNotifyUpdate> call, @NonNull Response<ResponNotifyUpdate> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ResponNotifyUpdate> call, @NonNull Throwable t) {}
        });
    }
}
