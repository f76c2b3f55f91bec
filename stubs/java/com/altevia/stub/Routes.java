// Part of the API server stand-in (see ApiServer): the list of route groups it serves.
package com.altevia.stub;

final class Routes {
    private Routes() {
    }

    static void registerAll(ApiServer server) {
        ProductRoutes.register(server);
        LoanRoutes.register(server);
        MineRoutes.register(server);
        LoginRoutes.register(server);
        PayRoutes.register(server);
        MessageRoutes.register(server);
        CreditRoutes.register(server);
        H5Routes.register(server);
        BillRoutes.register(server);
    }
}
