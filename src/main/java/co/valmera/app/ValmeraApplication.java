package co.valmera.app;

import co.valmera.app.ui.common.offline.manager.OfflineManager;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import javax.inject.Inject;

import app.data.DataManager;
import app.di.AppBaseComponent;
import app.di.AppComponent;
import app.di.DaggerAppBaseComponent;
import app.di.DaggerAppComponent;
import app.di.DaggerServiceInjector;
import app.di.ServiceInjector;
import app.injection.AppModule;
import app.injection.ServiceModule;
import co.valmera.app.utils.RxBus;

/**
 * The application: builds the app-wide Dagger components at start (AppBaseComponent, then the
 * AppComponent screens inject from, which depends on it) and holds the process-wide state
 * that screens share (context, flags, the event bus, the install's fingerprint id).
 */
public class ValmeraApplication extends Application {

    public static Context context;
    public static Context appContext;
    public static ValmeraApplication instance;

    /** Set by the splash: the bottom tabs position to open (O) and the reviewer flag (Q). */
    public static int O;
    public static int Q;
    public static int errorRetryCount;
    public static boolean isSessionTokenFetched;
    public static boolean isPreloaded;

    private static final String INSTALL_PREFS = "valmera_install";
    private static final String KEY_FINGERPRINT_ID = "fingerprint_id";

    @Inject
    DataManager dataManager;

    private AppBaseComponent appBaseComponent;
    private AppComponent appComponent;
    private final RxBus eventBus = new RxBus();
    private final OfflineManager offlineManager = new OfflineManager();
    /** What the app's socket announces (downloads finished or removed). */
    private final RxBus socketEvents = new RxBus();
    /** Whether downloads of the content being saved are kept encrypted (1), and how it is saved. */
    private int securedDownloads = -1;
    private int downloadMode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        appContext = getApplicationContext();
        appBaseComponent = DaggerAppBaseComponent.builder().appModule(new AppModule(this)).build();
        appBaseComponent.injectApplication(this);
        appComponent = DaggerAppComponent.builder().appBaseComponent(appBaseComponent).build();
    }

    public OfflineManager getOfflineManager() {
        return offlineManager;
    }

    public RxBus getSocketEvents() {
        return socketEvents;
    }

    /** The players' renderers; [preferExtensionDecoders] lets extension decoders take precedence. */
    public RenderersFactory getRenderersFactory(boolean preferExtensionDecoders) {
        return new DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensionDecoders
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    public void setSecuredDownloads(int securedDownloads) {
        this.securedDownloads = securedDownloads;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public static Context getContext() {
        return context;
    }

    public static ValmeraApplication getInstance() {
        return instance;
    }

    public AppBaseComponent getAppBaseComponent() {
        return appBaseComponent;
    }

    /** The component activities, fragments and helpers inject from. */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * A ServiceInjector for {@code service}: ServiceModule holds the service, so each service gets
     * its own, over the same AppBaseComponent.
     */
    public ServiceInjector getServiceInjector(Service service) {
        return DaggerServiceInjector.builder()
                .appBaseComponent(appBaseComponent)
                .serviceModule(new ServiceModule(service))
                .build();
    }

    /** A live connection that reports the app's state to the organisation's server. */
    public interface SessionClient {
        void connect();

        void sendState(String token, int state);
    }

    /**
     * The session client, or null: the app names no address or protocol for one, so there is
     * none and the home's sync-state report does nothing (README).
     */
    public SessionClient getSessionClient() {
        return null;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public RxBus getEventBus() {
        return eventBus;
    }

    /** An id made once per install and kept across logins; the server ties OTP checks to it. */
    public static synchronized String getFingerprintId() {
        SharedPreferences prefs = context.getSharedPreferences(INSTALL_PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_FINGERPRINT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_FINGERPRINT_ID, id).apply();
        }
        return id;
    }

    public static String fingerprintId() {
        return getFingerprintId();
    }
}
