/*
 * Main screen with a bottom navigation bar that switches a four-page pager which cannot be swiped.
 * On launch it checks the intent extras and, if they hold a notification id, opens
 * ShowNotifyActivity. On API 26 and later it creates a notification channel. It exposes a
 * TokenManager and reNewToken to callers. reNewToken shows the header progress bar, requests a new
 * token, stores it in AppController, and either calls back or shows a blocking dialog that leads
 * to sign-in. It also stores a newsLoad flag for callers.
 */
package org.evmebex.mobil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.SocketTimeoutException;

import org.evmebex.mobil.adapter.ViewPagerAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.fragment.CalendarFragment;
import org.evmebex.mobil.fragment.HomeFragment;
import org.evmebex.mobil.fragment.NewsAndInfoFragment;
import org.evmebex.mobil.fragment.TopTenFragment;
import org.evmebex.mobil.helper.BottomNavigationViewHelper;
import org.evmebex.mobil.helper.LockableViewPager;
import org.evmebex.mobil.helper.TokenManager;
import org.evmebex.mobil.model.entity.ResponNewToken;
import org.evmebex.mobil.pref.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvmebexActivity extends AppCompatActivity {

    @BindView(R.id.navigation) BottomNavigationView navigation;
    @BindView(R.id.container_main) LockableViewPager viewPagerMain;
    @BindView(R.id.header_prosess_bar) ProgressBar headerPogress;

    /**
     * Built in onCreate. clearToken wipes the token from AppUtils storage and from AppController;
     * unauthorizedToken does nothing.
     */
    private TokenManager mToken;
    /**
     * Kept in a field so the OK button's listener can dismiss its own dialog; each
     * showDialogSession call replaces it.
     */
    private AlertDialog SessionDialog;
    private ConnectorService mService;
    /**
     * Only stored and returned through isNewsLoad and setNewsLoad; nothing in this class reads it.
     */
    private boolean newsLoad;

    ViewPagerAdapter vpPageAdapterMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evmebex);

        ButterKnife.bind(this);
        // Runs before the pager is set up, so a ShowNotifyActivity started from here opens on top
        // of this screen.
        NotificationHandle(getIntent().getExtras());
        // On API 26+ a notification channel must exist before notifications can show;
        // IMPORTANCE_LOW shows them without sound.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        vpPageAdapterMain = new ViewPagerAdapter(getSupportFragmentManager());
        // Page order is fixed at 0 Home, 1 TopTen, 2 NewsAndInfo, 3 Calendar, and the navigation
        // listener switches pages by these indices.
        vpPageAdapterMain.addFrag(new HomeFragment(), "Home");
        vpPageAdapterMain.addFrag(new TopTenFragment(), "To Ten");
        vpPageAdapterMain.addFrag(new NewsAndInfoFragment(), "Berita");
        vpPageAdapterMain.addFrag(new CalendarFragment(), "Riwayat");
        viewPagerMain.setAdapter(vpPageAdapterMain);
        // The limit equals the page count (4), so all four fragments stay alive once created
        // instead of being destroyed when off screen.
        viewPagerMain.setOffscreenPageLimit(vpPageAdapterMain.getCount());
        viewPagerMain.setCurrentItem(0);
        // With swiping off, pages change only through the bottom navigation.
        viewPagerMain.setSwipeable(false);

        // token manager
        mToken = new TokenManager() {
            @Override
            public void clearToken() {
                AppUtils.setToken(null, EvmebexActivity.this);
                AppController.getInstance().setToken(null);
            }

            @Override
            public void unauthorizedToken() {

            }
        };

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // disable shift mode
        BottomNavigationViewHelper.removeShiftMode(navigation);

    }

    /**
     * Returns the manager built in onCreate, which reNewToken also uses; it is null before
     * onCreate.
     */
    public TokenManager AppTokenManager() {
        return mToken;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Menu order and page order differ: news maps to page 2 and top ten to page 1.
            switch (item.getItemId()) {
                case R.id.navigation_absen:
                    viewPagerMain.setCurrentItem(0);
                    return true;
                case R.id.navigation_news:
                    viewPagerMain.setCurrentItem(2);
                    return true;
                case R.id.navigation_top_ten:
                    viewPagerMain.setCurrentItem(1);
                    return true;
                case R.id.navigation_history:
                    viewPagerMain.setCurrentItem(3);
                    return true;
                case R.id.navigation_sign_out:
                {
                    AlertDialog dialog = new AlertDialog.Builder(EvmebexActivity.this)
                            .setMessage("Apakah anda yakin akan logout?")
                            .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Clears the token in both places, just as clearToken does,
                                    // then opens sign-in and finishes so back cannot return here.
                                    AppUtils.setToken(null, EvmebexActivity.this);
                                    AppController.getInstance().setToken(null);
                                    Intent intent = new Intent(EvmebexActivity.this, SignInActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).create();
                    dialog.show();

                    return true;
                }
            }
            // Unknown item ids return false, which leaves the current selection unchanged.
            return false;
        }

    };

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and OK always goes to
     * SignInActivity; every failure path of reNewToken ends here.
     */
    public void showDialogSession(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(EvmebexActivity.this);
        builder.setCancelable(false);
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(EvmebexActivity.this);
        View view = layoutInflaterAndroid.inflate(R.layout.content_simple_dialog,null);
        TextView btnOk       = view.findViewById(R.id.btnOk);
        TextView tx_message  = view.findViewById(R.id.message);
        ImageView icon       = view.findViewById(R.id.icon_dialog);
        tx_message.setText(message);
        icon.setImageResource(R.drawable.ic_error_outline_orange_red_24dp);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionDialog.dismiss();
                Intent intent = new Intent(EvmebexActivity.this, SignInActivity.class);
                startActivity(intent);
                finish();

            }
        });

        builder.setView(view);
        SessionDialog = builder.create();
        SessionDialog.show();
    }

    public interface RefreshTokenListener {
        void onRefreshTokenDone();
    }

    /**
     * Each call replaces mService with a fresh service built from mToken and shows the progress
     * bar. It then sends the refresh request asynchronously, and the callbacks below run when it
     * completes.
     */
    public void reNewToken(final RefreshTokenListener renewListener) {
        mService = ConnectorUtils.getService(mToken);
        ShowPogress();
        mService.refreshToken().enqueue(new Callback<ResponNewToken>() {
            @Override
            public void onResponse(@NonNull Call<ResponNewToken> call, @NonNull Response<ResponNewToken> response) {
                // Only a 2xx response with a body calls the listener; a null body and any error code
                // other than 401 show the server-error dialog, and a 401 shows session-expired.
                if(response.isSuccessful()){
                    ResponNewToken ResponBody = response.body();
                    if(ResponBody != null){
                        // String.valueOf turns a null token into the text "null" rather than a
                        // null reference.
                        String ntoken = String.valueOf(ResponBody.getData().getToken());
                        AppController.getInstance().setToken(ntoken);
                        renewListener.onRefreshTokenDone();
                    }else{
                        //Handle Error Response
                        showDialogSession(getResources().getString(R.string.internal_server_error));
                        HidePogress();
                    }
                }else{
                    HidePogress();
                    if(response.code() == 401){
                        showDialogSession(getResources().getString(R.string.sesion_expired));
                    }else{
                        showDialogSession(getResources().getString(R.string.internal_server_error));
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponNewToken> call, @NonNull Throwable t) {
                HidePogress();
                String error;
                // Connectivity is checked first, so with no active network every failure, a
                // timeout included, shows the no-internet text.
                if(!AppController.getInstance().isNetworkConnected()) {
                    error = getResources().getString(R.string.error_msg_no_internet);
                }else{
                    // Only a SocketTimeoutException picks the timeout text; every other failure gets the
                    // server-error text.
                    if(t instanceof SocketTimeoutException) {
                        error = getResources().getString(R.string.error_msg_timeout);
                    }else{
                        error = getResources().getString(R.string.internal_server_error);
                    }
                }

                showDialogSession(error);
            }
        });
    }

    public boolean isNewsLoad() {
        return newsLoad;
    }

    public void setNewsLoad(boolean newsLoad) {
        this.newsLoad = newsLoad;
    }

    public  void ShowPogress(){
        // The max of 100 pairs with HidePogress, which sets progress to 100.
        headerPogress.setMax(100);
        headerPogress.setVisibility(View.VISIBLE);
    }
    public void HidePogress(){
        headerPogress.setProgress(100);
        // INVISIBLE keeps the bar's layout space, so the header does not shift when it hides.
        headerPogress.setVisibility(View.INVISIBLE);
    }

    private void NotificationHandle(Bundle extras) {
        if (extras != null) {
            // Only id decides whether a screen opens; a null title or type is passed on as null.
            String idNotify = extras.getString("id");
            String titleNotify = extras.getString("title");
            String typeNotify = extras.getString("type");

            if(idNotify != null){
                Intent intent = new Intent(EvmebexActivity.this,ShowNotifyActivity.class);
                intent.putExtra("id", idNotify);
                intent.putExtra("title",titleNotify);
                intent.putExtra("type",typeNotify);
                // Started for a result with request code 99.
                startActivityForResult(intent,99);
            }
        }
    }

}
