/*
 * Acts as one container for many response lists, each field holding items of one kind behind a
 * getter and setter with no logic. Several lists share an element type: CategoryDto is used for
 * three, and StepsDto, ProductDto, BreedDto and CarouselBannerModel for two each, so the field
 * rather than the type tells which set a list is. Getters hand back the stored list itself, so a
 * change made through one caller is seen by every other holder, and any list never set is null.
 * Some accessors are named differently from their fields.
 */
package com.bririren.consumer.dto.lifecycle;

import com.bririren.consumer.dto.BrandDto;
import com.bririren.consumer.dto.CategoryDto;
import com.bririren.consumer.dto.CouponDataModel;
import com.bririren.consumer.dto.CropListDto;
import com.bririren.consumer.dto.DelearModel;
import com.bririren.consumer.dto.FAQdto;
import com.bririren.consumer.dto.OrderModel;
import com.bririren.consumer.dto.TipsDto;
import com.bririren.consumer.dto.TrackOrderModel;
import com.bririren.consumer.dto.home_screen.CarouselBannerModel;

import java.util.List;

public class BZLiveStock {

    List<StepsDto> BALLiveStock;
    List<BreedDto> BZLiveStockBreed;
    List<CategoryDto> BZFarmerAppCatagory;
    List<ProductDto> Product;
    List<FAQdto> BZFAQ;
    List<TipsDto> BZTips;
    List<CategoryDto> SubCategory;
    List<CropListDto> CropList;
    List<BrandDto> BZActiveBrands;
    List<CategoryDto> BrandCategory;
    List<StepsDto> BZStageCrop;
    /**
     * ImageUrlPath and VideoUrlPath reuse CarouselBannerModel, whose own hasVideo flag is separate
     * from which of these lists an item sits in.
     */
    List<CarouselBannerModel> ImageUrlPath;
    /**
     * KGPResponse holds the same ProductDto type as Product, so each ProductDto carries its own
     * isKGP value regardless of which list holds it.
     */
    List<ProductDto> KGPResponse;
    List<BreedDto> CropBreed;
    List<CarouselBannerModel> VideoUrlPath;

    /**
     * Reads DealerDetails; the getter is named getDelearList while the setter is setDealerDetails,
     * so a search for one name misses the other.
     */
    public List<DelearModel> getDelearList() {
        return DealerDetails;
    }

    public void setDealerDetails(List<DelearModel> dealerDetails) {
        DealerDetails = dealerDetails;
    }

    List<DelearModel> DealerDetails;

    List<OrderModel> Orders;


    /**
     * Reads ResellerCouponDetails, which is a single CouponDataModel rather than a list, despite
     * the accessor name.
     */
    public CouponDataModel getCouponList() {
        return ResellerCouponDetails;
    }

    public void setCouponList(CouponDataModel couponList) {
        ResellerCouponDetails = couponList;
    }

    CouponDataModel ResellerCouponDetails;

    public List<TrackOrderModel> getOrderTrack() {
        return OrderTrack;
    }

    public void setOrderTrack(List<TrackOrderModel> orderTrack) {
        OrderTrack = orderTrack;
    }

    List<TrackOrderModel> OrderTrack;

    /**
     * Reads and writes the Orders field declared above; the accessor names do not match the field
     * name.
     */
    public List<OrderModel> getOrderList() {
        return Orders;
    }

    public void setOrderList(List<OrderModel> orders) {
        Orders = orders;
    }

    public List<CarouselBannerModel> getVideoUrlPath() {
        return VideoUrlPath;
    }

    public void setVideoUrlPath(List<CarouselBannerModel> videoUrlPath) {
        VideoUrlPath = videoUrlPath;
    }

    public List<BreedDto> getCropBreed() {
        return CropBreed;
    }

    public void setCropBreed(List<BreedDto> cropBreed) {
        CropBreed = cropBreed;
    }

    public List<ProductDto> getKGPResponse() {
        return KGPResponse;
    }

    public void setKGPResponse(List<ProductDto> KGPResponse) {
        this.KGPResponse = KGPResponse;
    }

    /**
     * Its accessors become getGetBZLiveStock and setGetBZLiveStock because the field name already
     * starts with Get.
     */
    List<AnimalDto> GetBZLiveStock;

    public List<StepsDto> getBZStageCrop() {
        return BZStageCrop;
    }

    public void setBZStageCrop(List<StepsDto> BZStageCrop) {
        this.BZStageCrop = BZStageCrop;
    }

    public List<CarouselBannerModel> getImageUrlPath() {
        return ImageUrlPath;
    }

    public void setImageUrlPath(List<CarouselBannerModel> imageUrlPath) {
        ImageUrlPath = imageUrlPath;
    }

    public List<CategoryDto> getBrandCategory() {
        return BrandCategory;
    }

    public void setBrandCategory(List<CategoryDto> brandCategory) {
        BrandCategory = brandCategory;
    }

    public List<BrandDto> getBZActiveBrands() {
        return BZActiveBrands;
    }

    public void setBZActiveBrands(List<BrandDto> BZActiveBrands) {
        this.BZActiveBrands = BZActiveBrands;
    }

    public List<CropListDto> getCropList() {
        return CropList;
    }

    public void setCropList(List<CropListDto> cropList) {
        CropList = cropList;
    }

    public List<CategoryDto> getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(List<CategoryDto> subCategory) {
        SubCategory = subCategory;
    }


    public List<TipsDto> getBZTips() {
        return BZTips;
    }

    public void setBZTips(List<TipsDto> BZTips) {
        this.BZTips = BZTips;
    }

    public List<FAQdto> getBZFAQ() {
        return BZFAQ;
    }

    public void setBZFAQ(List<FAQdto> BZFAQ) {
        this.BZFAQ = BZFAQ;
    }

    public List<ProductDto> getProduct() {
        return Product;
    }

    public void setProduct(List<ProductDto> product) {
        Product = product;
    }

    public List<CategoryDto> getBZFarmerAppCatagory() {
        return BZFarmerAppCatagory;
    }

    public void setBZFarmerAppCatagory(List<CategoryDto> BZFarmerAppCatagory) {
        this.BZFarmerAppCatagory = BZFarmerAppCatagory;
    }

    public List<StepsDto> getBALLiveStock() {
        return BALLiveStock;
    }

    public void setBALLiveStock(List<StepsDto> BALLiveStock) {
        this.BALLiveStock = BALLiveStock;
    }

    public List<BreedDto> getBZLiveStockBreed() {
        return BZLiveStockBreed;
    }

    public void setBZLiveStockBreed(List<BreedDto> BZLiveStockBreed) {
        this.BZLiveStockBreed = BZLiveStockBreed;
    }

    public List<AnimalDto> getGetBZLiveStock() {
        return GetBZLiveStock;
    }

    public void setGetBZLiveStock(List<AnimalDto> getBZLiveStock) {
        GetBZLiveStock = getBZLiveStock;
    }
}
