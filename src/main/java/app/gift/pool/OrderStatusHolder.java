/*
 * Groups OrderStatus, a mutable record of one order id whose toString prints it quoted.
 */
package app.gift.pool;

public class OrderStatusHolder {

    public static class OrderStatus {
        public String orderId;

        @Override
        public String toString() {
            return "OrderStatus{" +
                    "orderId='" + orderId + '\'' +
                    '}';
        }
    }

}
