/*
 * Covers the splash screen's timed routing, the version-check dialogs, the login form and the
 * check-code view, all against the backend data and the stored login that the test support holds.
 * The splash tests run the main looper's clock by hand, so the wait before the next screen can be
 * measured. The login tests pick a city from a popup list and read the current check code by
 * reflection so that a right or wrong code can be typed on purpose. Each login attempt is judged
 * by its toast, by the screen started next, or by what was saved in shared preferences.
 */
package com.qualeria.checkticket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualeria.checkticket.application.GlobalConsts;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.customView.CheckNumView;
import com.qualeria.checkticket.mvc.view.Account.LoginActivity;
import com.qualeria.checkticket.mvc.view.Main.HomeActivity;
import com.qualeria.checkticket.mvc.view.Sample.FirstPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashAndLoginTest extends AppTestSupport {

    /**
     * Asks the package manager for the app's launch intent, so that the splash screen starts with
     * the intent the launcher would give it.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void splashRoutesAfterOneSecondByLogin() {
        start(FirstPageActivity.class, launcher());
        // After 900 ms nothing has been started yet. Another 200 ms (1100 ms in all) passes the
        // one-second mark, and the login screen is then the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With a user id and password stored, the same splash goes to the home screen instead of
        // the login screen.
        loggedInAs("1", "123456");
        start(FirstPageActivity.class, launcher());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void versionCheckOffersUpdateForcedBelowTheLowest() {
        // Raising "latest" in the backend's version data is enough for the update dialog to show.
        // It stays cancellable, which the second half of the test contrasts with the forced case.
        backend.data.getAsJsonObject("version").addProperty("latest", "1.2");
        start(FirstPageActivity.class, launcher());
        // The test polls for the dialog rather than asserting right after the start.
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals("发现新版本", dialogText(R.id.title));

        // Raising "lowest" as well turns the offer into a forced update: the dialog gets a
        // different title and can't be cancelled.
        backend.data.getAsJsonObject("version").addProperty("lowest", "1.1");
        start(FirstPageActivity.class, launcher());
        await(() -> "升级APP，方可享受全新服务".equals(dialogText(R.id.title)));
        assertFalse(shadowOf(dialog()).isCancelable());
    }

    /** Opens the city list, picks the city and confirms it. */
    private static void chooseCity(LoginActivity login, int position) {
        // The popup is taken as the latest one the shadow application recorded. The test waits
        // until the adapter is bound and all three city rows are laid out before tapping one.
        tap(login.cityTV);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView cities = popup.getContentView().findViewById(R.id.recyclerView);
        await(() -> cities.getAdapter() != null && cities.getChildCount() == 3);
        tap(cities.getChildAt(position));
        tap(popup.getContentView().findViewById(R.id.confirm_rv));
    }

    private static String checkCode(LoginActivity login) {
        // CheckNumView keeps the drawn code in a private String[] field named "result". Joining
        // its elements gives the code as typed text, so the test never reads the picture.
        return String.join("", (String[]) ReflectionHelpers.getField(login.findViewById(R.id.checknum_view), "result"));
    }

    @Test
    public void loginWithCityAndCheckCodeOpensHome() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        chooseCity(login, 1);
        assertEquals("济南", login.cityTV.getText().toString());
        // Choosing a city stores its URL under "cityUrl" and also sets GlobalConsts.CITY_IP. In
        // this test both are the local backend's url.
        assertEquals(backend.url(), MyApplication.sharepref.getString("cityUrl", null));
        assertEquals(backend.url(), GlobalConsts.CITY_IP);

        ((EditText) login.findViewById(R.id.username_et)).setText("admin");
        ((EditText) login.findViewById(R.id.psw_et)).setText("bad");
        ((EditText) login.findViewById(R.id.check_et)).setText(checkCode(login).toLowerCase());
        // The check code is typed in lower case, which the view accepts. Only the password is
        // wrong, so the backend's answer produces the error toast.
        tap(login.findViewById(R.id.tocommit_rv));
        await(() -> "用户名或密码错误".equals(toast()));

        ((EditText) login.findViewById(R.id.psw_et)).setText("123456");
        tap(login.findViewById(R.id.tocommit_rv));
        // A successful login finishes the screen and starts home. The saved user id is "1", taken
        // from the backend rather than the typed name "admin".
        await(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", MyApplication.sharepref.getString("userid", null));
        assertEquals("123456", MyApplication.sharepref.getString("password", null));
    }

    @Test
    public void loginChecksFieldsInOrder() {
        // Each tap reports only the first missing field, in order: city, user name, password,
        // check code.
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login.findViewById(R.id.tocommit_rv));
        assertEquals("请选择城市", toast());
        chooseCity(login, 0);
        tap(login.findViewById(R.id.tocommit_rv));
        assertEquals("请输入用户名", toast());
        ((EditText) login.findViewById(R.id.username_et)).setText("admin");
        tap(login.findViewById(R.id.tocommit_rv));
        assertEquals("请输入密码", toast());
        ((EditText) login.findViewById(R.id.psw_et)).setText("123456");
        tap(login.findViewById(R.id.tocommit_rv));
        assertEquals("请输入验证码", toast());
        String code = checkCode(login);
        ((EditText) login.findViewById(R.id.check_et)).setText(code.equals("AAAA") ? "BBBB" : "AAAA");
        tap(login.findViewById(R.id.tocommit_rv));
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());

        // With no city stored, the login is not posted: the user is logged off to a new login screen.
        ((EditText) login.findViewById(R.id.check_et)).setText(checkCode(login));
        // commit() writes synchronously, so the key is already gone when the next tap reads it.
        MyApplication.sharepref.edit().remove("cityUrl").commit();
        tap(login.findViewById(R.id.tocommit_rv));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void checkCodeIgnoresCaseAndNeedsAllFour() {
        // The code is read straight after construction, so the view holds a code from the moment
        // it is built.
        CheckNumView view = new CheckNumView(RuntimeEnvironment.getApplication(), null);
        String code = String.join("", (String[]) ReflectionHelpers.getField(view, "result"));
        assertTrue(view.checkResult(code));
        assertTrue(view.checkResult(code.toLowerCase()));
        // Three characters, five characters, an empty string and null all fail. Only the exact
        // four characters pass, in either case.
        assertFalse(view.checkResult(code.substring(0, 3)));
        assertFalse(view.checkResult(code + "1"));
        assertFalse(view.checkResult(""));
        assertFalse(view.checkResult(null));
        // change() replaces the code, and the new one is read again before checking.
        view.change();
        String changed = String.join("", (String[]) ReflectionHelpers.getField(view, "result"));
        assertTrue(view.checkResult(changed));

        // A view made with a style draws a code too.
        CheckNumView styled = new CheckNumView(RuntimeEnvironment.getApplication(), null, 0);
        // Lays out and draws the styled view on a 200 by 100 bitmap. The test only requires that
        // drawing completes.
        styled.layout(0, 0, 200, 100);
        styled.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }
}
