/*
 * Shows the market products from the host activity's current vehicle data as a vertical list of
 * tappable cards, each with a banner, an icon and a mode name. onViewCreated takes the data from
 * the host, which must be a CarServiceActivity, finds the container and calls populateList.
 * populateList first scans every item for an owned or subscribed one, then inflates a card for
 * each visible item through createItemView. Each card's click passes its product, the shared
 * purchase flag and the mode name to openContent, which starts the content screen for a result.
 */
package app.carservice3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tortafen.ui.carService.CarServiceActivity;
import com.tortafen.ui.carService.market.MarketContentActivity;

import app.glide.ImageOptions;
import app.product.Product;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;

import app.model.webdata.ListWebResult;

public class MarketListFragment extends Fragment {

    /**
     * Stays null until onViewCreated assigns it; populateList adds nothing while it is null.
     */
    private ListWebResult marketData = null;
    /**
     * Assigned in onViewCreated before populateList runs, because populateList adds the cards to
     * it.
     */
    private LinearLayout container;

    private void openContent(Product product, boolean isBuyed, String ownProductModePackageName, View view) {

        Intent intent = MarketContentActivity.createIntent(
                getActivity(), product, isBuyed, ownProductModePackageName);
        // Started from the host activity, so request code 100 comes back to the activity's
        // onActivityResult rather than the fragment's.
        getActivity().startActivityForResult(intent, 100);
    }

    private void populateList() {
        if (marketData != null){
            boolean isBuyed = false;
            String ownProductModePackageName = "";
            // The flag and mode name apply to the whole list: one owned or subscribed item marks
            // every card as bought. When several items qualify, the last one's mode name wins; for
            // example, A owned with mode x and C subscribed with mode y give true and y.
            for (Product product : marketData.getItems()){
                if (Product.ProductHelper.isOwned(product) || Product.ProductHelper.isSubscribed(product)){
                    isBuyed = true;
                    ownProductModePackageName = product.getModeName();
                }
            }
            for (Product product : marketData.getItems()){
                // Hidden items still count in the first pass but get no card.
                if (!Product.ProductHelper.isHidden(product)){
                    container.addView(createItemView(product, isBuyed, ownProductModePackageName));
                }
            }
        }
    }

    protected View createItemView(final Product product, final boolean isBuyed,
                                  final String ownProductModePackageName) {
        final View itemView = LayoutInflater.from(getActivity()).inflate(ResLayout.market_list_item, null);
        ImageView bannerImage = (ImageView) itemView.findViewById(ResId.banner_image);
        ImageView iconImage = (ImageView) itemView.findViewById(ResId.icon_image);
        TextView modeName = (TextView) itemView.findViewById(ResId.mode_name_text);
        // One options object serves both images, so the banner and the icon share center-crop and
        // the placeholder.
        final ImageOptions options = new ImageOptions();
        options.centerCrop();
        options.placeholder(ResDrawable.image_placeholder);
        Glide.with(getActivity()).applyDefaultRequestOptions(options).load(product.getBannerUrl()).into(bannerImage);
        Glide.with(getActivity()).applyDefaultRequestOptions(options).load(product.getIconUrl()).into(iconImage);
        modeName.setText(product.getModeName());
        itemView.setOnClickListener(view -> openContent(product, isBuyed, ownProductModePackageName, view));
        return itemView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(ResLayout.fragment_market_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if any other activity hosts the fragment.
        marketData = ((CarServiceActivity) getActivity()).getCurrentVehicleInfo();
        container = (LinearLayout) view.findViewById(ResId.market_list_container);
        populateList();
    }

}
