package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases the user owns and has not consumed yet.
 */
public class IabInventory {

    private final List<IabPurchase> purchases = new ArrayList<>();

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
}
