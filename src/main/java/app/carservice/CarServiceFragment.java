/*
 * Inflates a scroll-panel layout through data binding and, once the view exists, fills three text
 * views with the phone number, car license and formatted limit date read from
 * A6HardwareDataSource. The text is only filled when CryptoUtil reports a valid license for the
 * host activity. onViewCreated casts the host to CarServiceActivity, so the fragment must be
 * attached to that activity type. Subclasses hook in through onInitViews before the text is filled
 * and onViewsReady after.
 */
package app.carservice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.binding.ScrollPanelBinding;
import app.crypto.CryptoUtil;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppUtils;

import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.ui.carService.CarServiceActivity;

@SuppressLint("NewApi")
public class CarServiceFragment extends Fragment {
    private CarServiceActivity activity;
    private ScrollPanelBinding binding;

    protected void onInitViews(View view) { }

    protected void onViewsReady() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflates with attachToParent false because the fragment manager adds the returned root
        // itself; the binding is kept so updateCarInfo can reach the text views.
        binding = (ScrollPanelBinding) DataBindingUtil.inflate(inflater,
                ResLayout.scroll_panel,
                parent, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        activity = (CarServiceActivity) getActivity();
        onInitViews(view);
        updateCarInfo(view);
        onViewsReady();

    }

    private void updateCarInfo(View view) {
        // Returns without touching the views when getActivity gave null.
        if (activity == null) return;
        boolean isLicenseVaild = CryptoUtil.isLicenseValid(activity);

        // Without a valid license, all three text views keep whatever the layout set.
        if (!isLicenseVaild) return;
            TextView subtitleView = binding.subtitleText;
            subtitleView.setText(A6HardwareDataSource.Companion.getPhoneNumber(activity));
            binding.statusText.setText(A6HardwareDataSource.Companion.getCarLicense(activity));
            String limitDate = AppUtils.formatDate(A6HardwareDataSource.Companion.getLimitDate(activity));
            binding.headerText.setText(
                    activity.getString(ResourceIds4.limit_date_prefix)+ limitDate);

    }
}
