package com.bririren.consumer.dto.profile;

import java.io.Serializable;

/**
 * One state, district, block or village of the "List" array. Serializable because the list is
 * put into the selection popup's arguments.
 */
public class AddressModel implements Serializable {

    private int Id;

    private String Name;

    public AddressModel() {
    }

    public AddressModel(int id, String name) {
        Id = id;
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
