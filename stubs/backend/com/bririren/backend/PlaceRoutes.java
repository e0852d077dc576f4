/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * States, districts, blocks and villages for the address and location pickers:
 * GET_STATE_DISTRICT_BLOCK_VILLAGE with Type S (all states), D (districts of state Id),
 * B (blocks of district Id) or V (villages of block Id); answers {"List":[{"Id","Name"}]}.
 */
class PlaceRoutes {

    static void register(Backend b) {
        b.route("api/Location/GetStateDistrictBlockVillage", PlaceRoutes::places);
    }

    private static Object places(Backend.Call call) {
        String parent = call.param("Id");
        JsonArray list = new JsonArray();
        switch (call.param("Type").toUpperCase()) {
            case "S":
                add(list, AppRoutes.catalogue().getAsJsonArray("states"), null, null, "StateId", "StateName");
                break;
            case "D":
                add(list, AppRoutes.catalogue().getAsJsonArray("districts"), "StateId", parent, "DistrictId", "DistrictName");
                break;
            case "B":
                add(list, Backend.data("places").getAsJsonArray("blocks"), "DistrictId", parent, "Id", "Name");
                break;
            case "V":
                add(list, Backend.data("places").getAsJsonArray("villages"), "BlockId", parent, "Id", "Name");
                break;
            default:
                throw new IllegalArgumentException("Type must be S, D, B or V");
        }
        JsonObject answer = new JsonObject();
        answer.add("List", list);
        return answer;
    }

    private static void add(JsonArray list, JsonArray places, String parentKey, String parent, String idKey, String nameKey) {
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if (parentKey == null || place.get(parentKey).getAsString().equals(parent)) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", place.get(idKey).getAsInt());
                row.addProperty("Name", place.get(nameKey).getAsString());
                list.add(row);
            }
        }
    }
}
