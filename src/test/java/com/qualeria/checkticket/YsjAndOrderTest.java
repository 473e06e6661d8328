/*
 * Covers checking tickets by ID number for art-festival shows and looking up orders by code. A
 * show is chosen in a spinner, an ID is typed and submitted, and the result dialog's message tells
 * success, a repeat check, or a failure. On the order side, a found order's status is shown and
 * can be reset, while a missing or empty code gives a toast.
 */
package com.qualeria.checkticket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qualeria.checkticket.entity.OrderInfoBean;
import com.qualeria.checkticket.mvc.view.CheckTicket.KeyboardActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.YsjActivity;
import com.qualeria.checkticket.mvc.view.Order.OrderManagerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class YsjAndOrderTest extends AppTestSupport {

    private static void check(Activity ysj, int show, String idCard) {
        ((Spinner) ysj.findViewById(R.id.spinner)).setSelection(show);
        idle();
        ((EditText) ysj.findViewById(R.id.et1)).setText(idCard);
        tap(ysj.findViewById(R.id.ysj_commit_rv));
        await(() -> dialog() != null && dialog().isShowing());
    }

    @Test
    public void artFestivalShowsOpenFromTheKeyboardAndCheckAnIdNumber() {
        // The keyboard screen comes from CheckTicketTest. Its rv3 button opens the ID-check
        // screen, whose spinner offers two shows.
        KeyboardActivity keyboard = CheckTicketTest.keyboard();
        tap(keyboard.findViewById(R.id.rv3));
        YsjActivity ysj = awaitStarted(YsjActivity.class);
        assertEquals(2, ((Spinner) ysj.findViewById(R.id.spinner)).getCount());

        // Show 1 with this ID succeeds. Confirming the dialog empties the ID field for the next
        // check.
        check(ysj, 1, "370202199001011234");
        assertEquals("验票成功：交响之夜", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.positiveButton));
        assertEquals("", ((EditText) ysj.findViewById(R.id.et1)).getText().toString());

        // The same ID on the same show is refused as already checked.
        check(ysj, 1, "370202199001011234");
        assertEquals("该门票已验票，请勿重复验票", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.positiveButton));

        // A failed check offers a dismissing positive button. Its negative button closes the whole
        // screen.
        check(ysj, 0, "110101200001010000");
        assertEquals("知道了", dialogText(R.id.positiveButton));
        tap(dialog().findViewById(R.id.negativeButton));
        assertTrue(ysj.isFinishing());

        // The screen's second copy checks in the same way.
        Activity copy = start(com.qualeria.checkticket.mvc.view.Main.YsjActivity.class, new Intent(ysj.getIntent())
                .setClass(ysj, com.qualeria.checkticket.mvc.view.Main.YsjActivity.class));
        // The second screen passes show 0 with the ID that was checked only for show 1 earlier in
        // this test.
        check(copy, 0, "370202199001011234");
        assertEquals("验票成功：开幕式", dialogText(R.id.message));
    }

    /**
     * Taps the given tab, then enters the code and submits it.
     */
    private static void query(OrderManagerActivity manager, int tab, String code) {
        tap(manager.findViewById(tab));
        ((EditText) manager.findViewById(R.id.et1)).setText(code);
        tap(manager.findViewById(R.id.commit_crv));
    }

    @Test
    public void checkedOrderIsResetToNotTicketedAndShownAgain() {
        loggedInAs("1", "123456");
        OrderManagerActivity manager = start(OrderManagerActivity.class, new Intent());
        // The order is looked up through the second tab, and its status and session time are shown
        // once the result block becomes visible.
        query(manager, R.id.tag_rl2, "20261201004");
        await(() -> manager.findViewById(R.id.result_ll).getVisibility() == View.VISIBLE);
        assertEquals("订单状态：已验票", text(manager, R.id.status_tv));
        assertEquals("场次：2026-12-20 10:00", text(manager, R.id.changci_tv));

        // The reset dialog's title names the current status. Confirming sets the status to 未出票 and
        // hides the reset button.
        tap(manager.findViewById(R.id.sel_status_rv));
        assertEquals("已验票（原订单状态）", dialogText(R.id.title));
        tap(dialog().findViewById(R.id.positiveButton));
        await(() -> "订单状态：未出票".equals(text(manager, R.id.status_tv)));
        assertEquals("修改成功", toast());
        assertEquals(View.GONE, manager.findViewById(R.id.sel_status_rv).getVisibility());

        // An unknown code gives a toast and hides the result block.
        query(manager, R.id.tag_rl1, "NOSUCH");
        await(() -> "查无此单".equals(toast()));
        assertEquals(View.GONE, manager.findViewById(R.id.result_ll).getVisibility());
        ((EditText) manager.findViewById(R.id.et1)).setText("");
        tap(manager.findViewById(R.id.commit_crv));
        // This toast is asserted without waiting, so the empty-code check happens on the tap
        // itself.
        assertEquals("请输入取票码", toast());
    }

    @Test
    public void orderStatusLabelsAndWhichCanBeReset() {
        loggedInAs("1", "123456");
        OrderManagerActivity manager = start(OrderManagerActivity.class, new Intent());
        String[] labels = {"未出票", "已取消", "已出票", "已验票", "已过期", "已删除"};
        for (int status = 1; status <= 6; status++) {
            // Gson builds an order holding only orderStatus, which is passed straight to
            // showOrderdetail with no backend call.
            manager.showOrderdetail(new Gson().fromJson("{data:{orderStatus:'" + status + "'}}", OrderInfoBean.class).getData());
            assertEquals("订单状态：" + labels[status - 1], text(manager, R.id.status_tv));
            // Label i - 1 belongs to status i. Only statuses 3 and 4 show the reset button.
            assertEquals(status == 3 || status == 4, manager.findViewById(R.id.sel_status_rv).getVisibility() == View.VISIBLE);
        }
    }
}
