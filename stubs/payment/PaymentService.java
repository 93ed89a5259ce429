package payment;

import android.content.Context;

/**
 * Stand-in for the payment provider the app hands an order to (not to be had here). It takes no money and answers
 * every order unpaid.
 */
public final class PaymentService {

    /** The user left without paying. */
    public static final int UNPAID = 6001;

    private PaymentService() {
    }

    /** Pays the order; the answer's code. */
    public static int pay(Context context, int orderId) {
        return UNPAID;
    }
}
