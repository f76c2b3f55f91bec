// Part of the API server stand-in (see ApiServer): the loan products.
package com.altevia.stub;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(ApiServer server) {
        server.route("version/getproductinfo", request -> {
            synchronized (server.store.products) {
                return ApiServer.ok(server.store.products, "");
            }
        });
    }
}
