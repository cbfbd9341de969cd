package app.binding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.res.ResId;
import app.res.ResLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ButtonBarBindingTest {

    /** The scratch-card screen's binding finds its layout's views by id and binds once the main thread runs. */
    @Test
    public void bindsTheViewsOfItsLayout() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(ResLayout.ui_scratch_card_mg, null);

        ButtonBarBinding binding = new ButtonBarBinding(null, root);

        assertSame(root, binding.getRoot());
        assertSame(binding, DataBindingUtil.getBinding(root));
        // The constructor passes the second button first (ButtonRowBase's parameter order).
        assertSame(root.findViewById(ResId.bar_second_button), binding.firstButton);
        assertSame(root.findViewById(ResId.bar_first_button), binding.secondButton);
        assertSame(root.findViewById(ResId.button_bar_layout), binding.rootLayout);
        assertSame(root.findViewById(ResId.button_bar_text), binding.titleText);
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }
}
