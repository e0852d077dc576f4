package com.bririren.consumer.utils;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.dto.LoginDetailModel;

/**
 * Lets an affiliate pick, by mobile number, the farmer he buys for. The number goes through the
 * login service, which answers with that farmer (a new number makes a new farmer). The farmer's id
 * is kept in Utility for the address and order calls, and the host goes on to the cart.
 */
public class AffiliateSelectFarmerPopup extends LoginPopup {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_affiliate_select_farmer;
    }

    @Override
    protected void onFarmer(LoginDetailModel model) {
        Utility.setSelectedFarmerId(model.getFarmerID());
        if (getActivity() instanceof ProductDetailActivity) {
            ((ProductDetailActivity) getActivity()).openCartActivity();
        } else if (getActivity() instanceof HomeScreenActivty) {
            ((HomeScreenActivty) getActivity()).openCartActivity();
        }
    }
}
