/*
 * Holds a UserCouponData list in the field BZUserCouponCount, exposed through accessors named for
 * the list instead.
 */
package com.bririren.consumer.dto;

import java.util.List;

public class CouponDataModel {

    private List<UserCouponData> BZUserCouponCount;

    public List<UserCouponData> getUserCouponDataList() {
        return BZUserCouponCount;
    }

    public void setUserCouponDataList(List<UserCouponData> userCouponDataList) {
        this.BZUserCouponCount = userCouponDataList;
    }

}
