package app.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import app.res.ResId;
import app.res.ResLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IncludedViewBindingTest {

    private View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    /** The favourites search bar binds its included search list (input and result list). */
    @Test
    public void searchBarBindsItsSearchList() {
        View root = inflate(ResLayout.info_fav);

        SearchBarBinding binding = new SearchBarBinding(null, root);

        assertNotNull(binding.infoView);
        assertSame(root.findViewById(ResId.searchInput), binding.infoView.searchInput);
        assertSame(root.findViewById(ResId.resultList), binding.infoView.resultList);
    }

    /** The map-move screen's binding binds the holder layout beside the compass. */
    @Test
    public void compassMapBindsItsHolder() {
        View root = inflate(ResLayout.map_move);

        CompassMapBinding binding = new CompassMapBinding(null, root);

        assertSame(root.findViewById(ResId.layoutHolderInclude), binding.compassControl.getRoot());
        assertSame(root.findViewById(ResId.holder_content_layout), binding.compassControl.contentLayout);
    }
}
