/*
 * Checks the home grid: which tiles a user's authority gives, what tapping them starts, and the
 * forced return to login when the stored password no longer matches. tiles reads the label of each
 * laid-out grid child in order. The digit cases build GridViewAdapter directly and bind each tile
 * into a fresh view holder.
 */
package com.qualeria.checkticket;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.mvc.view.Account.LoginActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.KeyboardActivity;
import com.qualeria.checkticket.mvc.view.Main.HomeActivity;
import com.qualeria.checkticket.mvc.view.Main.adpater.GridViewAdapter;
import com.qualeria.checkticket.mvc.view.Order.OrderManagerActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestSupport {

    static List<String> tiles(RecyclerView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(text(grid.getChildAt(i), R.id.item_text));
        }
        return texts;
    }

    @Test
    public void homeShowsTilesByAuthorityAndOpensThem() {
        loggedInAs("1", "123456");
        HomeActivity home = start(HomeActivity.class, new Intent());
        // User 1's authority "1,2,3,4" gives four tiles, and the fetched authority is saved to
        // preferences.
        await(() -> home.recyclerView.getChildCount() == 4);
        assertEquals(Arrays.asList("验票管理", "订单管理", "余票管理", "账号管理"), tiles(home.recyclerView));
        assertEquals("1,2,3,4", MyApplication.sharepref.getString("authority", null));

        tap(home.recyclerView.getChildAt(1));
        assertEquals(OrderManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first tile opens the keyboard with type "2", the same extra CheckTicketTest passes.
        tap(home.recyclerView.getChildAt(0));
        Intent keyboard = nextStarted();
        assertEquals(KeyboardActivity.class.getName(), keyboard.getComponent().getClassName());
        assertEquals("2", keyboard.getStringExtra("type"));
    }

    @Test
    public void tilesFollowTheAuthorityDigits() {
        loggedInAs("2", "123456");
        HomeActivity home = start(HomeActivity.class, new Intent());
        await(() -> home.recyclerView.getChildCount() == 2);
        assertEquals(Arrays.asList("验票管理", "账号管理"), tiles(home.recyclerView));

        // Tiles follow digit value rather than string order, and each digit appears once: "3,1"
        // gives ticket then count, and "22" gives a single order tile. The account tile is added
        // in every case shown, even for "".
        String[][] cases = {{"3,1", "验票管理 余票管理 账号管理"}, {"", "账号管理"}, {"22", "订单管理 账号管理"}};
        for (String[] c : cases) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> grid = (RecyclerView.Adapter) new GridViewAdapter(home, c[0]);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < grid.getItemCount(); i++) {
                RecyclerView.ViewHolder tile = grid.onCreateViewHolder(home.recyclerView, 0);
                grid.onBindViewHolder(tile, i);
                texts.add(text(tile.itemView, R.id.item_text));
            }
            assertEquals(c[0], Arrays.asList(c[1].split(" ")), texts);
        }
    }

    @Test
    public void passwordResetByAnAdministratorSendsToLogin() {
        loggedInAs("2", "123456");
        JsonObject checker = backend.data.getAsJsonArray("users").get(1).getAsJsonObject();
        // Changing the password on the backend makes the saved 123456 stale, so the home screen
        // shows the reset dialog, and confirming it clears the login.
        checker.addProperty("userPassword", "reset");
        start(HomeActivity.class, new Intent());
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals("当前登录账号的密码已被管理员重置\n请重新登录！", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.confirmButton));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(MyApplication.sharepref.getString("userid", null));
        assertTrue(!MyApplication.islogin());
    }
}
