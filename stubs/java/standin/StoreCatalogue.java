// Stand-in data: the catalogue that the app-store stand-ins (Play billing, Amazon Appstore) sell
// from, the config's subscription skus and the issues' product ids, at the prices of the stand-in
// server's data (stubs/server/data/products.json). A store lists these whether or not anyone
// bought them; listing a product owns nothing.
package standin;

import java.math.BigDecimal;

/**
 * The products of the store, by sku.
 */
public final class StoreCatalogue {

    /** One product the store sells. */
    public static final class Item {
        public final String sku;
        public final boolean subscription;
        public final String title;
        public final String description;
        /** The amount, e.g. "4.99". */
        public final String amount;
        public final String currencyCode;
        public final String currencySymbol;

        Item(String sku, boolean subscription, String title, String description, String amount,
             String currencyCode, String currencySymbol) {
            this.sku = sku;
            this.subscription = subscription;
            this.title = title;
            this.description = description;
            this.amount = amount;
            this.currencyCode = currencyCode;
            this.currencySymbol = currencySymbol;
        }

        /** The price as the store shows it, e.g. "$4.99". */
        public String price() {
            return currencySymbol + amount;
        }

        /** The amount in millionths of the currency unit, e.g. 4990000. */
        public long priceMicros() {
            return new BigDecimal(amount).movePointRight(6).longValueExact();
        }
    }

    private static final Item[] items = {
            new Item("com.example.magazine.issue1002", false, "Summer 2024", "Single issue", "4.99", "USD", "$"),
            new Item("com.example.magazine.special1003", false, "Travel Special", "Single issue", "6.99", "USD", "$"),
            new Item("com.example.magazine.sub.1month", true, "1 month", "All issues, billed monthly", "3.99", "USD", "$"),
            new Item("com.example.magazine.sub.1year", true, "1 year", "All issues, billed yearly, first 14 days free", "39.99", "USD", "$"),
    };

    private StoreCatalogue() {
    }

    /** The product of the sku, or null when the store doesn't sell it. */
    public static Item find(String sku) {
        for (Item item : items) {
            if (item.sku.equals(sku)) {
                return item;
            }
        }
        return null;
    }
}
