/*
 * Fragment that inflates the guide layout and loads radio_guide.txt into guideContainer through
 * GuideLoader when its view is created.
 */
package guide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import app.guide.GuideLoader;
import app.res.ResId;
import app.res.ResLayout;

public class RadioGuideFragment extends Fragment {
    LinearLayout guideContainer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so viewGroup supplies no layout parameters to the root view.
        View view = layoutInflater.inflate(ResLayout.guideLayout, null);
        this.guideContainer = (LinearLayout) view.findViewById(ResId.guideContainer);
        try {
            GuideLoader.loadGuide(getActivity(), this.guideContainer, "radio_guide.txt");
        } catch (IOException e) {
            // An IOException is printed, and the inflated view is returned anyway.
            e.printStackTrace();
        }
        return view;
    }
}
