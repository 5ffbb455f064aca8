/*
 * Sets up process-wide services when the app starts: the default time zone, crash reporting and,
 * on newer Android, the notification channel. It also hands out one lazily built analytics
 * tracker. attachBaseContext runs before onCreate, so the secondary dex files are installed before
 * the rest of startup.
 */
package br.com.lannevio.evento;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import br.com.lannevio.evento.configuracao.CustomizacaoCliente;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.TimeZone;

public class Application extends MultiDexApplication {

    private static final String TAG = "Application";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that every date formatted or parsed later in the process uses
        // ConstantesEvento.TIMEZONE instead of the device zone.
        TimeZone.setDefault(ConstantesEvento.TIMEZONE);
        Fabric.with(this, new Crashlytics());
        createNotificationChannel();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Synchronized so that concurrent callers build at most one tracker. When CustomizacaoCliente
     * gives no id, mTracker stays null and the method returns null, so each later call tries
     * again.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            String trackerID = new CustomizacaoCliente(this).getGoogleAnalyticsId();
            if(trackerID != null) {
                mTracker = analytics.newTracker(trackerID);
            }
        }

        return mTracker;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notification_channel_name);
            String description = getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel with an existing id and the same values has no effect, so this
            // runs on every start without making a duplicate.
            NotificationChannel channel = new NotificationChannel(this.getString(R.string.notification_channel_id), name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
