/*
 * Holds one order line's details as plain text fields, each read and written through its own
 * getter and setter with no checks. Everything, including prices, quantities, dates and flags, is
 * kept as a String, so any arithmetic or comparison happens in the caller after parsing. Only
 * getTotalPayableAmount and getAdvancePayment alter what they return, substituting "0" for a null
 * or empty value; every other getter can return null when its field was never set.
 */
package com.bririren.consumer.dto;

public class ActualOrderDetails {
    /**
     * A plain string with no default, so getRzp_paymentid returns null until the setter runs.
     */
    private String rzp_paymentid;

    public String getRzp_paymentid() {
        return rzp_paymentid;
    }

    public void setRzp_paymentid(String rzp_paymentid) {
        this.rzp_paymentid = rzp_paymentid;
    }

    /**
     * The identifiers and names below carry no format rules; an empty string and null are stored
     * exactly as given and stay distinct.
     */
    private String OrderID;

    private String FarmerID;

    private String FName;

    private String LName;

    private String NickName;

    private String FatherName;

    /**
     * Location is kept as names only, with no ids in this class, so matching it against other
     * records has to be done by text.
     */
    private String StateName;

    private String DistrictName;

    private String BlockName;

    private String VillageName;

    private String NearByVillage;

    /**
     * ShippingAddress is free text independent of the state, district, block and village fields;
     * nothing here keeps them consistent.
     */
    private String ShippingAddress;

    private String MobNo;

    private String BrandName;

    private String OrganisationName;

    private String TechnicalName;

    private String ProductName;

    /**
     * Money and quantity values are strings as received; a value such as "1,250.00" would need
     * normalizing before Double.parseDouble accepts it.
     */
    private String Amount;

    private String UnitName;

    private String OurPrice;

    private String MRP;

    private String Quantity;

    private String OtherCharges;

    /**
     * DiscType, DiscAmt and DiscText are stored independently; nothing here ties DiscAmt to
     * DiscType or recomputes DiscountedAmount from them.
     */
    private String DiscType;

    private String DiscAmt;

    private String DiscText;

    private String Subtotal;

    private String HandleChages;

    private String DiscountedAmount;

    /**
     * Read through getTotalPayableAmount, which returns "0" in place of null or empty, so this
     * field may be empty while callers still see a number.
     */
    private String TotalPayableAmount;

    /**
     * Not derived from TotalPayableAmount, so the two can disagree if only one is set.
     */
    private String TotalPayableAmount_In_Word;

    private String DealerName;

    private String DeliveryInstruction;

    /**
     * CreatedDate and Cancelleddate are unparsed strings, so their format is whatever the setter
     * was given.
     */
    private String CreatedDate;

    private String Invoice_no;

    private String RecordId;

    private String Status;

    /**
     * ShowReturnproduct, Status and ItemStatus are text rather than booleans or enums, so callers
     * compare exact string values.
     */
    private String ShowReturnproduct;

    private String ItemStatus;

    private String Cancelleddate;

    private String Reason_name;

    private String PaymentType;

    private String AdvancePayment;

