/*
 * Drives the account screens end to end against the in-process backend, reading and editing its
 * JSON users array directly to set up cases and to check what the app sent. Each test seeds the
 * login state with loggedInAs, starts an activity, taps views through their own touch handling,
 * and waits with await for network answers. The private helpers type into and read views by id,
 * fill the register form, and wait for the staff list to reach a row count before scrolling to its
 * end.
 */
package com.qualeria.checkticket;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.entity.ListWorkersBean;
import com.qualeria.checkticket.mvc.view.Account.AboutOurActivity;
import com.qualeria.checkticket.mvc.view.Account.AccountManagerActivity;
import com.qualeria.checkticket.mvc.view.Account.EditActivity;
import com.qualeria.checkticket.mvc.view.Account.LoginActivity;
import com.qualeria.checkticket.mvc.view.Account.RegisterActivity;
import com.qualeria.checkticket.mvc.view.Account.UserManagerActivity;
import com.qualeria.checkticket.mvc.view.Account.adapter.RecyclerUserManagerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestSupport {

    /**
     * The index is the array position, not the user id: the tests treat user(1) as id 2 and
     * user(2) as id 3, and a change made here is seen by the app's next request.
     */
    private JsonObject user(int index) {
        return backend.data.getAsJsonArray("users").get(index).getAsJsonObject();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean checked(View screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    @Test
    public void accountRowsNeedAuthorityFourAndLogoutAsksFirst() {
        loggedInAs("2", "123456");
        AccountManagerActivity account = start(AccountManagerActivity.class, new Intent());
        // User 2's saved authority is "1", with no 4, so once the app has fetched and stored it
        // the account-management row must be hidden.
        await(() -> "1".equals(MyApplication.sharepref.getString("authority", null)));
        assertEquals(View.GONE, account.findViewById(R.id.account_management).getVisibility());

        loggedInAs("1", "123456");
        AccountManagerActivity admin = start(AccountManagerActivity.class, new Intent());
        // The authority saved for user 2 is still in preferences at this point, so the row's
        // visibility is what shows that user 1's answer has arrived.
        await(() -> admin.findViewById(R.id.user_management).getVisibility() == View.VISIBLE);
        tap(admin.findViewById(R.id.me_about_rl));
        assertEquals(AboutOurActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Starts the about screen from its Intent only to check that it opens.
        start(AboutOurActivity.class, new Intent());

        // Logout asks for confirmation first; only the positive button leads to the login screen.
        tap(admin.findViewById(R.id.commit_crv));
        assertEquals("确认登出您的帐号吗", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.positiveButton));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(MyApplication.islogin());
    }

    @Test
    public void deletedAccountIsSentToLogin() {
        loggedInAs("2", "123456");
        // Userstate "2" is the deleted mark, the same value the swipe and edit deletes below
        // write.
        user(1).addProperty("userstate", "2");
        start(AccountManagerActivity.class, new Intent());
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals("当前登录账号已被管理员删除\n如有疑问，请联系工作人员！", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.confirmButton));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Confirming the dialog clears the saved user id as well as opening login.
        assertNull(MyApplication.sharepref.getString("userid", null));
    }

    /**
     * Logs in as administrator 1 and fills every text field with valid values, so a test only
     * needs to choose permissions and tap register.
     */
    private static RegisterActivity filledRegister(String account) {
        loggedInAs("1", "123456");
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        View screen = register.getWindow().getDecorView();
        type(screen, R.id.account, account);
        type(screen, R.id.nickName, "新员工");
        type(screen, R.id.password, "pw1");
        type(screen, R.id.passwordConfirm, "pw1");
        type(screen, R.id.phoneNumber, "13700000000");
        return register;
    }

    @Test
    public void registeringStaffSendsTheChosenPermissions() {
        RegisterActivity register = filledRegister("newstaff");
        tap(register.findViewById(R.id.femaleLayout));
        tap(register.findViewById(R.id.ticketManagerLayout));
        tap(register.findViewById(R.id.countManagerLayout));
        tap(register.findViewById(R.id.register));
        // A successful register finishes the activity, and the toast is read only after that.
        await(register::isFinishing);
        assertEquals("注册成功", toast());
        // The new user is expected at array index 13, right after the seeded users. Authority
        // lists the tapped permissions as "1,3" (ticket and count), sex "2" comes from the female
        // option, and puserId is the id of the logged-in administrator.
        JsonObject added = user(13);
        assertEquals("newstaff", added.get("userAccount").getAsString());
        assertEquals("1,3", added.get("authority").getAsString());
        assertEquals("2", added.get("userSex").getAsString());
        assertEquals("1", added.get("puserId").getAsString());

        // Registering again with the existing account name, this time with all permissions, must
        // be refused with the duplicate-account toast.
        RegisterActivity again = filledRegister("admin");
        tap(again.findViewById(R.id.allLayout));
        tap(again.findViewById(R.id.register));
        await(() -> "该账号已存在".equals(toast()));
    }

    @Test
    public void registerChecksFieldsAndConfirmsNoPermission() {
        loggedInAs("1", "123456");
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        View screen = register.getWindow().getDecorView();
        // Each step types into one more field and expects the prompt for the next empty one. The
        // field's id is looked up by its name and gets "x" plus that name, so password gets
        // "xpassword" and passwordConfirm gets "xpasswordConfirm"; these differ, which gives the
        // mismatch toast in the last step.
        String[][] steps = {{"", "请输入账号信息"}, {"account", "请输入昵称"}, {"nickName", "请输入密码"},
                {"password", "请输入确认密码"}, {"passwordConfirm", "两次密码不一致"}};
        for (String[] step : steps) {
            // The first step types nothing, so the empty account is reported.
            if (!step[0].isEmpty()) {
                type(screen, register.getResources().getIdentifier(step[0], "id", register.getPackageName()), "x" + step[0]);
            }
            tap(register.findViewById(R.id.register));
            assertEquals(step[1], toast());
        }
        // Once the confirmation matches the password, validation moves on to the phone number,
        // where a single digit is accepted.
        type(screen, R.id.passwordConfirm, "xpassword");
        tap(register.findViewById(R.id.register));
        assertEquals("请输入手机号", toast());
        type(screen, R.id.phoneNumber, "1");

        // The all option checks all three permissions. Unchecking one of them unchecks all,
        // checking it again restores all, and unchecking all clears the three.
        tap(register.findViewById(R.id.allLayout));
        assertTrue(checked(screen, R.id.ticketManager) && checked(screen, R.id.orderManager) && checked(screen, R.id.countManager));
        tap(register.findViewById(R.id.orderManagerLayout));
        assertFalse(checked(screen, R.id.all));
        assertTrue(checked(screen, R.id.ticketManager) && checked(screen, R.id.countManager));
        tap(register.findViewById(R.id.orderManagerLayout));
        assertTrue(checked(screen, R.id.all));
        tap(register.findViewById(R.id.allLayout));
        assertFalse(checked(screen, R.id.ticketManager) || checked(screen, R.id.orderManager) || checked(screen, R.id.countManager));

        // With no permission chosen, register asks first, and confirming sends an empty authority
        // string.
        tap(register.findViewById(R.id.register));
        assertEquals("你还没有选择权限，确定不选择吗？", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.positiveButton));
        await(register::isFinishing);
        assertEquals("", user(13).get("authority").getAsString());
    }

    /**
     * Waits until the adapter holds the given number of rows, then scrolls to the last row and
     * idles so it is laid out before the next drag.
     */
    private static RecyclerView staff(UserManagerActivity manager, int rows) {
        await(() -> manager.recyclerView.getAdapter() != null && manager.recyclerView.getAdapter().getItemCount() == rows);
        manager.recyclerView.scrollToPosition(rows - 1);
        idle();
        return manager.recyclerView;
    }

    @Test
    public void staffListPagesRefreshesAndDeletesBySwipe() {
        loggedInAs("1", "123456");
        UserManagerActivity manager = start(UserManagerActivity.class, new Intent());
        View swipe = manager.findViewById(R.id.swipeToLoadLayout);
        // The first page holds 10 staff, an upward drag loads one more for 11, and a further drag
        // finds nothing left.
        staff(manager, 10);
        drag(swipe, 0, -400);
        staff(manager, 11);
        drag(swipe, 0, -400);
        await(() -> "沒有更多了".equals(toast()));
        // After the reset, a third upward drag must show no toast at all, so the no-more message
        // appears only once.
        ShadowToast.reset();
        drag(swipe, 0, -400);
        assertNull(toast());

        manager.recyclerView.scrollToPosition(0);
        idle();
        // A downward drag from the top refreshes the list back to the first page of 10.
        drag(swipe, 0, 400);
        await(() -> manager.recyclerView.getAdapter().getItemCount() == 10);

        // Dragging the first row 300 pixels left opens it by exactly the delete button's width.
        // Confirming the delete removes the row, marks user id 2 deleted and scrolls the row shut
        // again.
        View row = manager.recyclerView.getChildAt(0);
        drag(row, -300, 0);
        assertEquals(row.findViewById(R.id.delete).getWidth(), row.getScrollX());
        tap(row.findViewById(R.id.delete));
        tap(dialog().findViewById(R.id.positiveButton));
        await(() -> "删除成功".equals(toast()));
        assertEquals(9, manager.recyclerView.getAdapter().getItemCount());
        assertEquals("2", user(1).get("userstate").getAsString());
        assertEquals(0, row.getScrollX());

        // With user 2 gone, the first row is user 3, and the edit Intent carries that id.
        tap(manager.recyclerView.getChildAt(0).findViewById(R.id.item));
        Intent edit = nextStarted();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("3", edit.getStringExtra("userid"));
        // Renaming the user on the backend and then handing back result code 1 makes the list
        // reload and show the new nickname.
        user(2).addProperty("userNickName", "改过的名字");
        shadowOf(manager).receiveResult(edit, 1, null);
        await(() -> "改过的名字".equals(text(manager.recyclerView.getChildAt(0), R.id.nickName)));
    }

    @Test
    public void staffRowsNamePermissionsAndSex() {
        loggedInAs("1", "123456");
        UserManagerActivity manager = start(UserManagerActivity.class, new Intent());
        // Each case builds a one-row list from JSON in which userSex is the authority string's
        // length mod 2. For example, "3,1" has length 3, so sex "1" shows 男, and "" has length 0,
        // so sex "0" shows 女. Permission names follow digit order joined by " | ", and an empty
        // authority shows the no-permission text.
        String[][] cases = {{"", "无权限"}, {"3,1", "验票管理 | 余票管理"}, {"4", "账号管理"}, {"1,2,3,4", "验票管理 | 订单管理 | 余票管理 | 账号管理"}};
        for (String[] c : cases) {
            ListWorkersBean bean = new Gson().fromJson("{data:[{authority:'" + c[0] + "',userSex:'" + c[0].length() % 2 + "'}]}", ListWorkersBean.class);
            // The raw cast lets the test call onCreateViewHolder and onBindViewHolder directly,
            // outside any RecyclerView.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new RecyclerUserManagerAdapter(manager, bean.getData());
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(manager.recyclerView, 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(c[1], text(holder.itemView, R.id.authority));
            assertEquals(c[0].length() % 2 == 1 ? "男" : "女", text(holder.itemView, R.id.sex));
        }
    }

    @Test
    public void editingStaffLoadsSavesAndDeletes() {
        loggedInAs("1", "123456");
        EditActivity edit = start(EditActivity.class, new Intent().putExtra("userid", "3"));
        View screen = edit.getWindow().getDecorView();
        // User 3 holds authorities 2 and 3, so order and count are checked while ticket and all
        // are not. The password field stays disabled until passwordChange is tapped.
        await(() -> "worker3".equals(text(screen, R.id.account)));
        assertTrue(checked(screen, R.id.orderManager) && checked(screen, R.id.countManager));
        assertFalse(checked(screen, R.id.ticketManager) || checked(screen, R.id.all));
        assertFalse(screen.findViewById(R.id.password).isEnabled());

        type(screen, R.id.nickName, "员工三");
        // Checking the one remaining permission turns all on.
        tap(edit.findViewById(R.id.ticketManagerLayout));
        assertTrue(checked(screen, R.id.all));
        tap(edit.findViewById(R.id.register));
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        // Saving finishes with result code 1, the code the staff list reacts to, and the untouched
        // password is kept as 123456.
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals("员工三", user(2).get("userNickName").getAsString());
        assertEquals("1,2,3", user(2).get("authority").getAsString());
        assertEquals("123456", user(2).get("userPassword").getAsString());

        EditActivity again = start(EditActivity.class, new Intent().putExtra("userid", "3"));
        await(() -> "worker3".equals(text(again, R.id.account)));
        // A new password is sent only after passwordChange enables the field.
        tap(again.findViewById(R.id.passwordChange));
        assertTrue(again.findViewById(R.id.password).isEnabled());
        type(again.getWindow().getDecorView(), R.id.password, "654321");
        tap(again.findViewById(R.id.register));
        await(again::isFinishing);
        assertEquals("654321", user(2).get("userPassword").getAsString());

        // Deleting from the edit screen also finishes with result code 1 and sets userstate to
        // "2".
        EditActivity delete = start(EditActivity.class, new Intent().putExtra("userid", "3"));
        tap(delete.findViewById(R.id.delete));
        tap(dialog().findViewById(R.id.positiveButton));
        await(delete::isFinishing);
        assertEquals("删除成功", toast());
        assertEquals(1, shadowOf(delete).getResultCode());
        assertEquals("2", user(2).get("userstate").getAsString());
    }
}
