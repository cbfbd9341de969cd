package tabs;

import androidx.fragment.app.Fragment;

/**
 * One tab of the voice guide: the fragment class the tab host shows and the tab's title.
 */
public class GuideTabItem {
    private final Class<? extends Fragment> fragmentClass;
    private final String title;

    public GuideTabItem(Class<? extends Fragment> fragmentClass, String title) {
        this.fragmentClass = fragmentClass;
        this.title = title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle() {
        return title;
    }
}
