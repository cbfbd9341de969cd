package com.tortafen.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.model.reservednavi.Reservation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The reservation window, as ReservedNaviHelper shows it (behind the licence check): one numbered row a reservation. */
@RunWith(RobolectricTestRunner.class)
public class ReservedDialogAgentTest {

    @Test
    public void listShowsEachReservationAsANumberedRow() {
        Application app = RuntimeEnvironment.getApplication();
        Reservation first = new Reservation();
        first.setName("台北車站");
        Reservation second = new Reservation();
        second.setName("高雄港");
        new ReservedDialogAgent(app).show(Arrays.asList(first, second), position -> kotlin.Unit.INSTANCE);

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View root = windows.getViews().get(0);
        ListView list = root.findViewById(res.Ids.reserved_list);
        assertEquals("1. 台北車站", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("2. 高雄港", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // the title, in the bar that is hidden when there is none, stands above the list, the button under it
        TextView title = root.findViewById(res.Ids.reserved_title_text);
        assertEquals("選擇預約目的地", title.getText().toString());
        ViewGroup box = (ViewGroup) root;
        assertEquals(Arrays.<Object>asList(title.getParent(), list, root.findViewById(res.Ids.btn_left)),
                Arrays.<Object>asList(box.getChildAt(0), box.getChildAt(1), box.getChildAt(2)));
        assertEquals(res.Ids.reserved_title_layout, ((View) title.getParent()).getId());
    }
}
