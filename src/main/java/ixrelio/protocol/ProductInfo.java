package ixrelio.protocol;

/**
 * A product: its price in the store's unit, the points it gives and the extra value. The purchase
 * totals are filled once the GT server has recorded the purchase.
 */
public class ProductInfo {
    public String productId;
    public String money;
    public String point;
    public String extra;
    public int old_totalPurchase = 0;
    public int new_totalPurchase = 0;

    public ProductInfo(String productId, String money, String point, String extra) {
        this.productId = productId;
        this.money = money;
        this.point = point;
        this.extra = extra;
    }
}
