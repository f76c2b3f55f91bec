// Part of the API server stand-in (see ApiServer): the data the routes read and write, kept in
// memory for the life of the server, seeded with the loan products.
package com.altevia.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Store {
    /** A loan product as the product list sends it. */
    public static class Product {
        public int productId;
        public String limit;
        public String monthlyRate;
        public List<String> tags;
        public String status;

        public Product(int productId, String limit, String monthlyRate, String status, String... tags) {
            this.productId = productId;
            this.limit = limit;
            this.monthlyRate = monthlyRate;
            this.status = status;
            this.tags = new ArrayList<>(Arrays.asList(tags));
        }
    }

    public final List<Product> products = new ArrayList<>();

    Store() {
        products.add(new Product(1, "50000", "0.98%", "1", "大额", "分期还款"));
        products.add(new Product(2, "5000", "1.5%", "1", "急速到账", "随借随还"));
        products.add(new Product(3, "", "", "1", "贷款超市"));
    }
}
