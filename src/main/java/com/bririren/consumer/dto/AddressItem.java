/*
 * Carries one delivery address and its owner's contact details as a Serializable bean, so it can
 * be passed whole in an Intent or Bundle. When read with Gson, keys match field names, except that
 * the "AlternateMobNo" key fills AltMobNo. The region is kept twice, as int ids and as names, and
 * nothing here keeps the two in step.
 */
package com.bririren.consumer.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressItem implements Serializable {
    private String Email;

    private String Landmark;

    private String Pincode;

    /**
     * The int ids read 0 when absent from the input or never set, so an unset id looks the same as
     * a real id of 0.
     */
    private int DistrictID;

    private int BlockID;

    private int VillageID;

    private int StateID;

    private String FarmerName;

    private String FatherName;

    private String MobNo;
    /**
     * The key comes from the annotation, so renaming the Java field leaves the key unchanged, but
     * removing the annotation would make the mapping use the field name.
     */
    @SerializedName("AlternateMobNo")
    private String AltMobNo;

    private String VillageName;

    private String Address;

    private String NearByVillage;

    private String BlockName;

    private String DistrictName;

    private String StateName;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }


    public String getLandmark() {
        return Landmark;
    }

    public void setLandmark(String landmark) {
        Landmark = landmark;
    }


    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }


    public int getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(int districtID) {
        DistrictID = districtID;
    }


    public int getBlockID() {
        return BlockID;
    }

    public void setBlockID(int blockID) {
        BlockID = blockID;
    }


    public int getVillageID() {
        return VillageID;
    }

    public void setVillageID(int villageID) {
        VillageID = villageID;
    }


    public int getStateID() {
        return StateID;
    }

    public void setStateID(int stateID) {
        StateID = stateID;
    }


    public String getFarmerName() {
        return FarmerName;
    }

    public void setFarmerName(String farmerName) {
        FarmerName = farmerName;
    }


    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }


    public String getMobNo() {
        return MobNo;
    }

    public void setMobNo(String mobNo) {
        MobNo = mobNo;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }


    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }


    public String getNearByVillage() {
        return NearByVillage;
    }

    public void setNearByVillage(String nearByVillage) {
        NearByVillage = nearByVillage;
    }


    public String getBlockName() {
        return BlockName;
    }

    public void setBlockName(String blockName) {
        BlockName = blockName;
    }


    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }


    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    /**
     * Treats the literal "0" as no number and returns "" for it; null and every other value come
     * back unchanged. Example: "0" gives "", "12345" gives "12345".
     */
    public String getAltMobNo() {
        return "0".equals(AltMobNo) ? "" : this.AltMobNo;
    }

    /**
     * Stores the value verbatim, including "0", so the substitution happens only on read.
     */
    public void setAltMobNo(String altNo) {
        AltMobNo = altNo;
    }
}
