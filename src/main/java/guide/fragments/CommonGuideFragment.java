/*
 * Fragment that inflates the guide layout and fills its guideContainer from a guide text file
 * through GuideLoader. It picks the file by whether the device's chipset checker reports wakeup as
 * unsupported.
 */
package guide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tortafen.utility.device.DeviceChecker;

import java.io.IOException;

import app.guide.GuideLoader;
import app.res.ResId;
import app.res.ResLayout;

public class CommonGuideFragment extends Fragment {
    LinearLayout guideContainer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(ResLayout.guideLayout, null);
        this.guideContainer = (LinearLayout) view.findViewById(ResId.guideContainer);
        try {
            // When wakeup is supported it loads common_guide.txt; when it is unsupported it loads
            // common_guide_no_wakeup.txt.
            if (!DeviceChecker.INSTANCE.getChipsetChecker().isWakeupUnsupported(getActivity()))
                GuideLoader.loadGuide(getActivity(), this.guideContainer, "common_guide.txt");
            else
                GuideLoader.loadGuide(getActivity(), this.guideContainer, "common_guide_no_wakeup.txt");
        } catch (IOException e) {
            // An IOException is only printed; the inflated view is still returned.
            e.printStackTrace();
        }
        return view;
    }
}
