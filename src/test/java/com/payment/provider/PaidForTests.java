// Test-side switch for the payment stand-in: lets a test make PayProvider answer paid.
package com.payment.provider;

public class PaidForTests {

    public static void setPaid(boolean paid) {
        PayProvider.paid = paid;
    }
}
