/*
 * Holds one breed's id and two names as strings, plus a milk flag and a boxed milk amount, with
 * plain accessors.
 */
package com.bririren.consumer.dto.lifecycle;

public class BreedDto {
    String BreedId, BreedName, BreedNameHindi;
    /**
     * Accessed through isMilk and setMilk.
     */
    boolean IsMilk;
    /**
     * Integer, not int, so it is null when never set; assigning getMilkAmount() to an int then
     * throws NullPointerException.
     */
    Integer MilkAmount;

    public Integer getMilkAmount() {
        return MilkAmount;
    }

    public void setMilkAmount(Integer milkAmount) {
        MilkAmount = milkAmount;
    }

    public boolean isMilk() {
        return IsMilk;
    }

    public void setMilk(boolean milk) {
        IsMilk = milk;
    }


    public String getBreedId() {
        return BreedId;
    }

    public void setBreedId(String breedId) {
        BreedId = breedId;
    }

    public String getBreedName() {
        return BreedName;
    }

    public void setBreedName(String breedName) {
        BreedName = breedName;
    }

    public String getBreedNameHindi() {
        return BreedNameHindi;
    }

    public void setBreedNameHindi(String breedNameHindi) {
        BreedNameHindi = breedNameHindi;
    }
}
