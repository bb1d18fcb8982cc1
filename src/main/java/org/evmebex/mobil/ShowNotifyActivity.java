/*
 * Shows one news or information item opened from a notification, then marks that notification as
 * read. onCreate reads the "id" and "type" extras, sets the header and starts one of two loaders.
 * Each loader fetches the item through the shared ConnectorService, waits on handlerDetail before
 * filling the title, date, image and HTML views, and then calls updateNotifyIsRead with the same
 * id. onDestroy clears handlerDetail so a pending fill does not run after the screen is gone. The
 * back text and the toolbar home item both use the same up-navigation logic.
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

public class ShowNotifyActivity extends AppCompatActivity {
    @BindView(R.id.button_news_back)
    TextView bt_home;

    @BindView(R.id.ct_image_content)
    ImageView imgContent;

    @BindView(R.id.cv_tv_title_news)
    TextView tv_title_news;

    @BindView(R.id.cv_tv_date_news)
    TextView tv_dt_news;

    @BindView(R.id.header_title)
    TextView tv_header_title;
    @BindView(R.id.webViewContent)
    WebView webViewContent;

    /**
     * Built once in onCreate before either loader starts; every network call in this class goes
     * through it, so no call may run before it is set.
     */
    private ConnectorService mService;
    /**
     * Kept as the raw extra string because both response callbacks parse it again to mark the
     * notification read.
     */
    private String content_id;
    /**
     * Delayed runnables posted here run on the thread that created the activity, so they can touch
     * views; onDestroy removes all of them.
     */
    private Handler handlerDetail = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notify);
        ButterKnife.bind(this);

        // The token callbacks let the connector react to auth problems: clearToken wipes the
        // stored token both in preferences and in the app-wide controller, and unauthorizedToken
        // sends the user to sign in and closes this screen.
        mService = ConnectorUtils.getService(new TokenManager() {
            @Override
            public void clearToken() {
                AppUtils.setToken(null, ShowNotifyActivity.this);
                AppController.getInstance().setToken(null);
            }

            @Override
            public void unauthorizedToken() {
                Intent intent = new Intent(ShowNotifyActivity.this, SignInActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Without extras, or when either "id" or "type" is missing, nothing is loaded, the header
        // text is not set and the content views stay empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            content_id = extras.getString("id");
            String type = extras.getString("type");
            if (content_id != null && type != null)
            {
                // Any type other than exactly "news", for example "info", goes to the information
                // endpoint. Integer.valueOf throws NumberFormatException when "id" is not a
                // decimal integer, for example "12a".
                if (type.equals("news")) {
                    initDataNotify(Integer.valueOf(content_id));
                    tv_header_title.setText(R.string.berita);
                } else {
                    initDataNotifyInformation(Integer.valueOf(content_id));
                    tv_header_title.setText(R.string.informasi);
                }

            }
        }

        // Mirrors the home-item branch in onOptionsItemSelected; change both together to keep
        // navigation consistent.
        bt_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent upIntent = NavUtils.getParentActivityIntent(ShowNotifyActivity.this);
                if (NavUtils.shouldUpRecreateTask(ShowNotifyActivity.this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(ShowNotifyActivity.this).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    NavUtils.navigateUpTo(ShowNotifyActivity.this, upIntent);
                }
            }

        });

    }

    private void initDataNotify (int newsid) {
        Call<ResponNews> call = mService.getNews(newsid);
        call.enqueue(new Callback<ResponNews>() {
            @Override
            public void onResponse(@NonNull Call<ResponNews> call, @NonNull Response<ResponNews> response) {
                // The read-mark below runs after any HTTP response, successful or not, but not
                // after onFailure, which does nothing.
                if (response.isSuccessful()) {
                    final ResponNews mNews = response.body();
                    if (mNews.getData() != null) {
                        // Delay 2 detik
                        handlerDetail.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Read only when the runnable fires; if the activity is destroyed
                                // first, onDestroy has already removed this runnable, so it never
                                // runs.
                                News news = mNews.getData().getNews();
                                tv_title_news.setText(news.getTitle());

                                tv_dt_news.setText(news.getPublishDate());
                                // get image size 600 x 400
                                String imgURL = news.getFeatureImageUrl();
                                // A null URL leaves the image view unchanged.
                                // DiskCacheStrategy.ALL caches both the downloaded image and the
                                // resized result, and centerCrop fills the 600 by 400 target.
                                if (imgURL != null) {
                                    GlideApp.with(ShowNotifyActivity.this)
                                            .load(imgURL)
                                            .apply(new RequestOptions().
                                                    diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .centerCrop()
                                                    .override(600, 400))
                                            .into(imgContent);
                                }
                                if (news.getContent() != null) {
                                    String html = news.getContent();
                                    // With a null base URL, relative links and image paths in the
                                    // HTML have no base to resolve against; the string is loaded
                                    // as UTF-8 text/html.
                                    webViewContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                }
                            }
                        },2000);
                    }

                }
                // Parses content_id instead of using newsid; both hold the same number because
                // onCreate passed Integer.valueOf(content_id).
                updateNotifyIsRead(Integer.valueOf(content_id));
            }
            @Override
            public void onFailure(@NonNull Call<ResponNews> call, @NonNull Throwable t) {
            }
        });

    }

    /**
     * Same flow as initDataNotify but against getInformation; the result fills the same views, and
     * only the header text set in onCreate shows the difference.
     */
    private void initDataNotifyInformation (int informationid) {
        Call<ResponNews> call = mService.getInformation(informationid);
        call.enqueue(new Callback<ResponNews>() {
            @Override
            public void onResponse(@NonNull Call<ResponNews> call, @NonNull Response<ResponNews> response) {
                if (response.isSuccessful()) {
                    final ResponNews mNews = response.body();
                    if (mNews.getData() != null) {
                        // Delay 2 detik
                        handlerDetail.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                News news = mNews.getData().getNews();
                                tv_title_news.setText(news.getTitle());

                                tv_dt_news.setText(news.getPublishDate());
                                // get image size 600 x 400
                                String imgURL = news.getFeatureImageUrl();
                                if (imgURL != null) {
                                    GlideApp.with(ShowNotifyActivity.this)
                                            .load(imgURL)
                                            .apply(new RequestOptions().
                                                    diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .centerCrop()
                                                    .override(600, 400))
                                            .into(imgContent);
                                }
                                if (news.getContent() != null) {
                                    String html = news.getContent();
                                    webViewContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                }
                            }
                        },2000);
                    }
                }
                updateNotifyIsRead(Integer.valueOf(content_id));
            }
            @Override
            public void onFailure(@NonNull Call<ResponNews> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, including delayed fills, so
        // none touches views after destruction.
        handlerDetail.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home item triggers navigation, but every item, home included, still reaches the
        // superclass, whose result is returned.
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(ShowNotifyActivity.this);
            if (NavUtils.shouldUpRecreateTask(ShowNotifyActivity.this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
                NavUtils.navigateUpTo(ShowNotifyActivity.this, upIntent);
            }
        }
        return super.onOptionsItemSelected(item);
    }



    /* menandai notifikasi sebagai sudah dibaca */
    private void updateNotifyIsRead(int notifyId)
    {
        // Both callbacks are empty, so a failed or rejected update is neither retried nor
        // reported, and the screen does not change.
        Call<ResponNotifyUpdate> call = mService.UpdateNotifRead(notifyId);
        call.enqueue(new Callback<ResponNotifyUpdate>() {
            @Override
            public void onResponse(@NonNull Call<ResponNotifyUpdate> call, @NonNull Response<ResponNotifyUpdate> response) {
            }
            @Override
            public void onFailure(@NonNull Call<ResponNotifyUpdate> call, @NonNull Throwable t) {
            }
        });
    }
}