    /**
     * Unlike AdvancePayment, this has no default on read: a fresh object gives "0" from
     * getAdvancePayment but null from getRemainingPayment.
     */
    private String RemainingPayment;
    private String BzProductId;


    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }


    public String getFarmerID() {
        return FarmerID;
    }

    public void setFarmerID(String farmerID) {
        FarmerID = farmerID;
    }


    public String getFName() {
        return FName;
    }

    public void setFName(String fName) {
        FName = fName;
    }


    public String getLName() {
        return LName;
    }

    public void setLName(String lName) {
        LName = lName;
    }


    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }


    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }


    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }


    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }


    public String getBlockName() {
        return BlockName;
    }

    public void setBlockName(String blockName) {
        BlockName = blockName;
    }


    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }


    public String getNearByVillage() {
        return NearByVillage;
    }

    public void setNearByVillage(String nearByVillage) {
        NearByVillage = nearByVillage;
    }


    public String getShippingAddress() {
        return ShippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        ShippingAddress = shippingAddress;
    }


    public String getMobNo() {
        return MobNo;
    }

    public void setMobNo(String mobNo) {
        MobNo = mobNo;
    }


    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }


    public String getOrganisationName() {
        return OrganisationName;
    }

    public void setOrganisationName(String organisationName) {
        OrganisationName = organisationName;
    }


    public String getTechnicalName() {
        return TechnicalName;
    }

    public void setTechnicalName(String technicalName) {
        TechnicalName = technicalName;
    }


    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }


    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }


    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }


    public String getOurPrice() {
        return OurPrice;
    }

    public void setOurPrice(String ourPrice) {
        OurPrice = ourPrice;
    }


    public String getMRP() {
        return MRP;
    }

    public void setMRP(String mRP) {
        MRP = mRP;
    }


    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }


    public String getOtherCharges() {
        return OtherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        OtherCharges = otherCharges;
    }


    public String getDiscType() {
        return DiscType;
    }

    public void setDiscType(String discType) {
        DiscType = discType;
    }


    public String getDiscAmt() {
        return DiscAmt;
    }

    public void setDiscAmt(String discAmt) {
        DiscAmt = discAmt;
    }


    public String getDiscText() {
        return DiscText;
    }

    public void setDiscText(String discText) {
        DiscText = discText;
    }


    public String getSubtotal() {
        return Subtotal;
    }

    public void setSubtotal(String subtotal) {
        Subtotal = subtotal;
    }


    public String getHandleChages() {
        return HandleChages;
    }

    public void setHandleChages(String handleChages) {
        HandleChages = handleChages;
    }


    public String getDiscountedAmount() {
        return DiscountedAmount;
    }

    public void setDiscountedAmount(String discountedAmount) {
        DiscountedAmount = discountedAmount;
    }


    public void setTotalPayableAmount(String totalPayableAmount) {
        TotalPayableAmount = totalPayableAmount;
    }


    public String getTotalPayableAmount_In_Word() {
        return TotalPayableAmount_In_Word;
    }

    public void setTotalPayableAmount_In_Word(String totalPayableAmount_In_Word) {
        TotalPayableAmount_In_Word = totalPayableAmount_In_Word;
    }


    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }


    public String getDeliveryInstruction() {
        return DeliveryInstruction;
    }

    public void setDeliveryInstruction(String deliveryInstruction) {
        DeliveryInstruction = deliveryInstruction;
    }


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }


    public String getInvoice_no() {
        return Invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        Invoice_no = invoice_no;
    }


    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }


    public String getShowReturnproduct() {
        return ShowReturnproduct;
    }

    public void setShowReturnproduct(String showReturnproduct) {
        ShowReturnproduct = showReturnproduct;
    }


    public String getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(String itemStatus) {
        ItemStatus = itemStatus;
    }


    public String getCancelleddate() {
        return Cancelleddate;
    }

    public void setCancelleddate(String cancelleddate) {
        Cancelleddate = cancelleddate;
    }


    public String getReason_name() {
        return Reason_name;
    }

    public void setReason_name(String reason_name) {
        Reason_name = reason_name;
    }


    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    /**
     * Returns the stored total unless it is null or empty, so callers can parse the result without
     * a null check. Example: unset or "" gives "0", and "499.50" is returned unchanged; a
     * whitespace-only value such as " " is also returned as is, since isEmpty does not trim.
     */
    public String getTotalPayableAmount() {
        return TotalPayableAmount != null && !TotalPayableAmount.isEmpty() ? TotalPayableAmount : "0";
    }

    /**
     * Same defaulting as the total: null or "" becomes "0", and any other string, whitespace
     * included, is returned untouched.
     */
    public String getAdvancePayment() {
        return AdvancePayment != null && !AdvancePayment.isEmpty() ? AdvancePayment : "0";
    }

    public void setAdvancePayment(String advancePayment) {
        AdvancePayment = advancePayment;
    }

    public String getRemainingPayment() {
        return RemainingPayment;
    }

    public void setRemainingPayment(String remainingPayment) {
        RemainingPayment = remainingPayment;
    }

    public String getBzProductId() {
        return BzProductId;
    }

    /**
     * Stored as given with no default, so getBzProductId returns null until this runs.
     */
    public void setBzProductId(String bzProductId) {
        BzProductId = bzProductId;
    }
}
