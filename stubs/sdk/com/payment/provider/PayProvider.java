// Stand-in for the payment SDK behind the pay screen (DingDongBiBuyPayActivity): it always answers unpaid.
// Only test code (src/test/java, same package) may set paid.
package com.payment.provider;

public class PayProvider {

    static boolean paid = false;

    /**
     * @param payType "1" 支付宝, "2" 微信
     * @param amount  the sum asked for, in yuan
     * @return whether the payment was made
     */
    public static boolean pay(String payType, String amount) {
        return paid;
    }
}
