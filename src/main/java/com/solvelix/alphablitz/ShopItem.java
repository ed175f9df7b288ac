/*
 * One shop entry: configure fills the fields and returns the item. getFormattedPrice shows the
 * amount with commas, and getDisplayPrice shows the price, preferring the billing text.
 */
package com.solvelix.alphablitz;

class ShopItem {
    int type = 0;
    String id = "";
    int price = 0;
    int priceCents = 0;
    boolean isOffer = false;
    String requiredId = "";
    /**
     * Set by ShopCatalog.refreshItems when billing lists the item as valid, and reset to null
     * otherwise.
     */
    ShopItem2 localizedPrice = null;

    public final ShopItem configure(int itemType, String itemId, int cost, int cents, boolean offer, String reqId) {
        this.type = itemType;
        this.id = itemId;
        this.price = cost;
        this.priceCents = cents;
        this.isOffer = offer;
        this.requiredId = reqId;
        return this;
    }

    public final String getFormattedPrice() {
        return FormatUtil.formatWithCommas(price);
    }

    public final String getDisplayPrice() {
        String display;

        // The store price from billing wins. Otherwise the text is built from cents, e.g. 499
        // gives "$4.99" and 99 gives "$0.99".
        if (localizedPrice != null) {
            display = localizedPrice.price;
        } else if (priceCents > 99) {
            // 1999 cents splits into 19 dollars and a remainder of 99.
            int dollars = priceCents / 100;
            int remainder = priceCents - dollars * 100;
            display = "$" + String.valueOf(dollars) + "." + String.valueOf(remainder);
        } else {
            display = "$0." + String.valueOf(priceCents);
        }

        return display;
    }
}
