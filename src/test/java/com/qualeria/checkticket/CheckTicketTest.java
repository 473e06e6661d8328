/*
 * Checks ticket verification from the keyboard lookup screen to the order list, against orders
 * seeded in the backend. keyboard() logs in as user 1 and opens the lookup screen. lookUp picks a
 * tab, types a value, submits, and returns the Intent that would open OrderListActivity, which
 * carries its orders in the serializable "list" extra. Tests either inspect that extra or start
 * the list from it and tap its rows.
 */
package com.qualeria.checkticket;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.qualeria.checkticket.entity.CheckOrderBean;
import com.qualeria.checkticket.mvc.view.CheckTicket.KeyboardActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.OrderListActivity;
import com.qualeria.checkticket.mvc.view.CheckTicket.adapter.OrderlistAdapter;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CheckTicketTest extends AppTestSupport {

    /** KeyboardActivity as the home grid's first tile starts it. */
    static KeyboardActivity keyboard() {
        loggedInAs("1", "123456");
        return start(KeyboardActivity.class, new Intent().putExtra("type", "2"));
    }

    /** Types and submits; returns the order list the lookup opens. */
    static Intent lookUp(KeyboardActivity keyboard, int tab, String value) {
        // The tab decides how the typed value is looked up: these tests use tag_rl1 for pickup
        // code, tag_rl2 for ID number and tag_rl3 for phone.
        tap(keyboard.findViewById(tab));
        ((EditText) keyboard.findViewById(R.id.et1)).setText(value);
        tap(keyboard.findViewById(R.id.commit_crv));
        Intent started = awaitStarted();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    static ArrayList<CheckOrderBean.datainfo> orders(Intent list) {
        return (ArrayList<CheckOrderBean.datainfo>) list.getSerializableExtra("list");
    }

    @Test
    public void lookupsByPickupCodeIdAndPhoneOpenTheOrders() {
        KeyboardActivity keyboard = keyboard();
        assertEquals("20261201001", orders(lookUp(keyboard, R.id.tag_rl1, "A1B2C3")).get(0).getOrderNumber());
        assertEquals(2, orders(lookUp(keyboard, R.id.tag_rl2, "370202199001011234")).size());
        assertEquals(2, orders(lookUp(keyboard, R.id.tag_rl3, "13900000003")).size());
        // A lookup that opens the list also clears the input field.
        assertEquals("", ((EditText) keyboard.findViewById(R.id.et1)).getText().toString());

        tap(keyboard.findViewById(R.id.tag_rl1));
        ((EditText) keyboard.findViewById(R.id.et1)).setText("ZZZZ");
        tap(keyboard.findViewById(R.id.commit_crv));
        // An unknown code gives the no-order toast and starts nothing.
        await(() -> "查无订单".equals(toast()));
        assertNull(nextStarted());
    }

    @Test
    public void inputIsCheckedBeforeAnyLookup() {
        KeyboardActivity keyboard = keyboard();
        // The pickup code is checked before any request is made: an empty field asks for a code,
        // and both 3 and 16 characters are rejected as malformed. Each case's input is used as the
        // assertion message.
        String[][] cases = {{"", "请输入取票码"}, {"123", "请输入正确的取票码"}, {"1234567890123456", "请输入正确的取票码"}};
        for (String[] c : cases) {
            ((EditText) keyboard.findViewById(R.id.et1)).setText(c[0]);
            tap(keyboard.findViewById(R.id.commit_crv));
            assertEquals(c[0], c[1], toast());
        }
        // Empty ID and phone inputs each get their own prompt, and none of these starts the list,
        // while the 4-character code 8866 does.
        tap(keyboard.findViewById(R.id.tag_rl2));
        tap(keyboard.findViewById(R.id.commit_crv));
        assertEquals("请输入身份证号", toast());
        tap(keyboard.findViewById(R.id.tag_rl3));
        tap(keyboard.findViewById(R.id.commit_crv));
        assertEquals("请输入手机号", toast());
        assertNull(nextStarted());
        assertEquals(1, orders(lookUp(keyboard, R.id.tag_rl1, "8866")).size());
    }

    @Test
    public void verifyingRemovesTheOrderAndClosesAfterTheLast() {
        Intent found = lookUp(keyboard(), R.id.tag_rl2, "370202199001011234");
        OrderListActivity list = start(OrderListActivity.class, found);
        ListView rows = list.findViewById(R.id.swipe_target);
        // The ID lookup gives two orders: an issued one first and a cancelled one second.
        assertEquals("已出票", text(rows.getChildAt(0), R.id.status_tv));
        assertEquals("已取消", text(rows.getChildAt(1), R.id.status_tv));

        // A cancelled order cannot be verified and stays in the list.
        tap(rows.getChildAt(1).findViewById(R.id.check_crv));
        await(() -> "订单已取消，不能验票".equals(toast()));
        assertEquals(2, rows.getAdapter().getCount());

        // Verifying the issued order removes its row and sets the first backend order's status to
        // "4". The list stays open because one row remains.
        tap(rows.getChildAt(0).findViewById(R.id.check_crv));
        await(() -> "验票成功".equals(toast()));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("4", backend.data.getAsJsonArray("orders").get(0).getAsJsonObject().get("orderStatus").getAsString());
        assertFalse(list.isFinishing());

        // Once the single order found by 8866 is verified, the list has nothing left and finishes.
        list = start(OrderListActivity.class, lookUp(keyboard(), R.id.tag_rl1, "8866"));
        tap(((ListView) list.findViewById(R.id.swipe_target)).getChildAt(0).findViewById(R.id.check_crv));
        await(list::isFinishing);
    }

    @Test
    public void orderRowsNameEachStatus() {
        OrderListActivity list = start(OrderListActivity.class, lookUp(keyboard(), R.id.tag_rl1, "8866"));
        String[] labels = {"未出票", "已取消", "已出票", "已验票", "已失效"};
        // orderPayStatus values 1 to 5 map to labels[status - 1]; for example, status 3 shows 已出票.
        // Every row's number label starts with the order-number prefix.
        for (int status = 1; status <= 5; status++) {
            CheckOrderBean bean = new Gson().fromJson("{data:[{orderPayStatus:'" + status + "'}]}", CheckOrderBean.class);
            View row = new OrderlistAdapter(list, bean.getData()).getView(0, null, null);
            assertEquals(labels[status - 1], text(row, R.id.status_tv));
            assertTrue(text(row, R.id.ordernum_tv).startsWith("订单号："));
        }
    }
}
