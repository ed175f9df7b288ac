/*
 * Holds the shop's full product list and the subset shown to the player. initCatalog fills items
 * with seven coin packs, four offers tied to a pack and the "noads" entry. refreshItems then
 * attaches billing prices, rebuilds the shown list and sets offer amounts. getItemCount and
 * getItem read only that shown list, and only for section 0, so they see what the last
 * refreshItems kept.
 */
package com.solvelix.alphablitz;

class ShopCatalog {
    static ProductList items;
    static ProductList offers;

    public static int initCatalog() {
        ShopItem item;

        // The arguments are type, id, amount, price in cents, offer flag and the id of the pack an
        // offer is based on.
        item = (new ShopItem()).configure(0, "coins0", 4000, 99, false, "");
        items.add(item);

        item = (new ShopItem()).configure(0, "coins1", 9000, 199, false, "");
        items.add(item);

        item = (new ShopItem()).configure(0, "coins2", 25000, 499, false, "");
        items.add(item);

        item = (new ShopItem()).configure(0, "coins3", 57000, 999, false, "");
        items.add(item);

        item = (new ShopItem()).configure(0, "coins4", 166000, 2499, false, "");
        items.add(item);

        item = (new ShopItem()).configure(0, "coins5", 400000, 4999, false, "");
        items.add(item);

        item = (new ShopItem()).configure(0, "coins6", 1000000, 9999, false, "");
        items.add(item);

        item = (new ShopItem()).configure(0, "offer1", 0, 199, true, "coins1");
        items.add(item);

        item = (new ShopItem()).configure(0, "offer2", 0, 999, true, "coins3");
        items.add(item);

        item = (new ShopItem()).configure(0, "offer3", 0, 2499, true, "coins4");
        items.add(item);

        item = (new ShopItem()).configure(0, "offer4", 0, 4999, true, "coins5");
        items.add(item);

        item = (new ShopItem()).configure(0, "noads", 10000, 499, true, "");
        items.add(item);

        return 0;
    }

    public static int getItemCount(int section) {
        return (section == 0) ? offers.size() : 0;
    }

    public static ShopItem getItem(int section, int index) {
        return (section == 0 && index >= 0 && index < offers.size()) ? offers.get(index) : null;
    }

    public static ShopItem findItemById(String s) {
        int count = items.size();
        ShopItem result = null;

        for (int i = 0; i < count; i++) {
            ShopItem current = items.get(i);
            // The first exact match wins, and no match gives null.
            if (current.id.compareTo(s) == 0) {
                result = current;
                break;
            }
        }

        return result;
    }

    public static int refreshItems() {
        offers.clear();
        int count = items.size();
        ShopItem current;

        for (int i = 0; i < count; i++) {
            current = items.get(i);
            if (current.type == 0) {
                ShopItem2 priceInfo = BillingManager.findItemBySku(current.id);
                // Only items that billing reports as valid are shown. Offers, "noads" included,
                // never enter the shown list, even when priced.
                if (priceInfo != null && priceInfo.valid) {
                    current.localizedPrice = priceInfo;
                    if (!current.isOffer) {
                        offers.add(current);
                    }
                } else {
                    current.localizedPrice = null;
                }
            }
        }

        // Offers are worth twice the coins of the pack they reference.
        for (int i = 0; i < count; i++) {
            current = items.get(i);
            if (current.type == 0 && current.requiredId.length() != 0) {
                for (int j = 0; j < count; j++) {
                    ShopItem other = items.get(j);
                    if (other.id.compareTo(current.requiredId) == 0) {
                        // offer1 references coins1, so it gets 2 × 9000 = 18000. This runs on
                        // every refresh and reads the pack's configured amount.
                        current.price = other.price * 2;
                        break;
                    }
                }
            }
        }

        return 0;
    }
}
