package com.obtevan.student.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.tools.UserInformation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the tests share: the backend replacement started once in this JVM on a free loopback port with the
 * address setting pointed at it, a device with an IMEI and the machine's time, waiting for Volley's answers,
 * and a logged-in user.
 */
public final class TestApp {
    /** The seeded user of stubs/backend/backend/seed.json. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private static Backend backend;
    private static int phones;

    private TestApp() {
    }

    /** Starts the backend once and points the app's fixed addresses at it; gives the device an IMEI and the time. */
    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("obtevan.server", "127.0.0.1:" + backend.port());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        // The device's clock reads the machine's time, as a phone's does (the host's starts in 1970).
        if (ShadowSystem.currentTimeMillis() < System.currentTimeMillis() - 86400000L) {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        }
        return backend;
    }

    /** Idles the main looper (where Volley answers) until the condition holds, or fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until a toast with this text has been shown. */
    public static void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** A phone number no test has used yet in this JVM. */
    public static synchronized String newPhone() {
        return String.format("1390000%04d", ++phones);
    }

    /** Registers a new user through the backend's own API (as the register screen would) and returns its phone. */
    public static String registeredUser() {
        backend();
        String phone = newPhone();
        post("User/putvalidcode", "phone", phone);
        post("User/register", "phone", phone, "validCode", backend.lastCode(phone),
                "password", com.obtevan.student.com.notework.NoteVolley.MD5password(PASSWORD),
                "type", "1", "inviteCode", "", "channelId", "", "deviceType", "2", "deviceId", "860000000000001");
        return phone;
    }

    /** Logs in from LoginActivity as a user types it, and waits until the app holds the user; returns the userId. */
    public static String login(String phone, String password) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((Button) login.findViewById(R.id.enter_mainactivity)).performClick();
        waitUntil("login of " + phone, login::isFinishing);
        return UserInformation.getInstance().getUserId();
    }

    /** Form POST to {API}/path.do outside the app, for setting up state a test starts from. */
    public static String post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
                    + (path.startsWith("QaApi/") ? "/" : "/ApiInterface/") + path + ".do").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
