package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns and has not consumed yet, and the store's price of each product
 * asked for that it sells.
 */
public class IabInventory {

    private final List<IabPurchase> purchases = new ArrayList<>();
    private final Map<String, String> prices = new HashMap<>();

    void addPurchase(IabPurchase purchase) {
        purchases.add(purchase);
    }

    public List<String> getAllOwnedSkus() {
        List<String> skus = new ArrayList<>();
        for (IabPurchase purchase : purchases) {
            skus.add(purchase.getSku());
        }
        return skus;
    }

    public List<IabPurchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }

    void addPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /**
     * The store's price text of the product, or null when the store does not sell it.
     */
    public String getPrice(String sku) {
        return prices.get(sku);
    }
}
