package com.bririren.consumer.orders;

import static com.bririren.consumer.Farmer.open;
import static com.bririren.consumer.Farmer.text;
import static com.bririren.consumer.Farmer.until;

import android.content.Intent;

import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.OrderDetailActivity;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/** The order screens as the order tests open and read them. */
final class Orders {

    private Orders() {
    }

    /** The details of an order's first line, opened as My orders' row opens them, once shown. */
    static OrderDetailActivity details(long orderId) {
        OrderDetailActivity details = open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                        .putExtra("record_id", (int) (orderId * 100 + 1)).putExtra("orderid", (int) orderId)
                        .putExtra("seller_id", 1).putExtra("image_name", Host.backend().url() + "img/prod/p.png"));
        until(() -> text(details, R.id.order_no).equals(String.valueOf(orderId)));
        return details;
    }

    /** The order's first line as the stand-in keeps it. */
    static JsonObject line(long orderId) {
        return Store.order(orderId).getAsJsonArray("Lines").get(0).getAsJsonObject();
    }
}
