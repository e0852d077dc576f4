/*
 * Holds a flat set of string properties: names and contact details, a state, district, block and
 * village location chain, coupon and discount values, referral codes, affiliate keys, role and
 * status fields. Every field has a getter and a setter that store and return the value unchanged,
 * with no parsing, trimming or defaulting, so a field that was never set reads back as null. Any
 * numeric or yes/no meaning is left to the callers, which must convert these strings themselves.
 */
package com.bririren.consumer.dto;

/**
 * Field names start with a capital letter and setter parameters with a lower-case one, which is
 * why each setter can assign without this; renaming a field to match its parameter would turn the
 * assignment into a self-assignment and leave the field null.
 */
public class LoginDetailModel {

    /**
     * LoginType, UserRole and RoleId are three separate strings, and nothing here keeps them
     * consistent with one another, so code that updates one must update the others itself.
     */
    private String LoginType;
    private String UserRole;
    private String PinCode;
    private String ReferdTo;
    private String DiscountInfoValue;
    /**
     * BlockId, DistrictId, StateId and VillageId each have a matching name field further down; the
     * setters never cross-check, so an id and its name can disagree if only one of the pair is
     * set.
     */
    private String BlockId;
    private String DistrictId;
    /**
     * ShippingAddressId is held apart from Address, NearByVillage and Landmark; setting one of
     * them never changes the others.
     */
    private String ShippingAddressId;
    private String ReferencedCode;
    private String LastName;
    private String VillageId;

    /**
     * DiscAmount, MinTransactionValue and TotalCoupons are strings, so they must be parsed before
     * any comparison; compared as text, "100" sorts before "20".
     */
    private String DiscAmount;
    private String MinTransactionValue;
    private String CouponDesc;
    /**
     * CouponCode and CouponDesc are set independently of DiscountInfoValue, so clearing a coupon
     * means nulling each of these fields separately.
     */
    private String CouponCode;

    private String Address;
    private String NearByVillage;
    private String Landmark;
    private String TotalCoupons;

    /**
     * ReferdBy, ReferdTo and ReferencedCode are three independent strings; nothing in this class
     * links their values.
     */
    private String ReferdBy;
    private String StateId;
    private String DistrictName;
    private String BlockName;
    private String StateName;
    private String VillageName;
    private String FirstName;


    /**
     * IsChecked, IsReset, FarmerExist and Status are strings, not booleans, so callers must
     * compare them against the text the data carries; null means the value was never set.
     */
    private String IsChecked;

    private String IsReset;
    /**
     * Being a String, MobileNumber keeps any leading zero or plus sign, which a numeric type would
     * drop.
     */
    private String MobileNumber;

    private String FarmerExist;
    private String FarmerID;
    private String FatherName;
    /**
     * RandomCode, like every field here, is held exactly as given; nothing in this class
     * generates, checks or clears it.
     */
    private String RandomCode;
    private String RoleId;

    /**
     * BzShareUrl, AdminAffiliateKey and AffiliateKey are plain strings with no format check on
     * set.
     */
    private String BzShareUrl;
    private String AdminAffiliateKey;
    private String AffiliateKey;

    private String Status;

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public String getReferdTo() {
        return ReferdTo;
    }

    public void setReferdTo(String referdTo) {
        ReferdTo = referdTo;
    }

    public String getDiscountInfoValue() {
        return DiscountInfoValue;
    }

    public void setDiscountInfoValue(String discountInfoValue) {
        DiscountInfoValue = discountInfoValue;
    }

    public String getBlockId() {
        return BlockId;
    }

    public void setBlockId(String blockId) {
        BlockId = blockId;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getShippingAddressId() {
        return ShippingAddressId;
    }

    public void setShippingAddressId(String shippingAddressId) {
        ShippingAddressId = shippingAddressId;
    }

    public String getReferencedCode() {
        return ReferencedCode;
    }

    public void setReferencedCode(String referencedCode) {
        ReferencedCode = referencedCode;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getVillageId() {
        return VillageId;
    }

    public void setVillageId(String villageId) {
        VillageId = villageId;
    }

    public String getDiscAmount() {
        return DiscAmount;
    }

    public void setDiscAmount(String discAmount) {
        DiscAmount = discAmount;
    }

    public String getMinTransactionValue() {
        return MinTransactionValue;
    }

    public void setMinTransactionValue(String minTransactionValue) {
        MinTransactionValue = minTransactionValue;
    }

    public String getLandmark() {
        return Landmark;
    }

    public void setLandmark(String landmark) {
        Landmark = landmark;
    }

    public String getTotalCoupons() {
        return TotalCoupons;
    }

    public void setTotalCoupons(String totalCoupons) {
        TotalCoupons = totalCoupons;
    }

    public String getReferdBy() {
        return ReferdBy;
    }

    public void setReferdBy(String referdBy) {
        ReferdBy = referdBy;
    }

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getNearByVillage() {
        return NearByVillage;
    }

    public void setNearByVillage(String nearByVillage) {
        NearByVillage = nearByVillage;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(String isChecked) {
        IsChecked = isChecked;
    }

    public String getIsReset() {
        return IsReset;
    }

    public void setIsReset(String isReset) {
        IsReset = isReset;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }


    public String getFarmerExist() {
        return FarmerExist;
    }

    public void setFarmerExist(String farmerExist) {
        FarmerExist = farmerExist;
    }

    public String getFarmerID() {
        return FarmerID;
    }

    public void setFarmerID(String farmerID) {
        FarmerID = farmerID;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getRandomCode() {
        return RandomCode;
    }

    public void setRandomCode(String randomCode) {
        RandomCode = randomCode;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    public String getBlockName() {
        return BlockName;
    }

    public void setBlockName(String blockName) {
        BlockName = blockName;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getBzShareUrl() {
        return BzShareUrl;
    }

    public void setBzShareUrl(String bzShareUrl) {
        BzShareUrl = bzShareUrl;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public String getCouponDesc() {
        return CouponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        CouponDesc = couponDesc;
    }

    public String getLoginType() {
        return LoginType;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    public String getUserRole() {
        return UserRole;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public String getAdminAffiliateKey() {
        return AdminAffiliateKey;
    }

    public void setAdminAffiliateKey(String adminAffiliateKey) {
        AdminAffiliateKey = adminAffiliateKey;
    }

    public String getAffiliateKey() {
        return AffiliateKey;
    }

    public void setAffiliateKey(String affiliateKey) {
        AffiliateKey = affiliateKey;
    }
}
